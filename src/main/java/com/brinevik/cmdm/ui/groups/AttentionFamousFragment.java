/*
 * Lists the users the current user follows, using BaseListFragment for paging. prepareRequests
 * builds the API service, loadPage asks for one page of 20, and getList and getTotal take the rows
 * and the total out of the returned entity so the base class can decide whether more pages remain.
 * Tapping the follow button opens a confirm dialog. Confirming calls deleteAttention, and on
 * success the row is removed, the list is redrawn, a toast is shown and an AttentionChangedEvent
 * is posted on EventBus.
 */
package com.brinevik.cmdm.ui.groups;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.AttentionApiService;
import com.brinevik.cmdm.event.AttentionChangedEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.circle.AttentionFamousListEntity;
import com.brinevik.cmdm.entity.my.circle.Friend;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.adapter.BaseListAdapter;
import com.brinevik.cmdm.ui.groups.adapter.FamousFriendAdapter;
import com.brinevik.cmdm.ui.my.accost.ChatActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注的名人列表
 */

public class AttentionFamousFragment extends BaseListFragment<Friend, AttentionFamousListEntity> {

    /**
     * Created in prepareRequests, which BaseListFragment.bindContentView calls before anything
     * else. It is therefore set before the first request in initView.
     */
    private AttentionApiService attentionApi;

    /**
     * Mapping hooks for BaseListFragment.PageResponseListener, which calls them only when the
     * response carries a non-null entity.
     */
    @Override
    protected List getList(AttentionFamousListEntity entity) {
        return getAttentionList(entity);
    }

    @Override
    protected int getTotal(AttentionFamousListEntity entity) {
        return getAttentionNum(entity);
    }

    public static AttentionFamousFragment newInstance() {
        return new AttentionFamousFragment();
    }

    @Override
    protected BaseListAdapter<Friend> createAdapter() {
        // A row tap opens a chat, the follow button asks to cancel the follow, and the avatar
        // opens the user's space.
        FamousFriendAdapter adapter = new FamousFriendAdapter(getHostActivity());
        adapter.setListener(new FamousFriendAdapter.OnFamousFriendClickListener() {
            @Override
            public void onItemClick(int position, View view, Friend item) {
                // Opens the chat with only the user id set and empty strings for the other two
                // arguments.
                ChatActivity.startChat(getHostActivity(), "",
                        item.getUserId(), "");
            }

            @Override
            public void onFollowClick(int position, View view, Friend item) {
                confirmCancelAttention(item);
            }

            @Override
            public void onAvatarClick(int position, View view, Friend item) {
                // The user id is passed in its String form.
                SpaceActivity.launch(getActivity(), String.valueOf(item.getUserId()));
            }
        });
        return adapter;
    }

    @Override
    protected void prepareRequests() {
        attentionApi = ApiServiceManager.create(AttentionApiService.class);
    }


    @Override
    protected void loadPage(int page) {
        // The page number comes from BaseListFragment: 1 for the first load, a pull-to-refresh or
        // a reload, and nextPage for load-more. PageResponseListener keeps that number so the
        // response is applied to the right page, and bindToLifecycle ends the subscription with
        // the fragment's lifecycle.
        attentionApi.attentionList(0, page, 20)
                .compose(bindToLifecycle())
                .subscribe(new PageResponseListener(page));
    }

    // 关注总数
    protected int getAttentionNum(AttentionFamousListEntity entity) {
        return entity.getAttetionNum();
    }

    protected List<Friend> getAttentionList(AttentionFamousListEntity entity) {
        return entity.getAttentionList();
    }

    private void confirmCancelAttention(final Friend friend) {
        // Nothing is sent until the user confirms; the negative button only closes the dialog.
        AlertDialogBuilder
                .with(getActivity())
                .setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(
                        R.string.cancel,
                        new AlertDialogBuilder.DialogButtonListener() {

                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.my_friends_cancel_fouse_sure,
                        new AlertDialogBuilder.DialogButtonListener() {

                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                // The request starts before the dialog closes, and its result
                                // arrives later through the subscriber.
                                cancelAttention(friend);
                                dialog.dismiss();
                            }
                        }).setMessage(R.string.my_friends_cancel_fouse)
                .setCancelable(false, true).show();
    }

    private void cancelAttention(final Friend friend) {
        attentionApi
                .deleteAttention(friend.getUserId())
                .compose(bindToLifecycle())
                .compose(bindToLifecycle())
                .subscribe(
                        new ProgressSubscriber() {

                            @Override
                            protected void onNext(Object result, int data) {
                                // Casts the raw result and passes it on together with its int
                                // value.
                                onSuccess((ResponseBean) result, data);
                            }

                            protected void onSuccess(ResponseBean response, int data) {
                                // The row is removed locally rather than by reloading the page,
                                // and notifyListChanged then redraws the list.
                                removeItem(friend);
                                notifyListChanged();
                                ToastUtils.showShort(response.getShowUserMsg());
                                // Posted with this class's simple name as its source, so
                                // subscribers can tell which screen made the change.
                                EventBus.getDefault().post(new AttentionChangedEvent(AttentionFamousFragment.class.getSimpleName()));
                            }

                            @Override
                            protected void onError(AppException e, int result, int data) {
                                // On failure the row stays in the list and only the error message
                                // is shown.
                                ToastUtils.showShort(e.getMessage());
                            }
                        });
    }
}
