/*
 * Stacks a text header, the subclass's refreshable view and a FooterLoadingLayout vertically, and
 * turns touch drags into pull-down refresh and pull-up load requests sent to an OnRefreshListener.
 * onInterceptTouchEvent claims a vertical drag only when the inner view reports it is at its top
 * or bottom. onTouchEvent then grows the header by a damped share of the drag and, on release,
 * starts refreshing or loading. The refreshing and loading flags block repeat requests until the
 * owner calls onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.cmcc.migupaysdk.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类：头部提示 + 可刷新的视图 + 底部加载布局
 *
 * @param <T> 可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh();

		/** 上拉加载更多 */
		void onPullUpToRefresh();
	}

	/** 头部需拉出的高度（像素）才触发刷新 */
	private static final float PULL_THRESHOLD_DP = 60f;
	/** 拉动距离与头部高度的比例 */
	private static final float OFFSET_RADIO = 2.5f;

	/**
	 * Created once in init; a non-null value marks the layout as already built.
	 */
	private T refreshableView;
	private TextView headerView;
	private FooterLoadingLayout footerLoadingLayout;
	private OnRefreshListener<T> refreshListener;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	private boolean pullingDown;
	private boolean pullingUp;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no touch has been recorded yet; reset restores it.
	 */
	private float lastMotionY = -1;
	/**
	 * Current header height in pixels, never below zero; compared with pullThreshold to decide
	 * whether a release refreshes.
	 */
	private int headerHeight;

	public PullToRefreshBase(Context context) {
		super(context);
		init();
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 建立头部、可刷新视图和底部。可以再次调用，恢复到初始状态。
	 */
	public void init() {
		// The guard stops repeated calls from adding a second header, view and footer, so later
		// calls only reset.
		if (refreshableView == null) {
			setOrientation(LinearLayout.VERTICAL);
			Context context = getContext();
			headerView = new TextView(context);
			headerView.setGravity(Gravity.CENTER);
			// The header starts at zero height; from then on only setHeaderHeight changes this
			// height.
			addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			// The first call comes from the constructor, before subclass field initializers run,
			// so createRefreshableView must not depend on subclass fields.
			refreshableView = createRefreshableView(context);
			// Zero height with weight 1 lets the refreshable view take all the space the header
			// and footer leave.
			addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			footerLoadingLayout = new FooterLoadingLayout(context);
			addView(footerLoadingLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		reset();
	}

	/**
	 * 回到初始状态：不在刷新，头部收起，底部隐藏
	 */
	public void reset() {
		refreshing = false;
		loading = false;
		pullingDown = false;
		pullingUp = false;
		lastMotionY = -1;
		setHeaderHeight(0);
		headerView.setText("下拉刷新");
		footerLoadingLayout.setState(FooterLoadingLayout.STATE_RESET);
		// The footer is shown when either loading mode is enabled.
		footerLoadingLayout.setVisibility(pullLoadEnabled || scrollLoadEnabled ? View.VISIBLE : View.GONE);
	}

	protected abstract T createRefreshableView(Context context);

	/** 可刷新的视图已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的视图已滚到底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public FooterLoadingLayout getFooterLoadingLayout() {
		return footerLoadingLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
		// Footer visibility is recomputed at once from both flags.
		footerLoadingLayout.setVisibility(pullLoadEnabled || scrollLoadEnabled ? View.VISIBLE : View.GONE);
	}

	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	/** 关闭上拉加载 */
	public void disablePullLoad() {
		setPullLoadEnabled(false);
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
		footerLoadingLayout.setVisibility(pullLoadEnabled || scrollLoadEnabled ? View.VISIBLE : View.GONE);
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return refreshing;
	}

	public boolean isPullLoading() {
		return loading;
	}

	/**
	 * 是否还有更多数据；没有时底部显示“无更多”的提示，不再加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// While the footer is in the no-more state, startLoading returns early and
		// onPullUpRefreshComplete keeps the hint. Passing true restores the reset hint.
		footerLoadingLayout.setState(hasMoreData ? FooterLoadingLayout.STATE_RESET
				: FooterLoadingLayout.STATE_NO_MORE_DATA);
	}

	/** 下拉刷新完成 */
	public void onPullDownRefreshComplete() {
		// Leaves loading untouched, so a load in progress goes on.
		refreshing = false;
		headerView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 上拉加载完成 */
	public void onPullUpRefreshComplete() {
		loading = false;
		// Keeps a no-more state, set through setHasMoreData during the load, from being
		// overwritten.
		if (footerLoadingLayout.getState() != FooterLoadingLayout.STATE_NO_MORE_DATA) {
			footerLoadingLayout.setState(FooterLoadingLayout.STATE_RESET);
		}
	}

	/**
	 * 滚动到底部时自动加载（scrollLoadEnabled 时由子类调用）
	 */
	protected void startLoading() {
		// Each guard blocks a duplicate or pointless request: a load already running, a refresh in
		// progress, no listener, or no more data.
		if (loading || refreshing || refreshListener == null
				|| footerLoadingLayout.getState() == FooterLoadingLayout.STATE_NO_MORE_DATA) {
			return;
		}
		// The flag and footer are set before the callback, so a listener that calls
		// onPullUpRefreshComplete synchronously leaves a consistent state.
		loading = true;
		footerLoadingLayout.setState(FooterLoadingLayout.STATE_LOADING);
		refreshListener.onPullUpToRefresh();
	}

	private void startRefreshing() {
		// With no listener, or while a refresh is already running, the pulled header simply
		// collapses.
		if (refreshing || refreshListener == null) {
			setHeaderHeight(0);
			return;
		}
		refreshing = true;
		headerView.setText("正在刷新...");
		// Holds the header open at threshold height while the refresh runs;
		// onPullDownRefreshComplete collapses it.
		setHeaderHeight(pullThreshold());
		refreshListener.onPullDownToRefresh();
	}

	private int pullThreshold() {
		// 60 dp in pixels, so 180 px at density 3.
		return (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
	}

	private void setHeaderHeight(int height) {
		// Clamping at zero keeps upward drags during a pull from producing a negative height.
		headerHeight = Math.max(0, height);
		// Reuses the params that addView gave the header in init, so they are present here.
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.height = headerHeight;
		headerView.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = event.getY();
			pullingDown = false;
			pullingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastMotionY is not updated here, so deltaY is measured from the down point until the
			// gesture is claimed.
			float deltaY = event.getY() - lastMotionY;
			// A downward drag at the top claims the gesture for refresh. Direction alone decides,
			// with no minimum distance.
			if (deltaY > 0 && pullRefreshEnabled && !refreshing && isReadyForPullDown()) {
				pullingDown = true;
				return true;
			}
			// Only pullLoadEnabled counts here; with scrollLoadEnabled, subclasses call
			// startLoading themselves.
			if (deltaY < 0 && pullLoadEnabled && !loading && isReadyForPullUp()) {
				pullingUp = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = event.getY();
			// Consumes the down event only if a pull is already under way.
			return pullingDown || pullingUp;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - lastMotionY;
			// Updating lastMotionY on every move makes deltaY incremental, so the header changes
			// by each step's distance.
			lastMotionY = event.getY();
			if (pullingDown) {
				// Damped by OFFSET_RADIO, so a 100 px move adds 40 px of header; moving back up
				// shrinks it, clamped at zero.
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				headerView.setText(headerHeight >= pullThreshold() ? "松开刷新" : "下拉刷新");
				return true;
			}
			// Pull-up drags are consumed but move nothing; loading starts only on release.
			return pullingUp;
		case MotionEvent.ACTION_UP:
		// Cancel is treated like up, so an interrupted drag still refreshes if the header passed
		// the threshold.
		case MotionEvent.ACTION_CANCEL:
			if (pullingDown) {
				pullingDown = false;
				// At density 2 the threshold is 120 px, which takes about 300 px of finger travel
				// to reach.
				if (headerHeight >= pullThreshold()) {
					startRefreshing();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			if (pullingUp) {
				pullingUp = false;
				// Release after any pull-up starts loading, whatever the drag distance;
				// startLoading's guards still apply.
				startLoading();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
