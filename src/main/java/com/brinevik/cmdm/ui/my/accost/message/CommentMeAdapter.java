/*
 * Binds each comment notification into a list row: avatar, name, VIP icon, time, comment text and
 * the title of the topic it was left on. convert wires every clickable part to the bean captured
 * for that row, so a later tap acts on the bean bound at that call. Reply and delete requests go
 * out through the optional CommentMeActionListener. A tap or long press on the user area is
 * offered to the listener first; if it is not handled, an options dialog opens whose choices lead
 * back to that listener or to the topic detail screen.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.accost.CommentMeBean;
import com.brinevik.cmdm.ui.dialog.MessageTipsDialog;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.ui.widget.MessageTextView;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;

import java.util.List;

public class CommentMeAdapter extends CommonAdapter<CommentMeBean> {

    /**
     * Optional. While it is null, reply and delete requests are dropped, and every tap or long
     * press on the content opens the options dialog.
     */
    private CommentMeActionListener listener;

    public CommentMeAdapter(Context context, List<CommentMeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommentMeBean commentMeBean, int position) {

        AvatarView avatarView = (AvatarView) holder.getView(R.id.avatar_view);
        // An empty avatar URL shows the default avatar (AvatarView.setAvatar).
        avatarView.setAvatar(commentMeBean.userThumUrl);
        avatarView.setOfficialFlag(commentMeBean.officialFlg);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A userId of 0 means there is no user to show, so no space page opens. Otherwise
                // the id is passed as a decimal string, e.g. 1024 becomes "1024".
                if(commentMeBean.userId != 0) {
                    SpaceActivity.launch(context, "" + commentMeBean.userId);
                }
            }
        });

        holder.setText(R.id.userName, commentMeBean.nickName);
        ImageView vipImg = (ImageView) holder.getView(R.id.vipImg);
        bindVipIcon(vipImg, commentMeBean);
        holder.getView(R.id.replyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onReplyClick(v, commentMeBean);
                }
            }
        });
        holder.setText(com.melvenia.loginlib.R.id.time, commentMeBean.createTime);

        bindContent((MessageTextView)holder.getView(R.id.defaultMessageTextView), commentMeBean.commentContent);
        TextView linkTextView = (TextView)holder.getView(R.id.link);
        bindTopicTitle(linkTextView, commentMeBean);

        // The listener gets the first chance, and a false return or a missing listener opens the
        // options dialog. Returning true in every case consumes the long press, so Android does
        // not also fire the click listener below on release.
        holder.getView(R.id.userLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean handled = false;
                if(listener != null){
                    handled = listener.onContentLongClick(view, commentMeBean);
                }
                if(!handled){
                    showOptions(commentMeBean);
                }
                return true;
            }
        });
        // Same fallback as the long press: the options dialog appears only when no listener is set
        // or it returns false.
        holder.getView(R.id.userLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handled = false;
                if(listener != null){
                    handled = listener.onContentClick(v, commentMeBean);
                }
                if(!handled){
                    showOptions(commentMeBean);
                }
            }
        });
    }

    /**
     * Opens the per-item options dialog. View detail opens the topic with the same arguments as
     * tapping the title, reply forwards to the listener, and delete first asks for confirmation.
     */
    private void showOptions(final CommentMeBean commentMeBean) {
        MessageTipsDialog tipsDialog = new MessageTipsDialog(context);

        tipsDialog.show();
        tipsDialog.setActionListener(new MessageTipsDialog.OnMessageActionListener() {
            @Override
            public void onViewDetail(View v) {
                TopicDetailActivity.start(context, commentMeBean.circleId, commentMeBean.topicId, false, true);
            }

            @Override
            public void onReply(View v) {
                if(listener != null){
                    listener.onReplyClick(v, commentMeBean);
                }
            }

            @Override
            public void onDelete(View v) {
                // The adapter never removes the item itself. Deleting is left to the listener's
                // onDeleteClick, which fires only after the positive button has dismissed the
                // confirmation dialog, while cancel just dismisses it.
                DialogBuilder.create(context).setMessage(R.string.message_dialog_delete_tips)
                        .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
                        }).setPositiveButton(R.string.message_delete, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }

                        if(listener != null){
                            listener.onDeleteClick(v, commentMeBean);
                        }
                    }
                }).setCancelable(false, true).show();
            }
        });
    }

    /**
     * Both color arguments use the same resource, and the comment text is formatted behind a fixed
     * label.
     */
    private void bindContent(MessageTextView contentView, String content) {
        contentView.setColors(com.melvenia.loginlib.R.color.frame_color_1a1a1a, com.melvenia.loginlib.R.color.frame_color_1a1a1a, 0, 0);
        contentView.setFormattedText("", "评论", "", content);
    }

    /**
     * Tapping the title opens topic detail for the bean's circleId and topicId, exactly as the
     * dialog's view-detail option does.
     */
    private void bindTopicTitle(TextView contentView, final CommentMeBean commentMeBean) {
        contentView.setText(commentMeBean.topicTitle);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicDetailActivity.start(context, commentMeBean.circleId, commentMeBean.topicId, false, true);
            }
        });
    }

    /**
     * Three outcomes: a non-VIP hides the icon, an SVIP shows the SVIP drawable, and any other VIP
     * shows the plain VIP drawable. isSVIP is checked only inside the VIP branch, so a bean that
     * reports SVIP but not VIP still hides the icon.
     */
    private void bindVipIcon(ImageView vipImg, CommentMeBean commentMeBean) {
        if(!commentMeBean.isVip()){
            vipImg.setVisibility(View.GONE);

        } else {
            vipImg.setVisibility(View.VISIBLE);
            if(commentMeBean.isSVIP()){
                vipImg.setImageResource(R.drawable.ic_svip);

            } else {
                vipImg.setImageResource(R.drawable.ic_vip);
            }
        }
    }

    public void setListener(CommentMeActionListener listener) {
        this.listener = listener;
    }

    /**
     * The two boolean methods report whether the listener consumed the tap. A false return falls
     * back to the options dialog.
     */
    public interface CommentMeActionListener{
        void onReplyClick(View v, CommentMeBean commentMeBean);
        boolean onContentClick(View v, CommentMeBean commentMeBean);
        boolean onContentLongClick(View v, CommentMeBean commentMeBean);
        void onDeleteClick(View v, CommentMeBean commentMeBean);
    }
}
