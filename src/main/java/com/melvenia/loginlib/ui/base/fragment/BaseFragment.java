/*
 * Builds a shared page shell for fragments: it inflates a base layout and expands three ViewStubs
 * for the loading, reload and no-data panels. It then expands a fourth stub with the subclass
 * layout, which becomes rlContent. The subclass hooks run afterwards in a fixed order:
 * initComponent, setListener, then initData. Later calls to setState choose which one panel is
 * visible and record that choice in currentState. On detach, the support Fragment's child fragment
 * manager field is set to null through reflection.
 */
package com.melvenia.loginlib.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.loginlib.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
  /** 等待进度条 */
  protected ViewGroup loadingLayout;
  /** 等待view */
  protected TextView loadingTxt;
  /** 重新加载 */
  protected View reloadLayout;
  /** 重新加载图片 */
  protected ImageView reloadImage;
  /** 内容View */
  protected View rlContent;
  /** 当前页面加载状态 */
  private int currentState = STATE_ERROR;
  /** 页面状态：数据加载中... */
  public static final int STATE_LOADING = 1;
  /** 页面状态：数据加载完成，可以显示数据了 */
  public static final int STATE_COMPLETED = 2;
  /** 页面状态：数据加载失败 */
  public static final int STATE_ERROR = -1;
  /** 页面状态：数据为空，显示的页面 */
  public static final int STATE_NODATA = 3;
  /** 无内容显示页面 */
  protected ViewGroup noDataLayout;
  private ImageView noDataImageView;
  private TextView noDataTextView;
  /** 重新加载事件处理 */
  private View.OnClickListener mOnReloadListener = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // attachToRoot is false because the fragment framework attaches the returned view itself.
    View view = inflater.inflate(R.layout.fragment_base, container, false);
    // initView must run first: it fills the panel fields and reads the reload listener that
    // setBaseListensers needs, so getReloadListener is called before any subclass hook has run.
    initView(view);
    setBaseListensers();
    setContainerView(view);
    // rlContent is still null here when getLayout returns -1, so initComponent must accept a null
    // view.
    initComponent(rlContent);
    setListener();
    initData();

    return view;
  }

  private void initView(View view) {
    // 等待进度条
    ViewStub progressStub = (ViewStub) view.findViewById(R.id.stub_progress);
    // Each stub is inflated before its ids are looked up, because the inner views exist only after
    // the stub has replaced itself.
    progressStub.inflate();
    loadingLayout = (ViewGroup) view.findViewById(R.id.rlProgressWait);
    loadingTxt = (TextView) view.findViewById(R.id.wait_img);

    // 重新加载
    ViewStub reloadStub = (ViewStub) view.findViewById(R.id.stub_reload);
    reloadStub.inflate();
    reloadLayout = view.findViewById(R.id.reload_layout);
    reloadImage = (ImageView) view.findViewById(R.id.img_reload);

    // 无数据
    ViewStub nodataStub = (ViewStub) view.findViewById(R.id.stub_nodata);
    nodataStub.inflate();
    noDataLayout = (ViewGroup) view.findViewById(R.id.no_data);
    noDataImageView = (ImageView) view.findViewById(R.id.no_data_image);
    noDataTextView = (TextView) view.findViewById(R.id.no_data_txt);

    // 获取重新加载监听
    mOnReloadListener = getReloadListener();
  }

  /**
   * 获取重新加载监听器,子类可重写。
   */
  protected View.OnClickListener getReloadListener() {
    return null;
  }

  /**
   * 设置监听器
   */
  private void setBaseListensers() {
    if (mOnReloadListener != null) {
      // With no listener, the reload panel gets no click handler and tapping it does nothing.
      reloadLayout.setOnClickListener(mOnReloadListener);
    }
  }

  /**
   * 设置fragment内容
   * 
   * @param view
   */
  private void setContainerView(View view) {
    // -1 means there is no content layout; rlContent then stays null, and every state method skips
    // it through its null check.
    if (getLayout() != -1) {
      ViewStub contentStub = (ViewStub) view.findViewById(R.id.stub_content);
      contentStub.setLayoutResource(getLayout());
      rlContent = contentStub.inflate();
    }
  }

  /** 获取当前fragment所加载的布局 */
  protected abstract int getLayout();

  public int getState() {
    return currentState;
  }

  /**
   * 设置页面加载状态
   * 
   * @param state
   */
  public void setState(int state) {

    // Any value other than the four constants matches no case, so both the views and currentState
    // stay unchanged.
    switch (state) {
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

  /** 加载中的view */
  protected void setStateLoading() {
    // Each state method shows one panel and hides the others, so it depends on onCreateView having
    // already filled the panel fields.
    currentState = STATE_LOADING;
    // 等待view
    if (rlContent != null) rlContent.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    // 重载
    reloadLayout.setVisibility(View.GONE);
    // 无数据
    noDataLayout.setVisibility(View.GONE);
  }

  /** 数据加载完成的view */
  protected void setStateCompleted() {
    currentState = STATE_COMPLETED;
    // 正常内容
    if (rlContent != null) rlContent.setVisibility(View.VISIBLE);
    // 等待view
    loadingLayout.setVisibility(View.GONE);
    // 重载
    reloadLayout.setVisibility(View.GONE);
    // 无数据
    noDataLayout.setVisibility(View.GONE);
  }

  /** 加载错误重新加载的view */
  protected void setStateError() {
    currentState = STATE_ERROR;
    // 整页不显示
    if (rlContent != null) rlContent.setVisibility(View.GONE);
    // 等待view
    loadingLayout.setVisibility(View.GONE);
    // 重载
    reloadLayout.setVisibility(View.VISIBLE);

    // 无数据
    noDataLayout.setVisibility(View.GONE);
  }

  /** 数据加载没有数据的view */
  protected void setStateNoData() {
    currentState = STATE_NODATA;
    // 整页不显示
    if (rlContent != null) rlContent.setVisibility(View.GONE);
    // 等待view
    loadingLayout.setVisibility(View.GONE);
    // 重载
    reloadLayout.setVisibility(View.GONE);

    // 无数据
    noDataLayout.setVisibility(View.VISIBLE);
  }

  /**
   * 设置无数据页面的图片资源
   * 
   * @param resId
   */
  public void setNoDataImage(int resId) {
    noDataImageView.setImageResource(resId);
  }

  /**
   * 设置无数据页面的描述文字
   * 
   * @param text
   */
  public void setNoDataText(String text) {
    noDataTextView.setText(text);
  }

  /** 组件初始化 */
  public abstract void initComponent(View containerView);

  /** 设置监听 */
  public abstract void setListener();

  /** 数据初始化 */
  public abstract void initData();

  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // After the base detach, this finds the private field declared on the support Fragment class
      // and sets it to null for this instance. If the field is missing or cannot be written, the
      // checked exception is rethrown as a RuntimeException.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);

    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }
}
