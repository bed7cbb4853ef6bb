/*
 * Chooses the default animation quality. A positive value stored under KEY_QUALITY wins; otherwise
 * Wi-Fi gives high quality and any other network gives standard.
 */
package com.melvenia.common;

import com.melvenia.common.util.NetworkInfoHelper;
import com.brinevik.framwork.network.NetworkType;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 动画播放、下载的默认画质：用户在画质设置中选过时用它，否则 Wi-Fi 下为高清(2)，其他网络为标清(1)
 */
public class ChannelUtil {

	public static final int QUALITY_STANDARD = 1;
	public static final int QUALITY_HIGH = 2;

	private static final String KEY_QUALITY = "anime_default_quality";

	public static int getDefaultQuality() {
		int saved = ThemeManager.getInt(KEY_QUALITY, 0);
		// A stored 0, which is also the default read, means automatic. So setDefaultQuality(0)
		// restores the network-based choice; for example, 0 on mobile data gives 1.
		if (saved > 0) {
			return saved;
		}
		return NetworkInfoHelper.getNetworkType() == NetworkType.WIFI ? QUALITY_HIGH : QUALITY_STANDARD;
	}

	/** 动画的默认播放方式（画质） */
	public static int getDefaultMode() {
		return getDefaultQuality();
	}

	/** 画质设置中选定的画质，0表示按网络自动选择 */
	public static void setDefaultQuality(int quality) {
		ThemeManager.putInt(KEY_QUALITY, quality);
	}
}
