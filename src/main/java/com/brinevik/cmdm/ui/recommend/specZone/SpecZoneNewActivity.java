/*
 * Shows a paged list of works in one special zone, opened through start with the zone id, zone
 * name and work type as extras. onPrepare reads those extras and records the column click.
 * initContent builds the adapter and the load-more listener, onViewsReady loads page one, and
 * onLoadData attaches item clicks that open a detail screen. Both loaders share pageIndex and the
 * specZoneDetails list behind the adapter: page one replaces the list's contents and later pages
 * append to it. A page shorter than pageSize ends paging.
 */
package com.brinevik.cmdm.ui.recommend.specZone;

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
import com.brinevik.cmdm.entity.recommend.specZone.SpecZone;
import com.brinevik.cmdm.entity.recommend.specZone.SpecZoneDetail;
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
import com.brinevik.core.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专区书籍列表
 *
 */
public class SpecZoneNewActivity extends BaseFragmentActivity {
    @BindView(R.id.refresh)
    MaterialRefreshLayout mMateriaRefreshLayout;
    @BindView(R.id.listView)
    ListView listView;


    private RecmdApiService apiService;
    //专区
    private int specZoneId;
    /**
     * Picks the row layout, decides whether a description is shown, and chooses which detail
     * screen a click opens.
     */
    private int opusType; // 2 漫画，4 动漫
    private String specZoneName;//专区名称
    private List<SpecZoneDetail> specZoneDetails;
    private CommonAdapter<SpecZoneDetail> adapter;

    /**
     * Next page to request, counted from 1. loadFirstPage resets it, and it moves on only after a
     * full page arrives; for example, page 1 returning 10 items makes it 2 and keeps load-more on.
     */
    private int pageIndex = 1;
    private int pageSize = 10;


    /**
     * The extra keys here must match the ones read back in onPrepare.
     */
    public static void start(Context context,int specZoneId, String specZoneName,int opusType){
        Intent intent = new Intent(context,SpecZoneNewActivity.class);
        intent.putExtra("specZoneId",specZoneId);
        intent.putExtra("specZoneName",specZoneName);
        intent.putExtra("opusType",opusType);
        context.startActivity(intent);
    }




    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Missing extras give zone id 0, which logColumnClick ignores, and type -1, which selects
        // the animation row layout.
        specZoneId = getIntent().getIntExtra("specZoneId",0);
        specZoneName = getIntent().getStringExtra("specZoneName");
        opusType = getIntent().getIntExtra("opusType",-1);
        // Passes position 0 when the screen opens; item clicks pass positions from 1, so 0 never
        // stands for a book.
        logColumnClick(specZoneId,0);
        StaticsticsManager.getInstance().columnClickEvent(this);
    }

    /**
     * Maps each listed zone id to a fixed statistics column id and stores it in LogIdManager
     * together with the position. Ids not listed fall to default and store nothing, so whatever
     * column id was set earlier stays.
     */
    private void logColumnClick(int specZoneId,int position /* 点击书籍的position */){
        switch (specZoneId){
            case 1:
                LogIdManager.getInstance().setColumnId(1010501,position);
                break;
            case 2:
                LogIdManager.getInstance().setColumnId(1010502,position);
                break;
            case 3:
                LogIdManager.getInstance().setColumnId(1020501,position);
                break;
            case 4:
                LogIdManager.getInstance().setColumnId(1020502,position);
                break;
            case 10:
                LogIdManager.getInstance().setColumnId(1020503,position);
                break;
            case 9900:
                LogIdManager.getInstance().setColumnId(1010201,position);
                break;
            case 9901:
                LogIdManager.getInstance().setColumnId(1010401,position);
                break;
            case 9902:
                LogIdManager.getInstance().setColumnId(1010601,position);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_spec_zone_opus;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The zone name from the extras becomes the title. ButterKnife.bind must run before
        // listView or mMateriaRefreshLayout is touched, and apiService must exist before any load
        // starts.
        setTitleText(specZoneName);
        getTopBarLayout().setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_f9f9f9));
        ButterKnife.bind(this);
        apiService = ApiServiceManager.create(RecmdApiService.class);

        // Both loaders change only this list in place and then notify the adapter, which was given
        // this same list object.
        specZoneDetails = new ArrayList<>();
        listView.setAdapter(adapter = new CommonAdapter<SpecZoneDetail>(activity, specZoneDetails, opusType == 2 ? R.layout.item_space_zone_comics : R.layout.item_space_zone_anim) {
            @Override
            public void convert(ViewHolder holder, SpecZoneDetail specZoneDetail, int position) {
                ((WorksMarkView) holder.getView(R.id.worksMarkView)).setCovers(specZoneDetail.getOpusUrl(),specZoneDetail.getCoverList(),false);
                holder.setText(R.id.channel_opusName, specZoneDetail.getOpusName());
                holder.setText(R.id.channel_clickNum, NumberUtil.formatNumber(specZoneDetail.getAttention()));
                holder.setText(R.id.channel_updateTo, specZoneDetail.getLastItemName());
                // Only the comics row, type 2 with item_space_zone_comics, sets a description.
                if(opusType==2)
                    holder.setText(R.id.channel_opusDesc,specZoneDetail.getOpusDesc());
            }
        });

        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling down only closes the indicator and does not request data; fresh data
                // comes from loadFirstPage.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests the page pageIndex points at, which loadFirstPage already advanced to 2
                // if page one was full.
                apiService.getSpecZone(specZoneId,opusType, pageIndex, pageSize).subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object data, int requestCode) {
                        handleResponse((ResponseBean<SpecZone>) data, requestCode);
                    }

                    @Override
                    protected void onError(AppException exception, int requestCode, int serverCode) {
                        mMateriaRefreshLayout.finishRefreshLoadMore();
                    }

                    protected void handleResponse(ResponseBean<SpecZone> response, int requestCode) {
                        SpecZone specZone = response.getResult();
                        if (specZone != null && specZone.getList() != null && specZone.getList().size() > 0) {
                            // A full page means more may follow, so load-more stays on and
                            // pageIndex advances. For example, 7 items with pageSize 10 turn
                            // paging off and show the no-more view under the list.
                            if (specZone.getList().size() == pageSize) {
                                mMateriaRefreshLayout.setLoadMore(true);
                                pageIndex++;
                            } else {
                                mMateriaRefreshLayout.setNoMoreDataView(listView);
                                mMateriaRefreshLayout.setLoadMore(false);
                            }
                            specZoneDetails.addAll(specZone.getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing page also ends paging, but the items already
                            // shown stay in the list.
                            mMateriaRefreshLayout.setLoadMore(false);
                            mMateriaRefreshLayout.setNoMoreDataView(listView);
                        }
                        // Reached on every successful response in both branches, so the load-more
                        // indicator always closes; onError closes it too.
                        mMateriaRefreshLayout.finishRefreshLoadMore();
                    };
                });
            }
        });

    }

    @Override
    public void onViewsReady() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Starts over from page one, which also lets a retry from the failure page rebuild the
        // list from scratch.
        pageIndex = 1;
        // The progress view stays until showContent, showNoData or showFailure replaces it.
        showProgress2();
        apiService.getSpecZone(specZoneId, opusType,pageIndex, pageSize).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object data, int requestCode) {
                handleResponse((ResponseBean<SpecZone>) data, requestCode);
            }

            @Override
            protected void onError(AppException exception, int requestCode, int serverCode) {
                exception.printStackTrace();
                // The failure page's reload listener calls loadFirstPage again.
                showFailure(exception);
            }

            protected void handleResponse(ResponseBean<SpecZone> response, int requestCode) {
                SpecZone specZone = response.getResult();
                // The list is cleared before the result is checked, so a reload with an empty
                // answer drops the old rows and shows the no-data page instead.
                specZoneDetails.clear();
                if (specZone != null && specZone.getList() != null && specZone.getList().size() > 0) {
                    // Same full-page rule as load-more: exactly pageSize items keeps paging on and
                    // moves pageIndex to 2.
                    if (specZone.getList().size() == pageSize) {
                        mMateriaRefreshLayout.setLoadMore(true);
                        pageIndex++;
                    } else {
                        mMateriaRefreshLayout.setLoadMore(false);//没有更多了
                    }
                    specZoneDetails.addAll(specZone.getList());
                    adapter.notifyDataSetChanged();
                    showContent();
                } else {
                    showNoData();
                }
            };
        });
    }

    @Override
    public void onLoadData() {
        // Each item is read back through the adapter with getItemAtPosition, and a null item is
        // ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecZoneDetail specZoneDetail = (SpecZoneDetail) parent.getItemAtPosition(position);
                if (specZoneDetail != null) {
                    // position counts from 0, so adding 1 logs the first book as 1.
                    logColumnClick(specZoneId,position+1/* position 从0开始 */);
                    Intent intent = new Intent();
                    // Type 2 opens comic details and type 4 opens cartoon details; both receive
                    // the same two opus ids.
                    if (opusType == 2) {
                      intent.setClass(activity, ComicsDetailActivity.class);
                    } else if(opusType == 4){
                      intent.setClass(activity, CartoonDetailActivity.class);
                    }
                    intent.putExtra("opusId", specZoneDetail.getOpusId());
                    intent.putExtra("hwOpusId", specZoneDetail.getHwOpusId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        };
    }



}
