/*
 * A ScrollView that calls onScroll on the listener set through setIOnScroll each time it computes
 * its scroll, during drags and flings alike.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lansaNia.qbook.listener.ScrollListener;

public class DirectoryScrollView  extends ScrollView{			

	public DirectoryScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DirectoryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    public void computeScroll() {
        // super runs first so the position has advanced before the listener hears of it; redraws
        // can trigger this with no movement.
        super.computeScroll();
        if(onScrollListener != null){
        	onScrollListener.onScroll();
        }
    }
    
    private ScrollListener onScrollListener;

    public void setIOnScroll(ScrollListener iOnScroll){
    	onScrollListener = iOnScroll;
    }
}
