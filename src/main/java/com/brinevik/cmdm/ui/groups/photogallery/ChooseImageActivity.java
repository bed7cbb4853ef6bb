/*
 * Lets the user pick one or more images from the media store, or take a new photo, and returns the
 * chosen file paths to the caller. onPrepare reads every option from the bundle under
 * "extra_pick_bundle". initContent builds the grid, onViewsReady queries images on a background
 * thread, and onLoadData wires the clicks. selectedImages is the shared state: the adapter reads
 * it through getSelectedPaths, click callbacks change it, and confirmSelection either sends a
 * single image to the crop screen or returns the whole list. Camera and crop screens report back
 * through onActivityResult.
 */
package com.brinevik.cmdm.ui.groups.photogallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.cmdm.ui.groups.photogallery.adapter.ChooseImageAdapter;
import com.brinevik.cmdm.ui.groups.photogallery.mode.PhotoFolder;
import com.brinevik.cmdm.ui.groups.photogallery.util.MediaScanner;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.component.uikit.recyclerview.itemDecoration.GridSpacingItemDecoration;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片选择器
 *
 */

public class ChooseImageActivity extends BaseFragmentActivity {
    private ImageView backImageView;
    private TextView titleTextView;
    private ImageFolderListLayout folderListLayout;
    private ChooseImageAdapter adapter;
    /**
     * Filled on the loader thread in loadImages and null until that finishes; handleCameraResult
     * inserts new photos at index 0.
     */
    private List<String> allImagePaths; // 所有图片路径
    private List<PhotoFolder> folders; // 文件夹列表
    /**
     * Paths the user has chosen, in the order chosen. The adapter reads this same list object
     * through getSelectedPaths, so changes here appear in the grid after notifyDataSetChanged, and
     * it is the list returned to the caller.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Target file of the last camera launch, set by openCamera. handleCameraResult treats null or
     * a missing file as a failed capture.
     */
    private File cameraFile;

    private TextView confirmTextView;

    private int spanCount;  // 列数
    private int pickMode;   // 图片选择模式
    private int maxSize;    // 可选最大值
    private boolean needCamera;  // 是否显示照相功能
    private boolean crop;        // 选定后是否裁剪
    private int sourceType;      // 图片来源
    private PhotoPicker.Config config;  // 图片筛选配置
    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // All options come from this bundle. If the intent has no such extra, getBundleExtra
        // returns null and the reads below throw, so every caller must supply it.
        Bundle bundle = getIntent().getBundleExtra("extra_pick_bundle");
        spanCount = bundle.getInt("extra_span_count", PhotoPicker.DEFAULT_SPAN_COUNT);
        pickMode = bundle.getInt("extra_pick_mode", PhotoPicker.MODE_SINGLE);
        maxSize = bundle.getInt("extra_max_size", PhotoPicker.DEFAULT_MAX_SIZE);
        needCamera = bundle.getBoolean("extra_isneed_camera",true);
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
        return R.layout.activity_choose_image;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        titleTextView=(TextView)findViewById(com.melvenia.loginlib.R.id.titleTextView);
        confirmTextView=(TextView)findViewById(R.id.confirmTextView);
        folderListLayout=(ImageFolderListLayout)findViewById(R.id.imageFolderListLayout);
        // Both the grid and the spacing decoration use spanCount columns; the 3 dp gap is
        // converted to pixels for the screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        GridSpacingItemDecoration decoration =
                new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(activity, 3f), false);
        adapter = createAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        // In single mode a tap confirms at once, so the button is hidden. In multi mode its text
        // shows the count, and updateConfirmText hides it again while nothing is selected.
        if (PhotoPicker.MODE_SINGLE == pickMode) {
            confirmTextView.setVisibility(View.GONE);
        } else {
            confirmTextView.setVisibility(View.VISIBLE);
            updateConfirmText();
        }
    }

    @Override
    public void onViewsReady() {
        // Shows the loading state; loadImages calls showContent on the UI thread once the query
        // ends.
        showProgress2();
        loadImages();
    }

    @Override
    public void onLoadData() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithTransition();
            }
        });
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title toggles the folder list: it opens when hidden or gone and
                // closes when visible.
                boolean visible = folderListLayout.getVisibility() != View.VISIBLE;
                setFolderListVisible(visible);
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        folderListLayout.setListener(new ImageFolderListLayout.OnFolderSelectedListener() {
            @Override
            public void onFolderSelected(PhotoFolder folder) {
                setFolderListVisible(false);
                showFolder(folder);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop screen is ignored and leaves the selection unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // Request code 0 is the one openCamera passes to startActivityForResult.
            case 0://拍照返回
                handleCameraResult();
                break;
            case PhotoPicker.REQUEST_CROP://裁剪返回
                // The cropped file replaces the picture; it is returned without cropping again.
                selectedImages.clear();
                selectedImages.add(data.getStringExtra(CropImageActivity.EXTRA_OUTPUT));
                crop = false;
                confirmSelection();
                break;
        }
    }

    /**
     * With maxSize 9 and two chosen images, the string resource is formatted with 2 and 9. With
     * none chosen the button is hidden, even in multi mode.
     */
    private void updateConfirmText() {
        if (selectedImages.isEmpty()) {
            confirmTextView.setVisibility(View.GONE);
        } else {
            String text = getString(R.string.selected_image_count, selectedImages.size(), maxSize);
            confirmTextView.setText(text);
            confirmTextView.setVisibility(View.VISIBLE);
        }
    }

    // 拍照完毕,处理新的图片
    private void handleCameraResult() {
        if (cameraFile == null || !cameraFile.exists()) {
            ToastUtils.showShort(R.string.get_album_image_failed);
            return;
        }

        String filePath = cameraFile.getAbsolutePath();
        if (PhotoPicker.MODE_SINGLE == pickMode) {
            // 如果是单选系统,则不扫描,直接使用拍好的图片
            selectedImages.clear();
            selectedImages.add(filePath);
            confirmSelection();
        } else {

            scanImageFile(filePath); // 扫描图片,然后图片选择器会自动更新
            // 设为被选择状态
            allImagePaths.add(0, filePath);
            selectedImages.add(0, filePath);
            updateConfirmText();
            adapter.notifyDataSetChanged();
        }
    }

    // 扫描图片,发广播
    private void scanImageFile(String filePath) {
        // The media store is told about the new file twice: once by the scan broadcast and once by
        // a direct MediaScannerConnection request for this one path, typed as JPEG.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        intent.setData(contentUri);
        sendBroadcast(intent);
        //通知相册更新
        MediaScannerConnection.scanFile(this, new String[]{filePath}, new String[]{"image/jpeg"}, null);
    }

    private void setFolderListVisible(boolean visible) {
        folderListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The title's right-hand drawable shows the expand icon while the list is open and the
        // collapse icon while it is closed.
        int res = visible ? R.drawable.ic_album_folder_expand : R.drawable.ic_album_folder_collapse;
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    // 确认选择
    private void confirmSelection() {
        // Nothing is returned while the selection is empty, so the activity never finishes with an
        // empty result from here.
        if (selectedImages.isEmpty()) {
            return;
        }
        // 裁剪：单张图片先进入裁剪窗口；单选时放弃裁剪可以重新选择
        if (crop && selectedImages.size() == 1) {
            String path = selectedImages.get(0);
            // In multi mode the chosen image stays selected while the crop screen is open.
            if (PhotoPicker.MODE_SINGLE == pickMode) {
                selectedImages.clear();
                updateConfirmText();
                adapter.notifyDataSetChanged();
            }
            CropImageActivity.startForResult(this, path, PhotoPicker.REQUEST_CROP);
            return;
        }
        Intent intent = new Intent();
        // The caller reads the path list from the key "data".
        intent.putExtra("data", selectedImages);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 创建Adapter
    private ChooseImageAdapter createAdapter() {
        // The anonymous subclass makes the adapter read selection state directly from
        // selectedImages.
        ChooseImageAdapter imageAdapter = new ChooseImageAdapter(activity, spanCount, pickMode) {
            @Override
            public List<String> getSelectedPaths() {
                return selectedImages;
            }
        };
        imageAdapter.setMaxCount(maxSize);
        imageAdapter.setShowCamera(needCamera);
        imageAdapter.setListener(new ChooseImageAdapter.OnChooseListener() {

            @Override
            public void onImageClick(String item) {

                // Appending keeps the selection in tap order. In single mode the pick is confirmed
                // at once, which either returns it or opens the crop screen.
                selectedImages.add(item);
                updateConfirmText();
                if (PhotoPicker.MODE_SINGLE == pickMode) {
                    confirmSelection();
                }
            }

            @Override
            public void onImageDeselected(String item) {

                // remove(Object) drops the first entry equal to this path.
                selectedImages.remove(item);
                updateConfirmText();
            }

            @Override
            public void onCameraClick() {

                openCamera();
            }

            @Override
            public void onPreviewClick(String item) {

                previewImage(item);
            }
        });
        return imageAdapter;
    }

    // 加载图片列表
    private void loadImages() {
        // 在子线程中遍历图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query and the grouping both run off the UI thread; only the view updates are
                // posted back with runOnUiThread.
                allImagePaths = MediaScanner.queryImagePaths(activity, sourceType, config);
                folders = MediaScanner.groupByFolder(allImagePaths);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 完成图片遍历
                        showContent();
                        folderListLayout.setImageFolderList(folders);
                        // The first folder opens by default. get(0) throws on an empty list, so
                        // this relies on groupByFolder returning at least one folder.
                        showFolder(folders.get(0));
                    }
                });
            }
        }).start();
    }

    // 显示包含图片列表的文件夹
    private void showFolder(PhotoFolder folder) {
        // An unnamed folder stands for all images: it shows the full path list and the camera cell
        // when needCamera is set. A named folder lists only its own images and never offers the
        // camera.
        if (!folder.isNamed()) { // 所有图片
            titleTextView.setText(R.string.all_album);
            adapter.setShowCamera(needCamera);
            adapter.setPaths(allImagePaths);
        } else {
            titleTextView.setText(folder.getName());
            List<String> images = MediaScanner.listFolderImages(folder);
            adapter.setShowCamera(false);
            adapter.setPaths(images);
        }
        adapter.notifyDataSetChanged();
    }

    // 打开相机
    private void openCamera() {
        // A new timestamped file is made for each launch. Its file URI goes in EXTRA_OUTPUT so the
        // camera app writes the full picture there, and request code 0 routes the result to
        // handleCameraResult.
        cameraFile = createCameraFile();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(takePictureIntent, 0);
    }

    // 预览图片
    private void previewImage(String imagePath) {
        // Previews only the chosen images, starting at the tapped one. With selection [a, b, c],
        // tapping b gives index 1. If the tapped path is not selected, index stays 0 and the pager
        // opens at the first selected image.
        int index = 0;
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).equals(imagePath)) {
                index = i;
                break;
            }
        }
        String[] paths = new String[selectedImages.size()];
        for (int i = 0; i < selectedImages.size(); i++) {
            paths[i] = selectedImages.get(i);
        }
        ImagePageActivity.startWithFilePaths(activity, index, paths);
    }

    @SuppressLint("SimpleDateFormat")
    public File createCameraFile() {
        // The name has the form IMG_ followed by yyyyMMddHHmmss and .jpg, so it is unique only to
        // the second; the file goes in the public DCIM directory.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String imageFileName = "IMG_" + timeStamp + ".jpg";

        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
    }


}
