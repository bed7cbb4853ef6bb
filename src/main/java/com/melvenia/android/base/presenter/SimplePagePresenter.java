/*
 * Base view for pages made of rows. initViews creates the PageRows and shows loading. A subclass
 * then handles each result by calling showIfFailed and, when that returns false, calling clearRows
 * before adding its rows. Both helpers also set the presenter's load state to failed or loaded, so
 * the rows and that state change together.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 按行显示内容的页面视图：标题栏（返回键发出关闭action）、状态文字和内容行（rows）。
 * 子类在结果到达后清空并加入内容行。
 */
public abstract class SimplePagePresenter extends BasePresenter {

    private final int closeActionId;
    protected PageRows rows;

    /**
     * closeActionId：返回键发出的action（页面关闭自己），0表示直接关闭页面
     */
    public SimplePagePresenter(Context context, ActionDispatcher dispatcher, int closeActionId) {
        super(context, dispatcher);
        this.closeActionId = closeActionId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_simple_page;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar(getPageTitle(), true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through close, so a subclass that overrides close also changes what
                // the title bar's back button does.
                close();
            }
        });
    }

    /**
     * 页面标题
     */
    protected abstract String getPageTitle();

    protected void close() {
        // With a nonzero id, the page is closed by whoever handles that action. With 0, it
        // finishes the Activity, and does nothing if there is none.
        if (closeActionId != 0) {
            handleAction(closeActionId, null);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initViews() {
        rows = new PageRows(context, rootView);
        rows.showLoading();
    }

    protected void setPageTitle(String title) {
        View titleView = findView(R.id.title);
        // Nothing changes when the layout has no TextView with this id or the title is empty.
        if (titleView instanceof TextView && !TextUtils.isEmpty(title)) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * 结果失败时显示失败（加载状态为失败）并返回true
     */
    protected boolean showIfFailed(ActionResult<?> result) {
        if (!rows.showIfFailed(result)) {
            return false;
        }
        setLoadState(STATE_FAILED);
        return true;
    }

    /**
     * 清空内容（加载状态为已加载），准备加入新的内容行
     */
    protected void clearRows() {
        rows.clear();
        setLoadState(STATE_LOADED);
    }
}
