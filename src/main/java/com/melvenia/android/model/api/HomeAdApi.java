/*
 * Keeps a launch-screen ad in two places: its metadata as JSON under ThemeManager's home_ad_info
 * key, and its image under files/home_ad. refreshHomeAd fetches the ad, downloads the image only
 * if that file is missing, and then saves the metadata; a reply with no image URL clears the
 * metadata. loadHomeAd later reads the metadata, rejects an expired ad and decodes the saved
 * image, returning code 0 with a bitmap or code 1 with a reason.
 */
package com.melvenia.android.model.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvenia.android.model.bean.ad.AdInfoBean;
import com.melvenia.android.model.bean.ad.HomeADDto;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.app.CmdmApplication;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.http.HttpClientUtil;
import com.brinevik.framwork.util.ThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动页广告：refreshHomeAd 从服务器取广告（接口 home_ad）并把图片存到本地，loadHomeAd 读本地保存的广告图
 * （下一次启动时显示）。广告信息以json存在 ThemeManager 的 "home_ad_info" 下。
 */
public class HomeAdApi extends BaseDao {

    /** ThemeManager 中保存广告信息的键 */
    public static final String AD_INFO_KEY = "home_ad_info";
    /**
     * Folder under the app's private files directory that holds the downloaded ad images.
     */
    private static final String AD_DIR = "home_ad";

    /**
     * 本地保存的、未过期的广告图；没有或已过期时结果码为1
     */
    public ActionResult<Bitmap> loadHomeAd() {
        AdInfoBean info = savedInfo();
        if (info == null) {
            return new ActionResult<Bitmap>(1, "no ad", null);
        }
        long expiration = info.getExpirationTime();
        // An expiration of 0 or less means the ad never expires; any other value is compared with
        // the current epoch milliseconds.
        if (expiration > 0 && expiration < System.currentTimeMillis()) {
            return new ActionResult<Bitmap>(1, "ad expired", null);
        }
        File file = imageFile(info);
        // decodeFile returns null for data it cannot decode, which falls through to the no ad
        // image result.
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        return bitmap != null ? new ActionResult<Bitmap>(0, bitmap) : new ActionResult<Bitmap>(1, "no ad image", null);
    }

    /**
     * 取服务器的广告：有广告时下载图片并保存广告信息，没有广告时清除保存的广告
     */
    public ActionResult<AdInfoBean> refreshHomeAd() {
        ActionResult<HomeADDto> result = getBean("home_ad", HomeADDto.class);
        // A failed or empty reply leaves the saved ad untouched and passes on the server's code
        // and message.
        if (!result.isSuccess() || result.getData() == null) {
            return new ActionResult<AdInfoBean>(result.code, result.message, null);
        }
        AdInfoBean info = result.getData().adInfo;
        if (info == null || info.getImgUrl() == null || info.getImgUrl().length() == 0) {
            // No usable image URL clears the saved info, so loadHomeAd reports no ad next time;
            // this still counts as success, with null data.
            ThemeManager.setAdInfo(AD_INFO_KEY, null);
            return new ActionResult<AdInfoBean>(0, null);
        }
        try {
            File file = imageFile(info);
            // Images are cached by file name, so an image file that already exists is not
            // downloaded again.
            if (!file.isFile()) {
                byte[] image = new HttpClientUtil(false).doGetRaw(info.getImgUrl());
                // An empty download fails without saving the info, which leaves the previous ad in
                // place.
                if (image == null || image.length == 0) {
                    return new ActionResult<AdInfoBean>(1, "ad image not loaded", null);
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(image);
                } finally {
                    // Closed even if the write throws; that IOException then reaches the catch
                    // below.
                    out.close();
                }
            }
            // The info is saved only after its image file exists, so a saved ad normally has an
            // image to load.
            ThemeManager.setAdInfo(AD_INFO_KEY, mapper.writeValueAsString(info));
            return new ActionResult<AdInfoBean>(0, info);
        } catch (IOException e) {
            return new ActionResult<AdInfoBean>(1, e.getMessage(), null);
        }
    }

    /** 本地保存的广告信息，没有时为null */
    private AdInfoBean savedInfo() {
        Object saved = ThemeManager.getAdInfo(AD_INFO_KEY);
        // Accepts either a stored AdInfoBean or any value whose toString is the JSON text.
        if (saved instanceof AdInfoBean) {
            return (AdInfoBean) saved;
        }
        String json = saved == null ? null : saved.toString();
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Unparsable JSON is treated as no saved ad.
            return mapper.readValue(json, AdInfoBean.class);
        } catch (IOException e) {
            return null;
        }
    }

    private static File imageFile(AdInfoBean info) {
        // Creates the folder on demand and needs the application context to be set.
        File dir = new File(CmdmApplication.getAppcationContext().getFilesDir(), AD_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String name = info.getImgName();
        // An empty image name falls back to ad_ plus the ad id, so ad id 42 gives ad_42.
        return new File(dir, name.length() > 0 ? name : "ad_" + info.adId);
    }
}
