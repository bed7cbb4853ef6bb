/*
 * Renders one hot topic row: title, circle name, formatted praise and comment totals, and an
 * optional image block with a picture count and a cover picture. setTopic supplies the data and
 * setListener the callback target. bindData fills the views through bindTopic, then attaches three
 * click handlers through bindClicks. Those handlers forward the row tap, the image block tap and
 * the circle name tap to the listener. The topic is read at bind time and the listener at tap
 * time, and a null listener makes every tap do nothing.
 */
package com.brinevik.cmdm.ui.groups.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.NumberUtil;

import java.util.List;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 热门帖子
 *
 */
public class HotTopicBinder extends RecyclerBinder
{
    /**
     * Must be non-null when the row binds, because bindTopic dereferences it without a check.
     */
    private TopicInfo topic;
    private TopicClickListener listener;

    public HotTopicBinder(Activity activity, ViewType viewType)
    {
        super(activity, viewType);
    }

    public void setTopic(TopicInfo topic)
    {
        this.topic = topic;
    }

    public TopicInfo getTopic()
    {
        return topic;
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(TopicClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int layoutResId()
    {
        return R.layout.item_group_hot_topic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view)
    {
        return new HotTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position)
    {
        bindData((RecyclerView.ViewHolder) holder, position);
    }

    public void bindData(RecyclerView.ViewHolder holder, int position)
    {
        HotTopicViewHolder viewHolder = (HotTopicViewHolder) holder;
        bindTopic(viewHolder, topic);
        bindClicks(viewHolder, topic, position);
    }

    private void bindTopic(HotTopicViewHolder viewHolder, TopicInfo topic)
    {
        viewHolder.topicTitle.setText(topic.getTitle());
        viewHolder.groupName.setText(topic.getCircleName());
        viewHolder.praiseText.setText(NumberUtil.formatNumber(topic.getPraiseTotal()));
        // Selected state mirrors whether the topic is already praised.
        viewHolder.praiseText.setSelected(topic.isPraised());
        viewHolder.commentText.setText(NumberUtil.formatNumber(topic.getCommentTotal()));

        int imageCount = countImages(topic);

        // Both branches set visibility, so a recycled row that showed images before is hidden
        // again when the new topic has none.
        if (imageCount == 0)
        {
            viewHolder.imageLayout.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            // Example: a topic with 3 pictures fills the image_count template with 3.
            viewHolder.imageCount.setText(getActivity().getString(R.string.image_count, imageCount));

            // Since imageCount is above zero here, the picture list is non-empty, so the cover is
            // the recommended picture or else the first picture's view URL.
            String coverUrl = findCoverUrl(topic);
            ImageLoader.with(viewHolder.imageView).load(coverUrl).centerCrop().into();
        }
    }

    private void bindClicks(HotTopicViewHolder viewHolder, TopicInfo topic, int position)
    {
        // Each handler captures the topic and position from this bind, and setting it replaces the
        // handler left by any earlier bind of a recycled holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener field is read when tapped, so a listener set after binding still
                // receives the tap.
                if (listener != null)
                {
                    listener.onTopicClick(topic, position);
                }
            }
        });

        viewHolder.imageLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onImagesClick(topic);
                }
            }
        });

        viewHolder.groupName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onGroupClick(topic);
                }
            }
        });
    }

    /**
     * Counts the pictures, treating a null list as zero.
     */
    private int countImages(TopicInfo topic)
    {
        List<PicInfo> picList = topic.getPicList();
        return picList == null ? 0 : picList.size();
    }

    /**
     * Picks the recommended picture when it is non-empty, otherwise the first picture's view URL,
     * otherwise null. Example: an empty recommended picture with two pictures yields the first
     * picture's URL.
     */
    private String findCoverUrl(TopicInfo topic)
    {
        String coverUrl = topic.getRecommPic();

        if (TextUtils.isEmpty(coverUrl))
        {
            List<PicInfo> picList = topic.getPicList();
            if (picList != null && !picList.isEmpty())
            {
                coverUrl = picList.get(0).getViewUrl();
            }
            else
            {
                coverUrl = null;
            }
        }

        return coverUrl;
    }

    /**
     * 帖子点击监听
     */
    public interface TopicClickListener
    {
        /**
         * 帖子点击事件
         *
         * @param topic    topic
         * @param position position
         */
        void onTopicClick(TopicInfo topic, int position);

        /**
         * 帖子中图片点击事件
         *
         * @param topic topic
         */
        void onImagesClick(TopicInfo topic);

        /**
         * 圈子点击事件
         *
         * @param topic topic
         */
        void onGroupClick(TopicInfo topic);
    }

    /**
     * Looks up every child view once at creation so each later bind reuses the references.
     */
    private class HotTopicViewHolder extends RecyclerView.ViewHolder
    {
        TextView topicTitle;
        TextView groupName;
        TextView praiseText;
        TextView commentText;
        FrameLayout imageLayout;
        TextView imageCount;
        ImageView imageView;

        public HotTopicViewHolder(View itemView)
        {
            super(itemView);

            topicTitle = (TextView) itemView.findViewById(R.id.topic_title_tv);
            groupName = (TextView) itemView.findViewById(R.id.group_name_tv);
            praiseText = (TextView) itemView.findViewById(R.id.praise_tv);
            commentText = (TextView) itemView.findViewById(R.id.comment_tv);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.image_layout);
            imageCount = (TextView) itemView.findViewById(R.id.image_count_tv);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }
}
