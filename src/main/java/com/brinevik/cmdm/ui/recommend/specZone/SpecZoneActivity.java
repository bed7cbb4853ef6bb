/*
 * Screen for one special zone, with specZoneId and its title taken from the launching intent's
 * extras. onPrepare reads the extras, initContent wires the tab indicator and ViewPager through
 * IndicatorPagerController, and onViewsReady fetches the zone header. A non-empty header tab list
 * supplies the tab titles and the pager adapter. That adapter gives each tab with opus type 2 or 4
 * a ChannelSpecZoneFragment carrying the zone id and that type. An empty header shows the no-data
 * state, and an error shows the failure state, whose reload fetches the header again.
 */
package com.brinevik.cmdm.ui.recommend.specZone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.specZone.ZoneHeaderInfo;
import com.brinevik.cmdm.entity.recommend.specZone.ZoneTabInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.adapter.TabTitleAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.component.uikit.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinevik.component.uikit.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 专区推荐页面
 */
public class SpecZoneActivity extends BaseFragmentActivity {

    /**
     * Set from the header result; getFragmentForPage reads it by page position, so it must be
     * assigned before initPager.
     */
    private List<ZoneTabInfo> tabs;
    /**
     * Titles in the same order as tabs, so title i labels tab i.
     */
    private String[] tabTitles;
    private IndicatorPagerController viewPagerHelper;
    private ScrollIndicatorView tabIndicator;
    private ViewPager viewPager;
    private LinearLayout topBar;
    /**
     * Filled from the header tabs and then copied into tabTitles.
     */
    private List<String> titles = new ArrayList<>();
    private int specZoneId;
    private String specZoneName;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing, and that value is sent to getSpecZoneHeader and
        // to each page fragment.
        specZoneId = getIntent().getIntExtra("specZoneId", 0);
        specZoneName = getIntent().getStringExtra("specZoneName");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_spec_zone;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(specZoneName);
        getTopBarLayout().setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_f9f9f9));
        topBar = (LinearLayout) findViewById(R.id.top_bar_lilayout);
        tabIndicator = (ScrollIndicatorView) findViewById(R.id.tabs);
        tabIndicator.setSplitAuto(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The controller links the indicator and the pager; initPager later gives it the adapter.
        viewPagerHelper = new IndicatorPagerController(tabIndicator, viewPager);
        // The selection bar is 2dp thick, converted to pixels for this device.
        tabIndicator.setScrollBar(new ColorBar(activity, activity.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc),
                DensityUtils.dp2px(activity, 2.0F)));
    }

    @Override
    public void onLoadData() {
    }

    @Override
    public void onViewsReady() {
        loadZoneHeader();
    }

    private void loadZoneHeader() {
        showProgress2();
        ApiServiceManager.create(RecmdApiService.class)
                .getSpecZoneHeader(specZoneId)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o,int ext) {
                        ResponseBean<ZoneHeaderInfo> r = (ResponseBean<ZoneHeaderInfo>) o;
                        onResult(r,ext);
                    }

                    @Override
                    protected void onError(AppException e, int ext, int requestType) {
                        showFailure(e);
                    }

                    protected void onResult(ResponseBean<ZoneHeaderInfo> r, int ext) {
                        ZoneHeaderInfo header = r.getResult();
                        // A null header, a null tab list or an empty tab list all lead to the
                        // no-data state.
                        if (header != null && header.getTabs() != null && header.getTabs().size() > 0) {
                            tabs = header.getTabs();
                            // A limit equal to the tab count keeps every page alive once it has
                            // been created, so swiping does not destroy pages.
                            viewPager.setOffscreenPageLimit(tabs.size());
                            // With a single tab the top bar layout is hidden.
                            if (tabs.size() < 2) {
                                topBar.setVisibility(View.GONE);
                            }
                            for (ZoneTabInfo item : tabs) {
                                titles.add(item.getTabTitle());
                            }
                            tabTitles = titles.toArray(new String[titles.size()]);
                            // Called only after tabs and tabTitles are set, because the adapter
                            // reads both.
                            initPager();
                            showContent();
                        } else {
                            showNoData();
                        }
                    }
                });
    }

    private void initPager() {
        // The adapter builds a tab view for each title from tab_top_spec_zone and creates the page
        // fragments through fragmentManager.
        viewPagerHelper.setAdapter(new TabTitleAdapter(activity, tabTitles, R.layout.tab_top_spec_zone, fragmentManager) {
            @Override
            public Fragment getFragmentForPage(int position) {
                LazyFragment fragment = null;
                Bundle args = new Bundle();
                // Types 2 and 4 build the same fragment and differ only in the opusType argument,
                // which picks its row layout and detail screen.
                switch (tabs.get(position).getOpusType()) {
                    case 2:
                        fragment = new ChannelSpecZoneFragment();
                        args.putInt("specZoneId", specZoneId);
                        args.putInt("opusType", 2);
                        fragment.setArguments(args);
                        break;
                    case 4:
                        fragment = new ChannelSpecZoneFragment();
                        args.putInt("specZoneId", specZoneId);
                        args.putInt("opusType", 4);
                        fragment.setArguments(args);
                        break;
                }
                return fragment;
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadZoneHeader();
            }
        };
    }
}
