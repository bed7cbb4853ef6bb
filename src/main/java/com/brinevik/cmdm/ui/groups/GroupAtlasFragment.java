/*
 * Loads a circle's pictures from the circlePicCollections API into one list that the grid adapter
 * draws. initView resets to page 1 and loads with isRefresh set, load-more calls loadAtlasPage
 * without it, and each successful reply advances pageNo and appends its items. initView needs the
 * views, circleId and adapter that bindContentView sets up. Reload taps on the loading view or on
 * the base reload button both restart from initView.
 */
package com.brinevik.cmdm.ui.groups;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.detail.Atlas;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two-column staggered picture grid for one circle, loaded page by page through load-more.
 * setLoadState switches between the grid and the loading, error or empty view.
 */
public class GroupAtlasFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.frag_detail_refresh_layout)
    MaterialRefreshLayout mMateriaRefreshLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.groupLoadingView)
    GroupLoadingView groupLoadingView;

    /**
     * initView clears this list and each non-empty page is appended, so it holds every page loaded
     * since the last reset.
     */
    private ComRecyclerViewAdapter<Atlas.AtlasItem> adapter;
    private List<Atlas.AtlasItem> atlasItems = new CopyOnWriteArrayList<>();
    /**
     * Next page to request, starting at 1; it grows only on a successful reply.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Width of one grid column in pixels, set in bindContentView and used to size the pictures.
     */
    private float itemWidth;
    private int circleId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_group_item;
    }

    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);
        // Screen width less 18 dp, split over two columns: on a 1080-pixel screen where 18 dp is
        // 54 pixels, each column is (1080 - 54) / 2 = 513.
        itemWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 18.0F)) / 2;
        Bundle bundle = getArguments();
        // The arguments must be set; Bundle.getInt gives 0 when circle_id is missing.
        circleId = bundle.getInt("circle_id");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // The adapter is given atlasItems itself, the same list that initView clears and replies
        // append to.
        adapter = new ComRecyclerViewAdapter<Atlas.AtlasItem>(getActivity(), atlasItems, R.layout.group_altas_item) {
            @Override
            public void convert(RecyclerViewHolder holder, Atlas.AtlasItem item, int position) {
                holder.setText(R.id.atlas_topicTitle, item.getTopicTitle());
                ImageView imageView = (ImageView) holder.getView(R.id.atlas_img);
                // Rows without pictures hide the image and drop its drawable, so a reused row
                // shows no earlier picture.
                if (item.getPicList() == null || item.getPicList().size() <= 0) {
                    imageView.setImageDrawable(null);
                    imageView.setVisibility(View.GONE);
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Keep the picture's aspect ratio at the column width when its size is known
                if (item.getPicList().get(0).getWidthOrigin() > 0) {
                    // Height follows the first picture: with a 513-pixel column and an 800 by 600
                    // picture, 513 * 600 / 800 = 384.75, which is cut to 384.
                    layoutParams.height = (int) ((itemWidth) * item.getPicList().get(0).getHeightOrigin() / item.getPicList().get(0).getWidthOrigin());
                    imageView.setLayoutParams(layoutParams);
                    ImageLoader.with(imageView).load(item.getPicList().get(0).getViewUrl()).centerCrop().postInto();
                } else {
                    // When the width is unknown, the box is a square one column wide.
                    layoutParams.height = (int) itemWidth;
                    imageView.setLayoutParams(layoutParams);
                    ImageLoader.with(imageView).load(item.getPicList().get(0).getViewUrl()).centerCrop().postInto();
                }
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Shows the loading state and restarts from page 1 with load-more on, dropping every item
        // shown so far.
        setLoadState(1);
        atlasItems.clear();
        pageNo = 1;
        mMateriaRefreshLayout.setLoadMore(true);
        loadAtlasPage(true);
    }

    /**
     * isRefresh marks a first-page load, and only such a load may switch to the error or empty
     * state; load-more results only show a toast.
     */
    private void loadAtlasPage(final boolean isRefresh) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("circleId", circleId);
        PostRequestBuild.create(getContext()).setApiName("circlePicCollections")
                .setParamMap(map).setNeedProgress(false).setParamClass(Atlas.class).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // pageNo moves on after any successful reply, empty ones included, while a failure
                // leaves it so the same page is asked for again.
                pageNo++;
                Atlas atlas = (Atlas) ((BaseBean) responseBean.getResult()).getResult();
                // The grid is shown first; an empty first load then switches to the no-data state
                // below.
                setLoadState(2);
                if (atlas != null && atlas.getList() != null && atlas.getList().size() > 0) {
                    atlasItems.addAll(atlas.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page ends paging, and load-more stays off until initView turns it
                    // on again.
                    mMateriaRefreshLayout.setLoadMore(false);
                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                }
                mMateriaRefreshLayout.finishRefreshLoadMore();
                if (atlasItems.size() == 0 && isRefresh) {
                    setLoadState(3);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed load-more keeps the loaded grid visible, ends the spinner and shows the
                // message.
                if (isRefresh) {
                    setLoadState(-1);
                }
                mMateriaRefreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(errorMessage);
            }
        });
    }

    @Override
    public void initData() {
        // Pull-to-refresh reloads nothing here and ends at once; full reloads come only from the
        // reload listeners calling initView.
        mMateriaRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Asks for pageNo as the last successful reply left it.
                loadAtlasPage(false);
            }
        });
        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                Atlas.AtlasItem atlasItem = (Atlas.AtlasItem) item;
                // Opens the topic with the item's own circle and topic ids, not this fragment's
                // circleId.
                openTopic(atlasItem.getCircleId(), atlasItem.getTopicId());
            }

            @Override
            public void onItemLongClick(View view, Object item, int position) {

            }
        });
        // Like the base reload listener below, this clears the list and reloads from page 1
        // through initView.
        groupLoadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                initView();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    private void openTopic(int circleId, int topicId){
        TopicDetailActivity.start(getActivity(),circleId, topicId, false, false);
    }

    /**
     * Tag 2 shows the refresh layout and hides the nested scroll view; tags 1, -1 and 3 do the
     * reverse and set groupLoadingView to loading, error or no data; any other tag changes
     * nothing.
     */
    public void setLoadState(int tag) {
        switch (tag) {
            case 1://加载中
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.LOADING);
                break;
            case -1://加载失败
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.ERROR);
                break;
            case 2://加载完成数据展示
                mMateriaRefreshLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                groupLoadingView.setState(GroupLoadingView.LoadState.COMPLETE);
                break;
            case 3://无数据
                mMateriaRefreshLayout.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                groupLoadingView.setState(GroupLoadingView.LoadState.NO_DATA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Records a visit to this circle after the base lazy load; the two code strings are passed
        // as they stand.
        super.lazyLoad();
        StaticsticsManager.getInstance().circleVisitEvent(getHostActivity(), circleId, "02","03");
    }
}
