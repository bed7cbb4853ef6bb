/*
 * Pager adapter for an indicator whose tabs are TextViews labelled from a fixed title array; the
 * page count is the array length, and the remaining page methods are left to subclasses.
 */
package com.brinevik.cmdm.ui.base.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;

public abstract class TabTitleAdapter extends IndicatorPagerController.IndicatorFragmentAdapter{
	
	   private Context context;
	    private final String[] titles;
	    private LayoutInflater inflater;
	    private final int layoutId;
	    
	    public TabTitleAdapter(Context context, final String[] titles,int layoutId,final FragmentManager fragmentManager) {
	        super(fragmentManager);
	        this.context = context;
	        this.titles = titles;
	        this.layoutId=layoutId;
	        inflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        return titles.length;
	    }

	    @Override
	    public View getTabView(int position, View convertView, ViewGroup container) {
	        TextView tv;
	        if (convertView == null) {
	            // The tab layout's root must be a TextView; a recycled convertView is reused and
	            // only its text is reset.
	            tv = (TextView) inflater.inflate(layoutId, container, false);
	        }else{
	            tv=(TextView)convertView;
	        }
	        tv.setText(titles[position]);
	        return tv;
	    }
	    
	    @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
	        // so pages are rebuilt.
	        return PagerAdapter.POSITION_NONE;
	    }
	
	


}
