/*
 * Shows a grid of image paths, optionally preceded by one camera cell, and turns taps into calls
 * on an OnChooseListener. The selection is not stored here. A subclass supplies the current list
 * through getSelectedPaths, and the adapter only reads that list for counts and checkmarks, except
 * that a camera tap in single mode clears it. In single mode an image tap is reported at once. In
 * multiple mode the checkbox toggles, checking maxCount and a file-size limit before reporting
 * onImageClick or onImageDeselected, and a tap on the selected overlay asks for a preview.
 */
package com.brinevik.cmdm.ui.groups.photogallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.FileUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 图片选择适配
 */
public abstract class ChooseImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. The camera type is used only at position 0 and
     * only while showCamera is set.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private List<String> paths;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView.LayoutParams itemLayoutParams;
    /**
     * Cell side in pixels: screen width divided by column count with integer division. For
     * example, 1080 px over 4 columns gives 270, while 7 columns gives 154 and leaves 2 px unused.
     * The same value is the decode size used in loadImage.
     */
    private int imageSize;
    private int mode;
    private boolean showCamera;
    /**
     * This stays 0 until setMaxCount is called. Because isMaxReached compares with >=, every new
     * selection and every multiple-mode camera tap is refused while the value is 0.
     */
    private int maxCount;
    private OnChooseListener listener;

    public ChooseImageAdapter(Context context, int columnCount, int mode) {
        this.context = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(this.context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        imageSize = screenWidth / columnCount;
        // Built once and handed to every holder, so all cells, camera included, share the same
        // square size.
        itemLayoutParams = createLayoutParams(screenWidth, columnCount);
    }

    private RecyclerView.LayoutParams createLayoutParams(int width, int columnCount) {
        return new RecyclerView.LayoutParams(width / columnCount, width / columnCount);
    }

    /**
     * 获取选择数量
     */
    private int getSelectedCount() {
        // A null list from the subclass counts as nothing selected.
        List<String> selectedPaths = getSelectedPaths();
        return selectedPaths == null ? 0 : selectedPaths.size();
    }

    private boolean isSelected(String key) {
        List<String> selectedPaths = getSelectedPaths();
        return selectedPaths == null ? false : selectedPaths.contains(key);
    }

    private boolean isMaxReached() {
        // Reached means there is no room for one more pick: with maxCount 9 and 9 selected, the
        // next pick is refused.
        return getSelectedCount() >= maxCount;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            return new ChooseCameraHolder(inflater.inflate(R.layout.item_photo_camera_layout, parent, false));
        }
        return new ChooseImageHolder(inflater.inflate(R.layout.item_photo_image_layout, parent, false));
    }

    /**
     * Holders are recycled, so listeners are set again on every bind. Each anonymous listener
     * captures the path of the position being bound now.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            ChooseCameraHolder cHolder = (ChooseCameraHolder) holder;
            bindCameraHolder(cHolder);
        } else if (TYPE_IMAGE == viewType) {
            ChooseImageHolder cHolder = (ChooseImageHolder) holder;
            bindImageHolder(cHolder, position);
        }
    }

    /**
     * 相机
     */
    private void bindCameraHolder(final ChooseCameraHolder holder) {
        holder.cameraLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                List<String> selectedPaths = getSelectedPaths();
                // In single mode the current selection is cleared in place before the camera is
                // requested, so the subclass's list must support clear(). In multiple mode the
                // photo counts as one more pick and is blocked once maxCount is reached.
                if (PhotoPicker.MODE_SINGLE == mode) {
                    if (selectedPaths != null) {
                        // 清空选择图片
                        selectedPaths.clear();
                    }
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                } else {
                    // 包含相机，点击直接执行拍摄操作
                    if (isMaxReached()) {
                        ToastUtils.showShort(context.getString(R.string.max_choose_image_limit, maxCount));
                    } else {
                        if (listener != null) {
                            listener.onCameraClick();
                        }
                    }
                }

            }
        });
    }

    /**
     * 绑定图片视图
     */
    private void bindImageHolder(final ChooseImageHolder holder, int position) {
        final String path = getPathAt(position);
        loadImage(holder, path);
        if (PhotoPicker.MODE_SINGLE == mode) {
            holder.checkBox.setVisibility(View.GONE);
            holder.alphaView.setVisibility(View.GONE);
            holder.image.setClickable(true);
            // A single-mode tap reports the path straight away, without the count or size checks
            // used in multiple mode.
            holder.image.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(path);
                    }
                }
            });

        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // In multiple mode the image itself takes no taps; selection goes through the checkbox
            // only.
            holder.image.setClickable(false);
            boolean selected = isSelected(path);
            holder.alphaView.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.checkBox.setSelected(selected);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                   toggleSelection(holder, path);
                }
            });

            // The overlay is visible only while the path is selected, and a GONE view gets no
            // taps, so preview is reachable only for selected images.
            holder.alphaView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreviewClick(path);
                    }
                }
            });
        }
    }

    /**
     * 选择切换
     */
    private void toggleSelection(ChooseImageHolder holder, final String path) {
        // The cell is redrawn here at once, but the selected list changes only if the listener
        // updates it. Until then, isSelected keeps its old answer and a rebind shows the old
        // state.
        if (isSelected(path)) {
            holder.alphaView.setVisibility(View.GONE);
            holder.checkBox.setSelected(false);
            if (listener != null) {
                listener.onImageDeselected(path);
            }
        } else {
            if (isMaxReached()) {
                ToastUtils.showShort(context.getString(R.string.max_choose_image_limit, maxCount));
            } else {
                // 10 * 1024 * 1024 is 10485760 bytes, so a file of exactly that size, as reported
                // by FileUtils, is already refused.
                if (FileUtils.getFileOrFilesSizeLong(path) >= 10 * 1024 * 1024) {
                    ToastUtils.showShort(R.string.photo_too_large);
                } else {
                    holder.alphaView.setVisibility(View.VISIBLE);
                    holder.checkBox.setSelected(true);
                    if (listener != null) {
                        listener.onImageClick(path);
                    }
                }
            }
        }
    }

    private void loadImage(ChooseImageHolder holder, final String path) {
        // A null path, which getPathAt returns for a position outside the list, leaves the image
        // view as it was.
        if (path == null)
            return;
        ImageLoader.RequestBuilder imageLoader = ImageLoader.with(context);
        // Decoding is limited to one cell's size, and the memory cache is skipped.
        imageLoader.resize(imageSize, imageSize).load(new File(path)).useMemoryCache(false).into(holder.image);
    }

    private String getPathAt(int position) {
        if (paths == null) {
            return null;
        }
        // With the camera cell first, adapter positions run one ahead of list indices. Position 3
        // maps to paths.get(2), and position 0 maps to -1, which gives null.
        if (showCamera) {
            position--;
        }
        return position < 0 || position >= paths.size() ? null : paths.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        int itemsCount = paths == null ? 0 : paths.size();
        // For example, 5 paths plus the camera give 6 items. A null list gives 0, or 1 with the
        // camera.
        return showCamera ? itemsCount + 1 : itemsCount;
    }

    /**
     * Supplies the current selection. Null counts as empty, and in single mode the list must be
     * mutable because a camera tap clears it.
     */
    public abstract List<String> getSelectedPaths();

    public void setShowCamera(boolean showCamera) {
        // Changing the camera cell shifts every position by one, so the whole grid is rebound.
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public void setPaths(List<String> data) {
        // The list is kept by reference; later changes to it show only after another notify.
        this.paths = data;
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxChoseSize) {
        // maxCount is read at tap time, so no rebind is needed here.
        this.maxCount = maxChoseSize;
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * 图片选择回调接口
     */
    public interface OnChooseListener {

        /**
         * 选择图片
         */
        void onImageClick(String path);

        /**
         * 取消选择图片
         */
        void onImageDeselected(String path);

        /**
         * 相机拍摄
         */
        void onCameraClick();

        /**
         * 单张预览
         */
        void onPreviewClick(String path);
    }

    /**
     * 图片项
     */
    private class ChooseImageHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageButton checkBox;
        View alphaView;

        public ChooseImageHolder(View itemView) {
            super(itemView);
            // Uses the outer adapter's square layout params, so the adapter must be constructed
            // before any holder is created.
            itemView.setLayoutParams(itemLayoutParams);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            checkBox = (ImageButton) itemView.findViewById(R.id.checkimages);
            alphaView = itemView.findViewById(R.id.alpha_view);
        }
    }

    /**
     * 拍照
     */
    private class ChooseCameraHolder extends RecyclerView.ViewHolder {

        private View cameraLayout;

        public ChooseCameraHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(itemLayoutParams);
            cameraLayout = itemView.findViewById(R.id.camera_lin);
        }
    }
}
