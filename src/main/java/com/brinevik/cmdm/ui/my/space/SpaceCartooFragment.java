/*
 * Shows one user's collected comic works in a three-column grid and opens ComicsDetailActivity
 * when an item is tapped. The first load (loadCollections) and load-more both call
 * ZoneApiService.zoneColl with the shared userId, page and pageSize. Their subscriptions are bound
 * to the fragment's DESTROY event, so responses that arrive afterwards are not delivered.
 * Responses write into page and into the items list given to the adapter, and showLoadState swaps
 * the refresh layout and the loading view. bindContentView must run before initView, because it
 * creates zoneService and the adapter that loadCollections uses.
 */
package com.brinevik.cmdm.ui.my.space;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.zone.ZoneApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.OpusDetail;
import com.brinevik.cmdm.entity.zone.OpusZoneList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.space.adapter.SpaceCollectionComicAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;

/**
 * @ClassName: 我的空间-漫画收藏
 */
public class SpaceCartooFragment extends BaseLazyFragment {

    @BindView(R.id.spaceCollection_GridView)
    GridView spaceCollection_GridView;
    /**
     * The adapter and the item click listener share this list, so grid positions index straight
     * into it.
     */
    ArrayList<OpusDetail> items;
    private SpaceCollectionComicAdapter adapter;
    private ZoneApiService zoneService;

    String userId = "";
    /**
     * Next page to request. It advances only after a non-empty response, so the first load leaves
     * 2 for the first load-more, and a failure or an empty page repeats the same number.
     */
    int page = 1;
    int pageSize = 12;

    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.groupLoadingView)
    GroupLoadingView groupLoadingView;

    public SpaceCartooFragment() {
        this.items = new ArrayList<OpusDetail>();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_collect_cartoon;
    }

    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);

        // The service is built from its interface by ApiServiceManager. Its calls return streams
        // that are composed and subscribed below.
        zoneService = ApiServiceManager.create(ZoneApiService.class);

        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, which replaces the empty
            // default.
            userId = getArguments().getString("userId");
        }

        adapter = new SpaceCollectionComicAdapter(getContext(), items);
        // Three columns here, against two in the animation list that uses the same layout.
        spaceCollection_GridView.setNumColumns(3);
        spaceCollection_GridView.setAdapter(adapter);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only closes the refresh animation and requests nothing.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout refreshLayout) {
                // The same literal 2 is passed in loadCollections, so later pages come from the
                // same query as the first one.
                zoneService.zoneColl(userId, page, pageSize, 2)
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object t, int code) {
                                // The untyped value is cast to ResponseBean; a value of another
                                // class fails here with ClassCastException.
                                handleResult((ResponseBean<OpusZoneList>) t, code);
                            }

                            protected void handleResult(ResponseBean<OpusZoneList> result, int code) {
                                OpusZoneList mOpusList = result.getResult();
                                // An absent or empty list ends paging: load-more is disabled and a
                                // no-more toast appears. The spinner is finished either way.
                                if (null != mOpusList && null != mOpusList.collList && mOpusList.collList.size() > 0) {
                                    items.addAll(mOpusList.collList);
                                    page++;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    materialRefreshLayout.setLoadMore(false);
                                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                }
                                refreshLayout.finishRefreshLoadMore();

                            }

                            @Override
                            protected void onError(AppException e, int code, int arg) {
                                // Any error keeps page unchanged, so the next load-more retries
                                // the same page.
                                refreshLayout.finishRefreshLoadMore();
                            }
                        });
            }
        });
    }

    @Override
    public void initView() {
        loadCollections();
    }

    @Override
    public void initData() {
        spaceCollection_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into items because the adapter was built on this list.
                OpusDetail opusDetail = items.get(position);
                Intent intent = new Intent(getActivity(), ComicsDetailActivity.class);
                intent.putExtra("opusId", opusDetail.opusId);
                intent.putExtra("hwOpusId", opusDetail.hwOpusId);
                getActivity().startActivity(intent);
            }
        });

        groupLoadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                // Retrying calls loadCollections directly. page has not advanced after a failed or
                // empty load, so the same page is requested again.
                loadCollections();
            }
        });
    }

    private void loadCollections() {
        // Hides the refresh layout behind the loading state until a response or error picks the
        // final state.
        showLoadState(1);
        zoneService.zoneColl(userId, page, pageSize, 2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object t, int code) {
                        handleResult((ResponseBean<OpusZoneList>) t, code);
                    }

                    protected void handleResult(ResponseBean<OpusZoneList> result, int code) {
                        // A missing body or payload falls back to the fixed empty-collection text
                        // instead of a server tip.
                        if (result == null || null == result.getResult()) {
                            groupLoadingView.setNoDataText(R.string.space_collect_empty_str);
                            showLoadState(3);
                            return;
                        }
                        OpusZoneList mOpusList = result.getResult();
                        // If isVisible is false, the server's showTip is shown in place of the
                        // list even when items were returned.
                        if (mOpusList.isVisible == true) {
                            if (null != mOpusList && null != mOpusList.collList && mOpusList.collList.size() > 0) {
                                showLoadState(2);
                                // Clearing first makes this call replace the grid contents, not
                                // append to them.
                                items.clear();
                                page++;
                                items.addAll(mOpusList.collList);
                                adapter.notifyDataSetChanged();
                            } else {
                                groupLoadingView.setNoDataText(mOpusList.showTip);
                                showLoadState(3);
                            }
                        } else {
                            groupLoadingView.setNoDataText(mOpusList.showTip);
                            showLoadState(3);
                        }
                    }

                    @Override
                    protected void onError(AppException e, int code, int arg) {
                        // Any error, whatever its code, shows the error state, whose reload action
                        // calls loadCollections.
                        showLoadState(-1);
                    }
                });
    }

    /**
     * -1 error, 1 loading, 2 content, 3 no data; other values change nothing. Only state 2 makes
     * the refresh layout, and with it the load-more gesture, visible.
     */
    public void showLoadState(int state) {
        switch (state) {
            case -1:
                materialRefreshLayout.setVisibility(View.GONE);
                groupLoadingView.setState((GroupLoadingView.LoadState.ERROR));
                break;
            case 1:
                materialRefreshLayout.setVisibility(View.GONE);
                groupLoadingView.setState((GroupLoadingView.LoadState.LOADING));
                break;
            case 2:
                materialRefreshLayout.setVisibility(View.VISIBLE);
                groupLoadingView.setState((GroupLoadingView.LoadState.COMPLETE));
                break;
            case 3:
                materialRefreshLayout.setVisibility(View.GONE);
                groupLoadingView.setState((GroupLoadingView.LoadState.NO_DATA));
                break;
            default:
                break;
        }
    }

}
