/*
 * Backs a plugin list screen. handleActionResult fills the shared plugins list from a successful
 * 67001 result, and the adapter renders rows from that list. Each row's click or button dispatches
 * 67002 or 67003 with that row's PluginInfo. After each load the status line and page state show
 * one of three cases: empty, content with a count, or error.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理页面（channel.settings.PluginManagerActivity）：插件列表（67001的结果BaseListBean&lt;PluginInfo&gt;），
 * 点一项看详情（67002），按钮安装、更新或卸载（67003），参数均为该项的PluginInfo
 */
public class PluginManagerPresenter extends BasePresenter {

    public static final int ACTION_PLUGIN_LIST = 67001;
    public static final int ACTION_PLUGIN_DETAIL = 67002;
    public static final int ACTION_PLUGIN_INSTALL = 67003;

    /**
     * Held only so the back button can finish it; with a null activity, back does nothing.
     */
    private Activity activity;
    private TextView stateView;
    /**
     * The adapter reads this single list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<PluginInfo> plugins = new ArrayList<PluginInfo>();
    private PluginAdapter adapter;

    public PluginManagerPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_manager_channel;
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.plugin_manager_state);
        // Placeholder shown until the first list result arrives.
        stateView.setText("正在加载…");
        ListView list = (ListView) findView(R.id.plugin_manager_list);
        adapter = new PluginAdapter();
        list.setAdapter(adapter);
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleActionResult(int actionId, ActionResult<?> result) {
        // Results for detail and install actions are ignored here, so this method does not refresh
        // the list after them.
        if (actionId != ACTION_PLUGIN_LIST) {
            return;
        }
        Object data = result != null ? result.getData() : null;
        // Anything other than a successful result carrying a BaseListBean, including a null
        // result, falls to the error branch and leaves the previous rows in place.
        if (result != null && result.isSuccess() && data instanceof BaseListBean) {
            List<PluginInfo> list = ((BaseListBean<PluginInfo>) data).list;
            plugins.clear();
            // A null list in the bean counts as empty, which gives STATE_EMPTY and the no-plugins
            // text.
            if (list != null) {
                plugins.addAll(list);
            }
            adapter.notifyDataSetChanged();
            setPageState(plugins.isEmpty() ? STATE_EMPTY : STATE_CONTENT);
            // With three plugins the text reads 共3个插件.
            stateView.setText(plugins.isEmpty() ? "暂无可用插件" : "共" + plugins.size() + "个插件");
        } else {
            setPageState(STATE_ERROR);
            // The server message is used only when it is non-empty; otherwise the generic load
            // failure text is shown.
            stateView.setText(result != null && result.message != null && result.message.length() > 0
                    ? result.message : "插件列表加载失败");
        }
    }

    /** 一项的状态说明 */
    static String stateText(PluginInfo plugin) {
        // The installed label uses lastestVersion and the offered version uses version. For
        // example, an installed plugin with isNeedUpdate, lastestVersion 1.0 and version 1.2 gives
        // 已安装1.0  可更新到1.2.
        if (!plugin.isInstalled) {
            return "未安装  最新版本" + plugin.version;
        }
        if (plugin.isNeedUpdate) {
            return "已安装" + plugin.lastestVersion + "  可更新到" + plugin.version;
        }
        return "已安装" + plugin.lastestVersion;
    }

    /** 按钮文字：未安装为安装，需更新为更新，否则卸载 */
    static String buttonText(PluginInfo plugin) {
        if (!plugin.isInstalled) {
            return "安装";
        }
        return plugin.isNeedUpdate ? "更新" : "卸载";
    }

    private class PluginAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return plugins.size();
        }

        @Override
        public Object getItem(int position) {
            return plugins.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id follows the row position, not the plugin, across
            // reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are rebound in full, including fresh listeners, so a reused row never
            // fires for its old plugin.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.plugin_manager_channel_item, parent, false);
            final PluginInfo plugin = plugins.get(position);
            ((TextView) row.findViewById(R.id.plugin_manager_item_name)).setText(plugin.name);
            ((TextView) row.findViewById(R.id.plugin_manager_item_state)).setText(stateText(plugin));
            Button button = (Button) row.findViewById(R.id.plugin_manager_item_button);
            button.setText(buttonText(plugin));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Install, update and uninstall all send this same action; the receiver tells
                    // them apart from the PluginInfo flags, as buttonText does.
                    handleAction(ACTION_PLUGIN_INSTALL, plugin);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(ACTION_PLUGIN_DETAIL, plugin);
                }
            });
            return row;
        }
    }
}
