/*
 * Shows a narrow popup that lists the available playback qualities as buttons and reports which
 * one was tapped. The constructor builds the list at once from the qualities array. Each non-empty
 * entry becomes a button labelled from qualityLabels at the same index, and the entry at
 * selectedIndex is drawn in the highlight color. Tapping a button dismisses the window and then
 * passes that entry's index to the listener.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;

public class QualityPopupWindow extends PopupWindow {

    private Context context;
    private OnQualitySelectedListener listener;
    private String[] qualities;
    private int selectedIndex;
    private int selectedColor;
    private ColorStateList normalColor;
    /**
     * Labels are looked up by position, so qualities must have at most five entries, or
     * createQualityButton reads past the end of this array.
     */
    private static final int[] qualityLabels = new int[]{
            R.string.cartoon_smooth_quality_button, R.string.cartoon_standard_quality_button,
            R.string.cartoon_high_quality_button, R.string.cartoon_super_quality_button,
            R.string.cartoon_blue_light_quality_button
    };

    private int itemHeight;

    public QualityPopupWindow(Context context, String[] qualities, int selectedIndex) {
        super(context);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.qualities = qualities;
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.cartoon_quality_popwin_view, null);
        setContentView(contentView);
        setWidth(DensityUtils.dp2px(context, 75.0F));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        Resources res = context.getResources();
        selectedColor = res.getColor(com.melvenia.loginlib.R.color.frame_color_d872cc);
        normalColor = res.getColorStateList(R.color.selector_color_nor_ffffff_prs_be14aa);
        itemHeight = DensityUtils.dp2px(context, 50.0F);
        LinearLayout layout = (LinearLayout) contentView;
        addQualityItems(layout);
    }

    public void setOnQualitySelectedListener(OnQualitySelectedListener listener) {
        this.listener = listener;
    }

    private void addQualityItems(LinearLayout layout) {
        layout.removeAllViews();
        // Empty or null entries are skipped but keep their index, so with {"a", "", "c"} the
        // buttons are for indices 0 and 2, and a tap on the second row reports 2.
        for (int i = 0; i < qualities.length; i++) {
            if (!TextUtils.isEmpty(qualities[i])) {
                View button = createQualityButton(i);
                // A divider goes before every non-empty entry except the first one shown.
                if (layout.getChildCount() > 0) {
                    View lineView = createDivider();
                    layout.addView(lineView);
                }
                layout.addView(button);
            }
        }
    }

    private View createDivider() {
        View lineView = new View(context);
        // A one-pixel strip as wide as the list, placed between rows.
        lineView.setBackgroundColor(Color.parseColor("#252525"));
        lineView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return lineView;
    }

    private View createQualityButton(int i) {
        Button button = new Button(context);
        button.setText(qualityLabels[i]);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        button.setBackgroundColor(Color.TRANSPARENT);
        // selectedIndex is compared with the array index, not the row, so a value that points at
        // an empty entry highlights nothing.
        if (i == selectedIndex) {
            button.setTextColor(selectedColor);
        } else {
            button.setTextColor(normalColor);
        }
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        button.setOnClickListener(new QualityClickListener(i));
        return button;
    }

    private class QualityClickListener implements View.OnClickListener {

        private int position;

        public QualityClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // dismiss runs first and calls onDismiss, so the listener sees onDismiss before
            // onQualitySelected.
            dismiss();
            if (listener != null) {
                listener.onQualitySelected(position);
            }
        }
    }

    public interface OnQualitySelectedListener {
        void onQualitySelected(int position);

        void onDismiss();
    }
}
