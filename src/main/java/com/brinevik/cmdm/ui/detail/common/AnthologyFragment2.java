/*
 * Shows one page of an opus's episodes in a five-column grid, loaded through DetailApiRequester.
 * Each cell has one of three looks: selected, visited (activated) or plain. It also shows a
 * downloaded badge or, for fee items, a lock. onContentViewCreated reads the page arguments,
 * registers with EventBus (unregistered in onDestroy), takes the selection from the host's page
 * map and builds the adapter; initViews then loads the page. Clicks, host calls
 * (setSelectedPosition, clearSelectionIfPageLeft, inflateContentStub) and bus events all change
 * selectedPos, visitedPositions or items and rebind cells. The host, when it implements
 * DetailCallback, is told of every chapter change.
 */
package com.brinevik.cmdm.ui.detail.common;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.detail.DetailApiRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.ItemList;
import com.brinevik.cmdm.event.AuthRefreshEvent;
import com.brinevik.cmdm.event.ItemWatchEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.detail.anthology.DetailCallback;
import com.brinevik.cmdm.ui.detail.base.BaseAnthologyLazyFragment;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.itemDecoration.GridSpacingItemDecoration;
import com.brinevik.component.uikit.widgets.RecyclerViewInScrollView;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnthologyFragment2 extends BaseAnthologyLazyFragment {
    /**
     * Adapter position of the highlighted cell within this page, or -1 when nothing is selected.
     */
    public int selectedPos = -1;
    /**
     * Positions that were selected earlier and are now drawn as visited; convert checks
     * selectedPos first, so a position in both shows as selected.
     */
    private List<Integer> visitedPositions = Collections
            .synchronizedList(new ArrayList<Integer>());
    private String opusId;
    private int opusType;
    private int pageNo;
    private int pageSize;
    private String hwOpusId;
    private RecyclerViewInScrollView recyclerView;
    private List<ItemInfo> items;
    private ComRecyclerViewAdapter<ItemInfo> adapter;
    private DetailApiRequester apiService;
    private DetailCallback listener;

    /**
     * Set only at the end of onContentViewCreated; until then clearSelectionIfPageLeft does
     * nothing.
     */
    private boolean viewCreated = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_anthology2;
    }


    @Override
    public void onContentViewCreated(View v) {

        // Registering here pairs with the unregister in onDestroy; the @Subscribe methods below
        // receive events only while registered.
        EventBus.getDefault().register(this);

        setNoDataText(getString(R.string.deatil_no_anthology));
        opusId = getArguments().getString("opusId");
        hwOpusId = getArguments().getString("hwOpusId");
        opusType = getArguments().getInt("opusType");
        pageNo = getArguments().getInt("pageNo");
        pageSize = getArguments().getInt("pageSize");
        // Falls back to -1, meaning no selection, when the argument is absent.
        selectedPos = getArguments().getInt("currentPlayPos", -1);

        // The host's page map overrides the argument: with map {2: 7} and pageNo 2, selectedPos
        // becomes 7 whatever currentPlayPos was. If the host is not a DetailCallback, listener
        // stays null and every host callback is skipped.
        if (getActivity() instanceof DetailCallback) {
            listener = (DetailCallback) getActivity();
            Map<Integer, Integer> chapterMaps = listener.getPageRange();
            if (null != chapterMaps && chapterMaps.containsKey(pageNo)) {
                selectedPos = chapterMaps.get(pageNo);
            }
        }

        apiService = new DetailApiRequester(getActivity());

        items = new ArrayList<>();
        recyclerView = (RecyclerViewInScrollView) v.findViewById(R.id.recyclerView);
        // With no item animator, notifyItemChanged redraws a cell in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        // The span count 5 matches the GridLayoutManager below; spacing is 10dp converted to
        // pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dp2px(getActivity(), 10.0F), false));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComRecyclerViewAdapter<ItemInfo>(getActivity(), items, R.layout.gridview_detail_anthology) {
            @Override
            public void convert(RecyclerViewHolder holder, ItemInfo item, int position) {
                holder.setText(R.id.index_txt, item.getIndex() + "");
                TextView indexTxt = (TextView) holder.getView(R.id.index_txt);
                // Chapters the host reports as downloaded show download_completed_img and never the
                // lock icon. Otherwise the lock icon shows only for fee items.
                if (listener != null && listener.isItemDownloaded(item.getItemId())) {
                    holder.getView(R.id.download_completed_img).setVisibility(View.VISIBLE);
                    holder.getView(R.id.lock_img).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.download_completed_img).setVisibility(View.GONE);
                    if (item.isFee()) {
                        holder.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.lock_img).setVisibility(View.GONE);
                    }
                }

                // Every branch sets both selected and activated, because recycled cells keep their
                // old flags. Selected gets dark text; visited is activated with light text; plain
                // clears both flags.
                if (position == selectedPos) {
                    holder.getView(R.id.item_relalayout).setSelected(true);
                    holder.getView(R.id.item_relalayout).setActivated(false);
                    indexTxt.setTextColor(getResources().getColor(
                            R.color.frame_color_5a5a5a));
                } else if (visitedPositions.contains(position)
                        ) {
                    holder.getView(R.id.item_relalayout).setSelected(false);
                    holder.getView(R.id.item_relalayout).setActivated(true);
                    indexTxt.setTextColor(getResources().getColor(
                            com.melvenia.loginlib.R.color.frame_color_e3e3e3));
                } else {
                    holder.getView(R.id.item_relalayout).setSelected(false);
                    holder.getView(R.id.item_relalayout).setActivated(false);
                    indexTxt.setTextColor(getResources().getColor(
                            R.color.frame_color_5a5a5a));

                }

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object item, int position) {
                selectItem(view, (ItemInfo) item, position);
            }

            @Override
            public void onItemLongClick(View view, Object item, int position) {
                handleItemLongClick(view, (ItemInfo) item, position);
            }

            public void handleItemLongClick(View v, final ItemInfo itemInfo,
                                            int position) {

            }

            public void selectItem(View view, ItemInfo itemInfo,
                                   int position) {
                // For opusType 4, clicking the cell that is already selected does nothing. For
                // other types, the same click tells the host again and reopens the item. Apart
                // from that, both branches do the same work.
                if (opusType == 4) {
                    /**
                     * 判断是否当前的已阅读状态保留。
                     */
                    if (selectedPos == position
                            ) {
                        return;
                    }
                    // Example: selectedPos 3, click on 5. Position 3 goes into visitedPositions
                    // and is rebound as visited, selectedPos becomes 5, 5 is dropped from
                    // visitedPositions if present, and the host gets onChapterChanged(pageNo, 5)
                    // then openItem.
                    if (selectedPos != -1) {
                        visitedPositions.add(selectedPos);
                        // 通知之前阅读过的item，已阅读状态。
                        adapter.notifyItemChanged(selectedPos);
                    }
                    selectedPos = position;
                    // 下面代码，就是已阅读状态的阅读过的章节重新阅读时，清除阅读状态。
                    if (visitedPositions.contains(position)
                            ) {
                        visitedPositions
                                .remove((Object) position);
                    }
                    // The clicked view is styled directly instead of through
                    // notifyItemChanged(position).
                    View selectedItem = view
                            .findViewById(R.id.item_relalayout);
                    selectedItem.setSelected(true);
                    TextView index_txt = (TextView) view
                            .findViewById(R.id.index_txt);
                    index_txt.setTextColor(getResources().getColor(
                            R.color.frame_color_5a5a5a));

                    // onChapterChanged is always called before openItem, so the host records the
                    // page and position before it opens the chapter.
                    if (listener != null) {
                        listener.onChapterChanged(pageNo, selectedPos);
                        listener.openItem(itemInfo);
                    }
                } else {
                    // Same-cell click for other opus types: the host is told again but no state
                    // changes here.
                    if (selectedPos == position
                            ) {
                        if (listener != null) {
                            listener.onChapterChanged(pageNo, selectedPos);
                            listener.openItem(itemInfo);
                        }
                        return;
                    }

                    if (selectedPos != -1) {
                        visitedPositions.add(selectedPos);
                        // 通知之前阅读过的item，已阅读状态。
                        adapter.notifyItemChanged(selectedPos);
                    }

                    selectedPos = position;

                    // 下面代码，就是已阅读状态的阅读过的章节重新阅读时，清除阅读状态。
                    if (visitedPositions.contains(position)
                            ) {
                        visitedPositions
                                .remove((Object) position);
                    }

                    View selectedItem = view
                            .findViewById(R.id.item_relalayout);
                    selectedItem.setSelected(true);
                    TextView index_txt = (TextView) view
                            .findViewById(R.id.index_txt);
                    index_txt.setTextColor(getResources().getColor(
                            R.color.frame_color_5a5a5a));

                    if (listener != null) {
                        listener.onChapterChanged(pageNo, selectedPos);
                        listener.openItem(itemInfo);
                    }
                }

            }
        });

        viewCreated = true;
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    public void initViews() {
        requestData(false);
    }

    /**
     * Each call shows progress and ends in exactly one of three views: content, the no-data view
     * or the reload prompt. The order parameter is 0 for opusType 4 and 1 otherwise.
     */
    private void requestData(boolean isRefresh) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("opusId", opusId);
        params.put("hwOpusId", hwOpusId);
        params.put("opusType", opusType);
        if (opusType == 4) {
            params.put("order", 0);
        } else {
            params.put("order", 1);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        apiService.queryEpisodeListByParams(params, isRefresh, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                // The payload is unwrapped twice: ResponseBean's result is a BaseBean whose own
                // result is the ItemList.
                ItemList itemInfo = (ItemList) ((BaseBean) response.getResult()).getResult();
                if (itemInfo != null && itemInfo.getItemList() != null && itemInfo.getItemList().size() > 0) {
                    // The list is refilled in place, so the adapter keeps the same list instance
                    // it was built with. An empty or missing list leaves the old items untouched
                    // and shows the no-data view.
                    items.clear();
                    items.addAll(itemInfo.getItemList());
                    adapter.notifyDataSetChanged();
                    showContent();
                } else {
                    showNoData();
                    setNoDataSize(44, 55);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The reload view's click listener comes from createReloadClickListener, which
                // calls requestData again.
                showReload(R.string.exception_fail_net_msg);
            }
        });

    }

    /**
     * Demotes this page's selection to visited once the host's page map no longer contains pageNo.
     * Nothing changes unless the view exists, a listener is set, the map is non-null, selectedPos
     * >= 0 and a child view is found at that index.
     */
    public void clearSelectionIfPageLeft() {
        if (viewCreated && listener != null) {
            Map<Integer, Integer> hashMap = listener.getPageRange();
            if (null != hashMap && !hashMap.containsKey(pageNo) && selectedPos >= 0) {
                View childView = recyclerView.getChildAt(selectedPos);
                if (null != childView) {
                    View selectedItem = childView.findViewById(R.id.item_relalayout);
                    selectedItem.setSelected(false);
                    visitedPositions.add(selectedPos);
                    adapter.notifyItemChanged(selectedPos);
                    selectedPos = -1;
                }
            }
        }
    }

    /**
     * Does nothing before the adapter exists, for a negative position, or for the already-selected
     * position. Example: selectedPos 2, call with 6: position 2 becomes visited, and both 2 and 6
     * are rebound with 6 selected. Position 6 is not removed from visitedPositions, but convert
     * shows it as selected anyway.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (adapter != null && selectedPosition >= 0 && selectedPosition != selectedPos) {
            if (selectedPos >= 0) {
                visitedPositions.add(selectedPos);
                adapter.notifyItemChanged(selectedPos);
            }
            selectedPos = selectedPosition;
            adapter.notifyItemChanged(selectedPos);
        }

    }

    /**
     * Rebinds every cell, so convert checks listener.isItemDownloaded and the fee flag again.
     */
    public void inflateContentStub() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View.OnClickListener createReloadClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(false);
            }
        };
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where requestData can update views;
     * the page reloads only when the event reports a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseCompleteEvent(AuthRefreshEvent event) {
        if (event.isRefreshed()) {
            requestData(false);
        }
    }

    /**
     * 当优享章节进行观看后，在本页面上会移除章节下面锁图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipWatchEventEvent(ItemWatchEvent event) {
        // Events without both ids are ignored, as are events that arrive before items or the
        // adapter exist.
        if (event == null || TextUtils.isEmpty(event.getHwOpusId())
                || TextUtils.isEmpty(event.getHwItemId())
                || items == null
                || items.size() == 0
                || adapter == null) {
            return;
        }
        // Only events for this opus count. The first item with a matching hwItemId has its fee
        // flag cleared, and the full rebind then hides its lock icon.
        if (hwOpusId.equals(event.getHwOpusId())) {
            for (ItemInfo info : items) {
                if (info.getHwItemId().equals(event.getHwItemId())) {
                    // 移除当前章节的VIP标记
                    info.setIsFee(0);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Any login event reloads the page, whatever state the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        requestData(false);
    }
}
