/*
 * Shows the user's comments as a paged list of text rows. The list adapter reads the labels list
 * directly, so handleResult rebuilds labels from comments and then notifies the adapter. A
 * first-page result replaces the comments and resets the page counter. A next-page result appends
 * to them and advances the counter. The "more" button stays visible while the counter is below the
 * bean's sumPage. Tapping a row sends that comment's channel id, opus id and opus name under
 * R.id.comment_listview.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.MyCommentItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论：10000 取第一页，10002 {页码} 取下一页（BaseListBean&lt;MyCommentItem&gt;）；
 * 点评论以{频道id, 作品id, 作品名}打开作品（comment_listview）
 */
public class MyCommentView extends BasePresenter {

    /** 第一页 */
    public static final int ACTION_FIRST_PAGE = 10000;
    /** 下一页 */
    public static final int ACTION_MORE = 10002;

    private Activity activity;
    private TextView stateView;
    private Button moreButton;
    /**
     * Kept index-aligned with labels, which is always rebuilt from this list in the same order, so
     * a clicked row position indexes this list directly.
     */
    private final List<MyCommentItem> comments = new ArrayList<MyCommentItem>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * Number of the last page loaded. The more button asks for page + 1, and only a successful
     * reply advances it, so after a failure the same page number is requested again.
     */
    private int page = 1;

    public MyCommentView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_simple_list;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("我的评论", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.simple_list_state);
        moreButton = (Button) findView(R.id.simple_list_more);
        ListView list = (ListView) findView(R.id.simple_list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCommentItem item = comments.get(position);
                handleAction(R.id.comment_listview, new String[] {String.valueOf(item.channelId), item.opusId, item.opusName});
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a request is pending so repeated taps do not send duplicate page
                // requests. handleResult re-enables it for either page action, whether the request
                // succeeded or failed.
                moreButton.setEnabled(false);
                handleAction(ACTION_MORE, String.valueOf(page + 1));
            }
        });
    }

    @Override
    public void setLoadState(int loadState) {
        super.setLoadState(loadState);
        if (loadState == STATE_LOADING && stateView != null) {
            stateView.setText("正在加载…");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        // Other action ids are ignored without touching the button or the state text.
        if (actionId != ACTION_FIRST_PAGE && actionId != ACTION_MORE) {
            return;
        }
        moreButton.setEnabled(true);
        if (result == null || !result.isSuccess() || !(result.getData() instanceof BaseListBean)) {
            stateView.setText(result != null && result.message != null ? result.message : "评论加载失败");
            // Only a failed first page marks the view failed. A failed next page shows the message
            // but keeps the rows already loaded.
            if (actionId == ACTION_FIRST_PAGE) {
                setLoadState(STATE_FAILED);
            }
            return;
        }
        BaseListBean<MyCommentItem> bean = (BaseListBean<MyCommentItem>) result.getData();
        if (actionId == ACTION_FIRST_PAGE) {
            comments.clear();
            page = 1;
        } else {
            page++;
        }
        if (bean.list != null) {
            comments.addAll(bean.list);
        }
        labels.clear();
        for (MyCommentItem item : comments) {
            labels.add("《" + item.opusName + "》\n" + item.body + "\n" + item.createTime);
        }
        adapter.notifyDataSetChanged();
        stateView.setText(comments.isEmpty() ? "您还没有发表过评论" : "");
        // The button is hidden once page reaches sumPage, for example when sumPage is 1 or 0.
        moreButton.setVisibility(page < bean.sumPage ? View.VISIBLE : View.GONE);
        setLoadState(STATE_LOADED);
    }
}
