/*
 * Binds a list of first-level topic comments. Each row shows the author, level, VIP icon, time,
 * praise count, a floor number, up to three pictures and an inline list of second-level replies.
 * setComments, appendComments, addComment and updatePraise change the data and setOrder sets the
 * numbering, but none of them notifies observers, so the caller refreshes the list afterwards.
 * getView reuses or inflates a row, bindComment fills it through bindPics and bindSecondComments,
 * and every clickable part is then wired to the optional CommentListener. Long presses on comment
 * text open a single shared copy/report popup.
 */
package com.brinevik.cmdm.ui.groups.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.entity.groups.topic.TopicComment;
import com.brinevik.cmdm.ui.groups.view.SecondLevelCommentView;
import com.brinevik.cmdm.ui.report.ReportActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class TopicCommentAdapter extends BaseAdapter {

    public interface CommentListener {

        void onCommentClick(int position, TopicComment comment);

        void onSecondCommentClick(int position, TopicComment comment, SecondLevelComment second);

        void onPicClick(int position, List<PicInfo> picList);

        void onUserClick(int position, TopicComment comment);

        void onVipClick(int position, TopicComment comment);

        void onPraiseClick(int position, TopicComment comment);

        void onMoreClick(int position, TopicComment comment);
    }

    // Backing list. It may be null until setComments or the first appendComments or addComment
    // call, and getCount then reports 0.
    private List<TopicComment> comments;

    private CommentListener listener;

    private Context context;

    // Together with totalCount, this affects only the floor numbers from getOrderNumber.
    private boolean descending;

    // Total used to number rows in descending order; it is set only through setOrder.
    private int totalCount;

    // Pixel width given to every picture. It is computed once in the constructor and not
    // recomputed afterwards.
    private int contentWidth;

    // 长按弹出的复制/举报窗口
    private PopupWindow popupWindow;

    public TopicCommentAdapter(Context context) {
        this.context = context;
        computeContentWidth();
    }

    // The dp amounts are converted to pixels before they are subtracted, so the result is in
    // pixels like the screen width.
    private void computeContentWidth() {
        contentWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 35f + 13f) - DensityUtils.dp2px(context, 12f);
    }

    public void setComments(List<TopicComment> comments) {
        this.comments = comments;
    }

    public int getCommentCount() {
        return comments == null ? 0 : comments.size();
    }

    // When no list exists yet, the given list is adopted as is, so later appends and inserts go
    // into that same list object.
    public void appendComments(List<TopicComment> comments) {
        if (this.comments == null) {
            this.comments = comments;
        } else {
            this.comments.addAll(comments);
        }
    }

    // The index must be within 0..size, or List.add throws IndexOutOfBoundsException. A new
    // ArrayList is created on first use.
    public void addComment(int index, TopicComment entity) {
        if (comments == null) {
            comments = new ArrayList<TopicComment>();
        }
        comments.add(index, entity);
    }

    // Scans linearly by first-level comment id and returns the first match. It returns -1 when the
    // list is null, empty or has no such id.
    public int findPositionById(int commentId) {
        if (comments == null || comments.isEmpty()) {
            return -1;
        }
        int position = -1;
        for (int index = 0; index < comments.size(); index++) {
            if (commentId == comments.get(index).getFirstLevelCommentId()) {
                position = index;
                break;
            }
        }
        return position;
    }

    // Updates only the first comment whose id matches, then stops; a null list or an unknown id
    // changes nothing. The row keeps its old text until the list is redrawn.
    public void updatePraise(int commentId, int praiseTotal, boolean praise) {
        if (comments == null) {
            return;
        }
        Iterator<TopicComment> iterator = comments.iterator();
        while (iterator.hasNext()) {
            TopicComment entity = iterator.next();
            if (entity.getFirstLevelCommentId() == commentId) {
                entity.setIsPraised(praise ? 1 : 0);
                entity.setPraiseTotal(praiseTotal);
                break;
            }
        }
    }

    // Takes effect at the next bind; see getOrderNumber for how both values number the rows.
    public void setOrder(boolean descending, int totalCount) {
        this.descending = descending;
        this.totalCount = totalCount;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    // Expects a non-null list and a position below getCount.
    public TopicComment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;

        // A recycled row keeps the CommentHolder tag set by newItemView, so the tag cast below
        // works for both branches.
        if (convertView != null) {
            view = convertView;
        } else {
            view = newItemView();
        }

        CommentHolder viewHolder = (CommentHolder) view.getTag();

        // Captured as final for the listeners set below. They are set again on every call because
        // rows are recycled, and each one reports this call's position and comment. Both a tap on
        // the whole row and a tap on the content go to onCommentClick.
        final TopicComment comment = getComment(position);

        bindComment(viewHolder, comment, position);

        // 整个item的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position, comment);
                }
            }
        });
        // 用户头像的点击事件
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(position, comment);
                }
            }
        });

        // VIP标志点击事件
        viewHolder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVipClick(position, comment);
                }
            }
        });

        // 点赞的点击事件
        viewHolder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(position, comment);
                }
            }
        });

        // 点击更多的二级评论
        viewHolder.moreSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position, comment);
                }
            }
        });
        // 点击评论内容
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position, comment);
                }
            }
        });
        // 长按标识
        viewHolder.content.setOnLongClickListener(createLongClickListener(comment.getContent(), comment.getFirstLevelCommentId()));
        return view;
    }

    /**
     * 长按弹出复制/举报窗口
     */
    private View.OnLongClickListener createLongClickListener(final String cotent, final int commetId) {
        // Returns true so the long press is consumed and the content's click handler does not also
        // fire when the finger lifts.
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // 在屏幕中的位置
                int[] location = new int[2];
                // The screen position is read first so the popup can be placed relative to the
                // pressed view.
                view.getLocationOnScreen(location);

                // Highlights the pressed view; the dismiss listener below resets it to
                // transparent.
                view.setBackgroundResource(R.color.frame_color_f0f0f0);

                // popupWindow is shared by all rows, so at most one popup is open at a time. An
                // older popup is closed before a new one replaces it, and its dismiss listener
                // clears its own view's highlight.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // 加载 layout_copy_report 布局
                View layout = inflateLayout(R.layout.layout_copy_report);
                TextView copy = (TextView) layout.findViewById(R.id.copy);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the captured text on the system clipboard as plain text, closes the
                        // popup and shows a short toast.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", cotent);
                        clipboard.setPrimaryClip(clip);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        ToastUtils.showShort(context.getString(R.string.chat_copy));
                    }
                });

                TextView report = (TextView) layout.findViewById(R.id.report);
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Opens ReportActivity with the fixed contentType extra and the captured
                        // id converted to a string. First- and second-level comments both use this
                        // path, each passing its own id.
                        Intent intent = new Intent();
                        intent.setClass(context, ReportActivity.class);
                        intent.putExtra("contentType", "6");
                        intent.putExtra("contentId", "" + commetId);
                        context.startActivity(intent);
                    }
                });
                // The popup is 140 by 45 dp and is created focusable, so it takes focus while it
                // is shown.
                popupWindow = new PopupWindow(layout, DensityUtils.dp2px(context, 140f), DensityUtils.dp2px(context, 45f), true);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // 取消背景
                        view.setBackgroundResource(R.color.transparent);
                    }
                });

                // Closes the popup window when touch outside.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // The popup's left edge is placed 70 dp right of the view's left edge, and its top
                // one popup height above the view's top. For example, with the view's top at 500
                // pixels and a 135-pixel-tall popup, the popup's top lands at 365.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + DensityUtils.dp2px(context, 70f), location[1] - popupWindow.getHeight());

                return true;
            }
        };
    }

    // Builds a row once. The three picture ImageViews are created here in code and added to
    // picLayout rather than found in the layout, and the holder is stored as the view's tag for
    // reuse.
    private View newItemView() {
        View view = inflateLayout(R.layout.topic_comment_item);
        CommentHolder viewHolder = new CommentHolder(view);
        viewHolder.picViews = new ImageView[3];
        ImageView child;
        for (int index = 0; index < 3; index++) {
            child = new ImageView(context);
            viewHolder.picViews[index] = child;
            // FIT_XY stretches each image to exactly the box size that bindPics sets.
            child.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.picLayout.addView(child);
        }
        view.setTag(viewHolder);
        return view;
    }

    @SuppressLint("InflateParams")
    private View inflateLayout(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    // Holds one row's view lookups. picViews is filled by newItemView, and secondLayout gains
    // extra SecondLevelCommentView children as bindSecondComments needs them.
    private class CommentHolder {

        private View userLayout;
        private AvatarView avatar;
        private TextView userName;
        private TextView level;
        private ImageView vipIcon;

        private TextView order;
        private TextView content;
        private TextView time;
        private TextView praise;
        private LinearLayout picLayout;
        private ImageView[] picViews;
        private LinearLayout secondLayout;
        private TextView moreSecond;

        public CommentHolder(View view) {
            this.userLayout = view.findViewById(R.id.comment_user_layout);
            this.avatar = (AvatarView) view.findViewById(R.id.avatar_view);
            this.userName = (TextView) view.findViewById(R.id.topic_comment_userName);
            this.level = (TextView) view.findViewById(R.id.topic_detail_level);
            this.vipIcon = (ImageView) view.findViewById(R.id.topic_detail_vip);
            this.order = (TextView) view.findViewById(R.id.topic_comment_order);
            this.content = (TextView) view.findViewById(R.id.topic_comment_content);
            this.time = (TextView) view.findViewById(R.id.topic_comment_timestr);
            this.praise = (TextView) view.findViewById(R.id.topic_comment_praise);
            this.picLayout = (LinearLayout) view.findViewById(R.id.comment_pic_layout);
            this.secondLayout = (LinearLayout) view.findViewById(R.id.second_comment_layout);
            this.moreSecond = (TextView) view.findViewById(R.id.topic_comment_more_second_comment);
        }
    }

    private void bindComment(CommentHolder viewHolder, TopicComment entity, int position) {

        PrintLog.i("TopicDetailCommentAdapter", "position:" + position + "; viewHolder:" + viewHolder + "; TopicComment:" + entity);

        // 用户头像
        viewHolder.avatar.setAvatar(entity.getUserThumUrl());

        viewHolder.avatar.setOfficialFlag(entity.getOfficialFlg());

        // 用户名字
        viewHolder.userName.setText(entity.getNickName());

        // 等级
        if (TextUtils.isEmpty(entity.getUgLevelName())) {
            viewHolder.level.setVisibility(View.GONE);
        } else {
            viewHolder.level.setVisibility(View.VISIBLE);
            viewHolder.level.setText(entity.getUgLevelName());
        }

        // vip
        viewHolder.vipIcon.setVisibility(entity.isVIP() ? View.VISIBLE : View.GONE);
        // getVipIcon returns 0 for flags other than 1 and 2, which leaves no image; visibility is
        // decided separately by isVIP.
        viewHolder.vipIcon.setImageResource(getVipIcon(entity.getVipFlg()));

        // 发布时间
        viewHolder.time.setText(entity.getCreateTime());

        // 点赞数
        viewHolder.praise.setText(String.valueOf(entity.getPraiseTotal()));

        viewHolder.praise.setSelected(entity.isPraise());

        // 文字内容
        viewHolder.content.setText(EmojiUtils.replaceEmoji(entity.getContent()));

        // 评论编号, 倒序的时候由总数推算
        int orderNumber = getOrderNumber(position);
        // The floor number comes from getOrderNumber, so it depends on the last setOrder call as
        // well as the position.
        viewHolder.order.setText(context.getString(R.string.topic_comment_order, orderNumber));

        bindPics(viewHolder, entity, position);

        bindSecondComments(viewHolder, entity, position);

    }

    /**
     * 楼层编号: 倒序时为 totalCount - position + 1, 否则为 position + 2
     */
    private int getOrderNumber(int position) {
        // Example with totalCount 10: descending gives row 0 number 11 and row 9 number 2, while
        // ascending gives row 0 number 2 and row 9 number 11.
        return descending ? totalCount - position + 1 : position + 2;
    }

    // Shows at most the first three pictures, each sized to contentWidth and the picture's own
    // proportions. The full list is still passed to onPicClick.
    private void bindPics(CommentHolder viewHolder, TopicComment entity, int position) {
        final List<PicInfo> pics = entity.getPicList();
        if (pics == null || pics.isEmpty()) {
            // 没有图片
            viewHolder.picLayout.setVisibility(View.GONE);
            for (int index = 0; index < viewHolder.picViews.length; index++) {
                viewHolder.picViews[index].setImageBitmap(null);
            }
        } else {
            // 有图片
            int count = Math.min(pics.size(), 3);
            PicInfo info;
            ImageView view;
            for (int index = 0; index < count; index++) {
                info = pics.get(index);
                view = viewHolder.picViews[index];
                // 图片
                int height = contentWidth * info.getHeightOrigin() / info.getWidthOrigin();
                // The height above keeps the original proportions in integer math. For example, a
                // contentWidth of 900 with an 800x600 original gives 900*600/800 = 675 pixels.
                view.setLayoutParams(createPicParams(index, contentWidth, height));
                view.setVisibility(View.VISIBLE);
                // The view URL goes through ImageLoader.getOriImg with the given suffix before
                // loading.
                String imageUrl = ImageLoader.getOriImg(info.getViewUrl(), "?originSuffix=");
                ImageLoader.with(view).load(imageUrl).into();
                // 点击事件
                final int realPicIndex = index;
                // realPicIndex is this picture's place in the list, so a tap on the second picture
                // reports index 1 together with the whole list.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPicClick(realPicIndex, pics);
                        }
                    }
                });
            }
            // 多余的图片清空并隐藏
            for (int index = count; index < viewHolder.picViews.length; index++) {
                // Slots past count are cleared, lose their click handler and are hidden, so a
                // recycled row shows nothing from its previous comment.
                view = viewHolder.picViews[index];
                view.setImageBitmap(null);
                view.setOnClickListener(null);
                view.setVisibility(View.GONE);
            }
            viewHolder.picLayout.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout.LayoutParams createPicParams(int position, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The first picture gets a 12 dp top margin and each later one gets 6 dp.
        int topPadding = position == 0 ? 12 : 6;
        params.setMargins(0, DensityUtils.dp2px(context, topPadding), 0, 0);
        return params;
    }

    // Reuses the SecondLevelCommentView rows inside secondLayout and adds new ones only when there
    // are too few. Spare rows are hidden rather than removed, so later binds can reuse them.
    private void bindSecondComments(CommentHolder viewHolder, final TopicComment comment, final int position) {
        List<SecondLevelComment> seconds = comment.getSecondLevelComments();
        if (seconds == null || seconds.isEmpty()) {
            viewHolder.moreSecond.setVisibility(View.GONE);
            viewHolder.secondLayout.setVisibility(View.GONE);
            return;
        }
        // 布局
        viewHolder.secondLayout.setVisibility(View.VISIBLE);
        // The first and last children of secondLayout are not reply rows, so reply rows sit at
        // child indices 1 to childCount-2. For example, 5 children give 3 reply rows at indices 1,
        // 2 and 3.
        final int availableViews = viewHolder.secondLayout.getChildCount() - 2;
        final int validViews = seconds.size();
        int index = 0;
        // For example, 3 reply rows and 2 replies fill indices 1 and 2 and hide index 3, while 3
        // rows and 5 replies fill all 3 rows and then add 2 more.
        if (availableViews >= validViews) {
            // 多于需求,复用
            for (; index < validViews; index++) {
                final SecondLevelCommentView view = (SecondLevelCommentView) viewHolder.secondLayout.getChildAt(index + 1);
                final SecondLevelComment second = seconds.get(index);
                view.setVisibility(View.VISIBLE);
                view.setCommentInfo(second);
                // 整个item的点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSecondCommentClick(position, comment, second);
                        }
                    }
                });
                // 长按标识
                view.setOnLongClickListener(createLongClickListener(second.getContent(), second.getSecondLevelCommentId()));
            }
            // 多余的view隐藏
            for (; index < availableViews; index++) {
                View view = viewHolder.secondLayout.getChildAt(index + 1);
                view.setVisibility(View.GONE);
            }
        } else {
            // 少于需求,复用,加新的
            for (; index < availableViews; index++) {
                final SecondLevelCommentView view = (SecondLevelCommentView) viewHolder.secondLayout.getChildAt(index + 1);
                final SecondLevelComment second = seconds.get(index);
                view.setVisibility(View.VISIBLE);
                view.setCommentInfo(second);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSecondCommentClick(position, comment, second);
                        }
                    }
                });

                // 长按标识
                view.setOnLongClickListener(createLongClickListener(second.getContent(), second.getSecondLevelCommentId()));

            }
            // 添加新的
            for (; index < validViews; index++) {
                // Inserted at index + 1, right after the previous reply row, so it stays ahead of
                // the last non-reply child.
                final SecondLevelCommentView view = new SecondLevelCommentView(context);
                viewHolder.secondLayout.addView(view, index + 1);
                // 单独处理
                view.setVisibility(View.VISIBLE);
                final SecondLevelComment second = seconds.get(index);
                view.setCommentInfo(second);
                // 整个item的点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSecondCommentClick(position, comment, second);
                        }
                    }
                });
                // 长按标识
                view.setOnLongClickListener(createLongClickListener(second.getContent(), second.getSecondLevelCommentId()));
            }
        }
        // 更多的评论
        int moreNumber = comment.getSecondLevelCommentsTotal() - comment.getSecondLevelComments().size();
        // The hidden count is the reported total minus the replies in the list; for example, a
        // total of 7 with 3 included shows 4 more. A value of 0 or less hides the link.
        if (moreNumber > 0) {
            String text = context.getString(R.string.more_second_comment, moreNumber);
            viewHolder.moreSecond.setText(text);
            viewHolder.moreSecond.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreSecond.setVisibility(View.GONE);
        }
    }

    // Flag 1 gives the VIP icon and flag 2 the SVIP icon. Any other flag returns 0, which leaves
    // the image empty.
    private int getVipIcon(int flag) {
        if (flag == 1) {
            return R.drawable.ic_vip;
        } else if (flag == 2) {
            return R.drawable.ic_svip;
        }
        return 0;
    }
}
