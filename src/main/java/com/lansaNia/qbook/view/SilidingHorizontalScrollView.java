/*
 * A horizontal scroll view that lays out a row of child views, starts scrolled past the first
 * child, and snaps between two stops: 0, where the content view is shown, and the content view's
 * width less visibleEdge. addChildViews adds the children and waits for a global layout to size
 * them through a callback; the view stays invisible until that pass has scrolled. Scroll changes
 * move the snap target and notify the show and slide listeners, touch moves pass on only once they
 * count as a slide, and release snaps to the target. addChildViews must run before any scroll,
 * because scroll handling reads the content view and both listeners.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.melvenia.app.CmdmApplication;
import com.lansaNia.qbook.listener.SlideStateListener;
import com.brinevik.core.utils.DensityUtils;

public class SilidingHorizontalScrollView extends CustomHScrollView{

	private SilidingHorizontalScrollView scrollView;//指向自身
	private View contentView;
	private final String tag = "SilidingHorizontalScrollView";
	private int targetX = 0;
	private OnContentShowListener showListener;
	private int lastScrollX = 0;
	private int firstChildWidth = 0;
	public boolean isAtStart = false;
	/**
	 * 80 dp in pixels, computed once from the application context when the class loads; it is
	 * subtracted from the content width to give the far stop.
	 */
	public static int visibleEdge = DensityUtils.dp2px(CmdmApplication.getInstance().getApplicationContext(), 80.0F);
	private boolean slidable = false;//false:不响应滑动，onTouchEvent直接返回false
	public static boolean dragEnabled = false;
	int downX = 0;
	int lastX = 0;
	int downY = 0;
	int lastY = 0;
	public int scrollMode;//1:scrollBy;其他:smoothScrollTo
	SlideStateListener slideListener;
	boolean firstTouch = true;
	boolean isSliding = false;
	
	public SilidingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SilidingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SilidingHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	void init(Context context){
		this.setHorizontalFadingEdgeEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		scrollView = this;
		//子view布局并定位完成后再显示
		scrollView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Runs once after the next global layout. It unregisters itself, lets the callback act,
	 * replaces the first views.length children of the container with the same views at the sizes
	 * the callback writes into size, then scrolls past the first child and shows the scroll view.
	 */
	class ChildLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		
		ViewGroup container;
		View[] views;
		ChildLayoutCallback callback;
		
		public ChildLayoutListener(ViewGroup container, View[] views, ChildLayoutCallback callback){
			this.container = container;
			this.views = views;
			this.callback = callback;
		}
		
		@Override
		public void onGlobalLayout() {
			scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			callback.onBeforeLayout();
			container.removeViewsInLayout(0, views.length);
			
			int sW = scrollView.getMeasuredWidth();
			int sH = scrollView.getMeasuredHeight();
			int[] size = new int[2];//由callback填入[宽,高]
			firstChildWidth = 0;
			for(int i=0; i<views.length; i++){
				callback.measureChild(i, sW, sH, size);
				views[i].setVisibility(View.VISIBLE);
				container.addView(views[i], size[0], size[1]);
				if(i==0)
					firstChildWidth += size[0];
			}

			// Posted so the scroll runs after the re-added children have been laid out; the view
			// becomes visible only then, so the unscrolled position is never shown.
			new Handler().post(new Runnable(){
				@Override
				public void run() {
					if(scrollMode == 1){
						scrollView.scrollBy(firstChildWidth,0);
					}else{
						scrollView.smoothScrollTo(firstChildWidth,0);
					}
					scrollView.setVisibility(View.VISIBLE);
				}
			});
		}
		
	}
	
	/**
	 * 添加子视图，并在布局完成后重新测量和放置
	 * @param childViews 需要添加到parentView的视图
	 * @param callback 用于view测量和某些视图的删除或添加前回调
	 * @param contentView 滑动时需要显示的contentView
	 * @param showListener contentView显示后的监听器
	 * @param slidable 是否可以响应滑动
	 * @param slideListener 滑动状态改变时候的监听器
	 */
	public void addChildViews(View[] childViews, ChildLayoutCallback callback, 
			View contentView, OnContentShowListener showListener, boolean slidable, SlideStateListener slideListener){
		this.contentView = contentView;
		this.showListener = showListener;
		this.slidable = slidable;
		this.slideListener = slideListener;
		
		// The first child must be a ViewGroup, and all of its current children are removed. The
		// new children are added invisible, and the layout listener makes each one visible as it
		// re-adds it.
		ViewGroup container = (ViewGroup) getChildAt(0);
		container.removeAllViews();
		for(int i=0; i<childViews.length; i++){
			childViews[i].setVisibility(View.INVISIBLE);
			container.addView(childViews[i]);
		}
		ChildLayoutListener layoutListener = new ChildLayoutListener(container, childViews, callback);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
	
	public void toggle(){
		// Switches stops: away from 0 it goes to 0, and at 0 it goes to the far stop.
		if(!isAtStart){
			targetX = 0;
		}else{
			targetX = contentView.getWidth() - visibleEdge;
		}
		scrollToTarget();
	}
	
	public void scrollToTarget(){
		// Sets isAtStart and notifies the listeners before scrolling; the smooth scroll then calls
		// onScrollChanged at each step, which can update them again.
		if(targetX==0){
			isAtStart = true;
			showContent();
		}else{
			isAtStart = false;
			hideContent();
		}
		scrollView.smoothScrollTo(targetX, 0);//滚动到的目标位置，是根据滑动位置来的
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Three bands decide the target. Example: a content width of 600 and a visibleEdge of 240
		// give a far stop of 360; l below 180 targets 0 and shows the content, l above 360 targets
		// 360 and hides it, and l from 180 to 360 targets 360 but still shows it.
		if(l<(contentView.getWidth() - visibleEdge) / 2){
			//l:当前滚动位置
			targetX = 0;
			isAtStart = true;
			showContent();
		}else if(l>contentView.getWidth() - visibleEdge){
			targetX = contentView.getWidth() - visibleEdge;
			isAtStart = false;
			hideContent();
		}else{
			targetX = contentView.getWidth() - visibleEdge;
			showContent();
		}
		lastScrollX = l;
	}
	/**
	 * Shows the content view and reports true to the slide listener; showListener and
	 * slideListener must be non-null.
	 */
	public void showContent(){
		contentView.setVisibility(View.VISIBLE);
		showListener.onShow();
		slideListener.onSlideStateChanged(true);
	}
	public void hideContent(){
		slideListener.onSlideStateChanged(false);
	}
	
	public interface OnContentShowListener{
		public void onShow();
	}
	
	//布局时用于测量并放置子view的回调
	public interface ChildLayoutCallback{
		/**
		 * 在重新添加子view前回调
		 */
		public void onBeforeLayout();
		/**
		 * 对每一个view的尺寸进行测量
		 * @param index
		 * @param sW 视图区域宽度
		 * @param sH 视图区域高度
		 * @param size 每个view的尺寸[width,height]
		 */
		public void measureChild(int index, int sW, int sH, int[] size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the view is not slidable, every event is reported as not handled.
		if(!slidable)
			return false;
		
		boolean result = false;
		
		// DOWN only records the position and returns false; MOVE uses its own start point, taken
		// from the first MOVE after the last UP through firstTouch.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			lastX = (int) ev.getX();
		} else if(ev.getAction() == MotionEvent.ACTION_UP) {
			// UP is not passed on; after a slide it snaps to the target set by the last scroll
			// change, then resets the touch state.
			firstTouch = true;
			if(isSliding)
				scrollToTarget();
			isSliding = false;
			downX = 0;
			lastX = 0;
		} else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			//首次MOVE时记录起点
			if(firstTouch) {
				downX = (int) ev.getX();
				lastX = (int) ev.getX();
				downY = (int)ev.getY();
				lastY = (int) ev.getY();
				firstTouch = false;
			} else {
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
			}
			
			//向右滑动幅度明显大于竖直方向，或向左滑动超过70像素时视为滑动
			if(lastX - downX > 2.5 * Math.abs(lastY - downY) || downX - lastX > 70) {
				isSliding = true;
				result = super.onTouchEvent(ev);
			}
		} else {
			// Other actions, such as CANCEL, go to the scroll view unchanged.
			result = super.onTouchEvent(ev);
		}
		return result;
		
	}
	
}
