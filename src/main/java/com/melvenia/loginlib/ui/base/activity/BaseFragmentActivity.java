/*
 * Base activity for the library's screens. It inflates a shared layout with a title bar and
 * loading, reload and no-data panels, then places the subclass content from getLayout() into a
 * stub. onCreate fixes the order subclasses rely on: onBeforeInit before any content view exists,
 * then the base views, the reload listener and the subclass content, then initComponent,
 * setListener and initData. setState switches which panel is visible and records the state for
 * getState. Title, menu and animated start/finish helpers round it out.
 */
package com.melvenia.loginlib.ui.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.loginlib.R;

import java.util.List;

/**
 * 所有Activity的基类，封装了通用的UI控件和方法
 *
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    public static final int STATE_ERROR = -1;

    public static final int STATE_REST = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_COMPLETED = 2;

    public static final int STATE_NODATA = 3;

    /**
     * Before any setState call, getState returns -1, the same value as STATE_ERROR, even though no
     * reload panel has been shown.
     */
    private int currentState = -1;

    protected FragmentManager fragmentManager;

    private RelativeLayout titleBarRelLayout;

    private LinearLayout menuLilayout;

    private LinearLayout backLilayout;

    private ImageView backImage;

    private TextView titleTxt;

    private TextView subTitleTxt;

    protected View rlContent;

    protected ViewGroup loadingLayout;

    protected View reloadLayout;

    protected ImageView reloadImage;

    protected Activity mActivity;

    protected TextView loadingTxt;

    protected ViewGroup noDataLayout;

    private ImageView noDataImageView;

    private TextView noDataTextView;

    private View.OnClickListener mOnReloadListener = null;

    private boolean showFinishAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must change before setContentView inflates the layout; with the default false
        // the action bar is removed.
        if (!setShowActionBarFlag()) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        }
        mActivity = this;
        fragmentManager = getSupportFragmentManager();
        // Runs before setContentView, so overrides cannot look up views here yet.
        onBeforeInit(savedInstanceState);
        setContentView(R.layout.activity_base);
        // By default the window background is cleared, so the layout has to paint its own.
        if (!setShowDefautBgFlag()) {
            getWindow().setBackgroundDrawable(null);
        }
        // initView must precede setBaseListensers because it fills reloadLayout and
        // mOnReloadListener. Subclass content is added before initComponent so subclasses can find
        // their own views there.
        initView();
        setBaseListensers();
        setContainerView();
        initComponent(savedInstanceState);
        setListener();
        initData();
    }

    protected Context getContext() {
        return mActivity;
    }

    private void initView() {
        titleBarRelLayout = (RelativeLayout) findViewById(R.id.top_bar_rellayout);
        backLilayout = (LinearLayout) findViewById(R.id.return_button_lilayout);
        backImage = (ImageView) findViewById(R.id.arrow_img);
        BaseActivityViewOnClickListner listener = new BaseActivityViewOnClickListner();
        backImage.setOnClickListener(listener);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        subTitleTxt = (TextView) findViewById(R.id.subTitle_txt);
        menuLilayout = (LinearLayout) findViewById(R.id.menu_lilayout);

        ViewStub stubProgress = (ViewStub) findViewById(R.id.stub_progress);
        // Each stub is inflated immediately, so the loading, reload and no-data views exist before
        // any setState call touches them.
        stubProgress.inflate();
        loadingLayout = (ViewGroup) findViewById(R.id.rlProgressWait);
        loadingTxt = (TextView) findViewById(R.id.wait_img);

        ViewStub stubReLoad = (ViewStub) findViewById(R.id.stub_reload);
        stubReLoad.inflate();
        reloadLayout = findViewById(R.id.reload_layout);
        reloadImage = (ImageView) findViewById(R.id.img_reload);

        ViewStub stubNoData = (ViewStub) findViewById(R.id.stub_nodata);
        stubNoData.inflate();
        noDataLayout = (ViewGroup) findViewById(R.id.no_data);
        noDataImageView = (ImageView) findViewById(R.id.no_data_image);
        noDataTextView = (TextView) findViewById(R.id.no_data_txt);
        // Read once here during onCreate, so an override of getReloadListener only matters at this
        // point.
        mOnReloadListener = getReloadListener();
    }

    //添加自定义的布局文件
    private void setContainerView() {
        // -1 means no subclass content. rlContent then stays null, and setState leaves it alone.
        if (getLayout() != -1) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_content);
            stub.setLayoutResource(getLayout());
            rlContent = stub.inflate();
        }
    }

    /**
     * Returning null leaves the reload panel with no click handler.
     */
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    private void setBaseListensers() {
        if (mOnReloadListener != null) {
            reloadLayout.setOnClickListener(mOnReloadListener);
        }
    }

    /**
     * 设置titleview
     */
    public void setTitleView(View view) {
        // Removes every child, including the back, title and menu views. Their getters still
        // return those views, but they are no longer on screen.
        titleBarRelLayout.removeAllViews();
        titleBarRelLayout.addView(view);
    }

    public int getState() {
        return currentState;
    }

    public void setState(int _state) {
        // Any value other than the four handled constants, STATE_REST included, changes nothing
        // and leaves currentState as it was.
        switch (_state) {
            case STATE_ERROR:
                setStateError();
                break;
            case STATE_LOADING:
                setStateLoading();
                break;
            case STATE_COMPLETED:
                setStateCompleted();
                break;
            case STATE_NODATA:
                setStateNoData();
                break;
        }
    }

    /**
     * Each of the four state methods records its state and shows exactly one of content, loading,
     * reload or no-data, hiding the other three.
     */
    protected void setStateLoading() {
        currentState = STATE_LOADING;
        if (rlContent != null) rlContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    protected void setStateCompleted() {
        currentState = STATE_COMPLETED;
        if (rlContent != null) rlContent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    protected void setStateError() {
        currentState = STATE_ERROR;
        if (rlContent != null) rlContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    protected void setStateNoData() {
        currentState = STATE_NODATA;
        if (rlContent != null) rlContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    protected void addMenuItem(View v) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The margin is in pixels, so the gap between items does not scale with screen density.
        lp.rightMargin = 10;
        menuLilayout.addView(v, lp);
    }

    protected TextView addMenuItem(String text) {
        // Inflated without a parent, so the root params in top_bar_btn are dropped and replaced by
        // those set in addMenuItem(View). The returned TextView lets callers attach a click
        // listener.
        View v = getLayoutInflater().inflate(R.layout.top_bar_btn, null);
        TextView txt = (TextView) v.findViewById(R.id.text);
        txt.setText(text);
        addMenuItem(v);
        return txt;
    }

    protected abstract void onBeforeInit(Bundle savedInstanceState);

    protected abstract int getLayout();

    public abstract void initComponent(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void initData();

    public void setTitleBarVisibility(boolean show) {
        if (show)
            titleBarRelLayout.setVisibility(View.VISIBLE);
        else
            titleBarRelLayout.setVisibility(View.GONE);
    }

    public RelativeLayout getTitleRelayout() {
        return titleBarRelLayout;
    }

    public LinearLayout getBackLilayout() {
        return backLilayout;
    }

    public LinearLayout getMenuLilayout() {
        return menuLilayout;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public TextView getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String title) {
        titleTxt.setText(title);
    }

    /**
     * Always plays the slide-in animation, whereas finish_Activity plays its reverse only when
     * showFinishAnim is set.
     */
    public void start_Activity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.popup_right_to_center,
                R.anim.popup_center_to_left);
    }

    public void start_ActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.popup_right_to_center,
                R.anim.popup_center_to_left);
    }

    public void finish_Activity() {
        finish();
        // Off by default; setShowFinishAnim turns the closing slide on.
        if (showFinishAnim) {
            overridePendingTransition(R.anim.popup_left_to_center,
                    R.anim.popup_center_to_right);
        }
    }

    private final class BaseActivityViewOnClickListner implements
            View.OnClickListener {
        public BaseActivityViewOnClickListner() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The listener is set only on backImage. A tap finishes through finish_Activity so
            // that the optional exit animation applies.
            if (id == R.id.arrow_img) {
                finish_Activity();
            }
        }
    }

    /**
     * 是否显示actionbar
     */
    protected boolean setShowActionBarFlag() {
        return false;
    }

    /**
     * 是否显示默认背景
     */
    protected boolean setShowDefautBgFlag() {
        return false;
    }

    public void setNoDataImage(int resourceId) {
        noDataImageView.setImageResource(resourceId);
    }

    public void setNoDataText(String text) {
        noDataTextView.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Fragment getCurrentFragment() {
        // Returns the first non-null fragment, in manager list order, whose user-visible hint is
        // set. Returns null when there is none or the list itself is null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int size = fragments != null ? fragments.size() : 0;
        for (int i = 0; i < size; i++) {
            Fragment temp = fragments.get(i);
            if (temp != null && temp.getUserVisibleHint())
                return temp;
        }
        return null;
    }

    public TextView getSubTitleTxt() {
        return subTitleTxt;
    }

    public void setSubTitleTxt(String subTitle) {
        // A null or empty subtitle leaves the view's visibility and text as they were, so this
        // method cannot hide the subtitle again.
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTxt.setVisibility(View.VISIBLE);
            subTitleTxt.setText(subTitle);
        }
    }

    public void setShowFinishAnim(boolean showFinishAnim) {
        this.showFinishAnim = showFinishAnim;
    }

}
