/*
 * A ListView whose layout XML can declare header and footer views as direct children. Children
 * inflated from XML get this class's LayoutParams, which read a view type and a selectable flag
 * from layout attributes. After inflation, onFinishInflate passes type 1 children to addHeaderView
 * and type 2 children to addFooterView, then removes every direct child, leaving rows to the
 * adapter. AdapterView's own addView and removeView methods throw UnsupportedOperationException,
 * so these overrides go through addViewInLayout and removeViewInLayout and request layout and
 * redraw themselves.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brinevik.android.R;

/**
 * 头尾视图ListView，可以在xml中给子view指定headerView和footerView属性。
 *
 */
public class HeaderFooterListView extends ListView {
  public HeaderFooterListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  public HeaderFooterListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // Delegates to createDefaultLayoutParams, which subclasses may override.
    return createDefaultLayoutParams();
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return convertLayoutParams(p);
  }

  @Override
  protected void onFinishInflate() {
    int childCount = getChildCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        View childAt = getChildAt(i);
        // The cast relies on generateLayoutParams(AttributeSet) having given each XML child this
        // class's LayoutParams.
        LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
        if (layoutParams.viewType == 1) {
          addHeaderView(childAt, null, layoutParams.isSelectable);
        } else if (layoutParams.viewType == 2) {
          addFooterView(childAt, null, layoutParams.isSelectable);
        }
      }
      // Registered headers and footers are held by ListView and shown as rows, so they must not
      // stay as direct children; children of any other type are dropped here.
      removeAllViews();
    }
  }

  @Override
  public void addView(View child) {
    addView(child, -1);
  }

  @Override
  public void addView(View child, int index) {
    LayoutParams params = (LayoutParams) child.getLayoutParams();
    // A child without params gets the default from createDefaultLayoutParams, and a null default
    // throws.
    if (params == null) {
      params = createDefaultLayoutParams();
      if (params == null) {
        throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
      }
    }
    addViewInternal(child, index, params);
  }

  @Override
  public void addView(View child, int width, int height) {
    final LayoutParams params = createDefaultLayoutParams();
    params.width = width;
    params.height = height;
    addViewInternal(child, -1, params);
  }

  public void addViewInternal(View child, int index, LayoutParams params) {
    requestLayout();
    invalidate();
    // Adds the child without going through AdapterView's addView, which throws.
    addViewInLayout(child, index, params, false);
  }

  @Override
  public void removeView(View view) {
    removeViewInLayout(view);
    requestLayout();
    invalidate();
  }

  @Override
  public void removeViewAt(int index) {
    // Looks the child up by index and removes it through removeView.
    removeView(getChildAt(index));
  }

  @Override
  public void removeAllViews() {
    removeAllViewsInLayout();
    requestLayout();
    invalidate();
  }

  protected LayoutParams createDefaultLayoutParams() {
    return null;
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
    return null;
  }

  public static class LayoutParams extends AbsListView.LayoutParams {
    /**
     * 0, the default when the attribute is absent, marks the child as neither header nor footer.
     */
    int viewType;// 1:header 2:footer
    boolean isSelectable;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderFooterListView_Layout, 0, 0);
      viewType = a.getInt(0, 0);
      // Headers and footers are selectable unless the attribute says otherwise.
      isSelectable = a.getBoolean(1, true);
      a.recycle();
    }
  }
}
