/*
 * Binds recommended famous users (Friend items) into rows of item_attention_famous by overriding
 * the layout, holder-creation and binding hooks of ViewHolderAdapter. Each bind casts the holder
 * to ImageUserHolder and the item to Friend, then fills the nickname, signature and avatar, three
 * badge images and the follow button's text, and attaches three click handlers. The handlers read
 * the listener field when a click happens, not when the row is bound. A listener set after rows
 * are shown therefore still gets clicks, and with no listener clicks are ignored.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.circle.Friend;
import com.brinevik.cmdm.ui.base.adapter.ViewHolder;
import com.brinevik.cmdm.ui.base.adapter.ViewHolderAdapter;
import com.brinevik.cmdm.ui.groups.holder.ImageUserHolder;
import com.brinevik.core.image.ImageLoader;

/**
 * 关注推荐的达人适配器
 *
 */
public class FamousFriendAdapter extends ViewHolderAdapter{

    /**
     * Optional callback target; while it is null every click handler in a row does nothing.
     */
    private OnFamousFriendClickListener listener;

    public FamousFriendAdapter(Context context) {
        super(context);
    }
    public void setListener(OnFamousFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_attention_famous;
    }

    @Override
    protected ViewHolder createViewHolder(View rowView) {
        return createFriendViewHolder(rowView);
    }


    /**
     * Protected factory, so a subclass can override it to return its own ImageUserHolder subtype
     * while createViewHolder keeps the base signature.
     */
    protected ImageUserHolder createFriendViewHolder(View rowView){
        return new ImageUserHolder(rowView);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, Object item, int position) {
        // The casts assume every item here is a Friend and every holder came from
        // createFriendViewHolder; any other type throws ClassCastException.
        bindFriend((ImageUserHolder)holder,(Friend)item,position);
    }

    protected void bindFriend(ImageUserHolder holder, final Friend friend,final int position){
        holder.nicknameText.setText(friend.getNickName());
        holder.signatureText.setText(friend.getSignature());
        ImageLoader.with(holder.avatarImg).placeholder(R.drawable.bg_user_default).load(friend.getAvatar()).into();
        //官方标识
        bindOfficialFlag(holder.officialImg, friend);
        //性别
        bindSex(holder.sexImg, friend);
        //  VIP标识
        bindVipBadge(holder.vipImg, friend);
        //bind attention button
        bindAttentionButton(holder.attentionButton,friend);
        // position and friend are captured at bind time; rebinding a recycled holder replaces all
        // three handlers, so a click always reports the values from that holder's latest bind.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position,v, friend);
                }
            }
        });
        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAvatarClick(position,v,friend);
                }
            }
        });
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onFollowClick(position,v,friend);
                }
            }
        });
    }

    /**
     * Only an official flag of exactly 1 shows the badge; every other value hides it, so a
     * recycled row never keeps a badge from an earlier user.
     */
    private void bindOfficialFlag(ImageView officialImg,Friend friend) {
        boolean isOfficial = friend.getOfficialFlg()==1;
        officialImg.setVisibility(isOfficial? View.VISIBLE:View.GONE);
    }

    /**
     * Sex 0 hides the icon, 1 shows ic_man, and any other value, such as 2, shows ic_woman;
     * visibility is set on both paths for recycled rows.
     */
    private void bindSex(ImageView sexImg, Friend friend) {
        int sex  = friend.getSex();
        if(sex == 0){
            sexImg.setVisibility(View.GONE);
        }else{
            sexImg.setImageResource(sex ==1?R.drawable.ic_man:R.drawable.ic_woman);
            sexImg.setVisibility(View.VISIBLE);
        }
    }

    private void bindVipBadge(ImageView vipImg, Friend friend) {
        // The badge shows when either VIP check is true, but the icon depends only on getVipFlg: a
        // flag of 2 gives ic_svip and any other flag, e.g. 1, gives ic_vip.
        if(!friend.isVIP()&&!friend.isSVip()){
            vipImg.setVisibility(View.GONE);
        }else {
            int resid = friend.getVipFlg()== 2? R.drawable.ic_svip:R.drawable.ic_vip;
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(resid);
        }
    }


    private void bindAttentionButton(Button attentionButton, Friend friend) {
        // Only two labels can result here: the mutual label when isFriend is true, otherwise the
        // already-following label.
        int resId = friend.isFriend()? R.string.attention_each_other_button :R.string.attention_already_button;
        attentionButton.setText(resId);
    }


    /**
     * Each callback gets the bind-time position, the clicked view and that row's Friend.
     */
    public interface OnFamousFriendClickListener{
        void onItemClick(int position, View v, Friend friend);
        void onFollowClick(int position,View v, Friend friend);
        void onAvatarClick(int position,View v, Friend friend);
    }
}
