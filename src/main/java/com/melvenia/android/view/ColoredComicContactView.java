/*
 * Contact picker that works on static lists shared with ColoredComicDetailView. The constructor
 * copies the detail view's selectedContacts into lastSelected, a snapshot, and into
 * currentSelected, the working set. Row taps add or remove people from currentSelected. Contacts
 * are matched by mobile number through indexOf, not by object identity, so a person stays ticked
 * across new search results and the selected-list display. confirm writes the working set back,
 * and handleBack restores the snapshot instead. Action results are routed back into the view
 * through handleAction.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩漫联系人选择页面（ColoredComicDetailContactActivity）的视图：action 21006的结果为联系人
 * （PeopleSimple列表，按关键字搜索时再次请求21006），21007显示已确认选择的联系人。
 * 确定时把选择写回ColoredComicDetailView.selectedContacts并以21002发出结果（Bundle中"contacts"）；
 * 返回时放弃本次选择。
 */
public class ColoredComicContactView extends BasePresenter {

    /**
     * ACTION_RESULT carries the confirmed Bundle; ACTION_SEARCH is sent with the typed keyword,
     * and its results are the only ones onResult handles.
     */
    public static final int ACTION_RESULT = 21002;
    public static final int ACTION_SEARCH = 21006;
    public static final int ACTION_SHOW_SELECTED = 21007;

    /** 进入页面前已选的联系人 */
    public static ArrayList<PeopleSimple> lastSelected = new ArrayList<PeopleSimple>();
    /** 本次选中的联系人 */
    public static ArrayList<PeopleSimple> currentSelected = new ArrayList<PeopleSimple>();

    private final Activity activity;
    /**
     * topContacts and fromCaiYin only decide whether the search field is shown; groupName, when
     * not empty, becomes the title.
     */
    private final boolean topContacts;
    private final String groupName;
    private final boolean fromCaiYin;
    /**
     * Rows on screen: position i in this list is label i in the adapter and check state i in the
     * ListView.
     */
    private final ArrayList<PeopleSimple> contacts = new ArrayList<PeopleSimple>();

    private EditText searchView;
    private TextView stateView;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    /**
     * Because the two selection lists are static, building a new instance overwrites whatever an
     * earlier picker left in them.
     */
    public ColoredComicContactView(Context context, ActionDispatcher dispatcher, Activity activity,
                                   boolean topContacts, String groupName, boolean fromCaiYin) {
        super(context, dispatcher);
        this.activity = activity;
        this.topContacts = topContacts;
        this.groupName = groupName;
        this.fromCaiYin = fromCaiYin;
        lastSelected.clear();
        lastSelected.addAll(ColoredComicDetailView.selectedContacts);
        currentSelected.clear();
        currentSelected.addAll(ColoredComicDetailView.selectedContacts);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_colored_comic_contact;
    }

    @Override
    protected void initTitleBar() {
        // The title keeps its layout text unless groupName is non-empty and the view with id title
        // is a TextView.
        if (!TextUtils.isEmpty(groupName)) {
            View title = findView(R.id.title);
            if (title instanceof TextView) {
                ((TextView) title).setText(groupName);
            }
        }
    }

    @Override
    protected void initViews() {
        searchView = (EditText) findView(R.id.cc_contact_search);
        stateView = (TextView) findView(R.id.cc_contact_state);
        listView = (ListView) findView(R.id.cc_contact_list);
        // The adapter holds only display strings; the PeopleSimple objects behind them stay in
        // contacts at the same positions.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        // 常用联系人和彩印进入时不需要搜索
        searchView.setVisibility(topContacts || fromCaiYin ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleSimple people = contacts.get(position);
                // The row's check state decides add or remove. Adding skips a number already in
                // currentSelected, so repeated taps never create duplicates by number.
                if (listView.isItemChecked(position)) {
                    if (indexOf(currentSelected, people) < 0) {
                        currentSelected.add(people);
                    }
                } else {
                    int index = indexOf(currentSelected, people);
                    if (index >= 0) {
                        currentSelected.remove(index);
                    }
                }
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. It shows the loading state,
                // sends the text, and returns true to consume the event; any other action returns
                // false so normal handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setLoadState(STATE_LOADING);
                    handleAction(ACTION_SEARCH, v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findView(R.id.cc_contact_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Copies the working set into the detail view's selection. selectionConfirmed is true only
        // when at least one contact was chosen, and the Bundle gets its own copy of the list under
        // "contacts".
        ColoredComicDetailView.selectedContacts.clear();
        ColoredComicDetailView.selectedContacts.addAll(currentSelected);
        ColoredComicDetailView.selectionConfirmed = !currentSelected.isEmpty();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("contacts", new ArrayList<PeopleSimple>(currentSelected));
        handleAction(ACTION_RESULT, bundle);
    }

    /**
     * 页面的请求结果（ActionResult）经这里回到视图；21007显示已选的联系人；其他照常作为action发出
     */
    @Override
    public void handleAction(int actionId, Object param) {
        // Results passed in as params go to handleResult instead of being dispatched again.
        if (param instanceof ActionResult) {
            handleResult(actionId, (ActionResult<?>) param);
        } else if (actionId == ACTION_SHOW_SELECTED) {
            // No request is made for 21007: the detail view's current selection is shown directly
            // and the state is set to loaded.
            showContacts(new ArrayList<PeopleSimple>(ColoredComicDetailView.selectedContacts));
            setLoadState(STATE_LOADED);
        } else {
            super.handleAction(actionId, param);
        }
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_SEARCH) {
            return;
        }
        // On failure, the server message is shown when present, otherwise the exclusive_failed
        // string.
        if (result == null || !result.isSuccess()) {
            setLoadState(STATE_FAILED);
            stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.exclusive_failed));
            stateView.setVisibility(View.VISIBLE);
            return;
        }
        Object data = result.getData();
        // The data may be a plain List or a BaseListBean whose list field is used; any other type,
        // or a null list, yields no contacts. Items that are not PeopleSimple are skipped.
        List<?> items = data instanceof List ? (List<?>) data
                : data instanceof BaseListBean ? ((BaseListBean<?>) data).list : null;
        ArrayList<PeopleSimple> found = new ArrayList<PeopleSimple>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof PeopleSimple) {
                    found.add((PeopleSimple) item);
                }
            }
        }
        setLoadState(STATE_LOADED);
        showContacts(found);
    }

    private void showContacts(ArrayList<PeopleSimple> people) {
        contacts.clear();
        contacts.addAll(people);
        adapter.clear();
        for (PeopleSimple item : contacts) {
            // A contact with an empty name shows only the number; otherwise the label is the name,
            // two spaces, then the number.
            adapter.add(TextUtils.isEmpty(item.getName()) ? item.getMobilenum()
                    : item.getName() + "  " + item.getMobilenum());
        }
        adapter.notifyDataSetChanged();
        // Re-ticks every row whose number is already in currentSelected, so choices made before a
        // new search still show as checked.
        for (int i = 0; i < contacts.size(); i++) {
            listView.setItemChecked(i, indexOf(currentSelected, contacts.get(i)) >= 0);
        }
        // An empty result shows the list_page_empty text in the state view instead of an empty
        // list.
        if (contacts.isEmpty()) {
            stateView.setText(R.string.list_page_empty);
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by mobile number that returns the first match or -1. An entry with a null
     * number never matches, and neither does a person whose number is null.
     */
    private static int indexOf(List<PeopleSimple> list, PeopleSimple people) {
        for (int i = 0; i < list.size(); i++) {
            String number = list.get(i).getMobilenum();
            if (number != null && number.equals(people.getMobilenum())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回：放弃本次的选择，恢复进入页面前的选择
     */
    public void handleBack() {
        // Restores both the working set and the detail view's selection to the snapshot taken on
        // entry; selectionConfirmed is left as it was.
        currentSelected.clear();
        currentSelected.addAll(lastSelected);
        ColoredComicDetailView.selectedContacts.clear();
        ColoredComicDetailView.selectedContacts.addAll(lastSelected);
    }

    public void release() {
        // Only the on-screen rows are cleared; the static selection lists keep their content for
        // the next screen.
        contacts.clear();
    }
}
