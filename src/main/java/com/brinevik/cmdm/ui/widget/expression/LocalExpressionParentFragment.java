/*
 * Builds a tabbed pager of expression pages from the EmojiUtils tables, where each tab shows an
 * indicator image marking the current page. initView fills items from the parallel name and
 * resource arrays, then setupPages derives the page count and attaches the adapter and the tab
 * views. setupPages relies on the views that bindContentView looks up. The adapter creates one
 * LocalExpressionChildFragment per page, passing the page index as the "position" argument along
 * with the click handler. initData then swaps indicator images whenever the selected page changes.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalExpressionParentFragment extends BaseLazyFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Together with rows this gives the page size: 2 × 4 = 8 items per page.
     */
    protected int columns = 2;

    protected int rows = 4;// viewpager每列行数

    protected List<ExpressionInfo> items;

    protected int pageCount;

    @Override
    protected int getContentLayoutId() {
        return R.layout.expression_fragment_layout;
    }

    @Override
    public void bindContentView(View contentView) {
        tabLayout = (TabLayout) findView(R.id.expression_tabLayout2);
        viewPager = (ViewPager) findView(R.id.expression_viewPager2);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        // The loop length comes from modeResIds, so emojiNames must be at least as long.
        for (int i = 0; i < EmojiUtils.modeResIds.length; i++) {
            ExpressionInfo info = new ExpressionInfo();
            info.name = EmojiUtils.emojiNames[i];
            info.resId = EmojiUtils.modeResIds[i];
            items.add(info);
        }
        setupPages();
    }

    private void setupPages() {
        // This is ceiling division. For example, 20 items give 20 / 8 = 2 with remainder 4, so 3
        // pages. With no items, pageCount stays 0.
        pageCount = items.size() / (columns * rows);
        if (items.size() % (columns * rows) != 0) {
            pageCount++;
        }
        viewPager.setAdapter(new ExpressionPagerAdapter(getChildFragmentManager()));
        // This creates one tab per adapter page, so getTabAt(i) exists for every i below
        // pageCount.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pageCount; i++) {
            tabLayout.getTabAt(i).setCustomView(createIndicatorView(i));
        }

    }

    private View createIndicatorView(int position) {
        ImageView imageView = new ImageView(getContext());
        // The pager opens on page 0, so only that tab starts with the selected drawable.
        if (position == 0) {
            imageView.setImageResource(R.drawable.expression_indicator_sel);

        } else
            imageView.setImageResource(R.drawable.expression_indicator);
        return imageView;
    }

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is repainted on each selection, so exactly one tab shows the selected
                // image.
                for (int i = 0; i < pageCount; i++) {
                    // The cast holds because every tab's custom view comes from createIndicatorView as an
                    // ImageView.
                    ImageView tabAt = (ImageView) tabLayout.getTabAt(i).getCustomView();
                    if (i == position) {
                        tabAt.setImageResource(R.drawable.expression_indicator_sel);

                    } else
                        tabAt.setImageResource(R.drawable.expression_indicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    protected class ExpressionInfo {
        protected int resId;
        protected String name;
    }


    /**
     * viewpager适配器
     */
    private class ExpressionPagerAdapter extends FragmentPagerAdapter {

        public ExpressionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the handler held at the moment the page is built, so pages
            // created before setClickHandler get null.
            Fragment fragment = new LocalExpressionChildFragment().setClickHandler(expression);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }
private ExpressionClickHandler expression;


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LocalExpressionParentFragment setClickHandler(ExpressionClickHandler expression) {
        this.expression = expression;
        return this;
    }
}
