/*
 * Builds a status line above a list in code and keeps one plugins list that the row adapter binds
 * from. A list-refresh result replaces the list contents, while a resume response only redraws,
 * rebinding each visible row from the same PluginInfo objects. Row buttons and long-clicks send
 * download, install or uninstall actions with the row's plugin through the view callback.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.controller.setting.PluginDownloadAction;
import com.melvenia.android.controller.setting.PluginInstallAction;
import com.melvenia.android.controller.setting.PluginListRefreshAction;
import com.melvenia.android.controller.setting.PluginUninstallAction;
import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.view.adapter.RowAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理：插件列表（业务1的结果），未安装的可下载，已安装的可打开、卸载，需更新的可更新；
 * 页面回到前台时（5）列表按最新的安装情况重画
 */
public class PluginManagerView extends BaseView {

    /** 页面回到前台 */
    public static final int RESPONSE_RESUME = 5;

    private TextView stateView;
    private final List<PluginInfo> plugins = new ArrayList<PluginInfo>();
    private PluginAdapter adapter;

    public PluginManagerView(Context context, ViewActionHandler callBack) {
        super(context);
        setCallBack(callBack);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        stateView = new TextView(context);
        // Padding is in raw pixels and is not scaled by density.
        stateView.setPadding(16, 16, 16, 16);
        stateView.setText("正在加载…");
        root.addView(stateView);
        ListView list = new ListView(context);
        adapter = new PluginAdapter();
        list.setAdapter(adapter);
        // Zero height with weight 1 lets the list take all the space left below the status line.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void send(int actionId, Object params) {
        // Without a callback, clicks are dropped.
        if (iCallBack != null) {
            iCallBack.viewAction(actionId, params);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void response(int action, ActionResult result) {
        if (action == PluginListRefreshAction.ACTION_ID) {
            // Rows are replaced whenever the data is a List, even if the result reports failure; a
            // non-List result keeps the old rows.
            if (result != null && result.getData() instanceof List) {
                plugins.clear();
                plugins.addAll((List<PluginInfo>) result.getData());
                adapter.notifyDataSetChanged();
                // Clears the status text once rows exist.
                stateView.setText(plugins.isEmpty() ? "暂无可用插件" : "");
            }
            // This runs after the list update, so on failure the error text overwrites the status
            // line even when rows were replaced.
            if (result == null || !result.isSuccess()) {
                // An empty but non-null message is shown as it is, leaving the status line blank.
                stateView.setText(result != null && result.message != null ? result.message : "插件列表加载失败");
            }
        } else if (action == RESPONSE_RESUME) {
            // Install state is not fetched again here; rows show whatever the PluginInfo objects
            // hold at this moment.
            adapter.notifyDataSetChanged();
        }
    }

    private class PluginAdapter extends RowAdapter<PluginInfo> {

        PluginAdapter() {
            super(PluginManagerView.this.context, plugins, R.layout.myzone_product_item);
        }

        @Override
        protected void bind(View row, final PluginInfo plugin) {
            ((TextView) row.findViewById(R.id.product_item_name)).setText(plugin.name);
            ((TextView) row.findViewById(R.id.product_item_desc)).setText(plugin.detail == null ? "" : plugin.detail);
            ((TextView) row.findViewById(R.id.product_item_money)).setText(plugin.isInstalled
                    ? "已安装 " + plugin.version + (plugin.isNeedUpdate ? "（可更新到" + plugin.lastestVersion + "）" : "")
                    : "未安装");
            Button button = (Button) row.findViewById(R.id.product_item_button);
            // Plugins that are not installed, or that need an update, both go to download. Only
            // installed plugins that are up to date get 打开, which sends the install action id.
            if (!plugin.isInstalled || plugin.isNeedUpdate) {
                button.setText(plugin.isInstalled ? "更新" : "下载");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send(PluginDownloadAction.ACTION_ID, plugin);
                    }
                });
            } else {
                button.setText("打开");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send(PluginInstallAction.ACTION_ID, plugin);
                    }
                });
            }
            // Bound again on every rebind; returning false for uninstalled plugins leaves the long
            // press unhandled.
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (plugin.isInstalled) {
                        send(PluginUninstallAction.ACTION_ID, plugin);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
