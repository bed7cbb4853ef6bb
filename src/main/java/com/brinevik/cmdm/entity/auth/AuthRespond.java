/*
 * Authorization response holding the auth verdict, watch URLs and download info; toString prints
 * the array's contents through Arrays.toString.
 */
package com.brinevik.cmdm.entity.auth;

import java.util.Arrays;

public class AuthRespond{
	public OpusAuthBean opusAuth;
    public String[] watchUrlList;
    public OpusDownloadInfo opusDownloadInfo;
	@Override
	public String toString() {
		return "AuthRespond{" +
				"opusAuth=" + opusAuth +
				", watchUrlList=" + Arrays.toString(watchUrlList) +
				", opusDownloadInfo=" + opusDownloadInfo +
				'}';
	}
}
