/*
 * Base layout that turns an over-scroll at either end of a scrolling child into a pull gesture.
 * onInterceptTouchEvent claims the gesture only when the finger passes the touch slop toward an
 * end that the mode allows and the subclass reports that end's item visible. onTouchEvent then
 * scrolls the whole layout by half the finger travel and moves the state between PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH. On release, a pull past the threshold with a listener set enters
 * REFRESHING and calls the listener; otherwise the layout resets. Touches are ignored until
 * onRefreshComplete.
 */
package com.brinevik.framwork.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinevik.android.R;

/**
 * 下拉（上拉）刷新控件的基类：内容视图（refreshableView）放在一个 FrameLayout 中；
 * 内容到了顶端（底端）时继续拉动，整个控件随手指移动，拉过 pullThreshold 后松开即开始刷新。
 * 子类给出内容视图，并判断第一项、最后一项是否完全可见；拉动各阶段通过 on* 方法通知子类。
 * 属性：R.styleable.PullToRefresh（ptrMode: 0不能拉、1顶端、2底端、3两端；ptrShowIndicator 由子类读取）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 开始刷新时的回调 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * RESET is the idle state. Only setState changes the state, and each change calls the matching
	 * on* hook.
	 */
	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** 手指移动距离与控件移动距离之比 */
	private static final float FRICTION = 2.0f;

	protected T refreshableView;
	private final FrameLayout refreshableViewWrapper;
	private PullMode mode = PullMode.PULL_FROM_START;
	/**
	 * Direction of the drag actually claimed; mode is what is allowed, this is what happened.
	 */
	private PullMode currentMode = PullMode.PULL_FROM_START;
	private State state = State.RESET;
	private final int touchSlop;
	private final int pullThreshold;
	private float initialY;
	private boolean beingDragged;
	private OnRefreshListener<T> refreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 64 dp in pixels, for example 128 px at density 2. It is compared with the scrolled
		// distance, which is already divided by FRICTION, so the finger must travel twice as far.
		pullThreshold = (int) (64 * getResources().getDisplayMetrics().density);
		// Called from this constructor, before subclass field initialisers run, so implementations
		// can rely only on the arguments passed in.
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			int modeValue = attributes.getInt(R.styleable.PullToRefresh_ptrMode, -1);
			// Values outside 0 to 3, or an absent attribute read as -1, leave the default
			// PULL_FROM_START.
			if (modeValue >= 0 && modeValue < PullMode.values().length) {
				mode = PullMode.values()[modeValue];
			}
			// Also runs during construction, and only when attrs is non-null.
			readAttributes(attributes);
			attributes.recycle();
		}
		// Runs even without attributes, so subclasses always get one UI update for the starting
		// mode.
		updateUiForMode();
	}

	/** 创建内容视图（如 ListView） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 第一项是否完全可见（可以从顶端拉） */
	protected abstract boolean isFirstItemVisible();

	/** 最后一项是否完全可见（可以从底端拉） */
	protected abstract boolean isLastItemVisible();

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected final FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final PullMode getMode() {
		return mode;
	}

	public final void setMode(PullMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateUiForMode();
		}
	}

	/** 当前（或最近一次）拉动的方向 */
	public final PullMode getCurrentMode() {
		return currentMode;
	}

	public final boolean isPullToRefreshEnabled() {
		return mode.permitsPullToRefresh();
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.refreshListener = listener;
	}

	/** 刷新完成：控件回到原位 */
	public final void onRefreshComplete() {
		// Does nothing unless refreshing, so a call made during a pull leaves the pull alone.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/** 子类读取自己的属性 */
	protected void readAttributes(TypedArray attributes) {
	}

	/** 拉动方式改变后更新界面 */
	protected void updateUiForMode() {
	}

	/** 开始拉动（或拉回到不够刷新的距离） */
	protected void onPullStarted() {
	}

	/** 拉得够远，松开就会刷新 */
	protected void onReleaseReady() {
	}

	/** 开始刷新 */
	protected void onRefreshing(boolean doScroll) {
		if (doScroll) {
			// setState always passes true, so entering REFRESHING returns the layout to
			// unscrolled.
			scrollTo(0, 0);
		}
	}

	/** 回到初始状态 */
	protected void onReset() {
		// Clears the drag flag too, so the next gesture starts fresh.
		beingDragged = false;
		scrollTo(0, 0);
	}

	private void setState(State newState) {
		state = newState;
		switch (newState) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			onPullStarted();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseReady();
			break;
		case REFRESHING:
			// The hook runs before the listener, so the layout is already back in place when
			// onRefresh starts.
			onRefreshing(true);
			if (refreshListener != null) {
				refreshListener.onRefresh(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, every touch passes through, so the content stays usable but no second
		// pull can begin.
		if (!isPullToRefreshEnabled() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			// Example: with touchSlop 16, moving 20 px down while the first item is visible under
			// PULL_FROM_START claims a top pull. A move that neither end accepts leaves
			// beingDragged unchanged.
			if (dy > touchSlop && mode.showHeaderLoadingLayout() && isFirstItemVisible()) {
				currentMode = PullMode.PULL_FROM_START;
				beingDragged = true;
			} else if (dy < -touchSlop && mode.showFooterLoadingLayout() && isLastItemVisible()) {
				currentMode = PullMode.PULL_FROM_END;
				beingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		default:
			break;
		}
		// Once true, this layout takes over the gesture and the following events go to
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Returns true only when an end item is visible; only then does this layout keep
			// receiving the rest of the gesture.
			return isFirstItemVisible() || isLastItemVisible();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				return false;
			}
			// Halves the finger travel: 200 px down gives distance 100. Pulling back past the
			// start clamps to 0 rather than scrolling the other way.
			float distance = (event.getY() - initialY) / FRICTION;
			int pulled = currentMode == PullMode.PULL_FROM_START ? Math.max(0, Math.round(distance))
					: Math.max(0, Math.round(-distance));
			// A negative scrollY shifts the content down to open space above for a top pull; a
			// positive one opens space below.
			scrollTo(0, currentMode == PullMode.PULL_FROM_START ? -pulled : pulled);
			// The state changes only when the pull crosses the threshold, so each hook fires once
			// per crossing, not on every move.
			if (pulled >= pullThreshold) {
				if (state != State.RELEASE_TO_REFRESH) {
					setState(State.RELEASE_TO_REFRESH);
				}
			} else if (state != State.PULL_TO_REFRESH) {
				setState(State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
			// A listener is needed to refresh; without one, even a full pull just resets.
			setState(state == State.RELEASE_TO_REFRESH && refreshListener != null ? State.REFRESHING : State.RESET);
			return true;
		default:
			return false;
		}
	}
}
