/*
 * Shows recommended users as cards built from item_group_recommend_user_detail, one per
 * RecommendUserEntity. Binding sets the avatar with its official flag, the nickname and a follow
 * text whose label and selected state come from isAttention and isFriend. A card tap reports the
 * entity with its position read at tap time through getAdapterPosition. A tap on the follow text
 * reports the view and the entity instead. The listener is read when tapped, and setUserList keeps
 * the list by reference without notifying the RecyclerView.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.RecommendUserEntity;
import com.brinevik.cmdm.ui.widget.AvatarView;

import java.util.List;

public class GroupRecommendUserRecyclerViewAdapter  extends RecyclerView.Adapter{

    private Context context;
    private List<RecommendUserEntity> userList;
    private OnRecommendUserClickListener listener;
    public GroupRecommendUserRecyclerViewAdapter(Context context){
        this.context = context;
    }

    public void setListener(OnRecommendUserClickListener listener) {
        this.listener = listener;
    }

    public void setUserList(List<RecommendUserEntity> userList) {
        this.userList = userList;
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public UserViewHolder inflateViewHolder(ViewGroup v, int viewType) {
        // With a null inflate root the XML root's layout params are lost, so wrap-content width
        // and match-parent height are set explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_recommend_user_detail, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return userList == null? 0: userList.size();
    }

    public RecommendUserEntity getItem(int position){
        // Reads the list directly, so it needs setUserList to have been given a list and a
        // position within it.
        return userList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UserViewHolder)holder,position);
    }

    public void bindViewHolder(final UserViewHolder holder, final int position){
        final RecommendUserEntity entity = getItem(position);
        holder.avatarView.setAvatar(entity.userThumUrl);
        holder.avatarView.setOfficialFlag(entity.officialFlg);
        holder.nameText.setText(entity.nickName);
        int attentionTextId = resolveAttentionText(entity);
        holder.attentionText.setText(attentionTextId);
        // Selected state tracks isAttention so the layout's state-list styling can tell followed
        // from unfollowed; the label comes from resolveAttentionText just above, and both are
        // reset on every bind.
        holder.attentionText.setSelected(entity.isAttention());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // getAdapterPosition at tap time follows inserts or removals made since the
                    // bind, and it may be RecyclerView.NO_POSITION (-1) when the holder has no
                    // current position.
                    listener.onItemClick(entity,holder.getAdapterPosition());
                }
            }
        });
        // The follow text has its own handler, so a tap on it goes to onAttentionClick rather than
        // to onItemClick.
        holder.attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAttentionClick(v,entity);
                }
            }
        });
    }

    /**
     * Not following gives attention_button, following with isFriend gives the mutual label, and
     * following otherwise gives the already-following label.
     */
    private int resolveAttentionText(RecommendUserEntity entity) {
        if(entity.isAttention()){
            return entity.isFriend()? R.string.attention_each_other_button :R.string.attention_already_button;
        }else{
            return R.string.attention_button;
        }
    }

    public interface OnRecommendUserClickListener{
        void onItemClick(RecommendUserEntity user, int position);
        void onAttentionClick(View v, RecommendUserEntity user);
    }

    /**
     * Holds the avatar, name and follow views, looked up once per inflated card.
     */
    protected class UserViewHolder extends RecyclerView.ViewHolder{
        AvatarView avatarView;
        TextView nameText;
        TextView attentionText;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView)itemView.findViewById(R.id.avatar_view);
            nameText = (TextView)itemView.findViewById(R.id.name_tv);
            attentionText = (TextView)itemView.findViewById(R.id.attention_tv);
        }
    }
}
