/*
 * Shows a list of plain strings, one per row inflated from search_content_list_item_layout,
 * reusing recycled rows through a ContentViewHolder held in the view tag.
 */
package com.brinevik.cmdm.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.android.R;

import java.util.ArrayList;

public class SearchContentAdapter extends BaseAdapter {

    ArrayList<String> items = new ArrayList<>();
    Context context;

    public SearchContentAdapter(ArrayList<String> items, Context context) {
        // The caller's list is shared, not copied, so changes to it show after
        // notifyDataSetChanged.
        this.items = items;
        this.context = context;
    }
    @Override
    public int getCount() {
        // items must be non-null here, since size() is called on it without a check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;

        if (convertView == null) {
            holder = new ContentViewHolder();

            // With a null root, the layout parameters on the item layout's root element are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_content_list_item_layout, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.search_content_id);

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }


        // getCount limits positions to the list size, so this check only guards against the list
        // shrinking before binding.
        if (position < items.size()) {
            holder.contentText.setText(items.get(position));
        }


        return convertView;
    }


    class ContentViewHolder {
        TextView contentText;
    }

}
