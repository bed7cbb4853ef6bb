/*
 * Shows a four-page image guide in a ViewPager, with a row of radio-button dots, and leaves it
 * through closeGuide. initContent binds the views. onViewsReady then builds a GuidePagerAdapter
 * from four drawables, installs a tap handler that advances a page or closes the guide, and adds
 * one dot per image. onPageSelected keeps the checked dot in step with the current page and hides
 * the dots on the last page. pagerAdapter is only assigned in onViewsReady, so onPageSelected
 * depends on that having run before any page change.
 */
package com.brinevik.cmdm.ui.init;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.init.adapter.GuidePagerAdapter;
import com.brinevik.cmdm.ui.main.MainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 类描述：新手引导页 使用 viewpager
 */
public class NewerGuideActivity extends BaseFragmentActivity {

    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicator)
    RadioGroup mRadioGroup;

    private GuidePagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_newer_guide;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTopBarVisible(false);
        // 设置预加载的页面数
        mViewPager.setOffscreenPageLimit(4);
    }

    /**
     * With four pages, position 3 hides the dots, and positions 0 to 2 check the dot whose id
     * equals the position.
     */
    @OnPageChange(R.id.guide_viewpager)
    void onPageSelected(int position) {
        if (position == pagerAdapter.getCount() - 1) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
            // This works because addIndicatorDots gives dot i the view id i.
            mRadioGroup.check(position);
        }
    }




    @Override
    public void onViewsReady(){
        List<Integer> introduces = Arrays.asList(R.drawable.introduce_720_1, R.drawable.introduce_720_2,
                R.drawable.introduce_720_3, R.drawable.introduce_720_4);
        // The adapter gets the same list that later sizes the dots, so the page count and dot
        // count always match.
        pagerAdapter= new GuidePagerAdapter(this,introduces);
        pagerAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap on any page but the last moves one page forward. On the last page it
                // leaves the guide through closeGuide.
                if (position < pagerAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                } else {
                    closeGuide();
                }
            }
        });

        // The pager needs the adapter set before it shows pages; the dots are added afterwards,
        // and initially page 0 and dot 0 line up.
        mViewPager.setAdapter(pagerAdapter);

        addIndicatorDots(introduces);
    }


    /**
     * 方法描述：添加引导页指示点
     */
    private void addIndicatorDots(List<Integer> introduces) {
        for (int i = 0; i < introduces.size(); i++) {
            // The view is inflated with the group as parent but not attached, so the button keeps
            // its layout params; addView then attaches it once.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.introduce_dot_radiobutton_layout, mRadioGroup, false);
            radioButton.setId(i);
            // The dots only reflect the pager position; a tap on a dot does not change the page.
            radioButton.setClickable(false);
            mRadioGroup.addView(radioButton);
        }
        // 默认选中第一个点
        mRadioGroup.check(0);
    }


    @Override
    public void onBackPressed() {
            // Back never falls through to the default handling; it always goes through closeGuide.
            closeGuide();
    }

    /**
     * An "init" string extra on the launching intent marks an entry that should continue to
     * MainActivity; without it the guide only finishes.
     */
    public void closeGuide() {
        if (getIntent().getStringExtra("init") != null){
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
