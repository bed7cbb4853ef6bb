/*
 * Shows a right-aligned full-screen dialog with a four-column grid of episodes loaded in one
 * request. It highlights the episode whose index equals currentIndex and reports taps to a
 * CatalogueSelectListener. The constructor only configures the window; onCreate, which runs on the
 * first show, binds the views and starts the request, and the response fills the items list the
 * adapter displays. currentIndex and selectedPosition are kept in step by the request callback,
 * the bind code, item clicks, the sort button and showAtIndex. Opening through showAtIndex also
 * fixes the width and moves the highlight.
 */
package com.brinevik.cmdm.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.detail.DetailApiRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.detail.ItemList;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.itemDecoration.GridSpacingItemDecoration;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogueListDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String itemId;
    private String categoryId;
    private String sourceId;
    private ImageView closeButton;
    private CatalogueSelectListener listener;
    private Window window = null;
    private Button sortButton;
    private LinearLayout reloadLayout;
    private LinearLayout loadingLayout;
    private ImageView reloadImage;
    private TextView reloadTipText;
    private RecyclerView recyclerView;
    private ComRecyclerViewAdapter<ItemInfo> adapter;
    GridLayoutManager layoutManager;
    /**
     * Shared with the adapter as its backing list, so it is only ever cleared, refilled or
     * reversed in place, never replaced.
     */
    private List<ItemInfo> items;
    /**
     * Episode index, as returned by getIndex, of the highlighted episode; this is not a list
     * position.
     */
    private int currentIndex;
    /**
     * Adapter position of the highlighted row, or -1 before any row has matched currentIndex.
     */
    private int selectedPosition = -1;
    /**
     * Always 0 or 1. It is toggled by the sort button and sent with each catalogue request.
     */
    private int sortOrder = 0;
    private DetailApiRequester apiService;

    public CatalogueListDialog(Context context, String itemId, String categoryId, String sourceId, int currentIndex) {
        super(context, R.style.Theme_Dialog_FullScreen);
        window = getWindow();
        // Window flags, animation and right gravity are set in the constructor so they are in
        // place before the first show.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.cataguloguerListPopupAnimation);
        window.setGravity(Gravity.RIGHT);
        this.currentIndex = -1;
        this.context = context;
        this.itemId = itemId;
        this.categoryId = categoryId;
        this.sourceId = sourceId;
        this.items = new ArrayList<>();
        apiService = new DetailApiRequester(this.context);
        this.currentIndex = currentIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_catalogue_list);
        initViews();
        initListeners();
        // Views must exist before loadCatalogue, because requestCatalogue switches them to the
        // loading state at once.
        loadCatalogue();
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        sortButton = findViewById(R.id.categorySort_txt);
        closeButton = findViewById(R.id.close_img);
        loadingLayout = findViewById(R.id.looding_lilayout);
        reloadLayout = findViewById(R.id.reload_lillayout);
        reloadImage = findViewById(R.id.reload_img);
        reloadTipText = findViewById(R.id.reload_tip_txt);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(context, 10.0f), true));
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComRecyclerViewAdapter<ItemInfo>(context, items, R.layout.gridview_dialog_anthology_list) {
            @Override
            public void convert(RecyclerViewHolder holder, ItemInfo item, int position) {
                holder.setText(R.id.index_txt, "" + item.getIndex());
                ImageView lockImage = (ImageView) holder.getView(R.id.lock_img);
                ImageView downloadCompleted = (ImageView) holder.getView(R.id.download_completed_img);
                if (item.isFee()) {
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    lockImage.setVisibility(View.GONE);
                }
                // Binding also records selectedPosition, so whichever row is drawn with the
                // current index becomes the remembered selection.
                if (currentIndex == item.getIndex()) {
                    holder.getView(R.id.item_relalayout).setSelected(true);
                    selectedPosition = position;
                } else {
                    holder.getView(R.id.item_relalayout).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View sender, Object data, int position) {
                handleLongClick(sender, (ItemInfo) data, position);
            }

            @Override
            public void onItemClick(View sender, Object data, int position) {
                selectItem(sender, (ItemInfo) data, position);
            }

            public void selectItem(View sender, ItemInfo data, int position) {
                // Tapping the row that is already selected does nothing, and the listener is not
                // called.
                if (selectedPosition != position) {
                    if (selectedPosition != -1) {
                        // The old row is rebound later, after currentIndex has been changed below,
                        // so its bind code clears its highlight.
                        adapter.notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    currentIndex = data.getIndex();
                    // The tapped row is highlighted directly instead of waiting for a rebind.
                    sender.findViewById(R.id.item_relalayout).setSelected(true);
                    PrintLog.e("CatalogueListDialog", "itemId=" + data.getItemId() + ";curIndex=" + currentIndex);
                    if (listener != null) {
                        // The dialog is not dismissed here; it stays open after a selection.
                        listener.onItemSelected(data);
                    }
                }
            }

            public void handleLongClick(View sender, ItemInfo data, int position) {
            }
        });
    }

    private void initListeners() {
        closeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
    }

    private void loadCatalogue() {
        requestCatalogue();
    }

    private void requestCatalogue() {
        showLoading();
        // Requests the whole list at once with the current sortOrder. The loading panel is shown
        // first, and the callback replaces it with the content or the failure panel.
        apiService.queryEpisodeList(categoryId, sourceId, itemId, sortOrder, 1, 10000, false, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Expects the response result to be a BaseBean wrapping an ItemList; any other
                // type throws ClassCastException.
                ItemList result = (ItemList) ((BaseBean) response.getResult()).getResult();
                // An empty list is handled the same way as a failed request and shows the reload
                // panel.
                if (result == null || result.getItemList().size() <= 0) {
                    showLoadFailed();
                    return;
                }
                // Refilled in place because the adapter holds this same list.
                items.clear();
                items.addAll(result.getItemList());
                adapter.notifyDataSetChanged();
                // Scrolls to the episode that matches currentIndex; with episodes 1..20 and
                // currentIndex 5 it scrolls to position 4. If none matches, selectedPosition is
                // left unchanged and nothing scrolls.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getIndex() == currentIndex) {
                        selectedPosition = i;
                        layoutManager.scrollToPosition(i);
                        break;
                    }
                }
                showContent();
            }

            @Override
            public void onFailure(int code, String message) {
                showLoadFailed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categorySort_txt:
                // Sorting an empty list is ignored, so sortOrder stays in step with the order
                // actually shown.
                if (items == null || items.size() <= 0) {
                    return;
                }
                // The list is reversed locally rather than fetched again. The label follows
                // sortOrder: inverted_seq_str for 0 and positive_seq_str for 1.
                sortOrder = (sortOrder == 0) ? 1 : 0;
                if (sortOrder == 0) {
                    sortButton.setText(context.getString(R.string.inverted_seq_str));
                } else {
                    sortButton.setText(context.getString(R.string.positive_seq_str));
                }
                Collections.reverse(items);
                adapter.notifyDataSetChanged();
                // After the reverse, the selection is found again by index: with episodes 1..20
                // and currentIndex 5, selectedPosition moves from 4 to 15.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getIndex() == currentIndex) {
                        selectedPosition = i;
                        layoutManager.scrollToPosition(i);
                        return;
                    }
                }
                return;
            case R.id.close_img:
                dismiss();
                return;
            case R.id.reload_lillayout:
                // Reachable only while the failure panel is visible, the one state that shows
                // reloadLayout; it reruns the same request.
                requestCatalogue();
                return;
            default:
                return;
        }
    }

    public void setListener(CatalogueSelectListener listener) {
        this.listener = listener;
    }

    public void showAtIndex(int index) {
        // On the first call super.show() runs onCreate, which starts the request. items is still
        // empty then, so the method returns early and the highlight comes from the request
        // callback.
        super.show();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixes the dialog width at 270 dp on every show.
        params.width = DensityUtils.dp2px(context, 270.0f);
        window.setAttributes(params);
        currentIndex = index;
        if (items == null || items.size() <= 0 || adapter == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() == currentIndex) {
                selectedPosition = i;
                // Refreshing every row lets the bind code move the highlight to the new
                // currentIndex and clear the old one. If no row matches, nothing is refreshed.
                adapter.notifyDataSetChanged();
                layoutManager.scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        setFailureContent(reloadImage, reloadTipText);
        reloadLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setFailureContent(ImageView imageView, TextView tipText) {
        // The panel content depends on connectivity at the moment of failure: with no network it
        // shows the offline image and text, otherwise the general failure ones.
        if (!NetworkUtils.isNetworkAvailable()) {
            imageView.setImageResource(R.drawable.no_net_img);
            tipText.setText(context.getString(R.string.txt_load_fail_net_unuse));
        } else {
            imageView.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
            tipText.setText(context.getString(com.melvenia.loginlib.R.string.txt_load_fail_tips));
        }
    }

    public interface CatalogueSelectListener {
        void onItemSelected(ItemInfo item);
    }
}
