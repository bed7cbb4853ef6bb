/*
 * Lazy fragment that sets up a four-column grid of episode cells with lock and download-state
 * icons, then immediately shows its failure panel. The grid is bound to an items list that starts
 * empty, and nothing in this class adds to it. On creation the user sees a failure image and
 * message chosen by current network availability, while the grid stays hidden.
 */
package com.brinevik.cmdm.ui.detail.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.itemDecoration.GridSpacingItemDecoration;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogAnthologyFragment extends LazyFragment {
    private Activity activity;
    private RelativeLayout loadingLayout;
    private RelativeLayout failLayout;
    private RecyclerView recyclerView;
    private ComRecyclerViewAdapter<ItemInfo> adapter;
    private ImageView reloadImage;
    private TextView reloadTipText;
    private List<ItemInfo> items;

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);
        // Views are bound before initData because showFailure writes to them.
        setContentView(R.layout.fragment_dialog_anthology);
        initViews();
        initData();
    }

    private void initViews() {
        // The activity is read here and used for sizes and the layout manager, so this must run
        // while the fragment is attached.
        activity = getActivity();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_relalayout);
        failLayout = (RelativeLayout) findViewById(R.id.fail_relalayout);
        reloadImage = (ImageView) findViewById(R.id.reload_img);
        reloadTipText = (TextView) findViewById(R.id.reload_tip_txt);
        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(activity, 12.0f), true));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComRecyclerViewAdapter<ItemInfo>(activity, items, R.layout.gridview_detail_download_anthology) {
            @Override
            public void convert(RecyclerViewHolder holder, ItemInfo item, int position) {
                item.getItemId();
                holder.setText(R.id.index_txt, "" + item.getIndex());
                ImageView lockImage = (ImageView) holder.getView(R.id.lock_img);
                ImageView downloadingImage = (ImageView) holder.getView(R.id.downloading_img);
                ImageView downloadCompleted = (ImageView) holder.getView(R.id.download_completed_img);
                ImageView downloadError = (ImageView) holder.getView(R.id.ic_download_error_img);
                // Paid episodes show only the lock icon, and every other cell hides all four
                // icons. Each branch sets every icon because a recycled cell keeps the state of
                // the row it showed before.
                if (item.isFee()) {
                    lockImage.setVisibility(View.VISIBLE);
                    downloadingImage.setVisibility(View.GONE);
                    downloadCompleted.setVisibility(View.GONE);
                    downloadError.setVisibility(View.GONE);
                } else {
                    // Activated is reset only for free episodes, so a recycled paid cell keeps
                    // whatever activated state it had.
                    holder.getView(R.id.item_relalayout).setActivated(false);
                    lockImage.setVisibility(View.GONE);
                    downloadingImage.setVisibility(View.GONE);
                    downloadCompleted.setVisibility(View.GONE);
                    downloadError.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // There is no loading step: the failure panel is shown at once and the loading panel is
        // hidden.
        showFailure();
    }

    private void showFailure() {
        loadingLayout.setVisibility(View.GONE);
        setFailureContent(reloadImage, reloadTipText);
        failLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void setFailureContent(ImageView imageView, TextView tipText) {
        // When offline it shows the no-network image and text; otherwise it shows the general
        // load-failure image and text from the other R class.
        if (!NetworkUtils.isNetworkAvailable()) {
            imageView.setImageResource(R.drawable.no_net_img);
            tipText.setText(getString(R.string.txt_load_fail_net_unuse));
        } else {
            imageView.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
            tipText.setText(getString(com.melvenia.loginlib.R.string.txt_load_fail_tips));
        }
    }
}
