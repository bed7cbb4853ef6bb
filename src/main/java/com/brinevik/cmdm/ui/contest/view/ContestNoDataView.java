/*
 * A text view for the "no players" state, with the empty-data image centred above the message and
 * a 6dp gap between them; it offers only the constructors used when inflating from XML.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;

public class ContestNoDataView extends TextView {

    public ContestNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContestNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The image goes in the top slot of the compound drawables, so it sits above the text.
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_nodata_img, 0, 0);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6.0F));
        setText(R.string.contest_no_player);
    }
}
