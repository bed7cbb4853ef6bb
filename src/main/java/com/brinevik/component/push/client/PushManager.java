/*
 * Builds push client identifiers from device data and rotates the stored topic lists, through one
 * shared instance whose static context is replaced on every getInstance call. syncTopics reads and
 * writes topic arrays through PushPrefs with that context, so getInstance must run before it.
 * getClientId derives an id from the device code, or falls back to a saved time-based id when the
 * code is too short to give a suffix.
 */
package com.brinevik.component.push.client;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.encryptlib.EncryptManager;

public class PushManager {

    private static PushManager pushManager = null;

    private static Context mContext = null;

    private PushManager() {
    }

    /**
     * Uses the application's context when App holds an application, and otherwise the caller's
     * context. The context is overwritten on each call, even after the instance exists.
     */
    public static PushManager getInstance(Context context) {

        if (App.getApplication() != null) {
            mContext = App.getApplication().getApplicationContext();
        } else {
            mContext = context;
        }

        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    /**
     * The list stored under the isOld=true keys ("topics_old") is copied to the false keys
     * ("topics"). The new topics and types are then written to the true keys, so the previous list
     * and the current list sit in separate files.
     */
    public void syncTopics(int numTopics, String[] topics, int[] topicTypes) {
        String[] newTopics = new String[numTopics];
        int[] newTopicTypes = new int[numTopics];

        String[] oldTopics = PushPrefs.loadTopics(mContext, true);
        int[] oldTopicTypes = PushPrefs.loadTopicTypes(mContext, true);

        // The previous list is read before any write because the next save overwrites those same
        // keys.
        PushPrefs.saveTopics(mContext, oldTopics, false);
        PushPrefs.saveTopics(mContext, topics, true);

        PushPrefs.saveTopicTypes(mContext, oldTopicTypes, false);
        PushPrefs.saveTopicTypes(mContext, topicTypes, true);

    }

    public String getClientId(String type) {
        String deviceCode = getImei();
        PrintLog.i("MqttPushService", "OwnDeviceID :" + deviceCode);
        // 客户端sn(COID) =用户类型+IMEI号的后五位
        String clientId;

        // A device code of five characters or fewer cannot give a five-character suffix, so a
        // time-based id is used. It is saved the first time and reused afterwards, which keeps the
        // id stable across calls.
        if (TextUtils.isEmpty(deviceCode) || deviceCode.length() <= 5) {
            // 无法取得设备唯一号时 client_id取当前时间并保存
            clientId = PushPrefs.getNoClientIdTime();
            if (TextUtils.isEmpty(clientId)) {
                clientId = "time" + System.currentTimeMillis();
                PushPrefs.setNoClientIdTime(clientId);
            }
        } else {
            // Example: device code "12345678" with type "A" gives "A*45678". With an empty type
            // the whole code becomes the prefix, giving "12345678*45678".
            if (TextUtils.isEmpty(type)) {
                clientId = deviceCode + "*"
                        + deviceCode.substring(deviceCode.length() - 5, deviceCode.length());
            } else {
                clientId = type + "*"
                        + deviceCode.substring(deviceCode.length() - 5, deviceCode.length());
            }
        }
        return clientId;
    }

    public String getImei() {
        return DeviceHelp.getIMEI();
    }

    /**
     * The result is the user type, then the AES encryption of the IMSI, then the AES encryption of
     * the IMEI, all under the same user key.
     */
    public String buildEncryptedId(String userType) {
        return userType + AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMSI())
                + AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMEI());
    }

}
