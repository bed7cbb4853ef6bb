/*
 * Steps through a fixed set of guide images in a ViewPager, with one non-clickable radio dot per
 * image. A page change checks the dot whose id is the page position plus one. GuideAdapter creates
 * a full-size ImageView for each page. Only the last image gets a click listener, which calls
 * finishGuide.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvenia.app.iface.IActivityHelp;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BasePresenter;

/**
 * 新手引导：逐页显示引导图，圆点指示当前页；点最后一页结束引导（交给页面的finishActivity）
 */
public class NewerGuideView extends BasePresenter {

    /**
     * The length of this array sets both the number of dots and the number of pages.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.introduce_720_1, R.drawable.introduce_720_2,
            R.drawable.introduce_720_3, R.drawable.introduce_720_4};

    private ViewPager pager;
    private RadioGroup indicator;

    public NewerGuideView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newer_guide;
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findView(R.id.guide_viewpager);
        indicator = (RadioGroup) findView(R.id.guide_indicator);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            RadioButton dot = (RadioButton) inflater.inflate(R.layout.introduce_dot_radiobutton_layout, indicator, false);
            // Dot ids start at 1, so page p maps to id p + 1; for example, page 0 checks id 1 and
            // page 3 checks id 4.
            dot.setId(i + 1);
            // Dots cannot be tapped, so the checked dot changes only when the page changes.
            dot.setClickable(false);
            indicator.addView(dot);
        }
        // Checks the first dot before any page-change event has fired.
        indicator.check(1);
        pager.setAdapter(new GuideAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.check(position + 1);
            }
        });
    }

    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    /**
     * 结束引导
     */
    public void finishGuide() {
        // Does nothing when the context does not implement IActivityHelp.
        if (context instanceof IActivityHelp) {
            ((IActivityHelp) context).finishActivity();
        }
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(GUIDE_IMAGES[position]);
            // Only the last page, index 3 for four images, finishes the guide when tapped.
            if (position == GUIDE_IMAGES.length - 1) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
            }
            // The view is added to the container and also returned, so isViewFromObject can match
            // it as the page key.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
