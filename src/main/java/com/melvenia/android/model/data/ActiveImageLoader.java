/*
 * Keeps the current activity popup data. loadActiveInfo fetches it from active_info, and when the
 * saved copy is missing, invalid or expired, it hands the result to updateInfo. updateInfo saves
 * it as JSON and deletes the old images if the id or an image URL changed. The download methods
 * read the saved copy and write both images into an active folder under the files dir, and the
 * getters decode those files.
 */
package com.melvenia.android.model.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvenia.android.model.bean.main.ActiveInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.http.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 活动弹窗：从服务器取当前活动（接口 active_info），保存在本地，并下载活动的背景图（pic_url）和按钮图
 * （button_img_url）到本地
 */
public class ActiveImageLoader extends BaseDao {

    private static final String PREFS = "melvenia_active";
    private static final String KEY_INFO = "active_info";
    private static final String DIR = "active";
    private static final String BACKGROUND = "background";
    private static final String BUTTON = "button";

    private final Context context;

    public ActiveImageLoader(Context context) {
        // Holding the application context stops this object from keeping an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * 服务器的当前活动；没有活动或请求失败时为null。本地没有可用的活动（首次，或已无效、过期）时先保存服务器的活动，
     * 活动页据此下载图片；本地有可用的活动时由updateInfo比较后更新
     */
    public ActiveInfo loadActiveInfo() {
        ActionResult<ActiveInfo> result = getData("active_info", ActiveInfo.class);
        // A failed request gives null, and updateInfo returns at once on null, so a failure never
        // clears the saved activity.
        ActiveInfo info = result.isSuccess() ? result.getData() : null;
        ActiveInfo saved = loadSavedInfo();
        // A saved activity that is still valid and not expired is left as is, even if the server
        // now returns a different one.
        if (saved == null || !saved.isValid() || saved.isExpired()) {
            updateInfo(info, saved);
        }
        return info;
    }

    /**
     * 本地保存的活动，没有时为null
     */
    public ActiveInfo loadSavedInfo() {
        String json = preferences().getString(KEY_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            // Unparseable JSON is treated the same as no saved activity.
            return mapper.readValue(json, ActiveInfo.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 服务器的活动与本地的不同时（活动id或图片变了），保存服务器的活动并删除旧图片，以便重新下载
     */
    public void updateInfo(ActiveInfo remoteInfo, ActiveInfo localInfo) {
        if (remoteInfo == null) {
            return;
        }
        // The check uses the null-aware same. For example, an unchanged active_id and pic_url with
        // a new button_img_url still counts as changed and deletes both images.
        boolean changed = localInfo == null || !same(remoteInfo.active_id, localInfo.active_id)
                || !same(remoteInfo.pic_url, localInfo.pic_url) || !same(remoteInfo.button_img_url, localInfo.button_img_url);
        if (changed) {
            image(BACKGROUND).delete();
            image(BUTTON).delete();
        }
        try {
            // The remote activity is saved even when nothing changed, which refreshes its other
            // fields.
            preferences().edit().putString(KEY_INFO, mapper.writeValueAsString(remoteInfo)).apply();
        } catch (IOException e) {
            // 保存失败时保留原来的活动
        }
    }

    /** 已下载的背景图，没有时为null */
    public Bitmap getBackgroundBitmap() {
        return decode(image(BACKGROUND));
    }

    /** 已下载的按钮图，没有时为null */
    public Bitmap getButtonBitmap() {
        return decode(image(BUTTON));
    }

    /** 下载本地保存的活动的背景图 */
    public boolean downloadBackground() {
        ActiveInfo info = loadSavedInfo();
        return info != null && download(info.pic_url, image(BACKGROUND));
    }

    /** 下载本地保存的活动的按钮图 */
    public boolean downloadButton() {
        ActiveInfo info = loadSavedInfo();
        return info != null && download(info.button_img_url, image(BUTTON));
    }

    private static boolean download(String imageUrl, File file) {
        // A null or empty URL and a null or empty response both return false without touching the
        // file.
        if (imageUrl == null || imageUrl.length() == 0) {
            return false;
        }
        byte[] data = new HttpClientUtil(false).doGetRaw(imageUrl);
        if (data == null || data.length == 0) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            // A partly written file is removed so that decode does not pick up a half-written
            // image.
            file.delete();
            return false;
        }
    }

    private static Bitmap decode(File file) {
        // BitmapFactory can still return null for a file that is not a decodable image.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private File image(String name) {
        File dir = new File(context.getFilesDir(), DIR);
        // The folder is created on demand, so callers get a path inside it whenever mkdirs
        // succeeds.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
