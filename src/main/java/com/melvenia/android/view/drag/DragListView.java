/*
 * Displays a list whose rows each hold several item views, and lets the user reorder items by
 * dragging or remove one with a tap. Each item has a flat index: its row is index / columnCount
 * after the header rows, and its column is index % columnCount; getItemView maps an index back to
 * its on-screen view. A long press records dragPosition and startPosition and hands the view to
 * the DragLayer. onDragOver then auto-scrolls near the edges, moves dragPosition to the slot under
 * the dragged view's center and animates the items it displaces. onDrop reports the move to the
 * DragListener, and the animating flag blocks new moves and taps until finishReorder clears it.
 */
package com.melvenia.android.view.drag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public  class DragListView extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, DragMoveListener,
		DragSource, DropTarget {
	static String TAG = "DragGridView";

	/**
	 * Number of item views per row, read from the adapter in setAdapter. getItemView and
	 * onDragOver divide and multiply by it, so it must be non-zero before any drag or tap.
	 */
	private int columnCount; // 列数
	private boolean inDragMode; // 拖动模式

	/**************************************************************/
	private DragLayer dragLayer;
	DragListener dragListener;
	DragAdapter dragAdapter;
	/**
	 * Starts equal to startPosition on a long press, then follows the slot under the dragged view
	 * while onDragOver runs.
	 */
	int dragPosition = INVALID_POSITION; // 被拖动的位置 相对于本grid
													// 所有item的索引
	int startPosition; // 启始位置
	int scrollState;
	/**
	 * True while a move or delete animation runs. onDragOver and onClick set it, and only
	 * finishReorder clears it; while set, it blocks further moves, taps and an immediate
	 * onItemMoved report.
	 */
	boolean animating;
	/**
	 * Set after the first layout pass, so onDragOver never computes targets from children that
	 * have not been positioned.
	 */
	boolean laidOut;
	long lastChangeTime; // 上次被换以后的时间
	/**
	 * Marks a drop that happened during an animation, whose move was therefore not yet reported to
	 * dragListener.
	 */
	boolean needsReorder;
	private Rect hitRect = new Rect(); // 点击区域
	/**
	 * Runnable posted to this list for edge auto-scrolling. Its posted flag keeps onDragOver from
	 * queuing it more than once.
	 */
	private ScrollHandler scrollHandler = new ScrollHandler(this);

	private GestureDetector gestureDetector = new GestureDetector(
			new GestureListener(this));
	/**
	 * Height in pixels of the top and bottom strips that trigger auto-scroll: 30 dp rounded, so
	 * density 2.0 gives 60 px.
	 */
	private int edgeSize;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.edgeSize = (int) ((30 * getContext().getResources()
				.getDisplayMetrics().density) + 0.5f);
	}

	public DragListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.edgeSize = (int) ((30 * getContext().getResources()
				.getDisplayMetrics().density) + 0.5f);
	}
	
	public final void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}


	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		this.laidOut=true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter must be a DragAdapter, or the cast throws. Its click and long-click
		// callbacks are routed back to this view, and the column count is read before
		// super.setAdapter so it is ready for the first layout.
		this.dragAdapter = (DragAdapter) adapter;
		this.dragAdapter.setOnClickListener((View.OnClickListener) this);
		this.dragAdapter.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) this);
		columnCount = dragAdapter.getColumnCount();
		super.setAdapter(adapter);
	}

	/**************************************************************/
	public final void setDragLayer(DragLayer dragLayer) {
		this.dragLayer = dragLayer;
		dragLayer.addDragListener(this);
	}

	public final void setInDragMode(boolean inDragMode) {
		this.inDragMode = inDragMode;
		if (this.dragAdapter != null) {
			this.dragAdapter.setInDragMode(inDragMode);
		}
		// Walks each attached row and each item view inside it, so items already on screen switch
		// mode immediately.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup child = (ViewGroup) this.getChildAt(i);
			int childcount=child.getChildCount();
			for (int j = 0; j < childcount; j++) {
				View childview=child.getChildAt(j);
				if(childview!=null){
					this.dragAdapter.setItemDragMode(childview, inDragMode);
				}
			}
		}
		if (this.dragListener != null) {
			this.dragListener.onDragModeChanged(inDragMode);
		}
	}

	public final boolean isInDragMode() {
		return inDragMode;
	}

	/**************************************************************/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures the detector consumes are not passed on to ListView scrolling.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**************************************************************/
	@Override
	public final void onDrop(DragInfo dragInfo) {
		View dragTargetView = getItemView(dragPosition);// 得到目标view
		// Fills targetRect with the final slot's bounds in list coordinates when its row is on
		// screen.
		if (dragTargetView != null) {
			getViewBounds(dragTargetView, dragInfo.targetRect);
		}
		// Reports only a real move, passing the final slot first and the original slot second. If
		// the move animation is still running, the report is held back and needsReorder marks it
		// as pending.
		if ((dragPosition != startPosition) && (dragListener != null)) {
			if (!animating) {
				dragListener.onItemMoved(dragPosition, startPosition);
				needsReorder = false;
			} else {
				needsReorder = true;
			}
		}
	}

	@Override
	public final void onDragOver(DragInfo dragInfo) {
		// ---------1.处理移动至 ListView 的顶端和底部的操作---------
		if (dragInfo.y < edgeSize) {
			ScrollHandler scrollHandler = this.scrollHandler;
			scrollHandler.direction = -1;
			// The posted flag prevents queuing the same runnable twice while the finger stays
			// inside the strip.
			if (!scrollHandler.posted) {
				scrollHandler.listView.post(scrollHandler);
				scrollHandler.posted = true;
			}
		} else if (dragInfo.y > (this.getHeight() - edgeSize)) {
			ScrollHandler scrollHandler = this.scrollHandler;
			scrollHandler.direction = 1;
			if (!scrollHandler.posted) {
				scrollHandler.listView.post(scrollHandler);
				scrollHandler.posted = true;
			}
		} else {
			// Outside both edge strips, any queued scroll step is cancelled and a later repost is
			// allowed.
			ScrollHandler scrollHandler = this.scrollHandler;
			scrollHandler.listView.removeCallbacks(scrollHandler);
			scrollHandler.posted = false;
		}

		int prev = dragPosition;// 转存改变前位置

		// ---------2.算出dragview中心的位置相对于整个listview的位置ListViewX
		// ListViewY---------
		int translateX = dragInfo.x - dragInfo.xOffset;// dragInfo.xOffset
													// 点击位置 相对于整个拖动view的x ，dragInfo.x
													// 点击位置 相对于桌面的x translateX
													// view左边框 相对于整个桌面的x
		int gridViewX = translateX + (dragInfo.width >> 1);
		// Center of the dragged view in list coordinates is its top-left (touch point minus grab
		// offset) plus half its size. For example, y=400, yOffset=30 and height=100 give
		// 370+50=420.
		int translateY = dragInfo.y - dragInfo.yOffset;
		int gridViewY = translateY + (dragInfo.height >> 1);
		// ---------3.查找dragview中心所在的view 的索引---------
		int position = super.pointToPosition(gridViewX, gridViewY);
		int targetPosition;
		// pointToPosition returns INVALID_POSITION (-1) when the point is over no row. This check
		// also catches that, because the header count is never negative, and header rows hold no
		// draggable items.
		if (position < getHeaderViewsCount()) {
			targetPosition = INVALID_POSITION;
		} else {
			// Converts the adapter row position into a child index among the attached rows.
			ViewGroup child = (ViewGroup) this.getChildAt(position
					- this.getFirstVisiblePosition());
			if (child == null) {
				targetPosition = INVALID_POSITION;
			} else {
				int count = child.getChildCount();
				Rect hitRect = this.hitRect;
				int gridItemX = gridViewX - child.getLeft();
				int gridItemY = gridViewY - child.getTop();
				int i = 0;
				// Finds the first visible item view in the row whose hit rect contains the center,
				// using coordinates relative to the row. i becomes -1 when none matches, for
				// example over the empty tail of a short last row.
				while (true) {
					if (i >= count) {
						i = -1;
						break;
					}
					View grdiItem = child.getChildAt(i);
					if (grdiItem.getVisibility() == View.VISIBLE) {
						grdiItem.getHitRect(hitRect);
						if (hitRect.contains(gridItemX, gridItemY)) {
							break;
						}
					}
					i++;
				}
				// Flat index of the hit item. For example, 3 columns, 1 header, row position 4 and
				// item 2 give (4-1)*3+2 = 11.
				targetPosition = i < 0 ? INVALID_POSITION : (position
						- getHeaderViewsCount())
						* this.columnCount + i;
			}
		}
		// --------4.完成对应的变化操作------------
		if ((!animating) && (laidOut) && (targetPosition != INVALID_POSITION)
				&& (targetPosition != prev)
				&& ((this.dragAdapter.getDragItem(targetPosition)).canChangeIndex())) {
			// A move starts only when no animation is running, layout has happened, the center is
			// over a different valid slot and that slot's item allows reordering; otherwise
			// dragPosition stays as it is.
			animating = true;
			lastChangeTime = System.currentTimeMillis();
			long captureTime = lastChangeTime;
			if (prev != targetPosition) {
				// All items shifted in this step share one listener, which is given the old slot,
				// the new slot and this start time.
				Animation.AnimationListener moveListener = new MoveAnimationListener(
						this, prev, targetPosition, captureTime);
				// Each item between the two slots slides one slot toward prev, freeing the target.
				// With prev 5 and target 2 the moves are 2→3, 3→4, 4→5; with prev 2 and target 5
				// they are 5→4, 4→3, 3→2.
				if (targetPosition < prev) {
					for (int i = targetPosition; i < prev; i++) {
						animateMove(i, i + 1, moveListener);
					}
				} else {
					for (int i = targetPosition; i > prev; i--) {
						animateMove(i, i - 1, moveListener);
					}
				}
			}
			// dragPosition advances at once, so later onDragOver calls compare against the new
			// slot even while the animation runs.
			dragPosition = targetPosition;
		}
	}

	@Override
	public final void onDragExit() {
		ScrollHandler scrollHandler = this.scrollHandler;
		// Stops edge auto-scroll when the drag leaves this view; clearing posted lets a later
		// onDragOver queue it again.
		scrollHandler.listView.removeCallbacks(scrollHandler);
		scrollHandler.posted = false;
	}

	@Override
	public final void onDragStart(Object accept) {
		((DragItem) accept).setDragging(true);
	}

	@Override
	public final void onDragEnd(Object accept) {
		((DragItem) accept).setDragging(false);

		// Makes the item view tagged with this drag item visible again, if it is still attached.
		View v = findViewWithTag(accept);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}

	}

	/**************************************************************/
	// onClick for delete And onLongPress for change position
	@Override
	public void onClick(View view) {
		// A tap removes an item with animation: the tapped view shrinks toward its center while
		// fading out, and each later on-screen item slides into the slot before it. animating
		// stays true until finishReorder is called.
		if (!animating) {
			view.getTag();
			((DragItem) view.getTag()).getIndex();
			animating = true;

			int i = ((DragItem) view.getTag()).getIndex();

			AnimationSet anim = new AnimationSet(true);
			ScaleAnimation sAnim = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.addAnimation(sAnim);

			AlphaAnimation aAnim = new AlphaAnimation(1, 0);
			anim.addAnimation(aAnim);

			anim.setDuration(213);
			Animation.AnimationListener li = new ItemClickEndListener(this, i);
			anim.setAnimationListener(li);

			view.startAnimation(anim);
			int num = dragAdapter.getDataCount();
			Rect rect1 = new Rect();
			Rect rect2 = new Rect();
			// An item is not animated when its own view or its predecessor's view is off-screen.
			for (int j = i + 1; j < num; j++) {
				View item = getItemView(j);
				View pitem = getItemView(j - 1);
				if (item != null && pitem != null) {
					getViewBounds(item, rect1);
					getViewBounds(pitem, rect2);
					TranslateAnimation ta = new TranslateAnimation(0,
							rect2.left - rect1.left, 0, rect2.top - rect1.top);
					ta.setDuration(213);
					ta.setAnimationListener(new ShiftClearListener(this, item));
					item.startAnimation(ta);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		DragItem dragItem = (DragItem) view.getTag();
		// Items that cannot change index ignore the long press, yet the event is still reported as
		// consumed.
		if (dragItem.canChangeIndex()) {
			this.dragPosition = dragItem.getIndex();
			startPosition = dragPosition;

			if (!isInDragMode()) {
				setInDragMode(true);
			}
			this.dragLayer.startDrag(view, this, dragItem);
		}

		return true;
	}

	/**************************************************************/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**************************************************************/
	private void animateMove(int prePosition, int currentPosition,
			Animation.AnimationListener listener) {
		View fpitem = getItemView(prePosition);
		View currentitem = getItemView(currentPosition);
		// 0 is Animation.ABSOLUTE, so the translation values below are in pixels.
		int direction = 0;
		// No animation runs for this step when either slot's view is off-screen.
		if (fpitem == null || currentitem == null) {
			return;
		}

		Rect fitemRect = new Rect();
		getViewBounds(fpitem, fitemRect);
		Rect rect2 = new Rect();
		getViewBounds(currentitem, rect2);
		// Slides the item from its own slot onto the slot of currentPosition; the view's actual
		// layout does not change.
		Animation animation = new TranslateAnimation(
		/** fromXType * */
		direction,
		/** fromXValue * */
		0.0f,
		/** toXType * */
		direction,
		/** toXValue * */
		rect2.left - fitemRect.left,
		/** fromYType * */
		direction,
		/** fromYValue * */
		0.0f,
		/** toYType * */
		direction,
		/** toYValue * */
		rect2.top - fitemRect.top);
		animation.setDuration(213);
		animation.setAnimationListener(listener);
		fpitem.startAnimation(animation);
	}

	/**
	 * Bounds of an item view in list coordinates: its rect inside its row, offset by the row's
	 * position in the list. The view's parent must be a ViewGroup row.
	 */
	private static void getViewBounds(View view, Rect rect) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		ViewGroup vp = (ViewGroup) view.getParent();
		rect.offset(vp.getLeft(), vp.getTop());
	}

	private View getItemView(int position2) {
		// The row's child index is position / columnCount plus the header count minus the first
		// visible position, and the column is position % columnCount. For example, position 11
		// with 3 columns, 1 header and first visible 2 gives child 2, column 2. Returns null when
		// the row is not attached.
		ViewGroup child = (ViewGroup) this.getChildAt(position2
				/ columnCount + this.getHeaderViewsCount()
				- this.getFirstVisiblePosition());
		int index = position2 % columnCount;
		return child != null ? child.getChildAt(index) : null;
	}

	/**
	 * 完成移动
	 */
	public final void finishReorder() {
		// Clearing this lets new moves and taps start and lets onDrop report a move immediately.
		this.animating = false;
	}

}
