/*
 * Shows a one-time guide image over an activity inside a GuideDialog built from the
 * pop_guide_layout layout. The constructor builds everything at once. The type string picks the
 * image, whether a tap anywhere closes it, whether the window is full screen and which "got it"
 * button is shown. The static show runs only while VersionChecker reports the type as outdated.
 * Dismissal records the package version name under the type.
 */
package com.brinevik.cmdm.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.VersionChecker;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GuidePopup {

    /**
     * Stays null when the activity was null or finishing at construction time; dismiss, isShowing
     * and showDialog then do nothing.
     */
    private GuideDialog dialog;

    private Activity activity;

    private String type;

    private ImageView guideImage;

    public GuidePopup(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        buildLayout();
    }


    private void buildLayout() {
        if (activity != null && !activity.isFinishing()) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.pop_guide_layout, null);
            guideImage = (ImageView) contentView.findViewById(R.id.guideImageView);
            dialog = new GuideDialog(activity, contentView);
            dialog.getWindow().setWindowAnimations(R.style.guideDialogAnimation);
            contentView.setFocusableInTouchMode(true);
            // Makes the content focusable in touch mode so this listener receives key events while
            // the dialog is shown.
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A repeat count of 0 limits this to the first press, so holding Back
                    // dismisses only once.
                    if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
                        dismiss();
                    }
                    // Every key, not just Back, is reported as consumed, so no key reaches the
                    // dialog's default handling.
                    return true;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    // The version is re-checked here, so the preference is written only while the
                    // type is still marked outdated.
                    if (VersionChecker.isVersionOutdated(type)) {
                        // 启动或者版本发生变化时候，更新版本号，以便只启动时候显示一次
                        AppPreferences.savePreference(type, AppUtils.getPkgVersionName(activity.getPackageName()));
                    }
                }
            });
            // For these types a tap anywhere on the root frame closes the guide; the other types
            // rely on a "got it" button or Back.
            if (type.equals("COMIC_PLAYER_ROLL_VER") || type.equals("COMIC_PLAYER_CAR_VER_LEFT")
                    || type.equals("COMIC_PLAYER_CAR_VER_RIGHT") || type.equals("COMIC_PLAYER_ROLL_HOR")
                    || type.equals("ANIMATION_PLAYER") || type.equals("BOOKSHELF_OPUSTYPE")
                    || type.equals("BOOKSHELF_LOCATION") || type.equals("CONTEST_DETAIL")) {

                FrameLayout pop_layout = (FrameLayout) contentView.findViewById(R.id.frameLayout);
                pop_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            // The player types get a full-screen window, which hides the status bar over the
            // player.
            if (type.equals("COMIC_PLAYER_ROLL_VER") || type.equals("COMIC_PLAYER_CAR_VER_LEFT")
                    || type.equals("COMIC_PLAYER_CAR_VER_RIGHT") || type.equals("COMIC_PLAYER_ROLL_HOR")
                    || type.equals("ANIMATION_PLAYER")) {

                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Compared with the exact string "OPUS_CAHNNEL"; a differently spelled type gets
            // neither this button nor the matching image.
            if (type.equals("OPUS_CAHNNEL")) {

                ImageView knowBtn = (ImageView) contentView.findViewById(R.id.guideKnowBtn);
                knowBtn.setBackgroundResource(R.drawable.btn_know_img);
                knowBtn.setVisibility(View.VISIBLE);
                knowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismiss();
                    }
                });
            }

            // These types use the second button view and its drawable instead of guideKnowBtn.
            if (type.equals("RECOMD_HERO") || type.equals("COMICS_CONTEST_OPERATE")
                    || type.equals("RECOMD_HERO_OPERATE") || type.equals("CARTOON_CONTEST_OPERATE")) {
                ImageView knowBtn = (ImageView) contentView.findViewById(R.id.guideKnowBtn1);
                knowBtn.setBackgroundResource(R.drawable.btn_know_img2);
                knowBtn.setVisibility(View.VISIBLE);
                knowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Sets the image only at show time, so the drawable is loaded only when the guide is actually
     * shown.
     */
    private void showGuide(View parent) {
        System.gc();
        if (guideImage != null) {
            setGuideImage(guideImage);
        }
        // On CartoonDetailActivity the dialog opens after 500 ms; everywhere else it opens right
        // away.
        if (activity != null && !activity.isFinishing() && activity instanceof CartoonDetailActivity) {
            showGuideDelayed(parent, 500);
        } else {
            showDialog(parent);
        }
    }

    private void showGuideDelayed(View parent, long delay) {

        // The delay timer runs after the switch to the io scheduler, then delivery moves back to
        // the main thread, so dialog.show() runs on the UI thread.
        Observable.just(parent)
                .observeOn(Schedulers.io())
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        displayGuide(view);
                    }

                    public void displayGuide(View view) {
                        showDialog(view);
                    }
                });
    }

    private void showDialog(View parent) {

        // A null window token means the parent is not attached to a window, and showing a dialog
        // then would fail. The activity is checked again because it may have finished during the
        // delay.
        if (activity != null && !activity.isFinishing() && dialog != null && parent != null && parent
                .getWindowToken() != null) {
            dialog.show();
        }
    }

    /**
     * Maps the type to its guide drawable. Any type not listed, such as the two contest types,
     * falls back to default_img.
     */
    private void setGuideImage(ImageView guideImageView) {

        if (guideImageView != null) {
            int guideResourceId = R.drawable.default_img;
            if (type.equals("COMIC_PLAYER_ROLL_HOR")) {
                guideResourceId = R.drawable.guide_comic_roll_hor;
                PrintLog.i("lodz", "漫画，横屏，卷轴");
            } else if (type.equals("COMIC_PLAYER_ROLL_VER")) {
                guideResourceId = R.drawable.guide_comic_roll_ver;
                PrintLog.i("lodz", "漫画，竖屏，卷轴");
            } else if (type.equals("COMIC_PLAYER_CAR_VER_LEFT")) {
                guideResourceId = R.drawable.guide_comic_car_ver_left;
                PrintLog.i("lodz", "漫画，竖屏，分图，左手");
            } else if (type.equals("COMIC_PLAYER_CAR_VER_RIGHT")) {
                guideResourceId = R.drawable.guide_comic_car_ver_right;
                PrintLog.i("lodz", "漫画，竖屏，分图，右手");
            } else if (type.equals("ANIMATION_PLAYER")) {
                guideResourceId = R.drawable.guide_animation;
                PrintLog.i("lodz", "动画");
            } else if (type.equals("OPUS_CAHNNEL")) {
                guideResourceId = R.drawable.guide_opus_channel;
                PrintLog.i("lodz", "动漫画作品频道页");
            } else if (type.equals("BOOKSHELF_LOCATION")) {
                guideResourceId = R.drawable.guide_bookshelf_location;
                PrintLog.i("lodz", "首页指示书架位置");
            } else if (type.equals("BOOKSHELF_OPUSTYPE")) {
                guideResourceId = R.drawable.guide_bookeshelf_opustype;
                PrintLog.i("lodz", "书架指示切换作品类型");
            } else if (type.equals("RECOMD_HERO")) {
                guideResourceId = R.drawable.guide_recomd_hero_channel;
            } else if (type.equals("RECOMD_HERO_OPERATE")) {
                guideResourceId = R.drawable.guide_recomd_hero_operate;
            } else if (type.equals("CONTEST_DETAIL")) {
                guideResourceId = R.drawable.guide_contest_detail;
            }
            guideImageView.setImageResource(guideResourceId);
        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 判断是否显示
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }


    /**
     * 使用默认布局弹出框
     *
     */
    public static void show(Activity activity, String type) {

        // The version check runs before any views are inflated, so types that were already shown
        // cost nothing.
        if (VersionChecker.isVersionOutdated(type)) {

            GuidePopup guidePopup = new GuidePopup(activity, type);
            // A newly built popup is never showing yet. The remaining checks make sure the decor
            // view, which is used as the parent, exists.
            if (!guidePopup.isShowing() && activity != null && !activity.isFinishing()
                    && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {

                guidePopup.showGuide(activity.getWindow().getDecorView());
            }

        }
    }
}
