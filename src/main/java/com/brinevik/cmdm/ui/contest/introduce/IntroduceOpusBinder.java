/*
 * Binds one section of an introduce list made of a title, an optional more link and a grid of opus
 * covers. An opus type of 2 puts the section in comic mode, with three grid columns, 10dp gaps and
 * portrait covers. Any other type gives two columns, 8dp and 17dp gaps and landscape covers. Cover
 * taps and more taps both go to the one OpusClickListener, together with the section's opus type.
 */
package com.brinevik.cmdm.ui.contest.introduce;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestIntroduceOpusInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.ui.contest.view.ContestIntroduceOpusView;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class IntroduceOpusBinder extends RecyclerBinder {
    private ContestIntroduceOpusInfo opusInfo;
    private OpusClickListener opusClickListener;

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindOpusView((RecyclerView.ViewHolder) holder, position);
    }

    public IntroduceOpusBinder(Activity activity, ViewType viewType, ContestIntroduceOpusInfo opusInfo) {
        super(activity, viewType);
        this.opusInfo = opusInfo;
    }

    public void setOpusClickListener(OpusClickListener opusClickListener) {
        this.opusClickListener = opusClickListener;
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_contest_introduce_opus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new OpusHeaderViewHolder(itemView);
    }

    public void bindOpusView(RecyclerView.ViewHolder holder, int position) {
        Activity activity = getActivity();
        // The comic flag is worked out on every bind from the section data and then shared with
        // the grid adapter.
        boolean isComic = opusInfo.getOpusType() == 2;
        int horizontalSpace = isComic ? DensityUtils.dp2px(activity, 10) : DensityUtils.dp2px(activity, 8);
        int verticalSpace = isComic ? 0 : DensityUtils.dp2px(activity, 17);
        // Together with the cell cap in OpusGridAdapter, this gives one full row of 3 comic covers
        // or two rows of 2 other covers.
        int columnCount = isComic ? 3 : 2;

        OpusHeaderViewHolder localHolder = (OpusHeaderViewHolder) holder;
        localHolder.titleView.setText(opusInfo.getTitle());
        // The more link is hidden with GONE rather than INVISIBLE, so it takes no space when the
        // section has nothing more.
        localHolder.moreView.setVisibility(opusInfo.hasMore() ? View.VISIBLE : View.GONE);
        localHolder.gridView.setHorizontalSpacing(horizontalSpace);
        localHolder.gridView.setVerticalSpacing(verticalSpace);
        localHolder.gridView.setNumColumns(columnCount);
        // A new grid adapter is made on every bind, so a recycled row does not show cells left
        // over from another section's list.
        localHolder.gridView.setAdapter(new OpusGridAdapter(activity, isComic, opusInfo.getOpusList()));
        // The listener is read when the click happens, not when the row is bound, so
        // setOpusClickListener may be called after binding.
        localHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opusClickListener != null)
                    opusClickListener.onMoreClick(v, opusInfo.getOpusType(), opusInfo.getTitle(), opusInfo.getZoneType());
            }
        });
    }

    private class OpusHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView moreView;
        private GridView gridView;

        public OpusHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_text_view);
            moreView = (TextView) itemView.findViewById(R.id.more_text_view);
            gridView = (GridView) itemView.findViewById(R.id.grid_view);
        }
    }

    /**
     * isComic is the comic flag passed from bindOpusView. It caps the cell count and picks the
     * cover size.
     */
    private class OpusGridAdapter extends BaseAdapter {
        private Context context;
        private boolean isComic;
        private List<OpusDetail> opuses;

        /**
         * The list is held as given and is not changed here; the cap applies only to how many
         * cells are shown.
         */
        public OpusGridAdapter(Context context, boolean isComic, List<OpusDetail> opuses) {
            this.context = context;
            this.isComic = isComic;
            this.opuses = opuses;
        }

        /**
         * At most 3 cells for comics and 4 otherwise. For example, a list of 5 gives 3 or 4
         * cells, and a null list gives 0.
         */
        @Override
        public int getCount() {
            int count = opuses == null ? 0 : opuses.size();
            return count > (isComic ? 3 : 4) ? (isComic ? 3 : 4) : count;
        }

        @Override
        public Object getItem(int position) {
            return getOpus(position);
        }

        /**
         * Positions stay below the capped count, so only the leading entries of the list are read.
         */
        public OpusDetail getOpus(int position) {
            return opuses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // The cover size is set only when a cell is created. A reused cell keeps its size,
            // because one adapter's isComic flag never changes.
            ContestIntroduceOpusView opusView = (ContestIntroduceOpusView) convertView;
            if (opusView == null) {
                opusView = new ContestIntroduceOpusView(context);
                // Comic covers are 106x141dp, taller than wide; other covers are 165x94dp, wider
                // than tall.
                int width = isComic ? DensityUtils.dp2px(context, 106) : DensityUtils.dp2px(context, 165);
                int height = isComic ? DensityUtils.dp2px(context, 141) : DensityUtils.dp2px(context, 94);
                opusView.setImageSize(width, height);
            }
            final OpusDetail opus = getOpus(position);
            opusView.setOpusInfo(opus);
            // Each cell reports its own opus with the section's opus type, and it reads the outer
            // binder's listener when tapped.
            opusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (opusClickListener != null)
                            opusClickListener.onOpusClick(v, opusInfo.getOpusType(), opus);
                    }
            });
            return opusView;
        }
    }

    /**
     * Both callbacks receive the section's opus type, so one listener can handle both comic and
     * other sections.
     */
    public interface OpusClickListener {
        void onOpusClick(View v, int opusType, OpusDetail opus);
        void onMoreClick(View v, int opusType, String title, String zoneType);
    }
}
