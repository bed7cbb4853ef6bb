package com.brinevik.cmdm.cache;

import com.brinevik.cmdm.db.dao.DaoSession;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.core.log.PrintLog;

import java.io.File;

/**
 * 清除缓存（设置页“清除缓存”）：删除图片缓存目录和 mgdm 目录下的缓存文件，清空数据库的 CACHE 表。
 * 与设置页统计的范围一致：只删目录下一层、扩展名为 apk/gif/png/jpg/txt 的文件。
 * 须在后台线程调用。
 */
public class CacheCleaner {
    private static final String TAG = "CacheCleaner";
    private static final String[] CACHE_FILE_EXTENSIONS = {".apk", ".gif", ".png", ".jpg", ".txt"};

    private CacheCleaner() {
    }

    public static void clearCache() {
        long freed = 0;
        freed += deleteCacheFiles(StoragePaths.visitImagePath);
        freed += deleteCacheFiles(StoragePaths.mgdmDir);
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            try {
                session.getCacheDao().deleteAll();
            } catch (Exception e) {
                PrintLog.e(TAG, "clear CACHE table failed: " + e.getMessage());
            }
        }
        PrintLog.i(TAG, "cache cleared, files freed " + freed + " bytes");
    }

    /**
     * @return 删除的文件总字节数
     */
    private static long deleteCacheFiles(String path) {
        if (path == null) {
            return 0;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        long freed = 0;
        for (File file : files) {
            if (file.isFile() && isCacheFile(file.getName())) {
                long length = file.length();
                if (file.delete()) {
                    freed += length;
                }
            }
        }
        return freed;
    }

    private static boolean isCacheFile(String name) {
        String lower = name.toLowerCase();
        for (String extension : CACHE_FILE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
