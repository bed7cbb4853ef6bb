/*
 * A bottom toolbar for the comic reader that stacks a page slider above a row of option buttons
 * and forwards user actions to one OnComicBottomMenuListener. The slider keeps a zero-based
 * progress and shows it as a one-based "current/total" label. Hand mode and screen orientation are
 * stored in AppPreferences. Hand mode is also mirrored into the static ComicConfig.isLeftMode,
 * while the apply methods only restyle the buttons and switch the orientation. Show and hide go
 * through AnimationHelper, and a lock flag can stop hideMenu.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.zkyc.constant.ComicConfig;
import com.brinevik.android.R;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.anim.AnimationHelper;
import com.brinevik.core.utils.DensityUtils;

public class ComicBottomMenu extends LinearLayout {

    private TextView pageNumberText;
    private SeekBar seekBar;

    private ImageView handModeImage;
    private TextView handModeText;

    private ImageView screenModeImage;
    private TextView screenModeText;

    private LinearLayout categoryLayout;
    private ImageView categoryImage;

    private LinearLayout handModeLayout;
    private LinearLayout rePlayLayout;

    /**
     * When true, hideMenu does nothing; showMenu ignores this flag.
     */
    private boolean menuLocked;

    /**
     * May be null; every click and seek callback checks for null before forwarding.
     */
    private OnComicBottomMenuListener listener;

    public ComicBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        bindListeners();
    }

    /**
     * Both layouts are inflated without a parent and then added with weight 1 and fixed heights of
     * 45dp and 60dp. The LinearLayout orientation set later decides whether they sit one above the
     * other or side by side.
     */
    private void initViews() {
        LinearLayout sliderLayout = (LinearLayout) View.inflate(getContext(), R.layout.activity_comic_previewbar, null);
        addView(sliderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 45), 1));

        LinearLayout optionLayout = (LinearLayout) View.inflate(getContext(), R.layout.activity_comic_bottom_menu, null);
        addView(optionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 60), 1));

        // These lookups run on each inflated child, so the IDs only have to be unique within that
        // child.
        pageNumberText = (TextView) sliderLayout.findViewById(R.id.pageNumberTextView);
        seekBar = (SeekBar) sliderLayout.findViewById(R.id.seekBar);

        handModeImage = (ImageView) optionLayout.findViewById(R.id.handModeImageView);
        handModeText = (TextView) optionLayout.findViewById(R.id.handModeTextView);

        screenModeImage = (ImageView) optionLayout.findViewById(R.id.screenModeImageView);
        screenModeText = (TextView) optionLayout.findViewById(R.id.screenModeTextView);

        categoryLayout = (LinearLayout) optionLayout.findViewById(R.id.categoryLayout);
        categoryImage = (ImageView) optionLayout.findViewById(R.id.categoryImageView);

        handModeLayout = (LinearLayout) optionLayout.findViewById(R.id.handModeLayout);
        rePlayLayout = (LinearLayout) optionLayout.findViewById(R.id.rePlayLayout);
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setSeekBarProgress also refreshes the label. Example:
                // with 20 pages the max is 19, and progress 4 shows "5/20页".
                setPageText(seekBar.getProgress() + 1, seekBar.getMax() + 1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener hears only the final position when the drag ends, not each
                // intermediate step.
                if (listener != null) {
                    listener.onSeekBarStop(seekBar);
                }
            }
        });

        handModeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the stored preference and restyles the button first, so the listener
                // receives the new value from isLeftHandMode.
                setHandModeStatus(true);
                if (listener != null) {
                    listener.onHandModeChanged(isLeftHandMode());
                }
            }
        });

        // Looked up on this view, which searches both added children, because the screen and
        // brightness buttons have no fields.
        findViewById(R.id.screenModeLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScreenModeClick(v);
                }
            }
        });

        findViewById(R.id.brightnessLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrightnessClick(v);
                }
            }
        });

        categoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v);
                }
            }
        });

        rePlayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRePlayClick(v);
                }
            }
        });
    }

    /**
     * Reapplies the button style from the stored preference without changing it. Call this on
     * startup to sync the UI and ComicConfig.isLeftMode.
     */
    public void resetHandMode() {
        setHandModeStatus(false);
    }

    /**
     * item is the page count and the slider is zero-based. Example: 20 pages give max 19, and item
     * 0 gives -1.
     */
    public void setMaxPage(int item) {
        seekBar.setMax(item - 1);
    }

    public void showMenu() {
        if (!isShowing()) {
            AnimationHelper.startAnimation(getContext(), this, 19);
        }
    }

    public void hideMenu() {
        if (isShowing() && !menuLocked) {
            AnimationHelper.startAnimation(getContext(), this, 20);
        }
    }

    public void setMenuLocked(boolean lock) {
        this.menuLocked = lock;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setSeekBarEnabled(boolean enable) {
        seekBar.setEnabled(enable);
    }

    /**
     * page is a zero-based index, the same scale as setMaxPage.
     */
    public void setSeekBarProgress(int page) {
        seekBar.setProgress(page);
    }

    public void setPageText(int cur, int total) {
        pageNumberText.setText(cur + "/" + total + "页");
    }

    /**
     * Both branches end in the same mapping: a stored preference of true applies
     * applyRightHandMode, and false applies applyLeftHandMode. Example: the stored value is false
     * and the user taps, so true is written and applyRightHandMode runs. The non-user branch reads
     * the stored value without writing it.
     */
    private void setHandModeStatus(boolean fromUser) {
        if (fromUser) {
            boolean isLeft = isLeftHandMode();
            AppPreferences.setComicPlayerRightHandMode(!isLeft);
            if (!isLeft) {
                applyRightHandMode();
            } else {
                applyLeftHandMode();
            }
        } else {
            if (isLeftHandMode()) {
                applyRightHandMode();
            } else {
                applyLeftHandMode();
            }
        }
    }

    /**
     * Returns the stored AppPreferences flag exactly as read. The toggle and apply logic above all
     * rely on this same value.
     */
    public boolean isLeftHandMode() {
        return AppPreferences.isComicPlayerRightHandMode();
    }

    /**
     * Besides restyling, this writes the process-wide ComicConfig.isLeftMode, so other reader code
     * sees the change at once.
     */
    private void applyLeftHandMode() {
        ComicConfig.isLeftMode = true;
        handModeImage.setImageResource(R.drawable.comic_btn_right_hand_selector);
        handModeText.setText(R.string.comic_right_mode);
    }


    private void applyRightHandMode() {
        ComicConfig.isLeftMode = false;
        handModeImage.setImageResource(R.drawable.comic_btn_left_hand_selector);
        handModeText.setText(R.string.comic_left_mode);
    }

    /**
     * Only changes the layout and enables hand mode; the caller persists the choice through
     * setIsVertical.
     */
    public void applyVerticalScreenState() {
        setOrientation(VERTICAL);
        screenModeImage.setImageResource(R.drawable.comic_btn_horizontal_screen_selector);
        screenModeText.setText(R.string.comic_horizontal_screen);

        handModeLayout.setEnabled(true);
        handModeImage.setEnabled(true);
        handModeText.setEnabled(true);
    }

    /**
     * Side-by-side layout; hand mode controls are disabled in this state and enabled again by
     * applyVerticalScreenState.
     */
    public void applyHorizontalScreenState() {
        setOrientation(HORIZONTAL);
        screenModeImage.setImageResource(R.drawable.comic_btn_vertical_screen_selector);
        screenModeText.setText(R.string.comic_vertical_screen);

        handModeLayout.setEnabled(false);
        handModeImage.setEnabled(false);
        handModeText.setEnabled(false);
    }

    /**
     * These two only read and write the preference; they neither apply nor animate anything.
     */
    public boolean isVerticalScreen() {
        return AppPreferences.isComicPlayerVerticalScreen();
    }

    public void setIsVertical(boolean isVertical) {
        AppPreferences.setComicPlayerVerticalScreen(isVertical);
    }

    /**
     * Replay mode puts the replay button where the hand mode button was and disables category.
     * Turning it off restores both.
     */
    public void setReplayMode(boolean isReplay) {
        if (isReplay) {
            categoryLayout.setEnabled(false);
            categoryImage.setEnabled(false);

            handModeLayout.setVisibility(GONE);
            rePlayLayout.setVisibility(VISIBLE);
        } else {
            categoryLayout.setEnabled(true);
            categoryImage.setEnabled(true);

            handModeLayout.setVisibility(VISIBLE);
            rePlayLayout.setVisibility(GONE);
        }
    }

    public void setOnComicBottomMenuListener(OnComicBottomMenuListener listener) {
        this.listener = listener;
    }

    public interface OnComicBottomMenuListener {
        void onScreenModeClick(View view);

        void onSeekBarStop(SeekBar seekBar);

        void onHandModeChanged(boolean isLeftHandMode);

        void onBrightnessClick(View view);

        void onCategoryClick(View view);

        void onRePlayClick(View view);
    }
}
