/*
 * Shows one page of up to 50 episodes in a four-column grid and starts a download when an episode
 * is tapped. bindContentView reads the page and work fields from the arguments the host sets,
 * casts the host to ChapterStateChecker and builds the adapter; initView then requests the page
 * through DetailApiRequester. Each cell's icons come from the host's shared state map, so the host
 * calls refreshAdapter whenever states change. A tap registers the chapter with the host, raises
 * its queued count and hands a DatabaseItem to DownloadHelp, first going through the login proxy
 * for paid episodes.
 */
package com.brinevik.cmdm.ui.detail.common;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.detail.DetailApiRequester;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.ItemList;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.anthology.ChapterStateChecker;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.itemDecoration.GridSpacingItemDecoration;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailDownLoadFragment extends BaseLazyFragment{

    private String opusId;
    private String opusName;
    private int opusType;
    private String opusUrl;
    private String hwOpusId;
    private int order;
    private int totalCount;
    private int pageNo;
    private int pageSize;

    private Activity activity;
    private DetailApiRequester detailApi;
    private RecyclerView recyclerView;
    private ComRecyclerViewAdapter<ItemInfo> adapter;
    private List<ItemInfo> items;
    /**
     * The host activity. Every state read and write goes through it, so all pages share one map
     * and one badge count.
     */
    private ChapterStateChecker downloadCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_detail_download;
    }

    @Override
    public void bindContentView(View view) {
        activity = getActivity();
        // Throws ClassCastException if the host does not implement ChapterStateChecker, so only
        // DetailDownLoadActivity-like hosts can hold this fragment.
        downloadCallback = (ChapterStateChecker) activity;
        detailApi = new DetailApiRequester(activity);

        opusId = getArguments().getString("opusId");
        opusName = getArguments().getString("opusName");
        hwOpusId = getArguments().getString("hwOpusId");
        opusType = getArguments().getInt("opusType", 0);
        opusUrl = getArguments().getString("opusUrl");
        order = getArguments().getInt("order");
        // pageNo is the tab position plus one, and pageSize is 50. Both go straight into the
        // episode request.
        pageNo = getArguments().getInt("pageNo");
        pageSize = getArguments().getInt("pageSize");
        totalCount = getArguments().getInt("totalCount");

        // The adapter's backing list. loadItems replaces its contents in place, so the adapter
        // keeps the same reference.
        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Spacing is laid out for 4 spans, matching the GridLayoutManager's span count below.
        // Changing one without the other misaligns the gaps.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(activity, 12), true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter = new ComRecyclerViewAdapter<ItemInfo>(activity, items, R.layout.gridview_detail_download_anthology) {
            @Override
            public void convert(RecyclerViewHolder holder, ItemInfo itemInfo, int position) {
                String itemId = itemInfo.getItemId();
                holder.setText(R.id.index_txt, "" + itemInfo.getIndex());

                ImageView download_pay = (ImageView) holder.getView(R.id.lock_img);
                ImageView downloadingImage = (ImageView) holder.getView(R.id.downloading_img);
                ImageView downloadedImage = (ImageView) holder.getView(R.id.download_completed_img);
                ImageView error_img = (ImageView) holder.getView(R.id.ic_download_error_img);
                // For a known chapter: state 1 shows the downloading icon and state 2 the
                // completed icon, and both activate the cell. State 3 shows the error icon. Any
                // other value, such as -1, hides every icon and deactivates the cell.
                if (downloadCallback.hasDownloadInfo(itemId)) {
                    switch (downloadCallback.getDownloadState(itemId)) {
                        case 1: {
                            holder.getView(R.id.item_relalayout).setActivated(true);

                            download_pay.setVisibility(View.GONE);
                            downloadingImage.setVisibility(View.VISIBLE);
                            downloadedImage.setVisibility(View.GONE);
                            error_img.setVisibility(View.GONE);
                            break;
                        }
                        case 2: {
                            holder.getView(R.id.item_relalayout).setActivated(true);

                            download_pay.setVisibility(View.GONE);
                            downloadingImage.setVisibility(View.GONE);
                            downloadedImage.setVisibility(View.VISIBLE);
                            error_img.setVisibility(View.GONE);
                            break;
                        }
                        case 3: {
                            download_pay.setVisibility(View.GONE);
                            downloadingImage.setVisibility(View.GONE);
                            downloadedImage.setVisibility(View.GONE);
                            error_img.setVisibility(View.VISIBLE);
                            break;
                        }
                        default: {
                            download_pay.setVisibility(View.GONE);
                            downloadingImage.setVisibility(View.GONE);
                            downloadedImage.setVisibility(View.GONE);
                            error_img.setVisibility(View.GONE);
                            holder.getView(R.id.item_relalayout).setActivated(false);
                            break;
                        }
                    }
                } else {
                    // For a chapter the host does not know, a paid episode shows only the lock
                    // icon and a free one shows no icon. Both are drawn inactive.
                    if (itemInfo.isFee()) {
                        holder.getView(R.id.item_relalayout).setActivated(false);

                        download_pay.setVisibility(View.VISIBLE);
                        downloadingImage.setVisibility(View.GONE);
                        downloadedImage.setVisibility(View.GONE);
                        error_img.setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.item_relalayout).setActivated(false);

                        download_pay.setVisibility(View.GONE);
                        downloadingImage.setVisibility(View.GONE);
                        downloadedImage.setVisibility(View.GONE);
                        error_img.setVisibility(View.GONE);
                    }
                }
            }
        });//数据绑定

        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            int clickCount = 0;
            @Override
            public void onItemClick(View view, Object data, int position) {
                // A tap on an episode downloads it (the screen's title asks for one).
                handleItemClick(view, (ItemInfo) data, position);
            }

            @Override
            public void onItemLongClick(View view, Object data, int position) {
                handleItemSelected(view, (ItemInfo) data, position);
            }

            /**
             * 处理 item 点击事件
             */
            public void handleItemClick(View view, final ItemInfo itemInfo, final int position) {
                // Without a network there is only a toast, and nothing is registered or saved.
                if(!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort(DetailDownLoadFragment.this.activity.getString(R.string.exception_none_net_msg));
                }else{
                    clickCount += 1 ;
                    if(clickCount == 1){
                        // Registering before notifyItemChanged lets convert find state 1 and draw
                        // the downloading icon right away. addDownloadCount raises the host badge
                        // by one.
                        if (!downloadCallback.hasDownloadInfo(itemInfo.getItemId())) {
                            if (itemInfo.isFee()) {
                                // For a paid episode, nothing is registered, counted or saved
                                // until the login proxy invokes doAction.
                                LoginProxyAction.create(DetailDownLoadFragment.this.activity).setLoginCall(new LoginCallback() {
                                    @Override
                                    public void doAction(boolean isLogin) {
                                        downloadCallback.registerDownload(itemInfo.getItemId(), 1, position);
                                        downloadCallback.addDownloadCount(1);
                                        saveDownloadItem(itemInfo);
                                        if (itemInfo.isFee()) {
                                            adapter.notifyItemChanged(position);
                                        }
                                    }
                                }).execute();
                            } else {
                                // A free episode takes the same three steps directly, followed by
                                // a rebind of this one cell.
                                downloadCallback.registerDownload(itemInfo.getItemId(), 1, position);
                                downloadCallback.addDownloadCount(1);
                                saveDownloadItem(itemInfo);
                                adapter.notifyItemChanged(position);
                            }
                        } else {
                            // For a chapter already known, state 2 reports it as finished. Every
                            // other state, including the error state 3, reports it as already
                            // queued, so tapping does not restart it.
                            if (2 == downloadCallback.getDownloadState(itemInfo.getItemId())) {
                                ToastUtils.showShort("已下载完成");
                            } else {
                                ToastUtils.showShort("已在下载队列中");
                            }
                        }
                        clickCount = 0 ;
                    }
                }
            }

            public void handleItemSelected(View view, ItemInfo itemInfo, int position) {
            }
        });//item监听
    }

    @Override
    public void initView() {
        loadItems(false);
    }

    /**
     * forceUpdate is passed through to queryEpisodeListByParams. Both callers here pass false.
     */
    private void loadItems(boolean forceUpdate){
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("opusId", opusId);
        map.put("hwOpusId", hwOpusId);
        map.put("opusType", opusType);
        map.put("order", order);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        //请求数据
        detailApi.queryEpisodeListByParams(map, forceUpdate, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                BaseBean baseBean = (BaseBean) responseBean.getResult();
                ItemList itemList = (ItemList) baseBean.getResult();
                // A null or empty result shows the no-data view and leaves the old items in place.
                // A non-empty one replaces the items and switches to content.
                if (null != itemList && itemList.getItemList().size() > 0) {
                    items.clear();
                    items.addAll(itemList.getItemList());
                    adapter.notifyDataSetChanged();
                    showContent();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Any failure shows the error view, whose retry comes from createReloadListener.
                showErrorView(R.string.exception_fail_net_msg);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 更新adapter
     */
    public void refreshAdapter() {
        // The host may call this on any cached fragment, and the adapter is null until
        // bindContentView has run.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加下载任务
     */
    private void saveDownloadItem(ItemInfo item) {
        DatabaseItem databaseItem = new DatabaseItem();
        databaseItem.channelId = opusType;
        databaseItem.opusId = opusId;
        databaseItem.hwOpusId = hwOpusId;
        databaseItem.opusName = opusName;
        databaseItem.opusUrl = opusUrl;
        databaseItem.itemId = item.getItemId();
        databaseItem.hwItemId = item.getHwItemId();
        databaseItem.itemName = item.getItemName();
        // For opusType 2 the episode's own quality is saved. Every other type uses the host's
        // selected definition, which is 2 unless the type-4 picker changed it.
        if (2 == opusType) {
            databaseItem.quality = item.getQuality();
        } else {
            databaseItem.quality = downloadCallback.getDownloadQuality();
        }
        databaseItem.indexId = item.getIndex();
        databaseItem.nextItemId = item.getNextItemId();
        databaseItem.nextHwItemId = item.getNextHwItemId();
        databaseItem.prevItemId = item.getPrevItemId();
        databaseItem.prevHwItemId = item.getPrevHwItemId();
        // Saves the whole work's episode count from the arguments, not this page's size.
        databaseItem.opusTotal = totalCount;
        DownloadHelp.getInstance().addDownloadInfo(getContext(), databaseItem);
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same page with the same parameters. loadItems shows the loading view
                // again itself.
                showLoading();
                loadItems(false);
            }
        };
    }
}
