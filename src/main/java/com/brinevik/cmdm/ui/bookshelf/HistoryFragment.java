/*
 * Shows reading history for the parent bookshelf's current channel as a sectioned list in three
 * groups: today, within seven days, and earlier. Select-all and delete buttons live in the parent
 * activity. initView resets shared state and then picks a source. For a logged-in user on channel
 * 2 or 4 whose data is still flagged stale, it pages history from the server; otherwise it reads
 * local records and has the server verify them. Both paths fill the three group lists, which
 * refreshSections turns into adapter sections, and firstPage decides whether a load replaces or
 * appends rows.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.HistoryApiService;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.bookshelf.HistoryInfo;
import com.brinevik.cmdm.entity.my.bookself.HistoryList;
import com.brinevik.cmdm.entity.my.bookself.ValidityList;
import com.brinevik.cmdm.event.HistorySaveEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event2.EditModeEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.binder.constants.BinderSection;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.util.HistorySyncManager;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends BaseLazyFragment {
    /**
     * 上级父容器
     */
    protected BookshelfFragment bookshelfFragment;
    /**
     * 当前频道类型
     */
    public int channelId;
    /**
     * 是否处于编辑模式
     */
    private boolean editMode = false;
    /**
     * 阅读记录数据源
     */
    public RecyclerBinderAdapter<BinderSection, BinderViewType> adapter;
    /**
     * 选中列表
     */
    public Map<String, String> selectedOpusMap;
    /**
     * 今天的阅读记录信息
     */
    private final List<HistoryInfo> todayHistory = new ArrayList<>();
    /**
     * 七日内的阅读记录信息
     */
    private final List<HistoryInfo> weekHistory = new ArrayList<>();
    /**
     * 更早的阅读记录信息
     */
    private final List<HistoryInfo> earlierHistory = new ArrayList<>();
    /**
     * 当前是否需要刷新数据
     */
    public static boolean isRefreshOnResume = false;
    /**
     * 删除按钮
     */
    public TextView deleteView;
    /**
     * 全选按钮
     */
    public TextView selectAllView;
    /**
     * 频道2是否需要从服务器重新加载
     */
    private boolean needLoadChannel2 = true;
    /**
     * 频道4是否需要从服务器重新加载
     */
    private boolean needLoadChannel4 = true;
    /**
     * 是否是第一次加载
     */
    private boolean firstPage = true;
    /**
     * 接口服务
     */
    private HistoryApiService historyApiService;
    /**
     * 是否已选中
     */
    public Boolean allSelected;
    /**
     * 刷新控件
     */
    private MaterialRefreshLayout refreshLayout;
    /**
     * 阅读记录列表
     */
    private RecyclerView recyclerView;
    /**
     * 未登录视图
     */
    private RelativeLayout loginLayout;
    /**
     * 接口返回的提示文案
     */
    private String toastMessage;
    /**
     * 登录中标识
     */
    private boolean loginInProgress = false;

    /**
     * 全选或取消全选
     */
    private final View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the flag, then either fills selectedOpusMap from all three groups or clears
            // it. The notifyDataSetChanged at the end rebinds every row against the new selection.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllView.setText(getResources()
                        .getString(R.string.select_none));
                // Keys are opus ids and values are hw opus ids, so an opus listed in two groups
                // ends up as a single entry.
                for (int i = 0; i < todayHistory.size(); i++) {
                    selectedOpusMap.put(todayHistory.get(i).getOpus_id(), todayHistory.get(i).getHw_opus_id());
                }
                for (int i = 0; i < weekHistory.size(); i++) {
                    selectedOpusMap.put(weekHistory.get(i).getOpus_id(), weekHistory.get(i).getHw_opus_id());
                }
                for (int i = 0; i < earlierHistory.size(); i++) {
                    selectedOpusMap.put(earlierHistory.get(i).getOpus_id(), earlierHistory.get(i).getHw_opus_id());
                }
            } else {
                selectAllView.setText(getResources().getString(R.string.select_all));
                selectedOpusMap.clear();
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 删除选中的阅读记录
     */
    private final View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For each selected entry, the hw opus id is collected for the server and the opus
            // id's local record in the current channel is deleted. An entry with no local row is
            // skipped locally but is still sent.
            List<String> list = new ArrayList<>();
            HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession
                    ().getHistoryDao();
            for (Map.Entry<String, String> entry : selectedOpusMap
                    .entrySet()) {
                list.add(entry.getValue());
                ReadRecord readRecord = historyDao.queryBuilder().where(HistoryDao.Properties.channelId.eq(bookshelfFragment.opusType), HistoryDao.Properties.opusId.eq(entry.getKey())).limit(1).unique();
                if (readRecord != null)
                    historyDao.delete(readRecord);
            }
            // initView reloads the list and also clears the selection and leaves edit mode. The
            // server delete is fired afterwards with an empty subscriber, so its reply does not
            // touch the list.
            initView();
            if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin())
                historyApiService.deleteWatchHistory(bookshelfFragment.opusType,
                        list).subscribe(ProgressSubscriber.empty());
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void bindContentView(View rootView) {
        // Clears the static refresh flag and registers for events. onDestroy unregisters, so these
        // two calls must stay paired.
        isRefreshOnResume = false;
        EventBus.getDefault().register(this);
        setNoDataText(getString(com.melvenia.loginlib.R.string.canot_find_anything));
        bookshelfFragment = (BookshelfFragment) getParentFragment();
        refreshLayout = (MaterialRefreshLayout) findView(R.id.history_materialRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.history_recyclerView);
        loginLayout = (RelativeLayout) findView(R.id.history_loginLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyApiService = ApiServiceManager.create(HistoryApiService.class);
        selectedOpusMap = new HashMap<>();
        // Both buttons are looked up in the parent activity's layout rather than this fragment's,
        // so either may be null; bindClickListeners checks for that.
        selectAllView = (TextView) bookshelfFragment.getActivity()
                .findViewById(R.id.bookshelf_selectAll);
        deleteView = (TextView) bookshelfFragment.getActivity()
                .findViewById(R.id.bookshelf_delete);
        allSelected = false;
    }

    /**
     * Copies the parent's opusType into channelId and clears the selection and the static refresh
     * flag. This runs before either load path, so every load starts from a non-editing,
     * nothing-selected state.
     */
    private void resetState() {
        if (bookshelfFragment == null)
            bookshelfFragment = (BookshelfFragment) getParentFragment();
        channelId = bookshelfFragment.opusType;
        allSelected = false;
        selectedOpusMap.clear();
        isRefreshOnResume = false;
        // The adapter is replaced only on a first load. During a pull-to-refresh the old adapter
        // stays until the server reply or the local load builds a new one.
        if (firstPage) {
            adapter = new RecyclerBinderAdapter<>();
            recyclerView.setAdapter(adapter);
        }
        // Delete starts disabled, with its plain label, after every reset.
        deleteView.setText(getHostActivity().getResources().getString(R.string.delete));
        deleteView.setEnabled(false);

        refreshLayout.removeNoMoreDataView(recyclerView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();

        // When logged out, the refresh layout leaves 50 dp at the bottom while loginLayout is
        // shown. When logged in, it takes the full height and loginLayout is hidden.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            loginLayout.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 50.0F));
        }
        // Edit mode is turned off both on the parent's field and through an EditModeEvent posted
        // to other subscribers.
        bookshelfFragment.editMode = false;
        refreshLayout.setLayoutParams(layoutParams);
        EventBus.getDefault().post(new EditModeEvent(false));
    }

    @Override
    public void initView() {
        resetState();
        // Groups are cleared only on a first load. On a server refresh they are cleared in
        // loadServerHistory's success, so a failed refresh keeps the old list; a local refresh
        // clears them before loading.
        if (firstPage) {
            todayHistory.clear();
            weekHistory.clear();
            earlierHistory.clear();
        }
        // The refresh layout's setRefresh flag follows login state: it is true only for a
        // logged-in user.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            refreshLayout.setRefresh(true);
        } else {
            refreshLayout.setRefresh(false);
        }
        // The server path needs a logged-in user and the current channel, 2 or 4, still flagged
        // for reload; that flag is cleared only by a successful server reply. Example: logged in,
        // opusType 4, needLoadChannel4 already false after an earlier success, so the local path
        // runs.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() && ((needLoadChannel2
                && bookshelfFragment.opusType == 2) || (needLoadChannel4 &&
                bookshelfFragment.opusType == 4))) {
            // The full-page loading view appears only on a first load; during a pull-to-refresh
            // the refresh layout keeps its own indicator.
            if (firstPage)
                showLoading();
            loadServerHistory();
        } else {
            // A pull-to-refresh that ends on the local path has no server reply to finish it. So
            // it resets the adapter and groups and stops the indicator here, then restores
            // firstPage.
            if (!firstPage) {
                clearForRefresh();
                firstPage = true;
            }
            loadLocalHistory();
        }
    }

    /** Ends a pull-to-refresh with a new adapter and empty groups, for the reloaded list. */
    private void clearForRefresh() {
        // A new adapter, rather than the old one emptied, brings every section size back to zero.
        // refreshSections relies on that to rebuild each group from index 0.
        adapter = new RecyclerBinderAdapter<>();
        recyclerView.setAdapter(adapter);
        todayHistory.clear();
        weekHistory.clear();
        earlierHistory.clear();
        refreshLayout.finishRefresh();
    }

    /**
     * recyclerView is null until bindContentView has run, so calls made before that are ignored.
     */
    public void refresh() {
        if (recyclerView != null) {
            initView();
        }
    }

    /**
     * 加载本地记录
     */
    private void loadLocalHistory() {
        /**
         * 查询本地阅读记录
         */
        final List<ReadRecord> readRecords = DatabaseManager.getInstance().getDaoSession().getHistoryDao().queryBuilder().where(HistoryDao.Properties.channelId.eq(bookshelfFragment.opusType)).orderDesc(HistoryDao.Properties.addDate).list();
        // Local records are ordered newest first by addDate. Each record's hw opus id is what
        // is sent for verification.
        showLoading();
        // The ids are sent in the same order as readRecords, and onSuccess pairs the reply with
        // the records by index.
        List<String> opusIdList = new ArrayList<>();
        for (int i = 0; i < readRecords.size(); i++) {
            opusIdList.add(readRecords.get(i).getHwOpusId());
        }
        // With no local records, the empty view is shown and the parent's edit and cancel buttons
        // are hidden; the server is not called.
        if (opusIdList.size() == 0) {
            showNoData();
            if (bookshelfFragment.editButton != null)
                bookshelfFragment.editButton.setVisibility(View.GONE);
            if (bookshelfFragment.cancelButton != null)
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }
        /**
         * 请求服务器验证本地阅读记录的内容有效性
         */
        historyApiService
                .verifiOpusValidity(bookshelfFragment.opusType, opusIdList)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object t, int flag) {
                        onSuccess((ResponseBean<ValidityList>) t, flag);
                    }

                    @Override
                    protected void onError(AppException exception, int code, int
                            flag) {
                        showError(exception);
                    }

                    protected void onSuccess(ResponseBean<ValidityList> listResponseBean, int flag) {
                        showContent();
                        ValidityList validityList = listResponseBean
                                .getResult();
                        if (validityList != null) {
                            toastMessage = validityList.getToast();
                            OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
                            ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
                            // Only the shorter of the two lists is walked, so extra records or
                            // extra verify entries are dropped. Example: 5 local records and 4
                            // verify entries give 4 rows.
                            int length = readRecords.size() < validityList.getVerifyList().size() ? readRecords.size() : validityList.getVerifyList().size();
                            for (int i = 0; i < length; i++) {
                                // Local download and comic data are looked up by channel and
                                // hw opus id; the comic also matches the hw item id. Either
                                // lookup may be null, and its fields then stay unset.
                                Opus downloadTask = opusDao.queryBuilder().where(OpusDao.Properties.ChannelId.eq(bookshelfFragment.opusType), OpusDao.Properties.HwOpusId.eq(readRecords.get(i).getHwOpusId())).limit(1).unique();
                                OpusItem comicInfo = itemDao.queryBuilder().where(ItemDao.Properties.ChannelId.eq(bookshelfFragment.opusType), ItemDao.Properties.HwOpusId.eq(readRecords.get(i).getHwOpusId()), ItemDao.Properties.HwItemId.eq(readRecords.get(i).getHwItemId())).limit(1).unique();
                                HistoryInfo historyInfo = new HistoryInfo();
                                historyInfo.setChannel_id(readRecords.get(i).getChannelId());
                                historyInfo.setOpus_id(readRecords.get(i).getOpusId());
                                historyInfo.setItem_id(readRecords.get(i).getItemId());
                                historyInfo.setProcess(readRecords.get(i).getProcess());
                                historyInfo.setHw_opus_id(readRecords.get(i).getHwOpusId());
                                historyInfo.setHw_item_id(readRecords.get(i).getHwItemId());
                                // Cover and validity are copied only when the verify entry at the
                                // same index carries the same hw opus id. On a mismatch they stay
                                // unset, but the row is still listed.
                                if (readRecords.get(i).getHwOpusId().equals(validityList.getVerifyList().get(i).getHwOpusId())) {
                                    historyInfo.setCoverList(validityList.getVerifyList().get(i).getCoverList());
                                    historyInfo.setValidityFlg(validityList.getVerifyList().get(i).getValidityFlg());
                                }
                                if (downloadTask != null) {
                                    historyInfo.setOpus_name(downloadTask.getOpusName());
                                    historyInfo.setOpus_url(downloadTask.getOpusUrl());
                                    historyInfo.setTotal(downloadTask.getOpusTotal());
                                    historyInfo.setFinish(downloadTask.getIsFinished());
                                }
                                if (comicInfo != null) {
                                    historyInfo.setItem_name(comicInfo.getOpusId());
                                    historyInfo.setContentTotal(comicInfo.getTotal());
                                    historyInfo.setNext_item_id(comicInfo.getNextItemId());
                                    historyInfo.setNext_hw_item_id(comicInfo.getNextHwItemId());
                                    historyInfo.setItem_index(comicInfo.getItemIndex());
                                }
                                // The value from evaluateTimeDifference picks the group: 0 goes to
                                // today, any other value below 7 to the week group, and the rest
                                // to earlier. Example: a value of 3 lands in weekHistory.
                                int days = DateUtils.evaluateTimeDifference(DateUtils.dateToStrShort(readRecords.get(i).getAddDate()));
                                /**
                                 * 按阅读时间分组
                                 */
                                if (days == 0) {
                                    todayHistory.add(historyInfo);
                                } else if (days < 7) {
                                    weekHistory.add(historyInfo);
                                } else {
                                    earlierHistory.add(historyInfo);
                                }
                            }
                            // refreshSections runs only when the reply has a result. A null result
                            // leaves the content view showing whatever rows already exist.
                            refreshSections();
                        }
                    }
                });
    }

    /**
     * 刷新视图
     */
    private void refreshSections() {
        // Odd sections hold a group's single header and the following even section holds its rows.
        // Each loop starts at the row count already in its section, so only items not yet bound
        // are appended. This works because the group lists only grow until the adapter is
        // replaced. Example: today had 3 rows bound and now holds 5, so indices 3 and 4 are added.
        if (todayHistory.size() > 0) {
            if (adapter.getSectionSize(BinderSection.SECTION_1) == 0) {

                // A header is added only when its section is empty, so repeated calls never
                // duplicate it.
                adapter.add(BinderSection.SECTION_1, new GroupHeaderBinder(getActivity(), "今天……"));
            }
            for (int i = adapter.getSectionSize(BinderSection.SECTION_2); i < todayHistory.size(); i++) {
                // Each row binder gets this fragment and the toastMessage current when it is
                // created; rows built earlier keep the older message.
                adapter.add(BinderSection.SECTION_2, new HistoryChildBinder(getActivity(), this, todayHistory.get(i), toastMessage));
            }
        }
        if (weekHistory.size() > 0) {
            if (adapter.getSectionSize(BinderSection.SECTION_3) == 0) {
                adapter.add(BinderSection.SECTION_3, new GroupHeaderBinder(getActivity(), "七天内……"));
            }
            for (int i = adapter.getSectionSize(BinderSection.SECTION_4); i < weekHistory.size(); i++) {
                adapter.add(BinderSection.SECTION_4, new HistoryChildBinder(getActivity(), this, weekHistory.get(i), toastMessage));
            }
        }
        if (earlierHistory.size() > 0) {
            if (adapter.getSectionSize(BinderSection.SECTION_5) == 0) {
                adapter.add(BinderSection.SECTION_5, new GroupHeaderBinder(getActivity(), "更早……"));
            }
            for (int i = adapter.getSectionSize(BinderSection.SECTION_6); i < earlierHistory.size(); i++) {
                adapter.add(BinderSection.SECTION_6, new HistoryChildBinder(getActivity(), this, earlierHistory.get(i), toastMessage));
            }
        }
        adapter.notifyDataSetChanged();
        //如果没有历史记录，则显示没有数据页面
        if (getTotalCount() == 0) {
            showNoData();
            if (bookshelfFragment != null && bookshelfFragment.viewPager != null && bookshelfFragment.viewPager.getCurrentItem() == 1 && bookshelfFragment.editButton != null && bookshelfFragment.cancelButton != null) {
                bookshelfFragment.editButton.setVisibility(View.GONE);
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
            }
        } else {
            if (bookshelfFragment != null && bookshelfFragment.viewPager != null && bookshelfFragment.viewPager.getCurrentItem() == 1 && bookshelfFragment.editButton != null && bookshelfFragment.cancelButton != null) {
                bookshelfFragment.editButton.setVisibility(View.VISIBLE);
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载服务历史记录
     */
    private void loadServerHistory() {
        // Requests up to 1000 rows: page 1 on a first load or a refresh, the page after the rows
        // already listed on a load-more. The channel is captured so the flag cleared on success is
        // the one requested, even if opusType changes before the reply.
        final int rowCount = 1000;
        // Page math with 1000 rows already listed: (1000 + 999) / 1000 + 1 = 2. With 0 rows on a
        // first load, (0 + 999) / 1000 + 1 = 1.
        final int currentChannel = bookshelfFragment.opusType;
        historyApiService
                .queryWatchOpusHistory(currentChannel, firstPage ? (getTotalCount() + rowCount - 1) / rowCount + 1 : 1, rowCount)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object t, int flag) {
                        onSuccess((ResponseBean<HistoryList>) t, flag);
                    }

                    @Override
                    protected void onError(AppException exception, int code, int
                            flag) {
                        // A failed first load replaces the page with the error view. A failed
                        // refresh only stops the indicator and keeps the old list. Either way
                        // firstPage is restored, so the next load-more computes its page.
                        if (firstPage)
                            showError(exception);
                        else {
                            refreshLayout.finishRefresh();
                        }
                        firstPage = true;
                    }

                    protected void onSuccess(ResponseBean<HistoryList> listResponseBean, int flag) {
                        showContent();
                        // Only the requested channel is marked loaded. Later initView calls for
                        // that channel take the local path until a refresh, login or logout raises
                        // the flag again.
                        if (currentChannel == 2)
                            needLoadChannel2 = false;
                        else if (currentChannel == 4)
                            needLoadChannel4 = false;
                        // On a refresh, the old adapter and groups are dropped only now that data
                        // has arrived. On a first load or a load-more, the new rows are appended
                        // to the existing groups.
                        if (!firstPage) {
                            clearForRefresh();
                        }
                        firstPage = true;
                        refreshLayout.finishRefreshLoadMore();
                        HistoryList resultBean = listResponseBean
                                .getResult();
                        if (resultBean != null && resultBean.getList() != null) {
                            toastMessage = resultBean.getToast();
                            for (int i = 0; i < resultBean.getList().size(); i++) {
                                HistoryInfo historyInfo = new HistoryInfo();
                                historyInfo.setChannel_id(currentChannel);
                                historyInfo.setOpus_id(resultBean.getList().get(i).getOpusId());
                                historyInfo.setItem_id(resultBean.getList().get(i).getItemId());
                                historyInfo.setItem_name(resultBean.getList().get(i).getItemName());
                                historyInfo.setOpus_name(resultBean.getList().get(i).getOpusName());
                                historyInfo.setProcess(resultBean.getList().get(i).getWatchProgress());
                                historyInfo.setOpus_url(resultBean.getList().get(i).getOpusUrl());
                                historyInfo.setContentTotal(resultBean.getList().get(i).getTotalTime());
                                historyInfo.setHw_opus_id(resultBean.getList().get(i).getHwOpusId());
                                historyInfo.setHw_item_id(resultBean.getList().get(i).getHwItemId());
                                historyInfo.setNext_item_id(resultBean.getList().get(i).getNextItemId());
                                historyInfo.setNext_hw_item_id(resultBean.getList().get(i).getNextHwItemId());
                                historyInfo.setLastItemName(resultBean.getList().get(i).getLastItemName());
                                historyInfo.setValidityFlg(resultBean.getList().get(i).getValidityFlg());
                                historyInfo.setCoverList(resultBean.getList().get(i).getCoverList());
                                historyInfo.setItem_index(resultBean.getList().get(i).getIndex());
                                historyInfo.setDate(resultBean.getList().get(i).getDate());
                                historyInfo.setTotal(resultBean.getList().get(i).getItemCount());
                                // Each server row is also passed to HistorySyncManager, then
                                // grouped by its date with the same thresholds as local records.
                                HistorySyncManager.getInstance().saveHistoryInfo(historyInfo);
                                int days = DateUtils.evaluateTimeDifference(DateUtils.dateToStrShort(resultBean.getList().get(i).getDate()));
                                if (days == 0) {
                                    todayHistory.add(historyInfo);
                                } else if (days < 7) {
                                    weekHistory.add(historyInfo);
                                } else {
                                    earlierHistory.add(historyInfo);
                                }
                            }
                            // When the listed count reaches the server's total, the no-more-data
                            // view is shown; otherwise it is removed. Example: a total of 1500
                            // with 1000 listed removes it.
                            if (getTotalCount() >= resultBean.getTotal())
                                refreshLayout.setNoMoreDataView(recyclerView);
                            else
                                refreshLayout.removeNoMoreDataView(recyclerView);
                            refreshSections();
                        } else {
                            // A missing result or list shows the empty view. The channel stays
                            // marked loaded, because the reply itself succeeded.
                            showNoData();
                        }
                    }
                });
    }

    @Override
    public void initData() {
        /**
         * 刷新和加载处理
         */
        refreshLayout
                .setMaterialRefreshListener(new MaterialRefreshListener() {
                    @Override
                    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                        // A pull marks the current channel stale and clears firstPage. initView
                        // then keeps the old list until new data is ready, and goes to the server
                        // for a logged-in user on channel 2 or 4.
                        if (bookshelfFragment.opusType == 2)
                            needLoadChannel2 = true;
                        else if (bookshelfFragment.opusType == 4)
                            needLoadChannel4 = true;
                        firstPage = false;
                        initView();
                    }

                    @Override
                    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                        // Load-more goes straight to the server; with firstPage true, the page
                        // after the rows already listed is requested.
                        loadServerHistory();
                    }
                });
        bindClickListeners();
        findView(R.id.history_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginInProgress stops onHistorySaveInServerSucessEvent from reloading during
                // this login, and cancel or failure clears it. afterSaveHistoryInServer marks both
                // channels stale and reloads.
                loginInProgress = true;
                LoginProxyAction.create(getContext()).setLoginCall(new LoginCallback() {
                    @Override
                    public void loginCancel() {
                        super.loginCancel();
                        loginInProgress = false;
                    }

                    @Override
                    public void loginFail(int key, String msg) {
                        super.loginFail(key, msg);
                        loginInProgress = false;
                    }

                    @Override
                    public void doAction(boolean isSuccess) {
                        // Success here only shows the loading view; the list is rebuilt when
                        // afterSaveHistoryInServer runs.
                        showLoading();
                    }

                    @Override
                    public void afterSaveHistoryInServer() {
                        needLoadChannel2 = true;
                        needLoadChannel4 = true;
                        firstPage = true;
                        initView();
                    }
                }).execute();
            }
        });
    }

    /**
     * 监听事件绑定
     */
    public void bindClickListeners() {
        // Both buttons come from the parent activity and may be null; a missing one simply gets no
        // listener.
        if (selectAllView != null)
            selectAllView.setOnClickListener(selectAllListener);
        if (deleteView != null)
            deleteView.setOnClickListener(deleteListener);
    }

    /**
     * 根据当前编辑模式决定是否切换到编辑状态
     */
    public void refreshIfNotEditing() {
        // Turns the parent's edit mode on when it is off. The instanceof check runs before
        // bookshelfFragment is read.
        if (getParentFragment() instanceof BookshelfFragment && !bookshelfFragment.editMode)
            bookshelfFragment.toggleEditMode();
    }

    /**
     * 获取历史总记录次数
     */
    public int getTotalCount() {
        // The sum of the three groups. It also serves as the offset for load-more paging and
        // decides whether the empty view is shown.
        return 0 + todayHistory.size() + weekHistory.size() + earlierHistory.size();
    }

    /**
     * 清除选中的标记
     */
    public void clearSelection() {
        // This editMode is the fragment's own flag, set by setSelectionClearPending. It is separate
        // from bookshelfFragment.editMode.
        if (editMode) {
            selectedOpusMap.clear();
            adapter.notifyDataSetChanged();
            editMode = false;
        }
    }

    /**
     * 设置编辑模式标记
     */
    public void setSelectionClearPending(boolean isVisibleToUser) {
        // This only stores the flag. The selection is cleared later, when clearSelection runs
        // while the flag is true.
        editMode = isVisibleToUser;
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // isRefreshOnResume is public and static, so any class can set it to force a reload the
        // next time this fragment starts; resetState clears it.
        if (isRefreshOnResume)
            initView();
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // When logged out, the no-data view gets a 50 dp bottom margin and the content view and
        // loginLayout stay visible beside it. When logged in, there is no margin and both are
        // hidden.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getContext(), 50.0F));
            noDataView.setLayoutParams(layoutParams);
            contentView.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            noDataView.setLayoutParams(layoutParams);
            contentView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // The retry action reruns initView, which chooses between the server and local paths
        // again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }


    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in
        // bindContentView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 历史记录保存到服务器后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistorySaveInServerSucessEvent(HistorySaveEvent event) {
        // A save event that arrives during a login started here is consumed without a reload. The
        // flag is then cleared, so later events do reload.
        if (!loginInProgress)
            initView();
        loginInProgress = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Both channels are flagged stale and firstPage is reset. initView then picks its path
        // from the current login state.
        needLoadChannel2 = true;
        needLoadChannel4 = true;
        firstPage = true;
        initView();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // bookshelfFragment may not be cached yet when lazyLoad runs, so it is fetched from the
        // parent before opusType is read.
        if (bookshelfFragment == null)
            bookshelfFragment = (BookshelfFragment) getParentFragment();
        int columnId = (bookshelfFragment.opusType==4)?50202:50102;//频道4使用独立的栏目ID，其余频道统一为50102
        LogIdManager.getInstance().setColumnId(columnId, 0);
    }
}
