/*
 * Serves the settings page. Notification switches are read and written through SettingsDao. The
 * cache size is the recursive byte total of the app's cache directory, and clearing the cache
 * deletes its contents and reports what remains. The plugin count reuses
 * PluginManagerModel.loadPlugins and counts the installed entries, and a network IOException
 * becomes code 1 with a fixed message.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.model.bean.setting.MessageSettingList;
import com.melvenia.android.model.dao.httpImpl.SettingsDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 设置页面的业务逻辑：2 取通知开关，3 {通知类型id, 1/0} 保存开关；
 * 缓存：CACHE_SIZE 计算缓存大小（字节），CLEAR_CACHE 清除缓存后给出剩余大小；PLUGIN_COUNT 已安装的插件数
 */
public class SettingModel extends LogicBase {

    /** 取通知开关 */
    public static final int LOAD_NOTIFICATION = 2;
    /** 保存通知开关 */
    public static final int SAVE_NOTIFICATION = 3;
    /** 缓存大小 */
    public static final int CACHE_SIZE = 1048580;
    /** 清除缓存 */
    public static final int CLEAR_CACHE = 1048579;
    /** 已安装的插件数 */
    public static final int PLUGIN_COUNT = 1048584;

    public SettingModel(ViewActionHandler viewActionHandler) {
        super(viewActionHandler);
    }

    public SettingModel(ViewActionHandler viewActionHandler, Context context) {
        super(viewActionHandler, context);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        switch (actionId) {
            case LOAD_NOTIFICATION:
                try {
                    MessageSettingList settings = new SettingsDao().getMessageSettingList();
                    return ResponseBeanFactory.createResponseBean(settings, settings);
                } catch (IOException e) {
                    return new ActionResult<MessageSettingList>(1, "网络异常，请稍后重试", null);
                }
            case SAVE_NOTIFICATION: {
                // Non-array params count as empty, which makes the channel parse below fail.
                String[] values = params instanceof String[] ? (String[]) params : new String[0];
                try {
                    // An empty or non-numeric channel id throws NumberFormatException and returns
                    // "参数错误" without a network call; status defaults to "0", so {"5"} saves
                    // channel 5 as 0.
                    int channelId = Integer.parseInt(values.length > 0 ? values[0] : "");
                    int status = Integer.parseInt(values.length > 1 ? values[1] : "0");
                    BaseBean bean = new SettingsDao().updateMessageSetting(channelId, status);
                    return ResponseBeanFactory.createResponseBean(bean, bean);
                } catch (NumberFormatException e) {
                    return new ActionResult<BaseBean>(1, "参数错误", null);
                } catch (IOException e) {
                    return new ActionResult<BaseBean>(1, "网络异常，请稍后重试", null);
                }
            }
            case CACHE_SIZE:
                // The size is computed on each request; with no context the directory is null and
                // the size is 0.
                return new ActionResult<Long>(ActionResult.SUCCESS, null, size(cacheDir()));
            case CLEAR_CACHE:
                delete(cacheDir());
                // The size is measured again after deleting, because files that could not be
                // deleted still count; a full clear reports 0.
                return new ActionResult<Long>(ActionResult.SUCCESS, null, size(cacheDir()));
            case PLUGIN_COUNT: {
                // The new PluginManagerModel gets this page's handler and context, and only its
                // loadPlugins method is called.
                ActionResult<ArrayList<PluginInfo>> plugins = new PluginManagerModel(viewActionHandler, context).loadPlugins();
                int installed = 0;
                if (plugins.getData() != null) {
                    for (PluginInfo plugin : plugins.getData()) {
                        if (plugin.isInstalled) {
                            installed++;
                        }
                    }
                }
                // The plugin list's code and message pass through, so a failed list fetch reports
                // 0 installed together with the server's failure code.
                return new ActionResult<Integer>(plugins.code, plugins.message, installed);
            }
            default:
                return null;
        }
    }

    private File cacheDir() {
        // Returns null without a context; size and delete both treat null as an empty directory.
        return context != null ? context.getCacheDir() : null;
    }

    static long size(File file) {
        // A missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    static void delete(File dir) {
        // Only the contents are removed; the cache directory itself is kept.
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory;
            // the result of each delete is not checked.
            if (child.isDirectory()) {
                delete(child);
            }
            child.delete();
        }
    }
}
