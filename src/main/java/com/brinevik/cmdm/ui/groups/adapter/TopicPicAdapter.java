/*
 * Shows a topic's pictures as a vertical list of full-width images, each row's height scaled to
 * keep the picture's original aspect ratio. setPics stores the list and at once builds the urls
 * array, one entry per picture, so the same index serves both image loading in getView and the
 * click callback. getView reuses rows through a view holder kept in the view's tag, sizes the
 * ImageView, starts a center-cropped load and attaches a click handler that reports the row
 * position together with the whole urls array. All widths come from the screen width, measured
 * once in the constructor.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class TopicPicAdapter extends BaseAdapter {

    public interface PicClickListener {
        void onPicClick(int position, String[] urls);
    }

    private Context context;
    private List<PicInfo> pics;
    private PicClickListener listener;
    /**
     * Kept parallel to pics only by setPics; getView and the click handler index it by position,
     * so the picture list must be replaced through setPics rather than changed in place.
     */
    private String[] urls;

    private int screenWidth;
    private int itemWidth;

    public TopicPicAdapter(Context context) {
        this.context = context;
        computeSizes();
    }

    private void computeSizes() {
        int padding = DensityUtils.dp2px(context, 10.0F);
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        // Row width is the screen width minus a 10dp gap on each side; for a 1080px screen where
        // 10dp is 30px, itemWidth is 1080 - 60 = 1020.
        this.itemWidth = this.screenWidth - 2 * padding;
    }

    public void setPics(List<PicInfo> pics) {
        this.pics = pics;
        // Must run after pics is assigned, because loadUrls sizes the array from getCount.
        loadUrls();
    }

    private void loadUrls() {
        // A null picture list gives a count of 0 and an empty urls array.
        int count = getCount();
        urls = new String[count];
        for (int i = 0; i < count; i++) {
            PicInfo info = getPic(i);
            // The derived address is used both for loading the row image and as what the click
            // listener receives.
            urls[i] = ImageLoader.getOriImg(info.getViewUrl(),"?originSuffix=");
        }
    }

    public void setListener(PicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    public PicInfo getPic(int position) {
        // Returns null when no list is set; getCount returns 0 in that case, so getView is not
        // asked for rows.
        return pics == null ? null : pics.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_detail_pic, null);
            viewHolder = new PicViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PicViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        viewHolder.image.setOnClickListener(new PicClickHandler(position));
        return convertView;
    }

    private void bindView(int position, PicViewHolder viewHolder) {
        PicInfo info = getPic(position);
        int height = calcHeight(info);
        // The cast requires the image's parent in topic_detail_pic to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
        params.width = itemWidth;
        params.height = height;
        // The first picture gets 16dp above it to clear the content before it, and later pictures
        // get 6dp.
        int topMargin = (position == 0) ? 16 : 6;
        params.setMargins(0, DensityUtils.dp2px(context, topMargin), 0, 0);
        viewHolder.image.setLayoutParams(params);
        // The loader is given half the displayed width and height to resize to, and the result is
        // center-cropped to fill the view.
        ImageLoader.with(viewHolder.image).resize(itemWidth / 2, height / 2).load(urls[position])
                .centerCrop().postInto();
    }

    private int calcHeight(PicInfo info) {
        int width = info.getWidthOrigin();
        if (width == 0) {
            return itemWidth;
        }
        // Example: with itemWidth 1020 and an 800x600 original, the height is 1020 * 600 / 800 =
        // 765; integer division truncates, and a zero original width falls back to a square row.
        return (itemWidth * info.getHeightOrigin()) / width;
    }

    private class PicViewHolder {
        public ImageView image;

        public PicViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image_view);
        }
    }

    private class PicClickHandler implements View.OnClickListener {

        private int position;

        public PicClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Sends the full url array along with the tapped index, so the receiver can page
                // through every picture starting at the tapped one.
                listener.onPicClick(position, urls);
            }
        }
    }
}
