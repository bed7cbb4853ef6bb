/*
 * Shows a one-time, full-screen overlay of guide images on top of the current screen. Each
 * GuideStep holds one image and where to place it: a gravity, a position type, two ratios and an
 * optional anchor view. showDialog lays every added step out as an ImageView in a FrameLayout and
 * puts that layout in a full-screen Dialog. The static showGuide runs only while VersionChecker
 * reports the type as outdated. It builds a "got it" step, plus a contest step for two contest
 * types, and saves the package version name under the type when the dialog is dismissed.
 */
package com.brinevik.cmdm.ui.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.VersionChecker;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.UiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作指引页面，新版本覆盖安装后，在对应页面启动一次
 *
 */
public class GuideBuilder {
    /**
     * Kept in the order addStep was called; views are added in this order, so later steps are
     * drawn above earlier ones.
     */
    private final List<GuideStep> steps;
    private Context context;
    /**
     * Stays null until showDialog has run, so dismiss() before that does nothing.
     */
    private Dialog dialog;
    private DialogInterface.OnDismissListener dismissListener;

    public GuideBuilder(Context context) {
        this.context = context;
        steps = new ArrayList<>();
    }

    public GuideBuilder addStep(GuideStep step) {
        steps.add(step);
        return this;
    }

    /**
     * The step is not registered here; it only appears on screen after it is passed to addStep.
     */
    public GuideStep createStep() {
        return new GuideStep();
    }


    /**
     * Acts on the dialog stored by the latest showDialog call.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Steps must all be added before this call, because the layout is built once from the current
     * list.
     */
    public void showDialog() {
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);

        for (GuideStep step : steps) {
            addStepView(frameLayout, step);
        }

        final Dialog dialog = new Dialog(context,
                R.style.FullScreenDialog);
        dialog.setContentView(frameLayout, params);

        // Forces the dialog window to fill the screen in both directions, so step margins are
        // measured against the whole screen area.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // Stored only after show() so that dismiss() and the step click listeners can close this
        // dialog.
        this.dialog = dialog;
    }


    /**
     * Builds one step's ImageView. Its position is the step's gravity plus a start margin and a
     * top margin, computed from the anchor's window location and the step's ratios according to
     * the position type.
     */
    private void addStepView(FrameLayout layout, GuideStep step) {
        ImageView img = new ImageView(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, step.gravity);

        int w;
        int h;
        int leftMargin = 0;
        int topMargin = 0;

        // With no anchor the location stays {0, 0}, so the ratios alone decide the offset.
        int[] location = new int[2];
        if (step.anchor != null) {
            step.anchor.getLocationInWindow(location);
        }


        // Loaded before the switch because the RELATIVE case scales the ratios by the drawable's
        // intrinsic size.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), step.drawableRes, context.getTheme());
        switch (step.positionType) {
            // The ratios are used as raw pixel offsets here: an anchor at (40, 300) with xRatio 10
            // and yRatio -20 gives margins (50, 280).
            case GuideStep.POSITION_TYPE_ABSOLUTE:
                leftMargin = (int) (location[0] + step.xRatio);
                topMargin = (int) (step.yRatio + location[1]);
                break;
            // The ratios are scaled by the image's own size: a 200x100 drawable, an anchor at (50,
            // 800), xRatio 0.02 and yRatio -0.36 give a left margin of 50+4=54 and a top margin of
            // 800-36=764.
            case GuideStep.POSITION_TYPE_RELATIVE:
                w = drawable.getIntrinsicWidth();
                h = drawable.getIntrinsicHeight();

                leftMargin = (int) (location[0] + w * step.xRatio);
                topMargin = (int) (step.yRatio * h + location[1]);
                break;
            // The ratios are scaled by the screen size: with a 1920 px high screen, no anchor and
            // yRatio 0.75, the top margin is 1440.
            case GuideStep.POSITION_TYPE_RELATIVE_SCREEN:
                w = ScreenUtils.getScreenWidth(context);
                h = ScreenUtils.getScreenHeight(context);

                leftMargin = (int) (location[0] + w * step.xRatio);
                topMargin = (int) (step.yRatio * h + location[1]);
                break;
        }

        // Set as a start margin, so in right-to-left layouts the offset is applied from the right
        // edge. A position type outside the three cases leaves both margins at 0.
        MarginLayoutParamsCompat.setMarginStart(layoutParams, leftMargin);
        layoutParams.topMargin = topMargin;
        img.setImageDrawable(drawable);
        img.setLayoutParams(layoutParams);
        img.setOnClickListener(step.clickListener);
        layout.addView(img);
    }


    /**
     * Placement settings for one guide image. Every setter returns the step, so calls can be
     * chained.
     */
    private class GuideStep {
        public static final int POSITION_TYPE_RELATIVE_SCREEN = 1;
        public static final int POSITION_TYPE_RELATIVE = 2;
        public static final int POSITION_TYPE_ABSOLUTE = 3;
        private float xRatio;
        private float yRatio;
        private View anchor;
        /**
         * With gravity 0, FrameLayout places the child at its top-left, so the margins count from
         * there.
         */
        private int gravity = 0;
        private int positionType = POSITION_TYPE_RELATIVE;
        private int drawableRes;
        private View.OnClickListener clickListener;

        public GuideStep setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public GuideStep setXRatio(float ratio) {
            this.xRatio = ratio;
            return this;
        }

        public GuideStep setYRatio(float ratio) {
            this.yRatio = ratio;
            return this;
        }

        public GuideStep setPositionType(int positionType) {
            this.positionType = positionType;
            return this;
        }

        public GuideStep setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public GuideStep setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public GuideStep setDrawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }
    }

    /**
     * Runs only while VersionChecker.isVersionOutdated(type) is true. Opening the dialog is posted
     * 100 ms later rather than done right away.
     */
    public static void showGuide(final Context context, View anchor, final String type) {
        //判断当前版本是否已展示过指引页
        if (VersionChecker.isVersionOutdated(type)) {
            final GuideBuilder builder = new GuideBuilder(context);

            // TOP|CENTER_HORIZONTAL centres the button horizontally, since xRatio stays 0. yRatio
            // 0.75 drops its top edge to three quarters of the screen height.
            GuideBuilder.GuideStep knowStep = builder.createStep()
                    .setPositionType(GuideStep.POSITION_TYPE_RELATIVE_SCREEN)
                    .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setDrawableRes(R.drawable.btn_know_img)
                    .setYRatio(0.75f)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
            builder.addStep(knowStep);
            // Only these two types add an image next to the anchor. It is added after the button,
            // so it is drawn above it.
            if("COMICS_CONTEST_OPERATE".equals(type) || "CARTOON_CONTEST_OPERATE".equals(type)) {
                GuideBuilder.GuideStep contestStep = builder.createStep()
                        .setAnchor(anchor)
                        .setYRatio(-0.36f)
                        .setXRatio(0.02f)
                        .setDrawableRes(R.drawable.guide_comic_detail_contest);
                builder.addStep(contestStep);
            }
            // Saving the current version name under the type happens on every dismissal, whether
            // from the button or from any other dismissal of the dialog.
            builder.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 启动或者版本发生变化时候，更新版本号，以便只启动时候显示一次
                    AppPreferences.savePreference(type, AppUtils.getPkgVersionName(context.getPackageName()));
                }
            });
            // The dialog and its anchor positions are built when the posted task runs, not at this
            // call.
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    builder.showDialog();
                }
            }, 100);
        }
    }
}
