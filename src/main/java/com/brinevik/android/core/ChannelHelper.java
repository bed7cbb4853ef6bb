/*
 * Singleton that routes channel choices to the registered main screen and keeps a small cache
 * keyed by data type. create records the host and context, overwriting any earlier ones.
 * handleChoice maps a channel id to a tab switch. putFetchMeta, getFetchMeta and clearFetchMeta
 * share one map under its own lock.
 */
package com.brinevik.android.core;

import android.content.Context;

import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.listener.NetworkListener;
import com.brinevik.constant.ChannelType;

import java.util.HashMap;
import java.util.Map;

/**
 * 把“去看漫画/动画/主题”之类的选择交给主界面切换页签，并缓存各界面取得的列表数据
 * （如专题列表的第一页），供空状态页直接打开。
 */
public class ChannelHelper implements DownloadController {

	private static ChannelHelper instance;

	private NetworkListener host;
	private Context context;
	private final Map<Integer, Object> fetchMeta = new HashMap<Integer, Object>();

	private ChannelHelper() {
	}

	/** 主界面创建时登记自己 */
	public static synchronized ChannelHelper create(NetworkListener host, Context context) {
		ChannelHelper helper = getInstance();
		// Each call overwrites the host and context, so the most recently created main screen
		// receives choices.
		helper.host = host;
		helper.context = context;
		return helper;
	}

	public static synchronized ChannelHelper getInstance() {
		if (instance == null) {
			instance = new ChannelHelper();
		}
		return instance;
	}

	/** choice 为频道编号：漫画、动画、主题，其它回到我的空间 */
	@Override
	public void handleChoice(int choice) {
		// Choices made before any host has registered are dropped.
		if (host == null) {
			return;
		}
		// Ids are matched against ChannelType in order. For example, the animation id calls
		// gotoAnimation, and any id outside the three, such as -1, goes to My Space.
		if (choice == ChannelType.CARTOON.getId()) {
			host.gotoCartoon();
		} else if (choice == ChannelType.ANIMATION.getId()) {
			host.gotoAnimation();
		} else if (choice == ChannelType.THEME.getId()) {
			host.gotoTheme();
		} else {
			host.gotoMySpace();
		}
	}

	@Override
	public Object getFetchMeta(int type) {
		// The map's own lock is used so that screens on different threads can put and read entries
		// safely with respect to each other.
		synchronized (fetchMeta) {
			return fetchMeta.get(type);
		}
	}

	/** 记下按类型取得的数据 */
	public void putFetchMeta(int type, Object data) {
		synchronized (fetchMeta) {
			fetchMeta.put(type, data);
		}
	}

	/** 清掉缓存的数据 */
	public void clearFetchMeta() {
		synchronized (fetchMeta) {
			fetchMeta.clear();
		}
	}

	public Context getContext() {
		return context;
	}
}
