package com.melvenia.android.view.drag;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Root layout that runs drags. startDrag snapshots a view into a DragView, moves are routed to the
 * DropTarget under the finger, and release drops there and animates the snapshot back to the
 * view's rectangle.
 */
public class DragLayer extends RelativeLayout implements DragLayerHost
{
		/**
		 * True while we are actually dragging a view around the screen
		 */
		boolean isDragging = false;
		private boolean scrollPending = false;
		private boolean dropPending;
		private View ignoredView;
		private int downY;
		private int downX;
		private Rect dragRect = new Rect();
		/** Temporary rectangle to avoid object creation */
		private final Rect tempRect = new Rect();
		/** Array used to temporarily store coordinates */
		private final int[] tempLocation = new int[2];
		/** The {@link DropTarget} that is currently under the drag point */
		private DropTarget currentTarget;
		/** Listeners notified when a drag starts */
		ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();
		/** Info about the current drag */
		DragInfo dragInfo;
		DragSourceInfo dragSource;

		/**
		 * Used to interact with the {@link InputMethodManager}
		 * since keyboard interaction should be blocked on drag
		 */
		private InputMethodManager inputMethodManager;
		
		private final Paint dragPaint = new Paint();
		/** Paint used while the drag is over the drop zone */
		private Paint highlightPaint;
		private EdgeScroller edgeScroller;
		int edgeState = 0;
		
		int[] childBounds;
		float scrollRate;
		ActivityManager activityManager;
		private boolean inDropZone;
		private float touchDownX;
		private float touchDownY;
		private Object popupWindow;
		private RectF dropZone;
		private Paint overlayPaint;
		private int dragOffsetX;
		private int dragOffsetY;
		
		public DragLayer(Context context, AttributeSet attrs){
			super(context, attrs);
			edgeScroller = new EdgeScroller(this);
			dragPaint.setColorFilter(new PorterDuffColorFilter(-1510014976, PorterDuff.Mode.SRC_ATOP));
			Paint paint = new Paint();
			paint.setColor(62532);
			paint.setStrokeWidth(3.0F);
			paint.setAntiAlias(true);
			overlayPaint = new Paint();
			overlayPaint.setColor(1727987712);
			activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			childBounds = new int[0];
			scrollRate = 16.0F;
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) 
		{
			super.onLayout(changed, l, t, r, b);

			int count = this.getChildCount();
			for (int i = 0; i < count; i++) 
			{
				View child = getChildAt(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
				// Only children with DragLayer.LayoutParams and placed set are repositioned to
				// posX/posY, overriding the RelativeLayout pass.
				if (params instanceof LayoutParams) 
				{
					LayoutParams layoutParams = (LayoutParams) params;
					if (layoutParams.placed) 
					{
						child.layout(layoutParams.posX, layoutParams.posY, layoutParams.posX + layoutParams.width, 
								layoutParams.posY	+ layoutParams.height);
					}
				}
			}
		}

		/**
		 * Peforms a drag on the given View
		 */
		public final void startDrag(View view, DragSource dragSource, Object dragItem)
		{
			if(inputMethodManager == null)
			{
				// "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is hidden for the
				// duration of the drag.
				inputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
			}

			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
			// Listeners are told before the snapshot is taken.
			Iterator<DragListener> dragListeners = this.dragListeners.iterator();
			while(dragListeners.hasNext())
			{
				DragListener listener = dragListeners.next();
				listener.onDragStart(dragItem);
			}

			Rect drawRect = dragRect;
			// Maps the view's scroll origin into this layout's coordinates, and only left/top are
			// used. The offset is the touch point inside the view: down at (150,400) on a view at
			// (100,380) gives (50,20).
			drawRect.set(view.getScrollX(), view.getScrollY(), 0, 0);
			// downX/downY come from the last ACTION_DOWN seen here, so startDrag must run within
			// the gesture that began with it, as a long press does.
			touchDownX = downX;
			touchDownY = downY;
			offsetDescendantRectToMyCoords(view, drawRect);
			dragOffsetX = downX - drawRect.left;
			dragOffsetY = downY - drawRect.top;

			view.clearFocus();
			view.setPressed(false);
			view.clearFocus();
			view.setPressed(false);
			// Caching is enabled temporarily with a transparent background. An existing cache
			// built with another background colour is destroyed so it gets rebuilt.
			boolean drawCacheState = view.willNotCacheDrawing();
			view.setWillNotCacheDrawing(false);
			int color = view.getDrawingCacheBackgroundColor();
			view.setDrawingCacheBackgroundColor(0);
			if(color != 0)
			{
				view.destroyDrawingCache();
			}
			view.buildDrawingCache();

			Bitmap bitmap;
			Bitmap cache = view.getDrawingCache();
			if(cache == null)
			{
				bitmap = null;
			} else
			{
				// The cache is copied before being destroyed. The view's cache settings are
				// restored only when a cache was produced.
				bitmap = Bitmap.createBitmap(cache);
				view.destroyDrawingCache();
				view.setWillNotCacheDrawing(drawCacheState);
				view.setDrawingCacheBackgroundColor(color);
			}

			dragInfo = new DragInfo();
			dragInfo.source = dragSource;
			dragInfo.x = downX;
			dragInfo.y = downY;
			dragInfo.view = view;
			dragInfo.dragObject = dragItem;
			dragInfo.viewRect = new Rect();
			dragInfo.viewRect.set(view.getLeft(),view.getTop(),view.getRight(),view.getBottom());
			
			// Without a bitmap, dragView, size and offsets stay unset.
			if(bitmap != null)
			{
				DragView dragView = new DragView(this,bitmap, dragOffsetX,dragOffsetY, bitmap.getWidth(), bitmap.getHeight());
				dragView.setTouchOffset(downX, downY);
				dragInfo.dragView = dragView;
				dragInfo.width = dragView.getDragWidth();
				dragInfo.height = dragView.getDragHeight();
				dragInfo.offsetX = dragView.getOffsetX();
				dragInfo.offsetY = dragView.getOffsetY();
				dragInfo.xOffset = dragInfo.offsetX;
				dragInfo.yOffset = dragInfo.offsetY;
			}
			
			// The original view stays hidden while the snapshot stands in for it, and onDragEnd
			// shows it again.
			view.setVisibility(View.GONE);
			isDragging = true;
			dropPending = true;
			highlightPaint = null;
			
			this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
			
			inDropZone = false;
			invalidate();
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent keyEvent)
		{
			// All key events are swallowed while dragging.
			return isDragging || super.dispatchKeyEvent(keyEvent);
		}

		/**
		 * Stops the current drag operation with the potential drop animation.
		 */
		private void finishDrag()
		{
			if(isDragging)
			{
				scrollPending = true;

				if(dragInfo != null)
				{
					// The snapshot returns to viewRect, which a drop target may have updated.
					// DropRunnable follows the animation, or runs at once when there is no snapshot.
					if(dragInfo.dragView != null)
					{
						dragInfo.dragView.animateTo(dragInfo.viewRect, new DropRunnable(this));
					} else
					{
						new DropRunnable(this).run();
					}
				}
			}
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent motionEvent)
		{
			return super.dispatchTouchEvent(motionEvent);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent motionEvent)
		{
			// The action is not masked, so pointer events from a second finger match no case.
			int action = motionEvent.getAction();
			int x = (int) motionEvent.getX();
			int y = (int) (motionEvent.getY());

			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				currentTarget = null;

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(dropPending && drop(x, (y)))
				{
					dropPending = false;
				}

				finishDrag();
				break;
			}

			// Once dragging, the rest of the gesture is intercepted and handled by onTouchEvent.
			return isDragging;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent motionEvent)
		{
			if(!isDragging)
				return false;

			int action = motionEvent.getAction();
			int x = (int) motionEvent.getX();
			int y = (int) motionEvent.getY();

			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				// A touch within 20 px of the left or right edge starts an edge scroll after 600
				// ms.
				if(x < 20 || x > getWidth() - 20)
				{
					edgeState = 1;
					postDelayed(edgeScroller, 600L);
				} else
				{
					edgeState = 0;
				}
				break;

			case MotionEvent.ACTION_UP:
				removeCallbacks(edgeScroller);
				
				if(dropPending)
				{
					drop(x, y);
					dropPending = false;
				}

				finishDrag();
				break;

			case MotionEvent.ACTION_MOVE:
				if(dragInfo.dragView != null)
				{
					dragInfo.dragView.move(x, y);
				}

				int[] coordinates = tempLocation;

				// find the deepest target containing the given points and
				// only then look if there are any targets
				DropTarget item = findDropTarget(this, x, (int) y,coordinates);
				
				dragInfo.x = coordinates[0];
				dragInfo.y = coordinates[1];

				if (item != null)
				{
					// onDragMove is called only when the same target is hit again. The first event
					// over a target merely records it, and switching targets stops the old
					// target's auto-scroll.
					if(currentTarget == item)
					{
						item.onDragMove(dragInfo);
					}
					else if(currentTarget != null)
					{
						currentTarget.stopAutoScroll();
					}
				}
				else if(currentTarget != null)
				{
					currentTarget.stopAutoScroll();
				}

				currentTarget = item;
				
				if(popupWindow != null && (Math.abs(touchDownX - downX) > 20 || Math.abs(touchDownY - downY) > 20))
				{
					((PopupWindow) popupWindow).dismiss();
					popupWindow = null;
				}

				boolean inDropZone = false;
				if(dropZone != null)
				{
					boolean contain = dropZone.contains(motionEvent.getRawX(), motionEvent.getRawY());
					if(!this.inDropZone && contain)
					{
						highlightPaint = dragPaint;
						overlayPaint.setColor(-1426128896);
						this.inDropZone = true;
						inDropZone = true;
					} else if(this.inDropZone && !contain)
					{
						highlightPaint = null;
						overlayPaint.setColor(1727987712);
						this.inDropZone = false;
						inDropZone = false;
					}
				}

				// Near either edge, outside the drop zone, a single delayed edge scroll is armed.
				// Leaving the edge cancels it.
				if(!inDropZone && x < 20)
				{
					if(edgeState == 0)
					{
						edgeState = 1;
						edgeScroller.setDirection(0);
						postDelayed(edgeScroller, 600L);
					}
				} else if(!inDropZone && x > getWidth() - 20)
				{
					if(edgeState == 0)
					{
						edgeState = 1;
						edgeScroller.setDirection(1);
						postDelayed(edgeScroller, 600L);
					}
				} else
				{
					if(edgeState == 1)
					{
						edgeState = 0;
						edgeScroller.setDirection(1);
						removeCallbacks(edgeScroller);
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if(dropPending && drop(x, y))
				{
					dropPending = false;
				}

				finishDrag();
				break;
			}

			return true;
		}

		/**
		 * Performs a drop operation on the local {@link DropTarget}
		 */
		private boolean drop(float x, float y)
		{
			invalidate();

			int[] coordinates = tempLocation;
			DropTarget target = findDropTarget(this, (int) x, (int) y,coordinates);
			
			dragInfo.x = coordinates[0];
			dragInfo.y = coordinates[1];
			boolean dropped = false;
		
			// A drop only makes the target write its final cell rectangle into dragInfo.viewRect.
			// Returns whether any target was under the point.
			if(target != null)
			{
				target.stopAutoScroll();
				target.setDragRect(dragInfo);
				dropped = true;
			}
			
			return dropped;
		}
		
		/**
		 * Updates dragOffset with the current drop location, and returns the
		 * current {@link DropTarget}
		 * 
		 * @param group
		 *            The ViewGroup to search recursively
		 * @param x
		 *            The x coordinate relative to the view to check
		 * @param y
		 *            The y coordinate relative to the view to check
		 * @param dragOffset
		 *            The offset to be updated with the appropriate coorindates
		 * @return The first {@link DropTarget} that was identified or
		 *         <code>null</code> if no {@link DropTarget} was found
		 */
		private DropTarget findDropTarget(ViewGroup group, int x, int y,int[] dragOffset)
		{
			// dragRect is reused as a scratch rectangle, overwriting the value set in startDrag.
			Rect boundingRect = dragRect;
			int count = group.getChildCount();

			int scollPosX = x + group.getScrollX();
			int scrollPosY = y + group.getScrollY();

			View child;
			DropTarget childResult;
			// Children are checked from the top-most one down
			View ignore = ignoredView;
			for(int i = count - 1; i >= 0; i--)
			{
				child = group.getChildAt(i);
				if(child.getVisibility() == VISIBLE && child != ignore)
				{
					child.getHitRect(boundingRect);
					if(boundingRect.contains(scollPosX, scrollPosY))
					{
						if(child instanceof ViewGroup)
						{
							x = scollPosX - child.getLeft();
							y = scrollPosY - child.getTop();
							childResult = findDropTarget((ViewGroup) child, x, y, dragOffset);
						} else
						{
							childResult = null;
						}

						if(childResult != null)
						{
							return childResult;
						}

						if(child instanceof DropTarget)
						{
							dragInfo.x = x;
							dragInfo.y = y;
							dragOffset[0] = x;
							dragOffset[1] = y;
							return (DropTarget) child;
						}
					}
				}
			}

			return null;
		}

		public final void addDragListener(DragListener dragListener)
		{
			dragListeners.add(dragListener);
		}

		/**
		 * Extra placement read by DragLayer.onLayout. When placed is set, the child is laid out at
		 * posX/posY with its width and height.
		 */
		public static class LayoutParams extends RelativeLayout.LayoutParams
		{	
			/**
			 * If true, the view is laid out at posX/posY
			 */
			boolean placed;
			/**
			 * X coordinate in the drag layer
			 */
			int posX;
			/**
			 * Y coordinate in the drag layer
			 */
			int posY;
			public LayoutParams(Context context, AttributeSet attr)
			{
				super(context, attr);
			}

			public LayoutParams()
			{
				// Width and height start at zero until set.
				super(0,0);
			}
		}

}
