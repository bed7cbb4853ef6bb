/*
 * Shows the about screen and wires its rows to actions: checking for a new version through
 * ConfigApiRequester, opening the app's store page, sharing a download text, and two hidden tap
 * gestures. initContent binds the views that onViewsReady and onLoadData then use, so it must run
 * before them. onViewsReady fills in the installed version name, and onLoadData attaches every
 * listener. The touch listeners keep their timing state in fields of the activity, so it lasts
 * across taps for as long as the activity lives. Seven or more quick title taps reveal a button
 * whose clicks send a growing counter to requestEnvironment.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.config.ConfigApiRequester;
import com.brinevik.cmdm.config.AppInfo;
import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.EnvironmentBean;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.core.utils.ToastUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseFragmentActivity {
    private TextView versionView;

    private RelativeLayout searchNewVersionLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout recommendToFriendLayout;
    private ImageView iconView;

    /**
     * Time of the previous ACTION_DOWN on the title; it starts at 0, so the first tap always falls
     * outside the 500 ms window.
     */
    private long lastVersionTouchTime;
    /**
     * Number of consecutive title taps, each within 500 ms of the one before; any slower tap
     * resets it to 0.
     */
    private int fastTouchCount = 0;
    /**
     * Time the icon's double-tap window opened; it only moves when a tap lands more than 1000 ms
     * after it.
     */
    private long lastIconClickTime;

    private Button changeAddressButton;// 切换地址按钮
    private int requestCount = 0;//记录请求次数

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("关于我们");
        setTopBarVisible(true);

        versionView = (TextView) findViewById(R.id.aboutUs_version);
        changeAddressButton = (Button) findViewById(R.id.btnChangeAddress);
        searchNewVersionLayout = (RelativeLayout) findViewById(R.id.aboutUs_searchNewVersionLayout);
        commentLayout = (RelativeLayout) findViewById(R.id.aboutUs_commentLayout);
        recommendToFriendLayout = (RelativeLayout) findViewById(R.id.aboutUs_recommendToFriendLayout);
        iconView = (ImageView) findViewById(R.id.aboutUs_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewsReady() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Puts the app name before versionName; if the package lookup throws, the exception is
            // printed and the text keeps whatever the layout set.
            versionView.setText("星河卡通" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadData() {
        searchNewVersionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row's click first sets its own column id on LogIdManager, then performs the
                // row's action.
                LogIdManager.getInstance().setColumnId(4120703, 0);
                new ConfigApiRequester(AboutUsActivity.this).checkNewVersion(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        //查询检查版本结果
                        CheckNewVersion event = (CheckNewVersion) ((BaseBean) responseBean.getResult()).getResult();
                        // A null inner result does nothing. updateType 0 only shows the server's
                        // hint; any other type opens UpgradeActivity, but only when upgradeInfo is
                        // present.
                        if (event != null) {
                            if (event.updateType == 0) {//不升级
                                ToastUtils.showShort(event.upgradeHintMsg);
                            } else {
                                if (event.upgradeInfo != null) {
                                    // Stores false for this version's setting before
                                    // UpgradeActivity is launched with the whole response.
                                    AppPreferences.setAppSettingOn(event.upgradeInfo.version,false);
                                    UpgradeActivity.launch(event);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int bizErrorCode, String error) {
                        // Failures with an empty message show nothing.
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showShort(error);
                        }
                    }
                });
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(4120701, 0);
                // A market: URI lets any installed store app open the package's detail page; with
                // none installed, startActivity throws ActivityNotFoundException, which is caught
                // below to show a toast instead.
                String marketUrl = "market://details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(marketUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort("“您当前未安装任何应用商店，请先安装后再评分！");
                }
            }
        });

        recommendToFriendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(4120702, 0);
                ShareDialogHelper shareDialogHelper = new ShareDialogHelper(AboutUsActivity.this);
                // The share text and the bare download link are passed to the helper's dialog as
                // separate arguments.
                shareDialogHelper.showShareDialogWithText("这是年轻人的一种范，500万宅男腐女都在看“星河卡通”。快点下载，马上有内涵！下载地址：http://app.example/download 。", "http://app.example/download");
            }
        });

        iconView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        long timeTmp = System.currentTimeMillis();
                        // Two ACTION_DOWN events within 1000 ms show the build details toast. The
                        // else branch does not move lastIconClickTime, so every tap inside the
                        // window shows it: taps at 0, 600 and 900 ms show it twice, and a tap at
                        // 1200 ms opens a new window.
                        if (timeTmp - lastIconClickTime > 1000) {
                            lastIconClickTime = System.currentTimeMillis();
                        } else {
                            ToastUtils.show("内置版本号："+ AppInfo.appVersion + "\n渠道："+ UserConfig.getChannelId()+"\n地址："+ UrlConfig.BASE_URL, 5);
                        }
                    }
                    break;

                    default:
                        break;
                }
                // Returning true consumes every touch event on the icon, so the view gets no other
                // click handling.
                return true;
            }
        });

        getTitleView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        long current = System.currentTimeMillis();
                        // Trace: after a pause, tap 1 resets the count to 0, and taps 2 to 8, each
                        // within 500 ms of the previous, raise it to 7. The button therefore
                        // appears on the eighth quick tap, and nothing here hides it again.
                        if (current - lastVersionTouchTime <= 500) {
                            fastTouchCount++;
                        } else {
                            fastTouchCount = 0;
                        }

                        if (fastTouchCount >= 7) {
                            //显示切换地址按钮
                            changeAddressButton.setVisibility(View.VISIBLE);
                        }
                        // Updated on every tap, fast or slow, so each gap is measured from the
                        // previous tap and not from the first.
                        lastVersionTouchTime = current;
                    }
                    break;

                    default:
                        break;
                }
                return true;
            }
        });

        changeAddressButton.setOnClickListener(new View.OnClickListener() {
            // Post-increment: the first click requests environment 0, the second 1, and so on; the
            // counter is never reset while the activity lives.
            @Override
            public void onClick(View view) {
                //请求切换地址
                requestEnvironment(requestCount++);
            }
        });
    }

    /**
     * The toast appears only when the response carries a non-empty serverUrl. It prints
     * UrlConfig.BASE_URL as currently held, not the received serverUrl.
     */
    private void requestEnvironment(final int environment) {
        //切换地址
        CommonApiRequester commonApiRequester = new CommonApiRequester(activity);
        commonApiRequester.queryCuttingEnvironment(environment, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response's result is a BaseBean whose own result is cast to EnvironmentBean;
                // a null bean or an empty serverUrl shows nothing.
                EnvironmentBean eventBean = (EnvironmentBean) ((BaseBean) responseBean.getResult()).getResult();
                if (eventBean != null){
                    if (!TextUtils.isEmpty(eventBean.serverUrl)){
                        ToastUtils.showShort("UrlConfig.BASE_URL\n"+UrlConfig.BASE_URL);
                    }
                }
            }

            @Override
            public void onFailure(int bizErrorCode, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showShort(error);
                }
            }
        });
    }
}
