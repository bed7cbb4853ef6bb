/*
 * Shows a list of string choices in a bottom-anchored PopupWindow with a cancel row, dimming the
 * host Activity window while it is open. Callers chain create, then setItems and
 * setItemClickListener, then show. create must run first, because it builds the popup, list and
 * cancel view the other methods use. Showing fades the window alpha down, and every way of closing
 * goes through the popup's dismiss listener, which fades it back up.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionSheet {
    /**
     * Must be an Activity, since create and setWindowAlpha cast it to reach the host window.
     */
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private ListView listView;
    private TextView cancelButton;

    /**
     * setItems replaces this list's contents, not the list object, and the adapter reads from it.
     */
    private ArrayList<String> items = new ArrayList<>();

    /**
     * Returns this for chaining; a context that is not an Activity fails with ClassCastException
     * at the window cast.
     */
    public ActionSheet create(Context context) {
        this.context = context;
        ((Activity) this.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        contentView = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);

        listView = (ListView) contentView.findViewById(R.id.list);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with the outside-touchable and focusable flags below, lets
        // touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheet_Anim_Style);

        // Runs on every dismissal path: cancel, an item tap, or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateBackground(false);
            }
        });
        popupWindow.update();
        return this;
    }

    public ActionSheet setItems(String[] strings) {
        // A null array leaves the current items and adapter untouched; an empty one installs an
        // adapter with no rows.
        if (strings != null) {
            List<String> asList = Arrays.asList(strings);
            items.clear();
            items.addAll(asList);
            listView.setAdapter(new CommonAdapter<String>(context, items, R.layout.item_action_sheet) {
                @Override
                public void convert(ViewHolder holder, String str, int position) {
                    holder.setText(R.id.action, str);
                }
            });
        }
        return this;
    }

    public ActionSheet setItemClickListener(final ItemClickListener itemClickListener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before the listener runs, and position is the index into the
                // array given to setItems.
                dismiss();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        return this;
    }

    public void show() {
        // Does nothing if create was never called.
        if (null != popupWindow) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            animateBackground(true);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }

    // Fades the host window between full and dimmed alpha
    private void animateBackground(final boolean in) {
        // in=true gives {1.0, 0.7}, dimming the window to 70% over 450 ms; in=false gives {0.7,
        // 1.0}, restoring it.
        float[] floatArray = {in ? 1.0f : 0.7f, !in ? 1.0f : 0.7f};
        ValueAnimator alpha = ObjectAnimator.ofFloat(floatArray)
                .setDuration(450);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });
        alpha.start();
    }

    private void setWindowAlpha(float alpha) {
        // The attributes are written back with setAttributes so that the new alpha takes effect.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }
}
