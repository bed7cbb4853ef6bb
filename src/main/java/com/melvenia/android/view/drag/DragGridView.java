package com.melvenia.android.view.drag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid that reorders DragItem entries by dragging. A long press starts a drag through the
 * DragLayer, and moves shift the cells between the old and new positions. A click shrinks and
 * fades the tapped cell while every later cell slides back one slot.
 */
public class DragGridView extends GridView implements View.OnClickListener,AbsListView.OnScrollListener,
													DragListener, DragSource, DropTarget,AdapterView.OnItemLongClickListener
{
	int scrollState;
	private boolean dragging;
	/**
	 * The distance to the top or bottom that we start to automatically
	 * scroll
	 */
	private int scrollThreshold;
	/**
	 * Responsible for scrolling when dragging an element close to the top
	 * or bottom edge.
	 */
	private AutoScroller autoScroller = new AutoScroller(this);
	/**
	 * Used to check if the layout has been laid out or not
	 */
	boolean childrenLaidOut;
	private static String LOG_TAG = "DragGridView";
	/** The index of the last item that was changed */
	private int currentPosition = -1;
	/**
	 * Flag that is set while the shift animation is in progress.
	 * Drag moves are ignored meanwhile.
	 */
	boolean animating;
	/** Time when shiftItems was last called */
	long lastChangeTime;
	private int startPosition;
	DragAdapter dragAdapter;
	
	private DragLayer dragLayer;
	
	public DragGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// add onItemLongClick listener
		setOnItemLongClickListener(this);
		//初始化一些变量
		scrollThreshold = (int) (30 * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// add onItemLongClick listener
		setOnItemLongClickListener(this);
		//初始化一些变量
		scrollThreshold = (int) (30 * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
	
	@Override
	protected void layoutChildren()
	{
		super.layoutChildren();
		// onDragMove ignores moves until a layout pass has happened, because pointToPosition needs
		// laid-out children.
		childrenLaidOut = true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) 
	{
		// The adapter must implement DragAdapter, or this cast fails.
		dragAdapter = (DragAdapter)adapter;
		dragAdapter.setItemClickListener(this);
		super.setAdapter(adapter);
	}

	public final void setDragLayer(DragLayer dragLayer)
	{
		this.dragLayer = dragLayer;
		dragLayer.addDragListener(this);
	}
	
	@Override
	public final void setDragRect(DragInfo dragInfo) 
	{
		// Child indexes count from the first visible position; when auto-scroll has moved
		// currentPosition off screen, viewRect is left as it is.
		View currentView = this.getChildAt(currentPosition - this.getFirstVisiblePosition());
		if (currentView != null)
		{
			dragInfo.viewRect.set(currentView.getLeft(), currentView.getTop(), currentView.getRight(), currentView.getBottom());
		}
	}
	
	@Override
	public final void onDragMove(DragInfo item)
	{
		//如果屏幕滑动时，查找正在拖拽的item的位置
		if (item.y < scrollThreshold) 
		{
			autoScroller.direction = -1;
			if (!autoScroller.scheduled) 
			{
				autoScroller.gridView.post(autoScroller);
				autoScroller.scheduled = true;
			}
		}
		else if (item.y > getHeight() - scrollThreshold) 
		{
			autoScroller.direction = 1;
			if (!autoScroller.scheduled) 
			{
				autoScroller.gridView.post(autoScroller);
				autoScroller.scheduled = true;
			}
		}
		else 
		{
			autoScroller.gridView.removeCallbacks(autoScroller);
			autoScroller.scheduled = false;
		}
		
		// Uses the centre of the dragged image: pointer minus touch offset plus half the size.
		// E.g. y=200, offsetY=30, height=80 gives 210.
		int xoffset = item.x - item.offsetX  + (item.width >> 1);
		int yoffset = item.y - item.offsetY  + (item.height >> 1);
		int position = pointToPosition(xoffset, yoffset);
		DragItem dragItem = (DragItem)this.getItemAtPosition(position);
		// A move is ignored while a shift animation runs, before layout, off every cell, over the
		// current cell, or over an item that cannot change index.
		if (animating || !childrenLaidOut || position == -1 || position == currentPosition || !dragItem.canChangeIndex()) 
		{
			return;
		}
		
		Log.d(LOG_TAG, "xoffset=" + item.offsetX +",yoffset=" + item.offsetY + ",position=" + position);
		
		// we have a new index
		animating = true;
		// The same timestamp goes to every shift animation listener started for this move.
		lastChangeTime = System.currentTimeMillis();
		shiftItems(currentPosition, position, lastChangeTime);
		currentPosition = position;
	}
	
	@Override
	public final void stopAutoScroll() 
	{
		autoScroller.gridView.removeCallbacks(autoScroller);
		autoScroller.scheduled = false;
	}
	
	@Override
	public final void onDragStart(Object dragObject)
	{
		((DragItem)dragObject).setDragging(true);
	}

	/**
	 * Called when the drag ends; marks the item as no longer dragging and
	 * shows its view again.
	 */
	@Override
	public final void onDragEnd(Object dragObject)
	{
		((DragItem)dragObject).setDragging(false);
		// startDrag hid the dragged view. It is found again by a tag equal to the drag object, so
		// item views must be tagged with their item.
		View childView = findViewWithTag(dragObject);
		if (childView != null)
		{
			childView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Adapter position of the tapped child.
		int position = this.indexOfChild(v) + this.getFirstVisiblePosition();
		AnimationSet animationSet = new AnimationSet(true);
		// Shrinks to nothing around the centre while fading out, over 250 ms. The listener
		// receives the position.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(250);
		animationSet.setAnimationListener(new ItemClickAnimationListener(this,position));
		v.startAnimation(animationSet);
		
		int count = this.getAdapter().getCount();
		Rect currentRect = new Rect();
		Rect nextRect = new Rect();
		// Each later cell slides onto the slot of the one before it. Cells without a child view on
		// screen are skipped.
		for (int i=position + 1;i<count;i++) 
		{
			View currentView = this.getChildAt(i - this.getFirstVisiblePosition());
			View nextView = this.getChildAt(i - 1 - this.getFirstVisiblePosition());
			if (currentView == null || nextView == null) 
			{
				continue;
			}
			
			currentRect.set(currentView.getLeft(), currentView.getTop(), currentView.getRight(), currentView.getBottom());
			nextRect.set(nextView.getLeft(), nextView.getTop(), nextView.getRight(), nextView.getBottom());
			
			TranslateAnimation translateAnimation = new TranslateAnimation(0, nextRect.left - currentRect.left
					, 0, nextRect.top - currentRect.top);
			translateAnimation.setDuration(250);
			translateAnimation.setAnimationListener(new ShiftAnimationListener(this,currentView));
			currentView.startAnimation(translateAnimation);
		}
	}

	/**
	 * Called when the item has been long clicked
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		DragItem item = (DragItem)parent.getItemAtPosition(position);
		if (item.canChangeIndex()) 
		{
			// Both positions take the item's own index, not the pressed adapter position.
			startPosition = currentPosition = item.getIndex();
			dragLayer.startDrag(view,this,item);
			// Edit mode is switched on only by the first drag, and later drags leave it on.
			if (!dragging)
			{
				dragging = true;
				if (dragAdapter != null) 
				{
					dragAdapter.setEditing(true);
				}
				
				int count = this.getChildCount();
				for (int i=0;i<count;i++) 
				{
					View itemView = this.getChildAt(i);
					if (itemView != null) 
					{
						dragAdapter.setItemEditing(itemView, true);
					}
				}
			}
		}
		
		// The long press is always consumed, even when the item cannot move.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
	
	/**
	 * Animates the items between the two positions and moves the dragged
	 * item to the new position in the adapter.
	 */
	private void shiftItems(final int draggedIndex, final int newIndex,
			final long animationStart) 
	{

		if (draggedIndex == newIndex)
		{
			return;
		}
		
		// Moving up, cells newIndex..draggedIndex-1 each animate one slot later. Moving down, the
		// cells after draggedIndex animate one slot earlier, e.g. 2 to 5 animates 5→4, 4→3, 3→2.
		boolean animated = false;
		if (newIndex < draggedIndex)
		{
			for (int i = newIndex; i < draggedIndex; i++)
			{
				animated |= animateItemMove(i, i + 1, animationStart);
			}
		}
		else
		{
			for (int i = newIndex; i > draggedIndex; i--) 
			{
				animated |= animateItemMove(i, i - 1, animationStart);
			}
		}

		// move the item in the backing list
		dragAdapter.swapItems(draggedIndex, newIndex);
		// With no cell on screen to animate, no animation end clears the flag and refreshes the grid.
		if (!animated)
		{
			animating = false;
			dragAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean animateItemMove(final int from, final int to,final long animationStart) 
	{
		final View fromView = getChildAt(from - getFirstVisiblePosition());
		final View toView = getChildAt(to - getFirstVisiblePosition());
		
		// Cells outside the visible range are not animated.
		if (fromView == null || toView == null) 
		{
			return false;
		}
		
		Rect fromRect = new Rect();
		fromRect.set(fromView.getLeft(), fromView.getTop(), fromView.getRight(), fromView.getBottom());
		
		Rect toRect = new Rect();
		toRect.set(toView.getLeft(), toView.getTop(), toView.getRight(), toView.getBottom());
		TranslateAnimation translateAnimation = new TranslateAnimation(0, toRect.left - fromRect.left
				, 0, toRect.top - fromRect.top);
		translateAnimation.setDuration(250);
		translateAnimation.setAnimationListener(new ShiftEndAnimationListener(this,fromView,animationStart));
		fromView.startAnimation(translateAnimation);
		return true;
	}

}
