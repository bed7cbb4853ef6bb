/*
 * Shows a full-width prompt naming a piece of content and its price from authRespond, with options
 * to open a VIP membership, order the content or close. Layout and text are set up in onCreate,
 * and clicks go to an optional listener set through setListener. The open-VIP and order buttons
 * leave the dialog open for the listener to handle. Close and cancel dismiss the dialog and then
 * call onClose.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;

/**
 * 此类描述的是:漫画，看漫画提示框
 *
 */
public class OrderTipsDialog extends FullWidthDialog{
    private String contentName;
    private OrderTipsListener listener;
    private AuthRespond authRespond;

    public interface OrderTipsListener{
        public void onClickOpenVip(View view);

        public void onClickOrderContent(View view);

        public void onClose(View view);
    }

    public OrderTipsDialog(Context context, String contentName, AuthRespond authRespond) {
        super(context);
        this.contentName = contentName;
        this.authRespond = authRespond;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comic_order_tips);
        bindContent();
        bindClickListeners();
    }

    private void bindContent(){
        ((TextView) findViewById(R.id.contenName)).setText(contentName);
        // The price comes from authRespond.opusAuth and is formatted into the string resource, so
        // authRespond and its opusAuth must be non-null by the time the dialog is created.
        String pricetext = getContext().getString(R.string.opus_auth_order_tips_dialog_price,authRespond.opusAuth.getPrice());
        ((TextView) findViewById(R.id.price)).setText(pricetext);
    }

    private void bindClickListeners() {
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onClose(v);
                }
            }
        });
        findViewById(R.id.openVip).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener != null){
                    listener.onClickOpenVip(v);
                }
            }
        });
        findViewById(R.id.orderContent).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener != null){
                    listener.onClickOrderContent(v);
                }
            }
        });
        // A back-key cancel also reaches onClose, but with a null view, so listeners must not rely
        // on the view argument.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if(listener != null){
                    listener.onClose(null);
                }
            }
        });
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        // Outside touches are ignored, so the dialog closes through the close button, a back-key
        // cancel, or code that calls dismiss.
        setCancelable(true);
        // 点击外部区域不消失
        setCanceledOnTouchOutside(false);
        super.show();
    }

    public void setListener(OrderTipsListener listener) {
        this.listener = listener;
    }

}
