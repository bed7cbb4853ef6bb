/*
 * Intro tab showing the author, the description and three buttons: shelf toggle, subscribe and
 * download. Each button dispatches a page action with params prepared when the tab is built. The
 * tab first shows the info given to the constructor. It rebuilds its whole content when the page
 * sends a page-refresh result, taking the info from page.cartoonInfo rather than from the result.
 * With no info the tab stays blank.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;

/**
 * 作品详情的"简介"页：作者、简介，收藏（40007）、订阅更新（40006）与下载（-1245185）按钮交给页面；
 * 页面取到新的作品信息时（-1179652）按它重新显示
 */
@SuppressLint("ValidFragment")
public class OpusIntroFragment extends AbsFragementBase {

    private final String channelId;
    private final String opusId;
    private final OpusDetailFragmentActivity page;
    /**
     * Not final, because it is replaced on each page refresh.
     */
    private CartoonBaseInfo info;

    public OpusIntroFragment(Boolean defaultShow, Context context, String channelId, String opusId,
                             CartoonBaseInfo info, OpusDetailFragmentActivity page) {
        super(defaultShow, context);
        this.channelId = channelId;
        this.opusId = opusId;
        this.info = info;
        this.page = page;
    }

    @Override
    protected BaseView getBaseView() {
        return new IntroView(mContext);
    }

    private class IntroView extends BaseView {

        private LinearLayout root;

        IntroView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            // root must be assigned before show() runs, since show() adds the content to it
            // straight away.
            show();
            return root;
        }

        @Override
        public void response(int action, ActionResult result) {
            // Relies on OpusCatalogRefreshAction storing page.cartoonInfo before it notifies the
            // fragments. Other actions are ignored, and a refresh with null info keeps the old
            // one.
            if (action == OpusDetailLogic.ACTION_PAGE && page.cartoonInfo != null) {
                info = page.cartoonInfo;
                show();
            }
        }

        private void show() {
            // Clearing first means a refresh replaces the content instead of adding a second copy.
            root.removeAllViews();
            if (info == null) {
                return;
            }
            addText(info.authorName);
            addText(info.opusDesc);
            // The parameter is the target state: a favoured opus sends "0" to remove it, otherwise
            // "1" is sent. The params are fixed at build time and only change on the next rebuild.
            addButton(info.isFavor() ? R.string.opus_one_shelf_remove : R.string.opus_one_shelf_add,
                    OpusDetailLogic.ACTION_SHELF, new String[] {channelId, opusId, info.isFavor() ? "0" : "1"});
            // The label follows the subscribe state, but the params are always {channel, opus}.
            addButton(info.isSubscribe() ? R.string.opus_detail_subscribed : R.string.opus_detail_subscribe,
                    OpusDetailLogic.ACTION_RESERVE, new String[] {channelId, opusId});
            // Passes the info object as params, which the OpusDownloadDialogAction shown does not
            // read.
            addButton(R.string.opus_one_download, OpusDownloadDialogAction.ACTION_ID, info);
        }

        private void addText(String text) {
            TextView view = new TextView(context);
            view.setText(text);
            root.addView(view);
        }

        /**
         * Each button's listener keeps its own action id and params.
         */
        private void addButton(int text, final int action, final Object params) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.viewAction(action, params);
                }
            });
            root.addView(button);
        }
    }
}
