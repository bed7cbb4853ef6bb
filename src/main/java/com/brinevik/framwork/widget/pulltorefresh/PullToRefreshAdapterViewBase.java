/*
 * Pull-to-refresh wrapper around an AbsListView that places optional pull indicators over the list
 * and keeps them in step with scrolling. It makes itself the list's scroll listener and passes
 * each callback on to an outside listener. updateUiForMode adds or removes the header and footer
 * indicator views according to the mode. The pull callbacks (pull started, release ready,
 * refreshing, reset) and every scroll event then show hints on those views or toggle their
 * visibility through updateLoadingLayouts. That method relies on isFirstItemVisible and
 * isLastItemVisible to tell whether the list sits at either edge. The indicators act only while
 * both the styled-attribute flag and pull-to-refresh are on.
 */
package com.brinevik.framwork.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.brinevik.android.R;
import com.brinevik.framwork.widget.pulltorefresh.internal.EmptyViewAware;
import com.brinevik.framwork.widget.pulltorefresh.internal.PullLoadingLayout;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends
		PullToRefreshBase<T> implements OnScrollListener {

	/**
	 * Only updated in onScroll, and only while pullHelper is set. For first 5, visible 4 and total
	 * 10, the sum 9 is at least 10 - 1, so the flag is true one item before the real end.
	 */
	private boolean lastItemVisible;
	/**
	 * Needed because this class occupies the list's single scroll-listener slot, which it takes in
	 * the constructor.
	 */
	private OnScrollListener externalScrollListener;
	private PullRefreshHelper pullHelper;
	private View emptyView;
	/**
	 * When false, onScrollChanged scrolls the empty view the opposite way so it stays in place
	 * while the wrapper moves.
	 */
	private boolean scrollEmptyWithContent = true;

	private PullLoadingLayout headerLoadingLayout, footerLoadingLayout;

	/** 是否開啟刷新样式 */
	private boolean loadingLayoutEnabled;

	public PullToRefreshAdapterViewBase(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);

		// Anything that later calls setOnScrollListener directly on the list replaces this and
		// stops the indicator updates. Outside listeners should go through setOnScrollListener
		// here.
		refreshableView.setOnScrollListener(this);
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		Log.d("PullToRefresh", "First Visible: " + firstVisibleItem
				+ ". Visible Count: " + visibleItemCount + ". Total Items:"
				+ totalItemCount);

		if (null != pullHelper) {
			lastItemVisible = (totalItemCount > 0)
					&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		}
		// Indicators are refreshed on every scroll event, but only when the attribute flag and
		// pull-to-refresh are both on.
		boolean refreshing = loadingLayoutEnabled && isPullToRefreshEnabled();
		if (refreshing) {
			updateLoadingLayouts();
		}

		if (null != externalScrollListener) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		if (null != externalScrollListener) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public final void setOnScrollListener(OnScrollListener listener) {
		externalScrollListener = listener;
	}

	public final void setListAdapter(ListAdapter adapter) {
		((AdapterView) refreshableView).setAdapter(adapter);
	}

	/**
	 * Places the given empty view over the list and registers it with the
	 * refreshable view.
	 */
	public final void setEmptyView2(View newEmptyView) {
		FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

		if (null != newEmptyView) {
			// A clickable view consumes touches, so taps on the empty view don't fall through to
			// the list beneath it.
			newEmptyView.setClickable(true);

			ViewParent newEmptyViewParent = newEmptyView.getParent();
			// A view can't be added while it still has a parent, so it is detached first.
			if (null != newEmptyViewParent
					&& newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}

			FrameLayout.LayoutParams lp = null;
			ViewGroup.LayoutParams params = newEmptyView.getLayoutParams();
			if (null != params) {
				// Gravity is copied only from LinearLayout params and is centered otherwise. A
				// view with no params is added with the wrapper's default layout.
				lp = new FrameLayout.LayoutParams(params);
				if (params instanceof LinearLayout.LayoutParams) {
					lp.gravity = ((LinearLayout.LayoutParams) params).gravity;
				} else {
					lp.gravity = Gravity.CENTER;
				}
			}

			if (null != lp) {
				refreshableViewWrapper.addView(newEmptyView, lp);
			} else {
				refreshableViewWrapper.addView(newEmptyView);
			}
		}

		// A null view is still passed through here, which clears the list's empty view without
		// adding anything.
		if (refreshableView instanceof EmptyViewAware) {
			((EmptyViewAware) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			((AbsListView) refreshableView).setEmptyView(newEmptyView);
		}
		emptyView = newEmptyView;
	}

	@Override
	protected final void onPullStarted() {
		super.onPullStarted();

		boolean refreshing = loadingLayoutEnabled && isPullToRefreshEnabled();
		if (refreshing) {
			// PULL_FROM_END hints on the footer and PULL_FROM_START on the header. Any other mode
			// shows no hint.
			switch (getCurrentMode()) {
			case PULL_FROM_END:
				footerLoadingLayout.showPullHint();
				break;
			case PULL_FROM_START:
				headerLoadingLayout.showPullHint();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);

		// Entering refresh hides both indicators, since updateLoadingLayouts hides them while
		// isRefreshing is true.
		boolean refreshing = loadingLayoutEnabled && isPullToRefreshEnabled();
		if (refreshing) {
			updateLoadingLayouts();
		}
	}

	@Override
	protected final void onReleaseReady() {
		super.onReleaseReady();

		boolean refreshing = loadingLayoutEnabled && isPullToRefreshEnabled();
		if (refreshing) {
			switch (getCurrentMode()) {
			case PULL_FROM_END:
				footerLoadingLayout.showReleaseHint();
				break;
			case PULL_FROM_START:
				headerLoadingLayout.showReleaseHint();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onReset() {
		super.onReset();

		boolean refreshing = loadingLayoutEnabled && isPullToRefreshEnabled();
		// After reset, the indicators reappear when the list is still at the matching edge.
		if (refreshing) {
			updateLoadingLayouts();
		}
	}

	@Override
	protected void readAttributes(final TypedArray attributes) {
		// Defaults to false, so indicators are not created unless the layout turns them on.
		loadingLayoutEnabled = attributes.getBoolean(5, false);
	}

	/**
	 * 刷新列表 告诉刷新列表是否從第一個Item可见。
	 * 
	 * @return true 代表已到頂端。
	 */
	@Override
	protected final boolean isFirstItemVisible() {

		Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		// With no adapter or no items, the list counts as being at the top, so a pull from the
		// start is allowed.
		if (null == adapter || adapter.isEmpty()) {
			Log.d("PullToRefresh", "isFirstItemVisible. Empty View.");
			return true;

		} else {

			// Positions 0 and 1 both qualify. The first child's top is then compared with the
			// list's own top value.
			if (((AbsListView) refreshableView).getFirstVisiblePosition() <= 1) {
				final View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
				if (null != firstVisibleChild) {
					return (firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop());
				}
			}
		}
		// Reached when the list is scrolled further down or no child has been laid out yet.
		return false;
	}

	/**
	 * 告诉Adapter View是否从最后一个Item可见。
	 * 
	 * @return true 代表已到底端。
	 */
	@Override
	protected final boolean isLastItemVisible() {
		Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
			return true;
		} else {

			// With 20 items lastItemPosition is 19, so a last visible position of 18 already
			// qualifies, and the last child's bottom decides.
			int lastItemPosition = ((AbsListView) refreshableView).getCount() - 1;
			int lastVisiblePosition = ((AbsListView) refreshableView).getLastVisiblePosition();

			Log.d("PullToRefresh", "isLastItemVisible. Last Item Position: "
					+ lastItemPosition + " Last Visible Pos: "
					+ lastVisiblePosition);

			if (lastVisiblePosition >= lastItemPosition - 1) {
				// Converts the adapter position into a child index. For first visible 12 and last
				// visible 18, child 6 is checked.
				final int childIndex = lastVisiblePosition
						- ((AbsListView) refreshableView).getFirstVisiblePosition();
				final View lastVisibleChild = ((AbsListView) refreshableView)
						.getChildAt(childIndex);
				if (null != lastVisibleChild) {
					return (lastVisibleChild.getBottom() <= ((AbsListView) refreshableView)
							.getBottom());
				}
			}
		}
		return false;
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl,
			final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != emptyView) {
			if (!scrollEmptyWithContent) {
				// The negated offsets cancel the wrapper's scroll, so the empty view appears
				// fixed.
				emptyView.scrollTo(-l, -t);
			}
		}
	}

	@Override
	protected final void updateUiForMode() {
		super.updateUiForMode();

		boolean refreshing = loadingLayoutEnabled && isPullToRefreshEnabled();
		if (refreshing) {
			PullMode mode = getMode();

			FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
			if (mode.showHeaderLoadingLayout()) {
				// Created lazily, once, and pinned top-right with the indicator padding as its
				// right margin. It is dropped again when the mode stops showing a header.
				if (null == headerLoadingLayout) {
					headerLoadingLayout = new PullLoadingLayout(getContext(),
							PullMode.PULL_FROM_START);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.rightMargin = getResources().getDimensionPixelSize(
							R.dimen.indicator_right_padding);
					lp.gravity = Gravity.RIGHT | Gravity.TOP;
					// Added to the wrapper frame rather than to the list, so it overlays the list
					// and does not scroll as an item.
					refreshableViewWrapper.addView(headerLoadingLayout, lp);
				}
			} else if (null != headerLoadingLayout) {
				refreshableViewWrapper.removeView(headerLoadingLayout);
				headerLoadingLayout = null;
			}

			if (mode.showFooterLoadingLayout()) {
				if (null == footerLoadingLayout) {
					footerLoadingLayout = new PullLoadingLayout(getContext(),
							PullMode.PULL_FROM_END);
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.rightMargin = getResources().getDimensionPixelSize(
							R.dimen.indicator_right_padding);
					lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;

					refreshableViewWrapper.addView(footerLoadingLayout, lp);
				}
			} else if (null != footerLoadingLayout) {
				refreshableViewWrapper.removeView(footerLoadingLayout);
				footerLoadingLayout = null;
			}

		} else {
			// With indicators off, both views are removed and nulled, so the hint calls in the
			// pull callbacks are not reached.
			if (null != headerLoadingLayout) {
				getRefreshableViewWrapper().removeView(headerLoadingLayout);
				headerLoadingLayout = null;
			}

			if (null != footerLoadingLayout) {
				getRefreshableViewWrapper().removeView(footerLoadingLayout);
				footerLoadingLayout = null;
			}
		}

	}

	private void updateLoadingLayouts() {

		if (null != headerLoadingLayout) {
			// An indicator is hidden while refreshing or away from its edge, and shown otherwise.
			// The isVisible checks ensure show or hide is only called on an actual change.
			if (isRefreshing() || !isFirstItemVisible()) {
				if (headerLoadingLayout.isVisible()) {
					headerLoadingLayout.hide();
				}
			} else {
				if (!headerLoadingLayout.isVisible()) {
					headerLoadingLayout.show();
				}
			}
		}

		if (null != footerLoadingLayout) {
			if (isRefreshing() || !isLastItemVisible()) {
				if (footerLoadingLayout.isVisible()) {
					footerLoadingLayout.hide();
				}
			} else {
				if (!footerLoadingLayout.isVisible()) {
					footerLoadingLayout.show();
				}
			}
		}
	}

}
