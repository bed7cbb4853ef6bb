/*
 * Same dialog builder as DialogBuilder with an optional fixed pixel width. The overridden build
 * applies that width to the window after the base build. DialogBuilder.show calls build, so show
 * applies the width as well.
 */
package com.brinevik.component.uikit.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

/**
 * DialogBuilder的另一个入口, 构建方法与按钮回调(DialogBuilder.DialogButtonListener)都相同
 */
public class AlertDialogBuilder extends DialogBuilder {

    /**
     * Protected, so instances come from with or create.
     */
    protected AlertDialogBuilder(Context context) {
        super(context);
    }

    /** 对话框宽度（像素），0或负数表示使用主题默认宽度 */
    private int width;

    /**
     * 设置对话框宽度（像素）
     */
    public AlertDialogBuilder setWidth(int width) {
        // Only setWidth and setTitleIcon return AlertDialogBuilder; the inherited setters return
        // DialogBuilder, so call these before them when chaining.
        this.width = width;
        return this;
    }

    /**
     * 标题图标, 同setIcon
     */
    public AlertDialogBuilder setTitleIcon(int iconId) {
        setIcon(iconId);
        return this;
    }

    @Override
    public AlertDialog build(boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog dialog = super.build(cancelable, canceledOnTouchOutside);
        // Values of 0 or less leave the theme width; when set, only the width is fixed and the
        // height wraps the content.
        if (width > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    /**
     * 同with
     */
    public static AlertDialogBuilder create(Context context) {
        return with(context);
    }
}
