/*
 * Lists a contest's opuses in a ListView, with one row layout for comics and another for other
 * opuses, chosen by the isComic flag. Rows show the cover, the name, a formatted attention count
 * and the last item name, plus a description in comic mode. Data can be replaced or appended page
 * by page. Each row tap reports the view, the position, the opus and the current comic flag to the
 * listener.
 */
package com.brinevik.cmdm.ui.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;

import java.util.List;

public class OpusListAdapter extends BaseAdapter {
    private Context context;
    private boolean isComic;
    private List<OpusDetail> opuses;
    private OpusItemClickListener listener;

    public OpusListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The flag picks the layout only when a row is first inflated, so it is set before the list
     * view creates rows; recycled rows keep the layout they were inflated with.
     */
    public void setComic(boolean isComic) {
        this.isComic = isComic;
    }

    public void setOpuses(List<OpusDetail> opuses) {
        this.opuses = opuses;
    }

    /**
     * Grows the stored list in place, or adopts the given list when none is held; the caller
     * refreshes the list view afterwards.
     */
    public void appendOpuses(List<OpusDetail> opuses) {
        if (this.opuses == null) this.opuses = opuses;
        else this.opuses.addAll(opuses);
    }

    public void setListener(OpusItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return opuses == null ? 0 : opuses.size();
    }

    public OpusDetail getOpus(int position) {
        // Positions come from the list view and stay below getCount, so no position is asked for
        // while the list is null.
        return opuses.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getOpus(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OpusItemViewHolder holder;
        if (convertView == null){
            convertView = inflateOpusView();
            holder = new OpusItemViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (OpusItemViewHolder) convertView.getTag();

        final OpusDetail opus = getOpus(position);
        bindOpus(holder, opus, position);

        // The listener is set again on each bind so a recycled row reports its new position and
        // opus; isComic is read at tap time.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOpusClick(v, position, opus, isComic);
            }
        });

        return convertView;
    }

    private View inflateOpusView() {
        int layoutResId = isComic ? R.layout.listview_item_contest_opus_comic : R.layout.listview_item_contest_opus_animation;
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    private void bindOpus(OpusItemViewHolder holder, OpusDetail opus, int position) {
        int width = 0;
        int height = 0;

        if (isComic) {
            // Only the comic layout gets its description filled in; other rows leave that view
            // untouched.
            holder.descView.setText(opus.getOpusDesc());
            width = DensityUtils.dp2px(context, 68);
            height = DensityUtils.dp2px(context, 90);
        } else {
            width = DensityUtils.dp2px(context, 123);
            height = DensityUtils.dp2px(context, 70);
        }

        ImageLoader.with(holder.coverView)
                .load(opus.getOpusUrl())
                .into();
        holder.nameView.setText(opus.getOpusName());
        holder.clickNumView.setText(NumberUtil.formatNumber(opus.getAttention()));
        holder.lastItemView.setText(opus.getLastItemName());
    }

    public interface OpusItemClickListener {
        void onOpusClick(View sender, int position, OpusDetail opus, boolean isComic);
    }

    private class OpusItemViewHolder {
        public View root;
        public ImageView coverView;
        public TextView nameView;
        public TextView descView;
        public TextView lastItemView;
        public TextView clickNumView;

        /**
         * Looks up each child once per inflated row so getView avoids repeated findViewById calls;
         * an id absent from the chosen layout leaves that field null.
         */
        public OpusItemViewHolder(View convertView) {
            root = convertView;
            coverView = (ImageView) convertView.findViewById(R.id.opusCover_image_view);
            nameView = (TextView) convertView.findViewById(R.id.opusName_text_view);
            descView = (TextView) convertView.findViewById(R.id.opusDesc_text_view);
            lastItemView = (TextView) convertView.findViewById(R.id.updateTo_text_view);
            clickNumView = (TextView) convertView.findViewById(R.id.clickNum_text_view);
        }
    }
}
