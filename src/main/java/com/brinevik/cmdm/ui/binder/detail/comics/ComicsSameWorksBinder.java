/*
 * Binds the related-works grid row of a comics detail screen. Each bind sets a fresh CommonAdapter
 * over the held ContentInfo list, filling every cell's WorksMarkView with the work's URL and cover
 * list and setting its name text. Tapping a cell starts a new ComicsDetailActivity for that work
 * with its ids as intent extras, so the current detail screen stays on the back stack.
 */
package com.brinevik.cmdm.ui.binder.detail.comics;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 同作品
 */
public class ComicsSameWorksBinder extends RecyclerBinder {
    private Activity activity;
    private List<ContentInfo> contents;

    @Override
    public void onBindViewHolder(Object viewHolder, int position) {
        bindSameWorks((RecyclerView.ViewHolder) viewHolder, position);
    }

    public ComicsSameWorksBinder(Activity activity, List<ContentInfo> contents) {
        // Registered as VIEW_TYPE_4, apart from the comics header's VIEW_TYPE_1 and the
        // description's VIEW_TYPE_3, so these rows are kept separate in the recycler.
        super(activity, BinderViewType.VIEW_TYPE_4);
        this.activity = activity;
        this.contents = contents;
    }

    @Override
    public int layoutResId() {
        return R.layout.reclycerview_item_detail_comics_same_works;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindSameWorks(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        // The adapter is rebuilt on every bind, so the grid reflects the contents list as it
        // stands at bind time.
        viewHolder2.worksGridView.setAdapter(new CommonAdapter<ContentInfo>(activity, contents, R.layout.gridview_detail_comics_same_works) {
            @Override
            public void convert(com.brinevik.component.uikit.adapter.ViewHolder holder, ContentInfo item, int position) {
                WorksMarkView worksMarkView = (WorksMarkView) holder.getView(R.id.worksMarkView);
                worksMarkView.setCovers(item.getOpusUrl(), item.getCoverList());
                holder.setText(R.id.opusName_txt, item.getOpusName());
            }
        });
        viewHolder2.worksGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long idxLong) {
                // The item comes from the grid's adapter at the tapped position. The extra keys
                // "opusId" and "hwOpusId" must match the ones ComicsDetailActivity reads.
                ContentInfo item = (ContentInfo) adapterView.getItemAtPosition(postion);
                Intent intent = new Intent(activity, ComicsDetailActivity.class);
                intent.putExtra("opusId",item.getOpusId());
                intent.putExtra("hwOpusId",item.getHwOpusId());
                activity.startActivity(intent);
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
