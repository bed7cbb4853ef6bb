/*
 * Shows one page of the local-expression grid inside a LocalExpressionParentFragment, whose items,
 * rows, columns and pageCount it reads directly. bindContentView reads the page index from
 * "position", sets up the grid, and attaches an adapter that shows the slice of the parent's items
 * for that page. A tapped image is turned into text made from the item's name, with the image's
 * bitmap shrunk by 0.37 as an ImageSpan over the bracketed part. That text goes to the shared
 * click handler's listener.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.core.utils.DensityUtils;

/**
 * @Description: 表情页
 */
public class LocalExpressionChildFragment extends BaseLazyFragment {
    /**
     * The adapter's field initializer reads the parent, so the adapter must be created after this
     * is set, as it is in bindContentView.
     */
    private LocalExpressionParentFragment parentFragment;
    private int pageIndex;
    private GridView gridView;
    private ExpressionClickHandler clickHolder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.expression_child_fragment_layout;
    }

    @Override
    public void bindContentView(View view) {
        Bundle arguments = getArguments();
        pageIndex = arguments.getInt("position");

        // This page must be hosted as a child of LocalExpressionParentFragment, or this cast
        // fails.
        parentFragment = (LocalExpressionParentFragment) getParentFragment();

        gridView = (GridView) findView(R.id.expression_child_fragment_gridview);
        // The parent's rows value is used as the number of grid columns. The page size elsewhere
        // is columns × rows, so the product is the same either way.
        gridView.setNumColumns(parentFragment.rows);
        gridView.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 12));
        gridView.setVerticalSpacing(DensityUtils.dp2px(getContext(), 14));
        gridView.setPadding(
                DensityUtils.dp2px(getContext(), 12),
                DensityUtils.dp2px(getContext(), 12),
                DensityUtils.dp2px(getContext(), 12),
                0);
        gridView.setAdapter(new ExpressionGridAdapter());
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If no handler or listener is set, taps are silently ignored.
                if (clickHolder == null || clickHolder.expressionItemClickListener == null) {
                    return;
                }

                ImageView imageView = (ImageView) view;
                // The tag was set in getView to the item's name.
                String imageTag = imageView.getTag().toString();
                SpannableString imageSpan = new SpannableString(imageTag);
                // This cast expects the resource set in getView to decode to a BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) {
                    bitmap = EmojiUtils.scaleBitmap(bitmap, 0.37f);
                    ImageSpan span = new ImageSpan(getContext(), bitmap);
                    // The span runs from the first '[' to just past the first ']'; for "[smile]"
                    // it covers 0–7, the whole string. The name must contain '[' before ']' for
                    // this range to be valid.
                    imageSpan.setSpan(span, imageTag.indexOf('['),
                            imageTag.indexOf(']') + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    clickHolder.expressionItemClickListener.onSpannableSelected(imageSpan);
                }
            }
        });
    }

    public LocalExpressionChildFragment setClickHandler(ExpressionClickHandler clickHolder) {
        this.clickHolder = clickHolder;
        return this;
    }

    private class ExpressionGridAdapter extends BaseAdapter {
        /**
         * The index of this page's first item. For example, at 12 items per page, page 2 starts at
         * item 24.
         */
        private int pageOffset = pageIndex * parentFragment.columns * parentFragment.rows;

        /**
         * Every page holds columns × rows items, except the last page, which holds the remainder
         * when the item count does not divide evenly. For example, 30 items at 12 per page give 3
         * pages, and the last holds 30 % 12 = 6. This relies on the parent's pageCount matching
         * the item count.
         */
        @Override
        public int getCount() {
            int expressionCount;
            if (parentFragment.items.size() % (parentFragment.columns * parentFragment.rows) != 0) {
                if (pageIndex < parentFragment.pageCount - 1) {
                    expressionCount = parentFragment.columns * parentFragment.rows;
                } else {
                    expressionCount = parentFragment.items.size() % (parentFragment.columns * parentFragment.rows);
                }
            } else {
                expressionCount = parentFragment.columns * parentFragment.rows;
            }

            return expressionCount;
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is provided; the click listener reads the view's tag instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new ImageView is made only when there is no recycled view. Recycled views get
            // their tag and image reset below, so they never show stale content.
            if (convertView == null) {
                imageView = new ImageView(getContext());

                imageView.setMaxHeight(DensityUtils.dp2px(getContext(), 75));
                imageView.setMinimumHeight(DensityUtils.dp2px(getContext(), 75));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                convertView = imageView;
            } else {
                imageView = (ImageView) convertView;
            }

            // Both the tag and the image come from the same item at pageOffset + position in the
            // parent's list.
            imageView.setTag(parentFragment.items.get(pageOffset + position).name);
            imageView.setImageResource(parentFragment.items.get(pageOffset + position).resId);
            return convertView;
        }
    }
}
