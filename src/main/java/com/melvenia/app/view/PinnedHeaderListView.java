/*
 * Draws a section header pinned over the top of the list, with the adapter deciding per first
 * visible position whether it is hidden, shown in place, or being pushed up. The header is not a
 * child view, so onMeasure and onLayout size and place it by hand. Each layout reconfigures it
 * from the first visible position, and dispatchDraw paints it after the rows whenever
 * headerVisible is set. The adapter given to setAdapter must implement PinnedHeaderAdapter, or the
 * cast there throws.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 固定头部分隔符显示
 * 
 */
public class PinnedHeaderListView extends ListView {

	private PinnedHeaderAdapter headerAdapter;
	private boolean headerVisible;
	private View pinnedHeader;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		
		if (pinnedHeader != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	
	@Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Casts the adapter to PinnedHeaderAdapter, since configureHeaderView calls it for the
        // header state and contents.
        headerAdapter = (PinnedHeaderAdapter) adapter;
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			// The header is never added as a child, so it is measured here with the list's own
			// specs.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);
			// Reconfigures the header after every layout so it matches the current first visible
			// row.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (pinnedHeader == null) {
			return;
		}
		
        // A visible header is configured at the top; a pushed-up one is moved up and faded as the
        // first row's bottom passes under it.
        switch (headerAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                headerVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                headerAdapter.configurePinnedHeader(pinnedHeader, position, 255);
                pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                headerVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // Example: with headerHeight 40 and the first row's bottom at 30, y = -10 and
                // alpha = 255*30/40 = 191, so the header sits from -10 to 30; a bottom at 50 gives
                // y = 0 and full alpha. This needs at least one child row.
                int y = Math.min(getChildAt(0).getBottom() - headerHeight, 0);
                int alpha = y < 0 ? 255 * (headerHeight + y) / headerHeight : 255;
                headerAdapter.configurePinnedHeader(pinnedHeader, position, alpha);
                pinnedHeader.layout(0, y, headerWidth, headerHeight + y);
                headerVisible = true;
                break;
            }
        }
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so the header paints over them.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
	
	/**
	 * Implemented by the list's adapter: it returns one of the three states for a position and
	 * fills the header view with the given alpha (0-255).
	 */
	public interface PinnedHeaderAdapter {
		
		public static final int PINNED_HEADER_GONE = 0;

        public static final int PINNED_HEADER_VISIBLE = 1;

        public static final int PINNED_HEADER_PUSHED_UP = 2;
        
        void configurePinnedHeader(View header, int position, int alpha);

        int getPinnedHeaderState(int position);
	}
}
