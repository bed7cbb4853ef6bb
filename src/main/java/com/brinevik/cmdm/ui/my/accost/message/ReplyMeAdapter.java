/*
 * Binds each row of the replies-to-me list: the replier's avatar, name, VIP badge and time, a
 * reply button, the topic title, and three message views. Those views show the reply text, the
 * current user's earlier comment and the reply addressed to the user. Taps and long presses on the
 * user area go first to ReplyMeActionListener, which can handle them by returning true. Otherwise
 * the adapter opens its options dialog with view-detail, reply and delete entries. Reply and a
 * confirmed delete are only forwarded to the listener, so reply input and list changes belong to
 * the caller.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.accost.ReplyMeBean;
import com.brinevik.cmdm.ui.dialog.MessageTipsDialog;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.ui.widget.MessageTextView;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;

import java.util.List;

/**
 * 回复我的
 */
public class ReplyMeAdapter extends CommonAdapter<ReplyMeBean> {

    /**
     * Optional. While it is null, taps and long presses fall back to the options dialog, and reply
     * and delete actions are dropped.
     */
    private ReplyMeActionListener listener;

    public interface ReplyMeActionListener {
        /**
         * Return true to take over the tap; false lets the adapter show its own options dialog.
         */
        boolean onItemClick(View sourceView, ReplyMeBean replyMeBean);

        /**
         * Same contract as onItemClick, applied to a long press.
         */
        boolean onItemLongClick(View sourceView, ReplyMeBean replyMeBean);

        /**
         * Fired both by the row's reply button and by the dialog's reply entry.
         */
        void onReply(View sourceView, ReplyMeBean replyMeBean);

        /**
         * Called only after the user confirms in the second dialog; the adapter leaves removing
         * the item to the implementer.
         */
        void onDelete(View sourceView, ReplyMeBean replyMeBean);
    }

    public ReplyMeAdapter(Context context, List<ReplyMeBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ReplyMeBean bean, int pos) {
        AvatarView avatarView = holder.getView(R.id.avatar_view);
        avatarView.setAvatar(bean.userThumUrl);
        avatarView.setOfficialFlag(bean.officialFlg);
        // A userId of 0 opens nothing; any other id is handed to SpaceActivity as its decimal
        // string.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userId != 0) {
                    SpaceActivity.launch(context, bean.userId + "");
                }
            }
        });
        // 用户名
        holder.setText(R.id.userName, bean.nickName);
        // VIP标识
        ImageView vipImg = holder.getView(R.id.vipImg);
        setVipIcon(vipImg, bean);
        // 回复按钮
        holder.getView(R.id.replyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReply(v, bean);
                }
            }
        });
        // 发表 帖子、评论的时间
        holder.setText(com.melvenia.loginlib.R.id.time, bean.createTime);
        // 评论内容
        MessageTextView defaultMessageTextView = holder.getView(R.id.defaultMessageTextView);
        setDefaultMessage(defaultMessageTextView, bean.commentContent);
        // 回复标题
        TextView link = holder.getView(R.id.link);
        setTopicTitle(link, bean);
        // 用户评论内容
        MessageTextView userMessageTextView = holder.getView(R.id.userMessageTextView);
        setUserMessage(userMessageTextView, bean);
        // 回复内容
        MessageTextView otherMessageTextView = holder.getView(R.id.otherMessageTextView);
        setOtherMessage(otherMessageTextView, bean);
        // userLayout
        holder.getView(R.id.userLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The press is always consumed, even when the listener declines and the dialog
                // opens, so a long press does not also trigger the tap handler.
                if (listener == null || !listener.onItemLongClick(v, bean)) {
                    showOptionsDialog(bean);
                }
                return true;
            }
        });
        holder.getView(R.id.userLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, every tap opens the options dialog.
                if (listener == null || !listener.onItemClick(v, bean)) {
                    showOptionsDialog(bean);
                }
            }
        });
    }

    /**
     * Shows the reply text with only the middle "回复" label slot filled.
     */
    private void setDefaultMessage(MessageTextView defaultMessageTextview, String content) {
        defaultMessageTextview.setColors(com.melvenia.loginlib.R.color.frame_color_1a1a1a, com.melvenia.loginlib.R.color.frame_color_1a1a1a, 0, 0);
        defaultMessageTextview.setFormattedText("", "回复", "", content);
    }

    /**
     * Re-set on each bind so a click opens the topic of the bean passed to this call.
     */
    private void setTopicTitle(TextView link, final ReplyMeBean bean) {
        link.setText(bean.topicTitle);
        // 点击帖子标题进入帖子详情界面
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.start(context, bean.circleId, bean.topicId, false, true);
            }
        });
    }

    /**
     * Badge hidden for non-VIP users; SVIP takes priority over the plain VIP icon.
     */
    private void setVipIcon(ImageView vipImg, ReplyMeBean bean) {
        if (bean.isVip()) {
            vipImg.setVisibility(View.VISIBLE);
            if (bean.isSVIP()) {
                vipImg.setImageResource(R.drawable.ic_svip);
            } else {
                vipImg.setImageResource(R.drawable.ic_vip);
            }
        } else {
            vipImg.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses how to label the user's own earlier comment, based on the reply level. The
     * second-level check runs after the first, so when both flags hold, its text replaces the
     * first-level text.
     */
    private void setUserMessage(MessageTextView userMessageTextview, ReplyMeBean bean) {
        userMessageTextview.setColors(com.melvenia.loginlib.R.color.frame_color_1a1a1a, com.melvenia.loginlib.R.color.frame_color_1a1a1a, 0, 0);
        if (bean.isReplyFirstComment()) {
            userMessageTextview.setFormattedText("我", "", "", bean.parentContent);
        }
        if (bean.isReplySecondComment()) {
            // Second level: the user's comment was itself a reply to the nickname in this row, so
            // it is labelled as the user replying to that name.
            userMessageTextview.setFormattedText("我", "回复", bean.nickName, bean.parentContent);
        }
    }

    private void setOtherMessage(MessageTextView otherMessageTextview, ReplyMeBean bean) {
        otherMessageTextview.setColors(com.melvenia.loginlib.R.color.frame_color_1a1a1a, com.melvenia.loginlib.R.color.frame_color_1a1a1a, 0, 0);
        // Arguments run replier nickname, "回复", "我", then the reply text, which is the reverse
        // direction of setUserMessage.
        otherMessageTextview.setFormattedText(bean.nickName, "回复", "我", bean.commentContent);
    }

    /**
     * 长按或者点击item弹出选项菜单
     */
    private void showOptionsDialog(final ReplyMeBean bean) {
        MessageTipsDialog messageDialog = new MessageTipsDialog(context);
        // Unlike the likes list, the reply entry stays visible here and forwards to the listener.
        messageDialog.show();
        messageDialog.setActionListener(new MessageTipsDialog.OnMessageActionListener() {
            @Override
            public void onViewDetail(View v) {
                TopicDetailActivity.start(context, bean.circleId, bean.topicId, false, true);
            }

            @Override
            public void onReply(View v) {
                if (listener != null) {
                    listener.onReply(v, bean);
                }
            }

            @Override
            public void onDelete(final View v) {
                // Delete asks for a second confirmation; cancel only dismisses that dialog.
                DialogBuilder.with(context).setMessage(R.string.message_dialog_delete_tips)
                        .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {

                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).setPositiveButton(R.string.message_delete, new DialogBuilder.DialogButtonListener() {

                    @Override
                    public void onClick(final View v, AlertDialog dialog) {
                        // Dismissed before notifying, so the listener acts with the confirmation
                        // dialog already closed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (ReplyMeAdapter.this.listener != null) {
                            ReplyMeAdapter.this.listener.onDelete(v, bean);
                        }
                    }
                }).setCancelable(false, true).show();
            }
        });
    }

    public void setListener(ReplyMeActionListener listener) {
        this.listener = listener;
    }
}
