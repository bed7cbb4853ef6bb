/*
 * One paged tab of points or coin records. The hosting page asks for the first page; the more
 * button asks for page + 1 and sets loadingMore. handleResult reads that flag to choose between
 * appending and advancing page, or clearing and resetting to 1. The state text serves as the empty
 * message and, on the points-consumption tab, as an exchange link. After each loaded page a
 * non-null handler gets an empty message whose what is recordType.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.ComicCoinsRecord;
import com.melvenia.common.type.ExpenseType;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分/漫币流水的一个标签页：10000 {页码} 取一页记录（BaseListBean&lt;ComicCoinsRecord&gt;），可加载更多；
 * 积分消费的标签页下方有“去兑换”（10001）
 */
public class RecordPresenter extends BasePresenter {

    /** 取一页记录 */
    public static final int ACTION_PAGE = 10000;
    /** 去兑换 */
    public static final int ACTION_EXCHANGE = 10001;

    /** 标签页第一次显示时是否要加载（加载后由页面清除） */
    public boolean needRefresh = true;

    /**
     * May be null; it is notified only after a page loads.
     */
    private final Handler handler;
    private final int recordType;
    private TextView stateView;
    private Button moreButton;
    /**
     * The adapter's backing list, handed over in initViews.
     */
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * The last page loaded; it advances only when a more-page result succeeds.
     */
    private int page = 1;
    /** 正在加载下一页（否则是页面发起的第一页） */
    private boolean loadingMore = false;

    public RecordPresenter(Context context, ActionDispatcher dispatcher, Handler handler, int recordType) {
        super(context, dispatcher);
        this.handler = handler;
        this.recordType = recordType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_simple_list;
    }

    @Override
    protected void initViews() {
        // a tab of a page that has its own title: the list's title row stays hidden
        setTitleVisible(false);
        stateView = (TextView) findView(R.id.simple_list_state);
        moreButton = (Button) findView(R.id.simple_list_more);
        ListView list = (ListView) findView(R.id.simple_list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the result arrives, so repeated taps cannot send duplicate page
                // requests.
                moreButton.setEnabled(false);
                loadingMore = true;
                // page itself is not changed here; with page 2 this requests "3", and page becomes
                // 3 only on success.
                handleAction(ACTION_PAGE, String.valueOf(page + 1));
            }
        });
        // Only the points-consumption tab makes the state text open the exchange.
        if (recordType == ExpenseType.JIFEN_CONSUME.toInt()) {
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(ACTION_EXCHANGE, null);
                }
            });
        }
    }

    @Override
    public void showState(int state) {
        super.showState(state);
        // Only the loading state sets the text here; other states keep the text written by
        // handleResult.
        if (state == STATE_LOADING && stateView != null) {
            stateView.setText("正在加载…");
        }
    }

    /**
     * 一条记录显示的文字
     */
    static String rowText(ComicCoinsRecord record) {
        // Prefers jfRecordTime, then date, then nothing. Example: CostType A, costNum 5,
        // jfRecordTime null and date D give "A  5", a line break, then D.
        return record.CostType + "  " + record.costNum + "\n" + (record.jfRecordTime != null ? record.jfRecordTime
                : (record.date != null ? record.date : ""));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_PAGE) {
            return;
        }
        moreButton.setEnabled(true);
        // The flag is read and then reset, so each response is classified once, whether or not it
        // succeeds.
        boolean more = loadingMore;
        loadingMore = false;
        // On failure rows and page stay as they were; the state text shows the message, or a
        // default when there is none.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof BaseListBean)) {
            stateView.setText(result != null && result.message != null ? result.message : "记录加载失败");
            setLoadState(STATE_FAILED);
            return;
        }
        BaseListBean<ComicCoinsRecord> bean = (BaseListBean<ComicCoinsRecord>) result.getData();
        // Example: with page 2, a successful more result makes page 3 and appends rows; a
        // first-page result clears rows and sets page to 1.
        if (more) {
            page++;
        } else {
            rows.clear();
            page = 1;
        }
        if (bean.list != null) {
            for (ComicCoinsRecord record : bean.list) {
                rows.add(rowText(record));
            }
        }
        adapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            stateView.setText(recordType == ExpenseType.JIFEN_CONSUME.toInt() ? "暂无记录，去兑换" : "暂无记录");
        } else {
            stateView.setText(recordType == ExpenseType.JIFEN_CONSUME.toInt() ? "去兑换" : "");
        }
        // The button shows while page is below sumPage; page 3 with sumPage 3 hides it.
        moreButton.setVisibility(page < bean.sumPage ? View.VISIBLE : View.GONE);
        setLoadState(STATE_LOADED);
        if (handler != null) {
            // The message's what is recordType, so the handler can tell which tab finished.
            handler.sendEmptyMessage(recordType);
        }
    }
}
