package com.brinevik.cmdm.ui.groups.photogallery.mode;

/**
 * 图片
 * <p>
 * One local image of the preview pager. toString gives the file path, which is what the pages
 * load.
 */
public class Images {
    /**
     * 图片路径
     */
    private String path;

    public Images(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
