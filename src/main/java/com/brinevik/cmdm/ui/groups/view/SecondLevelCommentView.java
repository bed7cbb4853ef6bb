/*
 * Renders a reply comment as a single styled line of text. The line has the sender's nickname in
 * blue and an optional badge image. When the comment targets another user, it adds grey reply
 * wording plus that user's blue nickname and badge. Last comes a full-width colon with the content
 * in near-black. buildComment produces the spanned text and setCommentInfo passes it through
 * EmojiUtils.replaceEmoji before display. VerticalImageSpan sizes and draws each badge so it sits
 * centred on the text line.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;
import com.brinevik.cmdm.util.EmojiUtils;
import com.brinevik.core.utils.DensityUtils;

public class SecondLevelCommentView extends TextView {

    public SecondLevelCommentView(Context context) {
        super(context);
        initViews();
    }

    public SecondLevelCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SecondLevelCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        int padding = DensityUtils.dp2px(getContext(),6);
        // 6 dp of vertical padding, with font padding turned off, so the spacing comes from the
        // padding alone.
        setPadding(0,padding,0,padding);
        setIncludeFontPadding(false);
    }

    public void setCommentInfo(SecondLevelComment comment){
        // 解析该二级评论
        setText(EmojiUtils.replaceEmoji(buildComment(comment)));


    }

    /**
     * Badge flag 1 and flag 2 each choose a different badge drawable. Any other value adds no
     * badge.
     */
    private SpannableStringBuilder buildComment(SecondLevelComment comment) {
        SpannableStringBuilder s = new SpannableStringBuilder();

        int blueColor = ContextCompat.getColor(getContext(), R.color.frame_color_3e8eef);

        // 拼接发布者昵称
        s.append(colorText(nicknameOrDefault(comment.getFromUserNickName()), blueColor));

        // 处理特殊标识
        if (comment.getFromUserOfficialFlg() == 1) {
            // 官方认证
            SpannableString vipString = new SpannableString(" [1]");
            // The span starts at index 1, so the leading space stays as text and only the bracket
            // marker is drawn as the image.
            vipString.setSpan(new VerticalImageSpan(getContext(), com.brinevik.android.R.drawable.ic_authen_office_big), 1, vipString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.append(vipString);
        } else if (comment.getFromUserOfficialFlg() == 2) {
            // 作者认证
            SpannableString vipString = new SpannableString(" [2]");
            vipString.setSpan(new VerticalImageSpan(getContext(), com.brinevik.android.R.drawable.ic_authen_author_big), 1, vipString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.append(vipString);
        }


        // The reply part is added only for a target user id above zero.
        if (comment.getToUserId() > 0) {
            // 处理回复
            int greyColor = ContextCompat.getColor(getContext(), R.color.frame_color_7a7a7a);

            // 拼接回复文字
            s.append(colorText(" " + getContext().getString(com.brinevik.android.R.string.topic_detail_comment_reply) + " ", greyColor));
            // 拼接回复对象昵称
            s.append(colorText(nicknameOrDefault(comment.getToUserNickName()), blueColor));

            // 处理特殊标识
            if (comment.getToUserOfficialFlg() == 1) {
                // 官方认证
                SpannableString vipString = new SpannableString(" [1]");
                vipString.setSpan(new VerticalImageSpan(getContext(), com.brinevik.android.R.drawable.ic_authen_office_big), 1, vipString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.append(vipString);
            } else if (comment.getToUserOfficialFlg() == 2) {
                // 作者认证
                SpannableString vipString = new SpannableString(" [2]");
                vipString.setSpan(new VerticalImageSpan(getContext(), com.brinevik.android.R.drawable.ic_authen_author_big), 1, vipString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.append(vipString);
            }
        }

        int blackColor = ContextCompat.getColor(getContext(), R.color.frame_color_1a1a1a);

        // 拼接冒号
        // 拼接回复内容
        s.append(colorText("：" + comment.getContent(), blackColor));

        return s;
    }

    /**
     * 获取昵称，如果没有昵称则使用默认昵称
     */
    private String nicknameOrDefault(String nickname) {
        // Empty and null nicknames both fall back to the default-nickname string.
        return TextUtils.isEmpty(nickname) ? getContext().getString(com.brinevik.android.R.string.user_center_default_nickname) : nickname;
    }


    /**
     * Null or empty text gives an empty string with a zero-length span.
     */
    private SpannableString colorText(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        ForegroundColorSpan spannable = new ForegroundColorSpan(color);
        SpannableString s = new SpannableString(text);
        s.setSpan(spannable, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }


    /**
     * Keeps a badge image centred on the line instead of resting on the text baseline.
     */
    public class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Context context, int imageResId) {
            super(context, imageResId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int centerY = fontHeight / 4;
                int drCenterY = drHeight / 2;
                int top = centerY + drCenterY;
                int bottom = drCenterY - centerY;

                fm.ascent = -top;
                fm.top = -top;
                fm.bottom = bottom;
                fm.descent = bottom;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            int transY = 0;
            // Centres the drawable between the line's top and bottom. For a line from 0 to 40 with
            // a 32-high drawable, transY is (40 - 32) / 2 + 0 = 4.
            transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
