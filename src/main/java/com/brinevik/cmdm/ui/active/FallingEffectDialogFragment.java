/*
 * Shows a full-width dialog in which copies of one bitmap drift down the screen, then pops in a
 * center image and dismisses itself a few seconds later. onStart posts one delayed task per item
 * to the shared handler. Each task adds an ImageView and starts a randomised fall built by
 * createFallAnimation. Finished falls are counted, and once two thirds have ended, showFinalImage
 * runs animateAndAutoDismiss on the center layout. Call the setters before the dialog first
 * starts, because onStart reads the item count and the falling bitmap only once.
 */
package com.brinevik.cmdm.ui.active;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.support.v4.app.DialogFragment;

import com.brinevik.android.R;

import java.util.ArrayList;

public class FallingEffectDialogFragment extends DialogFragment {

    /**
     * Receives taps on the center image; while it is null those taps do nothing.
     */
    private OnFallingClickListener listener;
    ImageView activeImage;

    /**
     * Pixel range used both for each item's random width (1 to spreadWidth) and for its horizontal
     * start and end offsets; at 0 every item is 1 px wide and barely moves sideways.
     */
    private int spreadWidth = 0;// 漂浮范围
    /**
     * Added to the random 200 to 299 px vertical drop of each item.
     */
    private int extraOffset = 0;// 额外的偏移量，在父容器总高度外
    private Bitmap fallingBitmap;// 掉落的元素
    private Bitmap finalBitmap;// 活动背景图
    /**
     * Also sets the reveal threshold: with the default 70, the center image appears when the 46th
     * animation ends (70 * 2 / 3 in integer math).
     */
    private int itemCount = 70;// 掉落元素总数
    /**
     * Whole seconds; the item with the last index runs the full span, and the others run a random
     * 1 to durationSeconds - 1 seconds.
     */
    private int durationSeconds = 8;// 元素最长持续时间
    /**
     * Keeps showFinalImage from being called a second time by later animation ends.
     */
    private boolean shown = false;// 活动背景是否已显示
    /**
     * Only incremented while finalBitmap is set, so it stays 0 when there is nothing to reveal.
     */
    private int endedCount = 0;// 动画停止计数器
    private ImageView closeButton;
    RelativeLayout animationLayout;
    private RelativeLayout centerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the four ids looked up below; a missing one yields a null view,
        // and setting its click listener then throws.
        View view = inflater.inflate(R.layout.active_fragment_layout, container, false);
        activeImage = (ImageView) view.findViewById(R.id.imgActive);
        closeButton = (ImageView) view.findViewById(R.id.imgActiveClose);
        centerLayout = (RelativeLayout) view.findViewById(R.id.rlCenterLayout);
        animationLayout = (RelativeLayout) view.findViewById(R.id.rlAnimationSet);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Forwards the tap to the listener and leaves the dialog open.
        activeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=listener){
                    listener.onActiveImageClick();
                }
            }
        });
        animationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the animation area only reach dismiss() when there is nothing to animate or
                // reveal, or once the center image is already visible. Taps while items are still
                // falling are ignored.
                if (null==fallingBitmap || null==finalBitmap || centerLayout.isShown()) {
                    dismiss();
                }
            }
        });

        // Built here, before onStart can post any fall, because createFallAnimation picks one
        // entry at random from this list for each item.
        interpolators = new ArrayList<Interpolator>();
        interpolators.add(new AccelerateDecelerateInterpolator());
        interpolators.add(new AccelerateInterpolator());
        interpolators.add(new DecelerateInterpolator());
        interpolators.add(new LinearInterpolator());
        interpolators.add(new OvershootInterpolator());

        // Returning true for the back key consumes it, so back cannot close the dialog; other keys
        // return false and keep their default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the dialog window to the full screen width while keeping the height the window
        // already has.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);

        // onStart runs again each time the dialog comes back to the foreground; this flag keeps
        // the fall from being scheduled more than once.
        if (!started) {
            started = true;
            if (null != fallingBitmap) {
                try {
                    // Item 0 keeps this 100 to 199 ms delay. The branches below use strict
                    // comparisons, so with 70 items index 10 (70 / 7) and index 23 (70 / 3) match
                    // none of them and reuse the previous item's delay.
                    long delay = 100+(int)(Math.random() * 100);// 延时

                    for (int i = 0; i < itemCount; i++) {
                        final int index = i;
                        if (i > 0 && i<itemCount/7) {
                            delay = 100+(int)(Math.random() * 1000);// 延时
                        }else if(i > itemCount/7 && i<itemCount/3){
                            delay = 500+(int)(Math.random() * 1500);// 延时
                        }else if(i > itemCount/3 ){
                            delay = 500+(int)(Math.random() * 2500);// 延时
                        }
                        // Each item has its own random delay, so items can appear out of index
                        // order.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the item if the fragment is detached by the time the task
                                // runs, since no context is left to build the view.
                                if (null != getContext()) {
                                    ImageView iv = new ImageView(getContext());
                                    iv.setImageBitmap(fallingBitmap);
                                    // Width is 1 to spreadWidth px and height is 50 to 99 px.
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Math.random() * spreadWidth + 1),
                                            (int) (Math.random() * 50 + 50));// item初始化大小
                                    animationLayout.addView(iv, params);

                                    iv.startAnimation(createFallAnimation(index));// 启动动画
                                }
                            }
                        }, delay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a falling bitmap there is nothing to animate, so the center image, if
                // any, is revealed at once.
                showFinalImage();
            }
        }
    }

    public void setSpreadWidth(int spreadWidth) {
        this.spreadWidth = spreadWidth;
    }

    public void setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
    }

    public void setListener(OnFallingClickListener listener) {
        this.listener = listener;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setFallingBitmap(Bitmap fallingBitmap) {
        this.fallingBitmap = fallingBitmap;
    }

    public void setFinalBitmap(Bitmap finalBitmap) {
        this.finalBitmap = finalBitmap;
    }

    /**
     * Combines a fade, a rotation, a fixed scale and a drop into one set with a single randomly
     * chosen interpolator; index only decides whether this item gets the full duration, and the
     * set's listener counts ends to trigger the reveal.
     */
    private AnimationSet createFallAnimation(final int index) {
        // 渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);

        // 旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation((float) (Math.random() * 360), (float) (Math.random() * 360), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The value is 0.8 to 1.3. From and to are equal, so the item keeps this constant scale
        // around its top-left corner for the whole fall.
        float scale = (float) (Math.random() * 0.5 + 0.8);// 缩放量

        // 缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, scale, scale, scale);

        // The translation below uses absolute pixel deltas: x moves from 1..spreadWidth to a value
        // in -spreadWidth/2..spreadWidth/2, and y moves from 0..19 down to 200..299 plus
        // extraOffset.
        int startWidth = (int) (Math.random() * spreadWidth + 1);// 起始x

        int startHeight = (int) (Math.random() * 20);// 起始y

        // 移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(startWidth, (int) (Math.random() * spreadWidth - spreadWidth / 2), startHeight, (int) (200 + Math.random() * 100) + extraOffset);

        // 组合
        AnimationSet set = new AnimationSet(true);
        // The set was created with shareInterpolator true, so this interpolator applies to all
        // four child animations.
        set.setInterpolator(interpolators.get((int) (Math.random() * interpolators.size())));// 设置插值器
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(rotateAnimation);
        set.addAnimation(translateAnimation);
        // Keeps each item at its final position, rotation and alpha after it ends, instead of
        // snapping back.
        set.setFillAfter(true);

        if (index == itemCount - 1) { // 最后一个动画，使用完整持续时间
            set.setDuration(durationSeconds * 1000);// 持续时间
        } else {
            // Example with durationSeconds 8: (int)(1 + r * 7) for r in [0,1) lies between 1 and
            // 7, so these items run 1000 to 7000 ms, while the last one runs 8000 ms.
            set.setDuration(((int) (1 + Math.random() * (durationSeconds - 1))) * 1000);// 持续时间
        }
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != finalBitmap) {
                    endedCount++;
                    // Equality fires the reveal exactly once, at the threshold count. With
                    // itemCount 1 the threshold is 0 and counting never reaches it; with 2 it is
                    // 1.
                    if (endedCount == itemCount * 2 / 3 &&!shown) {
                        shown = true;
                        showFinalImage();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return set;
    }

    Handler handler = new Handler();
    private ArrayList<Interpolator> interpolators;

    private boolean started = false;
    /**
     * Without finalBitmap nothing is revealed and no delayed dismiss() is scheduled.
     */
    private void showFinalImage() {// 显示活动背景图
        if (null != finalBitmap) {
            activeImage.setImageBitmap(finalBitmap);
            animateAndAutoDismiss(centerLayout);
        }
    }

    /**
     * Drives an 800 ms bounce from 0 to 1.3, copies each value into the view's alpha and both
     * scales, and schedules dismiss() once the bounce finishes.
     */
    public void animateAndAutoDismiss(final View view){
        ObjectAnimator rotateyAnim = ObjectAnimator.ofFloat(view,"rotateyAnimRun",0f,1.3f).setDuration(800);
        rotateyAnim.setInterpolator(new BounceInterpolator());
        rotateyAnim.start();
        rotateyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(cVal);
                // The view ends the bounce at 1.3 times its laid-out size.
                view.setScaleX(cVal);
                view.setScaleY(cVal);
                // Set on every frame, so a hidden center layout becomes visible with the first
                // update; centerLayout.isShown() in the tap handler then lets a tap on the
                // animation area dismiss.
                view.setVisibility(View.VISIBLE);
            }
        });
        rotateyAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // dismiss() runs 3000 ms after the pop-in ends. Any exception it throws is only printed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
