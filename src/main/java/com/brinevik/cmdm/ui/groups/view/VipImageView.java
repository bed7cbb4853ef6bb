/*
 * An ImageView that draws a membership badge from an integer flag; setVipFlag sets the drawable
 * and the visibility together, so a reused view never keeps a badge from an earlier flag.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinevik.android.R;

public class VipImageView extends ImageView {
    public VipImageView(Context context) {
        super(context);
    }

    public VipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 1vip 2svip，其他不显示
     */
    public void setVipFlag(int vipFlag) {
        if (vipFlag == 1) {
            setImageResource(R.drawable.ic_vip);
            setVisibility(VISIBLE);
        } else if (vipFlag == 2) {
            setImageResource(R.drawable.ic_svip);
            setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the view takes no space and neighbouring views close
            // the gap.
            setVisibility(GONE);
        }
    }
}
