/*
 * Adds row-view recycling to BaseListAdapter: a row is inflated and given a holder only when no
 * convertView is offered; otherwise the holder stored in its tag is reused, and bindViewHolder
 * fills it for the item.
 */
package com.brinevik.cmdm.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter<T,VH extends ViewHolder> extends BaseListAdapter<T>{
	public ViewHolderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder;
	    if (convertView == null) {
	    	// Inflated with a null parent, so the root layout params of the layout are dropped.
	    	convertView = LayoutInflater.from(context).inflate(getLayoutId(),null);
	    	holder=createViewHolder(convertView);
	    	convertView.setTag(holder);
	    }else{
	    	holder=(VH)convertView.getTag();
	    }
		bindViewHolder(holder,getItem(position),position);
		return convertView;
	}
	
    protected abstract VH createViewHolder(View convertView);
	
	protected abstract int getLayoutId();
	
	protected abstract void bindViewHolder(VH holder,T obj,int position);
}
