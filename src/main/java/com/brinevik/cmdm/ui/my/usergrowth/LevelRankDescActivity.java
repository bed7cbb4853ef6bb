/*
 * Shows the level and honor table. initContent binds views, creates the UserGrowthService and sets
 * up an adapter over levelList, and onViewsReady then fetches the level config. The result fills
 * the list or switches the screen to a no-data or failure state, and the reload listener repeats
 * the fetch.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.UserGrowthService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.usergrowth.myLevel.LevelConfigInfo;
import com.brinevik.cmdm.entity.usergrowth.myLevel.LevelConfigList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级头衔
 */
public class LevelRankDescActivity extends BaseFragmentActivity {

    /**
     * Created in initContent, so loadLevelConfig must not run before that.
     */
    private UserGrowthService userGrowthApi;

    private ComRecyclerViewAdapter<LevelConfigInfo> levelAdapter;
    /**
     * The same list object handed to the adapter, which each load refills in place.
     */
    private List<LevelConfigInfo> levelList;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_level_rank_desc;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Binding must happen before initRecyclerView, which uses recyclerView.
        ButterKnife.bind(this);
        setTitleText("等级头衔");
        userGrowthApi = ApiServiceManager.create(UserGrowthService.class);
        initRecyclerView();
    }

    private void initRecyclerView() {
        levelList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Each row shows the name, honor and required experience. The experience number is turned
        // into text by concatenation, so 1200 becomes "1200".
        levelAdapter = new ComRecyclerViewAdapter<LevelConfigInfo>(activity, levelList, R.layout.item_level_config) {
            @Override
            public void convert(RecyclerViewHolder holder, LevelConfigInfo item, int position) {
                holder.setText(R.id.level_txt, item.getUgLevelName());
                holder.setText(R.id.honor_txt, item.getUgLevelHonor());
                holder.setText(R.id.needExp_txt, item.getUgLevelNeedExp() + "");
            }
        };
        recyclerView.setAdapter(levelAdapter);
    }

    /**
     * Loading starts from onViewsReady, not here.
     */
    @Override
    public void onLoadData() {

    }

    @Override
    public void onViewsReady() {
        loadLevelConfig();
    }

    private void loadLevelConfig() {
        // The progress state ends in showContent, showNoData or showFailure.
        showProgress2();
        userGrowthApi
                .getLevelAndHonorConfig()
                .subscribe(new ProgressSubscriber<ResponseBean<LevelConfigList>>() {
                    @Override
                    protected void onError(AppException ex, int requestCode, int errorType) {
                        showFailure(ex);
                    }

                    @Override
                    protected void onNext(ResponseBean<LevelConfigList> responseBean, int requestCode) {
                        LevelConfigList resultInfo = responseBean.getResult();
                        // A missing result or list shows no data. An empty list still takes the
                        // else branch and shows an empty content view.
                        if (resultInfo == null || resultInfo.getConfigList() == null) {
                            showNoData();
                        } else {
                            // Clearing first means a reload replaces rows rather than appending to
                            // them.
                            levelList.clear();
                            levelList.addAll(resultInfo.getConfigList());
                            levelAdapter.notifyDataSetChanged();
                            showContent();
                        }
                    }
                });
    }

    /**
     * Retries the fetch, and each call shows progress again.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLevelConfig();
            }
        };
    }
}
