/*
 * Flattens a list of schedule days into one list in which each ScheduleInfo header is followed by
 * its ScheduleItem entries, and renders that list in a RecyclerView with three view types.
 * buildItems runs once, in the constructor, and stamps each item with its day index and its index
 * within the day. The click path later hands those stamped items to the registered
 * OnItemChildClickListener. getItemViewType gives a day whose formatted time is "今天" its own
 * header layout, other days a plain header, and items a content row. createItemViewHolder and
 * bindItem then read the same flattened list by position.
 */
package com.brinevik.cmdm.ui.recommend.showTime;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.showTime.ScheduleInfo;
import com.brinevik.cmdm.entity.recommend.showTime.ScheduleItem;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.component.uikit.recyclerview.OnItemChildClickListener;
import com.brinevik.component.uikit.recyclerview.XViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 排期表推荐适配器
 */
public class ShowTimeAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in createItemViewHolder to pick
     * a layout.
     */
    private static final int ITEM_FIRST = 1, ITEM_TITLE= 2, ITEM_CONTENT = 3;
    /**
     * Mixed list of ScheduleInfo headers and ScheduleItem rows, fixed at construction; the adapter
     * has no method to change it, so new data means a new adapter.
     */
    private final List<Object> items;
    /**
     * May be null; the click handler checks it at click time, so a listener set after binding
     * still takes effect.
     */
    private OnItemChildClickListener itemClickListener;

    public ShowTimeAdapter(List<ScheduleInfo> scheduleList) {
        items = buildItems(scheduleList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((XViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Example: two days with 2 and 1 items give [day0, item(0,0), item(0,1), day1, item(1,0)], 5
     * entries in all. A null schedule list gives an empty list, and a day with a null item list
     * adds only its header.
     */
    private List<Object> buildItems(List<ScheduleInfo> scheduleList) {
        List<Object> items = new ArrayList<>();
        ScheduleInfo scheduleInfo;
        if (scheduleList != null) {
            int size = scheduleList.size();
            for (int i = 0; i < size; i++) {
                scheduleInfo = scheduleList.get(i);
                items.add(scheduleInfo);
                if (scheduleInfo.list != null) {
                    int len = scheduleInfo.list.size();
                    for (int j = 0; j < len; j++) {
                        ScheduleItem item = scheduleInfo.list.get(j);
                        // Writes the indices into the shared item objects; the fragment later adds
                        // 1 to each for logging.
                        item.setGroupId(i);
                        item.setPositionId(j);
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof ScheduleInfo) {
            // The isEmpty check comes first so a null scheduleTimeFormat falls through to
            // ITEM_TITLE instead of failing in equals.
            return !TextUtils.isEmpty(((ScheduleInfo) object).scheduleTimeFormat) && ((ScheduleInfo) object).scheduleTimeFormat.equals("今天") ? ITEM_FIRST : ITEM_TITLE;
        }
        return ITEM_CONTENT;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Maps each view type to its layout resource; both header types are then bound the same way in
     * bindItem.
     */
    public XViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        XViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_FIRST:
                viewHolder = XViewHolder.create(parent, R.layout.item_show_time_first, viewType);
                break;
            case ITEM_TITLE:
                viewHolder = XViewHolder.create(parent, R.layout.item_show_time_title, viewType);
                break;
            case ITEM_CONTENT:
                viewHolder = XViewHolder.create(parent, R.layout.item_show_time_content, viewType);
                break;
        }
        return viewHolder;
    }

    public void bindItem(final XViewHolder holder, int position) {
        Object object = items.get(position);
        // Both header types reach this branch and fill only the date and weekday text.
        if (object instanceof ScheduleInfo) {//标题
            holder.setText2(R.id.date_txt, ((ScheduleInfo) object).scheduleTimeFormat); //日期
            holder.setText2(R.id.week_txt, ((ScheduleInfo) object).scheduleTimeWeekDay); //星期几
        } else { //内容
            final ScheduleItem scheduleItem = (ScheduleItem)object;
            int comicsCoverId = R.id.cartoon_cover;
            int shortCoverId = R.id.comic_cover;
            // By default cartoon_cover is shown and comic_cover hidden; opus type 2 swaps them, so
            // the WorksMarkView that gets the covers is the visible one.
            if (scheduleItem.getOpusType() == 2) {
                comicsCoverId = R.id.comic_cover;
                shortCoverId = R.id.cartoon_cover;
            }
            holder.setVisibility2(comicsCoverId, View.VISIBLE).setVisibility2(shortCoverId, View.GONE);
            ((WorksMarkView) holder.findView(comicsCoverId)).setCovers(scheduleItem.getOpusUrl(), scheduleItem.getCoverList());
            holder.setText2(R.id.opusName_txt, scheduleItem.getOpusName());
            holder.setText2(R.id.authorName_txt, scheduleItem.getAuthorName());
            holder.setText2(R.id.lastItemName_txt, scheduleItem.getLastItemName());
            // getAdapterPosition is read when the click happens, not when the row is bound; the
            // RecyclerView argument is passed as null.
            holder.setOnClick(R.id.show_time_opus, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemChildClick(null, view, scheduleItem, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnItemChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
