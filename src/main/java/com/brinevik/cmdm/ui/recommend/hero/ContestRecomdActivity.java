/*
 * Shows a paged grid of recommended contest works for one recomType; each cell has a cover view
 * and a name. onViewsReady loads page 1 into the contents list. The load-more callback then
 * appends further pages, sharing pageNo and pageSize with the first load. onLoadData wires grid
 * taps to the comics or cartoon detail screen according to the opus type, and pull-down refresh
 * ends at once without fetching.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.hero.contestOpus.ContestOpus;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 作品列表
 */
public class ContestRecomdActivity extends BaseFragmentActivity {

    @BindView(R.id.refresh)
    MaterialRefreshLayout mMateriaRefreshLayout;

    @BindView(R.id.gridView)
    GridView gridView;

    private int recomType;
    private String title;

    /**
     * The next page to request. After the first load it is 2 whatever page 1 held, and later it
     * grows only after a full page of pageSize rows.
     */
    private int pageNo = 1;
    private int pageSize = 30;

    private RecmdApiService recmdService;

    private List<ContentInfo> contents;

    private CommonAdapter<ContentInfo> contentAdapter;

    public static void start(Context context, int recomType, String title) {
        Intent intent = new Intent(context, ContestRecomdActivity.class);
        intent.putExtra("recomType", recomType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // recomType defaults to -1 when the launch extra is absent.
        recomType = getIntent().getIntExtra("recomType", -1);
        title = getIntent().getStringExtra("title");

        // Logs the column with position 0 for the page; grid taps log 1-based positions.
        LogIdManager.getInstance().setColumnId(10308, 0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_recomd;
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(title);
        //绑定视图
        ButterKnife.bind(this);
        recmdService = ApiServiceManager.create(RecmdApiService.class);
        contents = new ArrayList<>();
        contentAdapter = new CommonAdapter<ContentInfo>(activity, contents, R.layout.item_hero_recmd) {
            @Override
            public void convert(ViewHolder holder, ContentInfo data, int position) {
                WorksMarkView worksMarkView = (WorksMarkView) holder.getView(R.id.worksMarkView);
                worksMarkView.setCovers(data.getOpusUrl(), data.getCoverList());
                holder.setText(R.id.opusName_txt, data.getOpusName());
            }
        };
        gridView.setAdapter(contentAdapter);
        setupRefreshListener();
    }

    private void setupRefreshListener() {
        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down refresh only ends its animation; no data is fetched.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                recmdService.contestOpusRecomList(recomType, pageNo, pageSize)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int type) {
                                handleResponse((ResponseBean) o, type);
                            }

                            protected void handleResponse(ResponseBean<ContestOpus> response, int type) {
                                ContestOpus data = response.getResult();
                                if (data != null && data.getOpusList() != null && data.getOpusList().size() > 0) {
                                    // A full page of 30 keeps load-more on and advances pageNo. A
                                    // shorter page shows the no-more tip and turns load-more off,
                                    // but its rows are still appended.
                                    if (data.getOpusList().size() == pageSize) {
                                        mMateriaRefreshLayout.setLoadMore(true);
                                        pageNo++;
                                    } else {
                                        ToastUtils.showShort(com.melvenia.loginlib.R.string.no_more_tips);
                                        mMateriaRefreshLayout.setLoadMore(false);
                                    }
                                    ContestRecomdActivity.this.contents.addAll(data.getOpusList());
                                    contentAdapter.notifyDataSetChanged();
                                } else {
                                    // A missing or empty page also shows the tip and stops
                                    // load-more.
                                    ToastUtils.showShort(com.melvenia.loginlib.R.string.no_more_tips);
                                    mMateriaRefreshLayout.setLoadMore(false);
                                }
                                // The footer is finished on every successful response, and onError
                                // does the same.
                                mMateriaRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            protected void onError(AppException e, int errorOrigin, int type) {
                                mMateriaRefreshLayout.finishRefreshLoadMore();

                            }
                        });
            }
        });
    }

    @Override
    public void onViewsReady() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        pageNo = 1;
        showProgress2();
        recmdService.contestOpusRecomList(recomType, pageNo, pageSize).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int type) {
                handleResponse((ResponseBean) o, type);
            }

            protected void handleResponse(ResponseBean<ContestOpus> response, int type) {
                ContestOpus data = response.getResult();
                // Old rows are cleared only when new ones arrive, so an empty reload keeps the
                // earlier rows behind the no-data view.
                if (data != null && data.getOpusList() != null && data.getOpusList().size() > 0) {
                    showContent();
                    contents.clear();
                    ContestRecomdActivity.this.contents.addAll(data.getOpusList());
                    contentAdapter.notifyDataSetChanged();
                    // pageNo moves to 2 even when page 1 was short, and load-more is not switched
                    // off here. A later load-more can then get an empty page and stop paging
                    // there.
                    pageNo++;
                } else {
                    showNoData();
                }
            }

            @Override
            protected void onError(AppException e, int errorOrigin, int type) {
                showFailure(e);
            }
        });
    }


    @Override
    public void onLoadData() {
        // Grid taps are handled only once onLoadData has run.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The tapped row comes from the adapter and is null-checked; i + 1 makes the
                // logged position 1-based.
                ContentInfo info = (ContentInfo) adapterView.getItemAtPosition(i);
                if (info != null) {
                    LogIdManager.getInstance().setColumnId(10308, i + 1);
                    // Opus type 2 opens the comics detail screen; any other type opens the cartoon
                    // detail screen.
                    if (info.getOpusType() == 2) {
                        ComicsDetailActivity.start(activity, info.getOpusId(), info.getHwOpusId());
                    } else {
                        CartoonDetailActivity.launch(activity, info.getOpusId(), info.getHwOpusId());
                    }
                }
            }
        });

    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reload view restarts the grid from page 1.
                loadFirstPage();
            }
        };
    }
}
