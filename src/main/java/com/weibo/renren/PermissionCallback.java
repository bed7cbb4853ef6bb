package com.weibo.renren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.renren.view.AuthorizationCallback;

/**
 * Ends the invisible authorization host with the outcome: the session values on success,
 * cancelled otherwise (a refusal is shown to the user first).
 */
final class PermissionCallback implements AuthorizationCallback {
	private final AuthorizationHelper.BlockActivity activity;

	PermissionCallback(AuthorizationHelper.BlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		Intent data = new Intent();
		if (values != null) {
			data.putExtras(values);
		}
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onError(String message) {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCancel() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
