/*
 * Shows one contest's works in a list that is fetched from RecmdApiService.contestOpusList,
 * pageSize items at a time. start puts the contest id, work type, name and column id into the
 * intent, and onPrepare reads them back out. initContent binds the views, picks the row layout
 * from opusType and installs the refresh listener. onViewsReady then triggers the first load. Both
 * loaders share the page field and advance it only after a full page, so each load-more asks for
 * the next page that has not been requested yet.
 */
package com.brinevik.cmdm.ui.recommend.hero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.hero.contestOpus.ContestOpus;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one contest's works page by page. loadFirstPage loads the first page, and
 * pull-to-load-more appends the later ones.
 */
public class ContestZoneActivity extends BaseFragmentActivity {

    @BindView(R.id.refresh)
    MaterialRefreshLayout mMateriaRefreshLayout;

    @BindView(R.id.listView)
    ListView listView;

    private String contestId;
    private int opusType;
    private String contestName;
    private String contestTitle;
    private int columnId;

    /**
     * The 1-based page the next request asks for. For example, after the first page returns 20
     * items, page becomes 2.
     */
    private int page = 1;
    /**
     * A response with fewer items than this is treated as the last page.
     */
    private int pageSize = 20;
    private RecmdApiService apiService;
    /**
     * Backs contentAdapter. Only loadFirstPage clears it; load-more appends to it.
     */
    private List<ContentInfo> items;
    private CommonAdapter<ContentInfo> contentAdapter;


    /**
     * The extras keys used here ("contestId", "opusType", "name", "id") must match the keys
     * onPrepare reads.
     */
    public static void start(Context context, String contestId, int opusType, String contestName,int columnId) {
        Intent it = new Intent(context, ContestZoneActivity.class);
        it.putExtra("contestId", contestId);
        it.putExtra("opusType", opusType);
        it.putExtra("name", contestName);
        it.putExtra("id",columnId);
        context.startActivity(it);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        contestId = getIntent().getStringExtra("contestId");
        // A missing int extra reads as 0. An opusType of 0 selects the animation row layout, and a
        // columnId of 0 turns off column logging on item clicks.
        opusType = getIntent().getIntExtra("opusType", 0);
        contestName = getIntent().getStringExtra("name");
        columnId = getIntent().getIntExtra("id",0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contest_zone;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Must run before listView and mMateriaRefreshLayout are touched below, or they are still
        // null.
        ButterKnife.bind(this);
        getTopBarLayout().setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_f9f9f9));
        setTitleText(contestName);
        apiService = ApiServiceManager.create(RecmdApiService.class);
        items = new ArrayList<>();
        // An opusType of 2 picks the comics row layout; any other value picks the animation
        // layout.
        listView.setAdapter(contentAdapter = new CommonAdapter<ContentInfo>(activity, items, opusType == 2 ? R.layout.item_hero_contest_comics : R.layout.item_hero_contest_anim) {
            @Override
            public void convert(ViewHolder holder, ContentInfo item, int position) {
                ((WorksMarkView) holder.getView(R.id.worksMarkView)).setCovers(item.getOpusUrl(), item.getCoverList(), false);
                holder.setText(R.id.opusName_txt, item.getOpusName());
                holder.setText(R.id.opusDesc_txt, item.getOpusDesc());
                holder.setText(R.id.authorName_txt, "作者：" + item.getAuthorName());
                holder.getView(R.id.authorName_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contestTitle stays null until a first-page load has returned works, so a
                        // tap before that passes null.
                        ContestPlayerActivity.startWithPlayer(activity, item.getRecomType(), contestTitle, -1, contestId, item.getPlayerId());
                    }
                });
            }
        });
        initRefreshListener();
    }

    private void initRefreshListener() {
        // Only load-more loads here; a pull down ends at once. The first page and the reload both
        // go through loadFirstPage.
        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // page already points at the next page that has not been loaded, because each
                // earlier load advanced it after a full page.
                apiService.contestOpusList(contestId, page, pageSize)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object bean, int code) {
                                handleResult((ResponseBean<ContestOpus>) bean, code);
                            }

                            @Override
                            protected void onError(AppException exception, int errType, int code) {
                                // Only stops the load-more indicator. page is not changed, so the
                                // next pull asks for the same page again.
                                mMateriaRefreshLayout.finishRefreshLoadMore();
                            }

                            protected void handleResult(ResponseBean<ContestOpus> rsp, int errType) {
                                ContestOpus contestOpus = rsp.getResult();
                                if (contestOpus != null && contestOpus.getOpusList() != null && contestOpus.getOpusList().size() > 0) {
                                    // With pageSize 20, a page of 20 keeps load-more on and moves
                                    // page forward. A page of 7 turns load-more off and shows the
                                    // no-more view, but its items are still appended.
                                    if (contestOpus.getOpusList().size() == pageSize) {
                                        mMateriaRefreshLayout.setLoadMore(true);
                                        ++page;
                                    } else {
                                        mMateriaRefreshLayout.setNoMoreDataView(listView);
                                        mMateriaRefreshLayout.setLoadMore(false);
                                    }
                                    items.addAll(contestOpus.getOpusList());
                                    contentAdapter.notifyDataSetChanged();
                                }else{
                                    // A null or empty result also ends paging, and nothing is
                                    // added to the list.
                                    mMateriaRefreshLayout.setLoadMore(false);
                                    mMateriaRefreshLayout.setNoMoreDataView(listView);
                                }
                                // Runs on every successful response, whether or not any items were
                                // added.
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
        // Reset before the request, so a reload started from the failure view asks for page 1
        // again.
        page = 1;
        showProgress2();
        apiService.contestOpusList(contestId, page, pageSize)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object bean, int code) {
                        handleResult((ResponseBean<ContestOpus>) bean, code);
                    }

                    @Override
                    protected void onError(AppException exception, int errType, int code) {
                        // Unlike load-more, a failure here shows the failure view instead of
                        // keeping the list.
                        showFailure(exception);
                    }

                    protected void handleResult(ResponseBean<ContestOpus> rsp, int errType) {
                        ContestOpus contestOpus = rsp.getResult();
                        // Cleared before the result is checked, so a reload replaces the list
                        // instead of appending to it.
                        items.clear();
                        if (contestOpus != null && contestOpus.getOpusList() != null && contestOpus.getOpusList().size() > 0) {
                            showContent();
                            if (contestOpus.getOpusList().size() == pageSize) {
                                mMateriaRefreshLayout.setLoadMore(true);
                                ++page;
                            } else {
                                mMateriaRefreshLayout.setLoadMore(false);
                            }
                            // The only place contestTitle is set. The author click handler reads
                            // it.
                            contestTitle = contestOpus.getTitle();
                            items.addAll(contestOpus.getOpusList());
                            contentAdapter.notifyDataSetChanged();
                        } else {
                            showNoData();
                        }
                    }
                });
    }

    @Override
    public void onLoadData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentInfo item = (ContentInfo) parent.getItemAtPosition(position);
                if (item != null) {
                    if(columnId != 0){
                        // Logs the 1-based row; for example, the third row logs 3.
                        LogIdManager.getInstance().setColumnId(columnId, position + 1);
                    }
                    // Uses the clicked item's own opusType, not the activity's, to choose between
                    // the comics and cartoon detail screens.
                    if (item.getOpusType() == 2) {
                        ComicsDetailActivity.start(activity, item.getOpusId(),item.getHwOpusId());
                    } else {
                        CartoonDetailActivity.launch(activity, item.getOpusId(),item.getHwOpusId());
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
                loadFirstPage();
            }
        };
    }
}
