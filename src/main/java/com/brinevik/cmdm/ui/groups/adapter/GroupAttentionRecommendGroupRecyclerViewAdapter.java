/*
 * Lists recommended groups as cards built from item_group_attention_recommend_group_detail, one
 * per GroupItem. Binding sets the group name, a rounded icon and a join button whose selected
 * state and label both follow isJoined. Card taps and button taps go to separate listener
 * callbacks, and both receive the GroupItem captured at bind time. The listener is read at tap
 * time, so a null listener means taps are ignored. setGroupList keeps the given list by reference
 * without notifying the RecyclerView.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

public class GroupAttentionRecommendGroupRecyclerViewAdapter  extends RecyclerView.Adapter{

    private Context context;
    private List<GroupItem> groupList;
    private OnRecommendGroupClickListener listener;
    public GroupAttentionRecommendGroupRecyclerViewAdapter(Context context){
        this.context = context;
    }

    public void setGroupList(List<GroupItem> groupList) {
        this.groupList = groupList;
    }

    public void setListener(OnRecommendGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public GroupViewHolder inflateViewHolder(ViewGroup v, int viewType) {
        // A null inflate root discards the XML root's layout params, so wrap-content width and
        // match-parent height are set explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_attention_recommend_group_detail, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return groupList == null? 0: groupList.size();
    }

    public GroupItem getItem(int position){
        // Returns null when no list is set; otherwise position has to lie within the list.
        return groupList ==null? null: groupList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupViewHolder)holder,position);
    }

    public void bindViewHolder(GroupViewHolder holder, final int position){
        final GroupItem item = getItem(position);
        holder.nameText.setText(item.getName());
        // Selected state and label come from the same isJoined value: a joined group shows the
        // quit label, any other shows the join label, and both are reset on each bind so a
        // recycled card never keeps the previous group's state.
        holder.joinButton.setSelected(item.isJoined());
        int textStringId = item.isJoined()? R.string.quit_group_button:R.string.join_group_button;
        holder.joinButton.setText(textStringId);
        // The icon is center-cropped with rounded corners through the project's ImageLoader chain,
        // which is started by into().
        ImageLoader.with(holder.iconImage).load(item.getIcon()).centerCrop().roundedCorners().into();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onGroupClick(item);
                }
            }
        });
        // The join button has its own handler, so a tap on it goes to onJoinClick rather than to
        // the card's onGroupClick.
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onJoinClick(item);
                }
            }
        });
    }

    /**
     * Callbacks carry only the GroupItem and no position, so a listener that needs the index has
     * to find the item in its own list.
     */
    public interface OnRecommendGroupClickListener{
        void onGroupClick(GroupItem item);
        void onJoinClick(GroupItem item);
    }

    protected class GroupViewHolder extends RecyclerView.ViewHolder{
        ImageView iconImage;
        TextView nameText;
        Button joinButton;
        public GroupViewHolder(View layout) {
            super(layout);
            iconImage = (ImageView)layout.findViewById(R.id.imgv);
            nameText = (TextView)layout.findViewById(R.id.name_tv);
            joinButton = (Button)layout.findViewById(R.id.join_btn);
        }
    }
}
