package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 修改签名：输入签名后以业务10095提交，成功后关闭页面
 */
public class SignatureView extends BasePresenter {

    /** 修改签名的业务id */
    private static final int ACTION_MODIFY_SIGNATURE = 10095;
    /** 签名最多字数 */
    private static final int MAX_LENGTH = 30;

    private Activity activity;
    private EditText signatureEdit;
    private TextView limitView;

    public SignatureView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_signature;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("修改签名", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        signatureEdit = (EditText) findView(R.id.signatureEditText);
        limitView = (TextView) findView(R.id.inputLimitTextView);
        showLimit();
        signatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 超出的字被截掉；setText会再次进入这里，第二次长度已合规
                if (s.length() > MAX_LENGTH) {
                    signatureEdit.setText(s.subSequence(0, MAX_LENGTH));
                    signatureEdit.setSelection(MAX_LENGTH);
                }
                showLimit();
            }
        });
        findView(R.id.comfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signature = signatureEdit.getText().toString().trim();
                // 空签名也提交，即清除签名
                handleAction(ACTION_MODIFY_SIGNATURE, signature);
            }
        });
    }

    private void showLimit() {
        limitView.setText("还可以输入" + (MAX_LENGTH - signatureEdit.getText().length()) + "字");
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_MODIFY_SIGNATURE || result == null) {
            return;
        }
        if (result.isSuccess()) {
            Toast.makeText(context, "签名修改成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(context, result.message != null ? result.message : "签名修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
