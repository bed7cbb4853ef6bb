package com.brinevik.cmdm.ui.groups.photogallery.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import com.brinevik.cmdm.ui.groups.photogallery.ChooseImageActivity;
import com.brinevik.cmdm.ui.groups.photogallery.MediaChooseActivity;

/**
 * 图片选择器入口
 * <p>
 * The builder packs the options into the "extra_pick_bundle" bundle that the picker screens read,
 * and starts the picker for a result. The chosen paths come back to the starting activity's
 * onActivityResult under the "data" extra (a String ArrayList), with REQUEST_CODE unless another
 * code was set. With preview enabled the picker is MediaChooseActivity, whose preview lets the
 * user drop pictures again; otherwise it is ChooseImageActivity.
 */
public class PhotoPicker {
    /**
     * 选图请求码
     */
    public static final int REQUEST_CODE = 10607;
    /**
     * 单选：点击图片即返回
     */
    public static final int MODE_SINGLE = 0;
    /**
     * 多选：勾选后点确定返回
     */
    public static final int MODE_MULTIPLE = 1;
    public static final int DEFAULT_MODE = MODE_SINGLE;
    /**
     * 默认每行显示个数
     */
    public static final int DEFAULT_SPAN_COUNT = 3;
    /**
     * 默认最多选取个数
     */
    public static final int DEFAULT_MAX_SIZE = 9;
    /**
     * 默认图片间隔（dp）
     */
    public static final int DEFAULT_SPACING = 3;

    /**
     * 裁剪请求码：选择器把选中的单张图片交给裁剪窗口时使用
     */
    public static final int REQUEST_CROP = 10608;
    /**
     * 默认界面样式：0 表示沿用应用主题，其他值是选择器界面使用的主题资源id
     */
    public static final int DEFAULT_STYLE = 0;
    /**
     * 图片来源：外部存储（相册）的图片
     */
    public static final int SOURCE_TYPE_EXTERNAL = 0;
    /**
     * 图片来源：系统内部存储的图片
     */
    public static final int SOURCE_TYPE_INTERNAL = 1;
    /**
     * 默认图片来源
     */
    public static final int SOURCE_TYPE = SOURCE_TYPE_EXTERNAL;
    /**
     * 默认图片筛选配置：jpeg、png、gif，不限大小
     */
    public static final Config defaultConfig = new Config(new String[]{"image/jpeg", "image/png", "image/gif"}, 0);

    public static final String EXTRA_PICK_BUNDLE = "extra_pick_bundle";
    public static final String EXTRA_SPAN_COUNT = "extra_span_count";
    public static final String EXTRA_PICK_MODE = "extra_pick_mode";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_NEED_CAMERA = "extra_isneed_camera";
    public static final String EXTRA_SPACING = "extra_spacing";
    public static final String EXTRA_CROP = "extra_crop";
    public static final String EXTRA_STYLE = "extra_style";
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    public static final String EXTRA_CONFIG = "extra_config";
    /**
     * 返回结果中图片路径列表的键
     */
    public static final String EXTRA_RESULT = "data";

    public static class PhotoPickerBuilder {
        private final Activity activity;
        // Not told otherwise, the picker takes up to maxCount pictures (the topic editor and the
        // topic's comment box ask for the free slots); single-picture callers say so.
        private int mode = MODE_MULTIPLE;
        private int columnCount = DEFAULT_SPAN_COUNT;
        private int maxCount = DEFAULT_MAX_SIZE;
        private int spacing = DEFAULT_SPACING;
        private boolean showCamera = true;
        private boolean previewEnabled = false;
        private int requestCode = REQUEST_CODE;
        private boolean crop = false;
        private int style = DEFAULT_STYLE;
        private int sourceType = SOURCE_TYPE;
        private Config config = defaultConfig;

        public PhotoPickerBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 是否显示拍照入口
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * 是否多选
         */
        public PhotoPickerBuilder setMultiSelect(boolean multiSelect) {
            this.mode = multiSelect ? MODE_MULTIPLE : MODE_SINGLE;
            return this;
        }

        /**
         * 选择模式：MODE_SINGLE 或 MODE_MULTIPLE
         */
        public PhotoPickerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * 最多选取个数，至少为1
         */
        public PhotoPickerBuilder setMaxCount(int maxCount) {
            this.maxCount = Math.max(1, maxCount);
            return this;
        }

        /**
         * 每行显示个数
         */
        public PhotoPickerBuilder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        /**
         * 图片间隔（dp）
         */
        public PhotoPickerBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * 是否可以预览并移除已选图片
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        /**
         * 选定单张图片后是否进入裁剪窗口，返回裁剪后的图片
         */
        public PhotoPickerBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /**
         * 选择器界面主题，DEFAULT_STYLE 沿用应用主题
         */
        public PhotoPickerBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * 图片来源：SOURCE_TYPE_EXTERNAL 或 SOURCE_TYPE_INTERNAL
         */
        public PhotoPickerBuilder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * 图片筛选配置，null 时用 defaultConfig
         */
        public PhotoPickerBuilder setConfig(Config config) {
            this.config = config == null ? defaultConfig : config;
            return this;
        }

        public PhotoPickerBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 展示图库
         */
        public void show() {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_SPAN_COUNT, columnCount);
            bundle.putInt(EXTRA_PICK_MODE, mode);
            bundle.putInt(EXTRA_MAX_SIZE, maxCount);
            bundle.putBoolean(EXTRA_NEED_CAMERA, showCamera);
            bundle.putInt(EXTRA_SPACING, spacing);
            bundle.putBoolean(EXTRA_CROP, crop);
            bundle.putInt(EXTRA_STYLE, style);
            bundle.putInt(EXTRA_SOURCE_TYPE, sourceType);
            bundle.putSerializable(EXTRA_CONFIG, config);
            Intent intent = new Intent(activity, previewEnabled ? MediaChooseActivity.class : ChooseImageActivity.class);
            intent.putExtra(EXTRA_PICK_BUNDLE, bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reads the picker's filter from its bundle; a bundle without one gets defaultConfig.
     */
    public static Config getConfig(Bundle bundle) {
        Object config = bundle == null ? null : bundle.getSerializable(EXTRA_CONFIG);
        return config instanceof Config ? (Config) config : defaultConfig;
    }

    /**
     * 图片筛选配置：可选的图片类型和最大文件大小
     */
    public static class Config implements Serializable {
        /**
         * 可选的图片MIME类型
         */
        private final String[] mimeTypes;
        /**
         * 最大文件大小（字节），0 表示不限
         */
        private final long maxFileSize;

        public Config(String[] mimeTypes, long maxFileSize) {
            this.mimeTypes = mimeTypes;
            this.maxFileSize = maxFileSize;
        }

        public String[] getMimeTypes() {
            return mimeTypes;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }
    }
}
