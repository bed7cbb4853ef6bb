/*
 * Binds a list of OpusDetail search results to ListView rows inflated from
 * fragment_search_animation_item, one row per entry. getView inflates a row only when no recycled
 * view is offered, caches its child views in an AnimationViewHolder stored as the view tag, and
 * then fills every child from the entry at that position. Each row shows the cover through
 * WorksMarkView, the HTML-decoded name, the space-joined theme names, the formatted attention
 * count and the last item name.
 */
package com.brinevik.cmdm.ui.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.find.search.OpusDetail;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.StringHelp;

import java.util.ArrayList;

public class SearchAnimationAdapter extends BaseAdapter {
    ArrayList<OpusDetail> items = new ArrayList<OpusDetail>();
    Context context;
    private int itemHeight;

    public SearchAnimationAdapter(ArrayList<OpusDetail> items, Context context) {
        // The caller's list is kept by reference and replaces the empty initial list, so later
        // changes to it appear once notifyDataSetChanged is called; a null list gives a count of
        // zero.
        this.items = items;
        this.context = context;
        itemHeight = DensityUtils.dp2px(context,123);
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot in the list and not a particular
        // OpusDetail.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AnimationViewHolder holder;
        if (convertView == null) {
            holder = new AnimationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_animation_item, null);

            holder.worksMark = (WorksMarkView) convertView.findViewById(R.id.worksMarkView);
            holder.opusNameText = (TextView) convertView.findViewById(R.id.search_animation_opusName);
            holder.themeText = (TextView) convertView.findViewById(R.id.theme_tv);
            holder.clickNumText = (TextView) convertView.findViewById(R.id.search_animation_clickNum);
            holder.updateToText = (TextView) convertView.findViewById(R.id.search_animation_updateTo);


            // Storing the holder as the tag lets a recycled row skip the findViewById lookups; the
            // cast in the else branch relies on every row coming from this branch.
            convertView.setTag(holder);
        } else {
            holder = (AnimationViewHolder) convertView.getTag();
        }

        // getCount already caps positions at the list size, so this guard only matters if the list
        // shrinks between counting and binding.
        if (position < items.size()) {
            OpusDetail opusDetail = items.get(position);

            holder.worksMark.setCovers(opusDetail.opusUrl, opusDetail.coverList,false);

            holder.opusNameText.setText(StringHelp.fromHtml(opusDetail.opusName));
            if (opusDetail.themeList != null && opusDetail.themeList.size() > 0) {
                // Null or empty theme names are skipped and each kept name is followed by a space,
                // so themes "Hero", "", "Magic" give "Hero Magic ".
                String theme = "";
                for (int i = 0; i < opusDetail.themeList.size(); i++) {
                    if (!TextUtils.isEmpty(opusDetail.themeList.get(i).getThemeName())) {
                        theme += opusDetail.themeList.get(i).getThemeName() + " ";
                    }
                }
                holder.themeText.setText(theme);
            } else {
                // Clearing the text here keeps a recycled row from showing the previous entry's
                // themes.
                holder.themeText.setText("");
            }
            holder.clickNumText.setText(NumberUtil.formatNumber(opusDetail.attention));
            holder.updateToText.setText(opusDetail.lastItemName);

        }

        return convertView;
    }


    class AnimationViewHolder {
        public WorksMarkView worksMark;
        public TextView opusNameText;
        public TextView themeText;
        public TextView clickNumText;
        public TextView updateToText;
    }


}
