/*
 * Runs a one-to-one private chat screen. It loads a conversation through the makePrivLetter call,
 * shows it in a ListView, and lets the user send text or picked expressions, follow the other user
 * and page back through older messages. onViewsReady is the single reload path: it replaces the
 * whole messages list, the title, the avatar, the friend flag and the remaining-send count, and it
 * runs again after each successful send or follow, on a matching push notice and on retry.
 * MessageAdapter reads messages by position, loadMoreMessages prepends to it, and finish posts its
 * newest entry. EventBus registration in initContent is paired with unregistration in onDestroy.
 */
package com.brinevik.cmdm.ui.my.accost;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.ChatApiService;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.my.accost.MakePrivateLetter;
import com.brinevik.cmdm.entity.my.accost.PrivateContent;
import com.brinevik.cmdm.entity.my.accost.PrivateContentList;
import com.brinevik.cmdm.event.AttentionEvent;
import com.brinevik.cmdm.event.MessageUpdateEvent;
import com.brinevik.cmdm.event.PushNoticeEvent;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 陌聊界面
 */

public class ChatActivity extends BaseFragmentActivity {

    /**
     * Id of the other user in the conversation. It starts as the intent extra, or 0 when none was
     * passed, and is overwritten by the server's userId on each load. The adapter compares each
     * message's userId with it to decide which side of the screen the message goes on.
     */
    private int userId;
    /**
     * Conversation id. It is taken from the intent, then replaced by the privId the makePrivLetter
     * response returns, so sends and paging use the server's value once a load has succeeded.
     */
    private String privId;
    private String userName;
    /**
     * Rows shown by MessageAdapter, ordered oldest first. Index 0 supplies lastContentId for
     * paging, and the last index is the message that finish reports.
     */
    private List<PrivateContent> messages;
    private ChatApiService apiService;
    /**
     * How many more messages the user may send to a non-friend, copied from canSendNum on each
     * load. The send button refuses to send when it is zero or below and isFriend is false.
     */
    private int remainingMessageCount;
    /**
     * 300,000 ms. getView compares it with the createTime difference between adjacent rows to
     * decide whether a row shows its time label.
     */
    private final int timeGapMillis = 5 * 60 * 1000;//消息时间间隔大于5分钟显示时间
    /**
     * The other user's avatar from the last load. An empty value makes received rows fall back to
     * the default image.
     */
    private String avatarUrl;
    /**
     * True only when the server's isFriend field equals the string "1". It hides the follow bar
     * and lifts the send-count limit.
     */
    private boolean isFriend;
    /**
     * Set when opened through startForResult. It hides the profile menu icon and makes openProfile
     * close this screen instead of opening a profile page.
     */
    private boolean fromSpace;
    /**
     * Forwarded unchanged in the MessageUpdateEvent posted by finish.
     */
    private boolean fromNote;

    private RelativeLayout topLayout;
    private ListView listView;
    private MessageAdapter adapter;
    private ImageView attentionView;
    private ImageView emojiButton;
    private ImageView photoButton;
    private EditText inputEdit;
    private TextView sendButton;
    private ExpressionView expressionView;
    private MaterialRefreshLayout refreshLayout;

    /**
     * Opens the chat so that the caller receives a result. setResult(RESULT_OK) is called after a
     * successful follow. A zero userId and empty strings are left out of the intent, so onPrepare
     * reads them back as 0 and null.
     */
    public static void startForResult(Activity activity, int requestCode, String privId, int userId, String userName, boolean fromSpace) {
        Intent intent = new Intent(activity, ChatActivity.class);
        if (!TextUtils.isEmpty(privId)) {
            intent.putExtra("privId", privId);
        }
        if (userId != 0) {
            intent.putExtra("userId", userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("userName", userName);
        }
        intent.putExtra("fromSpace", fromSpace);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shortcut for startChat with fromNote set to false.
     */
    public static void startChat(Activity activity, String privId, int userId, String userName) {
        startChat(activity, privId, userId, userName, false);
    }

    /**
     * Opens the chat without expecting a result. Like startForResult, it leaves out a zero userId
     * and empty strings, and it does not set fromSpace, which therefore reads as false.
     */
    public static void startChat(Activity activity, String privId, int userId, String userName, boolean fromNote) {
        Intent intent = new Intent(activity, ChatActivity.class);
        if (!TextUtils.isEmpty(privId)) {
            intent.putExtra("privId", privId);
        }
        if (userId != 0) {
            intent.putExtra("userId", userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("userName", userName);
        }
        intent.putExtra("fromNote", fromNote);
        activity.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Reads the launch extras. The defaults are 0 for userId, false for both flags and null
        // for missing strings.
        privId = getIntent().getStringExtra("privId");
        userId = getIntent().getIntExtra("userId", 0);
        fromSpace = getIntent().getBooleanExtra("fromSpace", false);
        fromNote = getIntent().getBooleanExtra("fromNote", false);
        userName = getIntent().getStringExtra("userName");
        messages = new ArrayList<>();
        // The adapter is created here and only attached in initContent, so this step has to run
        // before initContent.
        adapter = new MessageAdapter(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's extras are not read. The reload below uses the userId already held from
        // the previous load.
        super.onNewIntent(intent);
        showProgress2();
        onViewsReady();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Subscribes pushNoticeEvent and onAttentionEvent. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        apiService = ApiServiceManager.create(ChatApiService.class);
        showProgress2();
        // Shows the name from the intent until the server's nickName replaces it in onViewsReady.
        setTitleText(userName);
        // The profile icon is only added when the screen was not opened from a space page. Its
        // click handler is set in onLoadData either way.
        if (!fromSpace) {
            ImageView menu = new ImageView(this);
            menu.setImageResource(R.drawable.selector_to_detail);
            addMenuView(menu);
        }

        topLayout = (RelativeLayout) findViewById(R.id.chat_topLayout);
        listView = (ListView) findViewById(R.id.chat_listView);
        attentionView = (ImageView) findViewById(R.id.chat_payAttention);
        emojiButton = (ImageView) findViewById(R.id.chat_emoji);
        photoButton = (ImageView) findViewById(R.id.chat_photo);
        inputEdit = (EditText) findViewById(R.id.chat_edit);
        sendButton = (TextView) findViewById(R.id.chat_send);
        expressionView = (ExpressionView) findViewById(R.id.chat_expressionView);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.chat_materialRefreshLayout);

        // The adapter reads the messages list directly, so any change to that list needs
        // notifyDataSetChanged before it shows.
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewsReady() {
        // Only userId is sent. The response supplies privId, the name, the avatar, the friend and
        // follow state, the remaining send count and the latest batch of messages.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        PostRequestBuild.create(this).setApiName("makePrivLetter").setParamMap(paramMap).setParamClass(MakePrivateLetter.class).setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                // Two levels of success are checked. The outer BaseBean must report success and
                // carry a non-null MakePrivateLetter. Otherwise the error screen is shown, with
                // the retry listener from createReloadListener.
                BaseBean result = (BaseBean) data.getResult();
                if (result != null && result.isSuccess()) {
                    MakePrivateLetter infor = (MakePrivateLetter) result.getResult();
                    if (infor == null) {
                        showApiError();
                    } else {
                        showContent();
                        privId = infor.privId;
                        userId = infor.userId;
                        userName = infor.nickName;
                        setTitleText(userName);
                        avatarUrl = infor.avatar;
                        // remainingMessageCount keeps the raw server value, even a negative one.
                        // Only the hint below is clamped.
                        remainingMessageCount = infor.canSendNum;
                        isFriend = "1".equals(infor.isFriend);
                        // For friends the follow bar is hidden and the hint carries no count. For
                        // others the bar is shown and the hint states how many messages remain.
                        if (isFriend) {
                            topLayout.setVisibility(View.GONE);
                            inputEdit.setHint("输入消息");
                            inputEdit.requestFocus();
                        } else {
                            topLayout.setVisibility(View.VISIBLE);
                            // A negative canSendNum is shown as 0. For example, -1 gives the hint
                            // "还能发送0条消息", while remainingMessageCount stays -1 and blocks sending.
                            if (infor.canSendNum >= 0) {
                                inputEdit.setHint("还能发送" + infor.canSendNum + "条消息");
                            } else {
                                inputEdit.setHint("还能发送0条消息");
                            }
                            inputEdit.requestFocus();
                            // The toast is shown on every reload while the count is zero or below.
                            // A reload happens after each send, so it appears right after the last
                            // allowed message goes out.
                            if (remainingMessageCount <= 0) {
                                ToastUtils.showShort(getResources().getText(R.string.cannot_chat_more));
                            }
                            // The follow icon is disabled once the user already follows. The same
                            // pair of states is set by the click handler in onLoadData and by
                            // onAttentionEvent.
                            if ("1".equals(infor.isAttent)) {
                                attentionView.setEnabled(false);
                                attentionView.setImageResource(R.drawable.already_attention);
                            } else {
                                attentionView.setEnabled(true);
                                attentionView.setImageResource(R.drawable.selector_pay_attention);
                            }
                        }
                        // The whole list is replaced, not merged, so any older pages added by
                        // loadMoreMessages are dropped on each reload.
                        messages.clear();
                        if (infor.privContList != null) {
                            messages.addAll(infor.privContList);
                        }
                        adapter.notifyDataSetChanged();
                        // Pull-to-refresh is only enabled when there is at least one message.
                        // loadMoreMessages reads messages.get(0), which needs a non-empty list.
                        if (messages.size() == 0) {
                            refreshLayout.setRefresh(false);
                        } else {
                            refreshLayout.setRefresh(true);
                        }
                        //滚动listview到底部
                        listView.setSelection(adapter.getCount() - 1);
                    }
                } else {
                    showApiError();
                }
            }

            // On failure a toast is shown along with the error screen, which offers a retry.
            @Override
            public void onFailure(int code, String msg) {
                // Shows the server message as a toast, then the error screen.
                ToastUtils.showShort(msg);
                showApiError();
            }
        });
    }

    @Override
    public void onLoadData() {
        // Whether the icon was added or not, the menu opens the profile through openProfile.
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });
        // Follow button. It switches to the followed state before the request returns and switches
        // back in onFailure, so the button cannot be pressed twice while the request is in flight.
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关注
                attentionView.setEnabled(false);
                attentionView.setImageResource(R.drawable.already_attention);
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("userId", userId);
                PostRequestBuild.create(ChatActivity.this).setApiName("makeAttention").setParamMap(paramMap).setNeedProgress(false).build(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean data) {
                        // Records a follow statistic with the followed user's id. The two code
                        // strings are passed to StaticsticsManager as they stand.
                        StaticsticsManager.getInstance().userFollowEvent(ChatActivity.this, "02", "03", userId + "");
                        // Marks the result as OK, so a caller that used startForResult can tell
                        // that a follow happened.
                        setResult(RESULT_OK);
                        ToastUtils.showShort(data.getShowUserMsg());
                        // Reloads the conversation, which also brings in the new friend or follow
                        // state and the send count.
                        onViewsReady();
                        List<TaskPrizeInfo> ugResponseList = data.getUgResponseList();
                        // Prize dialogs are only shown when the response carries growth rewards
                        // and the activity reference from the base class is still set.
                        if (!ListUtil.isEmpty(ugResponseList) && ChatActivity.this.activity != null) {
                            UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        attentionView.setEnabled(true);
                        attentionView.setImageResource(R.drawable.selector_pay_attention);
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });

        // Pulling down loads older messages, which are placed at the top of the list.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreMessages();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling closes the keyboard and the expression panel. Slow drags are
                // handled by the touch listener below.
                if (scrollState == SCROLL_STATE_FLING) {
                    if (KeyBoardUtils.isKeybordShow(ChatActivity.this)) {
                        KeyBoardUtils.hideInputMethod(inputEdit);
                    }
                    if (expressionView.getVisibility() == View.VISIBLE) {
                        expressionView.setVisibility(View.GONE);
                        // Restores the emoji icon whenever the panel closes, so the icon keeps
                        // matching the panel's visibility.
                        emojiButton.setImageResource(R.drawable.selector_btn_emoji);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard and the panel. Returning false lets the
                // list still scroll and handle clicks.
                KeyBoardUtils.hideInputMethod(v);
                expressionView.setVisibility(View.GONE);
                return false;
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between the expression panel and the keyboard. Closing the
                // panel brings the keyboard back, and opening it hides the keyboard first.
                if (expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.selector_send_emoji);
                    KeyBoardUtils.showInputMethod(inputEdit);
                } else {
                    KeyBoardUtils.hideInputMethod(inputEdit);
                    // Blocks the UI thread for 100 ms between hiding the keyboard and showing the
                    // panel, so the two steps happen in that order.
                    SystemClock.sleep(100);
                    emojiButton.setImageResource(R.drawable.selector_chat_keybord);
                    expressionView.setVisibility(View.VISIBLE);
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片功能暂时不开发
                ToastUtils.showShort("暂不支持发送图片");
            }
        });

        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {
            @Override
            public void onTextSelected(String text) {
                // Inserts the chosen text at the cursor rather than appending it. Text after the
                // cursor is kept.
                int selection = inputEdit.getSelectionStart();
                inputEdit.getText().insert(selection, text);
            }

            @Override
            public void onSpannableSelected(SpannableString text) {
                int selection = inputEdit.getSelectionStart();
                inputEdit.getText().insert(selection, text);
                inputEdit.requestFocus();
            }

            // A picked expression pair is sent at once with contentType 1 through the
            // ChatApiService call instead of the PostRequestBuild path. The sending dialog is
            // shown while it runs, and the conversation is reloaded after it succeeds.
            @Override
            public void onTextPairSelected(String TextKey, String TextValue) {

                apiService.sendPrivLetter(privId, userId, 1, TextKey, TextValue).subscribe(new ProgressSubscriber<ResponseBean<BaseBean>>() {

                    @Override
                    protected void onNext(ResponseBean<BaseBean> baseBean, int requtestcode) {
                        List<TaskPrizeInfo> ugResponseList = baseBean.getUgResponseList();
                        if (!ListUtil.isEmpty(ugResponseList) && ChatActivity.this.activity != null) {
                            UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                        }
                        onViewsReady();
                    }
                }.showProgress(ChatActivity.this, getString(R.string.chat_msg_sending), false));
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            // The selection bounds are read in afterTextChanged and used to cut overlong input
            // back to 250 characters.
            private int editStart;
            private int editEnd;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the field holds at least one character.
                // Whitespace counts here, but the click handler trims it away.
                sendButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = inputEdit.getSelectionStart();
                editEnd = inputEdit.getSelectionEnd();
                // If the captured text is longer than 250 characters, the overflow is deleted just
                // before the cursor. For example, with 253 characters and the cursor at 253, the
                // call is delete(250, 253). The trimmed text is then set back and the cursor
                // returned to where it was.
                if (temp.length() > 250) {
                    ToastUtils.showShort(getResources().getString(R.string.chat_content_morethan));
                    s.delete(editStart - (temp.length() - 250), editEnd);
                    int tempSelection = editStart;
                    inputEdit.setText(s);
                    // Setting the text resets the cursor, so the saved editStart is applied again.
                    // It can be past the new end if the deleted range lay before it.
                    inputEdit.setSelection(tempSelection);
                }
            }
        });

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field always switches from the expression panel to the keyboard and
                // restores the emoji icon.
                expressionView.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.selector_btn_emoji);
                KeyBoardUtils.showInputMethod(inputEdit);

            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the panel. This covers the requestFocus calls in
                // onViewsReady and onSpannableSelected, as well as taps.
                if (hasFocus) {
                    expressionView.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.selector_btn_emoji);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is trimmed before both the length check and sending, so spaces at
                // either end are not sent and do not count toward the 250 limit.
                String message = inputEdit.getText().toString().trim();
                if (message.length() > 250) {
                    ToastUtils.showShort(getString(R.string.chat_content_morethan));
                    return;
                }
                // Non-friends with no sends left get a toast and nothing is sent. An empty message
                // after trimming is silently ignored.
                if (!isFriend && remainingMessageCount <= 0) {
                    ToastUtils.showShort(getResources().getText(R.string.cannot_chat_more));
                } else if (!TextUtils.isEmpty(message)) {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("privId", privId);
                    paramMap.put("userId", userId);
                    // contentType 0 is plain text, the same value the adapter renders as a text
                    // bubble.
                    paramMap.put("contentType", 0);
                    paramMap.put("content", message);
                    PostRequestBuild.create(ChatActivity.this).setApiName("sendPrivLetter").setParamMap(paramMap).setProgressText(getString(R.string.chat_msg_sending)).build(new RequestListener() {
                        @Override
                        public void onSuccess(ResponseBean data) {
                            List<TaskPrizeInfo> ugResponseList = data.getUgResponseList();
                            if (!ListUtil.isEmpty(ugResponseList) && ChatActivity.this.activity != null) {
                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                            }
                            // The field is cleared only on success. On failure the text stays so
                            // that it can be sent again.
                            inputEdit.setText("");
                            // Reloads the conversation so that the sent message and the updated
                            // remaining count are shown.
                            onViewsReady();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }

            }
        });
    }

    /**
     * Loads the page before the oldest loaded message. It sends messages.get(0).contentId as
     * lastContentId and prepends the returned list. It must only run while messages is non-empty,
     * which onViewsReady ensures by enabling the refresh only in that case.
     */
    private void loadMoreMessages() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("privId", privId);
        paramMap.put("lastContentId", messages.get(0).contentId);
        PostRequestBuild.create(ChatActivity.this).setApiName("privLetterCont").setParamMap(paramMap).setParamClass(PrivateContentList.class).setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                BaseBean result = (BaseBean) data.getResult();
                if (result != null && result.isSuccess()) {
                    PrivateContentList infor = (PrivateContentList) result.getResult();
                    // An empty page turns pull-to-refresh off and shows a toast, so no further
                    // pages are requested until the next reload turns it back on.
                    if (infor.privContList == null || infor.privContList.size() == 0) {
                        refreshLayout.setRefresh(false);
                        ToastUtils.showShort(getString(R.string.no_forward_data));
                    } else {
                        // Older messages go in front at index 0, which keeps the list ordered
                        // oldest first and gives the next page request a new lastContentId.
                        messages.addAll(0, infor.privContList);
                        adapter.notifyDataSetChanged();
                    }

                }
                // Ends the refresh animation after any response, including one that is not a
                // success.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Ends the refresh animation before showing the error toast, so the spinner does
                // not stay up after a failed request.
                refreshLayout.finishRefresh();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Used by the menu and by taps on the other user's avatar. When this screen came from a space
     * page, it just closes instead of opening another profile page.
     */
    private void openProfile() {
        if (fromSpace) {
            finish();
        } else {
            SpaceActivity.launch(this, userId + "");
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // Retry action for the error screen. It shows the loading state and repeats the same load
        // as onViewsReady.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress2();
                onViewsReady();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initContent. After this point neither event handler is
        // called.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Before closing, it posts the newest message for this conversation, along with fromNote.
        // Nothing is posted if privId is empty or no messages were loaded.
        if (!TextUtils.isEmpty(privId) && messages != null && messages.size() > 0) {
            EventBus.getDefault().post(new MessageUpdateEvent(privId, messages.get(messages.size() - 1), fromNote));
        }
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void pushNoticeEvent(PushNoticeEvent noticeEvent) {
        PrintLog.e("ChatActivity", "pushNoticeEvent进来了");
        PrintLog.e("ChatActivity", "userId:" + userId + " pushUserId:" + noticeEvent.getUserId());
        if (noticeEvent.getPushType() == PushNoticeEvent.PushNotifyType.ACCOST
                && noticeEvent.getUserId().equals(userId + "")) {
            onViewsReady();
        }
    }

    /**
     * 关注事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent attentionEvent) {
        // The event's user id is a string and is parsed to an int to compare with userId. Events
        // for other users are ignored.
        if (userId == Integer.valueOf(attentionEvent.getUserId()).intValue()) {
            // Applies the same two icon states as the follow button, so a follow or unfollow made
            // elsewhere shows up here.
            if (attentionEvent.isAttention()) {
                attentionView.setEnabled(false);
                attentionView.setImageResource(R.drawable.already_attention);
            } else {
                attentionView.setEnabled(true);
                attentionView.setImageResource(R.drawable.selector_pay_attention);
            }
        }
    }

    /**
     * Renders messages by position. Each row layout holds both a received and a sent bubble plus a
     * system line, and the row shows the one that fits the message.
     */
    private class MessageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MessageAdapter(Context context) {
            super();

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 before the list exists, so the adapter can be attached before any load.
            return messages != null ? messages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from messages by position, so no item object is returned
            // here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.chat_listview_item, null);
                holder.time = (TextView) convertView.findViewById(R.id.chat_time);
                holder.systemMessage = (TextView) convertView.findViewById(R.id.chat_systemMessage);
                holder.avatarSend = (CircleImageView) convertView.findViewById(R.id.chat_avatarSend);
                holder.messageSend = (TextView) convertView.findViewById(R.id.chat_messageSend);
                holder.pictureSend = (ImageView) convertView.findViewById(R.id.chat_pictureSend);
                holder.messageSendTitle = (TextView) convertView.findViewById(R.id.chat_messageSendTitle);
                holder.messageSendContent = (TextView) convertView.findViewById(R.id.chat_messageSendContent);
                holder.sendLayout = (RelativeLayout) convertView.findViewById(R.id.chat_sendLayout);
                holder.messageLayoutSend = (RelativeLayout) convertView.findViewById(R.id.chat_messageLayoutSend);
                holder.avatarReceive = (CircleImageView) convertView.findViewById(R.id.chat_avatarReceive);
                holder.messageReceive = (TextView) convertView.findViewById(R.id.chat_messageReceive);
                holder.pictureReceive = (ImageView) convertView.findViewById(R.id.chat_pictureReceive);
                holder.messageReceiveTitle = (TextView) convertView.findViewById(R.id.chat_messageReceiveTitle);
                holder.messageReceiveContent = (TextView) convertView.findViewById(R.id.chat_messageReceiveContent);
                holder.receiveLayout = (RelativeLayout) convertView.findViewById(R.id.chat_receiveLayout);
                holder.messageLayoutReceive = (RelativeLayout) convertView.findViewById(R.id.chat_messageLayoutReceive);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //时间
            if (position > 0 && messages.get(position).createTime - messages.get(position - 1).createTime < timeGapMillis) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(messages.get(position).createTimeStr);
            }

            // Long-pressing a text bubble copies its text to the clipboard and shows a toast.
            // Returning false leaves the event unconsumed.
            View.OnLongClickListener copy = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("text", ((TextView) v).getText().toString()));
                    ToastUtils.showShort(getString(R.string.chat_copy));
                    return false;
                }
            };
            //普通消息(非系统消息)
            if (messages.get(position).sysFlg == 0) {
                holder.systemMessage.setVisibility(View.GONE);

                //对方的消息
                if (messages.get(position).userId == userId) {
                    holder.receiveLayout.setVisibility(View.VISIBLE);
                    holder.sendLayout.setVisibility(View.GONE);
                    // The bubble background is reset on every bind because the picture branch
                    // clears it. Without this, a recycled row that showed a picture would lose its
                    // bubble.
                    holder.messageLayoutReceive.setBackgroundResource(R.drawable.selector_bg_chat_receive);
                    //接收消息的信息
                    if (TextUtils.isEmpty(avatarUrl)) {
                        holder.avatarReceive.setImageResource(R.drawable.bg_user_default);//默认头像
                    } else {
                        ImageLoader.with(holder.avatarReceive).load(avatarUrl).into();
                    }
                    holder.avatarReceive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openProfile();
                        }
                    });
                    // contentType 0 is text with emoji codes turned into images by EmojiUtils, 1
                    // is a 150dp picture with no bubble, and 2 is a topic card with a 50dp
                    // thumbnail, a title and a summary.
                    if (messages.get(position).contentType == 0) {

                        holder.messageReceive.setVisibility(View.VISIBLE);
                        holder.pictureReceive.setVisibility(View.GONE);
                        holder.messageReceiveTitle.setVisibility(View.GONE);
                        holder.messageReceiveContent.setVisibility(View.GONE);
                        holder.messageReceive.setText(EmojiUtils.replaceEmoji(messages.get(position).content));
                        holder.messageReceive.setOnLongClickListener(copy);
                    } else if (messages.get(position).contentType == 1) {
                        holder.messageReceive.setVisibility(View.GONE);
                        holder.pictureReceive.setVisibility(View.VISIBLE);
                        holder.messageReceiveTitle.setVisibility(View.GONE);
                        holder.messageReceiveContent.setVisibility(View.GONE);
                        holder.messageLayoutReceive.setBackgroundResource(0);
                        RelativeLayout.LayoutParams lp;
                        lp = (RelativeLayout.LayoutParams) holder.pictureReceive.getLayoutParams();
                        // The picture's size is set on every bind because the topic-card branch
                        // shrinks the same ImageView to 50dp.
                        lp.width = DensityUtils.dp2px(ChatActivity.this, 150);
                        lp.height = DensityUtils.dp2px(ChatActivity.this, 150);
                        holder.pictureReceive.setLayoutParams(lp);
                        ImageLoader.with(holder.pictureReceive).load(messages.get(position).picUrl).into();

                    } else if (messages.get(position).contentType == 2) {

                        holder.messageReceive.setVisibility(View.GONE);
                        holder.pictureReceive.setVisibility(View.VISIBLE);
                        holder.messageReceiveTitle.setVisibility(View.VISIBLE);
                        holder.messageReceiveContent.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureReceive.getLayoutParams();
                        lp.width = DensityUtils.dp2px(ChatActivity.this, 50);
                        lp.height = DensityUtils.dp2px(ChatActivity.this, 50);
                        holder.pictureReceive.setLayoutParams(lp);
                        ImageLoader.with(holder.pictureReceive).load(messages.get(position).picUrl)
                                .placeholder(R.drawable.topic_default).useMemoryCache(true).into();
                        holder.messageReceiveTitle.setText(messages.get(position).title);
                        holder.messageReceiveContent.setText(messages.get(position).content);
                        // Tapping a topic card opens the topic. refId is parsed to an int, and
                        // refType is passed on as it stands.
                        holder.messageLayoutReceive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The content type at the captured position is checked again
                                // before opening the topic.
                                if (messages.get(position).contentType == 2) {
                                    TopicDetailActivity.start(ChatActivity.this, messages.get(position).refType, Integer.valueOf(messages.get(position).refId), false, false);
                                }
                            }
                        });
                    }

                } else {
                    holder.receiveLayout.setVisibility(View.GONE);
                    holder.sendLayout.setVisibility(View.VISIBLE);
                    // The send-side bubble gets the same reset as the receive side, for the same
                    // reason.
                    holder.messageLayoutSend.setBackgroundResource(R.drawable.selector_bg_chat_send);
                    //发送消息的信息
                    if (!TextUtils.isEmpty(UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl())) {
                        ImageLoader.with(holder.avatarSend).load(UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl()).into();
                    } else {
                        holder.avatarSend.setImageResource(R.drawable.bg_user_default);//默认头像
                    }

                    if (messages.get(position).contentType == 0) {
                        holder.messageSend.setVisibility(View.VISIBLE);
                        holder.pictureSend.setVisibility(View.GONE);
                        holder.messageSendTitle.setVisibility(View.GONE);
                        holder.messageSendContent.setVisibility(View.GONE);
                        holder.messageSend.setText(EmojiUtils.replaceEmoji(messages.get(position).content));
                        // Only text bubbles get the copy long-press. Picture and card bubbles do
                        // not.
                        holder.messageSend.setOnLongClickListener(copy);
                    } else if (messages.get(position).contentType == 1) {
                        holder.messageSend.setVisibility(View.GONE);
                        holder.pictureSend.setVisibility(View.VISIBLE);
                        holder.messageSendTitle.setVisibility(View.GONE);
                        holder.messageSendContent.setVisibility(View.GONE);
                        holder.messageLayoutSend.setBackgroundResource(0);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureSend.getLayoutParams();
                        // Same fixed 150dp size as received pictures, set again on each bind.
                        lp.width = DensityUtils.dp2px(ChatActivity.this, 150);
                        lp.height = DensityUtils.dp2px(ChatActivity.this, 150);
                        holder.pictureSend.setLayoutParams(lp);
                        ImageLoader.with(holder.pictureSend).load(messages.get(position).picUrl).into();
                    } else if (messages.get(position).contentType == 2) {
                        holder.messageSend.setVisibility(View.GONE);
                        holder.pictureSend.setVisibility(View.VISIBLE);
                        holder.messageSendTitle.setVisibility(View.VISIBLE);
                        holder.messageSendContent.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pictureSend.getLayoutParams();
                        lp.width = DensityUtils.dp2px(ChatActivity.this, 50);
                        lp.height = DensityUtils.dp2px(ChatActivity.this, 50);
                        holder.pictureSend.setLayoutParams(lp);

                        ImageLoader.with(holder.pictureSend).load(messages.get(position).picUrl)
                                .placeholder(R.drawable.topic_default).useMemoryCache(true).into();
                        holder.messageSendTitle.setText(messages.get(position).title);
                        holder.messageSendContent.setText(messages.get(position).content);
                        // Same topic-open handler as on the receive side.
                        holder.messageLayoutSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (messages.get(position).contentType == 2) {
                                    TopicDetailActivity.start(ChatActivity.this, messages.get(position).refType, Integer.valueOf(messages.get(position).refId), false, false);
                                }
                            }
                        });
                    }
                }

            } else {
                // System notices use neither bubble, only the centred text line.
                holder.receiveLayout.setVisibility(View.GONE);
                holder.sendLayout.setVisibility(View.GONE);

                //发送者id为1或为当前用户时才显示系统消息
                if (messages.get(position).userId == 1 || messages.get(position).userId == Integer.valueOf(UserInfoManager.getUserLoginInfo().getUserInfo().getUserId())) {
                    holder.systemMessage.setVisibility(View.VISIBLE);
                    holder.systemMessage.setText(messages.get(position).content);

                } else {
                    holder.systemMessage.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's views in the row's tag, so findViewById runs once per inflated row
         * rather than on every bind.
         */
        private class ViewHolder {
            public TextView time;
            public TextView systemMessage;
            public CircleImageView avatarSend;
            public TextView messageSend;
            public ImageView pictureSend;
            public TextView messageSendTitle;
            public TextView messageSendContent;
            public RelativeLayout sendLayout;
            public RelativeLayout messageLayoutSend;
            public CircleImageView avatarReceive;
            public TextView messageReceive;
            public ImageView pictureReceive;
            public TextView messageReceiveTitle;
            public TextView messageReceiveContent;
            public RelativeLayout receiveLayout;
            public RelativeLayout messageLayoutReceive;
        }
    }
}
