/*
 * Builds the category tabs of a channel page. initData reads the channel id (default 2) and the
 * title from the activity's intent and shows a loading state. onResult turns the category list
 * result into tab names. Each tab click shows the channel's category fragment with the channel id
 * and the category's id as the query, tagged by that id. The classes list is shared by onResult
 * and onTabClick, so tab positions index it directly.
 */
package com.melvenia.android.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.android.base.BaseScrollTabActivity;
import com.melvenia.android.base.presenter.ScrollTabPresenter;
import com.melvenia.android.channel.animation.AnimationCategoryFragment;
import com.melvenia.android.channel.cartoon.CartoonCategoryFragment;
import com.melvenia.android.channel.qbook.QbookCategoryFragment;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道分类页面（ChannelScrollTabActivity，漫画2/动画4/文学7）：action 99999901的结果是频道的分类
 * （FragmentNode列表：id为分类的查询条件，name为分类名），每个分类一个标签，标签页面为该频道的
 * 分类fragment（参数channelId、query）。先选中Intent的classId所指的分类，没有时选第一个。
 */
public class ScrollTabView extends ScrollTabPresenter {

    /** 取频道分类的action */
    public static final int ACTION_CLASS_PAGE = 99999901;

    private final BaseScrollTabActivity activity;
    /**
     * Holds only the FragmentNode items of the last successful result, in tab order, so names[i]
     * and classes.get(i) belong to the same tab.
     */
    private final List<FragmentNode> classes = new ArrayList<FragmentNode>();
    private int channelId;

    public ScrollTabView(BaseScrollTabActivity activity, ActionDispatcher dispatcher) {
        super(activity, dispatcher);
        this.activity = activity;
    }

    @Override
    protected void initData() {
        channelId = activity.getIntent().getIntExtra("channelId", 2);
        setTitle(activity.getIntent().getStringExtra("title"));
        showState(context.getString(R.string.scroll_tab_loading));
        setLoadState(STATE_LOADING);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_CLASS_PAGE) {
            return;
        }
        // A null result, a failed result or non-list data sets the failed state and shows the
        // server message if it is non-empty, else the default failure text.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof List)) {
            setLoadState(STATE_FAILED);
            showState(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.scroll_tab_failed));
            return;
        }
        classes.clear();
        for (Object item : (List<?>) result.getData()) {
            if (item instanceof FragmentNode) {
                classes.add((FragmentNode) item);
            }
        }
        String[] names = new String[classes.size()];
        int selected = 0;
        // The intent's classId (default 0) is compared as a string with each node id. With no
        // match the first tab is chosen; if several match, the last one wins because the loop does
        // not stop early.
        String classId = String.valueOf(activity.getIntent().getIntExtra("classId", 0));
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getName();
            if (classId.equals(classes.get(i).getId())) {
                selected = i;
            }
        }
        setTabs(names);
        setLoadState(STATE_LOADED);
        showState(null);
        // With an empty list the tabs are set but none is opened, since onTabClick would index an
        // empty list.
        if (!classes.isEmpty()) {
            onTabClick(selected);
        }
    }

    @Override
    protected void onTabClick(int position) {
        super.onTabClick(position);
        FragmentNode node = classes.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("channelId", String.valueOf(channelId));
        bundle.putString("query", node.getId());
        // The tag includes the category id, so each category gets its own fragment tag.
        activity.showFragment("class_" + node.getId(), getCategoryFragmentClass(), bundle);
    }

    private Class<?> getCategoryFragmentClass() {
        // Channel 4 uses the animation fragment, 7 the qbook fragment, and any other id the
        // cartoon fragment.
        switch (channelId) {
            case 4:
                return AnimationCategoryFragment.class;
            case 7:
                return QbookCategoryFragment.class;
            default:
                return CartoonCategoryFragment.class;
        }
    }
}
