/*
 * Binds OpusDetail search results to rows inflated from fragment_search_cartoon_item, reusing
 * recycled rows through a CartoonViewHolder kept as the view tag. Each bind sets the HTML-decoded
 * name, the cover through WorksMarkView, an author line built from a fixed label and the author
 * name, the space-joined theme names, the last item name and the formatted attention count.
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

public class SearchCartoonAdapter extends BaseAdapter {
    ArrayList<OpusDetail> items = new ArrayList<OpusDetail>();
    Context context;
    private int itemHeight;


    public SearchCartoonAdapter(ArrayList<OpusDetail> items, Context context) {
        // The adapter shares the caller's list rather than copying it, and getCount treats a null
        // list as empty.
        this.items = items;
        this.context = context;
        itemHeight = DensityUtils.dp2px(context,90);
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
        // Positions double as ids, so ids are not stable when the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CartoonViewHolder holder;
        if (convertView == null) {
            holder = new CartoonViewHolder();
            // Inflating against parent with attachToRoot false applies the row root's XML layout
            // parameters while leaving the ListView to attach the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_cartoon_item, parent,false);

            holder.worksMark = (WorksMarkView) convertView.findViewById(R.id.worksMarkView);
            holder.opusNameText = (TextView) convertView.findViewById(R.id.search_cartoon_opusName);
            holder.authorNameText = (TextView) convertView.findViewById(R.id.search_cartoon_author_name);
            holder.themeText = (TextView) convertView.findViewById(R.id.theme_tv);
            holder.updateToText = (TextView) convertView.findViewById(R.id.search_cartoon_updateTo);
            holder.hotText = (TextView) convertView.findViewById(R.id.search_cartoon_hot);
            // The tag is how the else branch recovers the holder, so every row handed back to
            // getView must have been created here.
            convertView.setTag(holder);
        } else {
            holder = (CartoonViewHolder) convertView.getTag();
        }
        // getCount limits positions to the list size, so this check only guards against the list
        // shrinking before binding.
        if (position < items.size()) {
            OpusDetail opusDetail = items.get(position);

            holder.opusNameText.setText(StringHelp.fromHtml(opusDetail.opusName));
            holder.worksMark.setCovers(opusDetail.opusUrl, opusDetail.coverList,false);
            // The label and authorName are joined before HTML decoding, so markup inside the
            // author name is rendered rather than shown as text.
            holder.authorNameText.setText(StringHelp.fromHtml("作者：" + opusDetail.authorName));
            // Themes with a null or empty name are skipped, so "Comedy", "School" becomes "Comedy
            // School " with a trailing space; a null or empty list writes "" so a reused row loses
            // its old themes.
            if (opusDetail.themeList != null && opusDetail.themeList.size() > 0) {
                String theme = "";
                for (int i = 0; i < opusDetail.themeList.size(); i++) {
                    if (!TextUtils.isEmpty(opusDetail.themeList.get(i).getThemeName())) {
                        theme += opusDetail.themeList.get(i).getThemeName() + " ";
                    }
                }
                holder.themeText.setText(theme);
            } else {
                holder.themeText.setText("");
            }
            holder.updateToText.setText(opusDetail.lastItemName);
            // NumberUtil.formatNumber turns the raw attention value into the text shown in the hot
            // counter.
            holder.hotText.setText(NumberUtil.formatNumber(opusDetail.attention));


        }
        return convertView;
    }

    class CartoonViewHolder {
        public WorksMarkView worksMark;
        public TextView opusNameText;
        public TextView authorNameText;
        public TextView themeText;
        public TextView updateToText;
        public TextView hotText;
    }
}
