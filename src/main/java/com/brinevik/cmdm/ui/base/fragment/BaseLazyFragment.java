/*
 * Lazily builds a fragment's view inside a base layout of view stubs and switches it between
 * loading, content, error-with-reload and no-data states. onCreateViewLazy sets that layout, the
 * optional reload view and the subclass content, then calls bindContentView, initData and
 * initView. The progress, error and no-data layouts are each inflated from their stub on first
 * use. The show methods first cancel callbacks posted on UiHandler with this fragment as token,
 * then record the state in loadState. requestWithLogin puts a request behind a login prompt, and
 * lazyLoad runs when the fragment becomes visible or is resumed while visible.
 */
package com.brinevik.cmdm.ui.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.NetworkException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.component.uikit.viewpagerindicator.fragment.LazyFragment;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.UiHandler;

import java.util.List;

/**
 * BaseFragment包含布局结构
 */
public abstract class BaseLazyFragment extends LazyFragment {
    /**
     * Null when getContentLayoutId returns -1, which is why every show method null-checks it.
     */
    protected View contentView;
    /**
     * Null until the first showLoading inflates the progress stub.
     */
    protected ViewGroup progressView;
    protected TextView progressText;
    /**
     * Inflated at view creation when createReloadListener returns a listener, otherwise on the
     * first error view; null until then.
     */
    protected View reloadView;
    protected ImageView reloadImage;
    protected TextView reloadText;
    /**
     * Null until showNoData or one of the setNoData methods inflates the no-data stub.
     */
    protected ViewGroup noDataView;
    /**
     * Captured in onCreateViewLazy, so it is null before the view is created.
     */
    protected Activity hostActivity;

    private ImageView noDataImage;
    private TextView noDataText;
    private TextView noDataButton;

    /**
     * False until the first onResumeLazy, which only sets it; later resumes may call lazyLoad.
     */
    private boolean lazyInitDone = false;
    /**
     * -1 initially and after an error, 1 while loading, 2 showing content, 3 showing no data; read
     * through getLoadState.
     */
    private int loadState = -1;
    private View.OnClickListener reloadListener = null;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The stubs looked up below belong to this layout, so it is set first.
        setContentView(R.layout.fragment_lazy_base);
        // Read before bindReloadClick, which inflates the reload stub only when the listener is
        // non-null.
        initReloadListener();
        bindReloadClick();
        initContentView();
        hostActivity = getActivity();
        // Subclass hooks run in the order bindContentView, initData, initView, after hostActivity
        // is set.
        bindContentView(contentView);
        initData();
        initView();
    }

    /**
     * 获取加载布局的点击事件并且初始化
     * */
    private void initReloadListener(){
        reloadListener = createReloadListener();
    }

    private void initContentView() {
        // -1 means no content layout; the stub stays uninflated and contentView stays null.
        if (getContentLayoutId() != -1){
            //ViewStub优化
            ViewStub viewContent = (ViewStub) findViewById(R.id.fragment_stub_content);
            viewContent.setLayoutResource(getContentLayoutId());
            contentView = viewContent.inflate();
        }
    }

    public abstract void bindContentView(View contentView);

    public abstract void initView();

    public abstract void initData();

    protected abstract int getContentLayoutId();

    public int getLoadState() {
        return loadState;
    }

    /**
     * The runnable is posted with this fragment as its token, the same token every show method
     * removes first. So a state set before the delay ends, for example showContent at 100 ms of a
     * 300 ms delay, is not replaced by the pending loading view.
     */
    protected void showLoadingDelayed(long delayMillis){
        // Drops an earlier pending call so only the latest delay counts.
        UiHandler.remove(this);
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        }, this, delayMillis);
    }

    protected void showLoading() {
        UiHandler.remove(this);
        loadState = 1;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
        if (noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
        if (progressView == null) {
            // An inflated stub is replaced in the hierarchy and this lookup then finds nothing,
            // hence the null check; progressView keeps the result for later calls.
            ViewStub viewProgress = (ViewStub) findViewById(R.id.fragment_stub_progress);
            if(viewProgress != null) {
                View vp = viewProgress.inflate();
                progressView = (ViewGroup) vp.findViewById(R.id.rlProgressWait);
                progressText = (TextView) vp.findViewById(R.id.wait_img);
            }
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    protected void showContent() {
        UiHandler.remove(this);
        loadState = 2;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
        if (noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    protected void showApiError() {
        showErrorView(R.string.exception_fail_api_msg);
    }

    /**
     * Network failures get the network message; any other AppException, including null, gets the
     * API message.
     */
    protected void showError(AppException appError) {
        showErrorView(appError instanceof NetworkException ? R.string.exception_fail_net_msg : R.string.exception_fail_api_msg);
    }

    /**
     * Shows the reload view with msgId as its text and puts loadState back to -1, the same value
     * as before any load.
     */
    protected void showErrorView(@StringRes int msgId) {
        UiHandler.remove(this);
        loadState = -1;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // Reached on the first error when no reload listener caused inflation at view creation;
        // the reload view then has no click listener.
        if (reloadView == null) {
            ViewStub viewReload = (ViewStub) findViewById(R.id.fragment_stub_reload);
            if (viewReload != null) {
                View vr = viewReload.inflate();
                reloadView = vr.findViewById(R.id.reload_layout);
                reloadImage = (ImageView) vr.findViewById(R.id.img_reload);
                reloadText = (TextView) vr.findViewById(com.melvenia.loginlib.R.id.txt_reload);
            }
        }
        // Set before showing; setErrorText may replace msgId with the offline message.
        setErrorText(msgId);
        if (reloadView != null) {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    protected void showNoData(){
        UiHandler.remove(this);
        loadState = 3;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (reloadView != null){
            reloadView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // Inflated here on the first call unless a setNoData method already did it.
        if (noDataView == null){
            initNoDataView();
        }
        if (noDataView != null){
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the fragment is added, since getContext().getString needs an attached
     * context. With no network the offline image and text are shown whatever msgId is; otherwise
     * the failure image and msgId. Any exception, such as a null image or text view, is printed
     * and the view keeps its previous text.
     */
    private void setErrorText(@StringRes int msgId) {
        try {
            if (isAdded()) {
                if (!NetworkUtils.isNetworkAvailable()){
                    reloadImage.setImageResource(R.drawable.no_net_img);
                    reloadText.setText(getContext().getString(R.string.txt_load_fail_net_unuse));
                }else {
                    reloadImage.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
                    reloadText.setText(msgId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取加载布局的点击事件
     * 如果返回null不添加加载布局
     * */
    protected View.OnClickListener createReloadListener(){
        return null;
    }
    /**
     * 添加加载布局
     * */
    private void bindReloadClick(){
        // With no listener the reload stub is left for showErrorView to inflate.
        if (reloadListener != null){
            if (reloadView == null){
                ViewStub viewReload = (ViewStub) findViewById(R.id.fragment_stub_reload);
                if (viewReload != null) {
                    View vr = viewReload.inflate();
                    reloadView = vr.findViewById(R.id.reload_layout);
                    reloadImage = (ImageView) vr.findViewById(R.id.img_reload);
                    reloadText = (TextView) vr.findViewById(com.melvenia.loginlib.R.id.txt_reload);
                }

            }
            if (reloadView != null){
                reloadView.setOnClickListener(reloadListener);
            }
        }
    }

    /**
     * 在内容布局中查找视图（内容布局未创建时返回null）
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Inflates the no-data stub on demand so the text can be set before showNoData is called.
     */
    public void setNoDataText(String text){
        if (noDataText == null){
            initNoDataView();
        }
        if (noDataText != null){
            noDataText.setText(text);
        }
    }

    /**
     * Setting the button text also makes the button visible.
     */
    public void setNoDataButtonText(String text){
        if (noDataButton == null){
            initNoDataView();
        }
        if (noDataButton != null){
            noDataButton.setText(text);
            noDataButton.setVisibility(View.VISIBLE);
        }
    }

    public void setNoDataButtonListener(View.OnClickListener listener){
        if (noDataButton == null){
            initNoDataView();
        }
        if (noDataButton != null){
            noDataButton.setOnClickListener(listener);
        }
    }

    /**
     * A stub lookup after inflation finds nothing, so a second call leaves the fields unchanged.
     */
    private void initNoDataView() {
        ViewStub viewNoData = (ViewStub) findViewById(R.id.fragment_stub_nodata);
        if (viewNoData != null) {
            View vn = viewNoData.inflate();
            noDataView = (ViewGroup) vn.findViewById(R.id.no_data);
            noDataImage = (ImageView) vn.findViewById(R.id.no_data_image);
            noDataText = (TextView) vn.findViewById(R.id.no_data_txt);
            noDataButton = (TextView) vn.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Builds the request at once when the user is logged in. Otherwise it hides the content and
     * no-data views and shows a login prompt whose button starts the login flow. The instanceof
     * check inflates the prompt only while the lookup still returns the stub.
     */
    public void requestWithLogin(final PostRequestBuild postRequestBuild, final RequestListener requestListener){
        boolean isLogin = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
		View loginNeedView = findViewById(R.id.fragment_login_need);
        if(!isLogin){
			if(loginNeedView instanceof ViewStub)
				loginNeedView = ((ViewStub)loginNeedView).inflate();
            if (contentView != null){
                contentView.setVisibility(View.GONE);
            }
            if (noDataView != null){
                noDataView.setVisibility(View.GONE);
            }
            loginNeedView.setVisibility(View.VISIBLE);
            // Each call made while logged out sets a new click listener, replacing any earlier
            // one.
            loginNeedView.findViewById(R.id.btn_login_new)
                         .setOnClickListener(new View.OnClickListener() {
                				@Override
                				public void onClick(View v) {
                					LoginProxyAction.create(getContext())
                                                    .setLoginCall(new LoginCallback() {
                                                        @Override
                                                        public void doAction(boolean isSuccess) {
                                                        	 if(!isSuccess){
                                                        		 PrintLog.d("login", "登录完成");
                                                        		 try {
	                                                        		 // The prompt is looked up again by id, and any
	                                                        		 // exception from that lookup or from hiding it is
	                                                        		 // ignored.
	                                                        		 View loginNeedView = findViewById(R.id.fragment_login_need);
	                                                        		 if(loginNeedView != null)
	                                                        			 loginNeedView.setVisibility(View.GONE);
                                                        		 } catch(Exception e) {
                                                        		 }
                                                        		 // A null builder skips both the loading view and the
                                                        		 // request.
                                                        		 if(postRequestBuild != null) {
                                                     			    showLoading();
                                                     			    postRequestBuild.build(requestListener);
                                                     		     }
                                                        	} 
                                                        }
                                                    })
                                                    .execute();
                				}
                	 });
        }else{
			// Logged in: the prompt is hidden, and with a non-null builder the loading view is
			// shown before the request is built with requestListener.
			loginNeedView.setVisibility(View.GONE);
            if(postRequestBuild != null) {
			    showLoading();
			    postRequestBuild.build(requestListener);
		    }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null before onCreateViewLazy has run.
     */
    protected Activity getHostActivity() {
        return hostActivity;
    }

    public boolean isPreloadEnabled(){
        //默认false
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards each visibility change so that becoming visible triggers lazyLoad on this
        // fragment and on its visible children.
        dispatchVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        tryLazyLoad();
    }

    // 可见时回调自身及可见的子Fragment的lazyLoad()
    private void dispatchVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible does anything. lazyLoad has no run-once guard, so it runs again
        // each time the fragment turns visible, and subclasses must tolerate repeated calls.
        if (isVisibleToUser) {
            lazyLoad();
            // isAdded is checked first because getChildFragmentManager throws
            // IllegalStateException on a fragment that is not attached.
            if (isAdded() && getChildFragmentManager() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i) instanceof BaseLazyFragment) {
                            BaseLazyFragment fragment = (BaseLazyFragment) fragments.get(i);
                            // Only children whose own hint is true load, so in a nested pager just
                            // the child on its current page is triggered.
                            if (fragment.getUserVisibleHint()) {
                                fragment.lazyLoad();
                            }
                        }
                    }
                }
            }
        }
    }

    // 首次调用只做标记；之后在自身可见（且父BaseLazyFragment也可见）时调用lazyLoad()
    private void tryLazyLoad() {
        // Example: the first resume only sets the flag. On a later resume with this page visible,
        // lazyLoad runs if there is no BaseLazyFragment parent or if that parent is visible too. A
        // visible child of a hidden BaseLazyFragment parent waits.
        if (lazyInitDone && getUserVisibleHint()) {
            if (getParentFragment() != null && getParentFragment() instanceof BaseLazyFragment) {
                if (((BaseLazyFragment) getParentFragment()).getUserVisibleHint()) {
                    lazyLoad();
                }
            } else {
                lazyLoad();
            }
        }
        lazyInitDone = true;
    }

    //一般使用在ViewPager+Fragment中，当前页为显示状态时回调
    protected void lazyLoad() {

    }

}
