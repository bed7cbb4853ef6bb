/*
 * Renders topic search results and handles the actions a user can take on each row. getView reuses
 * rows through a TopicViewHolder and fills title, content, counts, picture preview, linked work
 * name and circle name from the Topic. It then attaches fresh click listeners that capture that
 * Topic, so a recycled row acts on its current entry. Praising updates the Topic and the row
 * first, then calls ZoneRequester and corrects the count or state from the reply; the link name
 * goes through openOpusDetail, which picks a detail screen from the topic's opus type.
 */
package com.brinevik.cmdm.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.zone.ZoneRequester;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.find.search.Topic;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.search.TopicFragment;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;

public class SearchTopicAdapter extends BaseAdapter {

    ArrayList<Topic> topics = new ArrayList<Topic>();
    Context context;
    TopicFragment fragment;

    public SearchTopicAdapter(ArrayList<Topic> topics, Context context, TopicFragment fragment) {
        // The topics list is shared with the caller, not copied, and getCount treats null as
        // empty.
        this.topics = topics;
        this.context = context;
        this.fragment = fragment;
    }
    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_topic, null);
            holder.picImage = (ImageView) convertView.findViewById(R.id.search_topic_pic_id);
            holder.picNumText = (TextView) convertView.findViewById(R.id.search_topic_pic_num_id);
            holder.contentText = (TextView) convertView.findViewById(R.id.search_topic_content_id);
            holder.titleText = (TextView) convertView.findViewById(R.id.search_topic_title_id);
            holder.praiseText = (TextView) convertView.findViewById(R.id.search_topic_praise_id);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.search_topic_comment_count_id);
            holder.linkNameText = (TextView) convertView.findViewById(R.id.search_topic_link_name_id);
            holder.picLayout = (FrameLayout) convertView.findViewById(R.id.search_topic_img_layout);
            holder.circleNameText = (TextView) convertView.findViewById(R.id.search_topic_circle_name);

            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        if (position < topics.size()) {
            final Topic topic = topics.get(position);
            // Null or empty content and title are replaced by "" before Html.fromHtml, so the
            // views are cleared rather than keeping a recycled row's text.
            holder.contentText.setText(Html.fromHtml(TextUtils.isEmpty(topic.content)?"":topic.content));
            holder.titleText.setText(Html.fromHtml(TextUtils.isEmpty(topic.title)?"":topic.title));
            // Appending "" turns the numeric totals into text for setText.
            holder.commentCountText.setText(topic.commentTotal + "");
            holder.praiseText.setText(topic.praiseTotal + "");
            // The image branch reads picList's size and first element, so it relies on hasTopicImg
            // meaning at least one picture; with three pictures image_count is formatted with 3
            // and the first picture's view URL is loaded center-cropped.
            if (topic.hasTopicImg()) {
                holder.picLayout.setVisibility(View.VISIBLE);
                String picNum = context.getString(R.string.image_count, topic.picList.size());
                holder.picNumText.setText(picNum);
                ImageLoader.with(holder.picImage).load(topic.picList.get(0).getViewUrl()).centerCrop().into();
            } else {
                // GONE removes the picture frame from the layout, so rows without images collapse.
                holder.picLayout.setVisibility(View.GONE);
            }
            holder.linkNameText.setText(Html.fromHtml(TextUtils.isEmpty(topic.opusName)?"":topic.opusName));
            // INVISIBLE keeps the link name's space in the layout when there is no opus name,
            // while the text is set to "" in that case anyway.
            holder.linkNameText.setVisibility(TextUtils.isEmpty(topic.opusName)? View.INVISIBLE:View.VISIBLE);
            holder.circleNameText.setText(topic.getCircleName());

            // A praised topic shows the selected icon and a disabled praise view, and an unpraised
            // one shows the normal icon and an enabled view; both branches are needed because the
            // view may come from a row in the other state.
            if (topic.getPraisedStatus()) {
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_praise_sel);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.praiseText.setCompoundDrawables(drawable, null, null, null);
                holder.praiseText.setEnabled(false);
                holder.praiseText.setClickable(false);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_praise_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.praiseText.setCompoundDrawables(drawable, null, null, null);
                holder.praiseText.setEnabled(true);
                holder.praiseText.setClickable(true);
            }

            // Opens the group detail screen for the captured topic's circle id.
            holder.circleNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupDetailActivity.start(context, topic.getCircleId());
                }
            });

            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The praise work sits in the LoginCallback passed to LoginProxyAction and
                    // runs only when that action calls doAction.
                    LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                        @Override
                        public void doAction(boolean success) {
                            // Checking the flag again here catches a topic praised after the row
                            // was bound, showing the repeat_praise toast instead of sending
                            // another request.
                            if (topic.getPraisedStatus()) {
                                ToastUtils.showShort(R.string.repeat_praise);
                            } else {
                                // The topic is marked and counted before the request so the row
                                // updates at once; for example a total of 7 shows 8 with the
                                // selected icon while the request is pending.
                                topic.setPraisedStatus(true);
                                topic.praiseTotal += 1;
                                notifyDataSetChanged();

                                new ZoneRequester(context).praiseTopic(topic.topicId, new RequestListener() {
                                    @Override
                                    public void onSuccess(ResponseBean responseBean) {
                                        // A reply flagged as a repeat praise takes the count back
                                        // down, 8 to 7, but leaves the praised flag set and shows
                                        // the server's message; the statistics event below is sent
                                        // on every success.
                                        if (((PraiseBean) responseBean.getResult()).isRePraise()) {
                                            topic.praiseTotal -= 1;
                                            notifyDataSetChanged();
                                            ToastUtils.showShort(responseBean.getShowUserMsg());
                                        }
                                        //用户点赞话题
                                        StaticsticsManager.getInstance().userGoodEvent(context, topic.topicId, "02");
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        // Failure undoes both optimistic changes, the flag and the
                                        // count, then shows the error text.
                                        topic.setPraisedStatus(false);
                                        topic.praiseTotal -= 1;
                                        notifyDataSetChanged();
                                        ToastUtils.showShort(s);
                                    }
                                });
                            }
                        }
                    }).execute();
                }
            });
            holder.linkNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the linked work only for the opus types openOpusDetail recognizes.
                    openOpusDetail(topic);
                }
            });
            holder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the preview passes the topic's whole picture list to
                    // ImagePageActivity.startWithPics together with 0.
                    ImagePageActivity.startWithPics(context,0,topic.getPicList());
                }
            });
        }
        return convertView;
    }

    /**
     * Type "4" starts CartoonDetailActivity and type "2" starts ComicsDetailActivity, both with
     * opusId and hwOpusId extras; a null, empty or other type does nothing, and the isEmpty checks
     * keep equals from being called on null.
     */
    private void openOpusDetail(Topic topic) {
        if (!TextUtils.isEmpty(topic.opusType) && topic.opusType.equals("4")) {
            Intent intent = new Intent(context, CartoonDetailActivity.class);
            intent.putExtra("opusId", topic.opusId);
            intent.putExtra("hwOpusId", topic.hwOpusId);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(topic.opusType) && topic.opusType.equals("2")) {
            Intent intent = new Intent(context, ComicsDetailActivity.class);
            intent.putExtra("opusId", topic.opusId);
            intent.putExtra("hwOpusId", topic.hwOpusId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Child views found once when a row is inflated and reused for as long as that row is
     * recycled.
     */
    class TopicViewHolder {
        public ImageView picImage;
        public TextView picNumText;
        public TextView contentText;
        public TextView titleText;
        TextView praiseText;
        TextView commentCountText;
        TextView linkNameText;
        FrameLayout picLayout;
        TextView circleNameText;
    }
}
