/*
 * Comment tab of a work's detail screen. On creation it sends ACTION_COMMENTS to its own
 * LogicBase, which calls comment_list with the opus, channel, current user id, sort 0 and page
 * size. Whatever comes back is passed to CommentView, which rebuilds its rows. Posts and replies
 * do not use this logic; they go to the page's ViewActionHandler, and only reload triggers a new
 * fetch.
 */
package com.melvenia.android.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import org.codehaus.jackson.type.TypeReference;

/**
 * 作品（主题）详情的"评论"页：显示后取作品的评论（接口 comment_list），按行显示"用户：内容"。
 * 可发表时（canPost）上面有输入框，"发表"以ACTION_POST {频道, 作品, 内容} 交给页面；点一条评论后发表的是对它的回复，
 * 以ACTION_REPLY {频道, 作品, 内容, 回复的用户} 交给页面。发表后页面调reload重取。
 */
@SuppressLint("ValidFragment")
public class ThemeCommentFragment extends AbsFragementBase {

    /** 取评论 */
    public static final int ACTION_COMMENTS = INIT_ACTION;
    /** 发表评论（交给页面） */
    public static final int ACTION_POST = 40060;
    /** 回复评论（交给页面） */
    public static final int ACTION_REPLY = 40061;
    /**
     * Sent as page_size with every request. No later pages are fetched.
     */
    private static final int PAGE_SIZE = 20;

    private final String channelId;
    private final String opusId;
    /**
     * Receives post and reply actions. If it is null, the post button does nothing.
     */
    private final ViewActionHandler page;

    public ThemeCommentFragment(boolean defaultShow, Context context, String channelId, String opusId,
                                ViewActionHandler page) {
        super(defaultShow, context);
        this.channelId = channelId;
        this.opusId = opusId;
        this.page = page;
    }

    /** 能否发表评论 */
    protected boolean canPost() {
        // Returns false here, so only a subclass that overrides this gets the input box and
        // button. CommentView checks it once, when it creates its view.
        return false;
    }

    /**
     * 重取评论（视图还在时）
     */
    public void reload() {
        // Does nothing until the base view has been set.
        if (baseView != null) {
            viewAction(ACTION_COMMENTS, null);
        }
    }

    @Override
    protected BaseView getBaseView() {
        return new CommentView(mContext);
    }

    @Override
    protected LogicBase getLogicBase() {
        return new LogicBase(this, mContext) {
            // One BaseDao per LogicBase instance, created along with it.
            private final BaseDao dao = new BaseDao();

            @Override
            protected ActionResult onRequest(int actionId, Object params) {
                // Every action id that reaches here loads the comment list; actionId and params
                // are not used.
                return dao.getBean("comment_list", new TypeReference<BaseListBean<CartoonCommentItem>>() {
                }, "cmcc_mark", opusId, "channel_id", channelId, "user_id", UserSession.getUserId(), "sort", 0,
                        "page_size", PAGE_SIZE);
            }
        };
    }

    @Override
    protected void setUpViewAction() {
        // The only registered action. It sends ACTION_COMMENTS to the logic and passes whatever
        // comes back, failures included, to the view.
        register(new Action<Object, Object>() {
            @Override
            public int getActionId() {
                return ACTION_COMMENTS;
            }

            @Override
            public void action(Object params) {
                logicBase.request(ACTION_COMMENTS, params);
            }

            @Override
            public void actionBack(ActionResult<Object> result) {
                // A result that arrives when there is no view is dropped.
                if (baseView != null) {
                    baseView.response(ACTION_COMMENTS, result);
                }
            }
        });
    }

    @Override
    protected void onBaseCreate(android.os.Bundle savedInstanceState) {
        // Comments load as soon as the fragment is created. Within this class, later loads come
        // only from reload.
        viewAction(ACTION_COMMENTS, null);
    }

    /**
     * The view: an optional input area above a rows container. The rows are refilled on each
     * response, and replyTo decides whether the button posts or replies.
     */
    private class CommentView extends BaseView {

        private LinearLayout rows;
        private EditText input;
        /** 回复的用户，没有时为发表评论 */
        private String replyTo;

        CommentView(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // 8 dp converted to pixels using screen density; for example, density 2.0 gives 16 px.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            // When posting is off, input stays null, and response uses that null to leave rows
            // without click handlers.
            if (canPost()) {
                input = new EditText(context);
                input.setHint(R.string.opus_comment_hint);
                root.addView(input);
                Button post = new Button(context);
                post.setText(R.string.opus_comment_post);
                post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = input.getText().toString().trim();
                        // Blank or whitespace-only text is ignored, and so is any click when no
                        // page was given.
                        if (text.length() > 0 && page != null) {
                            // The box is cleared before sending. replyTo stays set after sending,
                            // so later posts keep replying to the same user until another row is
                            // tapped.
                            input.setText("");
                            if (replyTo == null) {
                                page.viewAction(ACTION_POST, new String[] {channelId, opusId, text});
                            } else {
                                page.viewAction(ACTION_REPLY, new String[] {channelId, opusId, text, replyTo});
                            }
                        }
                    }
                });
                root.addView(post);
            }
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            root.addView(rows);
            return root;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void response(int action, ActionResult result) {
            // Old rows are removed first, so each response fully replaces the list.
            rows.removeAllViews();
            // Anything other than a successful BaseListBean counts as failure. It shows one row
            // with the server message if that is non-empty, otherwise a generic failure string.
            if (result == null || !result.isSuccess() || !(result.getData() instanceof BaseListBean)) {
                addText(result != null && result.message != null && result.message.length() > 0 ? result.message
                        : context.getString(R.string.exclusive_failed));
                return;
            }
            BaseListBean<CartoonCommentItem> comments = (BaseListBean<CartoonCommentItem>) result.getData();
            // A null or empty list shows the no-comment text as a single row.
            if (comments.list == null || comments.list.isEmpty()) {
                addText(context.getString(R.string.theme_detail_no_comment));
                return;
            }
            for (final CartoonCommentItem item : comments.list) {
                TextView row = addText(item.userName + "：" + item.commentContent);
                // Rows can be tapped only when the input box exists.
                if (input != null) {
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The final loop variable gives each listener its own user. Tapping a
                            // row turns the next post into a reply to that user.
                            replyTo = item.userName;
                            // The hint is a format string that takes the user name as its
                            // argument.
                            input.setHint(context.getString(R.string.opus_comment_reply_hint, item.userName));
                        }
                    });
                }
            }
        }

        /**
         * Appends a row and returns it, so the caller can attach a click listener.
         */
        private TextView addText(String text) {
            TextView view = new TextView(context);
            view.setText(text);
            rows.addView(view);
            return view;
        }
    }
}
