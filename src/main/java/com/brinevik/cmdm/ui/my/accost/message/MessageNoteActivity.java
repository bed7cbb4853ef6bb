package com.brinevik.cmdm.ui.my.accost.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.message.MessageApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.accost.MessageDeleteBean;
import com.brinevik.cmdm.entity.my.accost.PrivateLetter;
import com.brinevik.cmdm.entity.my.accost.PrivateLetterList;
import com.brinevik.cmdm.event.MessageNoteClearEvent;
import com.brinevik.cmdm.event.MessageNoteEvent;
import com.brinevik.cmdm.event.MessageUpdateEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.my.accost.ChatActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists private-letter conversations, pageSize rows per page, with delete-one and clear-all
 * actions. On finish it posts the summed unread count so other screens can update their badge.
 */
public class MessageNoteActivity extends BaseFragmentActivity {
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;
    @BindView(R.id.listView)
    ListView mListView;
    private MessageApiService apiService;
    private TextView clearButton;
    private PrivateLetterAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<PrivateLetter> letters = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageNoteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle bundle) {
        // Registers for MessageUpdateEvent. onDestroy unregisters, so this call and that one must
        // stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Arriving through a new intent reloads from page 1 instead of keeping the rows already
        // shown.
        onViewsReady();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_note;
    }

    @Override
    public void initContent(Bundle bundle) {
        ButterKnife.bind(this);
        setTitleText(MgdmApplication.getAppContext().getString(R.string.message_note));
        clearButton = new TextView(this);
        clearButton.setText(getString(R.string.message_clean));
        clearButton.setTextColor(activity.getResources().getColor(R.color.interest_default_color));
        clearButton.setGravity(Gravity.CENTER);
        addMenuView(clearButton);
        // The adapter is given this same list instance. Letters must therefore be changed in place
        // (clear, addAll, remove) and never reassigned, or the list view stops seeing the changes.
        adapter = new PrivateLetterAdapter(this, letters, R.layout.accost_listview_item);
        mListView.setAdapter(adapter);
    }


    @Override
    public void onLoadData() {
        // Only load-more fetches anything; it continues from the current pageIndex.
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                refreshLetters();
            }
        });

        adapter.setListener(new PrivateLetterAdapter.PrivateLetterActionListener() {
            @Override
            public void onItemClick(View view, final PrivateLetter data) {
                // The unread count is cleared only in memory here; no server call is made for it.
                ChatActivity.startChat(MessageNoteActivity.this, data.privId, data.userId, data.userName, true);

                // Every entry with the clicked userId is zeroed, not only the clicked row.
                for (int i = 0; i < letters.size(); i++) {
                    if (letters.get(i).userId == data.userId) {
                        letters.get(i).unReadNum = 0;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, final PrivateLetter data) {
                DialogBuilder.create(MessageNoteActivity.this)
                        .setMessage(R.string.message_dialog_delete_tips)
                        .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog template) {
                                if (template != null) {
                                    template.dismiss();
                                }
                            }
                        })
                        .setPositiveButton(R.string.message_delete, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog template) {
                                if (template != null) {
                                    template.dismiss();
                                }
                                // The dialog is dismissed first. The row itself is removed only
                                // after the server reports success.
                                deleteLetter(data);
                            }
                        })
                        .build(false, true).show();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list has nothing to clear, so no dialog is shown.
                if (letters.size() == 0) return;
                DialogBuilder.create(MessageNoteActivity.this)
                        .setMessage(R.string.message_clean_all_note)
                        .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog template) {
                                if (template != null) {
                                    template.dismiss();
                                }
                            }
                        })
                        .setPositiveButton(R.string.message_clean, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View view, AlertDialog template) {
                                if (template != null) {
                                    template.dismiss();
                                }
                                clearAllLetters();
                            }
                        })
                        .build(false, true).show();
            }
        });


    }

    /**
     * Sends the ids of every loaded letter, so letters on pages not yet fetched are not included.
     * On success the list is emptied, the no-data view is shown and MessageNoteClearEvent is
     * posted. On error the list stays as it was and only a toast appears.
     */
    private void clearAllLetters() {
        ProgressSubscriber<ResponseBean> subscriber = new ProgressSubscriber<ResponseBean>() {

            @Override
            protected void onNext(ResponseBean response, int code) {
                handleResponse(response, code);
            }

            @Override
            protected void onError(AppException e, int errorCode, int code) {
                ToastUtils.showShort(e.getMessage());
            }

            protected void handleResponse(ResponseBean response, int code) {
                ToastUtils.showShort(R.string.message_dialog_delete);
                letters.clear();
                adapter.notifyDataSetChanged();
                showNoData();
                EventBus.getDefault().post(new MessageNoteClearEvent());
            }
        };

        subscriber.showProgress(this, "", false);

        // The ids are copied into new beans now, so later changes to letters do not alter this
        // request.
        apiService.deleteMessage(3, toDeleteBeans(letters)).subscribe(subscriber);
    }

    /**
     * On success the first entry with the same userId is removed; the match is by userId, not
     * privId. If no entry matches any more, the list is left unchanged.
     */
    private void deleteLetter(final PrivateLetter data) {
        ProgressSubscriber<ResponseBean> subscriber = new ProgressSubscriber<ResponseBean>() {

            @Override
            protected void onNext(ResponseBean response, int code) {
                handleResponse(response, code);
            }

            @Override
            protected void onError(AppException e, int errorCode, int code) {
                ToastUtils.showShort(e.getMessage());
            }

            protected void handleResponse(ResponseBean response, int code) {
                ToastUtils.showShort(R.string.message_dialog_delete);
                int userIndex = indexOfUser(data.userId);
                if (userIndex != -1) {
                    letters.remove(userIndex);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        subscriber.showProgress(this, "", false);

        apiService.deleteMessage(3, buildDeleteList(data)).subscribe(subscriber);
    }

    /**
     * Returns the index of the first entry with this userId, or -1 when there is none.
     */
    private int indexOfUser(int userId) {
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).userId == userId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps a single privId in the list shape that deleteMessage expects.
     */
    private List<MessageDeleteBean> buildDeleteList(PrivateLetter data) {
        List<MessageDeleteBean> beans = new ArrayList<>();
        MessageDeleteBean bean = new MessageDeleteBean();
        bean.id = data.privId;
        beans.add(bean);
        return beans;
    }

    /**
     * Builds one bean per letter, in list order. An empty input gives an empty list.
     */
    private List<MessageDeleteBean> toDeleteBeans(List<PrivateLetter> data) {
        List<MessageDeleteBean> beans = new ArrayList<>();
        for (PrivateLetter letter : data) {
            MessageDeleteBean bean = new MessageDeleteBean();
            bean.id = letter.privId;
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Also used as the reload path (new intent, retry button). The list and page are reset before
     * fetching, so the first page is never appended onto old rows.
     */
    @Override
    public void onViewsReady() {

        apiService = ApiServiceManager.create(MessageApiService.class);

        letters.clear();
        pageIndex = 1;
        showProgress2();
        fetchLetters();
    }

    /**
     * Loads the first page. A null result shows the API error view and an empty page shows the
     * no-data view. pageIndex advances only when rows arrive, so a failed or empty call asks for
     * the same page next time.
     */
    private void fetchLetters() {
        apiService.getPrivateLetterList(0, pageIndex, pageSize).subscribe(new ProgressSubscriber<ResponseBean<PrivateLetterList>>() {
            @Override
            protected void onNext(ResponseBean<PrivateLetterList> response, int code) {
                handleResponse(response, code);
            }

            @Override
            protected void onError(AppException e, int errorCode, int code) {
                MessageNoteActivity.this.showFailure(e);
            }

            protected void handleResponse(ResponseBean<PrivateLetterList> response, int errorCode) {
                PrivateLetterList list = response.getResult();
                if (list == null) {
                    showApiError();
                } else {
                    if (list.privLetterList == null || list.privLetterList.size() == 0) {
                        showNoData();
                    } else {
                        pageIndex++;
                        appendLetters(list.privLetterList);
                        // For example, 7 rows with pageSize 10 means no further page, so load-more
                        // is turned off.
                        if (letters.size() < pageSize) {
                            mMaterialRefreshLayout.setLoadMore(false);
                        }
                        showContent();
                    }
                }
            }
        });
    }

    /**
     * Load-more: fetches the page at pageIndex and appends it.
     */
    private void refreshLetters() {
        apiService.getPrivateLetterList(0, pageIndex, pageSize).subscribe(new ProgressSubscriber<ResponseBean<PrivateLetterList>>() {
            @Override
            protected void onNext(ResponseBean<PrivateLetterList> response, int code) {
                handleResponse(response, code);
            }

            @Override
            protected void onError(AppException e, int errorCode, int code) {
                mMaterialRefreshLayout.finishRefreshLoadMore();
                // If nothing is loaded yet, the failure replaces the screen with the error view.
                // Otherwise the existing rows stay and only a toast is shown.
                if (letters.size() == 0) {
                    MessageNoteActivity.this.showFailure(e);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            protected void handleResponse(ResponseBean<PrivateLetterList> response, int errorCode) {
                PrivateLetterList list = response.getResult();
                if (list != null && list.privLetterList != null) {
                    if (list.privLetterList.size() == 0) {
                        // An empty page ends paging. The user sees "no more" if rows are already
                        // listed, or the no-data view if the list is empty.
                        mMaterialRefreshLayout.setLoadMore(false);
                        if (letters == null || letters.size() != 0) {
                            ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                        } else {
                            showNoData();
                        }
                    } else {
                        pageIndex++;
                        appendLetters(list.privLetterList);
                        if (letters.size() < pageSize) {
                            mMaterialRefreshLayout.setLoadMore(false);
                        }
                    }
                    showContent();
                    // Stops the load-more spinner once the rows are in place.
                    mMaterialRefreshLayout.finishRefreshLoadMore();
                } else {
                    showApiError();
                }
            }
        });
    }

    /**
     * Appends in the order the server returned and redraws.
     */
    private void appendLetters(List<PrivateLetter> data) {
        letters.addAll(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 through the same path as the first load.
                onViewsReady();
            }
        };
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Nothing is posted when no letters are loaded. The event is sent before super.finish(),
        // with the counts as they are at leaving.
        if (letters != null && letters.size() > 0) {
            EventBus.getDefault().post(new MessageNoteEvent(getUnreadCount()));
        }
        super.finish();
    }

    // Total unread count over all letters, capped at 99
    private int getUnreadCount() {
        // For example, unread counts 50 and 70 sum to 120 and are reported as 99.
        int message = 0;
        for (PrivateLetter letter : letters) {
            message += letter.unReadNum;
        }

        if (message > 99) {
            message = 99;
        }
        return message;
    }


    /**
     * Runs on the main thread, so the adapter can be touched here. Updates the preview of the
     * conversation whose privId matches: contentType 0 uses content, contentType 2 uses title, and
     * other types leave the preview unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MessageUpdateEvent event) {
        PrintLog.e("devlog", "UpdateLastMessageEvent : " + event.getPrivateContent().content);
        if (letters != null && letters.size() > 0) {
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i).privId.equals(event.getUserId())) {
                    if (event.getPrivateContent().contentType == 0) {
                        letters.get(i).newestLetter = event.getPrivateContent().content;
                    }
                    if (event.getPrivateContent().contentType == 2) {
                        letters.get(i).newestLetter = event.getPrivateContent().title;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
