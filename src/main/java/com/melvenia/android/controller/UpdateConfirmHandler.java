/*
 * Handles "update now": it opens the package's download url with whatever app handles ACTION_VIEW
 * for it, then dismisses the dialog.
 */
package com.melvenia.android.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melvenia.android.model.bean.login.ApkUpdateInfo;
import com.brinevik.framwork.AbsAction;

/**
 * 版本更新：立即更新（业务70101，参数为ApkUpdateInfo）——打开安装包的下载地址，关闭对话框
 */
public class UpdateConfirmHandler extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 70101;

    private final UpdateDialogActivity activity;

    public UpdateConfirmHandler(UpdateDialogActivity activity) {
        super(ACTION_ID);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // The url is taken from an ApkUpdateInfo parameter if one is passed, otherwise from
        // activity.downloadUrl. For example, a parameter with an empty dowmloadUrl still falls
        // back to the activity's url below.
        String url = params instanceof ApkUpdateInfo ? ((ApkUpdateInfo) params).dowmloadUrl : activity.downloadUrl;
        if (url == null || url.length() == 0) {
            url = activity.downloadUrl;
        }
        // If neither source gives a url, nothing opens, but the dialog still closes.
        if (url != null && url.length() > 0) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
            }
        }
        activity.dismiss();
    }
}
