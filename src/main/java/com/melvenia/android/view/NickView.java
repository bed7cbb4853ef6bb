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
 * 修改昵称：输入昵称后以业务10092提交，成功后关闭页面
 */
public class NickView extends BasePresenter {

    /** 修改昵称的业务id */
    private static final int ACTION_MODIFY_NICK = 10092;
    /** 昵称最多字数 */
    private static final int MAX_LENGTH = 10;

    private Activity activity;
    private EditText nickEdit;
    private TextView limitView;

    public NickView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("修改昵称", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        nickEdit = (EditText) findView(R.id.nicknameEditText);
        limitView = (TextView) findView(R.id.inputLimitTextView);
        showLimit();
        nickEdit.addTextChangedListener(new TextWatcher() {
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
                    nickEdit.setText(s.subSequence(0, MAX_LENGTH));
                    nickEdit.setSelection(MAX_LENGTH);
                }
                showLimit();
            }
        });
        findView(R.id.comfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickEdit.getText().toString().trim();
                if (nick.length() == 0) {
                    Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                handleAction(ACTION_MODIFY_NICK, nick);
            }
        });
    }

    private void showLimit() {
        limitView.setText("还可以输入" + (MAX_LENGTH - nickEdit.getText().length()) + "字");
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_MODIFY_NICK || result == null) {
            return;
        }
        if (result.isSuccess()) {
            Toast.makeText(context, "昵称修改成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(context, result.message != null ? result.message : "昵称修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
