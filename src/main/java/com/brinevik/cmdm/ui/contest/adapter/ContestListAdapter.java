/*
 * Feeds a ListView with one row per contest, each row showing only a cover image sized to the
 * screen width. The constructor measures the screen once, so every row shares the same width. The
 * height comes from the first picture's own proportions, or from a fixed ratio when a contest has
 * no pictures. Row taps go to the listener set by setListener, with the position and the contest.
 */
package com.brinevik.cmdm.ui.contest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestInfo;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class ContestListAdapter extends BaseAdapter {
    private Context context;
    private List<ContestInfo> contests;
    private int imageWidth;
    private int defaultImageHeight;
    private ContestClickListener listener;

    public ContestListAdapter(Context context) {
        this.context = context;
        computeImageSize();
    }

    private void computeImageSize() {
        // Cover width is the screen width minus 10dp on each side; for example, a 1080px screen at
        // density 3 gives 1080 - 30 * 2 = 1020px.
        imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 10) * 2;
        // The fallback height keeps a 680:396 shape in integer pixels: 1020 * 396 / 680 = 594.
        defaultImageHeight = imageWidth * 396 / 680;
    }

    public void setListener(ContestClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference and does not refresh the list view, so the caller calls
     * notifyDataSetChanged afterwards.
     */
    public void setContests(List<ContestInfo> contests) {
        this.contests = contests;
    }

    @Override
    public int getCount() {
        return contests == null ? 0 : contests.size();
    }

    public ContestInfo getContest(int position) {
        // Returns null when no list is set; the list view asks for no positions then, because
        // getCount reports 0.
        return contests == null ? null : contests.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getContest(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ContestImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_contest, null);
            holder = new ContestImageViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ContestImageViewHolder) convertView.getTag();

        final ContestInfo contest = getContest(position);
        bindContest(position, holder, contest);

        // A new listener is set on every bind, so a recycled row reports its current position and
        // contest rather than those it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onContestClick(position, contest);
            }
        });

        return convertView;
    }

    private void bindContest(final int position, ContestImageViewHolder holder, ContestInfo contest) {
        List<PicInfo> imageList = contest.getContestImgUrl();
        if (imageList != null && !imageList.isEmpty()) {
            int index = 0;
            PicInfo pic = imageList.get(index);
            // Only the first picture is used, scaled to the shared width with integer math: an
            // 800x600 picture at width 1020 gives 1020 * 600 / 800 = 765.
            int imageHeight = imageWidth * pic.getHeightOrigin() / pic.getWidthOrigin();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            holder.coverView.setLayoutParams(params);
            ImageLoader.with(holder.coverView)
                    .load(pic.getViewUrl())
                    .resize(imageWidth, imageHeight)
                    .into();

        } else {
            // With no picture, the bundled placeholder drawable is shown and the cover is sized
            // with the fallback height.
            holder.coverView.setImageResource(R.drawable.default_img);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
            params.width = imageWidth;
            params.height = defaultImageHeight;
            holder.coverView.setLayoutParams(params);
        }
    }

    private class ContestImageViewHolder {
        private ImageView coverView;

        public ContestImageViewHolder(View convertView) {
            coverView = (ImageView) convertView.findViewById(R.id.image_view);
        }
    }

    public interface ContestClickListener {
        void onContestClick(int position, ContestInfo contest);
    }
}
