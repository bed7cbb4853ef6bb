/*
 * Builds a confirm dialog for quick-login verification whose check box and cancel button both
 * write the "not prompt" preference through ThemeManager. The two-argument constructor sets the
 * title, message, check text and buttons. Only the positive button gets the caller's listener; the
 * overridden setCheckListener and setNegativeButton install their own handlers in place of the
 * ones passed in.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.brinevik.android.R;
import com.brinevik.framwork.util.ThemeManager;

public class QuickLoginVerifyDialog extends BaseDialog {

    private CompoundButton.OnCheckedChangeListener checkChangeListener = null;
    private OnDialogButtonClick negativeClickListener = null;
    
    public QuickLoginVerifyDialog(Context context) {
        super(context);
    }

    public QuickLoginVerifyDialog(Context context, OnDialogButtonClick clickListener) {
        super(context);
        super.setTitle(R.string.dialog_title_confirm);
        super.setMessage(R.string.quick_login_verify_message);
        super.setCheckText(R.string.txt_btn_not_prompt);
        setCheckListener(checkChangeListener);
        setNegativeButton(R.string.dialog_btn_cancel, negativeClickListener);
        super.setPositiveButton(R.string.dialog_btn_allow, clickListener);
    }
    
    @Override
    public void show() { 
        super.show();
    }
    
    @Override
    public CustomDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        // 记录不再提示的选择
        listener = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                ThemeManager.setQuickLoginVerifyNotPrompt(isChecked);
            }
        };
        return super.setCheckListener(listener);
    }
    
    @Override
    public CustomDialog setNegativeButton(int textId, final OnDialogButtonClick listener) {
        // 清空不再提示的选择
        OnDialogButtonClick CheckViewClick = new OnDialogButtonClick() {
            
            @Override
            public void onClick(CustomDialog dialog, View view, int which) {
                ThemeManager.setQuickLoginVerifyNotPrompt(false);
            }
        };
        return super.setNegativeButton(textId, CheckViewClick);
    }
}
