/*
 * Shows downloads in an expandable list with one group per work and its chapters as children.
 * setDownloads rebuilds both the group titles and the map from group index to chapter list, then
 * refreshes. Chapter views carry their download entry as a tag so click handlers can read it.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.app.view.adapter.BaseExpandableListViewAdapter;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的下载的列表：每个作品一组（作品名），组下是它的章节（章节名和下载状态，视图的tag为下载项）
 */
public class MyDownloadAdapter extends BaseExpandableListViewAdapter<String, DownloadingListTableDto> {

    public MyDownloadAdapter(Context context) {
        // Starts with empty group and child collections. setDownloads fills them.
        super(context, new ArrayList<String>(), new HashMap<Integer, ArrayList<DownloadingListTableDto>>(), null);
    }

    /**
     * 换成这些下载项（已按作品排好），同一作品的章节归为一组
     */
    public void setDownloads(ArrayList<DownloadingListTableDto> items) {
        groupList.clear();
        childList.clear();
        // Tracks the work id for each group in parallel with groupList, so a group's index in both
        // lists is the same.
        ArrayList<String> opusIds = new ArrayList<String>();
        for (DownloadingListTableDto dto : items) {
            // Entries are grouped by work id in order of first appearance, even when they are not
            // contiguous: ids a,a,b,a give group 0 with three chapters and group 1 with one.
            int group = opusIds.indexOf(dto.opusId);
            if (group < 0) {
                opusIds.add(dto.opusId);
                // The group title is the work name from the first entry of that work.
                groupList.add(dto.opusName);
                group = opusIds.size() - 1;
                childList.put(group, new ArrayList<DownloadingListTableDto>());
            }
            childList.get(group).add(dto);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean getChildrenCountHaveAddOne(int groupPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // A plain float size is taken as scaled pixels.
        view.setTextSize(18);
        view.setText(groupList.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        TextView view = textView(convertView);
        DownloadingListTableDto dto = childList.get(groupPosition).get(childPosition);
        view.setText(context.getString(R.string.my_download_chapter, dto.contentName, stateName(context, dto.status)));
        // The tag lets a click on a chapter row find its download entry.
        view.setTag(dto);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView textView(View convertView) {
        // Reuses the recycled TextView when there is one. Padding is reset on every call either
        // way.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        // 8dp on three sides and 32dp on the left, e.g. 16 px and 64 px at density 2.
        view.setPadding(padding * 4, padding, padding, padding);
        return view;
    }

    /**
     * 下载状态的名称（2 下载中，3 已暂停，5 已下载，其余为等待下载）
     */
    public static String stateName(Context context, int status) {
        // Status 4 maps to the failed label, and any unlisted status maps to waiting.
        switch (status) {
            case 2:
                return context.getString(R.string.download_state_downloading);
            case 3:
                return context.getString(R.string.download_state_paused);
            case 4:
                return context.getString(R.string.download_state_failed);
            case 5:
                return context.getString(R.string.download_state_done);
            default:
                return context.getString(R.string.download_state_waiting);
        }
    }
}
