/*
 * Shows one channel's orders as a paged, scroll-loading list, with the channel id and name taken
 * from the launching intent. onCreate builds an OrderListAdapter over the shared orderList, sets
 * the query fields on the CustomScrollLoadListView and calls loadData. fetchData loads one page
 * through PagingDataLoader, swaps orderList for that page and records the last position and total.
 * onDataLoaded appends orderList to the list view. The back key returns the list position and the
 * adapter's item count as the activity result.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.OrderListAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.exception.DataException;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;

public class MyOrderDetailActivity extends Activity implements ActivityCallback
{
    private Context context;

    private int channelId;// 频道id

    private String channelName;// 频道名称

    int position;

    private ArrayList orderList = new ArrayList();

    private TextView orderTitle;

    private Button backButton;

    OrderListAdapter adapter;

    private CustomScrollLoadListView resultList;

    public MyOrderDetailActivity()
    {
        this.context = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.myspace_myorder_detail);
        channelId = this.getIntent().getIntExtra("channelId", -1);
        channelName = this.getIntent().getStringExtra("channelName");
        position = this.getIntent().getIntExtra("position", 0);
        // Views and loading are set up only when both extras are present, so a missing id or name
        // leaves the layout bare and resultList and adapter null.
        if (-1 != channelId && null != channelName)
        {
            orderTitle = (TextView) findViewById(R.id.orderTitle);
            orderTitle.setText(channelName);
            backButton = (Button) findViewById(R.id.backButton);
            backButton.setOnClickListener(new BackClickListener(this));
            resultList = (CustomScrollLoadListView) this.findViewById(R.id.showMyOrderResultList);
            resultList.setScrollbarFadingEnabled(true);
            ListViewHelper.applyStyle(resultList, context);
            try
            {
                // The adapter starts on the still-empty orderList; if the constructor throws
                // DataException, adapter stays null and the back-key result leaves out "number".
                adapter = new OrderListAdapter(MyOrderDetailActivity.this, channelId, orderList);
                resultList.setDataSource(MyOrderDetailActivity.this, adapter);
            } catch (DataException e)
            {
                e.printStackTrace();
            }

            // The list is reset and its query fields are filled before loadData, so the first
            // request uses channelId, "1" and "20".
            resultList.reset();
            resultList.showFooter();
            resultList.setType("");
            resultList.setCategory(String.valueOf(channelId));
            resultList.setKeyword(String.valueOf(1));
            resultList.setItemNumber(String.valueOf(20));
            resultList.loadData();
        }
    }

    @Override
    public void onLoadFailed()
    {
        this.resultList.showLoadFailed();
    }

    @Override
    public void onDataLoaded()
    {
        this.resultList.appendItems(orderList);
        this.resultList.onPageLoaded();
    }

    @Override
    public boolean fetchData(String... params)
    {
        boolean dataLoaded = false;
        PagingDataLoader loader = new PagingDataLoader(MyOrderDetailActivity.this);
        // The page arguments come from the third and fourth params as integers, so a non-numeric
        // value there throws NumberFormatException before any request is made.
        PageResult pageResult = loader.getPage(PagingDataLoader.TYPE_ORDER, Integer.parseInt(params[2]), Integer
                .parseInt(params[3]));
        if (pageResult != null)
        {
            // orderList is replaced by this page's items rather than added to, so the next
            // onDataLoaded appends only the newest page.
            orderList = pageResult.getItems();
            Logger.info("zl1", "MyOrderDetailActivity get resultList:" + orderList.size());
            resultList.setLastPosition(pageResult.getLastPosition());
            resultList.setTotalNumber(pageResult.getTotalNumber());
            // A non-null page with a total of 0 still counts as not loaded.
            dataLoaded = pageResult.getTotalNumber() != 0;
        }
        return dataLoaded;
    }

    @Override
    public void onDestroy()
    {
        // The list reference is dropped before the base teardown.
        this.orderList = null;
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press acts; key repeats from a held button are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        { // 响应返回事件

            Intent intent = new Intent(this, com.brinevik.android.activity.MyOrderActivity.class);

            intent.putExtra("position", position);
            if (adapter != null)
            {
                // The item count is sent only if the adapter was created.
                intent.putExtra("number", adapter.getCount());
            }
            this.setResult(RESULT_OK, intent);

            finish();

        }
        // Always returns false, including after finish().
        return false;
    }
}
