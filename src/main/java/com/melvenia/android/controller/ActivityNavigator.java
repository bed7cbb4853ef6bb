/*
 * Shows a drop-down list of channel names under a view. When a row is picked, it asks the main
 * page to open that channel by sending a broadcast limited to this package. It also opens the
 * search and settings pages by class name. The list items, the activity they were prepared for and
 * the current popup live in static fields, so showNavigation reloads them through loadNavigation
 * whenever the stored activity differs. A lifecycle callback, registered once through
 * lifecycleRegistered, drops these references when their activity is destroyed.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页面的导航：频道导航弹出框（点选后通过"action.channel_jump"广播让主页打开频道），
 * 以及打开搜索、设置页面。
 */
public final class ActivityNavigator {

    /** 频道跳转广播，主页（MainActivity）接收后打开channel_id所指的频道 */
    public static final String ACTION_CHANNEL_JUMP = "action.channel_jump";

    /** 主页频道模块中的频道：id与名称 */
    public static final int[] CHANNEL_IDS = {2, 4, 5, 6, 7, 9, 13, 120, 122, 123, 125, 126, 127, 128};
    /**
     * Parallel to CHANNEL_IDS: the name at index i labels the id at index i, and a clicked row
     * position is used directly as an index into CHANNEL_IDS, so both arrays must keep the same
     * length and order (14 each).
     */
    public static final String[] CHANNEL_NAMES = {"漫画", "动画", "故事", "段子", "文学", "彩印", "彩漫",
            "包月", "品牌馆", "和娱乐", "漫赏", "次元英雄", "漫购商城", "月票榜"};

    /** 搜索页面：与推荐页（RecmdActivity）打开的同一页面 */
    private static final String SEARCH_ACTIVITY = "com.brinevik.cmdm.ui.find.search.SearchActivity";
    private static final String SETTING_ACTIVITY = "com.melvenia.android.channel.settings.SettingActivity";

    /** 各页面已准备好的导航项（loadNavigation后） */
    private static Activity navigationActivity;
    /**
     * Static references to an activity's data and popup; the destroy callback clears the activity
     * and window so a finished page is not held.
     */
    private static List<String> navigationItems;
    private static PopupWindow navigationWindow;
    /**
     * Guards registerLifecycle so the callback is added only once, even when several activities
     * load the navigation.
     */
    private static boolean lifecycleRegistered;

    private ActivityNavigator() {
    }

    /**
     * 页面销毁时释放该页面的导航引用
     */
    private static void registerLifecycle(Activity activity) {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        // Registered on the Application, so it is told about every activity's destruction, not
        // just the activity passed in.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Forgets the stored activity only if it is the one being destroyed; a different
                // page's entry stays.
                if (navigationActivity == destroyed) {
                    navigationActivity = null;
                }
                // The popup belongs to the activity whose context built its ListView; a showing
                // window is dismissed before the reference is dropped so no window outlives its
                // page.
                if (navigationWindow != null && navigationWindow.getContentView() != null
                        && navigationWindow.getContentView().getContext() == destroyed) {
                    if (navigationWindow.isShowing()) {
                        navigationWindow.dismiss();
                    }
                    navigationWindow = null;
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * 准备页面的导航项（频道名称）
     */
    public static void loadNavigation(Activity activity) {
        // A fresh list is copied from CHANNEL_NAMES on each load, so the adapter works on its own
        // list rather than on the constant array.
        List<String> items = new ArrayList<String>();
        for (String name : CHANNEL_NAMES) {
            items.add(name);
        }
        // Makes sure the destroy callback exists before a reference to this activity is kept.
        registerLifecycle(activity);
        navigationActivity = activity;
        navigationItems = items;
    }

    /**
     * 在anchor下弹出频道导航；已经弹出时关闭
     */
    public static void showNavigation(final Activity activity, View anchor) {
        // Acts as a toggle: a call while the popup is showing closes it and returns without
        // building a new one.
        if (navigationWindow != null && navigationWindow.isShowing()) {
            navigationWindow.dismiss();
            navigationWindow = null;
            return;
        }
        // Reloads when no items have been prepared yet or the stored activity is another page,
        // which includes a stored activity reset to null on destruction.
        if (navigationActivity != activity || navigationItems == null) {
            loadNavigation(activity);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, navigationItems));
        // The final true makes the popup focusable, so it takes key events such as back while
        // open.
        final PopupWindow window = new PopupWindow(listView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // The row position indexes CHANNEL_IDS directly; for example, the second row, 动画,
                // sends channel 4.
                jumpToChannel(activity, CHANNEL_IDS[position]);
            }
        });
        window.setOutsideTouchable(true);
        // Stored even when anchor is null; such a window is never shown, so isShowing is false and
        // the next call builds a new one.
        navigationWindow = window;
        if (anchor != null) {
            window.showAsDropDown(anchor);
        }
    }

    /**
     * 让主页打开频道
     */
    public static void jumpToChannel(Activity activity, int channelId) {
        // The channel id travels as the extra "channel_id", and setPackage limits delivery to
        // receivers inside this app.
        Intent intent = new Intent(ACTION_CHANNEL_JUMP);
        intent.putExtra("channel_id", channelId);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    public static void openSearch(Activity activity) {
        start(activity, SEARCH_ACTIVITY);
    }

    public static void openSettings(Activity activity) {
        start(activity, SETTING_ACTIVITY);
    }

    /**
     * A null activity is ignored, and a class that cannot be resolved is caught so the tap does
     * nothing.
     */
    private static void start(Activity activity, String className) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent().setClassName(activity, className));
        } catch (ActivityNotFoundException e) {
            // 页面不在本应用中
        }
    }
}
