/*
 * Keeps one home-screen ad image cached on local storage and decides when to reuse, replace or
 * delete it. refreshAd queries the ad list, stores the first entry's details and, depending on its
 * expiry and the cached file name, empties the image directory and downloads a new image.
 * loadCurrentAdImage later reads that cached file back, wiping the directory when the stored
 * expiry has passed, the file is gone or it cannot be decoded. Results come back as a ResponseBean
 * with code 0 and the bitmap, or code 1 and null.
 */
package com.brinevik.cmdm.ui.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.ad.AdApiService;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AdImageManager {

    String adFilePath = "";

    /**
     * Returns code 1 without decoding when shouldClearCache says so; a failed decode also wipes
     * the directory, so the next refresh finds no file and downloads again.
     */
    public ResponseBean<Bitmap> loadCurrentAdImage(){
        String path = AppPreferences.getAdImgPath();
        String adDir = StoragePaths.getImgPath();
        String filePath = adDir + path;
        Bitmap bitmap = null;
        if(shouldClearCache()){
            clearDirectory(StoragePaths.getImgPath());
        }else{
            bitmap = BitmapFactory.decodeFile(filePath);
            if(bitmap == null){
                clearDirectory(StoragePaths.getImgPath());
            }
        }
        return bitmap == null ? new ResponseBean<Bitmap>(1,"",null) : new ResponseBean<>(0,"",bitmap);
    }

    /**
     * Same result codes for the image kept in the separate active-image directory, but with no
     * expiry check; only a failed decode clears it.
     */
    public ResponseBean<Bitmap> loadPreviousAdImage(){
        String path = AppPreferences.getActiveImgPath();
        String adDir = StoragePaths.getActiveImgPath();
        String filePath = adDir + path;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if(bitmap == null){
            clearDirectory(StoragePaths.getActiveImgPath());
        }
        return bitmap == null ? new ResponseBean<Bitmap>(1,"",null) : new ResponseBean<>(0,"",bitmap);
    }

    public void refreshAd(){
        fetchAdInfo();
    }

    private void fetchAdInfo(){
        ResponseBean<AdResponseBean> responseBean = null;
        try {
            AdApiService service = ApiServiceManager.create(AdApiService.class);
            // toBlocking().single() blocks this thread until the single response arrives; any
            // network or parsing error is printed and leaves responseBean null, so the refresh
            // ends with the cache untouched.
            responseBean = service.adQuery("800_01","02").toBlocking().single();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(responseBean != null && responseBean.isSuccess()){
            AdResponseBean data = responseBean.getResult();
            List<AdDetailInfo> mAdDetailInfos = (data != null && data.getAdQueryResponse() != null) ? data.getAdQueryResponse().getAdList() : null;
            // Only the first ad in the list is used; an empty or missing list changes nothing.
            if(data != null && data.getAdQueryResponse() != null && mAdDetailInfos != null && mAdDetailInfos.size() > 0){
                AdDetailInfo detailInfo = data.getAdQueryResponse().getAdList().get(0);
                if(detailInfo != null){
                    String adImageUrl = detailInfo.getAdMaterialUrl();
                    String fileName = detailInfo.getImgName();
                    long maxTime = detailInfo.getExpirationTime();
                    // Saved before the expiry check, so the details are stored even for an expired
                    // ad.
                    AppPreferences.saveAdDetail("home_ad_info",detailInfo);
                    long currentTime = DateUtils.getNowMillisecond();
                    // A negative or already passed expiry deletes the cached image and downloads
                    // nothing.
                    if(maxTime < 0 || maxTime < currentTime){
                        clearDirectory(StoragePaths.getImgPath());
                    }else {

                        long time = AppPreferences.getAdTime();
                        String path = AppPreferences.getAdImgPath();
                        if(path == null || "".equals(path)){
                            //创建一个新的，并且更新本地缓存以及删除其他文件
                            downloadAd(adImageUrl,fileName,maxTime);
                        }else{
                            //判断当前文件是否存在
                            adFilePath = StoragePaths.getImgPath() + path;
                            File file = new File(adFilePath);
                            if(!file.exists()){
                                //加载图片
                                downloadAd(adImageUrl,fileName,maxTime);
                            }else{
                                // A matching name means the response still points at the cached
                                // file, so only the stored expiry is refreshed, and only if it
                                // changed, without downloading.
                                if(path.equals(fileName)){
                                    //更新本地时间
                                    if (maxTime != time)
                                        AppPreferences.setAdTime(maxTime);
                                }else{
                                    //执行下载，并且删除其他文件
                                    downloadAd(adImageUrl,fileName,maxTime);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The directory is emptied first, so any previous image is gone even when the new download
     * fails or the name is refused.
     */
    private void downloadAd(String adImageUrl, String fileName,long maxTime){
        clearDirectory(StoragePaths.getImgPath());
        // The file name comes from the response, so it is used only when it resolves inside the
        // image directory.
        if(adImageUrl != null && !"".equals(adImageUrl) && isInsideDirectory(StoragePaths.getImgPath(), fileName)){
            String adPath = StoragePaths.getImgPath() + fileName;
            // The expiry and name are written before fetching, so they are stored even when the
            // image then fails to load and no file is saved.
            SharedPreferencesUtils.WriteSharedPreferencesLong("ad", "ad_time", maxTime);
            SharedPreferencesUtils.WriteSharedPreferences("ad", "ad_img_path", fileName);
            Bitmap bitmap = ImageLoader.with(MgdmApplication.getAppContext()).load(adImageUrl).intoBitmap();
            if(bitmap != null){
                ImageLoader.saveImageFileToSdcard(bitmap,adImageUrl,adPath);
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments, and the trailing separator on the prefix stops a
     * sibling such as img2 from matching img; for example ../x.png resolves to the parent and
     * returns false. The target is built by plain concatenation, like adPath, so a dir without a
     * trailing separator makes most names fail, and an IOException also counts as outside.
     */
    private static boolean isInsideDirectory(String dir, String fileName) {
        try {
            String basePath = new File(dir).getCanonicalPath();
            String targetPath = new File(dir + fileName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the files in filePath and, recursively, in its subdirectories, but leaves every
     * directory in place. Returns true only when at least one subdirectory was found, and false
     * when the path is missing, is not a directory or holds only files; an exception is printed
     * and the flag reached so far is returned.
     */
    public boolean clearDirectory(String filePath) {
        boolean flag = false;
        try{
            File file = new File(filePath);
            if (!file.exists()) {
                return flag;
            } else {
                if (file.isDirectory()) {
                    String[] tempList = file.list();
                    File temp = null;
                    for (int i = 0; i < tempList.length; i++) {
                        if (filePath.endsWith(File.separator)) {
                            temp = new File(filePath + tempList[i]);
                        } else {
                            temp = new File(filePath + File.separator + tempList[i]);
                        }
                        if (temp.isFile()) {
                            temp.delete();
                        }
                        if (temp.isDirectory()) {
                            clearDirectory(filePath + "/" + tempList[i]);// 清空子文件夹里面的文件
                            flag = true;
                        }
                    }
                    return flag;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 是否需要清除广告缓存
     */
    private boolean shouldClearCache(){
        boolean should = true;
        long time = AppPreferences.getAdTime();
        String imgCache = AppPreferences.getAdImgPath();
        if(time > 0 && !"".equals(imgCache)){
            String path = StoragePaths.getImgPath() + imgCache;
            long currrentTime = DateUtils.getNowMillisecond();
            //文件不存在
            boolean notExists = !new File(path).exists();
            //当前时间已经大于过期时间
            if(time >= currrentTime){
                should = notExists;
            }
        }
        return should;
    }

}
