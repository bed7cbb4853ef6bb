/*
 * Builds a personal settings form in code and reports clicks through iCallBack.viewAction with
 * negative ids. Replies and data come back through response. sex holds the gender code, which
 * genderName turns into a label. showGender updates the code from user data or from the gender
 * choice, and the save action sends it together with the trimmed nickname and signature. The two
 * RESPONSE ids share the numbering with the action ids but are only received.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.login.UserInfo;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;

/**
 * 个人设置：头像（-10002）、昵称、性别（-10003 选择）、签名，保存（-10004 {昵称, 性别, 签名}）；
 * 启动的Intent以-10000交来（可带"nick_name"预填），用户资料以-10001交来
 */
public class PersonalSettingsView extends BaseView {

    public static final int RESPONSE_INTENT = -10000;
    public static final int RESPONSE_USER = -10001;
    public static final int ACTION_AVATAR = -10002;
    public static final int ACTION_GENDER = -10003;
    public static final int ACTION_SAVE = -10004;

    private EditText nickEdit;
    private TextView genderView;
    private EditText signatureEdit;
    private TextView tipView;
    /**
     * "0" shows as 保密. If no gender is ever chosen or loaded, this value is what save sends.
     */
    private String sex = "0";

    public PersonalSettingsView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so the spacing is not scaled for screen density.
        root.setPadding(24, 24, 24, 24);
        Button avatar = new Button(context);
        avatar.setText("更换头像");
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(ACTION_AVATAR, null);
            }
        });
        root.addView(avatar);
        nickEdit = new EditText(context);
        nickEdit.setHint("昵称");
        root.addView(nickEdit);
        genderView = new TextView(context);
        genderView.setPadding(8, 24, 8, 24);
        genderView.setText("性别：保密");
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(ACTION_GENDER, null);
            }
        });
        root.addView(genderView);
        signatureEdit = new EditText(context);
        signatureEdit.setHint("签名");
        // Plain text that allows line breaks for the signature.
        signatureEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        root.addView(signatureEdit);
        tipView = new TextView(context);
        root.addView(tipView);
        Button save = new Button(context);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickEdit.getText().toString().trim();
                // Nothing is sent while the trimmed nickname is empty.
                if (nick.length() == 0) {
                    tipView.setText("昵称不能为空");
                    return;
                }
                // This text stays until the save result replaces it.
                tipView.setText("正在保存…");
                send(ACTION_SAVE, new String[] {nick, sex, signatureEdit.getText().toString().trim()});
            }
        });
        root.addView(save);
        return root;
    }

    private void send(int actionId, Object params) {
        // Without a registered callback a click does nothing.
        if (iCallBack != null) {
            iCallBack.viewAction(actionId, params);
        }
    }

    /**
     * "1" gives 男 and "2" gives 女. Any other value, null included, gives 保密.
     */
    static String genderName(String sex) {
        if ("1".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex)) {
            return "女";
        }
        return "保密";
    }

    private void showGender(String value) {
        // null becomes "0", so sex is never null when save sends it.
        sex = value == null ? "0" : value;
        genderView.setText("性别：" + genderName(sex));
    }

    @Override
    public void response(int action, ActionResult result) {
        // A null result yields null data, so each case takes its no-op or error branch.
        Object data = result != null ? result.getData() : null;
        switch (action) {
            case RESPONSE_INTENT:
                // The nickname is prefilled only when the extra is present. User data arriving
                // later overwrites it.
                if (data instanceof Intent && ((Intent) data).hasExtra("nick_name")) {
                    nickEdit.setText(((Intent) data).getStringExtra("nick_name"));
                }
                break;
            case RESPONSE_USER:
                if (data instanceof UserInfo) {
                    UserInfo user = (UserInfo) data;
                    // Replaces the nickname, signature and gender with the loaded values,
                    // including any text the user has already typed.
                    nickEdit.setText(user.nick_name);
                    signatureEdit.setText(user.signature);
                    showGender(user.sex);
                } else {
                    tipView.setText(result != null && result.message != null ? result.message : "用户资料加载失败");
                }
                break;
            case ACTION_GENDER:
                // Non-String data from the gender choice is ignored.
                if (data instanceof String) {
                    showGender((String) data);
                }
                break;
            case ACTION_SAVE:
                if (result != null && result.isSuccess()) {
                    tipView.setText("");
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    // Closes the screen only when the context is an Activity. Otherwise only the
                    // toast appears.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    tipView.setText(result != null && result.message != null ? result.message : "保存失败");
                }
                break;
            default:
                break;
        }
    }
}
