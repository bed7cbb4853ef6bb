/*
 * The same icon-and-label "swap batch" control as SwitchGetMoreView, but inflated from its own
 * layout, with the rotation's duration set to 600 ms. startRotate spins the icon with one
 * animation loaded in the constructor, and stopRotate clears it. Only the two-argument constructor
 * exists, so the view is created from layout XML or with an explicit attribute set.
 */
package com.brinevik.cmdm.ui.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 描述: 换一批<br>
 * 包名: com.brinevik.cmdm.ui.recommend.view<br>
 */
public class SwitchGetMoreView2 extends LinearLayout {

    private Context context;
    private ImageView switchImage;
    private TextView switchText;
    private LinearLayout contentLayout;
    private Animation rotateAnimation;

    public SwitchGetMoreView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_rotate);
        // Overrides whatever duration the animation resource declares, so each run lasts 600 ms;
        // the linear interpolator keeps the speed constant.
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        initView();
    }

    private void initView() {
        // The view differs from SwitchGetMoreView only in this layout and the duration above.
        LayoutInflater.from(context).inflate(R.layout.linearlayout_remd_more2, this);

        contentLayout = (LinearLayout) findViewById(R.id.content_lilayout);
        switchImage = (ImageView) findViewById(R.id.switch_img);
        switchText = (TextView) findViewById(R.id.switch_txt);
    }

    /**
     * Returns the inner content layout rather than this view itself.
     */
    public View getContentLayout() {
        return contentLayout;
    }

    public void startRotate() {
        // Clearing first makes a call during a running spin restart it from the beginning.
        switchImage.clearAnimation();
        switchImage.startAnimation(rotateAnimation);
    }

    /**
     * Clearing the animation returns the icon to its unrotated state.
     */
    public void stopRotate() {
        switchImage.clearAnimation();
    }

    public void setSwitchTipTxt(String txt) {
        switchText.setText(txt);
    }

    public void setSwitchImag(int resId) {
        switchImage.setImageResource(resId);
    }

    public ImageView getSwitchImg() {
        return switchImage;
    }

    public TextView getSwitchTxt() {
        return switchText;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; setSwitchTxtVisibility below works
     * the same way for the label.
     */
    public void setSwitchImgVisibility(int visibility) {
        switchImage.setVisibility(visibility);
    }

    public void setSwitchTxtVisibility(int visibility) {
        switchText.setVisibility(visibility);
    }
}
