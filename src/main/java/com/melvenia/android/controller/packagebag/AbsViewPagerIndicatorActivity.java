/*
 * Hosts a set of fragments in a swipeable pager with a tab indicator; subclasses supply the page
 * nodes and their fragments through createFragmentNodes and buildFragments. initAfterView builds
 * both lists, wires them into the adapter, pager and indicator, then selects the first node whose
 * isDefault() is true. On a page change the old fragment is told it is unselected, the new one
 * that it is selected, and the new node's action id is dispatched. If the default fragment is not
 * resumed yet, selecting it is retried on the handler every 100 ms, and onDestroy cancels that
 * retry.
 */
package com.melvenia.android.controller.packagebag;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.app.view.viewpagerindicator.TabPageIndicator;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BaseViewPager;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public abstract class AbsViewPagerIndicatorActivity extends
        BaseFragmentActivity {
    /**
     * Index-aligned with fragmentNodes: pager position i maps to fragments.get(i) and
     * fragmentNodes.get(i).
     */
    private ArrayList<BaseFragement> fragments;

    private BaseViewPager viewPager;

    private TabPageIndicator indicator;

    private CommonFragementPagerAdapter pagerAdapter;


    private FragmentManager fragmentManager;

    private Handler handler = new Handler();
    private int fragmentCount = 0;
    /**
     * Page last selected, so onPageSelected can unselect it before selecting the new one; starts
     * at 0.
     */
    private int currentIndex = 0;
    private int defaultIndex = 0;

    private ArrayList<FragmentNode> fragmentNodes;


    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        // create fragment
        fragmentManager = getSupportFragmentManager();
        fragmentNodes = createFragmentNodes(null);
        fragments = buildFragments(fragmentNodes, null);
        fragmentCount = fragments.size();
        pagerAdapter = new CommonFragementPagerAdapter(fragmentManager,
                fragments, fragmentNodes);
        viewPager = (BaseViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page's fragment attached while others are
        // shown, so off-screen tabs keep their loaded state.
        viewPager.setOffscreenPageLimit(fragmentCount);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // With a single page the tab strip is hidden, since there is nothing to switch to.
        indicator.setVisibility(fragmentCount == 1 ? View.GONE
                : View.VISIBLE);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                fragments.get(currentIndex).onFragmentUnSelected();
                fragments.get(position).onFragmentSelected();
                dispatchAction(fragmentNodes.get(position).getActionId(),
                        fragments.get(position));
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        for (int i = 0; i < fragmentCount; i++) {
            if (fragmentNodes.get(i).isDefault()) {
                indicator.setCurrentItem(i);
                // If the default fragment is already resumed it is selected at once; otherwise its
                // index is stored and selectRunnable keeps checking.
                if (fragments.get(i).isResumed()) {
                    fragments.get(i).onFragmentSelected();
                    dispatchAction(
                            fragmentNodes
                                    .get(i).getActionId(),
                            null);
                } else {
                    defaultIndex = i;
                    handler.postDelayed(selectRunnable, 100);
                }
                break;
            }
        }

    }

    // 等待默认 fragment 进入 resumed 状态后再选中它
    private Runnable selectRunnable = new Runnable() {

        @Override
        public void run() {
            if (fragments.get(defaultIndex).isResumed()) {
                fragments.get(defaultIndex).onFragmentSelected();
                dispatchAction(fragmentNodes.get(defaultIndex).getActionId(),
                        fragments.get(defaultIndex));
            } else {
                // Re-posts itself every 100 ms for as long as the default fragment is not resumed.
                handler.postDelayed(selectRunnable, 100);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Dropping the queued runnable stops the retry loop from reaching the fragments after the
        // activity is destroyed.
        handler.removeCallbacks(selectRunnable);
        super.onDestroy();
    }

    /**
     * 获取 viewpager
     */
    public BaseViewPager initPresenter() {
        return viewPager;
    }

}
