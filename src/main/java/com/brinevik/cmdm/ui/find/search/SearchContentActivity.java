/*
 * Presents a search box over one list that shows either recent search history or server
 * suggestions for the typed text. The text watcher drives the flow: non-blank input requests
 * suggestions, blank input reloads history, and both paths end in showSuggestions, which refills
 * the shared suggestions list on the UI thread; refreshList then decides whether the clear-history
 * footer is attached. The showingHistory flag ties these paths together: a history load with
 * entries sets it, a suggestion response clears it, and refreshList reads it. Choosing a row or
 * pressing Enter hands the keyword to SearchActivity and closes this screen.
 */
package com.brinevik.cmdm.ui.find.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.search.SearchRequestHelper;
import com.brinevik.cmdm.db.entity.SearchHistory;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.SuggestWordList;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.find.adapter.SearchContentAdapter;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity displays the search bar and suggestions.
 */
public class SearchContentActivity extends Activity {
    /**
     * Sends suggestion requests and reads and clears stored history; created in initViews, so it
     * exists before bindListeners or loadHistory use it.
     */
    SearchRequestHelper searchApi;
    SearchContentAdapter suggestAdapter;
    EditText searchEditText;
    TextView cancelButton;
    ImageView clearButton;
    ListView resultListView;
    View footerView;
    private int columnId = 0;
    private int tabNum;
    private LinearLayout rootLayout;

    /**
     * Backing list handed to suggestAdapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    ArrayList<String> suggestions = new ArrayList<String>();

    /**
     * Number of recent history entries requested on each history load.
     */
    int historyLimit = 5;
    final int requestCode = 0x1001;

    /**
     * Lets Enter submit once; it is set false on the first submit and not reset, because
     * startSearch finishes this activity.
     */
    boolean canSubmit = true;
    int suggestLimit = 15;

    /**
     * True while the list shows history rather than suggestions; refreshList attaches the
     * clear-history footer only in that state.
     */
    boolean showingHistory = true;

    /**
     * Prefill text for the search box; TextUtils.isEmpty in bindListeners covers both this empty
     * default and a null from an absent extra.
     */
    private String initialSearchText = "";

    /**
     * Builds the launch intent; the keys must match the reads in onCreate and initViews, and
     * tabNum and columnId are later passed unchanged to SearchActivity.
     */
    public static void start(Context context, String searchContent, int tabNum, int columnId) {
        Intent intent = new Intent();
        intent.setClass(context, SearchContentActivity.class);
        intent.putExtra("searchContent", searchContent);
        intent.putExtra("tabNum", tabNum);
        intent.putExtra("columnId", columnId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content_layout);

        tabNum = getIntent().getIntExtra("tabNum", 0);
        columnId = getIntent().getIntExtra("columnId", 0);

        // Order matters: bindListeners needs the views and searchApi from initViews, and setting
        // prefill text there already requests suggestions, so the history load that follows skips
        // its UI update because the field is not blank.
        initViews();
        bindListeners();
        showHistory();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through finish, so each one leaves with this fade-out animation.
        overridePendingTransition(0, com.melvenia.loginlib.R.anim.fade_out);
    }

    public void initViews() {
        rootLayout = (LinearLayout) this.findViewById(R.id.searchContent_layout);
        // Inflated without a parent and not attached yet; refreshList adds or removes it as the
        // list content changes.
        footerView = getLayoutInflater().inflate(R.layout.search_foot_view, null);
        searchEditText = (EditText) this.findViewById(R.id.search_et_id);
        clearButton = (ImageView) this.findViewById(R.id.search_clear_id);
        cancelButton = (TextView) this.findViewById(R.id.search_cancel_id);
        resultListView = (ListView) this.findViewById(R.id.search_content_lv_id);

        if (getIntent() != null && getIntent().getExtras() != null) {
            initialSearchText = getIntent().getExtras().getString("searchContent");
        }

        searchApi = new SearchRequestHelper(SearchContentActivity.this);

        suggestAdapter = new SearchContentAdapter(suggestions, this);
        resultListView.setAdapter(suggestAdapter);
    }

    public void showHistory() {
        loadHistory();
    }

    public void bindListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideInputMethod(v);
                finish();
            }
        });
        // One shared listener covers both buttons and tells them apart by view id.
        clearButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        searchEditText.setOnKeyListener(keyListener);
        searchEditText.addTextChangedListener(textWatcher);

        // The watcher is already registered, so this setText runs afterTextChanged and starts a
        // suggestion request for the prefilled keyword.
        if (!TextUtils.isEmpty(initialSearchText)) {
            searchEditText.setText(initialSearchText);
        }

        resultListView.setOnItemClickListener(itemClickListener);
        // The footer asks for confirmation; confirming clears stored history and reloads it, and
        // the empty result posted while the field is blank makes refreshList detach the footer.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBuilder.create(SearchContentActivity.this)
                        .setTitle(R.string.dialog_title_prompt)
                        .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setPositiveButton(R.string.cartoon_confirm_button, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                ToastUtils.showShort(R.string.search_clear_content_suc_str);
                                searchApi.clearSearchHistory();
                                loadHistory();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setMessage(R.string.search_clear_content_sure_str)
                        .setCancelable(false, true)
                        .show();
            }
        });

        findViewById(R.id.search_history_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchContentActivity.this.finish();
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the list size, such as the footer row, are ignored so get never
            // goes out of range.
            if (position < suggestions.size()) {
                String keyword = suggestions.get(position);
                startSearch(keyword);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_clear_id:
                    // Setting empty text triggers the watcher, which hides this button and reloads
                    // history.
                    searchEditText.setText("");
                    break;
                case R.id.search_cancel_id:
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(SearchContentActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                    finish();
                    break;
            }
        }
    };

    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // No key action is checked, so both the key-down and key-up of one Enter press arrive
            // here; canSubmit makes only the first start a search.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText()) && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(SearchContentActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }

                    if (canSubmit) {
                        canSubmit = false;
                        startSearch(searchEditText.getText().toString());
                    }
                    return true;
                } else {
                    searchEditText.setText("");
                    ToastUtils.showShort(com.brinevik.android.R.string.search_content_empty_tip_str);
                }
            }

            return false;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        // Holds the sequence received in beforeTextChanged, compared in afterTextChanged to decide
        // whether to move the cursor.
        private CharSequence s;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.s = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String keyword = "";
                // The keyword stays empty for whitespace-only text, so typing spaces reloads
                // history instead of requesting suggestions.
                if (!TextUtils.isEmpty(searchEditText.getText()) && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    keyword = searchEditText.getText().toString();
                    if (keyword.length() > this.s.length()) {
                        // Moves the cursor to the end when the text is longer than the sequence
                        // captured before the change.
                        searchEditText.setSelection(keyword.length());
                    }
                }

                if (!TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.VISIBLE);
                    requestSuggestions(keyword);
                } else {
                    clearButton.setVisibility(View.GONE);
                    loadHistory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Passes the untrimmed keyword and the screen's tab and column ids to SearchActivity, then
     * finishes so back navigation skips this screen.
     */
    private void startSearch(String keyword) {
        SearchActivity.start(this, keyword, tabNum, columnId, "01");
        finish();
    }

    /**
     * Reads the search history asynchronously
     */
    private void loadHistory() {
        // The history read runs on a background executor; only the list refresh is posted back to
        // the UI thread.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    ArrayList<String> history = new ArrayList<>();
                    // Requests at most historyLimit entries; a null or empty result leaves the
                    // history list empty.
                    List<SearchHistory> list = searchApi.getRecentHistory(historyLimit);
                    final boolean hasHistory = list != null && list.size() > 0;
                    if (hasHistory) {
                        ArrayList<SearchHistory> historyList = (ArrayList<SearchHistory>) list;

                        for (int i = 0; i < historyList.size(); i++) {
                            history.add(historyList.get(i).getKeyWord());
                        }
                    }
                    // Posted even when empty so stale suggestions are cleared; dropped if text was
                    // typed in the meantime, so suggestions for that text are not replaced.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                                if (hasHistory) {
                                    // The flag is set only when entries exist; an empty history
                                    // leaves it as it was.
                                    showingHistory = true;
                                }
                                showSuggestions(history);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        ExecutorServiceHelp.normalEexecute(runnable);
    }

    private void requestSuggestions(final String keyword) {
        // The keyword is captured final so each response can be matched against the field text
        // when it arrives.
        searchApi.requestAutoSuggestion(keyword, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                try {
                    // Dropped if the field was emptied or changed before the response arrived, so
                    // a late answer cannot replace what is shown for the current input.
                    if (keyword.equals(searchEditText.getText().toString())) {
                        PrintLog.i("成功了", "成功了");

                        BaseBean baseBean = (BaseBean) responseBean.getResult();
                        showingHistory = false;
                        ArrayList<String> keywords = new ArrayList<String>();
                        // Missing result wrappers or a missing word list yield an empty keyword
                        // list, which still replaces the shown rows.
                        if (baseBean != null && baseBean.getResult() != null) {
                            SuggestWordList topicHint = (SuggestWordList) baseBean.getResult();
                            if (topicHint != null && topicHint.suggestWordList != null) {
                                if (topicHint.suggestWordList != null && topicHint.suggestWordList.size() > 0) {
                                    for (int i = 0, len = topicHint.suggestWordList.size(); i < len; i++) {
                                        keywords.add(topicHint.suggestWordList.get(i));
                                    }
                                }
                            }
                        }
                        showSuggestions(keywords);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure for outdated input is ignored; for the current input the list is
                // emptied instead of keeping older rows.
                if (!keyword.equals(searchEditText.getText().toString())) {
                    return;
                }
                showSuggestions(new ArrayList<String>());
            }

        });
    }

    /**
     * The footer is attached only while history is shown with at least one entry, and the footer
     * count check keeps it from being added twice.
     */
    private synchronized void refreshList() {
        if (showingHistory && suggestions.size() > 0) {
            if (resultListView.getFooterViewsCount() < 1) {
                resultListView.addFooterView(footerView);
                // Before KitKat a ListView only shows a footer added before setAdapter, so the
                // adapter is set again to wrap it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    resultListView.setAdapter(suggestAdapter);
                }
            }
        } else {
            // Runs for suggestions and for an empty history; removeFooterView just returns false
            // when the footer is not attached.
            resultListView.removeFooterView(footerView);
        }
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Show and update the suggestion and history section asynchronously.
     */
    private synchronized void showSuggestions(ArrayList<String> results) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                suggestions.clear();
                suggestions.addAll(results);
                refreshList();
            }
        });
    }

}
