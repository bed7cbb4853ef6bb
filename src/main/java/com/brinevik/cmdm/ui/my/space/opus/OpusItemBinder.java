/*
 * Provides an opus row for a binder-based RecyclerView, showing a cover, the opus name and its
 * latest item name. The cover size is fixed at construction from the type. The entity shown comes
 * from the single opus field that onOpusClick sets, so every bind of this binder shows that same
 * entity. A click on the row passes that entity to OnOpusClickListener.
 */
package com.brinevik.cmdm.ui.my.space.opus;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.zone.ZoneAuthorOpusEntity;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class OpusItemBinder extends RecyclerBinder {

    private int itemWidth;
    private int itemHeight;

    private OnOpusClickListener listener;
    private ZoneAuthorOpusEntity opus;

    public OpusItemBinder(Activity activity, ViewType viewType, int type) {
        super(activity, viewType);
        initSizes(type);
    }

    private void initSizes(int type) {
        // Type 2 gives a 105x140dp portrait cover; any other type gives 165x95dp.
        boolean isTypeTwo = type == 2;
        int dpWidth = isTypeTwo ? 105 : 165;
        int dpHeight = isTypeTwo ? 140 : 95;
        this.itemWidth = DensityUtils.dp2px(getActivity(), dpWidth);
        this.itemHeight = DensityUtils.dp2px(getActivity(), dpHeight);
    }

    public void setListener(OnOpusClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the entity and calls no listener. bindItem dereferences this field, so it must
     * be set before the first bind.
     */
    public void onOpusClick(ZoneAuthorOpusEntity opus) {
        this.opus = opus;
    }

    @Override
    public int layoutResId() {
        return R.layout.item_space_opus_info;
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindItem((RecyclerView.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new OpusViewHolder(view);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        OpusViewHolder cViewHolder = (OpusViewHolder) holder;
        cViewHolder.nameView.setText(opus.getOpusName());
        cViewHolder.updateView.setText(opus.getLastItemName());
        ImageLoader.with(cViewHolder.imageView)
                .load(opus.getOpusUrl())
                .centerCrop()
                .roundedCorners()
                .into();

        cViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpusClick(opus);
                }
            }
        });
    }

    private class OpusViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView updateView;

        public OpusViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            updateView = (TextView) itemView.findViewById(R.id.update_tv);

            // Applies the size from initSizes once per created holder rather than on every bind.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            imageView.setLayoutParams(layoutParams);
        }
    }

    public interface OnOpusClickListener {
        void onOpusClick(ZoneAuthorOpusEntity opus);
    }
}
