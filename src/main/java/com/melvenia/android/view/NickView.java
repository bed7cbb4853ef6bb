/*
 * Edits one line of profile text, the nickname by default, inside a presenter whose base class
 * calls the layout, title bar and view setup hooks. The public constructor fixes the nickname
 * layout and field, action 10092, a 10-character limit and no empty text, while the protected
 * constructor lets a subclass pass its own values. Typing is cut to the limit and a counter shows
 * how many characters are left. The confirm button sends the trimmed text through handleAction,
 * and onResult closes the page with RESULT_OK on success or shows a message on failure.
 */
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
 * 修改昵称：输入昵称后以业务10092提交，成功后关闭页面。
 * 同样的一行文字资料（签名）由子类以自己的布局、业务id、字数和名称使用
 */
public class NickView extends BasePresenter {

    /** 修改昵称的业务id */
    private static final int ACTION_MODIFY_NICK = 10092;
    /** 昵称最多字数 */
    private static final int MAX_LENGTH = 10;

    /**
     * Host activity; finished by the title bar's back button and after a successful save.
     */
    private Activity activity;
    private EditText nickEdit;
    private TextView limitView;
    /**
     * These are set once by the constructor and read by getLayoutId, initViews and onResult, so a
     * subclass changes the screen only through the protected constructor.
     */
    private final int layoutId;
    private final int editId;
    private final int actionId;
    private final int maxLength;
    /** 资料的名称（昵称、签名） */
    private final String fieldName;
    /** 是否可以提交空文字 */
    private final boolean allowEmpty;

    public NickView(Context context, ActionDispatcher dispatcher, Activity activity) {
        this(context, dispatcher, activity, R.layout.activity_change_nickname, R.id.nicknameEditText, ACTION_MODIFY_NICK,
                MAX_LENGTH, "昵称", false);
    }

    protected NickView(Context context, ActionDispatcher dispatcher, Activity activity, int layoutId, int editId,
            int actionId, int maxLength, String fieldName, boolean allowEmpty) {
        super(context, dispatcher);
        this.activity = activity;
        this.layoutId = layoutId;
        this.editId = editId;
        this.actionId = actionId;
        this.maxLength = maxLength;
        this.fieldName = fieldName;
        this.allowEmpty = allowEmpty;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initTitleBar() {
        // The title is built from the field name, e.g. "修改" + "昵称". Back only finishes the
        // activity and sets no result, so the caller gets Android's default cancelled result.
        setTitleBar("修改" + fieldName, true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        nickEdit = (EditText) findView(editId);
        limitView = (TextView) findView(R.id.inputLimitTextView);
        // This runs before the watcher is attached, so the counter is right for any text already
        // in the field, e.g. 10 for an empty nickname.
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
                if (s.length() > maxLength) {
                    nickEdit.setText(s.subSequence(0, maxLength));
                    // Index maxLength is valid here because the text was just cut to exactly that
                    // length, so the caret lands after the last kept character.
                    nickEdit.setSelection(maxLength);
                }
                showLimit();
            }
        });
        findView(R.id.comfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a field of only spaces counts as empty. The trimmed
                // text, not the raw field text, is what gets sent.
                String text = nickEdit.getText().toString().trim();
                if (text.length() == 0 && !allowEmpty) {
                    Toast.makeText(context, fieldName + "不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The outcome comes back through onResult under the same action id.
                handleAction(actionId, text);
            }
        });
    }

    private void showLimit() {
        // Counts the raw, untrimmed length, e.g. 10 - 7 gives "还可以输入3字".
        limitView.setText("还可以输入" + (maxLength - nickEdit.getText().length()) + "字");
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        // Results for other action ids or with no payload are ignored, so each instance reacts
        // only to its own save.
        if (actionId != this.actionId || result == null) {
            return;
        }
        if (result.isSuccess()) {
            Toast.makeText(context, fieldName + "修改成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // Shows the server message when there is one; otherwise a text such as "昵称修改失败".
            Toast.makeText(context, result.message != null ? result.message : fieldName + "修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
