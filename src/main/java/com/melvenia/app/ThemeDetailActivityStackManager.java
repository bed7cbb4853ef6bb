/*
 * Keeps a single static stack of theme detail screens, oldest at the bottom. Each push beyond
 * stackSize, five by default, finishes and removes the bottom screen. The pop methods finish a
 * screen and then take it off the stack, and popAllActivityExceptOne pops from the top until it
 * reaches a screen of a given class.
 */
package com.melvenia.app;

import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;

import java.util.Stack;

public class ThemeDetailActivityStackManager {
	
	static ThemeDetailActivityStackManager instance = new ThemeDetailActivityStackManager ();
	
	private ThemeDetailActivityStackManager() {
	}
	
	/**
	 * Created on the first push; currentActivity and the one-argument popActivity assume it
	 * already exists.
	 */
	static Stack activityStack;
	
	/**
	 * 返回当前ActivityStackManager
	 */
	public static ThemeDetailActivityStackManager getInstance() {	
		return instance;
	}
	
	/**
	 * 将上一个Activity弹栈
	 */
	public void popActivity() {
		if(activityStack != null){
			// lastElement throws NoSuchElementException when the stack exists but is empty.
			ThemeDetailActivity activity = (ThemeDetailActivity) activityStack.lastElement();
			if (activity != null) {
				activity.finish();			
				activityStack.remove(activity);
			}
		}
	}
	
	int stackSize = 5;
	
	public void setStackSize(int stack) {
		// Only later pushes check the new size; lowering it does not trim the stack at once.
		stackSize = stack;
	}
	
	/**
	 * 将上一个Activity弹栈   得到当前Activity 页面进行调用
	 */
	public void popActivity(ThemeDetailActivity activity) {
		if (activity != null) {
			activity.finish();			
			activityStack.remove(activity);
		}
	}
	
	
	/**
	 * 将第一个Activity弹栈
	 */
	public void popFirstActivity() {
		if(activityStack != null){
			ThemeDetailActivity activity = (ThemeDetailActivity) activityStack.firstElement();
			if (activity != null) {
				activity.finish();
				
				activityStack.remove(activity);
			}
		}
	}
	
	
	/**
	 * 得到当前activity栈顶的activity，并不弹栈
	 */	
	public ThemeDetailActivity currentActivity() {
		return (ThemeDetailActivity) activityStack.lastElement();
	}
	
	/**
	 * 将当前Activity推入栈中
	 */
	public synchronized void pushActivity(ThemeDetailActivity activity) {
		if (activityStack == null) {
			activityStack = new Stack();		
		}
		activityStack.add(activity);
		// Example: with the default of 5, the sixth push makes size 6, so the bottom screen is
		// finished and removed, leaving five.
		if (activityStack.size() > stackSize) {
			popFirstActivity();
		}
	}
	
	
	
	public  void popAllActivityExceptOne(Class cls) {
		while (true) {
			// 栈为空时结束
			if (activityStack == null || activityStack.isEmpty()) {
				break;
			}
			ThemeDetailActivity activity = currentActivity();
			if (activity == null) {
				break;
			}
			// Only the exact class stops the loop; a subclass of cls is still popped.
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activity);
		}
	}



}
