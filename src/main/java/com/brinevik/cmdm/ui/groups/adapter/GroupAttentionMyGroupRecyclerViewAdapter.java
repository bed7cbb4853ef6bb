/*
 * Shows the user's groups as cards in a RecyclerView, one item_group_attention_group_detail card
 * per GroupItem. The list is held by reference and set through setGroupItems, which does not
 * notify the RecyclerView, so callers need to call a notify method afterwards. Binding fills the
 * name, a new-topic count badge and a rounded icon. A card tap reports the item, its bind-time
 * position and the whole backing list to the listener, which is read at tap time.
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
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.NumberUtil;

import java.util.List;

public class GroupAttentionMyGroupRecyclerViewAdapter  extends RecyclerView.Adapter{

    private Context context;
    private List<GroupItem> groupItems;
    private OnMyGroupClickListener listener;
    public GroupAttentionMyGroupRecyclerViewAdapter(Context context){
        this.context = context;
    }

    public void setGroupItems(List<GroupItem> groupItems) {
        this.groupItems = groupItems;
    }

    public void setListener(OnMyGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to inflateViewHolder, which returns the concrete GroupViewHolder type.
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public GroupViewHolder inflateViewHolder(ViewGroup v, int viewType) {
        // Inflating with a null root drops the layout params declared on the XML root, so the next
        // line supplies them: wrap-content width and match-parent height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_attention_group_detail, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound until setGroupItems gets a list.
        return groupItems== null? 0:groupItems.size();
    }

    public GroupItem getItem(int position){
        // Returns null when no list is set; otherwise position has to lie within the list.
        return groupItems==null? null:groupItems.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupViewHolder)holder,position);
    }

    public void bindViewHolder(GroupViewHolder holder, final int position){
        final GroupItem item = getItem(position);
        bindItemData(holder,item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The listener receives this adapter's own list reference, so any change it
                    // makes to that list is seen here too.
                    listener.onItemClick(item,position,groupItems);
                }
            }
        });
    }

    private void bindItemData(GroupViewHolder holder, GroupItem item) {
        holder.nameText.setText(item.getName());
        int newTopicNum = item.getNewTopicNum();
        // A count of 0 hides the badge, and any other value, negatives included, is shown through
        // NumberUtil.formatNumber; setting visibility on both paths keeps a recycled card from
        // showing a stale count.
        if(newTopicNum==0){
            holder.newTopicNumText.setVisibility(View.GONE);
        }else{
            holder.newTopicNumText.setVisibility(View.VISIBLE);
            holder.newTopicNumText.setText(NumberUtil.formatNumber(newTopicNum));
        }
        ImageLoader.with(holder.icon).load(item.getIcon()).centerCrop().roundedCorners().into();
    }

    public interface OnMyGroupClickListener{
        void onItemClick(GroupItem item, int position, List<GroupItem> groupItems);
    }

    /**
     * Looks up the three child views once per inflated card, so binding does not repeat
     * findViewById.
     */
    protected class GroupViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView nameText;
        TextView newTopicNumText;
        public GroupViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.imgv);
            nameText = (TextView)itemView.findViewById(R.id.name_tv);
            newTopicNumText = (TextView)itemView.findViewById(R.id.new_topic_num_tv);
        }
    }
}
