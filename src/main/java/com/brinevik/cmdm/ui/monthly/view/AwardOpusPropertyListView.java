/*
 * Lays out award properties as a horizontal row of equal-width item views and keeps one of them
 * selected. setAwardProperties rebuilds the children from the list and selects the first, and a
 * tap selects the tapped item. Each selection marks the child views and reports the matching
 * property to the listener. A position indexes both the stored list and the child order, so the
 * two must stay in step.
 */
package com.brinevik.cmdm.ui.monthly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.cmdm.entity.award.AwardPropertyInfo;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

/**
 * 打赏列表控件
 */

public class AwardOpusPropertyListView extends LinearLayout {

    private List<AwardPropertyInfo> properties;

    /**
     * Set this before setAwardProperties to receive the automatic first selection.
     */
    private PropertySelectedListener listener;

    public AwardOpusPropertyListView(Context context) {
        super(context);
        init();
    }

    public AwardOpusPropertyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AwardOpusPropertyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
    }

    public void setListener(PropertySelectedListener listener) {
        this.listener = listener;
    }

    public void setAwardProperties(List<AwardPropertyInfo> properties){
        this.properties = properties;

        // Old items are removed first, so a null or empty list leaves the row blank, with nothing
        // selected and no callback.
        removeAllViews();

        if (properties == null || properties.isEmpty()){
            return;
        }

        AwardPropertyItemView itemView;
        for (int i=0;i<properties.size();i++){
            final AwardPropertyInfo info = properties.get(i);
            itemView = createItemView(i);
            itemView.setAwardPropertyInfo(info);
            addView(itemView);
        }
        // Default selection: index 0 is marked and, if a listener is set, its property is
        // reported.
        setSelectedAwardProperty(0);
    }

    private AwardPropertyItemView createItemView(final int position){
        // Adds a gap only to the left of each item after the first. With three items the margins
        // are 0, 12dp and 12dp, and the zero widths with weight 1 split the remaining space
        // equally.
        int margin = position == 0? 0 : DensityUtils.dp2px(getContext(), 12.0f);
        AwardPropertyItemView itemView = new AwardPropertyItemView(getContext());
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.setMargins(margin, 0, 0, 0);
        itemView.setLayoutParams(params);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedAwardProperty(position);
            }
        });
        return itemView;
    }

    /**
     * Reselecting the current item still calls the listener again.
     */
    private void setSelectedAwardProperty(int position){
        int count = getChildCount();
        for (int i=0;i<count;i++){
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null){
            listener.onPropertySelected(properties.get(position));
        }
    }

    /**
     * 属性被选中接口
     */
    public interface PropertySelectedListener{
        void onPropertySelected(AwardPropertyInfo info);
    }
}
