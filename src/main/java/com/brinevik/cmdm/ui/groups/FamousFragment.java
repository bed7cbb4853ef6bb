/*
 * Shows a paged list of famous users whose rows open the user's space or follow and unfollow that
 * user. The base list fragment drives the paging: prepareRequests registers with EventBus and
 * creates the attention API, loadPage fetches each page, getList and getTotal unpack each reply,
 * and handleData reports every handled page to an optional OnLoadListener. Follow and unfollow
 * change the row's flag and redraw before the request is sent, then undo both if it fails.
 * EventBus events keep rows in step with follow changes made elsewhere, and onDestroy removes the
 * registration that prepareRequests made.
 */
package com.brinevik.cmdm.ui.groups;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.AttentionApiService;
import com.brinevik.cmdm.event.AttentionChangedEvent;
import com.brinevik.cmdm.event.AttentionEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.circle.FamousEntity;
import com.brinevik.cmdm.entity.my.circle.FamousListEntity;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.adapter.BaseListAdapter;
import com.brinevik.cmdm.ui.groups.adapter.FamousAdapter;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamousFragment extends BaseListFragment {

    /**
     * Time of the last tap on an unfollow button, in epoch milliseconds; it starts at 0, so the
     * first tap always passes the 500 ms check.
     */
    private long lastClickTime = 0;
    private AttentionApiService attentionApi;
    /**
     * Optional; while it is null, handleData reports no pages.
     */
    private OnLoadListener loadListener;

    /**
     * Callbacks from the base list: the reply object must be a FamousListEntity, and any other
     * type throws ClassCastException here.
     */
    @Override
    protected List getList(Object entity) {
        return getFamousList((FamousListEntity) entity);
    }

    @Override
    protected int getTotal(Object entity) {
        return getTotalCount((FamousListEntity) entity);
    }

    public static FamousFragment newInstance() {
        return new FamousFragment();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Builds the row adapter; row taps open the user's space, and follow-button taps go through
     * the login check below.
     */
    @Override
    protected BaseListAdapter<FamousEntity> createAdapter() {
        FamousAdapter adapter = new FamousAdapter(getHostActivity());
        adapter.setListener(new FamousAdapter.FamousItemListener() {
            @Override
            public void onItemClick(int position, View view, FamousEntity itemData) {
                // position + 1 makes the reported place 1-based, so the first row reports 1.
                LogIdManager.getInstance().setColumnId(30102, position + 1);
                SpaceActivity.launch(getHostActivity(), String.valueOf(itemData.userId));
            }

            @Override
            public void onFollowClick(int position, View view, FamousEntity itemData) {
                // A signed-out user gets the login flow instead, and the row's follow state is
                // left unchanged.
                if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                    LoginProxyAction.create(getHostActivity()).execute();
                    return;
                }
                // Unfollowing asks for confirmation first, while following is sent at once.
                if (itemData.isAttention()) {
                    showCancelAttentionDialog(view, itemData);
                } else {
                    makeAttention(view, itemData);
                }
            }
        });
        return adapter;
    }

    /**
     * Must run before loadPage, which uses attentionApi; the registration made here is undone in
     * onDestroy.
     */
    @Override
    protected void prepareRequests() {
        EventBus.getDefault().register(this);
        attentionApi = ApiServiceManager.create(AttentionApiService.class);
    }

    @Override
    protected void loadPage(int page) {
        // The page size is fixed at 20, the request is tied to the fragment's lifecycle, and
        // PageResponseListener is given the page number being requested.
        attentionApi.famousAllList(page, 20).compose(bindToLifecycle()).subscribe(new PageResponseListener(page));
    }

    /**
     * Overridable hooks that pull the total count and the rows out of one reply.
     */
    protected int getTotalCount(FamousListEntity entity) {
        return entity.getTotal();
    }

    protected List<FamousEntity> getFamousList(FamousListEntity entity) {
        return entity.getList();
    }

    @Override
    protected void handleData(int pageNum, List data, int errorInfo) {
        // The base list handles the data first, and then the listener hears the page number
        // whatever errorInfo holds.
        super.handleData(pageNum, data, errorInfo);
        if (loadListener != null) {
            loadListener.onPageLoaded(pageNum);
        }
    }

    /**
     * lastClickTime is updated even for ignored taps, so a run of taps each under 500 ms apart
     * stays ignored: with the last shown dialog at 1000, taps at 1300 and 1700 are both dropped,
     * since 1700 is only 400 after 1300.
     */
    private void showCancelAttentionDialog(final View view, final FamousEntity entity) {
        long current = System.currentTimeMillis();
        long timeD = current - lastClickTime;
        lastClickTime = current;
        // Ignore clicks that follow the previous one within 500 ms
        if (timeD < 500) {
            return;
        }
        AlertDialogBuilder.create(getActivity())
                .setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.my_friends_cancel_fouse_sure, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // The request starts before the dialog is dismissed; the negative button
                        // only dismisses and changes nothing.
                        cancelAttention(view, entity);
                        dialog.dismiss();
                    }
                })
                .setMessage(R.string.my_friends_cancel_fouse)
                .setCancelable(false, true).show();
    }

    private void cancelAttention(final View view, final FamousEntity entity) {
        // The button stays disabled until the request finishes, so repeated taps cannot send a
        // second request. The flag is flipped before the reply, and notifyListChanged follows every
        // flag change.
        view.setEnabled(false);
        entity.setIsAttention(false);
        notifyListChanged();
        // onNext's entity parameter shadows the captured row, but onError still sees the row and
        // restores its flag.
        attentionApi.deleteAttention(entity.userId).compose(FamousFragment.this.bindToLifecycle()).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object entity, int errorCode) {
                handleResponse((ResponseBean) entity, errorCode);
            }

            // Any onNext reply counts as done because errorCode is not checked: the button comes
            // back, and an AttentionChangedEvent naming the runtime class is posted, so a subclass
            // posts its own simple name.
            protected void handleResponse(ResponseBean responseBean, int errorCode) {
                view.setEnabled(true);
                EventBus.getDefault().post(new AttentionChangedEvent(FamousFragment.this.getClass().getSimpleName()));
            }

            @Override
            protected void onError(AppException ex, int iActionTag, int errorCode) {
                // Roll back the optimistic change
                view.setEnabled(true);
                entity.setIsAttention(true);
                notifyListChanged();
                ToastUtils.showShort(ex.getMessage());
            }
        });
    }

    /**
     * Uses the same optimistic pattern as cancelAttention, but with no confirmation and the flag
     * set to true first.
     */
    private void makeAttention(final View view, final FamousEntity entity) {
        view.setEnabled(false);
        entity.setIsAttention(true);
        notifyListChanged();
        attentionApi.makeAttention(entity.userId).compose(FamousFragment.this.bindToLifecycle()).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object entity, int errorCode) {
                handleResponse((ResponseBean) entity, errorCode);
            }

            protected void handleResponse(ResponseBean responseBean, int errorCode) {
                view.setEnabled(true);
                EventBus.getDefault().post(new AttentionChangedEvent(FamousFragment.this.getClass().getSimpleName()));
                // Growth rewards from the reply are shown only when the list has items and the
                // fragment still has a context.
                List ugs = responseBean.getUgResponseList();
                if (!ListUtil.isEmpty(ugs) && getContext() != null) {
                    UserGrowthDialogActivity.showPrizeDialogs(ugs);
                }
            }

            @Override
            protected void onError(AppException ex, int iActionTag, int errorCode) {
                // Roll back the optimistic change
                view.setEnabled(true);
                entity.setIsAttention(false);
                notifyListChanged();
                ToastUtils.showShort(ex.getMessage());
            }
        });
    }

    /**
     * Runs on the main thread and compares each row's userId as a string with the event's user id.
     * Only the first match is updated and redrawn; with no items or no match, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent event) {
        List<FamousEntity> list = getItems();
        if (list != null) {
            for (FamousEntity entity : list) {
                if (String.valueOf(entity.userId).equals(event.getUserId())) {
                    entity.setIsAttention(event.isAttention());
                    notifyListChanged();
                    break;
                }
            }
        }
    }

    /**
     * Login and logout both reset the empty-state button listener in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        setNoDataButtonListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        setNoDataButtonListener(null);
    }

    /**
     * Pairs with the register call in prepareRequests, so the bus stops delivering events to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gets the page number after each handleData call, whatever its error info.
     */
    public interface OnLoadListener {

        void onPageLoaded(int pageNum);

    }

}
