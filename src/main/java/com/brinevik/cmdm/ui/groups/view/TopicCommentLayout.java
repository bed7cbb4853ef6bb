/*
 * Inflates a topic comment header and keeps references to its user, content, time and praise
 * views. It also creates three ImageViews that are added to the picture row. maxContentWidth is
 * worked out from the screen width when the layout is built. A CommentListener can be stored, but
 * the interface declares no callbacks and this class has no method that fills the views.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

public class TopicCommentLayout extends RelativeLayout {
    private View userLayout;
    private ImageView userIcon;
    private TextView userNameText;
    private ImageView vipIcon;
    private TextView orderText;
    private TextView contentText;
    private TextView timeText;
    private TextView praiseText;
    private LinearLayout picLayout;
    private ImageView[] picViews;

    /**
     * Screen width minus 24 dp on each side and 6 + 6 dp. For example, on a 1080 px screen at
     * density 3: 1080 − 144 − 36 = 900 px.
     */
    private int maxContentWidth;

    public TopicCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        maxContentWidth = ScreenUtils.getScreenWidth(getContext())
                - DensityUtils.dp2px(getContext(), 24 * 2)
                - DensityUtils.dp2px(getContext(), 6 + 6);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_comment_header, this, true);
        userLayout = view.findViewById(R.id.comment_user_layout);
        userIcon = (ImageView) view.findViewById(R.id.topic_comment_userIcon);
        userNameText = (TextView) view.findViewById(R.id.topic_comment_userName);

        vipIcon = (ImageView) view.findViewById(R.id.topic_detail_vip);
        orderText = (TextView) view.findViewById(R.id.topic_comment_order);
        contentText = (TextView) view.findViewById(R.id.topic_comment_content);
        timeText = (TextView) view.findViewById(R.id.topic_comment_timestr);
        praiseText = (TextView) view.findViewById(R.id.topic_comment_praise);
        picLayout = (LinearLayout) view.findViewById(R.id.comment_pic_layout);

        // Exactly three picture slots are created up front and added in order to the picture row.
        picViews = new ImageView[3];
        for (int i =0;i<3;i++){
            ImageView iv = new ImageView(getContext());
            picViews[i] = iv;
            picLayout.addView(iv);
        }

    }

    private CommentListener listener;
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener{

    }
}
