/*
 * Builds the plugin list. Each plugin the server lists is looked up in the device's PackageManager
 * and marked as installed, and as needing an update when the server's latest version is newer than
 * the installed one. loadPlugins is public, so SettingModel calls it directly to count installed
 * plugins. Versions are compared number by number across their dot-separated segments.
 */
package com.melvenia.android.model.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/**
 * 插件管理的业务逻辑：1 插件列表——服务器给出可用的插件，本机已安装的标为已安装，版本低于最新版的标为需更新
 */
public class PluginManagerModel extends LogicBase {

    /** 插件列表 */
    public static final int LOAD_PLUGINS = 1;

    private final BaseDao dao = new BaseDao();

    public PluginManagerModel(ViewActionHandler viewActionHandler, Context context) {
        super(viewActionHandler, context);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId == LOAD_PLUGINS) {
            return loadPlugins();
        }
        return null;
    }

    /**
     * 可用的插件及其在本机的安装情况（后台线程调用）
     */
    public ActionResult<ArrayList<PluginInfo>> loadPlugins() {
        ActionResult<BaseListBean<PluginInfo>> result = dao.getBean("plugin_list",
                new TypeReference<BaseListBean<PluginInfo>>() {
                });
        // A missing body or list gives an empty list, so callers never get null data; the server
        // code and message are still passed on.
        ArrayList<PluginInfo> plugins = result.getData() != null && result.getData().list != null
                ? result.getData().list : new ArrayList<PluginInfo>();
        for (PluginInfo plugin : plugins) {
            markInstalled(plugin);
        }
        return new ActionResult<ArrayList<PluginInfo>>(result.code, result.message, plugins);
    }

    private void markInstalled(PluginInfo plugin) {
        // The flags are reset first, so a true left on a reused object cannot outlive a failed
        // lookup.
        plugin.isInstalled = false;
        plugin.isNeedUpdate = false;
        // Without a context or a package name, the plugin stays marked as not installed.
        if (context == null || plugin.packageName == null || plugin.packageName.length() == 0) {
            return;
        }
        try {
            // Flags 0 asks for no extra package data; NameNotFoundException means not installed
            // and leaves both flags false.
            PackageInfo info = context.getPackageManager().getPackageInfo(plugin.packageName, 0);
            plugin.isInstalled = true;
            // The installed version overwrites plugin.version, so after this call version holds
            // the device's version, not the server's.
            plugin.version = info.versionName == null ? "" : info.versionName;
            plugin.isNeedUpdate = isNewer(plugin.lastestVersion, plugin.version);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        }
    }

    /**
     * 版本latest是否比installed新（按点分的数字逐段比较）
     */
    static boolean isNewer(String latest, String installed) {
        // A null or empty latest version never counts as newer, and a null installed version also
        // gives false.
        if (latest == null || latest.length() == 0 || installed == null) {
            return false;
        }
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        // Missing segments count as 0, so "1.2" and "1.2.0" are equal, while "1.10" against "1.9"
        // compares 10 with 9 and is newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            // Non-digits are stripped first, so "3beta" reads as 3; a segment with no digits, or
            // one too long for an int, ends in the catch and counts as 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
