/*
 * Renders one post in a list: it inflates a fixed layout, binds a TopicInfo's author, circle,
 * title, content, linked work, counts and up to three pictures into it, and forwards taps to a
 * TopicItemListener. setTopicInfo first fills the views, then attaches click handlers that capture
 * that same TopicInfo, so a tap always reports the post currently bound and calling it again on a
 * recycled view replaces both. The listener sits in a field that is read when a click happens, so
 * it can be set before or after binding, and with none set taps do nothing. Picture taps go
 * through the inner adapter, which reports the whole picture list and the tapped index.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.detail.topic.TopicInfo;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

/**
 * 帖子列表item
 */

public class TopicListItemView extends FrameLayout {

    //头像
    private AvatarView avatarView;
    //昵称
    private TextView nicknameView;
    //是否群主标识
    private ImageView ownerIcon;
    //vip标识
    private VipImageView vipIcon;
    //圈名称
    private TextView groupNameView;
    //发布日期
    private TextView timeView;
    //转发标识
    private ImageView forwardIcon;
    //帖子标题
    private TextView titleView;
    //帖子内容
    private TextView contentView;
    //帖子图片
    private GridView picGrid;
    //作品
    private RelativeOpusView opusView;
    //点赞布局
    private View praiseLayout;
    private TextView praiseView;
    //评论布局
    private View commentLayout;
    private TextView commentView;
    //更多
    private ImageView moreIcon;

    /**
     * Read when a click happens by every handler, including those in PicGridAdapter; while it is
     * null, taps are ignored.
     */
    private TopicItemListener listener;

    public TopicListItemView(Context context) {
        this(context, null);
    }

    public TopicListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Child views are looked up once here, so the other methods can use the fields without
        // looking them up again.
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the layout becomes a child of this FrameLayout and the call
        // returns this view, so findViewById searches the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_topic_list_item, this, true);
        avatarView = view.findViewById(R.id.avatar_view);
        nicknameView = view.findViewById(R.id.nickname_tv);
        ownerIcon = view.findViewById(R.id.owner_imgv);
        vipIcon = view.findViewById(R.id.vip_imgv);
        groupNameView = view.findViewById(R.id.group_name_tv);
        timeView = view.findViewById(R.id.time_tv);
        forwardIcon = view.findViewById(R.id.topic_forward_imgv);
        titleView = view.findViewById(R.id.topic_title_tv);
        contentView = view.findViewById(R.id.topic_content_tv);
        picGrid = view.findViewById(R.id.detail_gridv);
        opusView = view.findViewById(R.id.relative_opus_view);
        praiseLayout = view.findViewById(R.id.praise_layout);
        praiseView = view.findViewById(R.id.praise_tv);
        commentLayout = view.findViewById(R.id.comment_layout);
        commentView = view.findViewById(R.id.comment_tv);
        moreIcon = view.findViewById(R.id.more_imgv);

        // The grid itself is made non-focusable, non-clickable and disabled so it does not handle
        // item selection; picture taps come from the listener each ImageView gets in
        // PicGridAdapter.convert.
        picGrid.setFocusable(false);
        picGrid.setClickable(false);
        picGrid.setEnabled(false);
    }

    public void setListener(TopicItemListener listener) {
        this.listener = listener;
    }

    /**
     * info must not be null, since both the binding and the handler setup dereference it.
     */
    public void setTopicInfo(final TopicInfo info) {
        bindTopicInfo(info);
        // Calls the private overload that takes a TopicInfo, not the public setListener for the
        // listener.
        setListener(info);
    }

    private void bindTopicInfo(TopicInfo info) {
        //头像
        avatarView.setAvatar(info.getUserThumUrl());
        avatarView.setOfficialFlag(info.getOfficialFlg());
        nicknameView.setText(info.getNickName());
        //群主
        ownerIcon.setVisibility(info.isCircleOwner() ? View.VISIBLE : View.GONE);
        //vip
        vipIcon.setVipFlag(info.getVipFlg());
        //圈名称
        groupNameView.setText(info.getCircleName());
        //发布日期
        timeView.setText(info.getUpToDate());
        //全文转发
        forwardIcon.setVisibility(info.isForward() ? View.VISIBLE : View.GONE);
        //标题
        titleView.setText(info.getTitle());
        //帖子内容
        contentView.setText(EmojiUtils.replaceEmoji(info.getContent()));
        //帖子相关作品
        if (TextUtils.isEmpty(info.getOpusName())) {
            // A post with an empty or null work name hides the work card; otherwise every work
            // field is passed to it.
            opusView.setVisibility(GONE);
        } else {
            opusView.setVisibility(VISIBLE);
            opusView.bind(info.getOpusId(), info.getOpusName(), info.getOpusUrl(), info.getAuthorName(), info.getOpusType(),
                    info.getThemeList(), info.getClickCountStr(), info.getCoverList());
        }
        //是否已点赞
        praiseLayout.setSelected(info.isPraised());
        //点赞
        praiseView.setText(NumberUtil.formatNumber(info.getPraiseTotal()));
        //评论
        commentView.setText(NumberUtil.formatNumber(info.getCommentTotal()));
        //帖子图片
        bindPicGrid(picGrid, info.getPicList());
    }

    /**
     * A null or empty list hides the grid; otherwise a new adapter is set on every bind, so a
     * recycled item never shows the pictures of an earlier post.
     */
    private void bindPicGrid(GridView view, List<PicInfo> list) {
        if (list == null || list.isEmpty()) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setAdapter(new PicGridAdapter(getContext(), list));
        }
    }

    /**
     * Each call replaces the six handlers with new ones that capture info; the picture handler is
     * attached separately in PicGridAdapter.convert.
     */
    private void setListener(final TopicInfo info) {
        //头像
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });

        //圈名称
        groupNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupNameClick(info);
                }
            }
        });

        //帖子相关作品
        opusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpusClick(info);
                }
            }
        });

        //点赞
        praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(info);
                }
            }
        });

        //评论
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(info);
                }
            }
        });

        //更多
        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(info);
                }
            }
        });
    }
    /**
     * 监听
     */
    public interface TopicItemListener {
        /**
         * 头像点击事件
         */
        void onAvatarClick(TopicInfo info);
        /**
         * 帖子图片点击事件
         */
        void onPicClick(List<PicInfo> list, int index);
        /**
         * 圈名称点击
         */
        void onGroupNameClick(TopicInfo info);

        /**
         * 作品点击
         */
        void onOpusClick(TopicInfo info);

        /**
         * 点赞
         */
        void onPraiseClick(TopicInfo info);

        /**
         * 评论
         */
        void onCommentClick(TopicInfo info);

        /**
         * 更多
         */
        void onMoreClick(TopicInfo info);
    }

    /**
     * Shows a post's first pictures as square thumbnails; the list and context come from
     * CommonAdapter's mDatas and context fields.
     */
    private class PicGridAdapter extends CommonAdapter<PicInfo>{
        public PicGridAdapter(Context context, List<PicInfo> list) {
            super(context, list, R.layout.detail_item_gridview);
        }

        //最多显示3张图片
        @Override
        public int getCount() {
            // Caps the count at three: a list of 5 gives 3, a list of 2 gives 2, and null gives 0.
            // Pictures after the third stay in mDatas.
            return mDatas == null ? 0 : mDatas.size() > 3 ? 3 : mDatas.size();
        }

        @Override
        public void convert(ViewHolder holder, final PicInfo info, final int position) {
            // A null entry leaves the cell as it was, without a new image or listener.
            if (info != null) {
                ImageView imgShow = (ImageView) holder.getView(R.id.group_detail_topic_icon);
                // Three equal square cells share the screen width less 24dp and 20dp; on a 1080px
                // screen at density 3 that is (1080 - 72 - 60) / 3 = 316px.
                int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24f) - DensityUtils.dp2px(context, 20f)) / 3;
                imgShow.getLayoutParams().width = width;
                imgShow.getLayoutParams().height = width;
                ImageLoader.with(imgShow).load(info.getViewUrl()).into();
                //item点击事件
                imgShow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the whole list, not only the three shown, with the tapped
                            // position, so the receiver can page through every picture.
                            listener.onPicClick(mDatas, position);
                        }
                    }
                });
            }
        }
    }
}
