package com.brinevik.cmdm.config;

import com.brinevik.core.utils.NetworkUtils;

/**
 * 根据当前网络选择播放清晰度：WIFI 高清(2)，移动网络标清(1)
 */
public class NetworkTypeResolver {

    public static final int QUALITY_STANDARD = 1;
    public static final int QUALITY_HIGH = 2;

    public static int getNetworkType() {
        return NetworkUtils.isWifi() ? QUALITY_HIGH : QUALITY_STANDARD;
    }
}
