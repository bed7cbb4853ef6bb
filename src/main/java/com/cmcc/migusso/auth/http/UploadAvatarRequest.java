/*
 * Uploads an avatar image as a POST "AS" request to the user-management URL. fillParams reads the
 * whole file into memory, hex-encodes it into the form body as encavatar, and puts the
 * RSA-encrypted login id in params. A missing file reports 102402, and a read failure, an empty
 * login id or an empty file reports 102403; in those cases no params are put. On a 103000
 * resultCode the Query-Result header is RSA-decrypted and passed to the listener as the new
 * avatar. Other codes go through notifyResult, and a missing resultCode becomes 102222.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.HexUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RsaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class UploadAvatarRequest extends PostRequest {

	private String loginId;
	private String avatarPath;
	private String avatar;
	
	public UploadAvatarRequest(Context context, String loginId, String avatarPath, String appId) {
		super(context, "AS", ServerConfig.getUserManageUrl(), "UserManage", appId);
		this.loginId = loginId;
		this.avatarPath = avatarPath;
	}

	@Override
	protected final void fillParams() {
		byte[] data = null;
		try {
			String filePath = this.avatarPath;
		
			File file = new File(filePath);
			// A missing file reports 102402 and stops.
			if (!file.exists()) {
				Log.w("upload avatar", "file is not exists");
				this.notifyResult(102402);
				return;
			} else {
				InputStream fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count = 0;

				// Reads in 1 KB chunks until read returns -1; a 3000-byte file takes reads of
				// 1024, 1024 and 952 bytes.
				while ((count = fis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
				}

				baos.close();
				fis.close();
				
				baos.flush();
				data = baos.toByteArray();
			}
		} catch (Exception e) {
			this.notifyResult(102403);
			LogUtil.logError(e.getLocalizedMessage(), e);
			return;
		}
		if (null != data) {
			// Hex encoding doubles the size: a 3000-byte image becomes a 6000-character string.
			this.avatar = HexUtil.toHex(data);
		}
		
		// An empty file gives an empty hex string, so it also fails here with 102403.
		if (TextUtils.isEmpty(this.loginId) || TextUtils.isEmpty(this.avatar)) {
			this.notifyResult(102403);
			return;
		}
		
		this.params.put("encloginid", RsaUtil.getInstance(context).encrypt(this.loginId));
		this.formParams.put("encavatar", this.avatar);
	}

	@Override
	protected final void handleResponse(HttpResponse httpResp) {
		if (!httpResp.containsHeader("resultCode")) {
			this.notifyResult(102222);
		} else {
			Header header = httpResp.getHeaders("resultCode")[0];
			int result = Integer.valueOf(header.getValue());
			if (103000 == result) {
				header = httpResp.getHeaders("Query-Result")[0];
				
				// On success the header value itself is the ciphertext, unlike the JSON that
				// QueryUserRequest reads.
				String newAvatar = RsaUtil.getInstance(context).decrypt(header.getValue());
				
				if (null != listener) {
					Bundle bundle = new Bundle();
					bundle.putInt("resultCode", result);
					bundle.putString("avatar", newAvatar);
					listener.onResult(bundle);
				}
			} else {
				this.notifyResult(result);
			}
		}
	}
}
