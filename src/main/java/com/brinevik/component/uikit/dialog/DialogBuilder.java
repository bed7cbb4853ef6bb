/*
 * Collects dialog settings and turns them into an AlertDialog. build creates the dialog with null
 * button listeners. Once the dialog is shown, it replaces the button click handlers, so a press
 * calls the DialogButtonListener and the dialog closes only if that listener dismisses it. A
 * button with no listener closes the dialog. show builds with the stored cancel flags, while build
 * and create take them as arguments.
 */
package com.brinevik.component.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 通用对话框构建器: 标题、内容(文字或自定义View)、最多三个按钮.
 * 按钮点击不会自动关闭对话框, 由DialogButtonListener决定是否dismiss; 没有监听器的按钮点击后关闭对话框.
 */
public class DialogBuilder {

    /**
     * 按钮点击回调
     */
    public interface DialogButtonListener {
        /**
         * Receives the dialog so the listener itself can decide whether to dismiss it, for example
         * after validating input.
         */
        void onClick(View view, AlertDialog dialog);
    }

    protected final Context context;
    private CharSequence title;
    private CharSequence message;
    private int iconId;
    /**
     * Can be set together with message; both are passed to the AlertDialog builder.
     */
    private View contentView;
    /**
     * A null text means the button is not added.
     */
    private CharSequence positiveText;
    private DialogButtonListener positiveListener;
    private CharSequence negativeText;
    private DialogButtonListener negativeListener;
    private CharSequence neutralText;
    private DialogButtonListener neutralListener;
    /**
     * Both flags start true and are used only by show; build and create use their arguments.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Passed through to the dialog, so it also fires when a listener calls dismiss.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    protected DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * 同with
     */
    public static DialogBuilder create(Context context) {
        return with(context);
    }

    public DialogBuilder setTitle(int titleId) {
        // The string resource is resolved now, so an invalid id throws Resources.NotFoundException
        // at this call.
        return setTitle(context.getString(titleId));
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        return setMessage(context.getString(messageId));
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    /**
     * 自定义内容View, 显示在标题与按钮之间
     */
    public DialogBuilder setView(View view) {
        this.contentView = view;
        return this;
    }

    /**
     * 同setView
     */
    public DialogBuilder setContentView(View view) {
        return setView(view);
    }

    public DialogBuilder setPositiveButton(int textId, DialogButtonListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogButtonListener listener) {
        // Setting a button again replaces both its text and its listener.
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogButtonListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogButtonListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(int textId, DialogButtonListener listener) {
        return setNeutralButton(context.getString(textId), listener);
    }

    public DialogBuilder setNeutralButton(CharSequence text, DialogButtonListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    /**
     * @param cancelable             返回键能否关闭
     * @param canceledOnTouchOutside 点击外部能否关闭
     */
    public DialogBuilder setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        // Outside-touch cancel can only stay true if cancelable is true. setCancelable(false)
        // turns both off. setCancelable(true) keeps the earlier outside-touch value: true by
        // default, or false if it was turned off before.
        return setCancelable(cancelable, cancelable && canceledOnTouchOutside);
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * 生成对话框(不显示)
     *
     * @param cancelable             返回键能否关闭
     * @param canceledOnTouchOutside 点击外部能否关闭
     */
    public AlertDialog build(boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each part is added only if it was set, so an untouched builder gives a dialog with no
        // title, icon, message or buttons.
        if (title != null) {
            builder.setTitle(title);
        }
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (contentView != null) {
            builder.setView(contentView);
        }
        // 先放空监听, 显示后再接管点击, 使点击不自动关闭对话框
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, null);
        }
        // create does not show the dialog, so its buttons do not exist yet.
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // getButton returns the buttons only after the dialog is shown, so the handlers are
        // attached when it shows.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The listener fields are read when the dialog shows, so setting a button after
                // build but before show still takes effect.
                bindButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
                bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
                bindButton(dialog, DialogInterface.BUTTON_NEUTRAL, neutralListener);
            }
        });
        return dialog;
    }

    /**
     * 同build
     */
    public AlertDialog create(boolean cancelable, boolean canceledOnTouchOutside) {
        return build(cancelable, canceledOnTouchOutside);
    }

    /**
     * 按setCancelable的设置生成并显示对话框
     */
    public AlertDialog show() {
        // The flags stored by setCancelable are used here; build does not read them on its own.
        AlertDialog dialog = build(cancelable, canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    private static void bindButton(final AlertDialog dialog, int which, final DialogButtonListener listener) {
        View button = dialog.getButton(which);
        // A button whose text was never set is not created, so there is nothing to bind.
        if (button == null) {
            return;
        }
        // Replacing the button's click handler bypasses AlertDialog's own handling, which would
        // otherwise dismiss after every press.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open unless the listener calls dismiss.
                if (listener != null) {
                    listener.onClick(v, dialog);
                } else {
                    // Without a listener, the button behaves like a plain close button.
                    dialog.dismiss();
                }
            }
        });
    }
}
