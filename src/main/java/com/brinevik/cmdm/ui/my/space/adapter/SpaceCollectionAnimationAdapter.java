/*
 * Supplies grid cells for a list of OpusDetail items, each showing a rounded cover image and a
 * name. getView inflates the item layout only for a new cell and stores an AnimationViewHolder as
 * the view's tag, so a recycled cell only rebinds its text, cover size and image. The cover is
 * sized to half of the usable screen width, which gives two columns.
 */
package com.brinevik.cmdm.ui.my.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.find.search.OpusDetail;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.ArrayList;

public class SpaceCollectionAnimationAdapter extends BaseAdapter {
    ArrayList<OpusDetail> opusList = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;

    public SpaceCollectionAnimationAdapter(Context context,
                                           ArrayList<OpusDetail> opusList) {
        inflater = LayoutInflater.from(context);
        this.opusList = opusList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells.
        return opusList == null ? 0 : opusList.size();
    }

    @Override
    public Object getItem(int position) {
        return opusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions and change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnimationViewHolder holder;
        if (convertView == null) {
            holder = new AnimationViewHolder();
            convertView = inflater.inflate(R.layout.space_collection_animation_gridview_item, null);
            holder.coverView = ( ImageView ) convertView.findViewById(R.id.spaceCollectionAnimation_opusCover);
            holder.nameView = ( TextView ) convertView.findViewById(R.id.spaceCollectionAnimation_opusName);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its holder as its tag, so the findViewById lookups
            // are not repeated.
            holder = (AnimationViewHolder) convertView.getTag();
        }

        // A position at or past the list end gets the view back without any rebinding.
        if (opusList.size() > position) {
            OpusDetail detail = opusList.get(position);
            holder.nameView.setText(detail.opusName);
            // 封面
            int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24f) - DensityUtils.dp2px(context, 10f)) / 2;
            int height = width * 94 / 164;
            holder.coverView.getLayoutParams().width = width;
            holder.coverView.getLayoutParams().height = height;
            ImageLoader.with(holder.coverView)
                    .load(detail.opusUrl).roundedCorners().into();
        }

        return convertView;
    }

    private class AnimationViewHolder {
        public ImageView coverView;
        public TextView nameView;

    }
}
