/*
 * Keeps one lazily created, process-wide stack of detail activities with a size limit:
 * pushActivity appends each new activity and, once the count exceeds the limit, finishes and
 * removes the oldest, while the pop methods finish and remove activities from the top, from the
 * bottom, or until one of a given class is on top.
 */
package com.melvenia.app;

import com.melvenia.android.controller.OpusDetailFragmentActivity;

import java.util.Stack;

public class DetailActivityStackManager {

	static DetailActivityStackManager instance = null;

	/**
	 * Checked after each push; with the default 5, the sixth push makes the size 6, so the oldest
	 * is finished and the stack returns to 5.
	 */
	int stackSize = 5;

	private DetailActivityStackManager() {

	}

	public static DetailActivityStackManager getInstance() {
		if (instance == null) {
			instance = new DetailActivityStackManager();
		}
		return instance;
	}

	// 详情页Activity栈
	static Stack activityStack;

	public void popActivity() {
		if (activityStack != null) {
			OpusDetailFragmentActivity activity = (OpusDetailFragmentActivity) activityStack.lastElement();
			
			if (activity != null) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
	
	public void setStackSize(int size){
		this.stackSize = size;
	}

	public void popActivity(OpusDetailFragmentActivity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void popFirstActivity() {
		if (activityStack != null) {
			OpusDetailFragmentActivity activity = (OpusDetailFragmentActivity) activityStack.firstElement();
			if (activity != null) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}

	public OpusDetailFragmentActivity currentActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return null;
		}
		return (OpusDetailFragmentActivity) activityStack.lastElement();
	}

	public synchronized void pushActivity(OpusDetailFragmentActivity activity) {
		if (activityStack == null) {
			activityStack = new Stack();
		}
		activityStack.add(activity);
		
		if(activityStack.size() > stackSize){
			popFirstActivity();
		}
	}

	/**
	 * Finishes from the top until the top activity's class equals cls or none remain.
	 */
	public void popAllActivityExceptOne(Class cls) {
		while (true) {
			OpusDetailFragmentActivity activity = currentActivity();
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activity);
		}
	}

}
