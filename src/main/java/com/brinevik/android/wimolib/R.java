package com.brinevik.android.wimolib;

public final class R {
	public static final class string {
		public static final int app_name = 2131099731;
	}
	public static final class layout {
		public static final int toast = 0x7f0302e0;
		public static final int remotemiracast = 0x7f0302e1;
	}
	public static final class id {
		public static final int tv_toast = 0x7f0d08e0;
		public static final int remoteSurfaceView = 0x7f0d08e1;
		public static final int remoteVideoView = 0x7f0d08e2;
	}
}
