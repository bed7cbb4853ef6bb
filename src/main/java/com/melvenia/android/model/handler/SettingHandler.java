/*
 * Clears the app's internal and external cache directories by walking them recursively, deleting
 * every entry inside while keeping the two top directories. It reports the summed size of the
 * files found as a Long.
 */
package com.melvenia.android.model.handler;

import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import android.content.Context;

import java.io.File;

/**
 * 设置页面（channel.settings.SettingActivity）的请求：31016 清除缓存（程序的缓存目录，内部和外部），
 * 结果的data为清除的字节数（Long）
 */
public class SettingHandler extends ActionHandler {

    public static final int ACTION_CLEAR_CACHE = 31016;

    public SettingHandler(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != ACTION_CLEAR_CACHE) {
            return null;
        }
        Context context = getContext() != null ? getContext() : CmdmApplication.getAppcationContext();
        // Either directory may be null or absent, in which case it adds 0 to the total.
        long freed = delete(context.getCacheDir(), false) + delete(context.getExternalCacheDir(), false);
        return new ActionResult<Long>(0, freed);
    }

    /**
     * 删除目录下的所有内容，返回删除的文件字节数；self为true时连目录本身删除
     */
    private static long delete(File file, boolean self) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += delete(child, true);
            }
        }
        // The length is read before the delete below, since a file that no longer exists reports
        // 0; only files add bytes, so directories contribute nothing themselves.
        if (file.isFile()) {
            size += file.length();
        }
        if (self) {
            file.delete();
        }
        return size;
    }
}
