package com.brinevik.cmdm.ui.groups.photogallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.photogallery.adapter.PhotoAdapter;
import com.brinevik.cmdm.ui.groups.photogallery.util.MediaScanner;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.component.uikit.recyclerview.itemDecoration.GridSpacingItemDecoration;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片选择器（可预览）
 * <p>
 * Shows every local image in a grid (PhotoAdapter) with an optional camera cell. The selection is
 * one LinkedHashMap of path to path, shared with the adapter, so its order is the pick order and
 * the order of the result. In multiple mode the "done" button in the top bar returns the
 * selection; tapping a selected image opens ImagePreviewFragment over the grid, where pictures can
 * be dropped from the selection again. The result goes back as a String ArrayList under
 * PhotoPicker.EXTRA_RESULT, like ChooseImageActivity's.
 */
public class MediaChooseActivity extends BaseFragmentActivity {
    /**
     * 拍照请求码
     */
    private static final int REQUEST_CAMERA = 0;

    private RecyclerView recyclerView;
    private View previewLayout;
    private PhotoAdapter adapter;
    private TextView confirmButton;
    private ImagePreviewFragment previewFragment;

    /**
     * 已选图片，键和值都是图片路径
     */
    private final LinkedHashMap<String, String> selectedMap = new LinkedHashMap<>();
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * 拍照保存的文件，相机未打开时为null
     */
    private File cameraFile;

    private int spanCount;  // 列数
    private int pickMode;   // 图片选择模式
    private int maxSize;    // 可选最大值
    private int spacing;    // 间隔（dp）
    private boolean needCamera;  // 是否显示照相功能
    private boolean crop;        // 选定后是否裁剪
    private int sourceType;      // 图片来源
    private PhotoPicker.Config config;  // 图片筛选配置

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(PhotoPicker.EXTRA_PICK_BUNDLE);
        if (bundle == null) {
            bundle = new Bundle();
        }
        spanCount = bundle.getInt(PhotoPicker.EXTRA_SPAN_COUNT, PhotoPicker.DEFAULT_SPAN_COUNT);
        pickMode = bundle.getInt(PhotoPicker.EXTRA_PICK_MODE, PhotoPicker.MODE_SINGLE);
        maxSize = bundle.getInt(PhotoPicker.EXTRA_MAX_SIZE, PhotoPicker.DEFAULT_MAX_SIZE);
        spacing = bundle.getInt(PhotoPicker.EXTRA_SPACING, PhotoPicker.DEFAULT_SPACING);
        needCamera = bundle.getBoolean(PhotoPicker.EXTRA_NEED_CAMERA, true);
        crop = bundle.getBoolean(PhotoPicker.EXTRA_CROP, false);
        sourceType = bundle.getInt(PhotoPicker.EXTRA_SOURCE_TYPE, PhotoPicker.SOURCE_TYPE);
        config = PhotoPicker.getConfig(bundle);
        // The picker's style is a theme; it must be set before the base class inflates its views.
        int style = bundle.getInt(PhotoPicker.EXTRA_STYLE, PhotoPicker.DEFAULT_STYLE);
        if (style != PhotoPicker.DEFAULT_STYLE) {
            setTheme(style);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_media_choose;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.all_album));
        recyclerView = (RecyclerView) findViewById(R.id.media_choose_recyclerView);
        previewLayout = findViewById(R.id.media_choose_preview_layout);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(activity, spacing), false));
        recyclerView.setHasFixedSize(true);
        adapter = new PhotoAdapter(activity, imagePaths, spanCount, pickMode);
        adapter.setCurrentDir("");
        adapter.setMaxSelect(maxSize);
        adapter.setShowCamera(needCamera);
        recyclerView.setAdapter(adapter);
        // Only multiple mode needs a done button; single mode returns on the first pick.
        if (PhotoPicker.MODE_MULTIPLE == pickMode) {
            confirmButton = addMenuButton(getString(R.string.media_choose_done));
            setMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeSelection();
                }
            });
            updateConfirmText();
        }
        findViewById(R.id.media_choose_preview_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewFragment != null) {
                    String removed = previewFragment.removeCurrentImage();
                    if (removed != null) {
                        selectedMap.remove(removed);
                        adapter.notifyDataSetChanged();
                        updateConfirmText();
                    }
                }
            }
        });
    }

    @Override
    public void onViewsReady() {
        showProgress2();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = MediaScanner.queryImagePaths(activity, sourceType, config);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContent();
                        imagePaths.clear();
                        // The media store answers oldest first; the newest pictures go on top.
                        for (int i = paths.size() - 1; i >= 0; i--) {
                            imagePaths.add(paths.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * PhotoAdapter calls this after each toggle, so the done button follows the selection.
     */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        updateConfirmText();
    }

    private void updateConfirmText() {
        if (confirmButton == null) {
            return;
        }
        String text = getString(R.string.media_choose_done);
        if (!selectedMap.isEmpty()) {
            text = text + "(" + selectedMap.size() + "/" + maxSize + ")";
        }
        confirmButton.setText(text);
        confirmButton.setEnabled(!selectedMap.isEmpty());
    }

    public LinkedHashMap getSelectedMap() {
        return selectedMap;
    }

    /**
     * Opens the preview over the grid with the selected pictures, starting at the tapped one.
     */
    public void previewImage(LinkedHashMap selectedMap, String path) {
        ArrayList<String> paths = new ArrayList<>();
        for (Object key : selectedMap.keySet()) {
            paths.add((String) key);
        }
        int position = paths.indexOf(path);
        if (position < 0) {
            position = 0;
        }
        previewFragment = ImagePreviewFragment.newInstance(paths, position);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_choose_preview_container, previewFragment)
                .commitAllowingStateLoss();
        previewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ImagePreviewFragment calls this once its last page has been removed.
     */
    public void onPreviewEmpty() {
        closePreview();
    }

    private void closePreview() {
        if (previewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(previewFragment).commitAllowingStateLoss();
            previewFragment = null;
        }
        previewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            closePreview();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the selection to the caller and closes. An empty selection keeps the screen open.
     */
    public void completeSelection() {
        if (selectedMap.isEmpty()) {
            return;
        }
        // 裁剪：单张图片先进入裁剪窗口；单选时放弃裁剪可以重新选择
        if (crop && selectedMap.size() == 1) {
            String path = selectedMap.keySet().iterator().next();
            if (PhotoPicker.MODE_SINGLE == pickMode) {
                selectedMap.clear();
                adapter.notifyDataSetChanged();
                updateConfirmText();
            }
            CropImageActivity.startForResult(this, path, PhotoPicker.REQUEST_CROP);
            return;
        }
        ArrayList<String> result = new ArrayList<>(selectedMap.keySet());
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PhotoPicker.EXTRA_RESULT, result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void openCamera() {
        cameraFile = createCameraFile();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showShort(R.string.get_album_image_failed);
            return;
        }
        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CROP && Activity.RESULT_OK == resultCode) {
            // The cropped file replaces the picture; it is returned without cropping again.
            String croppedPath = data.getStringExtra(CropImageActivity.EXTRA_OUTPUT);
            selectedMap.clear();
            selectedMap.put(croppedPath, croppedPath);
            crop = false;
            completeSelection();
            return;
        }
        if (requestCode != REQUEST_CAMERA || Activity.RESULT_OK != resultCode) {
            return;
        }
        if (cameraFile == null || !cameraFile.exists()) {
            ToastUtils.showShort(R.string.get_album_image_failed);
            return;
        }
        String filePath = cameraFile.getAbsolutePath();
        // Lets the media store and other galleries see the new picture.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(cameraFile));
        sendBroadcast(scanIntent);
        if (PhotoPicker.MODE_SINGLE == pickMode) {
            selectedMap.clear();
            selectedMap.put(filePath, filePath);
            completeSelection();
        } else {
            imagePaths.add(0, filePath);
            selectedMap.put(filePath, filePath);
            adapter.notifyDataSetChanged();
            updateConfirmText();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File createCameraFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_" + timeStamp + ".jpg");
    }
}
