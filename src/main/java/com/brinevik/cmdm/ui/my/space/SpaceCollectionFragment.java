/*
 * Hosts one user's comic and animation collection lists as two pages of a swipeable SViewPager,
 * with a RadioGroup as the tab bar and four TextView underlines. The userId taken from the
 * arguments set by newInstance is copied into each child page's arguments when the pager creates
 * it. Page swipes, radio checks and underline taps are kept in step: a page change checks the
 * matching radio, a check shows that tab's two underlines and moves the pager, and an underline
 * tap checks its radio.
 */
package com.brinevik.cmdm.ui.my.space;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;

/**
 * @ClassName: 我的空间-收藏
 */

public class SpaceCollectionFragment extends BaseLazyFragment {
    RadioGroup menuGroup;
    RadioButton cartoonRadio;
    RadioButton animationRadio;
    TextView tabLine0;
    TextView tabLine1;
    TextView tabLine2;
    TextView tabLine3;
    SViewPager viewPager;
    /**
     * Its length sets the page count, so an extra title adds a page that getItem fills with the
     * default comic list.
     */
    String[] titles = new String[]{"漫画", "动画"};

    String userId;

    public SpaceCollectionFragment() {
    }

    /**
     * Stores userId under "userId", the key that bindContentView reads back.
     */
    public static SpaceCollectionFragment newInstance(String userId) {
        SpaceCollectionFragment fragment = new SpaceCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_collection;
    }

    @Override
    public void bindContentView(View view) {
        if (getArguments() != null) {
            // userId has to be set before the adapter is attached, because getItem copies this
            // field into each child's arguments.
            userId = getArguments().getString("userId");
        }
        System.out.println(userId + "=====userId");
        menuGroup = (RadioGroup) findView(R.id.space_collect_menu_id);
        cartoonRadio = (RadioButton) findView(R.id.space_collect_cartoon_id);
        animationRadio = (RadioButton) findView(R.id.space_collect_animation_id);
        tabLine0 = (TextView) findView(R.id.line_0);
        tabLine1 = (TextView) findView(R.id.line_1);
        tabLine2 = (TextView) findView(R.id.line_2);
        tabLine3 = (TextView) findView(R.id.line_3);

        viewPager = (SViewPager) findView(R.id.space_viewPager);
        viewPager.setCanScroll(true);
        // A limit of 2 covers both pages, so the pager keeps both children's views while switching
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SpaceCollectionPagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that initial call does not reach it.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Until these listeners are attached, checking a radio does not move the pager and
        // underline taps do nothing.
        menuGroup.setOnCheckedChangeListener(checkChangeListener);

        tabLine0.setOnClickListener(tabClickListener);
        tabLine1.setOnClickListener(tabClickListener);
        tabLine2.setOnClickListener(tabClickListener);
        tabLine3.setOnClickListener(tabClickListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Checking a radio fires checkChangeListener, which calls setCurrentItem with the page
            // that is already selected. ViewPager does not report an unchanged selection, so the
            // round trip stops there.
            if (i == 0) {
                cartoonRadio.setChecked(true);
            } else if (i == 1) {
                animationRadio.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Underlines 0 and 1 belong to the comic tab and 2 and 3 to the animation tab. A tap
            // only checks the radio and leaves the pager move to checkChangeListener.
            switch (v.getId()) {
                case R.id.line_0:
                    cartoonRadio.setChecked(true);
                    break;
                case R.id.line_1:
                    cartoonRadio.setChecked(true);
                    break;
                case R.id.line_2:
                    animationRadio.setChecked(true);
                    break;
                case R.id.line_3:
                    animationRadio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    };

    RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Each tab shows its own pair of underlines and hides the other pair with INVISIBLE,
            // which keeps their layout space.
            switch (i) {
                case R.id.space_collect_cartoon_id:
                    tabLine0.setVisibility(View.VISIBLE);
                    tabLine1.setVisibility(View.VISIBLE);
                    tabLine2.setVisibility(View.INVISIBLE);
                    tabLine3.setVisibility(View.INVISIBLE);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.space_collect_animation_id:
                    tabLine0.setVisibility(View.INVISIBLE);
                    tabLine1.setVisibility(View.INVISIBLE);
                    tabLine2.setVisibility(View.VISIBLE);
                    tabLine3.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    private class SpaceCollectionPagerAdapter extends FragmentPagerAdapter {

        public SpaceCollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call. FragmentPagerAdapter calls getItem only when its
            // fragment manager has no fragment for that position yet.
            LazyFragment lf = null;
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            switch (position) {
                case 0:
                    lf = new SpaceCartooFragment();
                    break;
                case 1:
                    lf = new SpaceAnimationFragment();
                    break;
                // Positions other than 0 and 1 fall back to the comic list.
                default:
                    lf = new SpaceCartooFragment();
                    break;
            }
            lf.setArguments(bundle);
            return lf;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any non-negative position inside the titles array, for example
            // position 3 maps to index 1.
            return titles[position % titles.length];
        }
    }
}
