/*
 * Binds each row of the likes-received list: the liker's avatar, name, VIP badge and time, the
 * liked topic's title, and, when a comment was liked, that comment's text. Clicks lead out of the
 * list. The avatar opens the liker's space, the title opens the topic detail, and a tap or long
 * press on the user area opens an options dialog. A delete chosen in that dialog is confirmed
 * first and then only reported through ReceivedPraiseActionListener. The adapter never changes its
 * own list, so the listener must remove the item and refresh.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.accost.ReceivedPraiseBean;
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
 * 我收到的赞
 */
public class ReceivedPraiseAdapter extends CommonAdapter<ReceivedPraiseBean> {

    /**
     * Null until setListener is called; while it is null, a confirmed delete only closes the
     * confirmation dialog.
     */
    private ReceivedPraiseActionListener listener;

    public interface ReceivedPraiseActionListener {
        /**
         * Called after the user confirms deletion, with the confirm button's view and the row's
         * bean.
         */
        void onDelete(View sourceView, ReceivedPraiseBean praiseBean);
    }

    public ReceivedPraiseAdapter(Context context, List<ReceivedPraiseBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ReceivedPraiseBean bean, int pos) {
        AvatarView avatarView = holder.getView(R.id.avatar_view);
        avatarView.setAvatar(bean.userThumUrl);
        avatarView.setOfficialFlag(bean.officialFlg);
        // A userId of 0 opens nothing; any other id is passed to SpaceActivity as its decimal
        // string, so 1024 becomes "1024".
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
        // 发表 帖子、评论的时间
        holder.setText(com.melvenia.loginlib.R.id.time, bean.createTime);
        // 赞帖子、评论标题
        TextView topicTitle = holder.getView(R.id.link);
        setTopicTitle(topicTitle, bean);
        // Only a liked comment has text of its own to show. For a liked topic the message view is
        // set to GONE explicitly, because the same row layout serves both kinds and would
        // otherwise keep showing comment text.
        if (bean.isPraiseComment()) {
            holder.setText(R.id.praiseType, context.getString(R.string.message_praise_my_comment));
            MessageTextView contentTextView = holder.getView(R.id.userMessageTextView);
            setMessageText(contentTextView, bean.commentContent);
            holder.getView(R.id.userMessageTextView).setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.praiseType, context.getString(R.string.message_praise_my_topic));
            holder.getView(R.id.userMessageTextView).setVisibility(View.GONE);
        }

        // userLayout
        holder.getView(R.id.userLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsDialog(bean);
                return true;
            }
        });
        holder.getView(R.id.userLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(bean);
            }
        });
    }

    /**
     * Non-VIP users get the badge hidden; for VIP users the SVIP icon takes priority over the
     * plain VIP icon.
     */
    private void setVipIcon(ImageView vipImg, ReceivedPraiseBean bean) {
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
     * The leading "我" labels the shown comment as the current user's own; the other label slots
     * stay empty.
     */
    private void setMessageText(MessageTextView contentTextView, String content) {
        contentTextView.setColors(com.melvenia.loginlib.R.color.frame_color_1a1a1a, com.melvenia.loginlib.R.color.frame_color_1a1a1a, 0, 0);
        contentTextView.setFormattedText("我", "", "", content);
    }

    /**
     * The listener is replaced on every bind, so a click opens the topic of the bean passed to
     * this call.
     */
    private void setTopicTitle(TextView link, final ReceivedPraiseBean bean) {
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
     * 长按或者点击item弹出选项菜单
     */
    private void showOptionsDialog(final ReceivedPraiseBean bean) {
        MessageTipsDialog messageDialog = new MessageTipsDialog(context);
        // Like rows have no reply action, so the reply entry is hidden and onReply below does
        // nothing.
        messageDialog.setReplyVisible(false);
        messageDialog.show();
        messageDialog.setActionListener(new MessageTipsDialog.OnMessageActionListener() {
            @Override
            public void onViewDetail(View v) {
                TopicDetailActivity.start(context, bean.circleId, bean.topicId, false, true);
            }

            @Override
            public void onReply(View v) {
            }

            @Override
            public void onDelete(final View v) {
                // Deletion needs a second confirmation; the cancel button only dismisses the
                // confirmation dialog.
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
                        // The confirmation dialog is dismissed before the listener runs, so the
                        // listener acts with it already closed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (ReceivedPraiseAdapter.this.listener != null) {
                            ReceivedPraiseAdapter.this.listener.onDelete(v, bean);
                        }
                    }
                }).setCancelable(false, true).show();
            }
        });
    }

    public void setListener(ReceivedPraiseActionListener listener) {
        this.listener = listener;
    }

}
