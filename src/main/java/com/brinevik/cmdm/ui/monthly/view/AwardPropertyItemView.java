/*
 * Shows one award property as an icon plus a name. Every constructor inflates the layout into this
 * view, so the child views exist before setAwardPropertyInfo is called.
 */
package com.brinevik.cmdm.ui.monthly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.award.AwardPropertyInfo;
import com.brinevik.core.image.ImageLoader;

/**
 * 赞赏属性控件
 */

public class AwardPropertyItemView extends FrameLayout {

    private ImageView icon;

    private TextView nameText;

    public AwardPropertyItemView(Context context) {
        super(context);
        initView();
    }

    public AwardPropertyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AwardPropertyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // With attachToRoot true, the layout's views become children of this FrameLayout, and the
        // lookups below search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_award_property, this, true);
        icon = (ImageView) view.findViewById(R.id.image_view);
        nameText = (TextView) view.findViewById(R.id.name_textview);
    }

    /**
     * Needs a non-null info. The name is set directly, and the icon is loaded from its URL through
     * ImageLoader.
     */
    public void setAwardPropertyInfo(AwardPropertyInfo info){
        nameText.setText(info.getPropertyName());
        ImageLoader.with(icon).load(info.getPropertyIcon()).into();
    }
}
