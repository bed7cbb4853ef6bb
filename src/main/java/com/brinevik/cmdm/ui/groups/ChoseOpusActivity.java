/*
 * Shows up to 20 of the most recently read works from the local read history, newest first, and
 * lets the user mark one. initContent gets the history DAO and binds an adapter to opusList.
 * onViewsReady fills the list from the database and shows the count. A row tap stores its position
 * in selectedIndex and redraws the list so only that row looks selected. When the screen finishes
 * or back is pressed, the selected record is returned as result code 11 with its id, name and
 * channel id.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 话题写作——选择作品
 */
public class ChoseOpusActivity extends BaseFragmentActivity {


    /**
     * 最近阅读的作品列表
     */
    private List<ReadRecord> opusList = new CopyOnWriteArrayList<ReadRecord>();
    /**
     * 适配器
     */
    private CommonAdapter<ReadRecord> opusAdapter;
    private ListView opusListView;
    /**
     * 最近阅读作品数量
     */
    private TextView opusNumText;
    /**
     * Obtained from the shared DatabaseManager session in initContent; queryHistory reads through
     * it.
     */
    private HistoryDao historyDao;
    /**
     * 当前选中的作品
     */
    private int selectedIndex = -1;


    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chose_opus;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The DAO is fetched before the adapter is built, and it is first used in onViewsReady.
        historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        setTitleText(getResources().getString(R.string.chose_opus_name));
        opusListView = (ListView) findViewById(R.id.chose_opus_listview);
        opusListView.setAdapter(opusAdapter = new CommonAdapter<ReadRecord>(this, opusList, R.layout.topic_opus_item) {
            @Override
            public void convert(ViewHolder holder, ReadRecord item, int position) {
                // The row title shows getOpusName, the same value returned as "opus_name".
                holder.setText(R.id.item_opus_name, item.getOpusName());
                // getChannelId 2 and 4 choose the icon. For other values the icon is cleared on this
                // row.
                if (item.getChannelId() == 2) {
                    holder.setImageResource(R.id.item_opus_icon, R.drawable.ic_opus_comic);
                } else if (item.getChannelId() == 4) {
                    holder.setImageResource(R.id.item_opus_icon, R.drawable.ic_opus_cartoon);
                } else {
                    ((ImageView) holder.getView(R.id.item_opus_icon)).setImageDrawable(null);
                }
                // Both branches set the background, text colour and check mark. Views are reused
                // across positions, so the unselected branch must reset what the selected branch
                // changed.
                if (position == selectedIndex) {
                    holder.getView(R.id.item_bg).setBackgroundColor(getResources().getColor(R.color.frame_color_f0f0f0));
                    TextView itemName = (TextView) holder.getView(R.id.item_opus_name);
                    itemName.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.colorPrimary));
                    holder.getView(R.id.item_opus_sel).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.item_bg).setBackgroundColor(getResources().getColor(R.color.transparent));
                    TextView itemName = (TextView) holder.getView(R.id.item_opus_name);
                    itemName.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_1a1a1a));
                    holder.getView(R.id.item_opus_sel).setVisibility(View.GONE);
                }
            }
        });
        // Highlighting does not rely on the list's own checked state. It comes from selectedIndex
        // in convert.
        opusListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        opusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row makes it the selection; tapping the same row again keeps it
                // selected rather than clearing it. The redraw moves the highlight.
                selectedIndex = position;
                opusAdapter.notifyDataSetChanged();
            }
        });

        opusNumText = (TextView) findViewById(R.id.topic_opus_num);

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onViewsReady() {
        queryHistory();
        // The count is the number of records actually loaded, so it is between 0 and 20.
        opusNumText.setText(getResources().getString(R.string.chose_opus_num, opusList.size()));
        opusAdapter.notifyDataSetChanged();
    }

    private void queryHistory() {
        try {
            QueryBuilder<ReadRecord> queryBuilder = historyDao.queryBuilder();
            // Sorted by LastReadTime descending and cut to 20 rows, so only the 20 most recent
            // records are shown.
            queryBuilder.orderDesc(HistoryDao.Properties.LastReadTime).limit(20);
            List<ReadRecord> dbList = queryBuilder.list();
            // Rows are appended to opusList; an empty result switches to the no-data state
            // instead.
            if (dbList != null && dbList.size() > 0) {
                opusList.addAll(dbList);
            } else {
                showNoData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("查询本地数据出错！");
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish() so the caller receives it.
        setOpusResult();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back also sets the result before the default back handling.
        setOpusResult();
        super.onBackPressed();
    }

    /**
     * Sets a result only when the list has records and a row was tapped. Otherwise setResult is
     * not called here, and the caller gets whatever result was set before, which defaults to
     * RESULT_CANCELED.
     */
    private void setOpusResult() {
        try {
            if (!ListUtil.isEmpty(opusList)) {
                if (selectedIndex != -1) {
                    Intent intent = new Intent();
                    // selectedIndex is a list position, and opusList is only appended to, so it
                    // still refers to the tapped record.
                    ReadRecord data = opusList.get(selectedIndex);
                    if (data != null) {
                        intent.putExtra("opus_id", data.getHwOpusId());
                        intent.putExtra("opus_name", data.getOpusName());
                        // opus_type carries the same getChannelId value that chose the row icon.
                        intent.putExtra("opus_type", data.getChannelId());
                        // The caller receives result code 11 with the extras opus_id, opus_name
                        // and opus_type.
                        setResult(11, intent);
                    }
                }
            }
        } catch (Exception e) {
            // Any error while building the result is only logged, so finishing or going back still
            // goes ahead.
            e.printStackTrace();
        }
    }
}
