/*
 * Builds the plugin list by issuing the plugin_list GET through its own HttpClientUtil and parsing
 * the JSON body by hand into PluginInfo objects. Each package is then checked against the local
 * PackageManager. An installed package gets its installed version name, an update flag from
 * compareVersions and its icon. Any exception on the way, including malformed JSON, becomes a
 * code-1 result carrying the exception message, and a null body gives code 1 with "no response".
 */
package com.melvenia.android.model.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.app.CmdmApplication;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.http.HttpClientUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 插件管理页面（channel.settings.PluginManagerActivity）的请求：67001 插件列表（接口 plugin_list），
 * 结果为 BaseListBean&lt;PluginInfo&gt;，每项按本机是否已安装填 isInstalled、lastestVersion（已安装的版本）、
 * isNeedUpdate（已安装的版本低于服务器的版本）、ico
 */
public class PluginManagerHandler extends ActionHandler {

    public static final int ACTION_PLUGIN_LIST = 67001;

    private final BaseDao dao = new BaseDao();

    public PluginManagerHandler(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != ACTION_PLUGIN_LIST) {
            return null;
        }
        try {
            HttpClientUtil conn = new HttpClientUtil(false);
            String url = BaseDao.apiUrl("plugin_list");
            // Headers come from dao.getHeaderMap for plugin_list and are set before the request is
            // sent; the body is read as raw text rather than bound to a bean.
            conn.setHeaders(dao.getHeaderMap("plugin_list", true));
            String body = conn.doGet(url);
            if (body == null) {
                return new ActionResult<BaseListBean<PluginInfo>>(1, "no response", null);
            }
            JSONObject json = new JSONObject(body);
            BaseListBean<PluginInfo> bean = new BaseListBean<PluginInfo>();
            // A body without a code field is treated as code 1, and that code and msg become the
            // result's own code and message.
            bean.resCode = json.optInt("code", 1);
            bean.resMsg = json.optString("msg");
            bean.list = new ArrayList<PluginInfo>();
            JSONArray list = json.optJSONArray("list");
            PackageManager packageManager = context().getPackageManager();
            // A missing list array leaves bean.list empty, so sumLine is 0; a list element that is
            // not an object throws and lands in the catch.
            for (int i = 0; list != null && i < list.length(); i++) {
                bean.list.add(plugin(list.getJSONObject(i), packageManager));
            }
            bean.sumLine = bean.list.size();
            return new ActionResult<BaseListBean<PluginInfo>>(bean.resCode, bean.resMsg, bean);
        } catch (Exception e) {
            return new ActionResult<BaseListBean<PluginInfo>>(1, e.getMessage(), null);
        }
    }

    private static PluginInfo plugin(JSONObject json, PackageManager packageManager) {
        PluginInfo info = new PluginInfo();
        info.name = json.optString("plugin_name");
        info.packageName = json.optString("pak_name");
        info.className = json.optString("class_power");
        info.detail = json.optString("plugin_des");
        info.version = json.optString("cur_version");
        info.vendor = json.optString("author");
        info.downloadurl = json.optString("downl_url");
        info.time = json.optString("create_time");
        info.type = json.optInt("plugin_type");
        info.upsign = json.optInt("upsign");
        info.upd_version = json.optString("upd_version");
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is the only path that sets isInstalled to false; lastestVersion, isNeedUpdate and
            // ico are then not assigned here.
            PackageInfo installed = packageManager.getPackageInfo(info.packageName, 0);
            info.isInstalled = true;
            info.lastestVersion = installed.versionName == null ? "" : installed.versionName;
            // An update is needed only when the installed version is strictly lower than the
            // server's cur_version; e.g. installed 1.2.9 against 1.2.10 compares 9 with 10, gives
            // -1, and so yields true.
            info.isNeedUpdate = compareVersions(info.lastestVersion, info.version) < 0;
            info.ico = installed.applicationInfo == null ? null : installed.applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            info.isInstalled = false;
        }
        return info;
    }

    /** 按点分的数字逐段比较版本号 */
    static int compareVersions(String a, String b) {
        // The shorter version is padded with zeros, so "1.2" against "1.2.0" gives 0, and "2.0"
        // against "1.9.9" gives 1 at the first segment; only -1, 0 or 1 is returned, and null
        // counts as an empty string, whose single segment reads as 0.
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String text) {
        try {
            // Non-digits are stripped first, so "3b" reads as 3; a segment with no digits, or with
            // too many digits to fit an int, fails to parse and counts as 0.
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Context context() {
        // Falls back to the application context when the handler was built without one.
        return getContext() != null ? getContext() : CmdmApplication.getAppcationContext();
    }
}
