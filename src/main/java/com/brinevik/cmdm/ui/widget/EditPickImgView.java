/*
 * A horizontal strip or grid of picked local image files with a trailing add tile, rendered by an
 * adapter over imgUrls. Styled attributes choose the layout mode, the maximum count, the column
 * count and the spacing. From these a square tile size is computed once at construction. The
 * adapter shows one extra add tile while fewer than maxCount images are held; tapping it passes
 * the remaining quota to the OnPickClickListener, and each image's delete button removes that
 * image. Deleting an image or calling clearImgs, setData or addImgs reports the new size to the
 * OnCountChangeListener.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.recyclerview.SpaceItemDecoration;
import com.brinevik.component.uikit.recyclerview.itemDecoration.BaseGridSpacingItemDecoration;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图片的View
 *
 */

public class EditPickImgView extends LinearLayout {
    /**
     * addImgs only mutates this list and notifies, so the adapter must hold this same instance;
     * setData and clearImgs keep that true by calling setDatas.
     */
    private List<String> imgUrls;

    /**
     * 0 gives a horizontal LinearLayoutManager and any other value a grid, while the adapter's
     * margin reset checks for exactly 1.
     */
    private int pickMode;
    private RecyclerView recyclerView;
    private int maxCount;
    private int columnCount;
    private int spacingDp;
    private ComRecyclerViewAdapter<String> adapter;
    private Context context;
    /** 图片大小 */
    private int itemSize;
    private static final String TAG = "EditPickImgView";
    private OnPickClickListener pickListener;
    private OnCountChangeListener countListener;

    public EditPickImgView(Context context) {
        this(context, null);
    }

    public EditPickImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPickImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttrs(context, attrs, defStyleAttr);
        initView();
        initAdapter();
    }

    private void readAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index within the EditPickImgView styleable: 0 is maxCount
        // (default 3), 1 is pickMode (0), 2 is columnCount (4) and 3 is spacingDp (8).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditPickImgView, defStyleAttr, 0);
        pickMode = array.getInt(1, 0);
        maxCount = array.getInteger(0, 3);
        columnCount = array.getInteger(2, 4);
        spacingDp = array.getInteger(3, 8);

        array.recycle();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_edit_pic_img, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (pickMode == 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(context, spacingDp)));
            // Tiles are sized so that columnCount tiles and columnCount + 1 gaps fill the screen
            // width. Example: 1080 px at density 3 with 4 columns and 8 dp spacing gives gaps of
            // 40 dp = 120 px and (1080 - 120) / 4 = 240 px, in the horizontal mode as well.
            itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, spacingDp * (columnCount + 1))) / columnCount;
        } else {
            recyclerView.addItemDecoration(new BaseGridSpacingItemDecoration(columnCount, DensityUtils.dp2px(context, spacingDp), BaseGridSpacingItemDecoration.SpacingMode.LEFT_RIGHT_BOTTON));
            GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, spacingDp * (columnCount + 1))) / columnCount;
        }
        // Logs the computed tile size at error level.
        PrintLog.e(TAG, "mWidth=" + itemSize);

    }

    private void initAdapter() {
        imgUrls = new ArrayList<>();
        adapter = new ComRecyclerViewAdapter<String>(context, imgUrls, R.layout.item_edit_pick_img_view) {

            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                // In grid mode the item root's margins are zeroed, leaving all spacing to the grid
                // decoration.
                if (pickMode == 1) {
                    GridLayoutManager.LayoutParams contentParams = (GridLayoutManager.LayoutParams) ((RelativeLayout) holder.getView(R.id.content_relalayout)).getLayoutParams();
                    contentParams.setMargins(0, 0, 0, 0);
                }

                View imgLayout = holder.getView(R.id.img_layout);
                ImageView addBtn = (ImageView) holder.getView(R.id.add);

                // The add tile sits at the position just past the last image and exists only below
                // maxCount; a null list shows the add tile alone.
                if (datas == null || (position == datas.size() && datas.size() < maxCount)) {
                    imgLayout.setVisibility(INVISIBLE);
                    ViewGroup.LayoutParams lp = addBtn.getLayoutParams();
                    lp.width = itemSize;
                    lp.height = itemSize;

                    addBtn.setVisibility(VISIBLE);
                    addBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The quota is checked again at tap time, and the listener gets
                            // maxCount minus the current size, e.g. 3 - 1 = 2.
                            if (datas.size() < maxCount) {
                                if (pickListener != null)
                                    pickListener.onPickClick(maxCount - imgUrls.size());
                            }
                        }
                    });
                } else {
                    ViewGroup.LayoutParams lp = imgLayout.getLayoutParams();
                    imgLayout.setVisibility(VISIBLE);
                    addBtn.setVisibility(GONE);
                    lp.width = itemSize;
                    lp.height = itemSize;

                    // Images are decoded at half the tile size with the memory cache off.
                    ImageLoader.with(holder.getView(R.id.image_url))
                            .resize(itemSize / 2, itemSize / 2)
                            .load(new File(item))
                            .useMemoryCache(false)
                            .into();

                    holder.getView(R.id.btn_del).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time with getAdapterPosition, so earlier
                            // deletions that shifted items still remove the tapped image.
                            if (getItemCount() > 0)
                                removeImgAt(holder.getAdapterPosition());
                        }
                    });
                }
            }

            @Override
            public void onBind(RecyclerViewHolder holder, int position) {
                // Positions past the list, which is the add tile, are bound with a null item.
                convert(holder, datas == null || position >= datas.size() ? null : datas.get(position), position);
            }

            @Override
            public int getItemCount() {
                // With maxCount 3: no images give 1 item, 2 images give 3 items (two images plus
                // the add tile), and 3 images give 3 items with no add tile.
                return datas == null ? 1 : datas.size() >= maxCount ? datas.size() : datas.size() + 1;
            }
        };

        recyclerView.setAdapter(adapter);
    }

    private void removeImgAt(int index) {
        try {
            imgUrls.remove(index);
            adapter.notifyItemRemoved(index);
            // When the size drops from maxCount to maxCount - 1, the add tile comes back, so an
            // insertion at the new end is announced too. Example: max 3, removing one of 3 leaves
            // 2 and inserts at position 2.
            if (imgUrls.size() == maxCount - 1)
                adapter.notifyItemInserted(imgUrls.size());
            notifyCount();
        } catch (Exception e) {
        }
    }

    /**
     * A null list is reported as 0.
     */
    private void notifyCount() {
        if (countListener != null) {
            if (imgUrls == null) {
                countListener.onCountChanged(0);
            } else {
                countListener.onCountChanged(imgUrls.size());
            }
        }

    }

    /* 清空所有图片 */
    public void clearImgs() {
        // A new list rather than clear(), so a list earlier passed to setData or returned by
        // getImgUrlList is not emptied.
        imgUrls = new ArrayList<>();
        adapter.setDatas(imgUrls);
        adapter.notifyDataSetChanged();
        notifyCount();
    }

    public void setData(List<String> datas) {
        // Keeps the caller's own list, so later additions and deletions here change that list.
        imgUrls = datas;
        adapter.setDatas(imgUrls);
        adapter.notifyDataSetChanged();
        notifyCount();
    }

    /**
     * 添加
     *
     * @param mlist
     */
    public void addImgs(List<String> mlist) {
        // No check against maxCount here. Once the size reaches or passes maxCount, the add tile
        // is simply not shown.
        imgUrls.addAll(mlist);
        adapter.notifyDataSetChanged();
        notifyCount();
    }

    /*获取图片List*/
    public List<String> getImgUrlList(){
        return  imgUrls;
    }

    public EditPickImgView setOnPickClickListener(OnPickClickListener listener) {
        this.pickListener = listener;
        return this;
    }

    public EditPickImgView setOnCountChangeListener(OnCountChangeListener listener) {
        this.countListener = listener;
        return this;
    }

    /**
     * Receives the number of images that may still be added.
     */
    public interface OnPickClickListener {
        void onPickClick(int maxCount);
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

}
