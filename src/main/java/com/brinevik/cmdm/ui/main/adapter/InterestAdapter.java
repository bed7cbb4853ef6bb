/*
 * Lays out a list of interest themes two per row, so adapter position p shows items p*2 and p*2+1.
 * getView fills a recycled two-cell row and loads each icon through ImageLoader. It restores each
 * check box from checkedItems, a set of item indexes (not row positions) that outlives view
 * recycling. Toggling a box updates that set and reports the theme name and the new state to the
 * MainTabListener page.
 */
package com.brinevik.cmdm.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.interest.InterestInfo;
import com.brinevik.cmdm.ui.main.MainTabListener;
import com.brinevik.core.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

public class InterestAdapter extends BaseAdapter {
    /**
     * The constructor replaces this default with the caller's list reference. Later changes to
     * that list show up only after the adapter is told to refresh.
     */
    ArrayList<InterestInfo> items = new ArrayList<InterestInfo>();
    /**
     * Indexes into items of the checked interests. The state is kept here because row views are
     * reused and cannot hold it.
     */
    private HashSet<Integer> checkedItems = new HashSet<Integer>();

    Context context;
    MainTabListener page;

    public InterestAdapter(ArrayList<InterestInfo> items, Context context, MainTabListener page) {
        this.items = items;
        this.context = context;
        this.page = page;
    }

    @Override
    public int getCount() {
        // Row count is half the items, rounded up. For example, 5 items give 5/2 + 5%2 = 2 + 1 = 3
        // rows, and the last row has only its left cell.
        return items.size()/2+ items.size()%2;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the left-hand interest of the row.
        return items.get(position*2);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index of the row's left item, so row 2 has id 4.
        return position*2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and caches its eight views in a ViewHolder tag. Later
        // calls read the tag instead of searching the layout again.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_interest_item_layout, parent, false);
            holder.interest01Icon = (ImageView) convertView.findViewById(R.id.interest_01_id);
            holder.interest01Check = (CheckBox) convertView.findViewById(R.id.interest_01_check_id);
            holder.interest02Icon = (ImageView) convertView.findViewById(R.id.interest_02_id);
            holder.interest02Check = (CheckBox) convertView.findViewById(R.id.interest_02_check_id);
            holder.interest01Layout = (RelativeLayout) convertView.findViewById(R.id.interest_01_layout_id);
            holder.interest02Layout = (RelativeLayout) convertView.findViewById(R.id.interest_02_layout_id);
            holder.interest01Text = (TextView) convertView.findViewById(R.id.interest_text_01_id);
            holder.interest02Text = (TextView) convertView.findViewById(R.id.interest_text_02_id);
            convertView.setTag(holder);
        }else{
            holder = (InterestAdapter.ViewHolder) convertView.getTag();
        }
        // The left cell is filled only when index position*2 is inside the list. Otherwise it is
        // made INVISIBLE, so the row keeps its layout space.
        if(items.size() > 0 && items.size() > position*2){
            holder.interest01Layout.setVisibility(View.VISIBLE);
            holder.interest01Text.setText(items.get(position*2).themeName);
            ImageLoader.with(holder.interest01Icon).load(items.get(position*2).imgUrl).useMemoryCache(false).into();
            // The old listener is detached before setChecked. Otherwise, restoring a recycled
            // view's state would fire the previous row's listener, which would change the wrong
            // index and notify the page falsely.
            holder.interest01Check.setOnCheckedChangeListener(null);
            holder.interest01Check.setChecked(checkedItems.contains(position*2));
            holder.interest01Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The index is boxed to an Integer, so add and remove work on the index value
                    // that getView later checks with contains.
                    if(isChecked) checkedItems.add(position*2); else checkedItems.remove(position*2);
                    page.onTabSelected(items.get(position*2).themeName, isChecked);
                }
            });
        }else{
            holder.interest01Layout.setVisibility(View.INVISIBLE);
        }

        // The right cell needs index position*2+1. With 5 items, row 2 asks for index 5, which is
        // out of range, so its right cell is hidden.
        if(items.size() > 0 && items.size() > position*2+1){
            holder.interest02Layout.setVisibility(View.VISIBLE);
            holder.interest02Text.setText(items.get(position*2+1).themeName);
            ImageLoader.with(holder.interest02Icon).load(items.get(position*2+1).imgUrl).useMemoryCache(false).into();
            holder.interest02Check.setOnCheckedChangeListener(null);
            holder.interest02Check.setChecked(checkedItems.contains(position*2+1));
            holder.interest02Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) checkedItems.add(position*2+1); else checkedItems.remove(position*2+1);
                    page.onTabSelected(items.get(position*2+1).themeName, isChecked);
                }
            });
        }else{
            holder.interest02Layout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the eight views of one two-cell row so they are found only once per inflated view.
     */
    public class ViewHolder{
        ImageView interest01Icon;
        CheckBox interest01Check;
        ImageView interest02Icon;
        CheckBox interest02Check;
        RelativeLayout interest01Layout;
        RelativeLayout interest02Layout;
        TextView interest01Text;
        TextView interest02Text;
    }
}
