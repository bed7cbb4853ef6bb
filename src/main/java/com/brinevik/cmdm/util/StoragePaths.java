/*
 * Works out the app's directory layout on shared storage once per process and creates it. The
 * static block calls initPaths, which picks a storage root and derives every path from it, then
 * calls createDirs when storageRoot/brinevik is absent. When neither storage path is available,
 * every root-derived path keeps its initial null or empty value and createDirs does nothing. The
 * getters return these precomputed strings, and formatSize, fileExists and deleteFileQuietly are
 * standalone helpers.
 */
package com.brinevik.cmdm.util;

import android.text.TextUtils;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.core.utils.StorageUtils;

import java.io.File;
import java.text.DecimalFormat;

public class StoragePaths {

    private static String lotteryThemePath = null;
    private static String lotteryThemeZipPath = null;


    /**
     * Root of the MGDM tree, ending with a separator; null when no storage root was found.
     */
    public static String mgdmDir = null;
    private static String appDir;
    //私有目录下面
    private static String cacheDataDir;//data 缓存目录
    private static String contentPath = null;
    private static String thumbPath = null;
    private static String wallPaperPath = null;
    private static String tempPath = null;
    private static String extraPath = null;

    private static String settingPath = "";
    private static String cachePath = null;
    private static String comicCachePath = null;
    private static String dataPath = "";
    private static String imgPath = "";
    private static String activeImgPath = "";
    public static String userIconPath = null;
    public static String userIconTempPath = null;
    //访客中心背景图片缓存
    public static String visitImagePath = null;
    //漫画广告缓存
    public static String comicAdPath = null;
    //图片缓存
    public static String miguImgPath  = null;
    //App异常退出日志文件缓存
    public static String appCrashPath  = null;

    //根目录
    public static String mgdmRoot = null;

    // 主题存储目录
    public static String themesPath = null;

    //测试使用，写log
    public static String logTestFile = null;

    /**
     * True when at least one of the two StorageUtils paths is non-empty; createDirs does nothing
     * while it is false.
     */
    private static boolean storageAvailable = false;
    private static String storageRoot = null;

    /**
     * Set only when createDirs gets through every directory without an exception.
     */
    private static boolean dirsCreated = false;
    static {
        try{
            initPaths();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Directories are created only when storageRoot/brinevik is missing. createDirs never
        // creates that folder itself.
        if(!isDirExists("brinevik")){
            createDirs();
        }
    }

    private static void initPaths(){
        // App-private directory named hdm; cacheDataDir below lives under it, so that path does
        // not depend on shared storage.
        appDir = MgdmApplication.getApplication().getDir("hdm", 0).getPath();
        cacheDataDir = appDir+File.separator+".dataCache"+File.separator;
        if(!TextUtils.isEmpty(StorageUtils.getStoragePath(MgdmApplication.getAppContext(), false))
                || !TextUtils.isEmpty(StorageUtils.getStoragePath(MgdmApplication.getAppContext(), true))){
            storageAvailable = true;
        }

        if(storageAvailable){
            // The path requested with false is preferred, and the one requested with true is used
            // only when the first is empty; storageAvailable guarantees that one of them is
            // non-empty.
            storageRoot = StorageUtils.getStoragePath(MgdmApplication.getAppContext(), false);
            if(TextUtils.isEmpty(storageRoot)){
                storageRoot = StorageUtils.getStoragePath(MgdmApplication.getAppContext(), true);
            }

            // Ensures the root ends with a separator so each concatenation below forms a valid
            // path; for example /root becomes /root/, and mgdmDir becomes /root/MGDM/.
            if(!storageRoot.endsWith(File.separator)){
                storageRoot+=File.separator;
            }

            mgdmDir = storageRoot+"MGDM"+File.separator;
            contentPath = mgdmDir+"Content"+File.separator;
            // With the download preference "outer", content goes under the path requested with
            // true; if that is empty, the preference is rewritten to "inner" and the other path is
            // used. Any other non-empty value keeps the default under mgdmDir.
            if (AppPreferences.getDownloadAddrDesc() != null && !AppPreferences.getDownloadAddrDesc().equals("")) {
                if (AppPreferences.getDownloadAddrDesc().equals("outer")) {
                   String outerRoot = StorageUtils.getStoragePath(MgdmApplication.getAppContext(), true);
                    if(TextUtils.isEmpty(outerRoot)){
                        AppPreferences.setDownloadAddrDesc("inner");
                        outerRoot =  StorageUtils.getStoragePath(MgdmApplication.getAppContext(), false);
                    }
                    contentPath = outerRoot + File.separator + "MGDM" + File.separator + "Content" + File.separator;
                }
            }
            userIconPath = mgdmDir + "UserIcon" + File.separator;
            userIconTempPath = mgdmDir + "UserIcon" + File.separator + "UserIconTemp" + File.separator;
            thumbPath = mgdmDir+"Thumb"+File.separator;
            wallPaperPath = mgdmDir+"WallPaper"+File.separator;
            tempPath = mgdmDir+"Temp"+File.separator;
            lotteryThemePath = mgdmDir+"lotteryTheme"+File.separator;
            lotteryThemeZipPath = mgdmDir+"lotteryThemeZip"+File.separator;
            settingPath = storageRoot+"MGDM"+File.separator+"Setting"+File.separator;
            dataPath = storageRoot+"MGDM"+File.separator+"data"+File.separator;
            cachePath = mgdmDir+"Cache"+File.separator;
            // Nested inside cachePath, so createDirs deals with cachePath before it.
            comicCachePath = cachePath+"Comic"+File.separator;
            imgPath = mgdmDir+"Img"+File.separator;
            //访客背景图存放地址
            visitImagePath = storageRoot+"MGDM"+File.separator+".VisitImage"+File.separator;
            activeImgPath = mgdmDir+"ActiveImg"+File.separator;
            //测试使用，写log
            logTestFile = storageRoot+"logtest.txt";
            //漫画广告缓存
            comicAdPath = storageRoot+"MGDM"+File.separator+"comicAd"+File.separator;
            //图片缓存
            miguImgPath = storageRoot+"MGDM"+File.separator+"Migu_img"+File.separator;
            //App异常退出日志文件缓存
            appCrashPath = storageRoot + ".AppCrash" + File.separator;
            mgdmRoot = storageRoot + "MGDM" + File.separator;

            // 主题存储目录
            themesPath = storageRoot + "MGDM" + File.separator + ".themes" + File.separator;
        }
    }

    private static boolean isDirExists(String dir){
        // storageRoot already ends with a separator, so "brinevik" yields storageRoot/brinevik/;
        // isDirectory already implies that the path exists.
        File file = new File(storageRoot+dir+File.separator);
        return file.isDirectory()&&file.exists();
    }

    private static void createDirs(){
        // Without a storage root most paths are null and new File(null) would throw, so nothing is
        // attempted.
        if(!storageAvailable){
            return ;
        }
        try {
            File dir = null;
            dir = new File(contentPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            dir = new File(thumbPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            dir = new File(wallPaperPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            // Temp, Cache and Comic cache are emptied on every run that reaches this point:
            // entries one level deep are deleted, and a subdirectory is removed only if it is
            // already empty, because File.delete does not recurse.
            dir = new File(tempPath);
            if(!dir.exists()){
                dir.mkdirs();
            }else {
                File[] tempFiles = dir.listFiles();
                // Any exception from here onward skips every later directory and leaves
                // dirsCreated false.
                for(File temp:tempFiles){
                    temp.delete();
                }
            }
            dir = new File(cachePath);
            if(!dir.exists()){
                dir.mkdirs();
            }else {
                File[] tempFiles = dir.listFiles();
                for(File temp:tempFiles){
                    temp.delete();
                }
            }
            dir = new File(comicCachePath);
            if(!dir.exists()){
                dir.mkdirs();
            }else {
                File[] tempFiles = dir.listFiles();
                for(File temp:tempFiles){
                    temp.delete();
                }
            }
            dir = new File(dataPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            dir = new File(lotteryThemePath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            dir = new File(lotteryThemeZipPath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            dir = new File(imgPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            dir = new File(activeImgPath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            dir = new File(visitImagePath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            dir = new File(userIconPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(userIconTempPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Although this directory is app-private, it is created only on this path, which
            // requires shared storage to be available.
            dir = new File(cacheDataDir);
            if(!dir.exists()){
                dir.mkdirs();
            }

            dir = new File(comicAdPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(miguImgPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(appCrashPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(themesPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // mkdirs failures return false without throwing, so this flag does not prove that
            // every directory exists.
            dirsCreated = true;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every getter returns the value fixed at class load, which is null when storage was
     * unavailable.
     */
    public static String getContentPath(){
        return contentPath;
    }

    public static String getThumbPath(){
        return thumbPath;
    }

    public static String getCacheDataPath(){
        return cacheDataDir;
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static String getComicCachePath() {
        return comicCachePath;
    }

    public static String getMiguImgPath() { return miguImgPath; }

    public static String getAppCrashPath() { return appCrashPath; }

    public static String getThemesPath() { return themesPath; }

    public static String getVisitImagePath() { return visitImagePath; }

    public static String getMgdmRoot() { return mgdmRoot; }

    /**
     * 判断文件是否存在，不抛异常
     */
    public static boolean fileExists(String filePath) {
        // Any exception, including one from a null path, gives false instead of propagating.
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除文件，不抛异常
     */
    public static boolean deleteFileQuietly(String filePath) {
        boolean result = false;
        // Only SecurityException is caught, so a null path still throws from the File constructor;
        // File.delete also returns false for a non-empty directory.
        try {
            File file = new File(filePath);
            result = file.delete();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按照一定的算法，换算内存卡容量大小
     */
    public static String formatSize(long filesize) {
        // Zero is special-cased as "0K" rather than "0.0K".
        if (filesize == 0) {
            return "0K";
        }

        DecimalFormat df = new DecimalFormat("###0.0");
        double fileMByte = 1024 * 1024;
        // 1024 cubed is 1073741824, which still fits in an int before widening to double.
        double fileGByte = 1024 * 1024 * 1024;

        // The thresholds are strict: 1048576 bytes is not over the megabyte limit and formats as
        // "1024.0K", 1536 bytes gives "1.5K", and 3221225472 gives "3.0G".
        if (filesize > fileGByte) {
            return df.format(filesize / fileGByte) + "G";
        }
        if (filesize > fileMByte) {
            return df.format(filesize / fileMByte) + "M";
        } else {
            return df.format(filesize / 1024.0) + "K";
        }
    }

    public static String getImgPath() {
        return imgPath;
    }

    public static String getActiveImgPath() {
        return activeImgPath;
    }
}
