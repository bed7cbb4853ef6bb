/*
 * Shows a grid of recommended works inside a list row. Each cell gets the work's image,
 * center-cropped, and its name, and tapping the "more" label shows a short toast. The grid adapter
 * is rebuilt from the contents list on every bind, so the grid always reflects the list as it
 * stands at bind time.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.CommonViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 推荐作品的view
 */
public class DetailRemdWorkBinder extends RecyclerBinder {

    /**
     * Read each time the row binds and the adapter is rebuilt, so a changed list shows up on the
     * next bind.
     */
    protected List<ContentInfo> contents;
    /**
     * Context handed to the grid adapter for inflating and loading each cell.
     */
    protected Activity activity;

    /**
     * Passes a null context and view type to the base class; the binder is only constructed
     * through subclasses, which set activity and contents.
     */
    protected DetailRemdWorkBinder() {
        super(null, null);
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_remd_works;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindRemdHolder((RecyclerView.ViewHolder) viewHolder, position);
    }

    public void bindRemdHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder remdViewHolder = (ViewHolder) holder;

        // Only shows a short toast with fixed text; nothing is opened.
        remdViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("去商城");
            }
        });
        // A new adapter on each bind replaces the grid's previous one, so a recycled holder never
        // shows another binder's works.
        remdViewHolder.worksGrid.setAdapter(
                new CommonAdapter<ContentInfo>(activity, contents, R.layout.gridview_detail_remd_works) {
                    @Override
                    public void convert(CommonViewHolder viewHolder, ContentInfo item, int position) {

                        // Each cell's image is center-cropped to fill its view before the work's
                        // name is set beside it.
                        ImageLoader.with(viewHolder.getView(R.id.show_img))
                                .load(item.getResId())
                                .centerCrop()
                                .into();
                        viewHolder.setText(R.id.opusName_txt, item.getOpusName());
                    }
                });

        remdViewHolder.worksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentInfo item = (ContentInfo) parent.getItemAtPosition(position);

            }
        });
    }

    /**
     * Looks up the "more" label and the works grid once for each inflated item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView moreText;
        public final GridViewInScrollView worksGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.more_txt);
            worksGrid = (GridViewInScrollView) itemView.findViewById(R.id.works_gridView);
        }
    }
}
