/*
 * Shows an opus's chapters as a vertical list of tappable rows and starts watching a chapter when
 * one is tapped. When the fragment is created it asks OpusDetailLogic for the first catalogue
 * page. That request and the play request both go through the inner Request class to the logic,
 * and their replies go to CatalogView.response. A tapped row is disabled and its index is kept in
 * playingIndex. It stays disabled until the play reply either opens a player or fails, or until
 * the page sends ACTION_ENABLE with that index. A page-refresh result rebuilds every row.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 作品详情的"目录"页：显示后取目录（第一页），点击章节开始观看（记入观看记录后打开播放器，打开前该章节不可再点，
 * 页面以enableItem（4194305，结果数据为集序号）恢复）；页面取到新的目录时（-1179652）按它重新显示
 */
@SuppressLint("ValidFragment")
public class OpusCatalogFragment extends AbsFragementBase {

    /** 恢复章节可点（结果数据为集序号） */
    public static final int ACTION_ENABLE = 4194305;
    /**
     * Sent as the last request parameter. It is a string because every parameter travels in a
     * String[].
     */
    private static final String PAGE_SIZE = "100";

    private final String channelId;
    private final String opusId;
    private final String opusName;
    /**
     * Host activity. Its cartoonInfo is read when a row is tapped, and its enableItem is called
     * after a player launch is attempted.
     */
    private final OpusDetailFragmentActivity page;

    /**
     * The CartoonBaseInfo argument is not kept. The opus URL is read from page.cartoonInfo at tap
     * time instead.
     */
    public OpusCatalogFragment(Boolean defaultShow, Context context, String channelId, String opusId, String opusName,
                               CartoonBaseInfo info, OpusDetailFragmentActivity page) {
        super(defaultShow, context);
        this.channelId = channelId;
        this.opusId = opusId;
        this.opusName = opusName;
        this.page = page;
    }

    @Override
    protected BaseView getBaseView() {
        return new CatalogView(mContext);
    }

    @Override
    protected LogicBase getLogicBase() {
        return new OpusDetailLogic(this, mContext);
    }

    @Override
    protected void setUpViewAction() {
        // Only these two ids are routed through Request to the logic.
        register(new Request(OpusDetailLogic.ACTION_MORE));
        register(new Request(OpusDetailLogic.ACTION_PLAY));
    }

    @Override
    protected void onBaseCreate(android.os.Bundle savedInstanceState) {
        // Asks for the first catalogue page as soon as the fragment is created, with params
        // {channel, opus, "0", "1", PAGE_SIZE}.
        viewAction(OpusDetailLogic.ACTION_MORE, new String[] {channelId, opusId, "0", "1", PAGE_SIZE});
    }

    /** 请求交给目录的业务逻辑，结果交给视图 */
    private class Request extends ActionBase<Object, Object> {

        Request(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            // Passes the same action id on, so the reply can be told apart in
            // CatalogView.response.
            logicBase.request(getActionId(), params);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            // A result that arrives while there is no view is dropped.
            if (baseView != null) {
                baseView.response(getActionId(), result);
            }
        }
    }

    private class CatalogView extends BaseView {

        /**
         * Container rebuilt for each catalogue. It starts with a single loading label.
         */
        private LinearLayout rows;
        /** 集序号 → 章节行 */
        private final Map<Integer, TextView> chapterRows = new HashMap<Integer, TextView>();
        /** 最近点击的集序号 */
        private int playingIndex;

        CatalogView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            TextView loading = new TextView(context);
            loading.setText(R.string.exclusive_loading);
            rows.addView(loading);
            return rows;
        }

        @Override
        public void response(int action, ActionResult result) {
            switch (action) {
                // The first page and a page refresh are handled alike: the whole list is replaced,
                // not appended to.
                case OpusDetailLogic.ACTION_MORE:
                case OpusDetailLogic.ACTION_PAGE:
                    if (result != null && result.isSuccess() && result.getData() instanceof CartoonDetailInfoWithDirc) {
                        showChapters((CartoonDetailInfoWithDirc) result.getData());
                    }
                    break;
                case OpusDetailLogic.ACTION_PLAY:
                    // Success with a String[] means the logic returned play parameters. Any other
                    // result re-enables the last tapped row so it can be tapped again.
                    if (result != null && result.isSuccess() && result.getData() instanceof String[]) {
                        openPlayer((String[]) result.getData());
                    } else {
                        // Relies on playingIndex. If two rows were tapped before a reply came
                        // back, only the most recently tapped one is re-enabled here.
                        TextView failed = chapterRows.get(playingIndex);
                        if (failed != null) {
                            failed.setEnabled(true);
                        }
                    }
                    break;
                case ACTION_ENABLE:
                    // The result data is used directly as the map key, so it must be an Integer
                    // equal to an indexId. For example, data 3 re-enables the row stored under
                    // indexId 3, while other data matches nothing.
                    TextView row = result == null ? null : chapterRows.get(result.getData());
                    if (row != null) {
                        row.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }

        private void showChapters(CartoonDetailInfoWithDirc detail) {
            // Clearing both keeps chapterRows in step with what is on screen. The loading label is
            // removed here too.
            rows.removeAllViews();
            chapterRows.clear();
            // A detail with no list leaves the tab empty, because the loading label is already
            // gone.
            if (detail.list == null) {
                return;
            }
            // Converts 8 dp to pixels. At density 2.0 this gives 16 px on every side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            for (final CartoonCatalogueItem item : detail.list) {
                final TextView row = new TextView(context);
                row.setText(item.contentName);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled before the request is sent, so repeated taps cannot start a
                        // second play while the first is pending.
                        row.setEnabled(false);
                        playingIndex = item.indexId;
                        // Params are {channel, opus, contentId, contentName, indexId, opusName,
                        // opusUrl, pluginType}; openPlayer reads index 4 back. If the page has no
                        // info yet, the URL is sent as "".
                        viewAction(OpusDetailLogic.ACTION_PLAY, new String[] {channelId, opusId, item.contentId,
                                item.contentName, String.valueOf(item.indexId), opusName,
                                page.cartoonInfo == null ? "" : page.cartoonInfo.opusUrl,
                                String.valueOf(item.pluginType)});
                    }
                });
                rows.addView(row);
                // If two items share an indexId, the later row overwrites the earlier in the map,
                // so only the later one can be re-enabled by index.
                chapterRows.put(item.indexId, row);
            }
        }

        /**
         * 观看参数 {频道, 作品, 章节id, 章节名, 集序号, ...}：动画、故事打开视频播放器，其他打开漫画阅读器
         */
        private void openPlayer(String[] params) {
            // If no activity handles the intent, the exception is swallowed and enableItem below
            // still runs.
            try {
                context.startActivity(OpusNavigator.chapterIntent(context, channelId, params, opusName));
            } catch (ActivityNotFoundException e) {
                // 播放器不在本应用中
            }
            // params[4] is the indexId text written in onClick; parseInt throws if it is not
            // numeric. The page is notified whether or not the player opened.
            page.enableItem(Integer.parseInt(params[4]));
        }
    }
}
