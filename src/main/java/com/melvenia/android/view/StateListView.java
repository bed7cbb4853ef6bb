/*
 * Base for list screens with one state line above a list of strings. Subclasses override loadRows
 * to fetch data, showRows to fill the adapter and state text, and onRowClick to handle taps. load
 * shows a loading text, runs loadRows on a new thread, and posts the result or the exception
 * message back to the main thread. openOpus starts the detail screen by its class name.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;

/**
 * 文字行的列表视图（state_list_view）：上面一行状态文字（stateView），下面每行一段文字（adapter）；
 * 点击一行交给onRowClick。load在后台线程取数据（loadRows），取完在主线程交给showRows
 */
public abstract class StateListView<T> extends BaseView {

    protected TextView stateView;
    protected ArrayAdapter<String> adapter;
    /**
     * Bound to the main looper, so showRows always runs on the UI thread whichever thread finished
     * loading.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected StateListView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.state_list_view, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stateView = (TextView) root.findViewById(R.id.stateText);
        ListView listView = (ListView) root.findViewById(R.id.stateList);
        // Starts with an empty list; subclasses add or clear strings through the protected
        // adapter.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        return root;
    }

    /** 点击了第position行 */
    protected abstract void onRowClick(int position);

    /**
     * 显示loadingText，在后台线程取数据（loadRows），取完在主线程交给showRows（出错时结果为null，error为原因）
     */
    protected void load(String loadingText) {
        load(loadingText, null);
    }

    /** 同load，后台线程以request取数据（loadRows(request)），每次取数据带着自己的request */
    protected void load(String loadingText, final Object request) {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(loadingText);
        // Each call starts a new thread and nothing cancels earlier ones. If loads overlap, each
        // one calls showRows, in the order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                T loaded = null;
                String error = null;
                try {
                    // An exception leaves loaded null and stores its message, which may itself be
                    // null. A loadRows that returns null without throwing reaches showRows with
                    // both arguments null.
                    loaded = loadRows(request);
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final T result = loaded;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRows(result, message);
                    }
                });
            }
        }).start();
    }

    /** 取数据（在后台线程） */
    protected T loadRows() throws Exception {
        return null;
    }

    /** 以load(loadingText, request)的request取数据（在后台线程），默认同loadRows() */
    protected T loadRows(Object request) throws Exception {
        // The default ignores request, so a subclass that needs it overrides this overload.
        return loadRows();
    }

    /** 显示取到的数据（在主线程）；result为null时error为原因 */
    protected void showRows(T result, String error) {
    }

    /** 打开作品详情：详情页按类名打开（与频道模块相同），列表不依赖详情页的类 */
    protected void openOpus(Object channelId, String opusId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
        // channelId is passed as a string, so a null channelId becomes "null".
        intent.putExtra("channelId", String.valueOf(channelId));
        intent.putExtra("opusId", opusId);
        context.startActivity(intent);
    }
}
