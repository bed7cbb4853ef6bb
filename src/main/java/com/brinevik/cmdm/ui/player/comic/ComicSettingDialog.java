/*
 * Shows the comic reader settings: roll or car flip mode, volume-key page turning, and the
 * page-number display. Each change is written to AppPreferences, and volume control is also
 * mirrored into the static ComicConfig.isVolume flag. The optional listener is told about mode and
 * page-number changes. Views are built once in the constructor, while show() re-reads the
 * preferences each time so the controls match the stored settings on every display.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.zkyc.constant.ComicConfig;
import com.brinevik.android.R;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.utils.ToastUtils;

/**
 * 漫画播放器 -- 设置对话框
 */
public class ComicSettingDialog extends Dialog {
    private Button rollModeButton, carModeButton;
    private ImageView volumeFlipButton,pageMessageButton;

    private boolean initialized = false;

    /**
     * Optional; every callback checks it for null, so the dialog works without one.
     */
    private ComicSettingListener listener;

    public interface  ComicSettingListener {
        public void onRollSelected();

        public void onPageMessageChanged(boolean state);

        public void onCarSelected();
    }

    public ComicSettingDialog(Context context) {
        super(context, R.style.comic_dialog);

        setup();
    }

    private void setup() {
        if (!initialized) {
            setContentView(R.layout.dialog_comic_setting);

            bindViews();
            bindListeners();

            initialized = true;
        }
    }

    private void bindViews() {
        rollModeButton = (Button) findViewById(R.id.rollMode);
        carModeButton = (Button) findViewById(R.id.carMode);
        volumeFlipButton = (ImageView) findViewById(R.id.volumeFlipButton);
        pageMessageButton = (ImageView) findViewById(R.id.pageMessageButton);
    }

    private void refreshState(){
        // Flip mode 1 means roll; any other stored value shows car mode as selected.
        boolean isComicPlayerFlipModeRoll = AppPreferences.getComicPlayerFlipMode() == 1;
        updateModeSelection(isComicPlayerFlipModeRoll);

        // Copies the stored volume setting into ComicConfig.isVolume, so the flag agrees with the
        // preference each time the dialog is shown.
        ComicConfig.isVolume = AppPreferences.isComicPlayerVolumeControl();

        volumeFlipButton.setSelected(AppPreferences.isComicPlayerVolumeControl());
        pageMessageButton.setSelected(isPageMessageEnabled());
    }

    @Override
    public void show() {
        refreshState();
        super.show();
    }


    private void bindListeners() {

        rollModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPreferences.setComicPlayerFlipMode(1);
                updateModeSelection(true);

                // 滚屏模式下关闭音量翻页
                volumeFlipButton.setSelected(false);
                // Switches volume paging off in the button, the static flag and the preference
                // together, so all three stay consistent.
                ComicConfig.isVolume = false;
                AppPreferences.setComicPlayerVolumeControl(false);
                if(listener != null){
                    listener.onRollSelected();
                }
            }
        });

        carModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPreferences.setComicPlayerFlipMode(2);
                updateModeSelection(false);
                if(listener != null){
                    listener.onCarSelected();
                }
            }
        });

        volumeFlipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In roll mode the toggle is refused: volume paging is forced off and a toast
                // explains why, and the button state is not changed. Otherwise the stored value is
                // flipped and written to the button, preference and flag; for example, stored true
                // becomes false in all three.
                if(AppPreferences.getComicPlayerFlipMode() == 1){
                    AppPreferences.setComicPlayerVolumeControl(false);
                    ComicConfig.isVolume = false;
                    ToastUtils.showShort(R.string.comic_setting_volumn_unavailable);
                }else{
                    boolean state = AppPreferences.isComicPlayerVolumeControl();
                    volumeFlipButton.setSelected(!state);
                    AppPreferences.setComicPlayerVolumeControl(!state);
                    ComicConfig.isVolume = !state;
                }
            }
        });

        pageMessageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles from the stored preference rather than the button state, then passes the
                // new value to the listener.
                boolean showPageNumber = isPageMessageEnabled();
                pageMessageButton.setSelected(!showPageNumber);
                AppPreferences.setComicPlayerShowPageNumber(!showPageNumber);
                if(listener != null){
                    listener.onPageMessageChanged(!showPageNumber);
                }
            }
        });

    }

    private void updateModeSelection(boolean isRoll) {
        rollModeButton.setSelected(isRoll);
        carModeButton.setSelected(!isRoll);
    }

    /**
     * Reads the preference on each call, so it reflects the last mode chosen.
     */
    public boolean isRollMode() {
        return AppPreferences.getComicPlayerFlipMode() == 1;
    }

    public void setListener(ComicSettingListener listener) {
        this.listener = listener;
    }

    public boolean isPageMessageEnabled(){
       return AppPreferences.isComicPlayerShowPageNumber();
    }

}
