/*
 * Shows one expression package as a paged grid, using the tab strip only as a row of
 * page-indicator dots. initView reads the serialized package from the "data" argument and keeps
 * its picture list. setupPages then splits that list into pages of rowCount × columnCount pictures
 * and rounds any partial page up. The pager adapter builds one child fragment per page, giving it
 * the shared click handler and its page index. setupPages uses the views found in bindContentView,
 * so that call has to come first.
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
import com.brinevik.cmdm.entity.widget.ExpressionPackage;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;

import java.util.List;

/**
 * @Description: 表情结构MainView
 */
public class ExpressionParentFragment extends BaseLazyFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ExpressionClickHandler clickHolder;
    /**
     * Together with columnCount this sets the page size: 2 × 4 = 8 pictures per page.
     */
    protected int rowCount = 2;
    protected int columnCount = 4;
    /**
     * Set only in setupPages, where it decides the pager's page count and the number of tabs that
     * get indicator views. The page-change listener loops over the same count.
     */
    protected int pageCount;
    protected List<ExpressionPackage.ExpressionPicUrl> picList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.expression_fragment_layout;
    }

    @Override
    public void bindContentView(View view) {
        tabLayout = (TabLayout) findView(R.id.expression_tabLayout2);
        viewPager = (ViewPager) findView(R.id.expression_viewPager2);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Redraws every indicator so that only the page just selected shows the selected
                // drawable. This expects each of the pageCount tabs to already hold the ImageView
                // set in setupPages.
                for (int index = 0; index < pageCount; index++){
                    ImageView iconView = (ImageView) tabLayout.getTabAt(index).getCustomView();
                    if (index == position){
                        iconView.setImageResource(R.drawable.expression_indicator_sel);
                    } else {
                        iconView.setImageResource(R.drawable.expression_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private View createIndicatorView(int index) {
        ImageView tabView = new ImageView(getContext());
        // The pager opens on page 0, so only the first indicator starts out selected.
        if (index == 0){
            tabView.setImageResource(R.drawable.expression_indicator_sel);
        }else {
            tabView.setImageResource(R.drawable.expression_indicator);
        }
        return tabView;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        ExpressionPackage pkg = (ExpressionPackage) arguments.getSerializable("data");
        picList = pkg.getPpkgPicList();
        setupPages();
    }

    private void setupPages() {
        // Rounds up to whole pages. For example, 19 pictures give 19 / 8 = 2 with remainder 3, so
        // 3 pages. Exactly 16 pictures give 2 pages, and an empty list gives 0.
        pageCount = picList.size() / (rowCount * columnCount);
        if ( picList.size() % (rowCount * columnCount) != 0){
            pageCount++;
        }
        viewPager.setAdapter(new ExpressionPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager creates one tab per adapter page, so the tabs only exist, and can
        // only take custom views, after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int index = 0; index < pageCount; index++){
            tabLayout.getTabAt(index).setCustomView(createIndicatorView(index));
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Returns this so the call can be chained. The handler is handed to each page when the adapter
     * creates it, so it should be set before pages are built.
     */
    public ExpressionParentFragment setClickHandler(ExpressionClickHandler clickHolder) {
        this.clickHolder = clickHolder;
        return this;
    }

    private class ExpressionPagerAdapter extends FragmentPagerAdapter {
        public ExpressionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page shares the same handler instance. The page receives only its index under
            // "position", not the pictures themselves.
            Fragment fragment = new ExpressionChildFragment().setClickHandler(clickHolder);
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
}
