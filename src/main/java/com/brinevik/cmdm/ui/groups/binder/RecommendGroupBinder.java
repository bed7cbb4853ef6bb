/*
 * Renders one recommended group row with an icon, a name, and member and popularity counts.
 * setGroup supplies the GroupItem and setListener the click target. bindData reads the group at
 * bind time and the listener at tap time. A row tap forwards the group and the bound position to
 * onGroupItemClick. getGroup lets the owner read back which group this binder shows.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.NumberUtil;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 推荐圈子列表Binder
 *
 */
public class RecommendGroupBinder extends RecyclerBinder
{
    /**
     * Must be set before binding, because bindData reads its fields without a null check.
     */
    private GroupItem group;
    private GroupClickListener listener;

    /**
     * 构造函数
     *
     * @param activity activity
     * @param viewType type
     */
    public RecommendGroupBinder(Activity activity, ViewType viewType)
    {
        super(activity, viewType);
    }

    /**
     * 监听
     *
     * @param listener 监听
     */
    public void setListener(GroupClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param group 数据
     */
    public void setGroup(GroupItem group)
    {
        this.group = group;
    }

    /**
     * 获取数据
     *
     * @return group 数据
     */
    public GroupItem getGroup()
    {
        return group;
    }

    @Override
    public int layoutResId()
    {
        return R.layout.item_group_recommend_group;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        return new RecommendGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position)
    {
        bindData((RecyclerView.ViewHolder) holder, position);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position)
    {
        RecommendGroupViewHolder viewHolder = (RecommendGroupViewHolder) holder;
        // Each count is first formatted by NumberUtil, then placed into a string resource
        // template, so the shown text depends on both.
        String membersText = getActivity().getString(R.string.group_item_members_with, NumberUtil.formatNumber(group.getMemberTotal()));
        String popularityText = getActivity().getString(R.string.group_item_popular_with, NumberUtil.formatNumber(group.getPopularityTotal()));
        viewHolder.nameText.setText(group.getName());
        viewHolder.memberText.setText(membersText);
        viewHolder.popularityText.setText(popularityText);

        // The icon URL goes to the loader as the group returns it, without an empty check.
        ImageLoader.with(viewHolder.icon).load(group.getIcon()).into();

        // The handler captures the position passed to this bind, so it reports that position even
        // if items later shift without a rebind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onGroupItemClick(group, position);
                }
            }
        });
    }

    /**
     * 圈子列表点击监听
     */
    public interface GroupClickListener
    {

        /**
         * Receives the bound group and the position captured when the row was bound.
         */
        void onGroupItemClick(GroupItem group, int position);
    }

    /**
     * Holds the four views, looked up once when the holder is created.
     */
    private class RecommendGroupViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView nameText;
        TextView memberText;
        TextView popularityText;

        public RecommendGroupViewHolder(View itemView)
        {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.imgv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            memberText = (TextView) itemView.findViewById(R.id.member_total_tv);
            popularityText = (TextView) itemView.findViewById(R.id.popularity_total_tv);
        }
    }
}
