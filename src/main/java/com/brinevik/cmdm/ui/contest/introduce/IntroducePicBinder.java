/*
 * Binds one full-width picture row in an introduce list. The row size is computed once in the
 * constructor from the screen width and the picture's original proportions. Every bind applies
 * that size to the image view before loading the picture, and a tap hands the image view to the
 * PicClickListener.
 */
package com.brinevik.cmdm.ui.contest.introduce;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class IntroducePicBinder extends RecyclerBinder {
    private PicInfo picInfo;
    private PicClickListener listener;
    private int height;
    private int width;

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindPic((RecyclerView.ViewHolder) holder, position);
    }

    public IntroducePicBinder(Activity activity, ViewType viewType, PicInfo picInfo) {
        super(activity, viewType);
        this.picInfo = picInfo;
        computeSize();
    }

    private void computeSize() {
        Activity activity = getActivity();
        // The width leaves 12dp on each side: at 1080px and density 3, 1080 - 36 * 2 = 1008px, and
        // an 800x600 picture then gets 1008 * 600 / 800 = 756px, with integer division rounding
        // down.
        width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 12) * 2;
        height = width * picInfo.getHeightOrigin() / picInfo.getWidthOrigin();
    }

    public void setListener(PicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_contest_introduce_pic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new PicViewHolder(itemView);
    }

    public void bindPic(RecyclerView.ViewHolder holder, int position) {
        final PicViewHolder localHolder = (PicViewHolder) holder;

        ViewGroup.LayoutParams params = localHolder.imageView.getLayoutParams();
        // The size is applied on every bind, because a recycled holder of this view type may still
        // carry another picture's size.
        params.width = width;
        params.height = height;
        localHolder.imageView.setLayoutParams(params);
        ImageLoader.with(localHolder.imageView)
                .load(picInfo.getViewUrl())
                .into();

        localHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the image view itself, not the picture data, so the listener gets the
                    // view that was tapped.
                    listener.onPicClick(localHolder.imageView);
                }
            }
        });
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }

    public interface PicClickListener {
        void onPicClick(View v);
    }
}
