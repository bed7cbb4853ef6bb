package com.melvenia.ui.dialog;

/**
 * 以对话框样式显示的页面：对话框的按钮处理完后关闭它
 */
public interface DialogCallback {

    /** 关闭对话框 */
    void dismiss();
}
