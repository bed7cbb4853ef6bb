/*
 * Builds an expression keyboard from a tab strip and a pager. Tab 0 holds emoji, tab 1 holds local
 * expressions, and each later tab holds one online package fetched from the server. The
 * constructor takes the activity's fragment manager, inflates the views, then reads a styleable
 * flag. With the flag off, or if the request fails, only the two fixed tabs are built; on success
 * there is one tab per package plus two. Tabs past 0 are gated by hasExpressionAccess, which runs
 * a login flow that either opens and unlocks them or falls back to tab 0 with an upgrade dialog.
 * While attached, the view listens on the event bus and unlocks tabs when an experience event
 * arrives and access now holds.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.widget.ExpressionApiService;
import com.brinevik.cmdm.event.GainExperienceEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.widget.ExpressionPackage;
import com.brinevik.cmdm.entity.widget.ExpressionPackageList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.my.usergrowth.UserGrowthMainActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 表情键盘的ViewPager
 */
public class ExpressionView extends RelativeLayout {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Serves as both the pager's page count and the number of tabs given custom views; it equals
     * fixedTabCount plus the number of loaded packages.
     */
    private int tabCount;
    private ExpressionStatePagerAdapter adapter;
    /**
     * Stays null until the online request succeeds. Tabs and pages at index fixedTabCount or above
     * read it at index − fixedTabCount.
     */
    private List<ExpressionPackage> packages;
    /**
     * The emoji and local tabs exist whether or not any packages are loaded.
     */
    private final int fixedTabCount = 2;
    private FragmentManager fragmentManager = null;
    /**
     * A single handler is shared by every page. setOnItemClickListener changes its listener, so
     * pages that were created earlier also use the new listener.
     */
    private ExpressionClickHandler clickHolder = new ExpressionClickHandler();
    /**
     * Kept so that a new upgrade dialog can dismiss the previous one, and so the link in the
     * message can close it.
     */
    private AlertDialog dialog;

    public ExpressionView(Context context) {
        this(context, null);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up before loading, because setTabCount hands this manager to the new adapter.
        if (getContext() instanceof AppCompatActivity){
            fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        }
        // The views must exist before loading, since setTabCount configures tabLayout and
        // viewPager.
        initViews();
        loadExpressionPackages(attrs);
    }

    private void loadExpressionPackages(AttributeSet attrs) {
        TypedArray elements = getContext().obtainStyledAttributes(attrs, R.styleable.ExpressionView);
        // Reads the first styleable attribute, which defaults to false when it is absent; in that
        // case only the fixed tabs are built.
        boolean onlineEnabled = elements.getBoolean(0, false);
        if (onlineEnabled) {
            // No adapter is set until one of the callbacks below calls setTabCount.
            ApiServiceManager.create(ExpressionApiService.class)
                    .expressionPicPkgList("00")
                    .subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object data, int token) {
                            handleResponse((ResponseBean) data, token);
                        }

                        @Override
                        protected void onError(AppException e, int token, int errorCategory) {
                            // If the request fails, the view falls back to just the emoji and
                            // local tabs.
                            setTabCount(fixedTabCount);
                        }

                        protected void handleResponse(ResponseBean<ExpressionPackageList> data, int token) {
                            ExpressionPackageList responseValue = data.getResult();
                            packages = responseValue.getPpkgList();
                            // packages is assigned before setTabCount because createTabView and
                            // the adapter both read it. For example, 3 packages give 5 tabs.
                            setTabCount(packages.size() + fixedTabCount);
                        }
                    });
        } else {
            if (getContext() instanceof AppCompatActivity){
                fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            }
            setTabCount(fixedTabCount);
        }
        // The flag has already been read, so the callbacks do not need the recycled array.
        elements.recycle();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.expression_view_layout, this);
        tabLayout = (TabLayout) findViewById(R.id.expression_tabLayout1);
        viewPager = (ViewPager) findViewById(R.id.expression_viewPager1);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Every change of count rebuilds the adapter and all tabs through setFragmentManager, reusing
     * the stored manager.
     */
    public void setTabCount(int count) {
        tabCount = count;
        setFragmentManager(fragmentManager);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Each call creates a fresh adapter, so every page fragment is built again from the
        // current tabCount and packages.
        adapter = new ExpressionStatePagerAdapter(fragmentManager);
        // The listener of an earlier call goes first, as setupWithViewPager did in the design
        // library this was written for: the rebuilt tabs have no custom views yet when selected.
        tabLayout.setOnTabSelectedListener(null);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Selection and reselection both go through setSelected, which enforces the access check;
        // unselecting clears the highlight.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setSelected(tab.getPosition());
            }
        });

        // The custom views must be added after setupWithViewPager, which creates the tabs. Tabs at
        // index fixedTabCount or above need packages to be loaded.
        for (int index = 0; index < tabCount; index++){
            tabLayout.getTabAt(index).setCustomView(createTabView(index));
        }

        // Opens on page 0 and highlights its tab directly, because page 0 never needs access.
        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).getCustomView().
                setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_f5f5f5));
    }

    /**
     * Position 0 always opens; any other position needs access. Without access, the login proxy
     * runs: on failure or cancel the pager returns to page 0. In doAction, access is checked
     * again, and either the tab opens and is highlighted, or tab 0 is selected and the upgrade
     * dialog appears. The tabs are unlocked only when the callback's flag is false.
     */
    private void setSelected(final int position) {
        if (position > 0 && !hasExpressionAccess()){
            LoginProxyAction.create(getContext())
                    .setLoginCall(new LoginCallback() {
                @Override
                public void loginFail(int type, String failInfo) {
                    super.loginFail(type, failInfo);
                    viewPager.setCurrentItem(0);
                }

                @Override
                public void loginCancel() {
                    super.loginCancel();
                    viewPager.setCurrentItem(0);
                }

                @Override
                public void doAction(boolean b) {
                    if (!hasExpressionAccess()) {
                        // Selecting tab 0 re-enters setSelected with position 0, which needs no
                        // access, so tab 0 is highlighted and shown.
                        tabLayout.getTabAt(0).select();
                        showUpgradeDialog();
                    } else {
                        viewPager.setCurrentItem(position);
                        tabLayout.getTabAt(position).getCustomView().
                                setBackgroundColor(getResources().
                                        getColor(com.melvenia.loginlib.R.color.frame_color_f5f5f5));
                        if (!b){
                            unlockTabs();
                        }
                    }
                }
            }).execute();
        } else {
            viewPager.setCurrentItem(position);
            tabLayout.getTabAt(position).getCustomView().
                    setBackgroundColor(getResources().
                            getColor(com.melvenia.loginlib.R.color.frame_color_f5f5f5));
        }
    }

    /**
     * Tab 0 is always enabled. Tab 1 is locked unless access holds. Package tabs load their icon
     * from the package and get a container click listener that runs its own access check and login
     * flow. The fixed tabs have no container listener, so their clicks go through the tab listener
     * alone.
     */
    private View createTabView(final int index) {
        ExpressionTabView tabView = new ExpressionTabView(getContext());
        if (index < fixedTabCount){
            if (index == 0){
                tabView.setTabIcon(R.drawable.ic_emoji);
                tabView.setExpressionEnabled(true);
            } else if (index == 1){
                tabView.setTabIcon(R.drawable.expression_local);
                tabView.setExpressionEnabled(hasExpressionAccess());
            }
        }else {
            // The tab index is shifted back by the fixed tabs. For example, tab 3 shows the icon
            // of packages[1].
            tabView.setTabIconUrl(packages.get(index - fixedTabCount).getPpkgIcon());
            tabView.setExpressionEnabled(hasExpressionAccess());
            tabView.setTabOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasExpressionAccess()) {
                        LoginProxyAction.create(getContext())
                                .setLoginCall(new LoginCallback() {
                            @Override
                            public void loginFail(int type, String failInfo) {
                                super.loginFail(type, failInfo);
                                viewPager.setCurrentItem(0);
                                ToastUtils.showShort(failInfo);
                            }

                            @Override
                            public void loginCancel() {
                                super.loginCancel();
                                viewPager.setCurrentItem(0);
                            }

                            @Override
                            public void doAction(boolean b) {
                                if (!hasExpressionAccess()) {
                                    viewPager.setCurrentItem(0);
                                    showUpgradeDialog();
                                } else {
                                    viewPager.setCurrentItem(index);
                                    if (!b){
                                        unlockTabs();
                                    }
                                }
                            }
                        }).execute();
                    } else {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
        }
        return tabView;
    }

    /**
     * Reads the login state freshly on every call, so it reflects a login that has just finished.
     * The user must be logged in and have a growth level of at least 6.
     */
    private boolean hasExpressionAccess() {
        return UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() &&
                UserInfoManager.getUserLoginInfo().getUserInfo().getUgLevel() >= 6;
    }

    private void showUpgradeDialog() {
        String content = getContext().getString(R.string.upgrade_strategy);
        SpannableString spannableString = new SpannableString(content);
        // The span covers the whole message, so a tap anywhere in the text opens the growth
        // activity and closes the dialog.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), UserGrowthMainActivity.class);
                getContext().startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Dismisses any dialog that is still showing, so only one upgrade dialog is ever up.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = DialogBuilder.create(getContext())
                .setTitle(R.string.expression_limit_prompt)
                .setMessage(spannableString)
                .setPositiveButton(R.string.close, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        // This dialog is the callback's parameter, which shadows the field, so the
                        // button closes the dialog it belongs to.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build(false, false);
        dialog.show();
    }

    private void unlockTabs() {
        // Starts at 1 because tab 0 is never locked. The cast holds because createTabView gives
        // every tab an ExpressionTabView.
        for (int index = 1; index < tabCount; index++){
            ((ExpressionTabView)tabLayout.getTabAt(index).
                    getCustomView()).setExpressionEnabled(true);
        }
    }

    public void setOnItemClickListener(ExpressionClickHandler.ExpressionClickListener expressionItemClickListener) {
        // Takes effect for pages that already exist too, since they all hold the same clickHolder.
        clickHolder.expressionItemClickListener = expressionItemClickListener;
    }

    /**
     * Delivered on the main thread, so the tab views can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGainExperienceEvent(GainExperienceEvent event) {
        if (hasExpressionAccess()){
            unlockTabs();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered only while attached and unregistered on detach, so the bus does
        // not keep a reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Each position maps to one page: 0 is emoji, 1 is local expressions, and each later position
     * is an ExpressionParentFragment for one package. That package is passed under "data", which
     * ExpressionParentFragment.initView reads back.
     */
    private class ExpressionStatePagerAdapter extends FragmentStatePagerAdapter {

        public ExpressionStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = null;
            switch (position){
                case 0:
                    PrintLog.d("jdoe","EmojiParentFragment");
                    item = new EmojiParentFragment().setClickHandler(clickHolder);
                    break;
                case 1:
                    PrintLog.d("jdoe","LocalExpressionParentFragment");
                    item = new LocalExpressionParentFragment().setClickHandler(clickHolder);
                    break;
                default:
                    PrintLog.d("jdoe","ExpressionParentFragment");
                    item = new ExpressionParentFragment().setClickHandler(clickHolder);
                    Bundle bundle = new Bundle();
                    // Shifts back by the fixed tabs, so position 2 shows packages[0].
                    bundle.putSerializable("data", (Serializable) packages.get(position - fixedTabCount));
                    item.setArguments(bundle);
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
