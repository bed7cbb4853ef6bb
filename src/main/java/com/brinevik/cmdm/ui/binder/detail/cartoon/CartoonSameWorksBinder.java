/*
 * Binds one recycler row that shows a grid of related works on a cartoon detail screen. Each bind
 * sets a new CommonAdapter on the grid over the held ContentInfo list, filling every cell's
 * WorksMarkView and name text. Tapping a cell reloads the host CartoonDetailActivity with that
 * work rather than opening a new screen.
 */
package com.brinevik.cmdm.ui.binder.detail.cartoon;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 同作品
 */
public class CartoonSameWorksBinder extends RecyclerBinder {
    private Activity activity;
    /**
     * Held by reference and read again on each bind, so the grid shows the list as it stands at
     * bind time.
     */
    private List<ContentInfo> contents;

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindSameWorks((RecyclerView.ViewHolder) viewHolder, position);
    }

    /**
     * The host activity is both the adapter's context and the target of the click cast below, so
     * it must be a CartoonDetailActivity.
     */
    public CartoonSameWorksBinder(Activity activity, List<ContentInfo> contents, Object viewType) {
        super(activity, BinderViewType.VIEW_TYPE_3);
        this.activity = activity;
        this.contents = contents;
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_cartoon_same_works;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindSameWorks(RecyclerView.ViewHolder viewHolder,  int position) {
        final ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        viewHolder2.worksGridView.setAdapter(new CommonAdapter<ContentInfo>(activity, contents, R.layout.gridview_detail_same_works) {
            @Override
            public void convert(com.brinevik.component.uikit.adapter.ViewHolder holder, ContentInfo item, int position) {
                // Both the work's main URL and its cover list are handed over; how they are drawn
                // is left to WorksMarkView.
                WorksMarkView worksMarkView = (WorksMarkView) holder.getView(R.id.worksMarkView);
                worksMarkView.setCovers(item.getOpusUrl(), item.getCoverList());
                holder.setText(R.id.opusName_txt,item.getOpusName());
            }
        });
        viewHolder2.worksGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long idxLong) {
                // getItemAtPosition returns the grid adapter's item at the tapped cell, which the
                // cast expects to be a ContentInfo; the activity cast throws ClassCastException if
                // this binder is hosted by any other activity.
                ContentInfo item = (ContentInfo) adapterView.getItemAtPosition(postion);
                ((CartoonDetailActivity) activity).reloadWith(item.getOpusId(),item.getHwOpusId(),item.getOpusUrl());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final GridViewInScrollView worksGridView;

        public ViewHolder(View view) {
            super(view);
            worksGridView = (GridViewInScrollView) view.findViewById(R.id.works_gridView);
        }
    }
}
