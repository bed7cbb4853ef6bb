/*
 * Forwards the user, service and channel ids to SettingDP.init as its first three arguments, plus
 * a fixed fourth.
 */
package com.melnevo.miguqingonglib;

import com.melnevo.miguqingongsdk.sdk.SettingDP;

public class SdkInitializer {

    /**
     * 初始化sdk
     */
    public static void initSdk(String userId, String serviceId, String channelId) {
        SettingDP.init(userId, serviceId, channelId, "");
    }
}
