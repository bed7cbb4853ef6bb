/*
 * Hosts the app's five-tab home screen: a view pager tied to a fixed bottom indicator, red-dot tip
 * images over three tabs, and a bookshelf delete bar that replaces the tab bar during edit mode.
 * initContent binds views, registers with EventBus and a push-arrival broadcast receiver, picks a
 * themed or plain tab style from ThemeManager, connects the IndicatorPagerController to a
 * TabPagerAdapter and opens tab 0. Event handlers toggle the tip images and the delete bar. The
 * bookshelf page is reached through the adapter's position-keyed fragment map. onDestroy
 * unregisters the subscriber and receiver and releases the helpers set up earlier.
 */
package com.brinevik.cmdm.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.cache.IntentProcessor;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event.PushNoticeEvent;
import com.brinevik.cmdm.event.RefreshGroupRedPointEvent;
import com.brinevik.cmdm.event2.EditModeEvent;
import com.brinevik.cmdm.module.push.PushService;
import com.brinevik.cmdm.module.push.receiver.PushMsgArrivedReceiver;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.bookshelf.BookshelfFragment;
import com.brinevik.cmdm.ui.find.FindFragment;
import com.brinevik.cmdm.ui.groups.GroupFragment;
import com.brinevik.cmdm.ui.inbuilt.TaskManager;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.cmdm.ui.main.startup.FestivalEffectManager;
import com.brinevik.cmdm.ui.main.startup.InitHandler;
import com.brinevik.cmdm.ui.main.startup.LaunchActiveHelper;
import com.brinevik.cmdm.ui.main.startup.ThemeManager;
import com.brinevik.cmdm.ui.my.usercenter.MyFragment;
import com.brinevik.cmdm.ui.recommend.RecomdMainFragment;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.ui.main.startup.ThemeHelper;
import com.brinevik.component.uikit.viewpagerindicator.indicator.FixedIndicatorView;
import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;
import com.brinevik.component.uikit.viewpagerindicator.indicator.transition.TabTransitionListener;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.utils.UiHandler;
import com.zendarel.sdk.api.MiguSdk;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity {
    /**
     * The order of these titles is the tab index order shared by mTabIconResIds,
     * getFragmentForPage and the tip-image offsets. Its length sets the page count and the
     * offscreen limit.
     */
    public static final String[] TAB_TITLES = {"推荐", "书架", "发现", "圈子", "我的"};
    /**
     * This field is static, so it outlives any one activity instance; onDestroy sets it back to
     * true.
     */
    public static boolean sMainVisible = true;
    @BindView(R.id.vpager)
    SViewPager mVpager;
    @BindView(R.id.fixedIndicatorView)
    public FixedIndicatorView mFixedIndicatorView;
    @BindView(R.id.custom_tab_layout)
    FrameLayout mCustomTabayout;
    @BindView(R.id.tab_bg_imgv)
    ImageView mTabBgImgv;
    @BindView(R.id.line_view)
    View mLineView;
    @BindView(R.id.bookshelf_msg_tip_img)
    ImageView mBookshelfMsgTipImg;
    @BindView(R.id.group_msg_tip_img)
    ImageView mGroupMsgTipImg;
    @BindView(R.id.my_msg_tip_img)
    ImageView mMyMsgTipImg;
    @BindView(R.id.bookshelf_deleteLayout)
    RelativeLayout mDeleteLayout;
    @BindView(R.id.bookshelf_selectAll)
    TextView mSelectAllTv;
    @BindView(R.id.bookshelf_delete)
    TextView mDeleteTv;
    /**
     * Stays null until initContent creates it, which is why the tab-select methods check for null
     * first.
     */
    private IndicatorPagerController mIndicatorPagerController;
    private TabPagerAdapter mTabAdapter;
    //显示在tab上的图片id
    private int[] mTabIconResIds = new int[]{R.drawable.selector_maintab_recommend, R.drawable.selector_maintab_bookshelf, R.drawable.selector_maintab_find, R.drawable.selector_maintab_groups, R.drawable.selector_maintab_person};
    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    private boolean mExitPending = false;
    /**
     * Created with the activity, so it posts to the thread that built the activity; used for the
     * delayed red-point request.
     */
    private Handler mHandler = new Handler();
    private LayoutInflater mInflater;
    private LaunchActiveHelper mTabDataLoader;
    private FestivalEffectManager mRedPointController;
    private PushMsgArrivedReceiver mPushReceiver;
    private InitHandler mPresenter;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // The InitHandler is created and initialised before the content is set up, and it is
        // released in onDestroy.
        mPresenter = new InitHandler(this);
        mPresenter.init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Binding must come first, because every later step reads the bound view fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setTitle("");
        setTopBarVisible(false);
        // Registers this instance as the app's main activity. onDestroy clears that only if it
        // still points here.
        app.setMainActivity(this);
        mTabDataLoader = new LaunchActiveHelper(this);
        mRedPointController = new FestivalEffectManager(this);
        // The running flag is set true here and in onNewIntent, and false in onDestroy.
        AppPreferences.setAppRunning(true);

        //开启PUSH推送
        if (AppPreferences.isReceiveNotice()) PushService.actionStart(this);
        // Handles the launching intent; onNewIntent does the same for intents delivered later.
        new IntentProcessor(this).process(getIntent());
        mPushReceiver = new PushMsgArrivedReceiver();
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("android.push.msgArrived");
        // A failed registration is caught and printed, so the screen still opens without
        // push-arrival updates.
        try {
            registerReceiver(mPushReceiver, pushFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after binding because it edits the layout params of the bound tip images.
        layoutTipImages();

        mInflater = LayoutInflater.from(getApplicationContext());
        // An offscreen limit equal to the tab count (5) lets the pager keep every page instead of
        // destroying distant ones.
        mVpager.setOffscreenPageLimit(TAB_TITLES.length);
        // With valid theme resources, the indicator is transparent over a background image.
        // Otherwise it is white with a divider line. getTabView makes the same check for each tab.
        if (ThemeManager.getInstance(this).hasValidResources()) {
            this.showLineTabStyle();
            this.showTabBackground();
        } else {
            this.showBackgroundTabStyle();
        }

        mFixedIndicatorView.setOnTransitionListener(new TabTransitionListener());

        // The controller links the indicator and the pager. The adapter has to be set before
        // setCurrentItem can select a page.
        mIndicatorPagerController = new IndicatorPagerController(mFixedIndicatorView, mVpager);

        mTabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mIndicatorPagerController.setAdapter(mTabAdapter);
        mIndicatorPagerController.setCurrentItem(0, true);// 设置当前为首页
        // A tab asked for by an H5 task before this screen existed.
        TaskManager.getInstance().applyPendingTab(this);

        // The splash close is queued on the UI thread rather than run inside this setup call.
        runOnUiThread(new Runnable() {
            public void run() {
                InitActivity.finishSplash();
            }
        });
        this.loadTabData();

        // The festival red-point effect is requested one second after setup, through mHandler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mRedPointController.requestEffect();
            }
        }, 1000);
        ThemeManager.getInstance(this).clearCache();
    }

    /**
     * Places each tip dot just right of its tab's centre, with a tab one fifth of the screen
     * width. Example: a 1080 px screen gives tab_width 216, radius 132, and margin_left 144 if
     * dp2px(4) yields 12. The leftMargins become 360 (tab 1), 792 (tab 3) and 1008 (tab 4).
     */
    private void layoutTipImages() {
        int tab_width = ScreenUtils.getScreenWidth(activity) / 5;
        int radius = tab_width / 2 + 24;
        int margin_left = radius + DensityUtils.dp2px(activity, 4.0F);
        RelativeLayout.LayoutParams bookshelfLayoutParams = (RelativeLayout.LayoutParams) mBookshelfMsgTipImg.getLayoutParams();
        bookshelfLayoutParams.leftMargin = margin_left + tab_width * 1;
        RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) mGroupMsgTipImg.getLayoutParams();
        groupLayoutParams.leftMargin = margin_left + tab_width * 3;
        RelativeLayout.LayoutParams MyLayoutParams = (RelativeLayout.LayoutParams) mMyMsgTipImg.getLayoutParams();
        MyLayoutParams.leftMargin = margin_left + tab_width * 4;
    }

    @Override
    public void onViewsReady() {
        // The toast shows only when a network is connected and it is not Wi-Fi.
        if (NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
            ToastUtils.showShort(getString(R.string.toast_network_using_mobile));
        }
    }

    @Override
    public void onLoadData() {
    }

    /**
     * GONE, rather than INVISIBLE, lets the tip image take no layout space while hidden.
     */
    public void showBookshelfTip() {
        mBookshelfMsgTipImg.setVisibility(View.VISIBLE);
    }

    public void hideBookshelfTip() {
        mBookshelfMsgTipImg.setVisibility(View.GONE);
    }

    public void showMyTip() {
        mMyMsgTipImg.setVisibility(View.VISIBLE);
    }

    public void hideMyTip() {
        mMyMsgTipImg.setVisibility(View.GONE);
    }

    public void showGroupTip() {
        mGroupMsgTipImg.setVisibility(View.VISIBLE);
    }

    public void hideGroupTip() {
        mGroupMsgTipImg.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        PrintLog.e("tovin", "onLoginEvent");
        // Each of the three flags either shows or hides its tip, so a login replaces whatever dots
        // were shown before.
        if (event.userInfo.getExtendInfo().bookshelfHasRedPoint()) {
            showBookshelfTip();
            // Key 1 always maps to a BookshelfFragment. get returns null until the pager has asked
            // for page 1, so initView runs only on an existing page.
            BookshelfFragment page = (BookshelfFragment) mTabAdapter.fragments.get(1);
            if (page != null) page.initView();
        } else {
            hideBookshelfTip();
        }

        if (event.userInfo.getExtendInfo().userCenterHasRedPoint()) {
            showMyTip();
        } else {
            hideMyTip();
        }

        if (event.userInfo.getExtendInfo().circleHasRedPoint()) {
            showGroupTip();
        } else {
            hideGroupTip();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        PrintLog.e("tovin", "LogoutEvent");
        // Logout clears all three dots, whatever their state.
        this.hideBookshelfTip();
        this.hideMyTip();
        this.hideGroupTip();
    }

    /**
     * 显示删除布局 -> 隐藏tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookshelfDeleteLayoutStateEvent(EditModeEvent event) {
        // Entering edit mode resets both labels, disables delete and hides the tab bar. Leaving
        // edit mode swaps the two back.
        if (event.editMode) {//显示
            mDeleteLayout.setVisibility(View.VISIBLE);
            mSelectAllTv.setText(getString(R.string.select_all));
            mDeleteTv.setText(getString(R.string.delete));
            mDeleteTv.setEnabled(false);
            mCustomTabayout.setVisibility(View.GONE);
        } else {
            mDeleteLayout.setVisibility(View.GONE);
            mCustomTabayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Push通知消息红点事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void pushNoticeEvent(final PushNoticeEvent event) {
        // Any push notice shows the My-tab dot; nothing in the event itself is read.
        PrintLog.e("MainActivity", "pushNoticeEvent进来了");
        showMyTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGroupRedPoint(RefreshGroupRedPointEvent event) {
        if (event.visible) {
            showGroupTip();
        } else {
            hideGroupTip();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first cancels bookshelf edit mode by clicking its cancel button. Next, it exits if
        // a press is already pending. Otherwise it arms the two-second exit window.
        BookshelfFragment page = (BookshelfFragment) mTabAdapter.fragments.get(1);
        if (page != null && page.editMode) {
            page.cancelButton.performClick();
        } else if (this.mExitPending) {
            app.exit();
        } else {
            this.mExitPending = true;
            ToastUtils.showShort("再按一次退出星河漫画");
            // After 2000 ms the pending flag is cleared, so the next back press starts the cycle
            // over.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mExitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
        MiguSdk.exitApp(this);
        AppPreferences.setAppRunning(false);
        sMainVisible = true;
        // A newer MainActivity may already have registered itself, so the reference is cleared
        // only when it is still this instance.
        if (app.getMainActivity() == this) app.setMainActivity(null);
        mRedPointController.release();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mPushReceiver);
        ThemeManager.getInstance(this).release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppPreferences.setAppRunning(true);
        // setIntent makes later getIntent calls return this intent instead of the launching one.
        this.setIntent(intent);
        new IntentProcessor(this).process(intent);
    }

    public void selectRecommendTab() {
        // The switch is posted instead of run inline. The null check covers a call made before
        // initContent built the controller.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIndicatorPagerController != null) {
                    mIndicatorPagerController.setCurrentItem(0, true);
                }
            }
        });
    }

    public void selectGroupTab() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIndicatorPagerController != null) {
                    // Index 3 is the page that getFragmentForPage fills with GroupFragment.
                    mIndicatorPagerController.setCurrentItem(3, true);
                }
            }
        });
    }

    /**
     * A null themed drawable hides the image. On API 16 and above setBackground is used; below
     * that, the older setBackgroundDrawable is used.
     */
    private void showTabBackground() {
        Drawable tabBackgroundDrawable = ThemeManager.getInstance(this).getDrawable(ThemeHelper.TabBackgroundType.BG_MAIN_TAB);
        if (tabBackgroundDrawable == null) {
            mTabBgImgv.setVisibility(View.GONE);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                mTabBgImgv.setBackground(tabBackgroundDrawable);
            } else {
                mTabBgImgv.setBackgroundDrawable(tabBackgroundDrawable);
            }
        }
    }

    private void showBackgroundTabStyle() {
        mTabBgImgv.setVisibility(View.GONE);
        mLineView.setVisibility(View.VISIBLE);
        mFixedIndicatorView.setBackgroundColor(Color.WHITE);
    }

    private void showLineTabStyle() {
        mTabBgImgv.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.GONE);
        mFixedIndicatorView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Unlike the select methods above, this switch runs inline. It ignores calls made before the
     * controller exists and swallows any exception.
     */
    public void selectTab(int tab, boolean isSmooth) {
        try {
            if (mIndicatorPagerController != null)
                mIndicatorPagerController.setCurrentItem(tab, isSmooth);
        } catch (Exception e) {
        }
    }

    private void loadTabData() {
        mTabDataLoader.loadStartCampaign();
    }

    /**
     * The fragments map records each page's fragment under its position as the pager creates it. A
     * later creation for the same position replaces the entry.
     */
    private class TabPagerAdapter extends IndicatorPagerController.IndicatorFragmentAdapter {
        public Map<Integer, Fragment> fragments = new HashMap<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return MainActivity.TAB_TITLES.length;
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // A recycled convertView is reused as is. Only a new view picks the themed or plain
            // layout.
            if (null == convertView) {
                if (ThemeManager.getInstance(MainActivity.this.activity).hasValidResources()) {
                    convertView = mInflater.inflate(R.layout.tab_custom_main_bottom, container, false);
                } else {
                    convertView = mInflater.inflate(R.layout.tab_bottom, container, false);
                }
            }

            // The cast requires the root of both tab layouts to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(TAB_TITLES[position]);
            if (ThemeManager.getInstance(MainActivity.this.activity).hasValidResources()) {
                ColorStateList colorStateList = ThemeManager.getInstance(MainActivity.this.activity).getColorStateList();
                if (null != colorStateList) {
                    textView.setTextColor(colorStateList);
                }
                // In themed mode the icon is the theme drawable at this position, drawn above the
                // title.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, ThemeManager.getInstance(MainActivity.this.activity).getDrawables().get(position), null, null);
            } else {
                // The fallback uses the per-tab selector drawables, indexed in the same order as
                // TAB_TITLES.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, mTabIconResIds[position], 0, 0);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            BaseLazyFragment fragment;
            // Positions 0 to 3 are matched explicitly; every other position, including 4, gets
            // MyFragment.
            switch (position) {
                case 0:
                    fragment = new RecomdMainFragment();
                    break;
                case 1:
                    fragment = new BookshelfFragment();
                    break;
                case 2:
                    fragment = new FindFragment();
                    break;
                case 3:
                    fragment = new GroupFragment();
                    break;
                default:
                    fragment = new MyFragment();
                    break;
            }
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every item changed on a data-set refresh. Pages
            // are then rebuilt, and the fragments map entries are replaced.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
