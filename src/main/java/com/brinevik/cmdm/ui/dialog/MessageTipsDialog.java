/*
 * A full-width dialog offers view-detail, reply, delete and cancel actions for a message, and each
 * action closes the dialog. The first three then notify an optional listener with the tapped view.
 * initDialog inflates the layout and wires the buttons, setReplyVisible toggles the reply entry,
 * and beforeShow fixes how the dialog may be cancelled.
 */
package com.brinevik.cmdm.ui.dialog;

import android.content.Context;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;

public class MessageTipsDialog extends FullWidthDialog {
    private OnMessageActionListener actionListener;

    public MessageTipsDialog(Context context) {
        super(context);
    }

    /**
     * Hides the reply button together with its divider line. It looks both up in the
     * dialog_message_tips layout, so it needs initDialog to have set the content view first.
     */
    public void setReplyVisible(boolean visible) {
        findViewById(R.id.reply).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.replyLine).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initDialog() {
        setContentView(R.layout.dialog_message_tips);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.viewDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when no listener has been set.
                dismiss();
                if(actionListener != null){
                    actionListener.onViewDetail(v);
                }
            }
        });
        findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(actionListener != null){
                    actionListener.onReply(v);
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(actionListener != null){
                    actionListener.onDelete(v);
                }
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void beforeShow() {
        // The back key can still close the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setActionListener(OnMessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnMessageActionListener{
        void onViewDetail(View target);
        void onReply(View target);
        void onDelete(View target);
    }
}
