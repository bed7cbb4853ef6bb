package com.brinevik.cmdm.ui.groups.photogallery.mode;

import android.text.TextUtils;

import java.io.File;

/**
 * 图片文件夹
 * <p>
 * One entry of the album list. The "all images" entry has no directory path, so it is the one
 * entry that is not named; every other entry is named after its directory.
 */
public class PhotoFolder {
    /**
     * 文件夹路径，"所有图片"为空
     */
    private String dirPath;
    /**
     * 封面图片路径
     */
    private String coverPath;
    /**
     * 图片数量
     */
    private int imageCount;
    /**
     * 是否选中
     */
    private boolean selected;

    /**
     * A folder is named when it stands for a real directory, not for all images.
     */
    public boolean isNamed() {
        return !TextUtils.isEmpty(dirPath);
    }

    /**
     * 文件夹名称：路径的最后一段
     */
    public String getName() {
        if (!isNamed()) {
            return "";
        }
        return new File(dirPath).getName();
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
