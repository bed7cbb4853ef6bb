/*
 * Binds each private-letter conversation into a list row: avatar with badge, name, last send time,
 * newest message text, VIP icon and an unread counter. Tapping a note row opens the note screen,
 * and tapping any other row goes to the optional listener. Long presses reach the listener only
 * for ordinary conversations.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.accost.PrivateLetter;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;

import java.util.List;

public class PrivateLetterAdapter extends CommonAdapter<PrivateLetter> {

    private PrivateLetterActionListener listener;

    public PrivateLetterAdapter(Context context, List<PrivateLetter> privateLetters, int layoutId) {
        super(context, privateLetters, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final PrivateLetter privateLetter, int position) {
        AvatarView avatarView = (AvatarView) holder.getView(R.id.avatar_view);
        avatarView.setAvatar(privateLetter.userAvatar);
        avatarView.setAuthenticationBadge(privateLetter.officialFlg, 14);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A userId of 0 opens no space page, and any other id is passed as a decimal
                // string.
                if(privateLetter.userId != 0) {
                    SpaceActivity.launch(context, "" + privateLetter.userId);
                }
            }
        });
        holder.setText(R.id.accost_userName, privateLetter.userName);
        holder.setText(R.id.accost_lastSendTime, privateLetter.lastSendTime);
        holder.setText(R.id.accost_newestLetter, privateLetter.newestLetter);
        ImageView vipFlag = (ImageView)holder.getView(R.id.accost_vipFlg);
        bindVipFlag(privateLetter, vipFlag);

        // INVISIBLE rather than GONE keeps the counter's space reserved, so rows without unread
        // messages lay out the same as rows with them.
        if(privateLetter.hasUnReadNum()){
            holder.getView(R.id.accost_unReadNumLayout).setVisibility(View.VISIBLE);
            holder.setText(R.id.accost_unReadNum, "" + privateLetter.unReadNum);
        } else {
            holder.getView(R.id.accost_unReadNumLayout).setVisibility(View.INVISIBLE);
        }

        holder.getView(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Note rows always open MessageNoteActivity and never reach the listener, even
                // when one is set.
                if(privateLetter.isNote()){
                    MessageNoteActivity.start(context);

                } else if(listener != null){
                    listener.onItemClick(v, privateLetter);
                }
            }
        });
        holder.getView(R.id.rootLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handle = false;
                // Official rows, note rows and rows with no listener return false, so the long
                // press is not consumed. Only ordinary conversations are forwarded and consumed.
                if(!privateLetter.isOfficial() && !privateLetter.isNote() && listener != null){
                    handle = true;
                    listener.onItemLongClick(v, privateLetter);
                }
                return handle;
            }
        });
    }

    /**
     * Visibility follows isVIP alone. The SVIP drawable wins over the VIP one because the second
     * check excludes SVIP: VIP plus SVIP shows the SVIP icon, VIP alone shows the VIP icon, and
     * neither hides the view.
     */
    private void bindVipFlag(PrivateLetter privateLetter, ImageView vipFlagView){
        vipFlagView.setVisibility(
                privateLetter.isVIP() ? View.VISIBLE : View.GONE);
        if(privateLetter.isSVIP()){
            vipFlagView.setImageResource(R.drawable.ic_svip);
        }
        if(privateLetter.isVIP() && !privateLetter.isSVIP()){
            vipFlagView.setImageResource(R.drawable.ic_vip);
        }
    }

    public void setListener(PrivateLetterActionListener listener) {
        this.listener = listener;
    }

    public interface PrivateLetterActionListener{
        void onItemClick(View v, PrivateLetter privateLetter);
        void onItemLongClick(View v, PrivateLetter privateLetter);
    }
}
