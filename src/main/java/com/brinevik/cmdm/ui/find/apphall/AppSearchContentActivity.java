/*
 * Input screen for app search. When the box is empty it lists up to five recent keywords from the
 * local database, and when it holds text it lists server suggestions; on submit it records the
 * keyword and opens AppSearchActivity. The listeners are built in the constructor and attached in
 * bindListeners after initViews has found the views. The suggestions list is shared with
 * historyAdapter and is only refilled on the UI thread through showSuggestions. showHistory marks
 * whether that list holds history, which decides whether the clear-history footer shows.
 * afterTextChanged drives the switch, calling fetchSuggestions for non-blank text and
 * fetchRecentHistory otherwise.
 */
package com.brinevik.cmdm.ui.find.apphall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.brinevik.cmdm.db.dao.AppSearchHistoryDao;
import com.brinevik.cmdm.db.entity.AppSearchHistory;
import com.brinevik.cmdm.db.manager.DatabaseManager;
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
import java.util.Date;
import java.util.List;

public class AppSearchContentActivity extends Activity {
 
	EditText searchEditText;
 
	ImageView clearButton; // 清除内容

	TextView cancelButton; // 取消
 
	ListView historyListView;

    /**
     * The single list instance given to historyAdapter in initViews; showSuggestions clears and
     * refills it in place.
     */
    ArrayList<String> suggestions = new ArrayList();
	SearchRequestHelper suggestService;
 
	SearchContentAdapter historyAdapter;

	private AppSearchHistoryDao historyDao;
	
	/**
	 * Row limit for the history query in fetchRecentHistory.
	 */
	int maxHistory = 5;
 
	final int inputType;
	
	/**
	 * Set false on the first Enter submission, so later Enter events, such as the key-up after the
	 * key-down, do not submit again. saveAndSearch then finishes the activity.
	 */
	boolean canSubmit;
    /**
     * Character limit enforced in afterTextChanged.
     */
    int maxInputLength;

    /** 表示suggestions是历史记录，而不是联想词 */
	boolean showHistory; 
	/**
	 * Keyword from the "searchContent" extra; when non-empty it prefills the box in bindListeners.
	 */
	private String initialQuery;

 
	/**
	 * The listeners created here only read the view fields when an event fires, so they depend on
	 * initViews having run by then, not at construction.
	 */
	public AppSearchContentActivity() {
        super();
        inputType = 4097;
        canSubmit = true;
        maxInputLength = 15;
        showHistory = true;

        initialQuery = "";
        historyItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past suggestions.size(), such as the footer row, are ignored.
                if (position < suggestions.size()) {
                    String result = suggestions.get(position);

                    // History rows and suggestion rows both submit straight away.
                    saveAndSearch(result);
                }
            }
        };
        buttonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.search_clear_id:
                        searchEditText.setText("");
                        break;
           		     case R.id.search_cancel_id:
			           finish();
                        break;
                    default:
                        break;
                }
            }
        };
        //回车键监听
        enterKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handle = false;
                //监听回车键
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Blank or whitespace-only input, for example "   ", is rejected: the box is
                    // cleared, a toast is shown, and the event is not consumed.
                    if (searchEditText != null
                            && !TextUtils.isEmpty(searchEditText.getText())
                            && !TextUtils
                            .isEmpty(searchEditText.getText().toString().trim())) {
                        //先隐藏键盘
                        InputMethodManager imm = (InputMethodManager) AppSearchContentActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(AppSearchContentActivity.this
                                    .getCurrentFocus().getWindowToken(), 0);
                        }
                        if (canSubmit) {
                            canSubmit = false;
                            // Submits the untrimmed text, so " game" is stored and searched as "
                            // game".
                            saveAndSearch(searchEditText.getText().toString());
                        }
                        handle = true;
                    } else {
                        //提示搜索内容不能为空
                        searchEditText.setText("");
                        ToastUtils.showShort(R.string.search_content_empty_tip_str);
                        handle = false;
                    }
                }
                return handle;
            }
        };
        textWatcher = new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the reference passed in; its length is compared with maxInputLength in
                // afterTextChanged.
                text = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    selectionStart = searchEditText.getSelectionStart();
                    selectionEnd = searchEditText.getSelectionEnd();
                    // Over the limit, the character just before the caret is removed and the caret
                    // moves back one. For example, typing a 16th character with the caret at 16
                    // deletes index 15 and leaves the caret at 15.
                    if (text.length() > maxInputLength) {
                        ToastUtils.showShort("你输入的字数已经超过了限制！");
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart - 1;
                        searchEditText.setText(s);
                        searchEditText.setSelection(tempSelection);
                    }
                    String e = "";
                    // Whitespace-only text counts as empty, so "  " shows history rather than
                    // suggestions; for other text the caret is moved to the end.
                    if (!TextUtils.isEmpty(searchEditText.getText())
                            && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        e = searchEditText.getText().toString();
                        searchEditText.setSelection(e.length());
                    }
                    if (!TextUtils.isEmpty(e)) {
                        clearButton.setVisibility(View.VISIBLE);
                        fetchSuggestions(e);
                    } else {
                        clearButton.setVisibility(View.GONE);
                        fetchRecentHistory();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
    }
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_content_layout);
		// initViews must run first: bindListeners uses contentLayout, footView and the input
		// views, and it reads initialQuery, all of which initViews sets.
		initViews();
		bindListeners();
        // If initialQuery was set, bindListeners has already started a suggestion fetch, so
        // history is only loaded here when the screen starts without a query.
        if (TextUtils.isEmpty(initialQuery)) {
            refreshHistory();
        }
	}

    @Override
    public void finish() {
        super.finish();
        // Leaves with a fade-out and no enter animation for the next screen.
        overridePendingTransition(0, com.melvenia.loginlib.R.anim.fade_out);
    }

    private LinearLayout contentLayout;
	public void initViews() {
        // Tapping this layout, outside the list, hides the keyboard and closes the screen.
        contentLayout = (LinearLayout)findViewById(R.id.searchContent_layout);
		footView = getLayoutInflater().inflate(R.layout.search_foot_view, null);
		searchEditText = (EditText) findViewById(R.id.search_et_id);
		searchEditText.setHint(R.string.apphall_hint);
		clearButton = (ImageView) findViewById(R.id.search_clear_id);
		cancelButton = (TextView) findViewById(R.id.search_cancel_id);
		historyListView = (ListView) findViewById(R.id.search_content_lv_id);
        if (getIntent() != null&&getIntent().getExtras()!=null) {
            initialQuery = getIntent().getExtras().getString("searchContent");
        }
		// The footer is added before setAdapter at the next step, which older ListView versions
		// require.
		historyListView.addFooterView(footView);

		suggestService = new SearchRequestHelper(this);

		historyAdapter = new SearchContentAdapter(suggestions, this);
		historyListView.setAdapter(historyAdapter);
		// saveAndSearch queries this DAO on the calling thread, while fetchRecentHistory uses it
		// on an executor thread.
		historyDao = DatabaseManager.getInstance().getDaoSession().getAppSearchHistoryDao();

	}
 

	public void refreshHistory() {
		fetchRecentHistory();
	 
	}


    TextWatcher textWatcher;
    View.OnClickListener buttonClickListener;
    View.OnKeyListener enterKeyListener;
    AdapterView.OnItemClickListener historyItemClickListener;

	public void bindListeners() {
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideInputMethod(v);
                finish();
            }
        });
		clearButton.setOnClickListener(this.buttonClickListener);
		cancelButton.setOnClickListener(this.buttonClickListener);
		searchEditText.setOnKeyListener(this.enterKeyListener);
		// The watcher is attached before the box is prefilled, so a non-blank initialQuery
		// immediately triggers fetchSuggestions.
		searchEditText.addTextChangedListener(this.textWatcher);

		if (!TextUtils.isEmpty(initialQuery)) {
			searchEditText.setText(initialQuery);
		}
		historyListView.setOnItemClickListener(this.historyItemClickListener);

		// 清空历史
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before deleting every stored search keyword.
				DialogBuilder.create(AppSearchContentActivity.this)
						.setTitle(R.string.dialog_title_prompt)
						.setMessage(R.string.search_clear_content_sure_str)
						.setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {

							@Override
							public void onClick(View v, AlertDialog dialog) {
								if (dialog != null) {
									dialog.dismiss();
								}

							}
						}).setPositiveButton(R.string.cartoon_confirm_button, new DialogBuilder.DialogButtonListener() {

							@Override
							public void onClick(View v, AlertDialog dialog) {
								ToastUtils
										.showShort(R.string.search_clear_content_suc_str);

								try {
									// A failed delete is printed only; the success toast has
									// already been shown and the list is reloaded either way.
									historyDao.deleteAll();

								} catch (Exception e) {
									e.printStackTrace();
								}

								// After a successful delete the reload yields an empty list, which
								// empties the rows and hides the footer.
								fetchRecentHistory();
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}).setCancelable(false, true).show();
			}
		});

		findViewById(R.id.search_history_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
    /**
     * If rows with this keyWord already exist, their timestamp is refreshed instead of a second
     * row being inserted. The current time in milliseconds is stored through setSearchTime in both
     * branches.
     */
    private void saveAndSearch(String query) {
    	
		// Looks up the keyword by exact match; every matching row gets the same new timestamp, so
		// a repeated search moves the keyword to the top of the history.
		List<AppSearchHistory> subscriptions = historyDao
				.queryBuilder()
				.where(AppSearchHistoryDao.Properties.keyWord.eq(query))
				.list();

		if (subscriptions != null && subscriptions.size() > 0) {
			for (int i = 0; i < subscriptions.size(); i++) {
				AppSearchHistory subscription = subscriptions.get(i);
				if (subscription != null) {
					subscription.setSearchTime(Long
							.valueOf(new Date().getTime()));
					historyDao.update(subscription);
				}
			}
		} else {
			AppSearchHistory subscription = new AppSearchHistory();
			subscription.setKeyWord(query);
			subscription.setSearchTime(Long.valueOf(new Date().getTime()));
			historyDao.insert(subscription);
		}
		
		 // Opens the results for this query and closes the input screen.
		 Intent intent = new Intent(AppSearchContentActivity.this, AppSearchActivity.class);
		 intent.putExtra("searchContent", query);
		 startActivity(intent);
		 finish();
    }
    
    private void fetchRecentHistory() {
		// Runs the database query on an executor thread and posts the result to the UI thread. It
		// is ordered by searchTime descending and limited to maxHistory, so with seven stored
		// keywords the five most recently searched are shown.
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				try {
					ArrayList<String> historques = new ArrayList<String>();
					List<AppSearchHistory> subscriptions = historyDao
							.queryBuilder()
							// 按搜索时间降序排序
						    .orderDesc(AppSearchHistoryDao.Properties.searchTime)
							// 显示5个
							.limit(maxHistory).list();

					final boolean hasHistory = subscriptions != null && subscriptions.size() > 0;
					if (hasHistory) {
						for (int i = 0; i < subscriptions.size(); i++) {
							AppSearchHistory subscription = subscriptions.get(i);
							String rmk = subscription.getKeyWord();
							historques.add(rmk);
						}
					}
					// Called even with an empty list, so leftover suggestions are cleared; dropped if
					// text was typed in the meantime, so suggestions for that text are not replaced.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
								if (hasHistory) {
									// showHistory is set only when rows exist; an empty list still
									// hides the footer, because refreshFootVisibility also needs a
									// non-empty list.
									showHistory = true; // 表示suggestions是历史记录
								}
								showSuggestions(historques);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
    
	View footView;
 
 
	private void fetchSuggestions(final String query) {
		suggestService.requestAutoSuggestion(query, new RequestListener() {
			@Override
			public void onSuccess(ResponseBean baseBean) {
				
				PrintLog.i("成功了", "成功了");
				
				// The unchecked cast assumes the result is a BaseBean holding a SuggestWordList.
				BaseBean<SuggestWordList> sugs = (BaseBean<SuggestWordList>) baseBean
						.getResult();
				// Drops responses for text that is no longer in the box. For example, a reply for
				// "ga" that arrives after the user typed "gam" is ignored, so older results never
				// overwrite newer ones.
				if (!query.equals(searchEditText.getText().toString())) {
					return;
				}
				// Suggestion mode, so the clear-history footer is hidden.
				showHistory = false;
				ArrayList<String> suggests = new ArrayList<String>();
				
				// A null at any level leaves the list empty, which clears the rows.
				if (sugs != null && sugs.getResult() != null) {
					SuggestWordList list = sugs.getResult();
					
					if (list != null && list.suggestWordList != null) {
						
						if (list != null && list.suggestWordList != null && list.suggestWordList.size() > 0) {
							
							for (int i = 0; i < list.suggestWordList.size(); i++) {
								
								String rmk = list.suggestWordList.get(i);
								suggests.add(rmk);
							}
						}
					}
				}
				showSuggestions(suggests);
			}

			@Override
			public void onFailure(int code, String msg) {
				if (!query.equals(searchEditText.getText().toString())) {
					return;
				}
				// A failed request for the current text clears the rows instead of leaving history
				// or older suggestions shown.
				showSuggestions(new ArrayList<String>());
			}
		});	 
	}
	
	/**
	 * The footer shows only in history mode with at least one row; the adapter is then told to
	 * redraw from the shared list.
	 */
	private synchronized void refreshFootVisibility() {
		if (showHistory && suggestions.size() > 0 ) {
			footView.setVisibility(View.VISIBLE);
		} else {
			footView.setVisibility(View.GONE); 
		}
		historyAdapter.notifyDataSetChanged();
	}
 
	/**
	 * Replaces the shared list wholesale on the UI thread, so the adapter's data is only changed
	 * on that thread.
	 */
	private synchronized void showSuggestions(final ArrayList<String> words) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				suggestions.clear();
				suggestions.addAll(words);
				refreshFootVisibility();
	 
			}
		});
	 
	}
 
}
