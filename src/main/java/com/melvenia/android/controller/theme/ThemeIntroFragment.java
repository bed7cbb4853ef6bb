/*
 * Builds the intro tab of a theme detail page in code: a vertical list of the author, the
 * description, a formatted counts line and one button. It reads the detail the page already holds,
 * not a fresh request. The button sends favor or cancel favor to the page along with the channel
 * and opus ids this fragment was built with, and the page's handler then makes the request.
 */
package com.melvenia.android.controller.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.theme.ThemeBaseInfo;
import com.melvenia.android.model.logic.ThemeDetailLogic;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 主题详情的"介绍"页：作者、简介、收藏/下载/评论数与收藏按钮（未收藏时收藏，已收藏时取消收藏，交给页面）
 */
@SuppressLint("ValidFragment")
public class ThemeIntroFragment extends AbsFragementBase {

    private final String channelId;
    private final String opusId;
    private final ThemeDetailFragmentActivity page;

    public ThemeIntroFragment(boolean defaultShow, Context context, String channelId, String opusId,
                              ThemeDetailFragmentActivity page) {
        super(defaultShow, context);
        this.channelId = channelId;
        this.opusId = opusId;
        this.page = page;
    }

    @Override
    protected BaseView getBaseView() {
        return new IntroView(mContext);
    }

    private class IntroView extends BaseView {

        IntroView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // 8dp converted to pixels, for example 8 × density 2.0 gives 16 px of padding on each
            // side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            // If the detail hasn't arrived yet, the tab stays an empty padded layout and fills
            // only when the view is built again.
            ThemeBaseInfo info = page.themeDetailInfo == null ? null : page.themeDetailInfo.baseInfo;
            if (info == null) {
                return root;
            }
            addText(root, info.authorName);
            addText(root, info.opusDesc);
            addText(root, context.getString(R.string.theme_detail_counts, info.favor, info.share, info.download,
                    info.commentNum));
            // Favor state is read once at build time, so the button's label and the action it
            // sends stay fixed until the view is rebuilt.
            final boolean favored = info.getIsFavor();
            Button favor = new Button(context);
            favor.setText(favored ? R.string.theme_detail_unfavor : R.string.theme_detail_favor);
            favor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap can't send a duplicate request; nothing in
                    // this class enables it again.
                    v.setEnabled(false);
                    ((ViewActionHandler) page).viewAction(favored ? ThemeDetailLogic.ACTION_CANCEL_FAVOR
                            : ThemeDetailLogic.ACTION_FAVOR, new String[] {channelId, opusId});
                }
            });
            root.addView(favor);
            return root;
        }

        private void addText(LinearLayout root, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            root.addView(view);
        }
    }
}
