/*
 * Shows a vertical list, inflated into this LinearLayout, with one row per photo folder: a cover
 * thumbnail, a name and an image count. Taps on a row are reported to a listener. The folder list
 * is set from outside through setImageFolderList, and the inner adapter reads that shared field
 * each time the list asks for rows. Unnamed folders are shown under the all-album label.
 */
package com.brinevik.cmdm.ui.groups.photogallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.photogallery.mode.PhotoFolder;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import java.io.File;
import java.util.List;

/**
 * 相册图片集合布局
 *
 */

public class ImageFolderListLayout extends LinearLayout {
    private FolderAdapter adapter;
    /**
     * Null until setImageFolderList is called; getCount reports zero rows until then.
     */
    private List<PhotoFolder> folders;
    private OnFolderSelectedListener listener;

    public ImageFolderListLayout(Context context) {
        super(context);
        initView();
    }

    public ImageFolderListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageFolderListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 初始化
    private void initView() {
        // Inflating with attachToRoot true adds the layout's views to this layout, so the lookup
        // searches them.
        ListView listView = (ListView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_image_folder, this, true)
                .findViewById(R.id.listView);
        adapter = new FolderAdapter();
        listView.setAdapter(adapter);
    }

    // 设置回调
    public void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    // 设置文件夹列表
    public void setImageFolderList(List<PhotoFolder> folders) {
        // The list is kept by reference, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.folders = folders;
        adapter.notifyDataSetChanged();
    }

    private class FolderAdapter extends BaseAdapter {
        private int thumbWidth;
        private int thumbHeight;
        public FolderAdapter() {
            //设置图片宽高
            thumbWidth = DensityUtils.dp2px(getContext(), 105f);
            thumbHeight = DensityUtils.dp2px(getContext(), 80f);
        }

        @Override
        public int getCount() {
            return (folders == null) ? 0 : folders.size();
        }

        @Override
        public PhotoFolder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the view's tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getContext()).inflate(R.layout.listview_item_image_folder, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindViewHolder(holder, position);
            return convertView;
        }
        private void bindViewHolder(ViewHolder holder, int position) {
            final PhotoFolder folder = getItem(position);
            if (folder.isNamed()) {
                holder.nameText.setText(folder.getName());
            } else {
                holder.nameText.setText(R.string.all_album);
            }

            holder.countText.setText(getContext().getString(R.string.album_image_count, folder.getImageCount()));
            File cover = new File(folder.getCoverPath());
            // Each cover is scaled to the thumbnail size and loaded with useMemoryCache(false).
            ImageLoader.with(holder.coverImage)
                    .resize(thumbWidth, thumbHeight)
                    .load(cover)
                    .useMemoryCache(false)
                    .into();

            // The click listener is set again on every bind, so a recycled row always reports the
            // folder it shows now. A null listener makes taps do nothing.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFolderSelected(folder);
                    }
                }
            });
        }
    }

    private class ViewHolder {
        View itemView;
        ImageView coverImage;
        TextView nameText, countText;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.imageView);
            nameText = (TextView) itemView.findViewById(R.id.nameTextView);
            countText = (TextView) itemView.findViewById(R.id.countTextView);
        }
    }

    // 文件夹选中回调
    public interface OnFolderSelectedListener {
        /**
         * Called from the row's click handler with the folder that row shows.
         */
        void onFolderSelected(PhotoFolder folder);
    }
}
