/*
 * Shows a list of data items as pages of an internal ViewPager, with a row of dot images marking
 * the current page and an optional corner image. BannerPagerAdapter builds each page from a new
 * Holder made by the HolderCreator, bound to datas.get(position). Auto-turning is a Runnable
 * reposted on a main-thread Handler every autoTurningTime milliseconds while turning is true. A
 * touch down pauses it, a touch release resumes it, and detaching removes it. Setters return this
 * for chaining.
 */
package com.brinevik.component.uikit.widgets.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.convenientbanner.holder.Holder;
import com.brinevik.component.uikit.widgets.convenientbanner.holder.HolderCreator;
import com.brinevik.component.uikit.widgets.convenientbanner.listener.OnPageItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播banner: ViewPager显示各页, 下方圆点指示当前页, 可自动翻页(到最后一页后回到第一页).
 * 每页的视图由HolderCreator创建的Holder提供. 手指按下时暂停自动翻页, 抬起后继续.
 */
public class ConvenientBanner extends RelativeLayout {

    /**
     * 页码指示器的水平位置
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final ImageView adImageView;
    /**
     * Reads datas and holderCreator from this outer instance, so pages refresh when those fields
     * are replaced and notifyDataSetChanged is called.
     */
    private final BannerPagerAdapter adapter = new BannerPagerAdapter();
    /**
     * Bound to the main looper, so the turning task always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One dot per page, in page order; empty when there is one page or none.
     */
    private final List<ImageView> indicatorViews = new ArrayList<ImageView>();

    private HolderCreator holderCreator;
    /**
     * Never null after setPages, which replaces null with an empty list.
     */
    private List<?> datas = new ArrayList<Object>();
    /**
     * Two drawable ids, unselected then selected. Null until setPageIndicator is called, and while
     * null updateIndicator does nothing.
     */
    private int[] pageIndicatorIds;
    private OnPageItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private long autoTurningTime;
    private boolean turning;
    /**
     * Set by startTurning and never cleared, not even by stopTurning. So once turning has been
     * started, every touch release restarts it.
     */
    private boolean canTurn;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // The task stops reposting itself once turning is false or there are fewer than two
            // pages.
            if (turning && adapter.getCount() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
                // With 3 pages at item 2, next = (2 + 1) % 3 = 0. The wrap back to the first page
                // is not animated; every other step is.
                viewPager.setCurrentItem(next, next != 0);
                // Reposts itself to schedule the next step.
                handler.postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager fills the layout; the indicator and ad image are added after it, so they draw
        // on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(adapter);

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The default position is bottom center, 8 dp above the edge; setPageIndicatorAlign
        // changes the horizontal rule.
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);

        adImageView = new ImageView(context);
        adImageView.setId(R.id.ad_imgv);
        adImageView.setVisibility(GONE);
        LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(ALIGN_PARENT_BOTTOM);
        adParams.addRule(ALIGN_PARENT_RIGHT);
        addView(adImageView, adParams);

        // Updates the dots first, then forwards all three callbacks to the listener from
        // setOnPageChangeListener, if one is set.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(int value) {
        // Converts dp to pixels by density, truncating: 8 dp at density 2.75 gives 22.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置页面数据与每页的Holder
     */
    public ConvenientBanner setPages(HolderCreator holderCreator, List<?> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<Object>() : datas;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 数据变化后刷新页面和指示器
     */
    public void notifyDataSetChanged() {
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page.
        adapter.notifyDataSetChanged();
        // The dots are rebuilt only if setPageIndicator was called earlier, so their count follows
        // the new data size.
        if (pageIndicatorIds != null) {
            setPageIndicator(pageIndicatorIds);
        }
        // If the list shrank below the current page, jump back to the first page without
        // animation.
        if (viewPager.getCurrentItem() >= adapter.getCount()) {
            viewPager.setCurrentItem(0, false);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    /**
     * 指示器圆点图片: [0]未选中, [1]选中
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        this.pageIndicatorIds = pageIndicatorIds;
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        // The dot count comes from datas.size(), and the count > 1 test means one page or none
        // shows no dots. Called before setPages, it makes no dots; notifyDataSetChanged creates
        // them later.
        int count = datas.size();
        for (int i = 0; i < count && count > 1; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            // All dots start unselected; updateIndicator then marks the current one.
            dot.setImageResource(pageIndicatorIds[0]);
            indicatorViews.add(dot);
            indicatorLayout.addView(dot);
        }
        updateIndicator(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Each rule is either set or cleared with 0, so only the chosen alignment remains of the
        // constructor default and earlier calls.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /**
     * 右下角的广告标记图片(id为R.id.ad_imgv, 初始隐藏, 由使用者按页面显示/隐藏)
     */
    public ConvenientBanner setAdImage(int resId) {
        adImageView.setImageResource(resId);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnPageItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 翻页间隔(毫秒)
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            // Clears the pending task before posting again, so repeated calls never leave two
            // tasks queued.
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        // The first turn comes after one full interval, not at once.
        handler.postDelayed(turningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turningTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every touch before the children, so pausing and resuming happen
        // whether the pager or a page view consumes the event.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                // Resumes with the last interval.
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                // Pauses by clearing turning and the pending task, leaving canTurn set so the
                // release can resume.
                turning = false;
                handler.removeCallbacks(turningTask);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 分离时移除了翻页任务, 重新附着时按turning恢复
        if (turning) {
            // Goes through startTurning so that any queued task is removed before a new one is
            // posted.
            startTurning(autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task but leaves turning set, which onAttachedToWindow uses to
        // resume.
        handler.removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int position) {
        if (pageIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            // Dot i gets the selected image (index 1) only when it matches position. With 4 dots
            // at position 2, dots 0, 1 and 3 show the unselected image.
            indicatorViews.get(i).setImageResource(pageIndicatorIds[i == position ? 1 : 0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged
            // destroys and recreates all pages.
            return POSITION_NONE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each instantiation creates a new Holder and view; nothing is reused between pages.
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View view = holder.createView(getContext(), container);
            holder.updateView(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is captured when the page is created; since data changes
                        // recreate all pages, it stays matched to the data index.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
