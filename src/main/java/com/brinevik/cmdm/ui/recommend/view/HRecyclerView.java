/*
 * A horizontal strip of work covers, built on a RecyclerView inside a LinearLayout. The
 * constructor reads a layout-type attribute to fix each cover's pixel size, then inflates the
 * strip and attaches a horizontal layout manager, 6 dp spacing and an adapter over the shared data
 * list. setData replaces that list's contents and scrolls back to the start. A tap opens the
 * matching detail screen and then reports the 1-based position to the optional listener, while
 * every touch is also fed to a gesture detector built around the RecyclerView.
 */
package com.brinevik.cmdm.ui.recommend.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.NestedScrollGestureListener;
import com.brinevik.component.uikit.recyclerview.SpaceItemDecoration;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HRecyclerView extends LinearLayout {
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private int layoutType;
    private int scrollOffset = 0;
    /**
     * This is the list handed to the adapter, so setData changes its contents in place instead of
     * replacing it.
     */
    private List<ContentInfo> data;

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;
    private ComRecyclerViewAdapter<ContentInfo> adapter;
    private RecyclerViewItemClickListener itemClickListener;

    public HRecyclerView(Context context) {
        this(context, null);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs, defStyleAttr);
        initView();
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24)) / 3;
        data = new ArrayList<>();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HRecyclerView, defStyleAttr, 0);
        // Reads the first attribute of the HRecyclerView styleable, which defaults to 2 when
        // unset.
        layoutType = typedArray.getInt(0, 2);
        typedArray.recycle();
        // Type 2 gives portrait covers of 105 by 140 dp; any other value gives landscape covers of
        // 155 by 87 dp. Both are converted to pixels for the current screen density.
        if (layoutType == 2) {
            itemWidth = DensityUtils.dp2px(context, 105);// 105 * 140
            itemHeight = DensityUtils.dp2px(context, 140);
        } else {
            itemWidth = DensityUtils.dp2px(context, 155); // 155 * 87
            itemHeight = DensityUtils.dp2px(context, 87);
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_remd_hrecyclerview, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets the RecyclerView size itself from its children when its layout gives
        // it wrap_content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(context, 6)));
        recyclerView.setAdapter(adapter = new ComRecyclerViewAdapter<ContentInfo>(context,
                data, R.layout.item_remd_hrecyclerview) {
            @Override
            public void convert(RecyclerViewHolder holder, ContentInfo contentInfo, int position) {
                // The sizes are set on every bind because rows are recycled and must match the
                // size chosen from the layout type.
                holder.getView(R.id.item_relalayout).getLayoutParams().width = itemWidth;
                holder.getView(R.id.worksMarkView).getLayoutParams().width = itemWidth;
                holder.getView(R.id.worksMarkView).getLayoutParams().height = itemHeight;
                ((WorksMarkView) holder.getView(R.id.worksMarkView)).setCovers((contentInfo.getOpusUrl()), contentInfo.getCoverList());
                holder.setText(R.id.opusName_txt, contentInfo.getOpusName());

            }
        });
        adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, Object item, int position) {
                onItemLongClick(view, (ContentInfo)item, position);
            }

            // Comics, type 2, get the two opus ids; every other type opens cartoon details and
            // also receives the opus URL.
            public void openDetail(View view, ContentInfo info, int position) {
                if (info.getOpusType() == 2) {//漫画
                    Intent cardInfoDetail = new Intent(context, ComicsDetailActivity.class);
                    cardInfoDetail.putExtra("opusId", info.getOpusId());
                    cardInfoDetail.putExtra("hwOpusId", info.getHwOpusId());
                    context.startActivity(cardInfoDetail);
                } else {//动画
                    Intent cardInfoDetail = new Intent(context, CartoonDetailActivity.class);
                    cardInfoDetail.putExtra("opusId", info.getOpusId());
                    cardInfoDetail.putExtra("hwOpusId",info.getHwOpusId());
                    cardInfoDetail.putExtra("opusUrl", info.getOpusUrl());
                    context.startActivity(cardInfoDetail);
                }
                // The listener is told after the detail screen starts, with position plus 1, so
                // the first card reports 1.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position + 1);
                }
            }

            @Override
            public void onItemClick(View view, Object item, int position) {
                openDetail(view, (ContentInfo) item, position);
            }

            public void onItemLongClick(View view, ContentInfo item, int position) {

            }

        });
        //处理滑动事件
        gestureDetector = new GestureDetectorCompat(context,
                new NestedScrollGestureListener(recyclerView));
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The event goes to the detector, but the default false result means this listener
                // never takes the touch, so the RecyclerView still scrolls and handles clicks
                // itself.
                gestureDetector.onTouchEvent(e);
                return super.onInterceptTouchEvent(rv, e);
            }

        });
    }

    /**
     * Copies the caller's items into the existing list, so later changes to the caller's list show
     * only after setData runs again.
     */
    public void setData(List<ContentInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
        // Returns to the first card so new data is not shown at the old scroll offset.
        recyclerView.scrollToPosition(0);
    }

    public void setOnRecyclerViewItemClickLitener(RecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the 1-based position of the tapped card.
     */
    public interface RecyclerViewItemClickListener {

        void onItemClick(int idx);
    }
}
