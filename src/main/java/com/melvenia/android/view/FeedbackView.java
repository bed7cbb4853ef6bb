/*
 * Collects feedback text and an optional contact, checks the trimmed text locally, and sends both
 * as a string array wrapped in ActionParam under action 70004. The submit button stays disabled
 * until handleResult sees the 70004 result. That result either thanks the user and closes the
 * activity, or shows the server message or a fallback in the tip line.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.logic.action.ActionParam;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 意见反馈：以ActionParam（数据为{内容, 联系方式}）提交（70004），成功后关闭页面
 */
public class FeedbackView extends BasePresenter {

    /** 提交反馈 */
    public static final int ACTION_SUBMIT = 70004;
    /** 反馈最多字数 */
    public static final int MAX_LENGTH = 500;

    private Activity activity;
    private EditText contentEdit;
    private EditText contactEdit;
    private TextView tipView;
    private Button submitButton;

    public FeedbackView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_feedback;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("意见反馈", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        contentEdit = (EditText) findView(R.id.feedback_content);
        contactEdit = (EditText) findView(R.id.feedback_contact);
        tipView = (TextView) findView(R.id.feedback_tip);
        submitButton = (Button) findView(R.id.feedback_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        String content = contentEdit.getText().toString().trim();
        // Length is checked after trimming, so input of only spaces counts as empty; e.g. 501
        // characters is refused and 500 is sent.
        if (content.length() == 0) {
            tipView.setText("请输入反馈内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            tipView.setText("反馈内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        tipView.setText("正在提交…");
        // Disabling blocks a second tap from sending duplicate feedback while the request is
        // pending.
        submitButton.setEnabled(false);
        handleAction(ACTION_SUBMIT, ActionParam.create(new String[] {content, contactEdit.getText().toString().trim()}, false));
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_SUBMIT) {
            return;
        }
        // Re-enabled before the outcome check so a failed submission can be retried; on success
        // the page closes anyway.
        submitButton.setEnabled(true);
        if (result != null && result.isSuccess()) {
            Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // A null result, or one without a message, shows the generic retry text.
            tipView.setText(result != null && result.message != null ? result.message : "提交失败，请稍后重试");
        }
    }
}
