/*
 * Fills an update dialog inflated from a layout, with a message text and two buttons. Confirm and
 * cancel each send the current updateInfo through callBack with the action id of their handler. A
 * response tagged R.id.txt_message replaces updateInfo, writes the text built by message(), and
 * labels the cancel button "退出" when updateType is 2, or "稍后再说" otherwise. dialogCallback is only
 * stored and returned.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.android.controller.UpdateCancelHandler;
import com.melvenia.android.controller.UpdateConfirmHandler;
import com.melvenia.android.model.bean.login.ApkUpdateInfo;
import com.melvenia.ui.dialog.DialogCallback;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;
import com.brinevik.framwork.TabPageContainer;

/**
 * 版本更新对话框：显示新版本的版本号、大小和说明（txt_message收到的ApkUpdateInfo）；
 * “立即更新”交给UpdateConfirmHandler，“稍后再说”交给UpdateCancelHandler（强制更新时为“退出”）
 */
public class UpdateDialogView extends TabPageContainer {

    private final DialogCallback dialogCallback;
    private ApkUpdateInfo updateInfo;
    private TextView messageView;
    private Button cancelButton;

    public UpdateDialogView(Context context, PageController controller, ApkUpdateInfo updateInfo,
            DialogCallback dialogCallback) {
        super(context, controller);
        // The buttons use the constructor's info until a response replaces it.
        this.updateInfo = updateInfo;
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_dialog_view;
    }

    @Override
    protected void findViews() {
        // setListensers uses cancelButton, so it depends on findViews having run first.
        messageView = (TextView) findViewById(R.id.txt_message);
        cancelButton = (Button) findViewById(R.id.update_dialog_cancel);
    }

    @Override
    protected void setListensers() {
        findViewById(R.id.update_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateInfo is read at click time, so the latest response's info is sent.
                callBack(UpdateConfirmHandler.ACTION_ID, updateInfo);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack(UpdateCancelHandler.ACTION_ID, updateInfo);
            }
        });
    }

    /**
     * 新版本的说明
     */
    static String message(ApkUpdateInfo info) {
        StringBuilder text = new StringBuilder("版本：").append(info.version);
        if (info.updSize != null && info.updSize.length() > 0) {
            text.append("\n大小：").append(info.updSize);
        }
        // updDes is preferred, and upgrade is used when updDes is null or empty.
        String desc = info.updDes != null && info.updDes.length() > 0 ? info.updDes : info.upgrade;
        if (desc != null && desc.length() > 0) {
            // A blank line separates the description; version "2.1", size "12M" and description
            // "fix" give "版本：2.1\n大小：12M\n\nfix".
            text.append("\n\n").append(desc);
        }
        return text.toString();
    }

    @Override
    public void response(int action, ActionResult result) {
        // Other action ids, null results or other data types are ignored.
        if (action == R.id.txt_message && result != null && result.getData() instanceof ApkUpdateInfo) {
            updateInfo = (ApkUpdateInfo) result.getData();
            messageView.setText(message(updateInfo));
            // updateType 2 labels the cancel button as quit; any other value means "later".
            cancelButton.setText(updateInfo.updateType == 2 ? "退出" : "稍后再说");
        }
    }

    public DialogCallback getDialogCallback() {
        return dialogCallback;
    }
}
