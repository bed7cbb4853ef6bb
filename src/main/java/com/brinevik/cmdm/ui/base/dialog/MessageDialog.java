/*
 * Dialog whose view is built in code: a white vertical layout with a title, a message and a row of
 * two equal-width buttons, negative first. Every part starts hidden, and each setter shows its
 * part only when given non-empty text. A button click runs its listener and then dismisses the
 * dialog. The button row is visible only while at least one button is visible.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain message dialog: a title, a message and up to two buttons (negative left, positive right).
 * The default content is built in code; a subclass or caller may replace it with setContentView,
 * after which the title, message and button setters have nothing to show.
 */
public class MessageDialog extends Dialog {

    /** Click on one of the dialog's buttons. which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public interface ButtonClickListener {
        /**
         * view is the button that was clicked; which tells the two buttons apart when one listener
         * serves both.
         */
        void onClick(MessageDialog dialog, View view, int which);
    }

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout buttonLayout;

    public MessageDialog(Context context) {
        // Theme 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
    }

    private View buildContent(Context context) {
        // 16 dp on all sides except the bottom, which gets half; at density 2.0 that is 32 px,
        // with 16 px at the bottom.
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setVisibility(View.GONE);
        negativeButton = buildButton(context, padding);
        positiveButton = buildButton(context, padding);
        // Zero width with weight 1 splits the row evenly; a GONE button takes no space, so a lone
        // visible button fills the whole row.
        buttonLayout.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonLayout.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttonLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView buildButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding / 2, 0, padding / 2);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * applyDimension returns a float and the cast truncates, so 15 dp at density 1.33 gives 19 px,
     * not 20.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title is still set through super, but FEATURE_NO_TITLE hides it, so the title
        // is shown only in titleView.
        super.setTitle(title);
        showText(titleView, title);
    }

    public void setMessage(CharSequence message) {
        showText(messageView, message);
    }

    /** An empty text hides the button. The dialog is dismissed after the listener ran. */
    public void setPositiveButton(CharSequence text, ButtonClickListener listener) {
        bindButton(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    /** An empty text hides the button. The dialog is dismissed after the listener ran. */
    public void setNegativeButton(CharSequence text, ButtonClickListener listener) {
        bindButton(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    /** Size of the dialog window, e.g. MATCH_PARENT x WRAP_CONTENT. */
    public void setLayout(int width, int height) {
        getWindow().setLayout(width, height);
    }

    private void showText(TextView view, CharSequence text) {
        // A null view is ignored, so the setters do nothing instead of throwing when there is no
        // view to fill.
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null and empty text both hide the view, which takes it out of the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, CharSequence text, final ButtonClickListener listener, final int which) {
        showText(button, text);
        // Each call replaces the earlier click listener of that button.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this, view, which);
                }
                // The dialog is dismissed even when no listener was given, and a listener cannot
                // keep it open.
                dismiss();
            }
        });
        // Recomputed after every bind, so giving both buttons empty text hides the whole row
        // again.
        boolean anyButton = positiveButton.getVisibility() == View.VISIBLE
                || negativeButton.getVisibility() == View.VISIBLE;
        buttonLayout.setVisibility(anyButton ? View.VISIBLE : View.GONE);
    }
}
