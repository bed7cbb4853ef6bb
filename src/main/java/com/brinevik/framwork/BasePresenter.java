/*
 * Base for a page's view layer. The page inflates getLayoutId into rootView and then calls
 * setupViews, which finds the title views and runs the subclass hooks in a fixed order before
 * initData and loadData. The view starts actions through handleAction, which forwards them to the
 * ActionDispatcher given at construction. Results come back through any of several entry points,
 * and deliver forwards each one by reflection to the entry a subclass overrides. showState toggles
 * the content, loading, empty and retry views found by id, and records the state that getState and
 * isLoaded read.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.common.session.UserSession;

import com.brinevik.android.R;

/**
 * 页面视图基类：页面（BaseActivity/BaseFragement）用getLayoutId填充布局后调用setupViews，
 * 视图通过actionDispatcher发起业务，业务结果经handleResult回到视图
 */
public abstract class BasePresenter {

    /** 加载状态 */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    /** 页面状态：-1失败（显示重新加载），1加载中，2显示内容，4无数据 */
    public static final int STATE_ERROR = -1;
    /**
     * Same value as STATE_LOADED (2), so showState(STATE_CONTENT) also makes isLoaded,
     * isDataLoaded and hasLoaded return true.
     */
    public static final int STATE_CONTENT = STATE_LOADED;
    public static final int STATE_EMPTY = 4;

    protected Context context;
    protected ActionDispatcher actionDispatcher;
    /** 同actionDispatcher */
    protected ActionDispatcher dispatcher;
    /** 标题栏：标题文字、左侧（返回）按钮、右侧按钮前的分隔 */
    protected TextView titleView;
    protected View titleLeftView;
    protected View titleSeparator;
    /** bindListView绑定的内容视图，随页面状态显示/隐藏 */
    private View stateContentView;
    /**
     * Kept apart from loadState: showState never changes it, and only setOperateState writes it.
     */
    private int operateState = STATE_IDLE;
    /**
     * Starts at 1; only setPageIndex changes it, and nothing here advances it per load.
     */
    private int pageIndex = 1;
    private int pageMode = 0;
    private boolean customTitleBar = false;
    /**
     * Holds the extra title-bar views in the order they were added, never including titleView;
     * getTitleBarItem indexes into it.
     */
    private final java.util.List<View> titleItems = new java.util.ArrayList<View>();
    /** 页面所在的上下文（同context） */
    protected Context hostContext;
    /** 标题栏左侧另加的视图（View、图片资源id或文字），没有时为null */
    protected Object leftItem;
    /** 页面内容的根视图，由页面在setupViews之前设置 */
    public View rootView;

    /**
     * Written by showState and the setLoadState family; read by getState, isLoading and the
     * isLoaded family.
     */
    private int loadState = STATE_IDLE;
    /**
     * Becomes true only after every view hook in setupViews has run, so it is already true while
     * initData and loadData run.
     */
    private boolean viewsReady = false;

    public BasePresenter(Context context, ActionDispatcher actionDispatcher) {
        this.context = context;
        this.actionDispatcher = actionDispatcher;
        this.dispatcher = actionDispatcher;
        this.hostContext = context;
    }

    /**
     * 页面本身即业务分发者（BaseActivity）时只传context
     */
    public BasePresenter(Context context) {
        // If the context is not an ActionDispatcher, both dispatcher fields stay null and
        // handleAction drops every action.
        this(context, context instanceof ActionDispatcher ? (ActionDispatcher) context : null);
    }

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    /**
     * 由fragment提供布局后挂上根视图
     */
    public void attachView(View view) {
        // Must be set before setupViews, because every findView call reads rootView.
        this.rootView = view;
    }

    /**
     * 页面内容：布局中标为R.id.page_content的视图（页面可把它放进getContainer()容器），没有时为根视图
     */
    public View getContentView() {
        View page = findView(R.id.page_content);
        return page != null ? page : rootView;
    }

    /**
     * 布局挂上后依次初始化标题、控件、监听器和数据
     */
    public void setupViews() {
        // Needs rootView first; otherwise every lookup here returns null and titleView and
        // titleLeftView stay null. R.id.title is tried before R.id.title_txt, and a match that is
        // not a TextView is ignored.
        View title = findView(R.id.title);
        if (title == null) {
            title = findView(R.id.title_txt);
        }
        if (title instanceof TextView) {
            titleView = (TextView) title;
        }
        titleLeftView = findView(R.id.back);
        // The hook order is fixed: title, header, views, empty view, bindings, listeners, then
        // events. An override that depends on controls found in initViews must not run in an
        // earlier hook.
        initTitle();
        initTitleBar();
        setTitle();
        setupHeader();
        initViews();
        initEmptyView();
        bindViews();
        initListeners();
        bindListeners();
        initEvents();
        viewsReady = true;
        initData();
        loadData();
    }

    public boolean isViewsReady() {
        return viewsReady;
    }

    protected void initTitleBar() {
    }

    protected void initTitle() {
    }

    protected void setupHeader() {
    }

    protected void initEmptyView() {
    }

    protected void bindListeners() {
    }

    /**
     * 加载页面数据（视图初始化后调用，失败后“重新加载”也调用）
     */
    protected void loadData() {
    }

    /**
     * 标题栏：标题文字、左侧按钮的点击（null时关闭页面），右侧依次加入的视图
     * （View或createTitleButton/getTitleBar().addRightText得到的按钮）
     */
    protected void initTitleBar(View.OnClickListener leftListener, String title, Object... rightViews) {
        setTitleText(title);
        // Without an R.id.back view, no left listener is installed, not even the default one.
        if (titleLeftView != null) {
            titleLeftView.setVisibility(View.VISIBLE);
            // A null leftListener falls back to createLeftClickListener, which finishes the host
            // Activity if there is one.
            titleLeftView.setOnClickListener(leftListener != null ? leftListener : createLeftClickListener());
        }
        addTitleViews(rightViews);
    }

    protected void setTitleBar(String title, Object... rightViews) {
        initTitleBar(null, title, rightViews);
    }

    /**
     * 标题栏中加入的视图：View、TitleButton、图片资源id（Integer）或文字（CharSequence）；
     * 依次记下，getTitleBarItem按序号取
     */
    private void addTitleViews(Object[] rightViews) {
        // A null array adds nothing; null entries inside it fail every type check below and are
        // skipped.
        if (rightViews == null) {
            return;
        }
        View panel = findView(R.id.title_panel);
        // Falls back to titleView's parent when R.id.title_panel is missing or is not a ViewGroup.
        // If neither exists, the views are still recorded and shown, but they are added nowhere.
        if (!(panel instanceof ViewGroup) && titleView != null && titleView.getParent() instanceof ViewGroup) {
            panel = (View) titleView.getParent();
        }
        for (Object item : rightViews) {
            View view = null;
            if (item instanceof TitleButton) {
                view = ((TitleButton) item).build();
            } else if (item instanceof View) {
                view = (View) item;
            } else if (item instanceof Integer && context != null) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource((Integer) item);
                view = imageView;
            } else if (item instanceof CharSequence && context != null) {
                view = new TitleButton(context).setText(item).build();
            }
            if (view == null) {
                continue;
            }
            // titleView is never recorded, so getTitleBarItem indexes count only the extra views.
            // For example, items ("Save", iconView) give index 0 for the Save button and 1 for
            // iconView.
            if (view != titleView) {
                titleItems.add(view);
            }
            view.setVisibility(View.VISIBLE);
            // Only views without a parent are added to the panel; a view already inside a layout
            // is just made visible and recorded.
            if (view.getParent() == null && panel instanceof ViewGroup) {
                ((ViewGroup) panel).addView(view);
            }
        }
    }

    /**
     * 记下标题栏中另加入的视图（如TitleBarHelper加入的），getTitleBarItem按序号取
     */
    public void addTitleBarItem(View view) {
        if (view != null && view != titleView) {
            titleItems.add(view);
        }
    }

    /**
     * 标题栏中第index个加入的视图（不含标题），没有时为null
     */
    public View getTitleBarItem(int index) {
        // Any index outside the list, including a negative one, returns null instead of throwing.
        return index >= 0 && index < titleItems.size() ? titleItems.get(index) : null;
    }

    protected TitleBar setupTitleBar(View.OnClickListener leftListener, String title, Object... items) {
        initTitleBar(leftListener, title, items);
        return getTitleBar();
    }

    protected TitleBar setupTitleBar(String title, Object... items) {
        return setupTitleBar(null, title, items);
    }

    /**
     * 页面是否自带标题栏（由子类按它决定标题栏内容）
     */
    public void setCustomTitleBar(boolean customTitleBar) {
        this.customTitleBar = customTitleBar;
    }

    public boolean isCustomTitleBar() {
        return customTitleBar;
    }

    /**
     * 标题文字，有参数时按String.format格式化
     */
    public void setTitleText(String title, Object... args) {
        // A null title becomes empty text. With no args the title is used as is, so a '%' in it is
        // not read as a format; with args, ("Page %d", 3) gives "Page 3".
        String text = title == null ? "" : args == null || args.length == 0 ? title : String.format(title, args);
        if (titleView != null) {
            titleView.setText(text);
        } else {
            // Without a title TextView, the text goes to setTitle(CharSequence), which sets the
            // Activity title when there is an Activity.
            setTitle(text);
        }
    }

    public void setTitleVisible(boolean visible) {
        View panel = findView(R.id.title_panel);
        // Hides the whole R.id.title_panel when it exists, otherwise only the title TextView.
        View bar = panel != null ? panel : titleView;
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题栏右侧的文字按钮
     */
    public TitleButton createTitleButton() {
        return new TitleButton(context);
    }

    /**
     * 标题栏右侧带图标的按钮
     */
    public TitleButton createTitleAction(String text, int iconId) {
        return createTitleButton().setText(text).setIcon(iconId);
    }

    public TitleBar getTitleBar() {
        // Each call makes a new, stateless TitleBar bound to this presenter, so there is no need
        // to keep one.
        return new TitleBar();
    }

    /**
     * 标题栏左侧按钮的默认点击：关闭页面
     */
    protected View.OnClickListener createLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        };
    }

    /**
     * 失败时“重新加载”的点击：默认重新loadData
     */
    protected View.OnClickListener getRetryListener() {
        return createRetryListener();
    }

    protected View.OnClickListener createRetryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before loadData runs; with the default empty loadData, the page
                // stays in the loading state.
                showState(STATE_LOADING);
                loadData();
            }
        };
    }

    /**
     * 页面状态：显示加载中、内容、无数据或失败（重新加载）的视图
     */
    public void showState(int state) {
        setLoadState(state);
        // Each state view is looked up by id on every call; missing views are skipped.
        setVisible(stateContentView, state == STATE_CONTENT);
        // For example, showState(STATE_FAILED) hides the content, loading and empty views and
        // shows the retry view, while STATE_IDLE hides all four.
        setVisible(findFirst(R.id.rlProgressWait, R.id.loading_view, R.id.loadingLayout, R.id.loading), state == STATE_LOADING);
        setVisible(findFirst(R.id.no_data, R.id.empty_layout), state == STATE_EMPTY);
        View error = findFirst(R.id.reload_layout, R.id.reloadLayout, R.id.retry);
        setVisible(error, state == STATE_ERROR || state == STATE_FAILED);
        if (error != null) {
            // The retry listener is reattached on every call, even when the error view is hidden,
            // so getRetryListener is called each time.
            error.setOnClickListener(getRetryListener());
        }
    }

    public void setPageState(int state) {
        showState(state);
    }

    public void setViewState(int state) {
        showState(state);
    }

    public void setState(int state) {
        showState(state);
    }

    public int getState() {
        // Returns the last value passed to showState or setLoadState, not what is actually
        // visible.
        return getLoadState();
    }

    public boolean isLoading() {
        return getLoadState() == STATE_LOADING;
    }

    /**
     * 操作（如提交）状态：1进行中
     */
    public void setOperateState(int state) {
        this.operateState = state;
    }

    public int getOperateState() {
        return operateState;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 内容视图（如列表），随页面状态显示/隐藏
     */
    public void bindListView(ListView listView) {
        // Only the view set here or by showContentView is toggled as content; with none set,
        // showState(STATE_CONTENT) only records the state.
        this.stateContentView = listView;
    }

    /**
     * 显示内容视图（并随页面状态显示/隐藏它）
     */
    public void showContentView(View view) {
        this.stateContentView = view;
        showState(STATE_CONTENT);
    }

    public void setDataLoaded(boolean loaded) {
        // Passing false resets the state to STATE_IDLE, not to a failed state.
        setLoadState(loaded ? STATE_LOADED : STATE_IDLE);
    }

    public void setEmptyText(String text) {
        View empty = findFirst(R.id.no_data, R.id.empty_layout);
        // Uses the empty view itself when it is a TextView, else its first TextView found
        // depth-first; if none is found, nothing changes.
        TextView textView = empty instanceof TextView ? (TextView) empty : (TextView) findChild(empty, TextView.class);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setEmptyImage(int resId) {
        View empty = findFirst(R.id.no_data, R.id.empty_layout);
        ImageView imageView = empty instanceof ImageView ? (ImageView) empty : (ImageView) findChild(empty, ImageView.class);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 页面内容的容器（R.id.content，没有时为根视图）
     */
    public ViewGroup getContainer() {
        View content = findView(R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        // Returns null when neither R.id.content nor rootView is a ViewGroup.
        return rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
    }

    /**
     * 业务结果交给视图（同handleResult）
     */
    public void update(int actionId, ActionResult<?> result) {
        deliver("update", actionId, result);
    }

    public boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    /**
     * 显示页面的对话框（Activity.onCreateDialog）
     */
    @SuppressWarnings("deprecation")
    public void showDialog(int id) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.showDialog(id);
        }
    }

    public Activity getOwnerActivity() {
        return getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * Returns the view for the first id that resolves in rootView, so the argument order sets
     * which alternate layout id wins.
     */
    private View findFirst(int... ids) {
        for (int id : ids) {
            View view = findView(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Searches depth-first, parent before children, and the starting view itself counts as a
     * match.
     */
    private static View findChild(View view, Class<?> type) {
        if (view == null) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findChild(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 标题栏右侧文字按钮的构建：文字（字符串或字符串资源id）、颜色、字号、点击
     */
    public static class TitleButton {
        private final TextView textView;

        public TitleButton(Context context) {
            textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(android.view.Gravity.CENTER);
            // Converts 10dp to pixels; for example, density 2.0 gives 20px of padding left and
            // right and none at top and bottom.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
        }

        public TitleButton setText(Object text) {
            // An Integer is read as a string resource id; null shows empty text, and any other
            // object shows its String.valueOf.
            if (text instanceof Integer) {
                textView.setText((Integer) text);
            } else {
                textView.setText(text == null ? "" : String.valueOf(text));
            }
            return this;
        }

        public TitleButton setTextColor(int color) {
            textView.setTextColor(color);
            return this;
        }

        public TitleButton setTextSize(float size) {
            textView.setTextSize(size);
            return this;
        }

        public TitleButton setOnClickListener(View.OnClickListener listener) {
            textView.setOnClickListener(listener);
            return this;
        }

        /**
         * 设置点击并返回按钮视图
         */
        public TextView setClickListener(View.OnClickListener listener) {
            setOnClickListener(listener);
            // Unlike the other setters, this ends the chain and returns the TextView itself.
            return build();
        }

        /**
         * 文字上方的图标
         */
        public TitleButton setIcon(int iconId) {
            // The icon goes above the text; the 0s leave the other three slots empty.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
            return this;
        }

        public TextView build() {
            return textView;
        }
    }

    /**
     * 标题栏：在右侧加文字按钮
     */
    public class TitleBar {
        public void setTitle(String title) {
            setTitleText(title);
        }

        public TitleButton addRightText(String text) {
            return createTitleButton().setText(text);
        }
    }

    protected void setTitle() {
    }

    protected void setTitle(int resId) {
        if (context != null) {
            // Resolves the string, then goes through setTitle(CharSequence); does nothing when
            // there is no context.
            setTitle(context.getString(resId));
        }
    }

    /** 页面标题：有标题栏（R.id.title）时显示在其中，否则作为页面的标题 */
    protected void setTitle(CharSequence title) {
        Activity activity = getActivity();
        // titleView takes precedence over the Activity title; with neither, the title is dropped.
        if (titleView != null) {
            titleView.setText(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }

    protected void initViews() {
    }

    /**
     * 查找控件并设置（在initViews之后）
     */
    protected void bindViews() {
    }

    /**
     * 页面控件共用的点击监听，没有时为null
     */
    protected View.OnClickListener getClickListener() {
        return null;
    }

    /**
     * 标题栏：标题文字（R.id.title，没有时用页面标题），返回按钮（R.id.back）是否显示及其点击监听，
     * 右侧按钮图片（R.id.img_right，-1表示不显示）
     */
    protected void setTitleBar(String title, boolean showBack, int rightImageId, View.OnClickListener backListener) {
        // This local lookup checks only R.id.title. Otherwise the text goes through
        // setTitle(CharSequence), which still uses titleView when it was found from
        // R.id.title_txt.
        View titleView = findView(R.id.title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        } else {
            setTitle(title);
        }
        View backView = findView(R.id.back);
        if (backView != null) {
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // When the back view is hidden, its click listener is cleared; a null backListener
            // leaves it with no click action even when shown.
            backView.setOnClickListener(showBack ? backListener : null);
        }
        View rightView = findView(R.id.img_right);
        if (rightView != null) {
            // A value of -1 hides the right view. Any other value shows it, sets the image only
            // when the view is an ImageView, and attaches getClickListener, which is null by
            // default.
            if (rightImageId == -1) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
                if (rightView instanceof ImageView) {
                    ((ImageView) rightView).setImageResource(rightImageId);
                }
                rightView.setOnClickListener(getClickListener());
            }
        }
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    protected void initData() {
    }

    public View findView(int id) {
        // Returns null until rootView is set by the page or by attachView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    /**
     * 发起业务
     */
    public void handleAction(int actionId, Object param) {
        // Actions are dropped silently when there is no dispatcher, including after destroy.
        if (actionDispatcher != null) {
            actionDispatcher.dispatchAction(actionId, param);
        }
    }

    public void dispatchAction(int actionId, Object param) {
        handleAction(actionId, param);
    }

    public void sendAction(int actionId, Object param) {
        handleAction(actionId, param);
    }

    /**
     * 业务结果回到视图。结果的入口有多个名字（handleResult、onResult、onActionResult、response、
     * handleActionResult、dispatchActionBack、onActionBack、update），子类覆盖其中任一个即可：
     * 未被覆盖的入口把结果交给子类覆盖的第一个入口（按此顺序）
     */
    public void handleResult(int actionId, ActionResult<?> result) {
        deliver("handleResult", actionId, result);
    }

    /**
     * 子类按actionId处理业务结果
     */
    public void onResult(int actionId, ActionResult<?> result) {
        deliver("onResult", actionId, result);
    }

    private static final String[] RESULT_RECEIVERS = {"onResult", "handleResult", "onActionResult", "response",
            "handleActionResult", "dispatchActionBack", "onActionBack", "update"};
    private boolean delivering = false;

    /**
     * 把结果交给子类覆盖的第一个结果入口（from本身除外）；交付中再次进入时不再转交
     */
    private void deliver(String from, int actionId, ActionResult<?> result) {
        // Stops loops: an override that calls super re-enters here and returns at once. It also
        // means a result arriving through any entry point during a delivery is not passed on.
        if (delivering) {
            return;
        }
        delivering = true;
        try {
            // Tries names in this array's order, onResult first, then handleResult and the rest;
            // the first one overridden below BasePresenter receives the result. For example, if a
            // subclass overrides only response, a call to handleResult(5, r) reaches it as
            // response(5, r). If no entry point is overridden, the result is dropped.
            for (String name : RESULT_RECEIVERS) {
                if (name.equals(from)) {
                    continue;
                }
                java.lang.reflect.Method method;
                try {
                    method = getClass().getMethod(name, int.class, ActionResult.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                // An entry point declared here is not overridden, and invoking it would only
                // forward again.
                if (method.getDeclaringClass() == BasePresenter.class) {
                    continue;
                }
                // Allows the call when the subclass itself is not public, for example an anonymous
                // or private nested presenter.
                method.setAccessible(true);
                try {
                    method.invoke(this, actionId, result);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // Runtime exceptions from the receiver are rethrown unchanged; checked
                    // exceptions and errors arrive wrapped in IllegalStateException.
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
                // Only one entry point receives each result.
                return;
            }
        } finally {
            // Reset in finally so that an exception from a receiver does not block later
            // deliveries.
            delivering = false;
        }
    }

    /**
     * 页面发来的事件（子类处理）
     */
    public void onEvent(int what, ActionResult result) {
    }

    public void onActionResult(int actionId, ActionResult<?> result) {
        deliver("onActionResult", actionId, result);
    }

    public void onActionBack(int actionId, ActionResult<?> result) {
        deliver("onActionBack", actionId, result);
    }

    public void dispatchActionBack(int actionId, ActionResult<?> result) {
        deliver("dispatchActionBack", actionId, result);
    }

    public void handleActionResult(int actionId, ActionResult<?> result) {
        deliver("handleActionResult", actionId, result);
    }

    public void response(int actionId, ActionResult<?> result) {
        deliver("response", actionId, result);
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setLoadingState(int loadState) {
        setLoadState(loadState);
    }

    public boolean isLoaded() {
        return loadState == STATE_LOADED;
    }

    public boolean isDataLoaded() {
        return isLoaded();
    }

    public boolean hasLoaded() {
        return isLoaded();
    }

    /**
     * 页面模式（如浏览/编辑），由子类解释
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * 视图先拿到按键事件，返回true表示已处理
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release (ACTION_UP) of the back key reaches onBackPressed; the key's
        // ACTION_DOWN and every other key return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }

    /**
     * 返回键，返回true表示视图已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public void resume() {
        onResume();
    }

    public void onResume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    /**
     * fragment不再是当前页
     */
    public void onUnselected() {
    }

    /**
     * 释放资源（页面销毁前）
     */
    public void release() {
    }

    public void destroy() {
        // onDestroy runs while the dispatcher is still set, so it can still send actions;
        // afterwards handleAction does nothing.
        onDestroy();
        actionDispatcher = null;
        dispatcher = null;
    }

    public void onDestroy() {
    }
}
