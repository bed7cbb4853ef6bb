/*
 * Screen where the user picks interest topics from a server-supplied list and saves them, or
 * skips. initContent finds the views, creates the API service and attaches InterestAdapter over
 * allInterests. onViewsReady then starts the load, and onLoadData attaches the button and reload
 * listeners. The adapter reports each toggle through onTabSelected, which adds topics to
 * selectedInterests or removes them by themeName. Skipping, pressing back and a successful save
 * each set the start-interest preference to false. Only a successful save also records a
 * statistics event with the chosen names and finishes the screen. A failed load shows the reload
 * layout, and tapping it hides the layout and loads again.
 */
package com.brinevik.cmdm.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.interest.InterestApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.interest.InterestInfo;
import com.brinevik.cmdm.entity.interest.InterestList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.main.adapter.InterestAdapter;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 类描述：兴趣主题选择界面,当用户点击跳过或完成这个选择的时候,这个页面消失
 */

public class InterestActivity extends BaseFragmentActivity implements MainTabListener {

    TextView joinInterestButton;

    TextView skipButton;

    View reloadLayout;

    View progressLayout;

    ListView interestListView;

    InterestAdapter interestAdapter;

    ImageView reloadImage2;

    TextView reloadText2;
    private InterestApiService apiService;
    /**
     * The adapter was given this list instance, so loads refill it in place rather than replacing
     * it.
     */
    ArrayList<InterestInfo> allInterests = new ArrayList<>();
    /**
     * Holds InterestInfo objects carrying only themeName, built in onTabSelected, and is sent
     * unchanged to interestSave.
     */
    ArrayList<InterestInfo> selectedInterests = new ArrayList<>();

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // 确定键
                case R.id.join_interest_id:
                    // An empty selection only shows a toast; nothing is sent and the screen stays
                    // open.
                    if (selectedInterests != null && selectedInterests.size() > 0) {

                        saveInterests();
                    } else {
                        ToastUtils.showShort(R.string.interest_empty_str);
                    }
                    break;

                // 点击跳过
                case R.id.skip_id:
                    /**
                     改变“是否想要定制感兴趣的主题”变量值
                     @see AppPreferences#setStartInterest(boolean)
                     */
                    AppPreferences.setStartInterest(false);
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onPrepare(Bundle active) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_interest;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        reloadLayout = findViewById(R.id.reload_layout);
        progressLayout = findViewById(R.id.rlProgressWait);
        // loadInterestList uses apiService, progressLayout and reloadLayout, so these must be set before
        // it runs.
        apiService = ApiServiceManager.create(InterestApiService.class);
        interestListView = (ListView) findViewById(R.id.interest_lv_id);
        // The activity is passed in; as a MainTabListener it receives selection toggles through
        // onTabSelected.
        interestAdapter = new InterestAdapter(allInterests, this, this);
        interestListView.setAdapter(interestAdapter);
        reloadImage2 = (ImageView) reloadLayout.findViewById(R.id.img_reload);
        reloadText2 = (TextView) reloadLayout.findViewById(com.melvenia.loginlib.R.id.txt_reload);
        joinInterestButton = (TextView) findViewById(R.id.join_interest_id);
        skipButton = (TextView) findViewById(R.id.skip_id);
    }

    @Override
    public void onViewsReady() {
        loadInterestList();
    }

    @Override
    public void onLoadData() {
        // The buttons and the reload layout respond only after this runs.
        reloadLayout.setOnClickListener(createReloadListener());
        joinInterestButton.setOnClickListener(clickListener);
        skipButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 在用户没点确定时,就被认为是不感兴趣,所以改变"是否想要定制感兴趣的主题"值
         * @see AppPreferences#setStartInterest(boolean)
         */
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppPreferences.setStartInterest(false);
        }
        // Back only updates the preference here; the event is still passed on to the default key
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    private void loadInterestList() {
        // The progress view is shown before the request, and both the result and the error paths
        // hide it again.
        progressLayout.setVisibility(View.VISIBLE);
        apiService.getInterestList().subscribe(new ProgressSubscriber<ResponseBean>() {
            @Override
            protected void onNext(ResponseBean t, int Tag) {
                handleInterestList(t, Tag);
            }

            @Override
            protected void onError(AppException e, int Tag, int errorType) {
                // On failure the reload layout appears, with a message chosen by network state.
                progressLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
                showLoadFailureMessage();
            }

            protected void handleInterestList(ResponseBean<InterestList> stbBillListResultRequest, int Tag) {
                progressLayout.setVisibility(View.GONE);
                // Clearing first keeps a retry from duplicating entries. A null result or empty
                // list leaves the list empty, and the adapter is still refreshed to show nothing.
                allInterests.clear();
                InterestList t = stbBillListResultRequest.getResult();
                if (t != null) {
                    if (t.interestList != null && t.interestList.size() > 0) {
                        allInterests.addAll(t.interestList);
                    }
                }
                interestAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 方法描述：通过网络判断加载失败时，页面所显示的信息
     */
    private void showLoadFailureMessage() {
        // With no network, the no-network image and text are shown; otherwise the general
        // load-failure image and tip are shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            reloadImage2.setImageResource(R.drawable.no_net_img);
            reloadText2.setText(getString(R.string.txt_load_fail_net_unuse));
        } else {
            reloadImage2.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
            reloadText2.setText(getString(com.melvenia.loginlib.R.string.txt_load_fail_tips));
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload layout is hidden before retrying; loadInterestList then shows the
                // progress view again.
                reloadLayout.setVisibility(View.GONE);
                loadInterestList();
            }
        };
    }

    private void saveInterests() {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<ResponseBean>() {
            @Override
            protected void onNext(ResponseBean t, int Tag) {
                handleSaveResult(t, Tag);
            }

            @Override
            protected void onError(AppException e, int Tag, int errorType) {

            }

            protected void handleSaveResult(ResponseBean t, int Tag) {
                // Only a non-null successful response updates the preference, logs the event and
                // closes; any other response leaves the screen open with the selection kept.
                if (t != null && t.isSuccess()) {
                    /**
                     * 在这个页面中用户选择想要感兴趣的项后改变"是否想要定制感兴趣的主题"值
                     * @see AppPreferences#setStartInterest(boolean)
                     */
                    AppPreferences.setStartInterest(false);
                    StaticsticsManager.getInstance().userInterestEvent(InterestActivity.this,getThemeNames(selectedInterests));
                    InterestActivity.this.finish();
                }

            }
        };
        // The save request is subscribed through the subscriber's showProgress wrapper tied to
        // this activity.
        apiService.interestSave(selectedInterests).subscribe(progressSubscriber.showProgress(this, "", false));
    }

    /**
     * Collects each selected topic's themeName in selection order; an empty selection gives an
     * empty list.
     */
    private ArrayList<String> getThemeNames(ArrayList<InterestInfo> selectedInterests) {
        ArrayList<String> arrayList=new ArrayList<>();
        for (int i=0;i<selectedInterests.size();i++) {
            arrayList.add(selectedInterests.get(i).themeName);
        }
        return arrayList;
    }

    @Override
    public void onTabSelected(String interestInfo, boolean isSelected) {
        InterestInfo info = new InterestInfo();
        info.themeName = interestInfo;
        if (isSelected) {
            selectedInterests.add(info);
            PrintLog.i("添加标签了", info.themeName + " interestSelList.size()=" + selectedInterests.size());
        } else {
            for (int i = 0; i < selectedInterests.size(); i++) {
                InterestInfo infoo = selectedInterests.get(i);
                if (info.themeName.equals(infoo.themeName)) {
                    selectedInterests.remove(infoo);
                }
            }
            PrintLog.i("移除标签了", info.themeName + " interestSelList.size()=" + selectedInterests.size());
        }
    }
}
