/*
 * Drives a status text and a vertical list of rows inside a page root. Callers show loading, then
 * either report a failure or clear the list and add rows. For paged lists, callers wrap each page
 * in beginPage and endPage. currentPage and moreRow are the state those two calls share, so the
 * "more" row removed on append is the one endPage last added.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;

/**
 * 按行显示内容的页面（R.layout.midb_simple_page）中的状态文字和内容行：标题行、文字行（可点击）、
 * 任意视图行；分页列表的"加载更多"行。SimplePagePresenter和SimplePageContainer共用。
 */
public class PageRows {

    /** 点击"加载更多"：请求第page页 */
    public interface MoreListener {
        void onMore(int page);
    }

    private final Context context;
    private final TextView stateView;
    private final LinearLayout content;
    private int currentPage = 0;
    private TextView moreRow;

    public PageRows(Context context, View root) {
        this.context = context;
        this.stateView = (TextView) root.findViewById(R.id.simple_page_state);
        this.content = (LinearLayout) root.findViewById(R.id.simple_page_content);
    }

    public void showLoading() {
        stateView.setText(R.string.exclusive_loading);
        stateView.setVisibility(View.VISIBLE);
    }

    /**
     * 结果失败（或没有数据）时显示失败并返回true
     */
    public boolean showIfFailed(ActionResult<?> result) {
        // Success needs a non-null result, isSuccess and non-null data. Otherwise the result's
        // message is shown, or the generic failure text when the message is empty or the result is
        // null.
        if (result != null && result.isSuccess() && result.getData() != null) {
            return false;
        }
        stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                : context.getString(R.string.exclusive_failed));
        stateView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 清空内容，准备加入新的内容行
     */
    public void clear() {
        content.removeAllViews();
        stateView.setVisibility(View.GONE);
    }

    public void hideState() {
        stateView.setVisibility(View.GONE);
    }

    /**
     * 没有内容时显示"暂无内容"
     */
    public void showEmptyIfNoRows() {
        // A row added with empty text is hidden but is still a child, so it keeps this message
        // from showing.
        if (content.getChildCount() == 0) {
            stateView.setText(R.string.list_page_empty);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    public TextView addHeader(CharSequence text) {
        TextView view = addText(text, null);
        view.setTextSize(18);
        return view;
    }

    /**
     * 加入一行文字；listener不为null时可点击。空文字的行不显示
     */
    public TextView addText(CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        // Six density-independent pixels are turned into pixels and truncated, so at density 2.0
        // the padding is 12 pixels.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        }
        addRow(view);
        return view;
    }

    public void addRow(View view) {
        content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void removeRow(View view) {
        content.removeView(view);
    }

    /**
     * 分页列表的一页开始：第一页清空内容，后面的页去掉"加载更多"；返回这一页的页码
     */
    public int beginPage(boolean append) {
        if (append) {
            currentPage++;
            if (moreRow != null) {
                removeRow(moreRow);
            }
        } else {
            currentPage = 1;
            clear();
        }
        // This is cleared on both paths, so a page that ends with no more pages leaves no stale
        // row for the next append to remove.
        moreRow = null;
        return currentPage;
    }

    /**
     * 分页列表的一页结束：还有后面的页时加"加载更多"
     */
    public void endPage(int sumPage, final MoreListener listener) {
        if (currentPage < sumPage) {
            moreRow = addText(context.getString(R.string.list_page_more), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentPage is read at click time. With sumPage 3, the row after page 1 asks
                    // for page 2, and after page 3 no row is added.
                    listener.onMore(currentPage + 1);
                }
            });
        }
    }
}
