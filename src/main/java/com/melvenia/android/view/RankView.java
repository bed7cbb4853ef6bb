/*
 * Drives a ranking screen from three results. A group result (10000) rebuilds one header row per
 * non-empty class group and selects a class in the first group. Selecting a class resets paging
 * and requests page one (10002), and load-more raises pageIndex and requests the next page
 * (10001). The getters read currentGroup and pageIndex for request parameters, so both are updated
 * before each request is dispatched.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvenia.android.base.presenter.ExclusivePresenter;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonIndexItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonRankClassGroup;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面的视图：action 10000的结果是排行的分类组（每组一排分类），选中分类后以action 10002
 * 请求该分类的排行（第一页），"加载更多"以action 10001请求下一页；点击作品以action 10041发出作品。
 * 页面按getGroupId/getClassId/getPageIndex拼请求参数。
 */
public class RankView extends ExclusivePresenter {

    public static final int ACTION_CLASS_GROUPS = 10000;
    public static final int ACTION_MORE_ITEMS = 10001;
    public static final int ACTION_RANK_ITEMS = 10002;
    public static final int ACTION_OPEN_ITEM = 10041;

    private final List<CartoonRankClassGroup> groups = new ArrayList<CartoonRankClassGroup>();
    private CartoonRankClassGroup currentGroup;
    private LinearLayout groupLayout;
    /**
     * Starts at 1, is reset to 1 on every class selection, and is rolled back when a load-more
     * fails.
     */
    private int pageIndex = 1;

    public RankView(Context context, ActionDispatcher dispatcher, int channelId) {
        super(context, dispatcher, channelId, null);
        this.detailActionId = ACTION_OPEN_ITEM;
    }

    @Override
    protected void initViews() {
        super.initViews();
        groupLayout = new LinearLayout(context);
        groupLayout.setOrientation(LinearLayout.VERTICAL);
        // Added as a non-selectable list header, so the class rows scroll together with the
        // ranking items.
        getListView().addHeaderView(groupLayout, null, false);
    }

    public String getGroupId() {
        // Empty string before any class is selected.
        return currentGroup != null ? currentGroup.groupId : "";
    }

    public String getClassId() {
        return currentGroup != null ? currentGroup.getCurrentClassId() : "";
    }

    /**
     * 排行首页的请求参数（RankActivity按 频道、分类、排行方式 的顺序发出）：分类是分类组id，
     * 排行方式是组内选中的分类id（接口的 group_id 与 type）
     */
    public String getClassifyId() {
        return getGroupId();
    }

    public String getRankType() {
        return getClassId();
    }

    /**
     * 要请求的页码
     */
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_CLASS_GROUPS:
                onGroupsLoaded((ActionResult<List<CartoonRankClassGroup>>) result);
                break;
            case ACTION_RANK_ITEMS:
            case ACTION_MORE_ITEMS:
                onItemsLoaded(actionId == ACTION_MORE_ITEMS, (ActionResult<BasePagingIndexBean<CartoonItem>>) result);
                break;
            default:
                break;
        }
    }

    private void onGroupsLoaded(ActionResult<List<CartoonRankClassGroup>> result) {
        // Returns before touching groups or the header, so earlier groups and currentGroup stay as
        // they were.
        if (result == null || !result.isSuccess() || result.data == null) {
            showFailure(result);
            return;
        }
        groups.clear();
        groupLayout.removeAllViews();
        for (CartoonRankClassGroup group : result.data) {
            // Groups with no classes are dropped, so every kept group has at least one class and
            // index 0 is valid for it.
            if (group != null && group.classItems != null && !group.classItems.isEmpty()) {
                groups.add(group);
                groupLayout.addView(createGroupView(group));
            }
        }
        if (groups.isEmpty()) {
            // With no usable group, this shows an empty result and leaves currentGroup unchanged.
            showItems(null, false, false);
            return;
        }
        // A saved currentIndex past the class count falls back to 0; for example, index 4 with
        // three classes selects the first class.
        selectClass(groups.get(0), groups.get(0).currentIndex < groups.get(0).classItems.size()
                ? groups.get(0).currentIndex : 0);
    }

    private View createGroupView(final CartoonRankClassGroup group) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 6dp to pixels; at density 2.0 this gives 12 px.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        TextView name = new TextView(context);
        name.setText(group.groupName);
        name.setPadding(padding, padding, padding, padding);
        line.addView(name);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        RadioGroup classes = new RadioGroup(context);
        classes.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < group.classItems.size(); i++) {
            RadioButton item = new RadioButton(context);
            // Each radio needs its own id so the RadioGroup keeps only one checked.
            item.setId(View.generateViewId());
            item.setButtonDrawable(null);
            item.setPadding(padding, padding, padding, padding);
            item.setText(group.classItems.get(i).className);
            // The initial check follows the group's saved index, and later clicks update that
            // index through selectClass.
            item.setChecked(i == group.currentIndex);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectClass(group, index);
                }
            });
            classes.addView(item);
        }
        scroller.addView(classes);
        line.addView(scroller);
        return line;
    }

    /**
     * 选中分类：请求该分类排行的第一页
     */
    private void selectClass(CartoonRankClassGroup group, int index) {
        group.setCurrentItem(index);
        currentGroup = group;
        pageIndex = 1;
        clearData();
        setLoadState(STATE_LOADING);
        // Only "0" is passed here; the group, class and page number are available through the
        // getters, which were updated just above.
        handleAction(ACTION_RANK_ITEMS, "0");
    }

    private void onItemsLoaded(boolean append, ActionResult<BasePagingIndexBean<CartoonItem>> result) {
        if (result == null || !result.isSuccess() || result.data == null) {
            if (append) {
                // Undoes the increment from onLoadMore so the next attempt asks for the same page.
                // For example, if page 3 fails, pageIndex returns to 2 and the next load-more
                // requests 3 again.
                pageIndex--;
            }
            showFailure(result);
            return;
        }
        BasePagingIndexBean<CartoonItem> page = result.data;
        // append keeps existing rows for load-more, and hasNextPage decides whether more can load.
        showItems(page.list, append, page.hasNextPage());
    }

    @Override
    protected void reload() {
        if (currentGroup == null) {
            // No class has been chosen yet, which includes after a failed first load, so the
            // groups are fetched again.
            handleAction(ACTION_CLASS_GROUPS, new String[]{Integer.toString(channelId), "0"});
        } else {
            // Selecting the class again restarts from page one of the current class.
            selectClass(currentGroup, currentGroup.currentIndex);
        }
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        // Parameters are channel, group id, class id, "0", "12" and the new page number; the two
        // literals are the same for every request.
        handleAction(ACTION_MORE_ITEMS, new String[]{Integer.toString(channelId), getGroupId(), getClassId(),
                "0", "12", Integer.toString(pageIndex)});
    }

    /**
     * 点击作品发出作品本身
     */
    @Override
    protected Object buildDetailParam(CartoonIndexItem section, int index) {
        // A click sends the raw item from the section list rather than a built parameter object.
        return section.list.get(index);
    }
}
