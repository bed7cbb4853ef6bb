/*
 * Places children left to right and starts a new row when a child would pass the padded width. A
 * child also starts a row when its tag is "SubClass" or contains "Class_0". The tag sets how far
 * the new row drops, and every child must carry a String tag. onMeasure and onLayout run the same
 * tag logic so the measured height matches where children land. Between children they share
 * rowHeight, subClassHeight and offset. Children are spaced 8 px apart, and a row's height is the
 * child's height plus 15.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局
 * 
 */
public class AutoWrapLayout extends ViewGroup {

  public AutoWrapLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoWrapLayout(Context context) {
    super(context);
  }

  /**
   * rowHeight comes from the last class child, subClassHeight from the last SubClass child, and
   * offset is the drop for the next row. These fields live across passes.
   */
  private int rowHeight=0;
  private int offset=0;
  private int subClassHeight=0;
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width must be bounded because children are limited to it with AT_MOST.
    assert(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);
    int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
    final int count = getChildCount();
    int yPadding = getPaddingTop();
    int widthSz;
    int xPadding=getPaddingLeft();
    int lastRowHeight = 0;
    int childHeightMeasureSpec;
    // With AT_MOST, children get the padded height as their limit. In any other mode their height
    // is unlimited.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
          height, MeasureSpec.AT_MOST);
    } else {
      childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
          0, MeasureSpec.UNSPECIFIED);
    }
    // Only offset is reset per pass. A SubClass met before any class child uses the rowHeight left
    // from the previous pass.
    offset=0;
    for (int i = 0; i < count; i++) {
      final View view = getChildAt(i);
      if (view.getVisibility() != GONE) {
        view.measure(MeasureSpec.makeMeasureSpec(
            width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
        int childw = view.getMeasuredWidth();
        String tag=(String) view.getTag();//根据tag换行，不用的tag用不同空白填充
        // For example, a Class_0_0 child 30 high sets rowHeight 45 and drops 0. A following
        // SubClass child 20 high sets subClassHeight 35 and drops 45. A later "Class_0_1" drops
        // 35.
        if(tag.equals("SubClass")){
          	//rowHeight位置放的是大类
        	  subClassHeight=view.getMeasuredHeight()+15;
        	  offset=rowHeight;
          }else if(tag.equals("Class_0_0")){
        	  //第一个大类 在subClassHeight位置放置子类
        	  rowHeight=view.getMeasuredHeight()+15;
        	  offset=0;
          }else if(tag.contains("Class_0")&&!tag.equals("Class_0_0")){
        	  rowHeight=view.getMeasuredHeight()+15;
        	  offset=subClassHeight;
          }else{
        	  rowHeight=view.getMeasuredHeight()+15;
        	  offset=rowHeight;
          }
        // contains("Class_0") also matches "Class_0_0", so every class child starts a row. For
        // Class_0_0 the drop is 0, which keeps it on the current line.
        if (xPadding+childw > width ||view.getTag().equals("SubClass")||tag.contains("Class_0")) { // 换行
          xPadding = getPaddingLeft();
          yPadding += offset; // 上下增加的高度padding
          lastRowHeight = 0;
        }
        // The tallest child in the last row, plus 15, is added below the last row's top to give
        // the content height.
        lastRowHeight = Math.max(lastRowHeight, view.getMeasuredHeight() + 15);
        xPadding = xPadding+childw+8;
      }
    }
    // The measured width is always the spec size minus the horizontal padding, whatever the child
    // widths.
    widthSz=width;
    int heightSz;
    // E.g. top 100, last row height 40, AT_MOST 120 gives 120, and the two added 5s make 130.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      heightSz = yPadding + lastRowHeight;
    }
    else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      if ((yPadding + lastRowHeight)<height) {
        heightSz = yPadding + lastRowHeight;
      }else {
        heightSz = height;
      }
    }
    else{
      heightSz = height;
    }
    heightSz += 5;
    setMeasuredDimension(widthSz, heightSz+5);
  }
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int xPadding=getPaddingLeft();
    int yPadding=getPaddingTop();
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        int childw = child.getMeasuredWidth();
        int childh = child.getMeasuredHeight();
        String tag=(String) child.getTag();//根据tag换行，不用的tag用不同空白填充
        // Must match the branches in onMeasure, or children are placed at heights the measure pass
        // did not reserve.
        if(tag.equals("SubClass")){
        	//rowHeight位置放的是大类
      	  subClassHeight=child.getMeasuredHeight()+15;
      	  offset=rowHeight;
        }else if(tag.equals("Class_0_0")){
      	  //第一个大类 在subClassHeight位置放置子类
      	  rowHeight=child.getMeasuredHeight()+15;
      	  offset=0;
        }else if(tag.contains("Class_0")&&!tag.equals("Class_0_0")){
      	  rowHeight=child.getMeasuredHeight()+15;
      	  offset=subClassHeight;
        }else{
      	  rowHeight=child.getMeasuredHeight()+15;
      	  offset=rowHeight;
        }
        if (xPadding + childw > width || child.getTag().equals("SubClass")||tag.contains("Class_0")) { // 换行
          xPadding = getPaddingLeft();
          yPadding += offset; // 上下增加的高度padding
        }
        // Each child is laid out at exactly its measured size at the current cursor.
        child.layout(xPadding, yPadding, xPadding + childw, yPadding + childh);
        xPadding = xPadding + childw + 8; // 左右增加的宽度padding
      }
    }
  }
}
