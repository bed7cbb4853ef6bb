/*
 * Builds a fragment's view from a shared base layout of view stubs: onCreateView inflates that
 * layout, then inflates an optional reload layout and the subclass's content layout into their
 * stubs before handing control to the subclass hooks. The subclass supplies the layout id and may
 * supply a reload click listener, and it receives bindContentView, initView and initData in that
 * order. On detach, the fragment's child fragment manager field is cleared through reflection.
 */
package com.brinevik.cmdm.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.reflect.Field;

/**
 * 基类Fragment
 *使用ViewStub优化UI布局
 */

public abstract class BaseFragment extends RxFragment {
    /**
     * Inflated and given the click listener only when createReloadListener returns non-null;
     * otherwise it stays null.
     */
    protected View reloadView;
    protected ImageView reloadImage;
    protected View contentView;
    private View rootView;

    private int loadState = -1;

    private View.OnClickListener reloadListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        // Reset so that each new view inflates the reload stub of its own root instead of keeping
        // a view from an earlier root.
        reloadView = null;
        // The listener must be read first, because initReloadView inflates the reload stub only
        // when it is non-null.
        initReloadListener();
        initReloadView();
        initContentView(rootView);
        // Receives null on first creation when getContentLayoutId returns -1.
        bindContentView(contentView);
        initView();
        initData();
        return rootView;
    }

    /**
     * 获取加载布局的点击事件并且初始化
     * */
    private void initReloadListener(){
        reloadListener = createReloadListener();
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
    private void initReloadView(){
        if (reloadListener != null){
            if (reloadView == null){
                ViewStub viewReload = (ViewStub) rootView.findViewById(R.id.stub_reload);
                viewReload.inflate();
                reloadView = rootView.findViewById(R.id.reload_layout);
                reloadImage = (ImageView) rootView.findViewById(R.id.img_reload);
            }
            reloadView.setOnClickListener(reloadListener);
        }
    }

    /**
     * 子布局布局资源id
     * @return 子布局资源id
     */
    protected abstract int getContentLayoutId();
    /**
     * 添加子布局
     * */
    private void initContentView(View rootView){
        // -1 means no content layout: the stub is left uninflated and contentView is not assigned.
        if (getContentLayoutId() != -1){
            //ViewStub优化
            ViewStub viewContent = (ViewStub) rootView.findViewById(R.id.stub_content);
            viewContent.setLayoutResource(getContentLayoutId());
            contentView = viewContent.inflate();
        }
    }
    /**
     * 通过反射清除mChildFragmentManager
     * */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detach. If the field is absent or cannot be written, the exception is rethrown as a
            // RuntimeException, so detach fails instead of going on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化UI控件变量
     * */
    public abstract void initView();
    /**
     * 初始化数据
     * 保证在initView方法之后执行
     * */
    public abstract void initData();
    /**
     * 设置contentView
     */
    public abstract void bindContentView(View contentView);

}
