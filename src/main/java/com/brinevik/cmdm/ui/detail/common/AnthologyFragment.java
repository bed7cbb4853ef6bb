/*
 * Shows a fixed grid of fifteen numbered placeholder episodes (1 to 15) and keeps at most one cell
 * highlighted. bindContentView builds the list, binds each cell so that it is highlighted only
 * when its position equals selectedPosition, and installs a click listener. The listener moves the
 * highlight to the clicked cell and passes the clicked item to the host when the host is a
 * CartoonDetailActivity.
 */
package com.brinevik.cmdm.ui.detail.common;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class AnthologyFragment extends BaseLazyFragment {


    private GridViewInScrollView gridView;
    private List<ItemInfo> items;
    private Activity activity;
    /**
     * Grid position of the highlighted cell, or -1 for none; the click listener writes it and
     * convert reads it when a cell is bound.
     */
    private int selectedPosition = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_anthology;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindContentView(View view) {
        activity=getActivity();
        items=new ArrayList<>();
        // i runs from 1 to 15, so the grid always holds fifteen items whose indices are 1 to 15 in
        // order.
        for(int i=1;i<16;i++)
        {
            ItemInfo itemInfo=new ItemInfo();
            itemInfo.setIndex(i);
            items.add(itemInfo);
        }
        gridView= (GridViewInScrollView) view.findViewById(R.id.works_gridView);
        gridView.setAdapter(new CommonAdapter<ItemInfo>(getActivity(),items,R.layout.gridview_detail_anthology) {
            @Override
            public void convert(ViewHolder helper, ItemInfo item,int position) {
                helper.setText(R.id.index_txt,item.getIndex()+"");
                LinearLayout linearLayout=(LinearLayout) helper.getView(R.id.item_lilayout);
                // Grid cells are reused, so the selected flag is set to true or false on every
                // bind; setting it only when true would leave stale highlights on recycled cells.
                linearLayout.setSelected(position==selectedPosition);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only children currently attached to the grid are cleared here; cells scrolled
                // out of view get the right state from convert when they are bound again.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).findViewById(R.id.item_lilayout).setSelected(false);
                }
                selectedPosition = position;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_lilayout);
                linearLayout.setSelected(true);
                ItemInfo item=(ItemInfo)parent.getItemAtPosition(position);
                // With any other host activity a click only moves the highlight.
                if (activity instanceof  CartoonDetailActivity){
                    ((CartoonDetailActivity)activity).openItem(item);

                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }
}
