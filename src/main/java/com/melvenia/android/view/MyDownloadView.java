/*
 * Builds the download screen in code: a bar with back, title and resume-all, a status text, and an
 * expandable list filled by MyDownloadAdapter. Child clicks and long clicks read the
 * DownloadingListTableDto stored as the row's tag and pass it to the page through iCallBack.
 * response handles only MyDownloadModel.ACTION_LIST. It gives the items to the adapter, expands
 * every group, and then shows an empty message or hides the status text.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.logic.MyDownloadModel;
import com.melvenia.android.view.adapter.MyDownloadAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;

/**
 * 我的下载（LocalMyDownloadActivity）的视图：标题（页面的作品名，没有时为"我的下载"）、"全部开始"和
 * 按作品分组的下载列表（listView）。10000的结果为下载项（ArrayList&lt;DownloadingListTableDto&gt;）。
 * 点击已下载完的章节以20004、点击其他章节以50013（暂停/继续）、长按以50015（删除）、"全部开始"以50016
 * 交给页面，参数都是下载项。
 */
public class MyDownloadView extends BaseView {

    public static final int ACTION_OPEN = 20004;
    public static final int ACTION_TOGGLE = 50013;
    public static final int ACTION_DELETE = 50015;
    public static final int ACTION_RESUME_ALL = 50016;
    /**
     * Download status value treated as finished. Child clicks compare dto.status against it to
     * choose between open and toggle.
     */
    private static final int STATUS_FINISHED = 5;

    private final String opusName;
    /** 下载列表 */
    public MyDownloadAdapter listView;
    private ExpandableListView expandableListView;
    private TextView stateView;

    public MyDownloadView(Context context, String channelId, String opusId, String opusName, String opusUrl,
                          DownloadManager downloadService, ViewActionHandler page) {
        super(context);
        this.opusName = opusName;
        this.iCallBack = page;
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 8 dp to pixels; at a density of 2.0 this gives 16 px, reused as the padding of
        // the back text, title and status text.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        TextView back = new TextView(context);
        back.setText(R.string.checkin_back);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back text finishes the screen only when the context is an Activity;
                // otherwise the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        bar.addView(back);
        TextView title = new TextView(context);
        title.setText(TextUtils.isEmpty(opusName) ? context.getString(R.string.my_download_title) : opusName);
        title.setPadding(padding, padding, padding, padding);
        // Zero width with weight 1 makes the title take the space left between the back text and
        // the resume-all button.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button resumeAll = new Button(context);
        resumeAll.setText(R.string.my_download_resume_all);
        resumeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack(ACTION_RESUME_ALL, null);
            }
        });
        bar.addView(resumeAll);
        root.addView(bar);
        stateView = new TextView(context);
        stateView.setPadding(padding, padding, padding, padding);
        stateView.setText(R.string.exclusive_loading);
        root.addView(stateView);
        expandableListView = new ExpandableListView(context);
        // Zero height with weight 1 lets the list fill the height remaining below the bar and the
        // status text.
        root.addView(expandableListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void findViews() {
        // Needs expandableListView, which createView creates, to exist already.
        listView = new MyDownloadAdapter(context);
        expandableListView.setAdapter(listView);
    }

    @Override
    protected void setListensers() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                DownloadingListTableDto dto = (DownloadingListTableDto) v.getTag();
                // Relies on the adapter tagging each child row with its download item. Status 5
                // opens the chapter; any other status toggles pause or resume.
                callBack(dto.status == STATUS_FINISHED ? ACTION_OPEN : ACTION_TOGGLE, dto);
                // Returning true marks the click as consumed.
                return true;
            }
        });
        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose tag is not a download item are left unhandled by returning false, so
                // only item rows send a delete.
                if (!(view.getTag() instanceof DownloadingListTableDto)) {
                    return false;
                }
                callBack(ACTION_DELETE, view.getTag());
                return true;
            }
        });
    }

    private void callBack(int action, Object params) {
        // With no callback set, row and button actions are dropped.
        if (iCallBack != null) {
            iCallBack.viewAction(action, params);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        // Results for other actions, and results arriving before findViews created the adapter,
        // are ignored.
        if (action != MyDownloadModel.ACTION_LIST || listView == null) {
            return;
        }
        // On failure the adapter is not updated, so earlier rows stay visible under the failure
        // text.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ArrayList)) {
            stateView.setText(R.string.exclusive_failed);
            stateView.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<DownloadingListTableDto> items = (ArrayList<DownloadingListTableDto>) result.getData();
        listView.setDownloads(items);
        // The group count is read after setDownloads, so every group of the new data is expanded
        // and all its chapters are shown.
        for (int i = 0; i < listView.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        if (items.isEmpty()) {
            stateView.setText(R.string.list_page_empty);
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
        // Initialisation is marked finished only after a successful list result.
        setIsInitEnd(true);
    }
}
