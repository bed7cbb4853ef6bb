/*
 * Collects a danmaku comment and its display options and hands them to an OnDanmakuSendListener.
 * The three radio groups store the chosen position type, text size and color in fields as the user
 * picks them, and sendDanmaku reads those fields together with the trimmed text. An overlay over
 * the options stays visible while LevelChecker reports the feature locked for the current user.
 * Tapping it goes through the login proxy and then either prompts for an upgrade or removes the
 * overlay. Dismissal always clears the text and reports onCancel, including the dismissal that
 * comes before a send.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.ui.my.usergrowth.action.GrowthActionHandler;
import com.brinevik.cmdm.ui.my.usergrowth.action.LevelChecker;
import com.brinevik.cmdm.ui.my.usergrowth.action.LimitDialog;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

/**
 * 发送弹幕的Dialog
 */

public class DanmakuDialog extends Dialog {

    /**
     * Indexed by the color radios in order, from white through the seventh button; textColor
     * starts at index 0.
     */
    private static final String[] colors = {"#FFFFFF", "#FFD202", "#FF0261",
            "#026DFF", "#20E156", "#B911CD", "#8E753F"};
    /**
     * Matches the big-text choice; the small choice sets 18.
     */
    private float textSize = 25;
    private String textColor = colors[0];
    /**
     * 1 for scrolling, 5 for top and 4 for bottom, as set by the position group below.
     */
    private int danmuType = 1;    //弹幕类型
    private Context context;
    private OnDanmakuSendListener listener;
    private ImageView closeButton;
    private EditText editText;
    private ImageView sendButton;
    private RadioGroup settingGroup;
    private RadioGroup textSizeGroup;
    private RadioGroup colorGroup;
    private RadioButton topRadio;
    private RadioButton scrollRadio;
    private RadioButton bottomRadio;
    private RadioButton smallTextRadio;
    private RadioButton bigTextRadio;
    private RadioButton whiteRadio;
    private RadioButton yellowRadio;
    private RadioButton redRadio;
    private RadioButton blueRadio;
    private RadioButton greenRadio;
    private RadioButton darkRedRadio;
    private RadioButton purpleRadio;
    private RelativeLayout lockLayout;
    private ImageView lockImage;
    /**
     * 关闭按钮监听
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideKeyboard();
            dismiss();
        }
    };
    /**
     * 发送按钮监听
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendDanmaku();
        }
    };

    public DanmakuDialog(Context context) {
        super(context, R.style.cartoon_send_danmu_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danmaku);

        initViews();
        setListeners();
    }

    @Override
    public void dismiss() {
        // sendDanmaku dismisses before calling onSend, so a successful send reaches the listener
        // as onCancel followed by onSend, with the input already cleared.
        super.dismiss();
        PrintLog.i("Danmu", "关闭弹幕发送框");
        if (editText != null) {
            editText.setText("");
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show(), which runs onCreate on the first show, so lockLayout is
        // already set here. Checking on every show removes the overlay for a user who has levelled
        // up since the dialog was last opened.
        refreshLockVisibility();
    }

    public void refreshLockVisibility() {
        // lockLayout is null until onCreate has run, so a call before the first show does nothing.
        if (lockLayout != null) {
            boolean isLocked = LevelChecker.getInstance().isLocked(2,
                    UserInfoManager.getUserLoginInfo().getUserInfo());
            lockLayout.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        findViewById(R.id.danmaku_layout);

        closeButton = (ImageView) findViewById(R.id.danmaku_close);
        editText = (EditText) findViewById(R.id.danmaku_edit);
        sendButton = (ImageView) findViewById(R.id.danmaku_send);

        // 锁
        lockLayout = (RelativeLayout) findViewById(R.id.rl_danmu_lock_view);
        // Alpha 220 of 255 leaves the overlay background slightly see-through; the change is made
        // on the background drawable the layout holds.
        lockLayout.getBackground().setAlpha(220);
        lockImage = (ImageView) findViewById(R.id.img_danmu_lock);

        settingGroup = (RadioGroup) findViewById(R.id.danmaku_setting);
        textSizeGroup = (RadioGroup) findViewById(R.id.danmaku_text);
        colorGroup = (RadioGroup) findViewById(R.id.danmaku_color);

        topRadio = (RadioButton) findViewById(R.id.danmaku_top);
        scrollRadio = (RadioButton) findViewById(R.id.danmaku_scroll_rl);
        bottomRadio = (RadioButton) findViewById(R.id.danmaku_bottom);
        smallTextRadio = (RadioButton) findViewById(R.id.danmaku_text_small);
        bigTextRadio = (RadioButton) findViewById(R.id.danmaku_text_big);
        whiteRadio = (RadioButton) findViewById(R.id.danmaku_color_white);
        yellowRadio = (RadioButton) findViewById(R.id.danmaku_color_yellow);
        redRadio = (RadioButton) findViewById(R.id.danmaku_color_red);
        blueRadio = (RadioButton) findViewById(R.id.danmaku_color_bule);
        greenRadio = (RadioButton) findViewById(R.id.danmaku_color_green);
        darkRedRadio = (RadioButton) findViewById(R.id.danmaku_color_dark_red);
        purpleRadio = (RadioButton) findViewById(R.id.danmaku_color_7);
    }

    private void setListeners() {
        // 解锁弹幕按钮
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        // 判断用户等级
                        boolean isLocked = LevelChecker.getInstance().isLocked(2,
                                UserInfoManager.getUserLoginInfo().getUserInfo());
                        if (isLocked) {
                            LimitDialog.create(context).setListener(new LimitDialog.UpgradeClickListener() {
                                @Override
                                public void onUpgradeClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                    new GrowthActionHandler(context).openGrowthMain();
                                }
                            }).showPrompt(context.getResources().getString(R.string.danmu_indivi_func_limit_prompt));
                        } else {
                            lockLayout.setVisibility(View.GONE);
                        }
                    }
                }).execute();
            }
        });
        // The flow is the same as the overlay's own handler, so a tap on the lock image behaves
        // like a tap anywhere on the overlay.
        lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        // 判断用户等级
                        boolean isLocked = LevelChecker.getInstance().isLocked(2,
                                UserInfoManager.getUserLoginInfo().getUserInfo());
                        if (isLocked) {
                            LimitDialog.create(context).setListener(new LimitDialog.UpgradeClickListener() {
                                @Override
                                public void onUpgradeClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                    new GrowthActionHandler(context).openGrowthMain();
                                }
                            }).showPrompt(context.getResources().getString(R.string.danmu_indivi_func_limit_prompt));
                        } else {
                            lockLayout.setVisibility(View.GONE);
                        }
                    }
                }).execute();
            }
        });

        // 发送取消按钮
        closeButton.setOnClickListener(closeClickListener);
        sendButton.setOnClickListener(sendClickListener);

        // 弹幕位置
        settingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids are compared with the buttons found in initViews; an id matching none of
                // them leaves the previous type in place.
                if (topRadio.getId() == checkedId) {
                    danmuType = 5;
                } else if (scrollRadio.getId() == checkedId) {
                    danmuType = 1;
                } else if (bottomRadio.getId() == checkedId) {
                    danmuType = 4;
                }
            }
        });

        // 字体大小
        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == bigTextRadio.getId()) {
                    textSize = 25;
                } else if (checkedId == smallTextRadio.getId()) {
                    textSize = 18;
                }
            }
        });

        // 字体颜色
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch maps a button to its place in colors, so reordering the array
                // changes which color each button sends.
                if (checkedId == whiteRadio.getId()) {
                    textColor = colors[0];
                } else if (checkedId == yellowRadio.getId()) {
                    textColor = colors[1];
                } else if (checkedId == redRadio.getId()) {
                    textColor = colors[2];
                } else if (checkedId == blueRadio.getId()) {
                    textColor = colors[3];
                } else if (checkedId == greenRadio.getId()) {
                    textColor = colors[4];
                } else if (checkedId == darkRedRadio.getId()) {
                    textColor = colors[5];
                } else if (checkedId == purpleRadio.getId()) {
                    textColor = colors[6];
                }
            }
        });
    }

    public void setListener(OnDanmakuSendListener listener) {
        this.listener = listener;
    }

    private void sendDanmaku() {
        hideKeyboard();
        // Trimming makes whitespace-only input count as empty; the dialog then stays open, with
        // focus back on the field and a toast shown.
        String text = editText.getText().toString().trim();
        if (text.length() == 0) {
            editText.requestFocus();
            ToastUtils.showShort(R.string.cartoon_danmu_text_empty_toast);
        } else {
            // dismiss clears only the EditText, so the text captured above is still sent, and the
            // option fields keep their values for the next opening.
            dismiss();
            if (listener != null) {
                PrintLog.e("Danmu", "发送的弹幕");
                PrintLog.e("Danmu", "text : " + text + " ; textSize : " + textSize);
                PrintLog.e("Danmu", "textColor : " + textColor + " ; type : " + danmuType);
                listener.onSend(text, textSize, textColor, danmuType);
            }
        }
    }

    private void hideKeyboard() {
        // Uses editText's window token, so it works only after onCreate has run.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface OnDanmakuSendListener {

        void onSend(String text, float textSize, String textColor, int type);

        void onCancel();
    }
}
