/*
 * Shows a list of hot search keywords and, on a tap, copies the chosen keyword into the keyword
 * box of the current SearchActivity. onCreate shows the progress views and calls loadData. A
 * worker thread fetches the list into hotkeys and posts 0 to loadHandler on success, or 1 on any
 * exception. On the main thread the handler binds the list or shows an error toast, and then hides
 * the progress views in either case.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.HotkeyAdapter;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.api.service.SearchService;
import com.brinevik.constant.ChannelType;

import java.util.ArrayList;
import com.brinevik.model.dto.Hotkey;

/**
 * 热点搜索
 */
public class SearchHotkeyActivity extends Activity {

    protected ProgressBar progressBar = null;
    protected TextView progressMessage = null;

    ListView hotkeyList = null;
    TextView headerView;
    private HotkeyAdapter hotkeyAdapter = null;
    /**
     * Written by the worker thread and read on the main thread only after loadHandler gets its
     * message.
     */
    ArrayList hotkeys;
    private Context context = this;

    /**
     * 添加标题
     */
    private void addHeader() {
        headerView = new TextView(this);
        // Fixed id 1000 for the header view built in code.
        headerView.setId(1000);
        // 加载标题
        headerView.setText(R.string.txt_search_hotkey_title);
        headerView.setTextSize(20);
        headerView.setTextColor(this.getResources().getColor(R.color.first_titil_color));
        headerView.setTypeface(Typeface.DEFAULT_BOLD);
        headerView.setPadding(5, 5, 0, 5);
        hotkeyList.addHeaderView(headerView);
    }

    private void loadData() {
        new Thread(new Runnable() {
            public void run() {
                SearchService service = new SearchService();
                try {
                    // Hot keywords are always loaded for the ALL channel, whatever channel the
                    // search bar shows.
                    hotkeys = service.loadKeywords(ChannelType.ALL
                            .getId());
                    loadHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    loadHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0)
                bindList();
            else {
                Toast.makeText(context,
                        R.string.toast_loaddata_error,
                        Toast.LENGTH_LONG).show();
            }
            setLoading(false);
        }
    };

    final void bindList() {
        // A null or empty result leaves the list without an adapter and shows no message; the
        // progress views are still hidden afterwards.
        if (hotkeys == null || hotkeys.size() == 0)
            return;

        hotkeyAdapter = new HotkeyAdapter(this, hotkeys); // 绑定数据
        hotkeyList.setAdapter(hotkeyAdapter);

        hotkeyList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions count the header, and a header added with addHeaderView(view) has no
                // data object, so tapping the header yields null and is skipped here.
                Hotkey hotkey = ((Hotkey) parent.getItemAtPosition(position));
                if (hotkey == null)
                    return;
                ((SearchActivity) SearchActivity.currentActivity).searchEditText
                        .setText(hotkey.getKeyword());
            }

        });
    }

    /**
     * 开始加载数据
     *
     * @param param
     */
    public final void setLoading(boolean param) {
        if (param) {
            progressBar.setVisibility(View.VISIBLE);
            progressMessage.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hotkey);
        progressBar = (ProgressBar) this.findViewById(R.id.progress_wait);
        progressMessage = (TextView) this
                .findViewById(R.id.progress_waitmsg);
        hotkeyList = (ListView) findViewById(R.id.list_host);
        ListViewHelper.applyStyle(hotkeyList, context);
        setLoading(true);
        loadData();

        // Adding the header after loadData starts is still in time, because bindList and
        // setAdapter run only when loadHandler's message is handled after onCreate returns.
        addHeader();
    }

}
