/*
 * Draws the grid so its selected child sits on top, and stops the grid from scrolling when
 * dragged. setCurrentPosition stores the child index that getChildDrawingOrder moves to the last
 * drawing slot. dispatchTouchEvent drops move events.
 */
package com.melvenia.android.controller.loginlottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 改写GridView的子项绘制顺序，使选中的子项最后绘制
 * 同时在dispatchTouchEvent方法中,禁止MotionEvent.ACTION_MOVE事件传递给GridView
 */
public class LoginLotteryGridView extends GridView {
	private int currentPosition = 0;// 当前选中位置

	public LoginLotteryGridView(Context context) {
		super(context);
	}

	public LoginLotteryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		// Turns on custom drawing order in the constructor used for layout inflation, so
		// getChildDrawingOrder is consulted.
		setChildrenDrawingOrderEnabled(true);
	}

	public LoginLotteryGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	@Override
	protected void setChildrenDrawingOrderEnabled(boolean enabled) {
		super.setChildrenDrawingOrderEnabled(enabled);
	}

	/**
	 * 交换最后一个绘制的子项与选中的子项，使选中的子项绘制在最上层
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Swaps two slots. With 9 children and currentPosition 4, slot 8 draws child 4 and slot 4
		// draws child 8. currentPosition must be below childCount.
		int newpos = 0;
		if (i == childCount - 1) {	//最后一个放置的是选中的View.
			return currentPosition;
		} else if(i == currentPosition){
			newpos = childCount-1;
		} else {
			newpos = i;
		}
		
		return newpos;
	}
	/**
	 * 拦截ACTION_MOVE事件，禁止GridView滑动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true without calling super consumes the move so the grid never scrolls, while
		// down and up events still reach the children.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
