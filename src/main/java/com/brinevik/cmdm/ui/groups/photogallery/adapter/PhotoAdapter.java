/*
 * Binds image file names from one directory into a grid of square cells, optionally with a camera
 * cell first. The selection is kept in a LinkedHashMap taken from the hosting MediaChooseActivity.
 * The context passed in must be that activity, because the constructor, the tap handlers and the
 * menu refresh all cast it. Each bound name becomes a full path by prefixing currentDir, and that
 * full path is both key and value in the map. In multiple mode the checkbox adds or removes paths
 * up to maxSelect and the overlay opens a preview; in single mode an image tap replaces the
 * selection and completes it at once.
 */
package com.brinevik.cmdm.ui.groups.photogallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.photogallery.MediaChooseActivity;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.FileUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    int screenWidth;
    int columnCount;
    int imageSize;
    public int mode;
    LayoutInflater inflater;
    List<String> paths;
    /**
     * This field is static, so every holder of this class uses the cell size of the most recently
     * constructed adapter. A constructor must run before any holder is created.
     */
    public static RecyclerView.LayoutParams itemLayoutParams;
    /**
     * A raw map obtained from the activity. The adapter adds, removes and clears entries directly,
     * with the path as both key and value, and the map keeps insertion order.
     */
    LinkedHashMap selectedMap;
    boolean showCamera = true;
    /**
     * Default limit of 9. It is read at tap time, so a change through setMaxSelect applies to the
     * next tap.
     */
    public int maxSelect = 9;
    /**
     * The constructor does not set this. setCurrentDir must be given a non-null value before any
     * image cell is bound, because getCurrentDirPrefix calls equals on it.
     */
    String currentDir;

    public static int TYPE_IMAGE = 10;

    public static int TYPE_CAMERA = 11;

    public PhotoAdapter(Context context, List<String> paths, int columnCount, int mode) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        this.columnCount = columnCount;
        this.paths = paths;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageSize = screenWidth / columnCount;
        itemLayoutParams = new RecyclerView.LayoutParams(screenWidth / columnCount, screenWidth / columnCount);
        this.mode = mode;
        selectedMap = ((MediaChooseActivity)context).getSelectedMap();
    }
    public LinkedHashMap getSelectedMap() {
        return selectedMap;
    }
    public void setMaxSelect(int max) {

        this.maxSelect = max;
    }

    public void setCurrentDir(String dir) {
        this.currentDir = dir;
    }

    public String getCurrentDirPrefix() {
        // An empty directory leaves names as they are; otherwise a slash is added. For example,
        // "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg".
        return currentDir.equals("") ? "" : currentDir + "/";
    }
    public void setShowCamera(boolean isShow) {
        // Positions shift by one when this changes, and no rebind happens here.
        showCamera = isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            return new CameraViewHolder(inflater.inflate(R.layout.item_photo_camera_layout, parent, false));
        }
        return new ImageViewHolder(inflater.inflate(R.layout.item_photo_image_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE) {
            final ImageViewHolder imageHolder = (ImageViewHolder)holder;
            // The full path is the map key, so the same name in another directory counts as a
            // different selection.
            final String path = getCurrentDirPrefix() + getPathAt(position);

            loadImage(path, imageHolder.image);

            if (mode == PhotoPicker.MODE_MULTIPLE) {// 多选
                imageHolder.checkBox.setVisibility(View.VISIBLE);
                imageHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedMap.containsKey(path)) {
                            selectedMap.remove(path);
                            imageHolder.alphaView.setVisibility(View.GONE);
                            imageHolder.checkBox.setSelected(false);
                        } else {
                            // Both refusals return before invalidateOptionsMenu, so the menu is
                            // refreshed only when the selection actually changed.
                            if (selectedMap.size() >= maxSelect) {
                                Toast.makeText(context, "你最多只能选择" + maxSelect + "张照片", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Files of 10485760 bytes or more, as reported by FileUtils, are
                            // refused.
                            if (FileUtils.getFileOrFilesSizeLong(path) >= 10 * 1024 * 1024) {
                                ToastUtils.showShort(R.string.photo_too_large);
                                return;
                            }
                            selectedMap.put(path, path);
                            imageHolder.alphaView.setVisibility(View.VISIBLE);
                            imageHolder.checkBox.setSelected(true);

                        }
                        ((Activity)context).invalidateOptionsMenu();
                    }
                });
                // Both overlay and checkbox are set on every bind, so a recycled holder never
                // keeps the state of its previous path.
                if (selectedMap.containsKey(path)) {
                    imageHolder.alphaView.setVisibility(View.VISIBLE);
                    imageHolder.checkBox.setSelected(true);
                } else {
                    imageHolder.alphaView.setVisibility(View.GONE);
                    imageHolder.checkBox.setSelected(false);
                }

                // The overlay shows only for selected paths, so preview is offered only for those,
                // and the whole selection map goes along with the tapped path.
                imageHolder.alphaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MediaChooseActivity)context).previewImage(getSelectedMap(),path);
                    }
                });

            } else {
                imageHolder.checkBox.setVisibility(View.GONE);
                imageHolder.alphaView.setVisibility(View.GONE);
                imageHolder.image.setClickable(true);
                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any earlier selection is replaced by this one path, and the choice ends
                        // at once with no size or count check.
                        getSelectedMap().clear();
                        getSelectedMap().put(path, path);
                        ((MediaChooseActivity)context).completeSelection();
                    }
                });
            }
        } else {
            ((CameraViewHolder)holder).cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mode == PhotoPicker.MODE_MULTIPLE) {
                        // In multiple mode a photo counts as one more pick, so the camera opens
                        // only while the selection is below maxSelect.
                        if (getSelectedMap().size() < maxSelect) {
                            ((MediaChooseActivity)context).openCamera();
                        } else {
                            Toast.makeText(context, "你最多只能选择" + maxSelect + "张照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // In single mode the camera result replaces the selection, so the map is
                        // emptied first.
                        if(getSelectedMap().size() > 0) {
                            getSelectedMap().clear();
                        }
                        ((MediaChooseActivity)context).openCamera();
                    }
                }
            });
        }

    }
    public void loadImage(String path,ImageView iv) {
        // Decodes at half the cell side: a 360 px cell loads at 180 px.
        ImageLoader.with(iv)
                .resize(imageSize / 2, imageSize / 2)
                .load(new File(path)).useMemoryCache(false)
                .into();
    }
    @Override
    public int getItemViewType(int position) {
        return position == 0 && showCamera ? TYPE_CAMERA : TYPE_IMAGE;
    }

    public String getPathAt(int i) {
        // With the camera shown, position 0 gives "" (only the camera uses it) and position 3
        // gives paths.get(2). The paths list must be non-null here and in getItemCount.
        return showCamera ? (i == 0 ? "" : paths.get(i - 1)) : paths.get(i);
    }

    @Override
    public int getItemCount() {
        return showCamera ? paths.size() + 1 : paths.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageButton checkBox;
        View alphaView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(itemLayoutParams);
            image = (ImageView)itemView.findViewById(R.id.iv_image);
            alphaView = itemView.findViewById(R.id.alpha_view);

            checkBox = (ImageButton)itemView.findViewById(R.id.checkimages);
        }
    }

    public static class CameraViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout cameraLayout;

        public CameraViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(itemLayoutParams);
            cameraLayout = (LinearLayout)itemView.findViewById(R.id.camera_lin);
        }
    }
}
