/*
 * Detail screen for one work, built around a recipient selection held in static fields that
 * ColoredComicContactView also writes. Detail results fill the description, price and title, then
 * show the chosen contacts. Send-record results become a text list. Send and retry results
 * re-enable the send button and, on success, clear the selection and the message. The activity
 * hands results back through handleAction, which routes ActionResult params to handleResult and
 * keeps resume and focus events local. Everything else is dispatched as a normal action.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.coloredComic.ColoredComicDetailInfo;
import com.melvenia.android.model.bean.coloredComic.ColoredComicSendInfo;
import com.melvenia.android.model.bean.coloredComic.ColoredComicSendItem;
import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

/**
 * 彩漫详情页面（ColoredComicDetailActivity）的视图：作品信息（action 21005/21007/21008的结果
 * ColoredComicDetailInfo）、发送记录（21003的结果ColoredComicSendInfo）、发送面板（联系人、留言、发送）。
 * 没有选联系人时"发送"打开联系人页面（21002），选好后以21012发出{作品id, 号码(逗号分隔), 留言, 字体, 字号}。
 * 联系人页面的选择放在静态的selectedContacts里，页面恢复时（21021）显示。
 * 页面把请求结果经handleAction交回这里。
 */
public class ColoredComicDetailView extends BasePresenter {

    /**
     * ACTION_RESUME and ACTION_WINDOW_FOCUS are handled inside handleAction and never dispatched;
     * the others are sent out or arrive as results.
     */
    public static final int ACTION_OPEN_CONTACT = 21002;
    public static final int ACTION_SEND_RECORDS = 21003;
    public static final int ACTION_SEND_RETRY = 21004;
    public static final int ACTION_LOAD = 21005;
    public static final int ACTION_LOAD_DETAIL = 21007;
    public static final int ACTION_REFRESH_DETAIL = 21008;
    public static final int ACTION_WINDOW_FOCUS = 21011;
    public static final int ACTION_SEND = 21012;
    public static final int ACTION_RESUME = 21021;

    /** 联系人页面选中的联系人，以及是否已确认选择 */
    public static ArrayList<PeopleSimple> selectedContacts = new ArrayList<PeopleSimple>();
    /**
     * The contact view sets this to true on confirm when its selection is not empty; a successful
     * send sets it back to false.
     */
    public static boolean selectionConfirmed = false;
    /** 联系人页面已打开过 */
    public static boolean contactOpened = false;

    private final Activity activity;
    /**
     * Stays null until the first successful detail result, and is replaced by each later one.
     */
    public ColoredComicDetailInfo detailData;

    private TextView stateView;
    private TextView descView;
    private TextView priceView;
    private TextView recordsView;
    private TextView contactsView;
    private EditText messageView;
    private View panel;
    /**
     * Enabled again in onResult whenever a send or retry result comes back, whether it succeeded
     * or not.
     */
    public Button sendButton;

    public ColoredComicDetailView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_colored_comic_detail;
    }

    @Override
    protected void initTitleBar() {
        // The title comes from the "opusName" intent extra ("" if missing), and the back button
        // finishes the activity.
        String name = activity.getIntent().getStringExtra("opusName");
        setTitleBar(name != null ? name : "", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.cc_detail_state);
        descView = (TextView) findView(R.id.cc_detail_desc);
        priceView = (TextView) findView(R.id.cc_detail_price);
        recordsView = (TextView) findView(R.id.cc_detail_records);
        contactsView = (TextView) findView(R.id.cc_detail_contacts);
        messageView = (EditText) findView(R.id.cc_detail_message);
        panel = findView(R.id.cc_detail_panel);
        sendButton = (Button) findView(R.id.cc_detail_send);
        // The loading text stays in the state view until a detail result hides it or replaces it
        // with an error.
        stateView.setText(R.string.exclusive_loading);
    }

    @Override
    protected void initListeners() {
        contactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_OPEN_CONTACT, null);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no recipients chosen, pressing send opens the contact page instead of
                // sending.
                if (selectedContacts.isEmpty()) {
                    handleAction(ACTION_OPEN_CONTACT, null);
                    return;
                }
                handleAction(ACTION_SEND, ActionParam.create(buildSendParams(), false));
            }
        });
    }

    private String[] buildSendParams() {
        // Numbers are joined with commas in selection order; for contacts with numbers "1" and "2"
        // the field is "1,2". The array order is work id, numbers, message, font family, font
        // size.
        StringBuilder numbers = new StringBuilder();
        for (PeopleSimple people : selectedContacts) {
            if (numbers.length() > 0) {
                numbers.append(',');
            }
            numbers.append(people.getMobilenum());
        }
        return new String[]{ColoredComicDetailActivity.getOpusId(), numbers.toString(),
                messageView.getText().toString(), ColoredComicDetailActivity.fontFamily,
                ColoredComicDetailActivity.fontSize};
    }

    /**
     * 页面的请求结果（ActionResult）和页面事件（恢复、窗口获得焦点）经这里回到视图；其他照常作为action发出
     */
    @Override
    public void handleAction(int actionId, Object param) {
        // ActionResult params go to handleResult rather than being dispatched again. Resume only
        // redraws the contact label from the static selection.
        if (param instanceof ActionResult) {
            handleResult(actionId, (ActionResult<?>) param);
        } else if (actionId == ACTION_RESUME) {
            showContacts();
        } else if (actionId == ACTION_WINDOW_FOCUS) {
            // The only effect of focus is to clear contactOpened, and only when detail is loaded
            // and the contact page was opened but nothing is selected.
            if (isLoaded() && detailData != null && selectedContacts.isEmpty() && contactOpened) {
                contactOpened = false;
            }
        } else {
            super.handleAction(actionId, param);
        }
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        // All three load actions share one display path, so a refresh redraws exactly like the
        // first load.
        switch (actionId) {
            case ACTION_LOAD:
            case ACTION_LOAD_DETAIL:
            case ACTION_REFRESH_DETAIL:
                showDetail(result);
                break;
            case ACTION_SEND_RECORDS:
                showRecords(result);
                break;
            case ACTION_SEND:
            case ACTION_SEND_RETRY:
                sendButton.setEnabled(true);
                // Only a successful send clears the recipients, the confirmation flag and the
                // typed message. A non-empty server message is shown as a toast in either case.
                if (result != null && result.isSuccess()) {
                    selectedContacts.clear();
                    selectionConfirmed = false;
                    messageView.setText("");
                    showContacts();
                }
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    ToastUtil.showToast(result.message);
                }
                break;
            default:
                break;
        }
    }

    private void showDetail(ActionResult<?> result) {
        // A null result, a failed one, or data of another type counts as failure; the server
        // message is shown if present, otherwise exclusive_failed.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ColoredComicDetailInfo)) {
            setLoadState(STATE_FAILED);
            stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.exclusive_failed));
            stateView.setVisibility(View.VISIBLE);
            return;
        }
        detailData = (ColoredComicDetailInfo) result.getData();
        setLoadState(STATE_LOADED);
        stateView.setVisibility(View.GONE);
        // If info is null, description and price keep their previous text, but the contact label
        // is still redrawn below.
        if (detailData.info != null) {
            if (!TextUtils.isEmpty(detailData.info.opusName)) {
                View title = findView(R.id.title);
                if (title instanceof TextView) {
                    ((TextView) title).setText(detailData.info.opusName);
                }
            }
            descView.setText(detailData.info.opusDes);
            // An empty price leaves the field blank; otherwise it is formatted with the
            // cc_detail_price string.
            priceView.setText(TextUtils.isEmpty(detailData.info.opusPrice) ? ""
                    : context.getString(R.string.cc_detail_price, detailData.info.opusPrice));
        }
        showContacts();
    }

    private void showRecords(ActionResult<?> result) {
        // A failed records request is ignored and the previous text stays on screen.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ColoredComicSendInfo)) {
            return;
        }
        ColoredComicSendInfo info = (ColoredComicSendInfo) result.getData();
        StringBuilder records = new StringBuilder();
        // One line per send item, separated by newlines; a null list leaves the records view
        // empty.
        if (info.list != null) {
            for (ColoredComicSendItem item : info.list) {
                if (records.length() > 0) {
                    records.append('\n');
                }
                records.append(context.getString(R.string.cc_detail_record, item.sendTime, item.receviceName,
                        item.receviceNum));
            }
        }
        recordsView.setText(records);
    }

    private void showContacts() {
        // With no recipients the label shows the choose-contacts prompt.
        if (selectedContacts.isEmpty()) {
            contactsView.setText(R.string.cc_detail_choose_contacts);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (PeopleSimple people : selectedContacts) {
            if (names.length() > 0) {
                // Names are joined with '、', and a contact without a name shows its number
                // instead.
                names.append('、');
            }
            names.append(TextUtils.isEmpty(people.getName()) ? people.getMobilenum() : people.getName());
        }
        contactsView.setText(context.getString(R.string.cc_detail_send_to, names));
    }

    /**
     * 发送面板是否收起
     */
    public boolean isPanelHidden() {
        // Both INVISIBLE and GONE count as hidden.
        return panel.getVisibility() != View.VISIBLE;
    }

    /**
     * show为true时展开发送面板，否则收起（并关闭输入法）
     */
    public void togglePanel(boolean show) {
        // Hiding the panel also closes the keyboard; showing it leaves the keyboard alone.
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            closeInput();
        }
    }

    /**
     * 关闭输入法
     */
    public void closeInput() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(messageView.getWindowToken(), 0);
        }
    }
}
