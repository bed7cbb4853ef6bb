/*
 * Shows a two-pane screen: a list of categories and a paged list of groups for the selected
 * category. initView requests the categories and, once they arrive, picks a valid categoryId and
 * calls reloadGroups for page 1. Load-more appends later pages. page, total and groupItems are
 * shared by the three group requests. Each row's join icon goes through a login check before
 * joining, or before a confirm dialog for quitting; a successful request posts a GroupNotifyEvent
 * that this fragment also receives to update its own rows. EventBus registration in
 * bindContentView is paired with unregistration in onDestroyViewLazy, and login and logout events
 * trigger a silent refetch.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.CategoryBean;
import com.brinevik.cmdm.entity.common.CategoryList;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.entity.groups.GroupList;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListFragment extends BaseLazyFragment {

    /**
     * Selected category. It starts from the "category_id" argument, is replaced by
     * resolveCategoryId once categories load, and changes on category taps; every group request
     * and the category highlight read it.
     */
    private int categoryId;
    /**
     * One-based page for the next request. The page-1 requests reset it to 1 and set it to 2 on
     * any success, so loadMoreGroups asks for the page after the last one appended.
     */
    private int page = 1;
    /**
     * Fixed page size used by all three group requests.
     */
    private int pageSize = 10;
    /**
     * Replaced wholesale by the server list in loadCategories rather than changed in place.
     */
    private List<CategoryBean> categories = new CopyOnWriteArrayList<>();

    private CategoryAdapter categoryAdapter;

    private ListView categoryListView;
    private ListView groupListView;

    private GroupItemAdapter groupAdapter;
    /**
     * This same list instance is handed to GroupItemAdapter and is never reassigned, so
     * clear/addAll followed by notifyDataSetChanged updates the rows without a new adapter.
     */
    private List<GroupItem> groupItems = new CopyOnWriteArrayList<>();

    /**
     * Server total from the latest non-empty page-1 response; compared with groupItems.size() to
     * decide whether load-more stays on.
     */
    private int total;

    private MaterialRefreshLayout refreshLayout;

    private GroupLoadingView loadingView;

    private Activity activity;

    // 10 = logged in, 11 = logged out
    private int loginState;


    /**
     * Stores the id under "category_id"; bindContentView reads it back with the same key.
     */
    public static GroupListFragment newInstance(int categoryId){
        GroupListFragment fragment = new GroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void bindContentView(View view) {

        Bundle bundle = getArguments();
        // With no arguments categoryId keeps its default 0; with arguments but no key it becomes
        // -1. In both cases resolveCategoryId later falls back to the first category.
        if(bundle != null){
            categoryId = bundle.getInt("category_id", -1);
        }

        this.activity = getActivity();

        // Paired with unregister in onDestroyViewLazy; EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);

        // Snapshot of the login state when the view is bound; the login and logout handlers
        // compare against it so each transition refetches only once.
        loginState = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() ? 10 : 11;

        refreshLayout = (MaterialRefreshLayout) findView(R.id.group_list_refresh_layout);

        // Needs refreshLayout assigned first, since the listener is set on it.
        initRefreshListener();

        categoryListView = (ListView) findView(R.id.group_category_listview);
        groupListView = (ListView) findView(R.id.group_list_listview);

        loadingView = (GroupLoadingView) findView(R.id.group_loading_view);
        // Retrying from the loading view repeats only the group request, not the category request.
        loadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                reloadGroups();
            }
        });

        // Must run after groupListView is looked up, because the listener is set on it.
        initItemClick();
    }

    private void initRefreshListener() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only ends the spinner; it fetches nothing.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMoreGroups();
            }
        });
    }


    private void initItemClick() {
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is set on each row's convert view in GroupItemAdapter.convert; a null
                // tag means no item is bound, so the tap is ignored. position + 1 makes the index
                // one-based: tapping the third row passes 3.
                GroupItem groupItem = (GroupItem) view.getTag(com.melvenia.loginlib.R.id.item);
                if(groupItem != null){
                    LogIdManager.getInstance().setColumnId(3010401, categoryId, position + 1);
                    GroupDetailActivity.start(getActivity(), groupItem.getCircleId());
                }
            }
        });
    }

    /**
     * Asks for confirmation before quitting a group. Cancel only dismisses; the positive button
     * dismisses and sends the quit request.
     */
    private void showExitDialog(ImageView imageView, GroupItem groupItem) {
        DialogBuilder.create(getContext()).setTitle(R.string.cartoon_confirm_button).setNegativeButton(R.string.group_dialog_cancel_msg, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view, AlertDialog alertDialog) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        }).setPositiveButton(R.string.group_dialog_exit_msg, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View view, AlertDialog alertDialog) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Action 0 is the quit request; joinOrExitGroup posts it as state 0.
                joinOrExitGroup(imageView, groupItem, groupItem.getCircleId(), 0);
            }
        }).setMessage(R.string.exit_group_dialog).setCancelable(false, true).show();
    }

    /**
     * Sends a join (action 1) or quit (action 0) request for circleId. On success it records the
     * follow statistic, posts a GroupNotifyEvent that onGroupNotifyEvent handles here to flip
     * isJoined and adjust the member count, and shows any prize dialogs. A response that is not a
     * success, or a failure, shows only a toast.
     */
    private void joinOrExitGroup(final ImageView imageView, final GroupItem groupItem,
                                 final int circleId, final int action) {
        GroupRequester requester = new GroupRequester(getActivity());
        requester.joinOrQuitCircle(GroupParams.buildJoinQuitParams(circleId, action), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.isSuccess()) {
                    trackFollowEvent("" + circleId, action);
                    GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.JOIN_EXIT);
                    event.setGroupId(groupItem.getCircleId());
                    // Any action other than 1 is posted as state 0, which the event handler treats
                    // as a quit and so decrements the member count.
                    event.setState(action == 1 ? 1 : 0);
                    EventBus.getDefault().post(event);
                    final List prizeBeans = bean.getUgResponseList();
                    // Prize dialogs open only when the response carries a non-empty list and an
                    // activity was captured in bindContentView.
                    if (!ListUtil.isEmpty(prizeBeans) && activity != null) {
                        UserGrowthDialogActivity.showPrizeDialogs(prizeBeans);
                    }
                } else {
                    ToastUtils.showShort(bean.getShowUserMsg());
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * Maps flag 0 to refId "02" and any other flag to "01". A join (flag 1) sends "01" and a quit
     * (flag 0) sends "02", with the circle id passed as a string.
     */
    private void trackFollowEvent(String cid, int flag) {
        String refId;
        if (flag == 0) {
            refId = "02";
        } else {
            refId = "01";
        }
        StaticsticsManager.getInstance().userFollowEvent(getActivity(), "01", refId, cid);
    }


    @Override
    public void initView() {
        // Groups are not requested here; they follow only after the category request succeeds.
        loadCategories();
    }

    /**
     * Appends the page named by page. page only advances while the item count is below total and
     * the page returned items. An empty page ends paging. Example with total 25 and pageSize 10: the first
     * load gives 10 items and page 2, load-more gives 20 and page 3, and the next gives 25, which
     * equals total and turns load-more off.
     */
    public void loadMoreGroups(){
        GroupRequester requester = new GroupRequester(getActivity());
        requester.loadGroupList(GroupParams.buildCircleAllParams(categoryId, page, pageSize), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                // The response result is a BaseBean whose own result is the GroupList; both casts
                // assume this shape.
                GroupList groupList = (GroupList) ((BaseBean) response.getResult()).getResult();

                if(groupList != null && groupList.getCircleAllList() != null && groupList.getCircleAllList().size() > 0){
                    // Expects groupAdapter to exist, which a successful non-empty reloadGroups
                    // provides.
                    groupItems.addAll(groupList.getCircleAllList());
                    groupAdapter.notifyDataSetChanged();
                }

                // An empty page or reaching total ends paging here.
                if(groupList == null || groupList.getCircleAllList() == null || groupList.getCircleAllList().size() == 0 || groupItems.size() >= total){
                    refreshLayout.setLoadMore(false);
                    refreshLayout.setNoMoreDataView(groupListView);
                }else {
                    // page advances only when more items remain, so a later load-more asks for the
                    // next page.
                    page++;
                    refreshLayout.setLoadMore(true);
                }
                // Runs on both branches so the load-more spinner always stops after a response.
                refreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onFailure(int i, String s) {
                // page is left unchanged on failure, so the next load-more requests the same page
                // again.
                refreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(s);
            }
        });
    }

    private void loadCategories(){

        // Shows the loading state before the request; the callbacks replace it with no-data,
        // content or an error view.
        showLoading();

        CommonApiRequester requester = new CommonApiRequester(getActivity());
        requester.queryCommonCategoryList(0, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                CategoryList categoryList = (CategoryList) ((BaseBean) response.getResult()).getResult();
                // A null or empty category list shows the no-data view, and no group request is
                // made.
                if(categoryList == null || categoryList.getCategoryList() == null || categoryList.getCategoryList().size() == 0){
                    showNoData();
                }else{
                    showContent();
                    categories = categoryList.getCategoryList();

                    // The adapter is created once. Later loads, such as those started from the
                    // error view's reload, give it the new list through setData.
                    if(categoryAdapter == null) {
                        categoryAdapter = new CategoryAdapter(activity, categories);
                        categoryListView.setAdapter(categoryAdapter);
                    }else {
                        categoryAdapter.setData(categories);
                        categoryAdapter.notifyDataSetChanged();
                    }

                    // Must run before reloadGroups so the group request uses an id that exists
                    // in the loaded categories. It also sets the highlighted row.
                    categoryId = resolveCategoryId(categories, categoryId);

                    reloadGroups();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                showErrorView(R.string.exception_fail_net_msg);
            }
        });
    }

    /**
     * Returns categoryId if a category has that id, otherwise the first category's id. With ids
     * [5, 8, 12], a request for 8 stops at index 1 and returns 8; a request for -1 finds no match,
     * keeps index 0 and returns 5. The list must not be empty, because get(index) runs
     * unconditionally; loadCategories checks this first.
     */
    private int resolveCategoryId(List<CategoryBean> categories, int categoryId){
        int index = 0;
        for(int i=0;i<categories.size();i++) {
            if (categories.get(i).getCategoryId() == categoryId) {
                index = i;
                break;
            }
        }
        return categories.get(index).getCategoryId();
    }

    /**
     * Full reload for the current category. It shows the loading view and hides the list until a
     * non-empty page arrives, then rebuilds groupItems from page 1.
     */
    private void reloadGroups(){

        loadingView.setState(GroupLoadingView.LoadState.LOADING);

        groupListView.setVisibility(View.GONE);

        // Reset before the params are built, so the request is always for page 1.
        page = 1;
        GroupRequester requester = new GroupRequester(getActivity());
        requester.loadGroupList(GroupParams.buildCircleAllParams(categoryId, page, pageSize), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {

                // Advanced before the content is checked, so even an empty result leaves page at
                // 2.
                page++;

                GroupList groupList = (GroupList) ((BaseBean) response.getResult()).getResult();

                if(groupList == null || groupList.getCircleAllList() == null || groupList.getCircleAllList().size() == 0){
                    loadingView.setState(GroupLoadingView.LoadState.NO_DATA);
                }else{

                    loadingView.setState(GroupLoadingView.LoadState.COMPLETE);

                    // total is updated only on a non-empty response; an empty one keeps the
                    // previous value.
                    total = groupList.getTotal();
                    groupItems.clear();
                    groupItems.addAll(groupList.getCircleAllList());

                    if(groupAdapter == null){
                        groupAdapter = new GroupItemAdapter(activity, groupItems);
                        groupListView.setAdapter(groupAdapter);
                    }else {
                        groupAdapter.notifyDataSetChanged();
                    }

                    // With total 25 and 10 items, load-more turns on; with total 8 and 8 items, it
                    // stays off.
                    boolean isHasMoreData = groupItems.size() < total;

                    // Removes a no-more-data footer that loadMoreGroups may have added for an
                    // earlier category before deciding load-more again.
                    refreshLayout.removeNoMoreDataView(groupListView);
                    refreshLayout.setLoadMore(isHasMoreData);

                    groupListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // The error state offers a reload, which calls reloadGroups again.
                loadingView.setState(GroupLoadingView.LoadState.ERROR);
            }
        });
    }

    /**
     * Silent page-1 refetch that changes neither the loading view nor the list's visibility. It is
     * used after login and logout transitions and when the login check reports no login. An empty
     * or failed response leaves the current items and total as they are.
     */
    private void refreshGroups(){
        page = 1;
        GroupRequester requester = new GroupRequester(getActivity());
        requester.loadGroupList(GroupParams.buildCircleAllParams(categoryId, page, pageSize), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                page++;
                GroupList groupList = (GroupList) ((BaseBean) response.getResult()).getResult();

                if(groupList != null && groupList.getCircleAllList() != null && groupList.getCircleAllList().size() > 0){
                    total = groupList.getTotal();
                    groupItems.clear();
                    groupItems.addAll(groupList.getCircleAllList());
                    // If reloadGroups never succeeded there is no adapter yet; the items are
                    // stored but no adapter is notified.
                    if(groupAdapter != null) {
                        groupAdapter.notifyDataSetChanged();
                    }

                    boolean isHasMoreData = groupItems.size() < total;

                    refreshLayout.removeNoMoreDataView(groupListView);
                    refreshLayout.setLoadMore(isHasMoreData);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showShort(s);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadCategories();
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * Binds one group row. It calls the fragment's getString, so it needs the fragment attached
     * while binding.
     */
    private class GroupItemAdapter extends CommonAdapter<GroupItem>{

        public GroupItemAdapter(Context context , List<GroupItem> mlist){
            super(context , mlist , R.layout.group_list_item);
        }

        @Override
        public void convert(ViewHolder holder, final GroupItem groupItem, int position){
            CircleImageView imgView = (CircleImageView) holder.getView(R.id.group_item_icon);
            TextView nameView  = (TextView) holder.getView(R.id.group_item_name);
            TextView memberView = (TextView)holder.getView(R.id.group_item_member);
            TextView popularView = (TextView)holder.getView(R.id.group_item_popular);

            // The icon URL last loaded into a recycled view is kept in its holder tag, and the
            // image is requested only when the URL differs. equals is called on getIcon(), so each
            // item needs a non-null icon.
            if(!groupItem.getIcon().equals(imgView.getTag(com.melvenia.loginlib.R.id.holder))) {
                ImageLoader.with(imgView)
                        .load(groupItem.getIcon())
                        .placeholder(R.drawable.default_img)
                        .useMemoryCache(false)
                        .into();
                imgView.setTag(com.melvenia.loginlib.R.id.holder, groupItem.getIcon());
            }

            nameView.setText(groupItem.getName());
            // Member and popularity counts are formatted by NumberUtil before being inserted into
            // the string resources.
            memberView.setText(getString(R.string.group_item_members_with, NumberUtil.formatNumber(groupItem.getMemberTotal())));
            popularView.setText(getString(R.string.group_item_popular_with, NumberUtil.formatNumber(groupItem.getPopularityTotal())));

            ImageView joinImage = (ImageView) holder.getView(R.id.group_item_join_icon);

            bindJoinIcon(groupItem , joinImage);
            // Read back by the item click listener in initItemClick to find the tapped item.
            holder.getConvertView().setTag(com.melvenia.loginlib.R.id.item , groupItem);
        }
    }


    /**
     * The exit icon appears only when the user is logged in and the item is joined; otherwise the
     * join icon appears. A tap runs LoginProxyAction. If its callback reports no login,
     * refreshGroups refetches. If it reports a login, a joined item gets the quit confirmation and
     * any other item is joined directly with action 1.
     */
    private void bindJoinIcon(final GroupItem groupItem, final ImageView joinImage) {
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() && groupItem.isJoined()) {
            joinImage.setImageResource(R.drawable.selector_ic_exit_group);
        } else {
            joinImage.setImageResource(R.drawable.selector_ic_join_group);
        }
        joinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxyAction.create(getActivity()).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        if(!isLogin) {
                            refreshGroups();
                        }else {
                            if (groupItem.isJoined()) {
                                showExitDialog(joinImage, groupItem);
                            } else {
                                joinOrExitGroup(joinImage, groupItem, groupItem.getCircleId(), 1);
                            }
                        }
                    }
                }).execute();
            }
        });
    }

    /**
     * Binds category rows and marks the row whose id equals the fragment's categoryId.
     */
    private class CategoryAdapter extends CommonAdapter<CategoryBean>{

        public CategoryAdapter(Context context , List<CategoryBean> mlist){
            super(context , mlist , R.layout.listview_item_circle_category);
        }

        @Override
        public void convert(ViewHolder holder, CategoryBean categoryBean, int position) {

            TextView categoryNameView = (TextView) holder.getView(R.id.category_name);
            ImageView selectImg = (ImageView) holder.getView(R.id.category_arrow);

            categoryNameView.setText(categoryBean.getCategoryName());

            // Compared against the current categoryId on every bind, so notifyDataSetChanged moves
            // the highlight after a tap.
            boolean isSelect = categoryBean.getCategoryId() == categoryId;

            holder.getConvertView().setSelected(isSelect);

            if(isSelect){
                categoryNameView.setBackgroundColor(Color.parseColor("#d872cc"));
                categoryNameView.setTextColor(Color.WHITE);
                selectImg.setImageResource(R.drawable.group_category_arrow);
            }else {
                categoryNameView.setBackgroundColor(Color.TRANSPARENT);
                categoryNameView.setTextColor(ContextCompat.getColor(activity, com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                // Clearing the bitmap matters because recycled views may still show the arrow from
                // a selected row.
                selectImg.setImageBitmap(null);
            }

            // A new listener on each bind captures the category for this position, because convert
            // views are reused.
            holder.getConvertView().setOnClickListener(new CategoryClickListener(categoryBean));
        }


        private class CategoryClickListener implements View.OnClickListener{

            private CategoryBean category;

            public CategoryClickListener(CategoryBean category){
                this.category = category;
            }

            @Override
            public void onClick(View v) {
                // The order matters: set the id, redraw so the highlight follows it, then reload
                // groups for the new id.
                categoryId = category.getCategoryId();

                notifyDataSetChanged();

                reloadGroups();
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pairs with the register call in bindContentView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        // Refetches only on a logged-out to logged-in change; repeated login events while already
        // logged in are ignored.
        if(loginState == 11) {
            loginState = 10;
            refreshGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        // Only forced logouts change the state and refetch; a logout event without force leaves
        // loginState at 10.
        if(event.force && loginState == 10) {
            loginState = 11;
            refreshGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", getClass().getSimpleName() + " " + event.getEventType().toString());
        switch (event.getEventType()) {
            case JOIN_EXIT:
                for (GroupItem item : groupItems) {
                    if (item.getCircleId() == event.getGroupId()) {
                        item.setIsJoined(event.getState());
                        // State 1 adds a member and any other state removes one: a group with 41
                        // members shows 42 after a join event.
                        item.setMemberTotal(event.getState() == 1 ? (item.getMemberTotal() + 1) : (item.getMemberTotal() - 1));
                        // Stops at the first item with a matching circle id.
                        groupAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;

            case CREATE_TOPIC:
            case TOPIC_PRAISE_CHANGED:
            case COMMENT_CHANGED:
                // Each of these three event types adds 1 to the matching group's popularity, for
                // example 120 becomes 121.
                for (GroupItem item : groupItems) {
                    if (item.getCircleId() == event.getGroupId()) {
                        item.setPopularityTotal(item.getPopularityTotal() + 1);
                        groupAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

}
