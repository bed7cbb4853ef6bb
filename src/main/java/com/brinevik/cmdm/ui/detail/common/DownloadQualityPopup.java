/*
 * Shows a narrow popup that lists download qualities given as a comma-separated string of codes,
 * highlights the current one and reports the user's choice. The constructor parses the codes and
 * builds one text row per code, with thin dividers between rows; each code picks its label from
 * qualityLabelIds. Tapping a row dismisses the popup first, and since dismiss() fires onDismissed,
 * a listener gets onDismissed before onQualitySelected. Rows read the listener only when clicked,
 * so setListener can be called any time before the user taps.
 */
package com.brinevik.cmdm.ui.detail.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;

public class DownloadQualityPopup extends PopupWindow {
    private Context context;
    private int[] qualities;
    private int currentQuality;
    private QualityPopupListener listener;
    private int selectedColor;
    private int rowHeight;
    private ColorStateList normalTextColor;
    /**
     * Label resources are indexed by quality code minus one, so only codes 1 to 4 have a label.
     */
    private static final int[] qualityLabelIds = {
            R.string.cartoon_download_standard_quality_button,
            R.string.cartoon_download_high_quality_button,
            R.string.cartoon_download_super_quality_button,
            R.string.cartoon_download_blue_light_quality_button
    };

    public DownloadQualityPopup(Context context, String qualitiesStr, int currentQuality) {
        super(context);
        this.context = context;
        this.currentQuality = currentQuality;
        // Parsing must come before initView because the rows are built from qualities.
        parseQualities(qualitiesStr);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * For example "1,3" gives {1, 3}. Entries go through Integer.valueOf, so spaces or non-numeric
     * parts throw NumberFormatException out of the constructor.
     */
    private void parseQualities(String qualitiesStr) {
        String[] parts = qualitiesStr.split(",");
        qualities = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            qualities[i] = Integer.valueOf(parts[i]);
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.download_quality_popwin_view, null);
        setContentView(view);
        setWidth(DensityUtils.dp2px(context, 78.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // PopupWindow needs a non-null background drawable, together with focusability, to close
        // on outside touches and the back key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        Resources resources = context.getResources();
        selectedColor = resources.getColor(com.melvenia.loginlib.R.color.frame_color_d872cc);
        normalTextColor = resources.getColorStateList(R.drawable.download_definition_text_color_selector);
        rowHeight = DensityUtils.dp2px(context, 40.0f);
        // The inflated layout's root must be a LinearLayout, because rows are added to it
        // directly.
        addQualityItems((LinearLayout) view);
    }

    public void setListener(QualityPopupListener listener) {
        this.listener = listener;
    }

    private void addQualityItems(LinearLayout layout) {
        layout.removeAllViews();
        for (int i = 0; i < qualities.length; i++) {
            View itemView = createQualityItem(qualities[i]);
            // Dividers go only between rows: codes "1,2,3" give row, divider, row, divider, row.
            if (i != 0) {
                View divider = createDivider();
                layout.addView(divider);
            }
            layout.addView(itemView);
        }
    }

    private View createDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#9a9a9a"));
        // The height of 1 is in raw pixels, not dp.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    private View createQualityItem(int quality) {
        TextView textView = new TextView(context);
        // Quality 1 maps to qualityLabelIds[0]. A code of 0 or above 4 throws
        // ArrayIndexOutOfBoundsException.
        textView.setText(qualityLabelIds[quality - 1]);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0);
        textView.setTextSize(12.0f);
        // Only the row equal to currentQuality gets the fixed selected colour; the others use the
        // colour state list.
        if (quality == currentQuality) {
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextColor(normalTextColor);
        }
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        textView.setOnClickListener(new QualityItemClickListener(quality));
        return textView;
    }

    public interface QualityPopupListener {
        void onDismissed();

        void onQualitySelected(int quality);
    }

    /**
     * Captures each row's quality code, so a click reports the code rather than the row position.
     */
    private class QualityItemClickListener implements View.OnClickListener {
        private int quality;

        public QualityItemClickListener(int quality) {
            this.quality = quality;
        }

        @Override
        public void onClick(View v) {
            DownloadQualityPopup.this.dismiss();
            if (DownloadQualityPopup.this.listener != null) {
                DownloadQualityPopup.this.listener.onQualitySelected(quality);
            }
        }
    }
}
