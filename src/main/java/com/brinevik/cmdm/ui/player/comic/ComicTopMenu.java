/*
 * A top toolbar for the comic reader with back, favorite, share and settings buttons, each
 * reporting to one OnComicTopMenuListener. The favorite state is held here only for display and
 * for the click callback; it changes only through setIsFavor. Show and hide run animations through
 * AnimationHelper, and setLocked stops hiding while leaving showMenu free.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.component.uikit.anim.AnimationHelper;

public class ComicTopMenu extends LinearLayout {

    /**
     * This value is passed to onFavorClick; the click handler never flips it.
     */
    private boolean isFavor = false;
    private boolean isLocked = false;

    private Button backButton;
    private ImageView favorImage;
    private ImageView settingImage;
    private ImageView shareImage;

    /**
     * Time of the last favorite click that was accepted, in milliseconds; rejected clicks do not
     * move it.
     */
    private long lastClickTime;

    private OnComicTopMenuListener listener;

    public ComicTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        bindListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_comic_top_menu, this);
        backButton = (Button) findViewById(R.id.backButton);
        favorImage = (ImageView) findViewById(R.id.favorImageView);
        settingImage = (ImageView) findViewById(R.id.settingImageView);
        shareImage = (ImageView) findViewById(R.id.shareImageView);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });

        favorImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Throttles the favorite button so a double tap does not toggle favorite twice.
                if (!isRapidClick()) {
                    if (listener != null) {
                        listener.onFavorClick(v, isFavor);
                    }
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(v);
                }
            }
        });

        settingImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick(v);
                }
            }
        });
    }

    public void showMenu() {
        if (!isShowing()) {
            AnimationHelper.startAnimation(getContext(), this, 10);
        }
    }

    public void hideMenu() {
        // Hiding is blocked while locked, and showing is not.
        if (isShowing() && !isLocked) {
            AnimationHelper.startAnimation(getContext(), this, 11);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setLocked(boolean lock) {
        this.isLocked = lock;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
        int resId = isFavor ? R.drawable.ic_comic_favor_sel : R.drawable.ic_comic_favor;
        favorImage.setImageResource(resId);
    }

    public void setBackTitle(String text) {
        backButton.setText(text);
    }

    // Passing true disables the setting button, false enables it.
    public void setSettingEnabled(boolean enabled) {
        if (enabled) {
            settingImage.setEnabled(false);
        } else {
            settingImage.setEnabled(true);
        }
    }

    /**
     * A click counts as rapid if it comes within 700 ms of the last accepted click. Example:
     * accepted at 1000, tapped at 1500, which is 500 ms later, so it is rejected and 1000 is kept.
     * A tap at 1800 is then 800 ms after 1000, so it is accepted. An interval of zero or less,
     * such as after a clock change, counts as not rapid.
     */
    private boolean isRapidClick() {
        boolean isRapid = false;
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (interval > 0 && interval < 700) {
            isRapid = true;
        } else {
            lastClickTime = currentTime;
        }
        return isRapid;
    }

    public void setOnComicTopMenuListener(OnComicTopMenuListener listener) {
        this.listener = listener;
    }

    public interface OnComicTopMenuListener {
        void onBackClick(View v);

        void onFavorClick(View v, boolean isFavor);

        void onShareClick(View v);

        void onSettingClick(View v);
    }
}
