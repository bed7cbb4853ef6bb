/*
 * A FrameLayout that wraps one scrolling content view and turns an over-pull at its top or bottom
 * into a refresh or load-more request. onInterceptTouchEvent decides on the first move past touch
 * slop whether to take the gesture. onTouchEvent then moves the content with setTranslationY at
 * half the finger distance, and a release past 64 dp starts the request and shows a spinner.
 * isRefreshing and isLoadMoreing block new gestures, and each other, until the matching finish
 * method runs. The spinners and the no-more-data text are extra children that getContentView skips
 * when it looks for the content.
 */
package com.brinevik.component.uikit.widgets.materialRefreshLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;

import java.util.WeakHashMap;

/**
 * 下拉刷新/上拉加载更多的容器, 包裹一个可滚动的子View(ListView, RecyclerView, ScrollView...).
 * 子View滚到顶部后继续下拉触发onRefresh, 滚到底部后继续上拉(且setLoadMore(true)或布局中isLoadMore="true")触发onRefreshLoadMore;
 * 调用者在数据返回后调用finishRefresh/finishRefreshLoadMore结束.
 * setNoMoreDataView在列表底部显示"没有更多数据", removeNoMoreDataView去掉它.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /** 拉动距离超过该值(dp)松手后触发 */
    private static final int TRIGGER_DISTANCE_DP = 64;
    /** 拉动阻尼 */
    private static final float DRAG_RATE = 0.5f;

    private MaterialRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private boolean isRefreshing;
    private boolean isLoadMoreing;

    /**
     * Null until ensureIndicators runs; it stands for all three indicator views.
     */
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private TextView noMoreFooter;
    /**
     * Weak keys, so a list recorded here is not kept alive by this map. The map records which
     * ListView already has a footer, so setNoMoreDataView adds at most one per list.
     */
    private final WeakHashMap<ListView, TextView> listFooters = new WeakHashMap<ListView, TextView>();

    private final int touchSlop;
    /**
     * 64 dp in pixels. At density 3 that is 192 px, so the finger must travel 384 px, since
     * DRAG_RATE halves the distance.
     */
    private final float triggerDistance;
    /**
     * The y of the last ACTION_DOWN seen in onInterceptTouchEvent; drag distance is measured from
     * here, including the slop already covered.
     */
    private float downY;
    /**
     * The last translation applied; it is compared with triggerDistance on release.
     */
    private float lastDragDistance;
    /** 1 下拉, 2 上拉, 0 无 */
    private int dragMode;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialRefreshLayout);
        // The isLoadMore XML attribute sets the initial load-more state; refresh has no attribute
        // and starts enabled.
        loadMoreEnabled = a.getBoolean(R.styleable.MaterialRefreshLayout_isLoadMore, false);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds the indicators after the inflated content. The start and no-more methods also call
        // ensureIndicators, so a layout built in code gets them on first use.
        ensureIndicators();
    }

    private void ensureIndicators() {
        // Safe to call repeatedly: an existing header spinner means all three views were already
        // added.
        if (headerProgress != null) {
            return;
        }
        // 36 dp spinners with an 8 dp margin, placed top center and bottom center.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        headerProgress = new ProgressBar(getContext());
        LayoutParams headerParams = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerParams.topMargin = margin;
        headerProgress.setVisibility(GONE);
        addView(headerProgress, headerParams);

        footerProgress = new ProgressBar(getContext());
        LayoutParams footerParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerParams.bottomMargin = margin;
        footerProgress.setVisibility(GONE);
        addView(footerProgress, footerParams);

        noMoreFooter = createNoMoreView();
        noMoreFooter.setVisibility(GONE);
        addView(noMoreFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView createNoMoreView() {
        TextView textView = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.component_no_more_data);
        return textView;
    }

    /**
     * 被包裹的内容View: 第一个不是本控件自带指示器的子View
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Indicators are matched by identity. If several other children exist, only the first
            // is dragged and checked for scrolling.
            if (child != headerProgress && child != footerProgress && child != noMoreFooter) {
                return child;
            }
        }
        // Null when only the indicators exist; the scroll checks then return false and drags move
        // nothing.
        return null;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setRefresh(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setLoadMore(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public boolean isLoadMoreing() {
        return isLoadMoreing;
    }

    /**
     * 不经下拉直接开始刷新
     */
    public void autoRefresh() {
        // Posted, so the refresh starts on a later turn of the message loop rather than inside the
        // caller.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    private void startRefresh() {
        // Refresh and load-more exclude each other, and a request made while either is running is
        // dropped without calling the listener.
        if (isRefreshing || isLoadMoreing) {
            return;
        }
        ensureIndicators();
        isRefreshing = true;
        headerProgress.setVisibility(VISIBLE);
        // bringToFront moves the spinner to the last child slot, so it draws above the content.
        headerProgress.bringToFront();
        if (refreshListener != null) {
            // Called synchronously once the flag is set; the listener must later call
            // finishRefresh, or gestures stay blocked.
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (isRefreshing || isLoadMoreing) {
            return;
        }
        ensureIndicators();
        isLoadMoreing = true;
        footerProgress.setVisibility(VISIBLE);
        footerProgress.bringToFront();
        if (refreshListener != null) {
            refreshListener.onRefreshLoadMore(this);
        }
    }

    /**
     * 结束下拉刷新
     */
    public void finishRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (headerProgress != null) {
                    headerProgress.setVisibility(GONE);
                }
                // Also settles content that is still offset from a drag.
                resetContentOffset();
                // onfinish fires only if a refresh was really running, so extra finish calls
                // trigger no callback. Both finish methods share this callback.
                boolean wasRefreshing = isRefreshing;
                isRefreshing = false;
                if (wasRefreshing && refreshListener != null) {
                    refreshListener.onfinish();
                }
            }
        });
    }

    /**
     * 结束上拉加载更多
     */
    public void finishRefreshLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                if (footerProgress != null) {
                    footerProgress.setVisibility(GONE);
                }
                resetContentOffset();
                // Same rule as finishRefresh: onfinish fires only if a load was really running.
                boolean wasLoading = isLoadMoreing;
                isLoadMoreing = false;
                if (wasLoading && refreshListener != null) {
                    refreshListener.onfinish();
                }
            }
        });
    }

    /**
     * 在列表底部显示"没有更多数据": ListView加为footer, 其他View显示在本控件底部
     */
    public void setNoMoreDataView(View list) {
        ensureIndicators();
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            // containsKey stops a second footer being added to the same list; the footer is added
            // as not selectable.
            if (!listFooters.containsKey(listView)) {
                TextView footer = createNoMoreView();
                listView.addFooterView(footer, null, false);
                listFooters.put(listView, footer);
            }
        } else {
            // For content that is not a ListView, the shared text view at the bottom of this
            // layout is shown over the content instead.
            noMoreFooter.setVisibility(VISIBLE);
            noMoreFooter.bringToFront();
        }
    }

    /**
     * 去掉setNoMoreDataView加上的"没有更多数据"
     */
    public void removeNoMoreDataView(View list) {
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            // remove both forgets the list and returns its footer; a list that was never given one
            // gets null and nothing is removed.
            TextView footer = listFooters.remove(listView);
            if (footer != null) {
                listView.removeFooterView(footer);
            }
        } else if (noMoreFooter != null) {
            noMoreFooter.setVisibility(GONE);
        }
    }

    private boolean canChildScrollUp() {
        View content = getContentView();
        // A direction of -1 asks whether the content can still scroll toward its top; false means
        // it is at the top, which allows a pull-down.
        return content != null && ViewCompat.canScrollVertically(content, -1);
    }

    private boolean canChildScrollDown() {
        View content = getContentView();
        return content != null && ViewCompat.canScrollVertically(content, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, or while a request is running, gestures pass through untouched.
        if (!isEnabled() || isRefreshing || isLoadMoreing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Reset on every new gesture, so a previous drag never carries over.
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A positive dy is a downward move. With a 24 px slop, dy 30 at the top of the
                // list starts a pull-down; dy 30 in the middle does not, because the content can
                // still scroll up.
                if (dy > touchSlop && refreshEnabled && !canChildScrollUp()) {
                    dragMode = 1;
                    // Returning true takes the rest of the gesture: the content receives
                    // ACTION_CANCEL, and later events come to onTouchEvent.
                    return true;
                }
                if (dy < -touchSlop && loadMoreEnabled && !canChildScrollDown()) {
                    dragMode = 2;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drag in progress, events get plain FrameLayout handling.
        if (dragMode == 0) {
            return super.onTouchEvent(event);
        }
        View content = getContentView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance from downY: a 200 px pull moves the content 100 px.
                float distance = (event.getY() - downY) * DRAG_RATE;
                if (dragMode == 1) {
                    // Clamped to the gesture's direction, so moving back past the start point
                    // leaves the content at 0 instead of pulling the other way.
                    distance = Math.max(0, distance);
                } else {
                    distance = Math.min(0, distance);
                }
                lastDragDistance = distance;
                if (content != null) {
                    content.setTranslationY(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                dragMode = 0;
                // Only a real ACTION_UP past the threshold triggers; a CANCEL only resets. With a
                // triggerDistance of 192 px, a release at translation 150 just snaps back.
                boolean triggered = Math.abs(lastDragDistance) >= triggerDistance
                        && event.getActionMasked() == MotionEvent.ACTION_UP;
                lastDragDistance = 0;
                // The content is animated back to 0 before the request starts; during the request
                // only the spinner shows.
                resetContentOffset();
                if (triggered) {
                    if (mode == 1) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                // While a drag is active, any other action, such as a second pointer, is consumed.
                return true;
        }
    }

    private void resetContentOffset() {
        View content = getContentView();
        // Animation is skipped when the content is already at rest; otherwise it slides back to 0
        // over 200 ms.
        if (content != null && content.getTranslationY() != 0) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }
}
