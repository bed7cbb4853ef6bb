/*
 * Shows the groups of a recommendation category as cards, one
 * item_group_recomment_group_category_detail layout per GroupInfo, each with only a name and a
 * rounded, center-cropped icon. setGroupList stores the list by reference and does not notify the
 * RecyclerView, so a notify call has to follow it. A card tap forwards the GroupInfo captured at
 * bind time to the listener, which is read at tap time.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.GroupInfo;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

public class GroupRecommendRecyclerViewAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<GroupInfo> groupList;
    private OnRecommendClickListener listener;
    public GroupRecommendRecyclerViewAdapter(Context context){
        this.context = context;
    }

    public void setGroupList(List<GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public GroupViewHolder inflateViewHolder(ViewGroup v, int viewType) {
        // A null inflate root drops the XML root's layout params, so wrap-content width and
        // match-parent height are applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_recomment_group_category_detail, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards, so nothing is bound before setGroupList.
        return groupList== null? 0:groupList.size();
    }

    public GroupInfo getItem(int position){
        // Returns null when no list is set; otherwise position has to lie within the list.
        return groupList==null? null:groupList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupViewHolder)holder,position);
    }

    public void bindViewHolder(GroupViewHolder holder, int position){
        final GroupInfo info = getItem(position);
        bindItemData(holder,info);
        // Rebinding a recycled holder replaces this handler, so a tap reports the GroupInfo from
        // the latest bind; with a null listener the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onGroupClick(info);
                }
            }
        });
    }

    /**
     * Both the name and the icon are rewritten on every bind, so a recycled card shows only the
     * current group.
     */
    private void bindItemData(GroupViewHolder holder, GroupInfo info) {
        holder.nameText.setText(info.getName());
        ImageLoader.with(holder.iconImage).load(info.getIcon()).centerCrop().roundedCorners().into();
    }

    public interface OnRecommendClickListener{
        void onGroupClick(GroupInfo info);
    }

    /**
     * Holds the icon and name views, looked up once when the card is inflated.
     */
    protected class GroupViewHolder extends RecyclerView.ViewHolder{
        ImageView iconImage;
        TextView nameText;
        public GroupViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView)itemView.findViewById(R.id.imgv);
            nameText = (TextView)itemView.findViewById(R.id.name_tv);
        }
    }
}
