/*
 * Hosts two tabs of coin records in a ViewPager linked to a TabLayout, with the top bar hidden,
 * plus an info dialog that offers the VIP center to non-VIP users. ButterKnife binds the views and
 * click handlers in initContent, and the pager setup that follows depends on those bound fields.
 * The static launch helpers start this screen with a "manbiNum" extra.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.component.uikit.dialog.DialogBuilder;

public class MyManbiActivity extends BaseFragmentActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private AlertDialog dialog;

    @OnClick
    void backButtonClick() {
        finish();
    }

    @OnClick
    void manbiInfoImageViewClick() {
        showManbiInfoDialog();
    }

    /**
     * Starts this activity from any context, putting the coin count under "manbiNum".
     */
    public static void launch(Context context, String manbiNum) {
        Intent intent = new Intent();
        intent.setClass(context, MyManbiActivity.class);
        intent.putExtra("manbiNum", manbiNum);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but started for a result with the given request code.
     */
    public static void launchForResult(Activity activity, int requestCode, String manbiNum) {
        Intent intent = new Intent();
        intent.setClass(activity, MyManbiActivity.class);
        intent.putExtra("manbiNum", manbiNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onPrepare(Bundle bundle) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_manbi;
    }

    @Override
    public void initContent(Bundle bundle) {
        setTopBarVisible(false);
        // Must run before the next two lines, which dereference the fields bound here.
        ButterKnife.bind(this);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // The tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    /**
     * Builds a new dialog on each call and keeps it in a field so that the close button can
     * dismiss it. The layout is inflated without a parent, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("InflateParams")
    private void showManbiInfoDialog() {
        // Expects a logged-in user: the chain dereferences getUserLoginInfo() and getUserInfo()
        // with no null checks. VIP users don't see the link to the VIP center.
        boolean isVip = UserInfoManager.getUserLoginInfo().getUserInfo().isVip();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_manbi_info, null);
        TextView openVipTextView = (TextView) contentView.findViewById(R.id.open_vip_textview);
        openVipTextView.setVisibility(isVip ? View.GONE : View.VISIBLE);
        openVipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVipCenter();
            }
        });
        contentView.findViewById(R.id.close_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog = DialogBuilder.with(activity).setView(contentView).create(false, true);
        dialog.show();
    }

    /**
     * The page count comes from the title array, but getItem builds fragments only for positions 0
     * and 1 and returns null for any other position, so the array's length has to stay at two.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = activity.getResources().getStringArray(R.array.my_manbi_tab_title);

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MyManbiFragment fragment = null;
            switch (position) {
                // Tab 0 passes type 1, the acquisition list, and tab 1 passes type 0, the
                // consumption list, as MyManbiFragment reads them.
                case 0:
                    fragment = MyManbiFragment.newInstance(1);
                    break;
                case 1:
                    fragment = MyManbiFragment.newInstance(0);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void openVipCenter() {
        VipCenterActivity.startVipCenterWithOrder(activity,true);
    }

}
