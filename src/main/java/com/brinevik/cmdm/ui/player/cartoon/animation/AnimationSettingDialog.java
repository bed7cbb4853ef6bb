/*
 * Full-screen dialog sliding from the right that edits the cartoon danmu playback settings held in
 * AppPreferences. On the first setupView it inflates the layout, binds views, and loads stored
 * values into the controls: screen mode radios, five shield toggles and three seek bars. Only then
 * does it attach the seek bar and cancel listeners. Every change is written to AppPreferences at
 * once; there is no separate save step. Closing by the close button, or cancelling by back press
 * or an outside touch, notifies an optional CloseListener.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.dialog.RightSlideDialog;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;

import java.text.DecimalFormat;

/**
 * 漫画播放设置对话框
 */

public class AnimationSettingDialog extends RightSlideDialog {
    @BindView(R.id.textSizeSeekBar)
    SeekBar mTextSizeSeekBar;
    @BindView(R.id.textSizeTextView)
    TextView mTextSizeTextView;
    @BindView(R.id.densitySeekBar)
    SeekBar mDensitySeekBar;
    @BindView(R.id.densityTextView)
    TextView mDensityTextView;
    @BindView(R.id.speedSeekBar)
    SeekBar mSpeedSeekBar;
    @BindView(R.id.speedTextView)
    TextView mSpeedTextView;
    private CloseListener closeListener;

    public AnimationSettingDialog(Context context) {
        // FLAG_FULLSCREEN keeps the status bar hidden while the dialog is on top of the player.
        super(context, R.style.Theme_Dialog_FullScreen);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Guards setupView so the layout is inflated and listeners are attached only once, however
     * often setupView is called.
     */
    private boolean initialized = false;

    @Override
    protected void setupView() {

        if (!initialized) {
            // The content view must be set before binding, because ButterKnife looks the views up
            // in it.
            setContentView(R.layout.dialog_animation_setting);

            // Values are applied before setupListeners runs, so the programmatic setProgress calls
            // never reach the seek bar listeners.
            setupViews();

            setupListeners();

            initialized = true;
        }
    }

    private void setupViews() {
        // Binding also attaches the radio and click handlers, so later setChecked calls in
        // applyScreenModeRadio already invoke those handlers.
        ButterKnife.bind(this);

        applyScreenModeRadio();

        applyShieldStates();

        applySeekBarValues();
    }

    /**
     * 应用文字大小，密度，速度值
     */
    private void applySeekBarValues() {
        float textSize = AppPreferences.getCartoonDanmuTextSize();
        // Progress is (value - 0.5) * 10, so a stored 1.0 gives progress 5. This is the inverse of
        // the mapping in the seek bar listeners.
        mTextSizeSeekBar.setProgress((int) ((textSize - 0.5f) * 10));
        mTextSizeTextView.setText(textSize + "");

        float density = AppPreferences.getCartoonDanmuDensity();
        mDensitySeekBar.setProgress((int) ((density - 0.5f) * 10));
        mDensityTextView.setText(density + "");

        float speed = AppPreferences.getCartoonDanmuSpeed();
        mSpeedSeekBar.setProgress((int) ((speed - 0.5f) * 10));
        mSpeedTextView.setText(speed + "");
    }

    /**
     * 应用屏蔽状态
     */
    private void applyShieldStates() {
        TextView shieldTop = (TextView) findViewById(R.id.shieldTop);
        // Selected means that category is shielded. The click handlers flip this state and persist
        // it.
        shieldTop.setSelected(AppPreferences.isCartoonDanmuShieldTop());

        TextView shieldScroll = (TextView) findViewById(R.id.shieldScroll);
        shieldScroll.setSelected(AppPreferences.isCartoonDanmuShieldScroll());

        TextView shieldBottom = (TextView) findViewById(R.id.shieldBottom);
        shieldBottom.setSelected(AppPreferences.isCartoonDanmuShieldBottom());

        TextView shieldVisitor = (TextView) findViewById(R.id.shieldVisitor);
        shieldVisitor.setSelected(AppPreferences.isCartoonDanmuShieldVisitor());

        TextView sheildColo = (TextView) findViewById(R.id.shieldColor);
        sheildColo.setSelected(AppPreferences.isCartoonDanmuShieldColor());
    }

    /**
     * 应用屏幕模式选择
     */
    private void applyScreenModeRadio() {
        RadioButton fullRadioButton = (RadioButton) findViewById(R.id.fullRadioButton);
        RadioButton narrowRadioButton = (RadioButton) findViewById(R.id.narrowRadioButton);
        if (AppPreferences.isCartoonNarrowScreen()) {
            // Because the checked-change handler is already bound, checking a radio here writes
            // the same screen mode back to AppPreferences.
            narrowRadioButton.setChecked(true);
        } else {
            fullRadioButton.setChecked(true);
        }
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PrintLog.d("AnimationSettingDialog", "关闭弹框");
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        mTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are persisted. Programmatic progress changes are ignored.
                if (b) {
                    PrintLog.d("AnimationSettingDialog", "文字大小 = " + i);
                    // Progress is divided by 10 and rounded to one decimal, then offset by 0.5.
                    // For example, progress 5 becomes 0.5 and is stored and shown as 1.0.
                    float value = Float.parseFloat(new DecimalFormat("0.0").format(i * 1f / 10));
                    AppPreferences.setCartoonDanmuTextSize(value + 0.5f);
                    mTextSizeTextView.setText((value + 0.5f) + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mDensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    PrintLog.d("AnimationSettingDialog", "密度大小 = " + i);
                    // Same mapping as text size: progress p is stored as p / 10 + 0.5.
                    float value = Float.parseFloat(new DecimalFormat("0.0").format(i * 1f / 10));
                    AppPreferences.setCartoonDanmuDensity(value + 0.5f);
                    mDensityTextView.setText((value + 0.5f) + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    PrintLog.d("AnimationSettingDialog", "速度大小 = " + i);
                    // Same mapping as the other two bars: progress p is stored as p / 10 + 0.5.
                    float value = Float.parseFloat(new DecimalFormat("0.0").format(i * 1f / 10));
                    AppPreferences.setCartoonDanmuSpeed(value + 0.5f);
                    mSpeedTextView.setText((value + 0.5f) + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @OnClick(R.id.closeButton)
    void onClickCloseBtn(View view) {
        PrintLog.d("AnimationSettingDialog", "关闭弹框");
        // dismiss does not invoke the cancel listener, so onClose is called here explicitly. That
        // way each closing path notifies exactly once.
        this.dismiss();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * 全屏
     */
    @OnCheckedChanged(R.id.fullRadioButton)
    void OnSelectedFullRadioButton(boolean isChecked) {
        // Only the newly checked button writes, so a switch between the two radios stores the mode
        // once.
        if (isChecked) {
            PrintLog.d("AnimationSettingDialog", "全屏");
            AppPreferences.setCartoonNarrowScreen(false);
        }
    }

    /**
     * 75%
     */
    @OnCheckedChanged(R.id.narrowRadioButton)
    void OnSelectedNarrowRadioButton(boolean isChecked) {
        if (isChecked) {
            PrintLog.d("AnimationSettingDialog", "75%");
            AppPreferences.setCartoonNarrowScreen(true);
        }
    }

    @OnClick(R.id.shieldTop)
    void OnClickShieldTop(View view) {
        // Toggles the view's selected state and stores the new value. The view itself holds the
        // current on/off state.
        view.setSelected(!view.isSelected());
        AppPreferences.setCartoonDanmuShieldTop(view.isSelected());
        PrintLog.d("AnimationSettingDialog", "shieldTop isSelected = " + view.isSelected());
    }

    @OnClick(R.id.shieldScroll)
    void OnClickShieldScroll(View view) {
        view.setSelected(!view.isSelected());
        AppPreferences.setCartoonDanmuShieldScroll(view.isSelected());
        PrintLog.d("AnimationSettingDialog", "shieldScroll isSelected = " + view.isSelected());
    }

    @OnClick(R.id.shieldBottom)
    void OnClickShieldBottom(View view) {
        view.setSelected(!view.isSelected());
        AppPreferences.setCartoonDanmuShieldBottom(view.isSelected());
        PrintLog.d("AnimationSettingDialog", "shieldBottom isSelected = " + view.isSelected());
    }

    @OnClick(R.id.shieldVisitor)
    void OnClickShieldVisitor(View view) {
        view.setSelected(!view.isSelected());
        AppPreferences.setCartoonDanmuShieldVisitor(view.isSelected());
        PrintLog.d("AnimationSettingDialog", "shieldVisitor isSelected = " + view.isSelected());
    }

    @OnClick(R.id.shieldColor)
    void OnClickShieldColor(View view) {
        view.setSelected(!view.isSelected());
        AppPreferences.setCartoonDanmuShieldColor(view.isSelected());
        PrintLog.d("AnimationSettingDialog", "shieldColor isSelected = " + view.isSelected());
    }

    @Override
    protected void updateContent() {
        this.setCancelable(true);
        // Outside touches and back presses cancel the dialog, which reaches the cancel listener
        // set in setupListeners and so calls onClose.
        this.setCanceledOnTouchOutside(true);
    }

    public void setOnCloseListener(CloseListener listener) {
        // Optional. Both closing paths check it for null before calling.
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }

}
