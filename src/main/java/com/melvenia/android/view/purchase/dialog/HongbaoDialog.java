/*
 * Shows one update dialog at a time, kept in the static dialog field, with flag recording whether
 * the shown dialog is forced. show fills in version, description and size from ApkUpdateInfo and
 * attaches the caller's cancel listener unchanged. On confirm it opens the download URL through an
 * ACTION_VIEW intent before calling ok. flag is read again inside the confirm handler, so it
 * reflects the most recent show call.
 */
package com.melvenia.android.view.purchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.login.ApkUpdateInfo;
import com.brinevik.android.R;

/**
 * 版本更新对话框：显示新版本信息。“立即更新”先打开安装包地址下载，再交给调用方的监听；
 * 强制更新（updateType为2）时flag为true，不能取消，按“稍后再说”由调用方结束程序
 */
public class HongbaoDialog {

    /** 强制更新的类型 */
    public static final int UPDATE_TYPE_FORCE = 2;

    /** 当前对话框是否为强制更新 */
    public static boolean flag = false;

    /** 当前显示的对话框 */
    public static Dialog dialog;

    private HongbaoDialog() {
    }

    /**
     * 显示更新对话框
     *
     * @param context    页面
     * @param apkUrl     安装包地址，为空时用updateInfo的下载地址
     * @param updateInfo 新版本信息
     * @param showSize   是否显示安装包大小
     * @param cancel     “稍后再说”的监听
     * @param ok         “立即更新”的监听（下载开始后调用）
     */
    public static void show(final Context context, String apkUrl, ApkUpdateInfo updateInfo, boolean showSize,
            View.OnClickListener cancel, final View.OnClickListener ok) {
        // A dialog still showing from an earlier call is dismissed before the static field is
        // replaced, so only one stays on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The update is forced only when updateInfo is present and updateType is 2; a null
        // updateInfo gives a normal, cancelable dialog.
        flag = updateInfo != null && updateInfo.updateType == UPDATE_TYPE_FORCE;
        // A non-empty apkUrl wins; for example, apkUrl "" with updateInfo present uses
        // dowmloadUrl. If both are missing, url is null and confirm skips the download.
        final String url = !TextUtils.isEmpty(apkUrl) ? apkUrl : (updateInfo != null ? updateInfo.dowmloadUrl : null);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hongbao_update_dialog);
        // A forced dialog ignores the back key, and a touch outside never closes either kind.
        dialog.setCancelable(!flag);
        dialog.setCanceledOnTouchOutside(false);

        TextView versionView = (TextView) dialog.findViewById(R.id.hongbao_update_version);
        TextView sizeView = (TextView) dialog.findViewById(R.id.hongbao_update_size);
        TextView descView = (TextView) dialog.findViewById(R.id.hongbao_update_desc);
        if (updateInfo != null) {
            versionView.setText("发现新版本 " + updateInfo.version);
            // updDes is preferred, with upgrade used when updDes is empty.
            descView.setText(!TextUtils.isEmpty(updateInfo.updDes) ? updateInfo.updDes : updateInfo.upgrade);
            sizeView.setText("大小：" + updateInfo.updSize);
        }
        // The size row shows only when requested and updSize is non-empty; otherwise it is gone
        // even though its text was set above.
        sizeView.setVisibility(showSize && updateInfo != null && !TextUtils.isEmpty(updateInfo.updSize)
                ? View.VISIBLE : View.GONE);

        Button cancelButton = (Button) dialog.findViewById(R.id.hongbao_update_cancel);
        // Only the label depends on flag; the cancel listener is attached as given and decides
        // what the button does, including whether the dialog closes.
        cancelButton.setText(flag ? "退出" : "稍后再说");
        cancelButton.setOnClickListener(cancel);
        dialog.findViewById(R.id.hongbao_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the intent start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // 没有能下载的程序时提示并关闭对话框；强制更新的对话框留着，只能退出
                        Toast.makeText(context, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                        if (!flag && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    }
                }
                // Reached after the intent started or when there was no URL at all; ok receives
                // the confirm button view.
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        dialog.show();
    }
}
