/*
 * Shows a centered dialog with no title and two buttons whose views are found by resource names
 * through ResourceUtil. A tap on either button calls the ConfirmListener's onAction and then
 * cancels the dialog. Touching outside does not close it, and its key dispatch stops the back key
 * from closing it. setListener must be called before any button is tapped, because onClick calls
 * the listener with no null check.
 */
package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

public final class ConfirmDialog extends Dialog implements android.view.View.OnClickListener{
    private ConfirmListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    protected Context context;
    public ConfirmDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "dialog_confirm_wechatpay"));
        confirmButton = (TextView) findViewById(ResourceUtil.getId(context, "tv_confirm"));
        cancelButton = (TextView) findViewById(ResourceUtil.getId(context, "tv_cancel"));
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v){
        while(v.getId() != ResourceUtil.getId(context, "tv_confirm") && v.getId() != ResourceUtil.getId(context, "tv_cancel"))
            return;
        listener.onAction();
        cancel();
    }

    public final void setListener(ConfirmListener l){
        listener = l;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event){
        boolean handled = true;
        int i = event.getKeyCode();
        switch(i){
        case KeyEvent.KEYCODE_BACK: 
            handled = false;
            break;
        default:
            break;
        }
        return handled;
    }

    public static interface ConfirmListener{
        public abstract void onAction();
    }
}
