/*
 * Shows a dialog where the reader picks a system, day or night brightness mode and drags a 0–255
 * seek bar. The brightness is applied to the given activity through DeviceHelp, and both mode and
 * value are saved in AppPreferences. The constructor builds the view once, wires the buttons and
 * seek bar, then restores the saved mode and value. Mode buttons and seek-bar drags go through
 * applySystemBrightness, setDayBrightness or setNightBrightness, which share the one stored
 * brightness value. Night mode halves that value on screen but saves the undimmed figure.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.brinevik.android.R;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DeviceHelp;

public class BrightnessDialog extends Dialog {
    /**
     * Activity whose brightness DeviceHelp reads and sets; it is passed in separately from the
     * dialog's own context.
     */
    private Activity activity;
    // 调节亮度的进度条
    private SeekBar seekBar;
    /**
     * Guards setup so the layout is inflated and the listeners are wired only once.
     */
    private boolean initialized = false;

    private Button systemModeButton, dayModeButton, nightModeButton;

    public BrightnessDialog(Context context,final Activity activity) {
        super(context, R.style.comic_dialog);
        this.activity =activity;
        setup();
    }

    private void setup() {

        if (!initialized) {
            setContentView(R.layout.dialog_brightness);
            bindViews();
            bindListeners();
            initBrightness();
            initialized = true;
        }
    }

    /**
     * syncScreenBrightness has to run first, so that applyBrightnessMode and setProgress never
     * read the -1 "unsaved" marker. The setProgress call here is not from the user, so the
     * seek-bar listener ignores it.
     */
    private void initBrightness() {
        // 设置进度条的最大值
        seekBar.setMax(255);

        // 未保存过亮度时，使用当前屏幕亮度
        syncScreenBrightness();

        // 读取模式是系统、日间还是夜间(0,1,2)
        applyBrightnessMode(AppPreferences.getComicPlayerBrightnessMode());
        // 设置进度条的进度
        seekBar.setProgress(AppPreferences.getComicPlayerBrightnessValue());
    }

    private void syncScreenBrightness() {
        if (AppPreferences.getComicPlayerBrightnessValue() == -1) {
            AppPreferences.setComicPlayerBrightnessValue(DeviceHelp.getScreenBrightness(activity));
        }
    }

    /**
     * Mode 1 is day and 2 is night; any other value, 0 included, falls through to system. Day and
     * night reapply the saved value and move the seek bar to it (isOpen true). System mode leaves
     * the bar where it is.
     */
    private void applyBrightnessMode(int mode) {
        switch (mode) {
            case 1:
                updateModeButtons(false, true, false);
                setDayBrightness(true, AppPreferences.getComicPlayerBrightnessValue());
                break;
            case 2:
                updateModeButtons(false, false, true);
                setNightBrightness(true, AppPreferences.getComicPlayerBrightnessValue());
                break;
            default:
                // 系统
                updateModeButtons(true, false, false);
                applySystemBrightness();
                break;
        }
    }

    private void bindViews(){
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        systemModeButton = (Button) findViewById(R.id.systemModeButton);
        dayModeButton = (Button) findViewById(R.id.dayModeButton);
        nightModeButton = (Button)findViewById(R.id.nightModeButton);
    }
    private void bindListeners(){
        systemModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateModeButtons(true, false, false);
                applySystemBrightness();
                // 系统
                AppPreferences.setComicPlayerBrightnessMode(0);
            }
        });

        dayModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateModeButtons(false, true, false);
                setDayBrightness(true, AppPreferences.getComicPlayerBrightnessValue());
                // 白天
                AppPreferences.setComicPlayerBrightnessMode(1);
            }
        });

        nightModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateModeButtons(false, false, true);
                setNightBrightness(true, AppPreferences.getComicPlayerBrightnessValue());
                // 夜间
                AppPreferences.setComicPlayerBrightnessMode(2);
            }
        });
        // 进度条拖动监听器
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {}

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags act here; the setProgress calls made by setDayBrightness and
                // setNightBrightness arrive with fromUser false and are ignored.
                if (fromUser) {
                 // 读取模式是系统、日间还是夜间(0,1,2)
                    int mode = AppPreferences.getComicPlayerBrightnessMode();
                    // 系统
                    if(mode == 0){
                        // A drag while in system mode first switches to day mode, so the dragged
                        // value takes effect and is saved. isOpen is false because the bar already
                        // shows this progress.
                        updateModeButtons(false, true, false);
                        AppPreferences.setComicPlayerBrightnessMode(1);
                        setDayBrightness(false, progress);
                    }else if(mode == 1){      // 白天
                        setDayBrightness(false, progress);
                    }else if(mode == 2){   // 夜间
                        setNightBrightness(false, progress);
                    }
                }
            }
        });
    }

    // 设置系统调节亮度
    private void applySystemBrightness() {
        // Passes the value from DeviceHelp.getScreenBrightness straight back to
        // setScreenBrightness. The saved preference value is left unchanged, so a later day or
        // night choice restores it.
        int actualBrightnessValue = DeviceHelp.getScreenBrightness(activity);
        DeviceHelp.setScreenBrightness(activity, actualBrightnessValue);
        PrintLog.i("Comic", "系统亮度 --- > " + actualBrightnessValue);
    }

    /**
     * 设置日间亮度
     */
    private void setDayBrightness(boolean isOpen, int brightnessValue) {
        // 设置日间亮度
        DeviceHelp.setScreenBrightness(activity, brightnessValue);
        // isOpen is true when called from a mode button or the initial restore, which moves the
        // bar to the value; during a drag the bar already shows it.
        if (isOpen) {
            seekBar.setProgress(brightnessValue);
        }
        // 保存亮度
        AppPreferences.setComicPlayerBrightnessValue(brightnessValue);

        PrintLog.i("Comic", "白天亮度 --- > " + brightnessValue);
    }

    /**
     * Halves the value with truncation, so 201 becomes 100 on screen. The seek bar and preference
     * keep 201, so switching to day mode brings back the undimmed level.
     */
    private void setNightBrightness(boolean isOpen, int brightnessValue) {
        // 设置夜间亮度(使当前亮度变暗)
        int nightBrightnessValue = (int) (0.5 * brightnessValue);
        DeviceHelp.setScreenBrightness(activity, nightBrightnessValue);
        if (isOpen) {
            seekBar.setProgress(brightnessValue);
        }
        // 保存亮度
        AppPreferences.setComicPlayerBrightnessValue(brightnessValue);

        PrintLog.i("Comic", "夜间亮度 --- > " + nightBrightnessValue);
    }

    /**
     * Each call site passes exactly one true flag, so exactly one mode button stays selected.
     */
    private void updateModeButtons(boolean system, boolean dayMode, boolean nightMode) {
        systemModeButton.setSelected(system);
        dayModeButton.setSelected(dayMode);
        nightModeButton.setSelected(nightMode);
    }

}
