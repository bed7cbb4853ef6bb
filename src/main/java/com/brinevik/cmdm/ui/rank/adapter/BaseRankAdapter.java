/*
 * Common base for the ranking list adapters: holds the item list and an optional click listener,
 * answers count, item and id queries, and picks the rank badge drawable. Subclasses supply the row
 * layout through getLayoutId and fill rows through bindView, which their getView calls after
 * creating or reusing a view holder.
 */
package com.brinevik.cmdm.ui.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.rank.RankInfo;

import java.util.List;

public abstract class BaseRankAdapter<T> extends BaseAdapter {

	protected final Context context;
	private List<T> items;
    protected OnRankItemClickListener listener;
    
	public BaseRankAdapter(Context context) {
		this.context = context;
	}
	
	public final void setItems(List<T> items) {
		this.items = items;
	}
    
	/**
	 * With no list yet the given list is adopted as is; otherwise its items go to the end of the
	 * current list, which must accept additions.
	 */
	public final void appendItems(List<T> items) {
		if (this.items == null) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}
	}
	
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    protected View inflateView(int layoutId) {
    	return LayoutInflater.from(context).inflate(layoutId, null);  	
    }
    
    /**
     * Ranks 1, 2 and 3 map to their own badges; any other value, for example 0 or 15, gets
     * ic_rank_bg_4.
     */
    protected int getRankBackground(int rank) {
    	int backgroundId;
        switch (rank) {
        case 1:
        	backgroundId = R.drawable.ic_rank_bg_1;
        	break;
        case 2:
        	backgroundId = R.drawable.ic_rank_bg_2;
        	break;
        case 3:
        	backgroundId = R.drawable.ic_rank_bg_3;
        	break;
    	default :
    		backgroundId = R.drawable.ic_rank_bg_4;
            
        }
        return backgroundId;
    }
    
    protected abstract int getLayoutId();
    protected abstract void bindView(int position, BaseViewHolder viewHolder, T item);
    
    protected class BaseViewHolder {
    	protected View itemView;
    	
    	public BaseViewHolder(View itemView) {
    		this.itemView = itemView;
    	}
    }
    
    public interface OnRankItemClickListener {
    	void onItemClick(RankInfo item, int position);
    }
    
    public void setOnItemClickListener(OnRankItemClickListener listener) {
    	this.listener = listener;
    }
}
