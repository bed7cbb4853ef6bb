/*
 * Reads image paths from the Android media store and groups them into PhotoFolder entries. Both
 * query methods return only paths whose files still exist, ordered by modification date.
 * groupByFolder turns such a list into an all-images entry followed by one entry per parent
 * directory. listFolderImages lists a chosen directory straight from the file system. Folder
 * counts and folder listings come from directory listings filtered by file-name suffix, not from
 * the media store, so they can differ from the query results.
 */
package com.brinevik.cmdm.ui.groups.photogallery.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brinevik.cmdm.ui.groups.photogallery.mode.PhotoFolder;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片数据库扫描
 */
public class MediaScanner {

    /**
     * 查询本地所有图片
     */
    public static List<String> queryImagePaths(Context context) {
        List<String> imagePaths = new LinkedList<String>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Three MIME types, joined with "or" and each bound as a query parameter.
        String[] selectionArgs = { "image/jpeg", "image/png", "image/gif" };
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        Cursor cursor = context.getContentResolver().query(mImageUri, null, selection, selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = cursor.getString(index);
                // Rows whose data path is empty or whose file is gone are dropped, so store
                // entries for deleted files do not reach the grid.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        imagePaths.add(path);
                    }
                }
            }
            cursor.close();
        }
        return imagePaths;
    }

    /**
     * 按来源和筛选配置查询本地图片
     * <p>
     * SOURCE_TYPE_INTERNAL reads the internal media store, any other type the external one. Only
     * the config's MIME types are kept, and with a maximum size no larger file; both go to the
     * query as parameters. The order is the same as queryImagePaths(Context): oldest first.
     */
    public static List<String> queryImagePaths(Context context, int sourceType, PhotoPicker.Config config) {
        List<String> imagePaths = new LinkedList<String>();
        Uri imageUri = sourceType == PhotoPicker.SOURCE_TYPE_INTERNAL
                ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> args = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        String[] mimeTypes = config.getMimeTypes();
        if (mimeTypes != null && mimeTypes.length > 0) {
            // The parentheses make the size clause apply to every MIME type. For example, types
            // jpeg and png with a maximum of 1048576 give "(MIME_TYPE=? or MIME_TYPE=?) and
            // SIZE<=?" with arguments jpeg, png and "1048576".
            selection.append('(');
            for (int i = 0; i < mimeTypes.length; i++) {
                if (i > 0) {
                    selection.append(" or ");
                }
                selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
                args.add(mimeTypes[i]);
            }
            selection.append(')');
        }
        // A maximum of zero or less means no size limit.
        if (config.getMaxFileSize() > 0) {
            if (selection.length() > 0) {
                selection.append(" and ");
            }
            selection.append(MediaStore.Images.Media.SIZE).append("<=?");
            args.add(String.valueOf(config.getMaxFileSize()));
        }
        // With no MIME types and no limit, both selection and arguments are null, and every image
        // row is returned.
        Cursor cursor = context.getContentResolver().query(imageUri, null,
                selection.length() == 0 ? null : selection.toString(),
                args.isEmpty() ? null : args.toArray(new String[args.size()]),
                MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            // The column index is looked up once for all rows.
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(index);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    imagePaths.add(path);
                }
            }
            cursor.close();
        }
        return imagePaths;
    }

    /**
     * 按照图片路径分组
     */
    public static List<PhotoFolder> groupByFolder(List<String> images) {
        List<PhotoFolder> folders = new LinkedList<PhotoFolder>();
        // The all-images entry is always first, even for null or empty input, where its count is 0
        // and its cover is "".
        folders.add(createAllImagesFolder(images));
        if (images != null && !images.isEmpty()) {
            List<String> dirPaths = new LinkedList<String>();
            for (String path : images) {
                File imageFile = new File(path);
                if (!imageFile.exists())
                    continue;

                File parentFile = imageFile.getParentFile();
                String parentPath = parentFile.getAbsolutePath();
                // One entry per distinct parent directory, in order of first appearance. The cover
                // is the first path seen from that directory, so it follows the input order.
                if (!dirPaths.contains(parentPath)) {
                    dirPaths.add(parentPath);
                    PhotoFolder folder = createFolder(parentFile, path);
                    // Directories without any suffix-matching file are left out.
                    if (folder != null) {
                        folders.add(folder);
                    }
                }
            }
        }

        return folders;
    }

    public static PhotoFolder createAllImagesFolder(List<String> images) {
        boolean emptyImages = images == null || images.isEmpty();
        int count = emptyImages ? 0 : images.size();
        // The cover is the first path of the list. No directory path is set on this entry.
        String coverPath = emptyImages ? "" : images.get(0);
        PhotoFolder folder = new PhotoFolder();
        folder.setSelected(false);
        folder.setImageCount(count);
        folder.setCoverPath(coverPath);
        return folder;
    }

    public static PhotoFolder createFolder(File file, String coverPath) {
        // Counts files on disk by case-sensitive suffix, so ".JPG" is not counted, and the count
        // can differ from how many query paths came from this directory.
        String[] images = file.list(new FilenameFilter() {

            public boolean accept(File dir, String filename) {
                if (filename == null)
                    return false;
                return filename.endsWith(".jpg") || filename.endsWith(".gif") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg");
            }
        });
        int count = images == null ? 0 : images.length;
        // Returns null when the directory cannot be listed or has no matching file.
        if (count == 0)
            return null;
        PhotoFolder folder = new PhotoFolder();
        folder.setImageCount(count);
        folder.setCoverPath(coverPath);
        folder.setDirPath(file.getAbsolutePath());
        return folder;
    }

    /**
     * 扫描文件夹下所有图片文件
     */
    public static List<String> listFolderImages(PhotoFolder folder) {
        // Needs a folder with a directory path, such as one from createFolder; the all-images
        // entry from createAllImagesFolder has none set.
        File file = new File(folder.getDirPath());
        // Only ".jpg", ".gif", ".png" and ".jpeg" names are accepted here. The order follows the file
        // system listing, not the modification date.
        File[] arrayFiles = file.listFiles(new FilenameFilter() {

            public boolean accept(File dir, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".gif") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg");
            }
        });
        List<String> imageFiles = new ArrayList<String>();
        // An unreadable or empty directory gives an empty list.
        if (arrayFiles == null || arrayFiles.length == 0)
            return imageFiles;

        for (File iFile : arrayFiles) {
            String iFileName = iFile.getAbsolutePath();
            // Absolute paths, in the same form the media-store queries return.
            imageFiles.add(iFileName);
        }

        return imageFiles;
    }
}
