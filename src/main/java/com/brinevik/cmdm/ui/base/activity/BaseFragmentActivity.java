/*
 * Base activity that wraps a screen in a shared shell layout: a top bar with a back arrow, title,
 * subtitle and menu area, plus ViewStubs for the subclass content, a progress view, a no-data view
 * and a reload (error) view. The stubs other than content are inflated lazily, on first use.
 * onCreate builds that shell in a fixed order and calls the hooks onPrepare, initContent,
 * onLoadData and onViewsReady around it, so a subclass mainly supplies a layout id and its setup.
 * The show* methods switch among content, progress, no-data and error states by hiding the other
 * views and recording the state in contentState. The activity also registers itself with the
 * application object for its lifetime, reports resume, pause and stop to StatisticsUtils, and lets
 * the visible fragment block back presses and receive activity results.
 */
package com.brinevik.cmdm.ui.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.exception.NetworkException;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.StatisticsUtils;
import com.brinevik.core.App;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.NetworkUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public abstract class BaseFragmentActivity extends RxAppCompatActivity{
	protected MgdmApplication app;
	/**
	 * Same object as this; onDestroy passes it to removeActivity.
	 */
	protected Activity activity;
	/**
	 * Simple name of the runtime subclass, not of this base class, because getClass is evaluated
	 * on each instance.
	 */
	protected String className = this.getClass().getSimpleName();

	/** 内容视图 */
	protected View contentView;
	/** 等待视图 */
	protected ViewGroup progressView;
	/** 无数据视图 */
	protected ViewGroup noDataView;
	/** 重新加载视图 */
	protected View reloadView;

	/**
	 * Cached in onCreate; getCurrentFragment asks getSupportFragmentManager again instead of
	 * reading this field.
	 */
	protected FragmentManager fragmentManager;
    /**
     * These three stay null until showProgress2 or inflateReloadView inflates their stub.
     */
    protected TextView progressText;
    protected ImageView reloadImage;
    protected TextView reloadText;
    
	private LinearLayout topBarContainer;
    private RelativeLayout topBarLayout;	
	private LinearLayout returnButtonLayout;
	private ImageView arrowImage;
	
    /** 标题 */
    private TextView              titleView;
    private TextView 			  subTitleView;
    private LinearLayout 			  menuLayout;
    /**无数据界面*/
    private ImageView noDataImage;
    private TextView noDataText;
	/** 界面状态 */
	private int                   contentState    = -1;
	/** 点击重试监听 */
	private View.OnClickListener  reloadClickListener = null;
	/**
	 * Single target for clicks on all menu views; it is read at click time, so it may be set
	 * before or after views are added.
	 */
	private View.OnClickListener  menuClickListener;
	/** 是否使用退出动画 */
	private boolean               animateExit     = false;
	
	 /** 内容视图ID */
	protected abstract int getContentLayoutId();
	/** 初始化Activity */
	public abstract void initContent(Bundle savedInstanceState);
	
	/**
	 * Runs after registration with the application but before setContentView, so no shell view
	 * exists yet; the default does nothing.
	 */
	protected void onPrepare(Bundle bundle){}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceHelp.initDensity(this);
		// The cast assumes App.getApplication returns the MgdmApplication; the activity is
		// registered here and removed again in onDestroy.
		app = (MgdmApplication) App.getApplication();
		activity = this;
		fragmentManager = getSupportFragmentManager();
		app.registerActivity(this);
		
		onPrepare(savedInstanceState);

		// The shell layout must be set first, because initTopBar and all stub lookups search its
		// ids.
		setContentView(R.layout.activity_base);
		try {
			// 设置Activity的背景，而不是使用默认主题的窗口
			if (!isWindowBackgroundKept()) {
				// Removing the window drawable stops the theme background from being drawn beneath
				// the layout; a subclass returning true from isWindowBackgroundKept keeps it.
				getWindow().setBackgroundDrawable(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化基本View
		initTopBar();
		// Must follow initTopBar, which fills reloadClickListener from createReloadListener; in
		// the other order the listener would still be null and nothing would be bound.
		bindReloadListener();
		// The content stub is inflated before initContent so that subclass can find its own views.
		initContentView();

		initContent(savedInstanceState);

		// Both hooks run last, once all shell and content views exist; both are empty by default.
		onLoadData();
		onViewsReady();
	}



	/**
	 * 初始化TopBar
	 */
	private void initTopBar() {
		topBarLayout = (RelativeLayout)findViewById(R.id.top_bar_rellayout);
		returnButtonLayout=(LinearLayout)findViewById(R.id.return_button_lilayout);
        arrowImage=(ImageView)findViewById(R.id.arrow_img);
        ArrowClickListener arrowClickListener=new ArrowClickListener();
		// Only the arrow image gets the close handler, not the surrounding returnButtonLayout.
		arrowImage.setOnClickListener(arrowClickListener);
		
		topBarContainer=(LinearLayout)findViewById(com.melvenia.loginlib.R.id.topbar_container);
		titleView = (TextView) findViewById(R.id.title_txt);
		subTitleView=(TextView)findViewById(R.id.subTitle_txt);
		menuLayout=(LinearLayout)findViewById(R.id.menu_lilayout);
		
		// The subclass hook is called once here; its result is used only by bindReloadListener.
		reloadClickListener = createReloadListener();
	}
	
	private  void initContentView(){
		// -1 means no content layout; contentView then stays null and the show* methods skip it.
		if (getContentLayoutId()!= -1) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_content);
            viewStub.setLayoutResource(getContentLayoutId());
            contentView = viewStub.inflate();
        }
	}
	
    /** 视图初始化完成 */
	public void onViewsReady() {

	}
	
	/** 加载数据 */
	public void onLoadData() {

	}
	
	/** 监听创建 */
	protected View.OnClickListener createReloadListener(){
		return null;
	}
	
	/** 绑定点击重试事件 */
	private void bindReloadListener() {
		// With no reload listener, the reload stub stays uninflated until an error is first shown.
		if (reloadClickListener!=null) {
		    inflateReloadView();
			reloadView.setOnClickListener(reloadClickListener);
		}
	}
	
	  // 创建点击重新加载视图
    private void inflateReloadView() {
        // Guarded because a ViewStub inflates only once: it then leaves the hierarchy, and a later
        // lookup of its id returns null.
        if (reloadView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_reload);
            if (viewStub != null) {
                View reloadLayout = viewStub.inflate();
                // reloadView is the inner reload_layout, not the inflated root; it gets the click
                // listener and the visibility changes.
                reloadView = reloadLayout.findViewById(R.id.reload_layout);
                reloadImage = (ImageView) reloadLayout.findViewById(R.id.img_reload);
                reloadText=(TextView)reloadLayout.findViewById(com.melvenia.loginlib.R.id.txt_reload);
            }
        }
    }
	
	/** 设置标题 */
    public void setTitleView(View titleView) {
        // Drops every existing child of the top bar layout so the given view becomes its only
        // child.
        topBarLayout.removeAllViews();
        topBarLayout.addView(titleView);
    }
    
    /** 显示正在加载界面 */
    protected void showProgress2() {
        // States written by these methods: 1 progress, 2 content, 3 no data, -1 error, which is
        // also the initial value.
        contentState = 1;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        // The progress stub is inflated on the first call only; later calls reuse the stored
        // views.
        if(progressView==null){ 
        	//第一次初始化
            View rootView = ((ViewStub) findViewById(R.id.stub_progress)).inflate();
            progressView=(ViewGroup) rootView.findViewById(R.id.rlProgressWait);
            progressText=(TextView) rootView.findViewById(R.id.wait_img);
        }
        progressView.setVisibility(View.VISIBLE);
    }
	
    /** 显示内容界面 */
    protected void showContent() {
        contentState = 2;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }
	
    /** 异常提示 */
    protected void showApiError() {
        showErrorMessage(R.string.exception_fail_api_msg);
    }
    
    
    /** 异常提示 */
    protected void showFailure(AppException result) {
    	// A NetworkException picks the network message; any other AppException, or null, picks the
    	// API message.
    	showErrorMessage(result instanceof NetworkException ? R.string.exception_fail_net_msg : R.string.exception_fail_api_msg);
    }
    
    /** 显示错误信息 */
    protected void showErrorMessage(@StringRes int resId) {
        contentState = -1;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // On the first error the reload stub is inflated here if bindReloadListener did not
        // already do so.
        inflateReloadView();
        updateErrorView(reloadImage, reloadText, resId);
        if (reloadView != null) {
            reloadView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Does nothing until the reload view has been inflated.
     */
    public void setReloadText(String text){
        if(reloadText!=null){
            reloadText.setText(text);
        }
    }

	/** 显示错误信息 */
	protected void updateErrorView(ImageView img, TextView txtView, @StringRes int resId) {
		// Offline, the no-network image and text are shown and resId is ignored, e.g. showApiError
		// while offline still shows txt_load_fail_net_unuse.
		if (!NetworkUtils.isNetworkAvailable()) {
			img.setImageResource(R.drawable.no_net_img);
			txtView.setText(getString(R.string.txt_load_fail_net_unuse));
		} else {
			img.setImageResource(com.melvenia.loginlib.R.drawable.loading_fail);
			txtView.setText(getString(resId));
		}
	}

    /** 显示暂无数据界面 */
    protected void showNoData() {
        contentState = 3;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // Inflated once; showNoDataText may already have done it, and then the stored views are
        // reused.
        if (noDataView == null) {
        	//第一次初始化
            View rootView = ((ViewStub) findViewById(R.id.stub_nodata)).inflate();
            noDataView = (ViewGroup) rootView.findViewById(R.id.no_data);
            noDataImage=(ImageView) rootView.findViewById(R.id.no_data_image);
            noDataText=(TextView)rootView.findViewById(R.id.no_data_txt);
        }
        noDataView.setVisibility(View.VISIBLE);
    }
	
	
	/**
	 * 添加MenuView
	 * 
	 * @param view
	 */
	protected void addMenuView(View view) {
		LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 12dp right margin spaces the menu items; the two-argument overload uses the caller's
		// params instead.
		layoutParams.rightMargin=DensityUtils.dp2px(this,12.0F);
		// Replaces any click listener already on the view with one that forwards to
		// menuClickListener at click time; while that is null, clicks do nothing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (menuClickListener != null) {
					menuClickListener.onClick(view);
				}				
			}
		});
		menuLayout.addView(view, layoutParams);
	}
	
	/**
	 * 添加MenuView
	 * 
	 * @param view
	 * @param layoutParams
	 */
	protected void addMenuView(View view,LinearLayout.LayoutParams layoutParams) {

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (menuClickListener != null) {
					menuClickListener.onClick(view);
				}				
			}
		});
		menuLayout.addView(view, layoutParams);
	}
	
	protected TextView addMenuButton(String text){
		// Inflated without a parent, so the root layout attributes of top_bar_btn are not applied;
		// addMenuView supplies WRAP_CONTENT params instead.
		View root=getLayoutInflater().inflate(R.layout.top_bar_btn, null);
		TextView button=(TextView) root.findViewById(android.support.design.R.id.text);
		button.setText(text);
		// The root is added and wired for clicks, so menuClickListener receives the root; the
		// TextView is returned so callers can change its text or style.
		this.addMenuView(root);
		return button;
	} 
	
	/**
	 * 设置监听
	 * 
	 * @param menuClickListener
	 */
	protected void setMenuClickListener(View.OnClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}	

	@Override
	public void onBackPressed() {
        Fragment fm=getCurrentFragment();
        // A visible BaseLazyFragment with preload enabled consumes the back press, and the
        // activity stays open.
        if(fm!=null&&fm instanceof BaseLazyFragment&&((BaseLazyFragment)fm).isPreloadEnabled()){
            return;
        }
        super.onBackPressed();
        finish();
    }	
	
	/** 设置标题栏是否可见 */
	public void setTopBarVisible(boolean visible) {
		if (visible) {
			topBarLayout.setVisibility(View.VISIBLE);
		} else {
			topBarLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 返回TopBarLayout
	 */
	public RelativeLayout getTopBarLayout() {
		return topBarLayout;
	}
	
	/**
	 * 返回MenuView
	 */
	public LinearLayout getMenuLayout() {
		return menuLayout;
	}
	
	/** 获取标题栏的Title */
	public TextView getTitleView() {
		return titleView;
	}
	
	/** 设置标题 */
	public void setTitleText(String titleText) {
		titleView.setText(titleText);
	}
	
	/**
	 * 设置修改标题栏按钮列表顺序
	 */
	public void layoutTitleBar(){
		// Edits the container's existing params in place so it sits between the return button and
		// the menu; the cast requires a RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)topBarContainer.getLayoutParams();
		layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.return_button_lilayout);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.menu_lilayout);
	}
	

	/** 关闭界面 */
	public void closeWithTransition() {
		// finish is called first, and the pending transition, when applied, takes effect for this
		// close.
		this.finish();
		if (animateExit) {
			this.overridePendingTransition(com.melvenia.loginlib.R.anim.comic_anim_bottom_in, com.melvenia.loginlib.R.anim.comic_anim_bottom_out);
		}
	}

	/***
	 * 是否保持window背景
	 */
	protected boolean isWindowBackgroundKept() {
		// The default false makes onCreate clear the window background.
		return false;
	}


    public void showNoDataText(String noDataTextStr){
        // Inflates the no-data stub if needed without making it visible; because noDataView is set
        // here too, showNoData later reuses these views.
        if(noDataText==null){
            View rootView = ((ViewStub) findViewById(R.id.stub_nodata)).inflate();        
            noDataView = (ViewGroup) rootView.findViewById(R.id.no_data);
            noDataImage=(ImageView) rootView.findViewById(R.id.no_data_image);
            noDataText=(TextView)rootView.findViewById(R.id.no_data_txt);
        }
        noDataText.setText(noDataTextStr);
    }
	
	@Override
	protected void onDestroy() {
		// Image memory is cleared before super.onDestroy; the activity leaves the application
		// registry afterwards.
		ImageLoader.clearMemory(this);
		super.onDestroy();
		app.removeActivity(activity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
        // The visible fragment also receives the result directly, after super has handled it.
        Fragment fm = getCurrentFragment();
        if (fm != null) {
            fm.onActivityResult(requestCode, resultCode, data);
        }
	}
	
    /**
     * 获取Activity可视的Fragment实例
     */
	 public Fragment getCurrentFragment(){
	     // Returns the first fragment, in manager order, whose user-visible hint is true; null
	     // when the list is null or empty or when none qualifies, and null entries are skipped.
	     Fragment uVisibleHintFragment = null;
	     List<Fragment> fmList = getSupportFragmentManager().getFragments();
	     for (int i = 0, size = (fmList != null ? fmList.size() : 0); i < size; i++) {
	         Fragment fm = fmList.get(i);
	         if (fm != null && fm.getUserVisibleHint()) {
	             uVisibleHintFragment = fm;
	             break;
	         }
	     }
        return uVisibleHintFragment;
    }
	
	@Override
	protected void onResume() {
		StatisticsUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
        StatisticsUtils.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
	    StatisticsUtils.onAppBackgrounded(this);
		super.onStop();
	}
	
	
	private final class ArrowClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only a view with id arrow_img closes the activity; other ids do nothing.
			switch(v.getId()){
			  case R.id.arrow_img:
			        closeWithTransition();
					break;
			}
		}
		
	}
}
