/*
 * Hosts a three-page bookshelf pager (collection, history and download pages) and keeps a shared
 * header in step with whichever page is shown. The header has a filter button that switches a
 * persisted opus type between 2 and 4, edit and cancel buttons that toggle a selection mode
 * announced over EventBus, and a red dot. bindContentView builds the views and the pager, initData
 * then wires every listener, and initView later re-syncs the filter icon and asks the user-center
 * service for part states. Those replies set a comic flag and an animation flag, which
 * refreshRedPoints turns into the header dot, the first tab's dot and the main activity's tip.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.UserCenterApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.usercenter.BarStateBean;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event2.EditModeEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.guide.GuidePopup;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.widget.TabView;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.VersionChecker;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.core.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookshelfFragment extends BaseLazyFragment {
    private ImageView filterButton;
    private ImageView redPoint;
    public ImageView editButton;
    public TextView cancelButton;
    private TabLayout tabLayout;
    public SViewPager viewPager;
    private BookshelfPagerAdapter pagerAdapter;
    /**
     * Labels for the three pages in pager order. The adapter takes its page count from this
     * array's length, and bindContentView gives a custom view to exactly tabs 0 to 2.
     */
    private String[] tabTitles = new String[]{"收藏", "历史", "下载"};
    /**
     * True while the header shows cancel instead of edit. toggleEditMode flips it and broadcasts
     * the new value, while onPageSelected and initView force it back to false.
     */
    public boolean editMode = false;

    /**
     * Bottom margin, in dp, given to the history page's refresh layout whenever its login layout
     * is visible, so the list does not run under that layout.
     */
    public final int defaultMarginDp = 50;

    /**
     * Value 2 goes with the comic icon, the comic flag and part flag 512; any other value goes
     * with the animation icon, and only 4 can show the animation dot. It is read from preferences
     * here and read again in bindContentView.
     */
    public int opusType = AppPreferences.getBookshelfOpusType();
    /**
     * Set from a reply whose partFlg is 511; the header dot shows it only while opusType is 4 and
     * the collection page is current.
     */
    private boolean animationRedPoint = false;
    /**
     * Set from a reply whose partFlg is 512; the header dot shows it only while opusType is 2 and
     * the collection page is current.
     */
    private boolean comicRedPoint = false;

    @Override
    public boolean isPreloadEnabled() {
        // While edit mode is on, this call also leaves it (cancel hidden, edit shown, false
        // posted) and answers true without asking the base class; otherwise the base class
        // decides.
        if (editMode) {
            toggleEditMode();
            return true;
        } else {
            return super.isPreloadEnabled();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bookshelf_layout;
    }

    @Override
    public void initView() {
        // filterButton is assigned only in bindContentView, so a call made before the views exist
        // does nothing.
        if (filterButton == null) {
            return;
        }

        // Only the flag is reset here; the edit and cancel buttons keep their visibility and no
        // EditModeEvent is posted.
        editMode = false;
        if (viewPager != null) {
            // On the collection page only the part matching the current type is fetched, e.g.
            // opusType 2 fetches 512 alone. On other pages both parts are fetched, because the
            // first tab's dot depends on either flag. Nothing is fetched while logged out.
            if (viewPager.getCurrentItem() == 0) {
                if (opusType == 2) {
                    filterButton.setImageResource(R.drawable.selector_bookshelf_opus_comic);
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                        queryPartState(512);
                    }
                } else {
                    filterButton.setImageResource(R.drawable.selector_bookshelf_opus_animaition);
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                        queryPartState(511);
                    }
                }
            } else {
                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                    queryPartState(511);
                    queryPartState(512);
                }
            }
        }
    }

    /**
     * 实现filterButton状态
     */

    private void toggleOpusType() {
        // Value 2 becomes 4 and every other value becomes 2, so a stored value that is neither is
        // normalised on the first tap.
        if (opusType == 2) {// 动画
            opusType = 4;
            // The icon is changed only while the fragment is attached, but the type and the stored
            // preference change either way.
            if (isAdded()) {
                filterButton.setImageResource(R.drawable.selector_bookshelf_opus_animaition);
            }
        } else {// 漫画
            opusType = 2;
            if (isAdded()) {
                filterButton.setImageResource(R.drawable.selector_bookshelf_opus_comic);
            }
        }
        // Persisting the choice means a new instance starts from the last chosen type.
        AppPreferences.setBookshelfOpusType(opusType);
    }

    @Override
    public void bindContentView(View view) {
        // This registration is matched by the unregister in onDestroy, and onLogoutEvent depends
        // on it.
        EventBus.getDefault().register(this);
        opusType = AppPreferences.getBookshelfOpusType();
        filterButton = (ImageView) findViewById(R.id.bookshelf_filter);
        redPoint = (ImageView) findViewById(R.id.bookshelf_redPoint);
        editButton = (ImageView) findViewById(R.id.bookshelf_edit);
        cancelButton = (TextView) findViewById(R.id.bookshelf_cancel);
        tabLayout = (TabLayout) findViewById(R.id.bookshelf_tabLayout);
        viewPager = (SViewPager) findViewById(R.id.bookshelf_viewPager);

        viewPager.setCanScroll(true);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new BookshelfPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the two hidden pages alive beside the shown one. Their views then
        // stay attached to the pager, so the findViewById lookups on viewPager elsewhere can reach
        // them.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom tab views
        // have to be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
        // Each tab starts with no dot. refreshRedPoints later switches tab 0's dot through the
        // TabView stored here.
        tabLayout.getTabAt(0).setCustomView(createTabView(tabTitles[0], false, 0));
        tabLayout.getTabAt(1).setCustomView(createTabView(tabTitles[1], false, 1));
        tabLayout.getTabAt(2).setCustomView(createTabView(tabTitles[2], false, 2));

        // The guide popup appears only while the version checker reports this key as outdated.
        if (VersionChecker.isVersionOutdated("BOOKSHELF_OPUSTYPE")) {
            GuidePopup.show(getActivity(), "BOOKSHELF_OPUSTYPE");
        }
    }

    @Override
    public void initData() {
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each page the filter flips the opus type and reloads that page. Collection
                // and history are skipped while their getLoadState() returns 1, and a page that is
                // not yet in the adapter's map is skipped entirely.
                switch (viewPager.getCurrentItem()) {
                    case 0:// 收藏
                        CollectionFragment collectionFragment = (CollectionFragment) ((BookshelfPagerAdapter) viewPager.getAdapter()).fragments.get(0);
                        if (collectionFragment != null && collectionFragment.getLoadState() != 1) {
                            toggleOpusType();
                            ((CollectionFragment) ((BookshelfPagerAdapter) viewPager.getAdapter()).fragments
                                    .get(0)).refreshList();
                            // Clears the flag of the type just left. Example: going from 4 with
                            // the animation flag set to 2 clears animationRedPoint, so
                            // refreshRedPoints then shows the dot only if comicRedPoint is set.
                            if (opusType == 2){
                                animationRedPoint = false;
                            }
                            else{
                                comicRedPoint = false;
                            }
                            refreshRedPoints();
                        }
                        break;
                    case 1:// 历史
                        HistoryFragment historyFragment = (HistoryFragment) ((BookshelfPagerAdapter) viewPager.getAdapter()).fragments.get(1);
                        if (historyFragment != null && historyFragment.getLoadState() != 1) {
                            toggleOpusType();
                            historyFragment.refresh();
                        }
                        break;
                    case 2:// 下载
                        DownloadFragment downloadFragment = (DownloadFragment) ((BookshelfPagerAdapter) viewPager.getAdapter()).fragments.get(2);
                        if (downloadFragment != null ) {
                            toggleOpusType();
                            downloadFragment.initView();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Edit and cancel share one listener, so either button just flips the mode; which of the
        // two is visible shows the current state.
        View.OnClickListener editOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        };
        editButton.setOnClickListener(editOnClick);
        cancelButton.setOnClickListener(editOnClick);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换viewPager时需要将编辑状态置为false
                editMode = false;
                // Pages that listen for EditModeEvent leave selection mode; the header buttons are
                // set per page below.
                EventBus.getDefault().post(new EditModeEvent(false));
                if (position == 1) {// 历史

                    HistoryFragment historyFragment = (HistoryFragment) pagerAdapter.
                            fragments.get(1);
                    if (historyFragment != null) {
                        historyFragment.bindClickListeners();
                        // If the history page was loaded for a different opus type it reloads.
                        // Otherwise only its login layout, its bottom margin and the header
                        // buttons are brought into line with the current state.
                        if (historyFragment.channelId != opusType) {
                            historyFragment.refresh();
                        } else {
                            // viewPager.findViewById searches every attached page, so this finds
                            // the history page's layout even though the search starts at the
                            // pager.
                            MaterialRefreshLayout materialRefreshLayout = (MaterialRefreshLayout) viewPager.findViewById(R.id.history_materialRefreshLayout);
                            if (materialRefreshLayout != null) {
                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) materialRefreshLayout.getLayoutParams();

                                if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                                    // The login layout and margin are changed only when the
                                    // layout's visibility is wrong for the login state. Logged
                                    // out, the defaultMarginDp bottom margin is converted to
                                    // pixels and applied.
                                    if (viewPager.findViewById(R.id.history_loginLayout).getVisibility() == View.VISIBLE) {
                                        viewPager.findViewById(R.id.history_loginLayout).setVisibility(View.GONE);
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        materialRefreshLayout.setLayoutParams(layoutParams);
                                    }
                                } else {
                                    if (viewPager.findViewById(R.id.history_loginLayout).getVisibility() == View.GONE) {
                                        viewPager.findViewById(R.id.history_loginLayout).setVisibility(View.VISIBLE);
                                        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), defaultMarginDp));
                                        materialRefreshLayout.setLayoutParams(layoutParams);
                                    }
                                }
                                if (historyFragment.adapter != null) {
                                    int count = historyFragment.getTotalCount();
                                    // Edit is offered only when the history list has items. Cancel
                                    // is always hidden, since edit mode was just cleared.
                                    if (count == 0) {
                                        editButton.setVisibility(View.GONE);
                                        cancelButton.setVisibility(View.GONE);
                                    } else {
                                        editButton.setVisibility(View.VISIBLE);
                                        cancelButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                    }
                } else if (position == 2) {// 下载
                    DownloadFragment downloadFragment = (DownloadFragment) pagerAdapter.
                            fragments.get(2);
                    if (downloadFragment != null) {
                        downloadFragment.bindActionListeners();
                        // Same rule as the history page, keyed on the download page's channelId:
                        // reload on a type mismatch, otherwise only set the header buttons from
                        // the adapter's item count.
                        if (downloadFragment.channelId != opusType) {
                            downloadFragment.initView();
                        } else {
                            ListView listView = (ListView) viewPager.findViewById(R.id.download_listView);
                            if (listView != null) {
                                DownloadFragment.DownloadAdapter adapter = (DownloadFragment.DownloadAdapter) listView.getAdapter();
                                if (adapter != null) {
                                    if (adapter.getCount() == 0) {
                                        editButton.setVisibility(View.GONE);
                                        cancelButton.setVisibility(View.GONE);
                                    } else {
                                        editButton.setVisibility(View.VISIBLE);
                                        cancelButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                } else if (position == 0) {// 收藏
                    CollectionFragment collectionFragment = (CollectionFragment) pagerAdapter.
                            fragments.get(0);
                    if (collectionFragment != null) {
                        // Entering the collection page clears the flag of the type that is not
                        // selected, so only the selected type's dot can survive refreshRedPoints.
                        if (opusType == 2){
                            animationRedPoint = false;
                        }
                        else{
                            comicRedPoint = false;
                        }
                        collectionFragment.setClickListeners();
                        // The collection page keeps its own opusType, and it reloads only when
                        // that differs from the header's type.
                        if (collectionFragment.opusType != opusType) {
                            collectionFragment.refreshList();
                        } else {
                            GridView gridView = (GridView) viewPager.findViewById(R.id.collection_gridView);
                            if (gridView != null) {
                                CollectionFragment.CollectionAdapter adapter = (CollectionFragment.CollectionAdapter) gridView.getAdapter();
                                if (adapter != null) {
                                    if (adapter.getCount() == 0) {
                                        editButton.setVisibility(View.GONE);
                                        cancelButton.setVisibility(View.GONE);
                                    } else {
                                        editButton.setVisibility(View.VISIBLE);
                                        cancelButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs for every selected page, because the header dot and tab 0's dot depend on
                // which page is current.
                refreshRedPoints();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once the pager settles, the two hidden pages drop any selection, so returning to
                // one of them shows nothing selected.
                if (state == SViewPager.SCROLL_STATE_IDLE){
                    if ( viewPager.getCurrentItem() == 0 ){
                        HistoryFragment historyFragment = (HistoryFragment) pagerAdapter.fragments.get(1);
                        if ( historyFragment != null ){
                            historyFragment.clearSelection();
                        }
                        DownloadFragment downloadFragment = (DownloadFragment) pagerAdapter.fragments.get(2);
                        if ( downloadFragment != null ){
                            downloadFragment.clearSelection();
                        }
                    }
                    else if ( viewPager.getCurrentItem() == 1 ){
                        CollectionFragment collect = (CollectionFragment) pagerAdapter.fragments.get(0);
                        if ( collect != null ){
                            collect.clearSelection();
                        }

                        DownloadFragment downloadFragment = (DownloadFragment) pagerAdapter.fragments.get(2);
                        if ( downloadFragment != null ){
                            downloadFragment.clearSelection();
                        }
                    }
                    else if ( viewPager.getCurrentItem() == 2 ){
                        CollectionFragment collect = (CollectionFragment) pagerAdapter.fragments.get(0);
                        if ( collect != null ){
                            collect.clearSelection();
                        }

                        HistoryFragment historyFragment = (HistoryFragment) pagerAdapter.fragments.get(1);
                        if ( historyFragment != null ){
                            historyFragment.clearSelection();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the custom view for one tab. Its red point starts from haveRedPoint and is later
     * switched through TabView.setRedPoint.
     */
    private View createTabView(String tabText, boolean haveRedPoint, int id) {
        TabView tabView = new TabView(getContext());
        tabView.setTabText(tabText);
        tabView.setRedPoint(haveRedPoint);
        tabView.setTabId(id);
        return tabView;
    }

    @Override
    protected void onDestroyViewLazy() {
        // Releases the header button references together with the view; only bindContentView
        // assigns them again.
        editButton = null;
        cancelButton = null;
        super.onDestroyViewLazy();
    }

    // Queries the part state for the given part flag (511 or 512) to decide on the red points
    private void queryPartState(int partFlag) {
        // Each reply is routed by the partFlg it carries rather than by partFlag, so each request
        // updates its own flag. Errors are ignored and leave both flags as they were.
        ApiServiceManager.create(UserCenterApiService.class).
                userPartState(partFlag).subscribe(
                        new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object object, final int requestCode) {
                                // The subscriber hands over an untyped object, which is cast to
                                // the response type this service returns.
                                onPartStateResult((ResponseBean<BarStateBean>) object,
                                        requestCode);
                            }

                            @Override
                            protected void onError(AppException ae, int errorCode,
                                                   int requestCode) {

                            }

                            protected void onPartStateResult(ResponseBean<BarStateBean> response,
                                                             int requestCode) {
                                BarStateBean barStateBean = response.getResult();

                                // A reply without a result changes no flag and triggers no
                                // refresh.
                                if (barStateBean != null) {
                                    if ( barStateBean.partFlg == 512 ){
                                        comicRedPoint = shouldShowRedPoint(barStateBean);
                                    }
                                    if ( barStateBean.partFlg == 511 ){
                                        animationRedPoint = shouldShowRedPoint(barStateBean);
                                    }
                                    refreshRedPoints();
                                }

                            }
                        }
                );
    }

    /**
     * True only when partShowModel is 1 or 2 and the bean reports a red point. Example: model 2
     * with isShowRedPoint() true gives true, model 3 with it true gives false, and a null bean
     * gives false.
     */
    private boolean shouldShowRedPoint(BarStateBean barStateBean) {
        if (barStateBean == null) {
            return false;
        }

        if ((barStateBean.partShowModel == 1 || barStateBean.partShowModel == 2) &&
                barStateBean.isShowRedPoint()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Worked example: on the collection page with opusType 2 and both flags true, the header dot
     * shows, animationRedPoint is cleared and the tip is shown. On another page with either flag
     * true, the header dot hides and tab 0 gets a dot.
     */
    private synchronized void refreshRedPoints() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {// 收藏
                if ( tabLayout != null ){
                    // On the collection page that tab's own dot is always removed, and the header
                    // dot takes its place.
                    TabView tabView = (TabView) tabLayout.getTabAt(0).getCustomView();
                    tabView.setRedPoint(false);
                }
                if ( opusType == 2 ){
                    if ( comicRedPoint ){
                        redPoint.setVisibility(View.VISIBLE);
                        // Showing one type's dot discards the other type's flag, so from then on
                        // only the shown type can keep the tip alive.
                        animationRedPoint = false;
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showBookshelfTip();
                        }
                    }
                    else{
                        redPoint.setVisibility(View.GONE);
                    }
                }
                else{
                    // An opusType that is neither 2 nor 4 shows no header dot.
                    if (opusType == 4 && animationRedPoint) {
                        redPoint.setVisibility(View.VISIBLE);
                        comicRedPoint = false;
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showBookshelfTip();
                        }
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                }
            } else {
                redPoint.setVisibility(View.GONE);
                if ( tabLayout != null ){
                    // Tab 0's dot is only switched on here. It is switched off only while the
                    // collection page is current.
                    if (animationRedPoint||comicRedPoint) {
                        TabView tabView = (TabView) tabLayout.getTabAt(0).getCustomView();
                        tabView.setRedPoint(true);
                        if ( getActivity() != null ){
                            ((MainActivity)getActivity()).showBookshelfTip();
                        }
                    }
                }
            }

            // The main activity's tip is hidden only when neither flag remains. getActivity() is
            // cast to MainActivity, so the host must be that activity.
            if (!animationRedPoint && !comicRedPoint) {
                if ( getActivity() != null ){
                    ((MainActivity)getActivity()).hideBookshelfTip();
                }
            }
        }
    }

    /**
     * Flips the mode, swaps edit and cancel, and broadcasts the new state, then resets the current
     * page's selection. If that page has no items, both buttons are hidden whatever the mode.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            editButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new EditModeEvent(true));
        } else {
            editButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);

            EventBus.getDefault().post(new EditModeEvent(false));
        }
        switch (viewPager.getCurrentItem()) {
            case 0:// 收藏
                GridView gridView = (GridView) viewPager.findViewById(R.id.collection_gridView);
                if (gridView != null) {
                    CollectionFragment.CollectionAdapter adapter = (CollectionFragment.CollectionAdapter) gridView.getAdapter();
                    if (adapter != null) {
                        CollectionFragment collectionFragment = (CollectionFragment) pagerAdapter.
                                fragments.get(0);
                        if (collectionFragment != null) {
                            // Marks a pending clear on the fragment and empties the adapter's
                            // selection map before redrawing, so items picked earlier show as
                            // unselected.
                            collectionFragment.setSelectionClearPending(true);
                        }
                        adapter.selectedMap.clear();
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            editButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 1:// 历史
                MaterialRefreshLayout materialRefreshLayout = (MaterialRefreshLayout) viewPager.
                        findViewById(R.id.history_materialRefreshLayout);
                if (materialRefreshLayout != null) {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) materialRefreshLayout.getLayoutParams();
                    // Leaving edit mode restores the login layout and its margin according to the
                    // login state. Entering it always hides the layout and drops the margin, so
                    // the list fills the space.
                    if (!editMode) {
                        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                            viewPager.findViewById(R.id.history_loginLayout).setVisibility(View.GONE);
                            layoutParams.setMargins(0, 0, 0, 0);
                        } else {
                            viewPager.findViewById(R.id.history_loginLayout).setVisibility(View.VISIBLE);
                            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), defaultMarginDp));
                        }
                    } else {
                        viewPager.findViewById(R.id.history_loginLayout).setVisibility(View.GONE);
                        layoutParams.setMargins(0, 0, 0, 0);

                    }
                    materialRefreshLayout.setLayoutParams(layoutParams);
                    HistoryFragment historyFragment = (HistoryFragment) pagerAdapter.
                            fragments.get(1);
                    if (historyFragment != null) {
                        historyFragment.setSelectionClearPending(true);
                        historyFragment.selectedOpusMap.clear();
                        if (historyFragment.adapter != null) {
                            historyFragment.adapter.notifyDataSetChanged();
                        }
                        // An empty history list hides both buttons, even right after entering edit
                        // mode.
                        int count = historyFragment.getTotalCount();
                        if (count == 0) {
                            editButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2:// 下载
                ListView listView = (ListView) viewPager.findViewById(R.id.download_listView);
                if (listView != null) {
                    DownloadFragment.DownloadAdapter adapter = (DownloadFragment.DownloadAdapter) listView.getAdapter();
                    if (adapter != null) {
                        DownloadFragment downloadFragment = (DownloadFragment) pagerAdapter.
                                fragments.get(2);
                        if (downloadFragment != null) {
                            downloadFragment.setSelectionClearPending(true);
                        }
                        // The download adapter keeps its picks as opus ids; clearing them and
                        // redrawing resets every row's selected state.
                        adapter.selectedOpusIds.clear();
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            editButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                        }

                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Matches the registration made in bindContentView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        redPoint.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        // Each lazy load, after the base class's work, also reports a channel click.
        super.lazyLoad();
        reportChannelClick();
    }

    private void reportChannelClick(){
        // The statistics ids and the last-click date are set before the event is sent, so the
        // event carries channel 5 and the column given here.
        LogIdManager.getInstance().setChannelId(5);
        LogIdManager.getInstance().setColumnId(-1, 0);
        StaticsticsManager.getInstance().setLastDateForChannelClickEvent();
        StaticsticsManager.getInstance().channelClickEvent(getContext());
    }

    /**
     * Creates the three pages and records each one in a position map, which the fragment uses to
     * reach them. An entry exists only after getItem has built that page, which is why every
     * lookup is null-checked.
     */
    private class BookshelfPagerAdapter extends FragmentPagerAdapter {

        Map<Integer, Fragment> fragments = new HashMap<>();

        public BookshelfPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its fragment manager has no fragment for the
         * position. Any position outside 0 to 2 stores and returns null.
         */
        @Override
        public Fragment getItem(int position) {
            BaseLazyFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new CollectionFragment();
                    break;
                case 1:
                    fragment = new HistoryFragment();
                    break;
                case 2:
                    fragment = new DownloadFragment();
                    break;
                default:
                    break;
            }
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Always 3, so bindContentView's three getTabAt calls each find a tab.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions from the pager stay below the length, so the modulo changes nothing; e.g.
            // position 2 gives 2 % 3 = 2 and the download label.
            return tabTitles[position % tabTitles.length];
        }
    }
}
