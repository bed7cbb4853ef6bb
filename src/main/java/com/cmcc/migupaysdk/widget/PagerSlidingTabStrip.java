/*
 * Shows one tab per ViewPager page in a horizontally scrolling strip that follows the pager.
 * setViewPager builds the tabs and installs a private listener. The listener's callbacks update
 * currentPosition, positionOffset and selectedPosition, scroll the strip and restyle or redraw.
 * onDraw paints an underline, an indicator that slides toward the next tab, and dividers between
 * tabs. Sizes start as dp/sp defaults, are converted to pixels, and can then be overridden by XML
 * attributes or the public setters.
 */
package com.cmcc.migupaysdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView{
  /**
   * When the adapter implements this, each tab is an image button built from the returned drawable
   * id instead of a text tab built from the page title.
   */
  public interface IconProvider{
	int getIconResId(int position);
  }
  
  /**
   * Optional outside listener. Each pager callback is forwarded to it after the strip has updated
   * itself, because setViewPager replaces any listener already set on the pager.
   */
  public ViewPager.OnPageChangeListener pageChangeListener;
  private int scrollPosition;
  private LinearLayout tabsContainer;
  private ViewPager pager;
  private int tabCount;

  /**
   * The tab the indicator starts from while scrolling. It is separate from selectedPosition, which
   * changes only when a page is selected and decides which tab gets selectedTextColor.
   */
  private int currentPosition;
  private int selectedPosition;
  /**
   * Fraction in [0, 1) of the way from currentPosition's tab to the next tab, taken from the
   * pager's scroll callback.
   */
  private float positionOffset;
  private int indicatorColor;
  private int underlineColor;
  private int dividerColor;
  private boolean shouldExpand;
  private boolean textAllCaps;

  private int scrollOffset;
  private int indicatorHeight;
  private int underlineHeight;
  private int dividerPadding;
  private int tabPaddingLeftRight;
  private int tabBackgroundResId;
  private int strokeWidth;
  private int textColor;
  private int selectedTextColor;
  private int textSize;
  private int typefaceStyle;

  private Paint rectPaint;
  private Paint dividerPaint;

  private Typeface typeface;

  private LinearLayout.LayoutParams defaultTabLayoutParams;
  private LinearLayout.LayoutParams expandedTabLayoutParams;

  private final PageChangeListener pageListener;
  private Locale currentLocale;

  public PagerSlidingTabStrip(Context context, AttributeSet attrs){
	this(context, attrs, 0);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle){
	super(context, attrs, defStyle);
	pageListener = new PageChangeListener();
	currentPosition = 0;
	selectedPosition = 0;
	positionOffset = 0.0F;
	// The sizes below are in dp (text size in sp) and become pixels further down. A 0 color is
	// fully transparent, so the underline and dividers stay invisible unless a color is set.
	indicatorColor = 0xFF666666;
	underlineColor = 0;
	dividerColor = 0;
	shouldExpand = false;
	textAllCaps = true;
	scrollOffset = 52;
	indicatorHeight = 8;
	underlineHeight = 2;
	dividerPadding = 12;
	tabPaddingLeftRight = 24;
	strokeWidth = 1;
	textSize = 15;
	textColor = 0xFF666666;
	selectedTextColor = 0xFF666666;
	typeface = null;
	typefaceStyle = Typeface.NORMAL;
	scrollPosition = 0;

	// Fill-viewport stretches the tab row to at least the strip's width, which expanded tabs need.
	// setWillNotDraw(false) lets onDraw run, since view groups skip it by default.
	setFillViewport(true);
	setWillNotDraw(false);

	tabsContainer = new LinearLayout(context);
	tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
	tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	addView(tabsContainer);

	// Converts the dp defaults to pixels for this screen. For example, a scrollOffset of 52 dp at
	// density 3 becomes 156 px.
	DisplayMetrics dm = getResources().getDisplayMetrics();
	scrollOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
	indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
	underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
	dividerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
	tabPaddingLeftRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);

	strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
	textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
	// TEXT_ATTRS is read by index: 0 is textSize and 1 is textColor, matching the array order in
	// the static initializer.
	TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
	textSize = a.getDimensionPixelSize(0, textSize);
	textColor = a.getColor(1, textColor);
	a.recycle();
        tabBackgroundResId = ResourceUtil.getDrawableId(getContext(), "pager_sliding_background_tab");
	// Each custom attribute falls back to the value computed above, so any attribute left unset
	// keeps its pixel default.
	a = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(getContext(), "PagerSlidingTabStrip"));
	indicatorColor = a.getColor(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsIndicatorColor"), indicatorColor);
	underlineColor = a.getColor(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsUnderlineColor"), underlineColor);
	dividerColor = a.getColor(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsDividerColor"), dividerColor);
	indicatorHeight = a.getDimensionPixelSize(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsIndicatorHeight"), indicatorHeight);
	underlineHeight = a.getDimensionPixelSize(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsUnderlineHeight"), underlineHeight);
	dividerPadding = a.getDimensionPixelSize(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsDividerPadding"), dividerPadding);
	tabPaddingLeftRight = a.getDimensionPixelSize(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsTabPaddingLeftRight"), tabPaddingLeftRight);
	tabBackgroundResId = a.getResourceId(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsTabBackground"), tabBackgroundResId);
	shouldExpand = a.getBoolean(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsShouldExpand"), shouldExpand);
	scrollOffset = a.getDimensionPixelSize(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsScrollOffset"), scrollOffset);
	textAllCaps = a.getBoolean(ResourceUtil.getStyleable(getContext(), "PagerSlidingTabStrip_pstsTextAllCaps"), textAllCaps);
	a.recycle();

	rectPaint = new Paint();
	rectPaint.setAntiAlias(true);
	rectPaint.setStyle(Paint.Style.FILL);

	dividerPaint = new Paint();
	dividerPaint.setAntiAlias(true);
	dividerPaint.setStrokeWidth(strokeWidth);

	// Every tab shares these two params objects. Wrap-content tabs take their content's width,
	// while width 0 with weight 1 splits the row equally.
	defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
	if(currentLocale == null){
		currentLocale = getResources().getConfiguration().locale;
	}
  }

  /**
   * The pager must already have an adapter, or this throws. Tabs are built at once from the
   * adapter's current count.
   */
  public final void setViewPager(ViewPager pager){
	this.pager = pager;
	if(pager.getAdapter() == null)
		throw new IllegalStateException("ViewPager does not have adapter instance.");
	pager.setOnPageChangeListener(pageListener);
	notifyDataSetChanged();
  }

  /**
   * Rebuilds every tab and then styles them. The first scroll waits for the next layout pass,
   * because a child's left edge is only known after layout. Adapters without icons must return a
   * non-null title for every page.
   */
  private void notifyDataSetChanged(){
	tabsContainer.removeAllViews();
	tabCount = pager.getAdapter().getCount();
	for(int i = 0; i < tabCount; i++){
	    View tabView;
	    if(pager.getAdapter() instanceof IconProvider){
		int drawableId = ((IconProvider)pager.getAdapter()).getIconResId(i);
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageResource(drawableId);
		tabView = imageButton;
	    }else{
		String title = pager.getAdapter().getPageTitle(i).toString();
		TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		tabView = textView;
	    }
	    addTab(i, tabView);
	}
	updateTabStyles();
	getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
		@Override
		public void onGlobalLayout(){
		    // Removes itself on the first call, so the scroll to the pager's current item happens
		    // once per rebuild.
		    getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    currentPosition = pager.getCurrentItem();
		    scrollToChild(currentPosition, 0);
		}
	});
  }

  // Scrolls so that the given tab (plus offset pixels) sits scrollOffset from the left edge.
  private void scrollToChild(int position, int offset){
	if(tabCount == 0)
		return;
	int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
	// A first tab at rest is not shifted, so it stays flush left. For example, tab 2 with left
	// 300, offset 0 and scrollOffset 156 gives scroll x 144, while tab 0 gives 0.
	if(position > 0 || offset > 0)
		newScrollX -= scrollOffset;
	// The last position passed to scrollTo is remembered so that repeated calls for the same spot
	// do nothing.
	if(newScrollX != scrollPosition){
		scrollPosition = newScrollX;
		scrollTo(newScrollX, 0);
	}
  }

  private class PageChangeListener implements ViewPager.OnPageChangeListener{

	  @Override
	  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		currentPosition = position;
		PagerSlidingTabStrip.this.positionOffset = positionOffset;
		// Turns the page fraction into pixels of the current tab's width so the strip scrolls
		// smoothly. For example, width 200 at offset 0.25 scrolls 50 px past that tab's left edge.
		scrollToChild(position, (int)(tabsContainer.getChildAt(position).getWidth() * positionOffset));
		invalidate();
		if(pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	  }

	  @Override
	  public void onPageScrollStateChanged(int state){
		// When scrolling stops, the strip snaps to the settled page with no partial offset.
		if(state == ViewPager.SCROLL_STATE_IDLE){
		    scrollToChild(pager.getCurrentItem(), 0);
		}
		if(pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	  }

	  @Override
	  public void onPageSelected(int position){
		selectedPosition = position;
		updateTabStyles();
		if(pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	  }

	  private PageChangeListener(){
	  }
  }

  /**
   * The click handler captures position, so tapping a tab selects its page. Each tab is inserted
   * at its index with horizontal padding only.
   */
  private void addTab(final int position, View tabView){
	tabView.setFocusable(true);
	tabView.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v){
		    pager.setCurrentItem(position);
		}
	});
	tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
	tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
  }

  /**
   * Image tabs get only the background; text tabs also get size, typeface and colors.
   */
  private void updateTabStyles(){
	for(int i = 0; i < tabCount; i++){
	    View v = tabsContainer.getChildAt(i);
	    v.setBackgroundResource(tabBackgroundResId);
	    if(v instanceof TextView){
		TextView tab = (TextView)v;
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, because textSize already holds pixels.
		tab.setTextSize(0, textSize);
		tab.setTypeface(typeface, typefaceStyle);
		tab.setTextColor(textColor);
		// Below API 14 the text itself is upper-cased with the locale saved at construction, so
		// the original casing is lost.
		if(textAllCaps){
		    if(Build.VERSION.SDK_INT >= 14)
			tab.setAllCaps(true);
		    else
			tab.setText(tab.getText().toString().toUpperCase(currentLocale));
		}
		// Set after the general text color so the selected tab's color wins.
		if(i == selectedPosition)
		    tab.setTextColor(selectedTextColor);
	    }
	}
  }

  @Override
  protected void onDraw(Canvas canvas){
	super.onDraw(canvas);
	// Nothing is drawn in the layout editor or when there are no tabs, since there is then no
	// current child to measure.
	if(isInEditMode() || tabCount == 0)
		return;
	int height = getHeight();
	rectPaint.setColor(underlineColor);
	canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	rectPaint.setColor(indicatorColor);
	View currentTab = tabsContainer.getChildAt(currentPosition);
	float lineLeft = currentTab.getLeft();
	float lineRight = currentTab.getRight();
	// While the pager is between pages, both edges of the indicator move linearly toward the next
	// tab.
	if(positionOffset > 0.0F && currentPosition < tabCount - 1){
		View nextTab = tabsContainer.getChildAt(currentPosition + 1);
		float nextTabLeft = nextTab.getLeft();
		float nextTabRight = nextTab.getRight();
		lineLeft = positionOffset * nextTabLeft + (1.0F - positionOffset) * lineLeft;
		lineRight = positionOffset * nextTabRight + (1.0F - positionOffset) * lineRight;
	}
	// Insets the bar by a quarter of its width on each side, so it covers the middle half. For
	// example, a current tab at 0..200 and a next tab at 200..400 at offset 0.5 give 100..300,
	// drawn as 150..250.
	canvas.drawRect((lineLeft + (lineRight - lineLeft) / 4.0F), height - indicatorHeight, (lineRight - (lineRight - lineLeft) / 4.0F), height, rectPaint);
	dividerPaint.setColor(dividerColor);
	// Draws one divider at the right edge of each tab except the last, inset by dividerPadding
	// from the top and bottom.
	for(int i = 0; i < tabCount - 1; i++){
		View tab = tabsContainer.getChildAt(i);
		canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
	}
  }

  /**
   * The color and height setters only affect drawing, so invalidate is enough. The text setters
   * below restyle the tabs instead.
   */
  public final void setIndicatorColor(int indicatorColor){
	this.indicatorColor = indicatorColor;
	invalidate();
  }

  public final void setIndicatorColorResource(int resId){
	indicatorColor = getResources().getColor(resId);
	invalidate();
  }

  public final void setIndicatorHeight(int indicatorLineHeightPx){
	indicatorHeight = indicatorLineHeightPx;
	invalidate();
  }

  public final void clearDividerColor(){
	dividerColor = 0;
	invalidate();
  }

  public final void setUnderlineHeight(int underlineHeightPx){
	underlineHeight = underlineHeightPx;
	invalidate();
  }

  /**
   * Rebuilds all tabs so they pick up the weighted layout params, which requires setViewPager to
   * have been called.
   */
  public final void enableExpandTabs(){
	shouldExpand = true;
	notifyDataSetChanged();
  }

  public final void setTextSize(int textSizePx){
	textSize = textSizePx;
	updateTabStyles();
  }

  public final void setTextColor(int textColor){
	this.textColor = textColor;
	updateTabStyles();
  }
  
  public final void setSelectedTextColor(int selectedTextColor){
	this.selectedTextColor = selectedTextColor;
	updateTabStyles();
  }

  public final void clearTabBackgroundResource(){
	tabBackgroundResId = 0;
	updateTabStyles();
  }

  @Override
  public void onRestoreInstanceState(Parcelable state){
	SavedState savedState = (SavedState)state;
	super.onRestoreInstanceState(savedState.getSuperState());
	currentPosition = savedState.position;
	requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState(){
	Parcelable superState = super.onSaveInstanceState();
	SavedState savedState = new SavedState(superState);
	savedState.position = currentPosition;
	return savedState;
  }

  static{
	TEXT_ATTRS = (new int[]{
		android.R.attr.textSize, android.R.attr.textColor
	    });
  }

/**
 * Filled by the static initializer above. The order matters because the constructor reads the
 * entries by index.
 */
private static final int TEXT_ATTRS[];

  static final class SavedState extends android.view.View.BaseSavedState{
	  public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>(){
		  @Override
		  public SavedState createFromParcel(Parcel in){
			  // The byte argument only selects the package-visible constructor, which delegates to
			  // the private one.
			  return new SavedState(in, (byte)0);
		  }
		  
		  @Override
		  public SavedState[] newArray(int size){
			  return new SavedState[size];
		  }
	  };
	  
	  int position;

	  @Override
	  public final void writeToParcel(Parcel dest, int flags){
		// The position is written after the superclass fields, matching the read order in the
		// Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(position);
	  }

	  SavedState(Parcel in, byte b){
		this(in);
	  }

	  public SavedState(Parcelable superState){
		super(superState);
	  }

	  private SavedState(Parcel in){
		super(in);
		position = in.readInt();
	  }
  }
}
