/*
 * Downloaded tab: a download-manager button above a list of this opus's entries from
 * DownloadService's downloading list. Each entry shows its chapter name and state name. The list
 * is rebuilt in onResume, which init also calls. When nothing matches, a single empty-list label
 * is shown.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.view.adapter.MyDownloadAdapter;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

/**
 * 作品详情的"已下载"页：下载列表中这部作品的章节及其状态（每次显示时重新列出），"下载管理"交给页面
 */
@SuppressLint("ValidFragment")
public class OpusDownloadedFragment extends AbsFragementBase {

    /**
     * The only value used to filter entries. The channelId and info arguments are not kept.
     */
    private final String opusId;
    private final OpusDetailFragmentActivity page;

    public OpusDownloadedFragment(Boolean defaultShow, Context context, String channelId, String opusId,
                                  CartoonBaseInfo info, OpusDetailFragmentActivity page) {
        super(defaultShow, context);
        this.opusId = opusId;
        this.page = page;
    }

    @Override
    protected BaseView getBaseView() {
        return new DownloadedView(mContext);
    }

    private class DownloadedView extends BaseView {

        /**
         * Holds only the entry rows, so rebuilding the list never removes the manager button.
         */
        private LinearLayout rows;

        DownloadedView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            Button manager = new Button(context);
            manager.setText(R.string.opus_detail_download_choice_manager);
            manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.viewAction(OpusDownloadManagerAction.ACTION_ID, null);
                }
            });
            root.addView(manager);
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            root.addView(rows);
            return root;
        }

        @Override
        public void init() {
            super.init();
            // Fills the list on first display without waiting for a resume.
            onResume();
        }

        @Override
        public void onResume() {
            // Old rows are removed first, so repeated resumes do not duplicate entries.
            rows.removeAllViews();
            for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
                // Matching is by opus id only. A null opusId matches nothing, so the empty label
                // is shown.
                if (opusId != null && opusId.equals(dto.opusId)) {
                    TextView row = new TextView(context);
                    row.setText(context.getString(R.string.my_download_chapter, dto.contentName,
                            MyDownloadAdapter.stateName(context, dto.status)));
                    rows.addView(row);
                }
            }
            // No children means nothing matched. The empty label goes inside rows, so the next
            // onResume removes it too.
            if (rows.getChildCount() == 0) {
                TextView empty = new TextView(context);
                empty.setText(R.string.list_page_empty);
                rows.addView(empty);
            }
        }
    }
}
