/*
 * Keeps one process-wide stack of topic detail activities, capped at stackSize entries (5 unless
 * changed). pushActivity creates the static stack on first use and, when a push exceeds the cap,
 * finishes and removes the oldest entry. The pop methods finish an activity and remove it from the
 * stack. popAllActivityExceptOne uses currentActivity to finish activities from the top down until
 * the top one is of the given class or the stack is empty.
 */
package com.melvenia.app;

import com.melvenia.android.controller.topic.TopicDetailActivity;

import java.util.Stack;

public class TopicDetailActivityStackManager {
	static TopicDetailActivityStackManager sInstance = new TopicDetailActivityStackManager();
	static Stack activityStack;
	int stackSize = 5;

	private TopicDetailActivityStackManager() {
	}

	public static TopicDetailActivityStackManager getInstance() {
		return sInstance;
	}

	public void popActivity() {
		if (activityStack == null) {
			return;
		}
		TopicDetailActivity activity = (TopicDetailActivity) activityStack
				.lastElement();
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void setStackSize(int size) {
		stackSize = size;
	}

	public void popActivity(TopicDetailActivity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void popFirstActivity() {
		if (activityStack == null) {
			return;
		}

		TopicDetailActivity activity = (TopicDetailActivity) activityStack
				.firstElement();
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}

	}

	public TopicDetailActivity currentActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return null;
		}
		return (TopicDetailActivity) activityStack
				.lastElement();
	}

	public synchronized void pushActivity(TopicDetailActivity activity) {
		if (activityStack == null) {
			activityStack = new Stack();
		}
		activityStack.add(activity);
		// Only one entry is evicted per push, so lowering stackSize below the current size takes
		// several pushes to take effect.
		if (activityStack.size() > stackSize) {
			popFirstActivity();
		}

	}

	/**
	 * 结束所有Activity
	 */
	@SuppressWarnings("unchecked")
	public void popAllActivityExceptOne(Class cls) {
		while (true) {
			TopicDetailActivity activity = currentActivity();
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
