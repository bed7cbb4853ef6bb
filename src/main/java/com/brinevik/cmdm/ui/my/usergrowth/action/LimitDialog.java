/*
 * Shows a feature-limit dialog with a prompt text, a close button and an optional upgrade link.
 * create sets the context, and setListener is chained before showPrompt. showPrompt inflates the
 * layout, then builds, wires and shows the dialog.
 */
package com.brinevik.cmdm.ui.my.usergrowth.action;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.component.uikit.dialog.DialogBuilder;

public class LimitDialog {


    Context context;


    public static LimitDialog create(Context context){
        LimitDialog limitDialog =  new LimitDialog();
        limitDialog.setContext(context);
        return limitDialog;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public interface UpgradeClickListener{
        void onUpgradeClick(AlertDialog upgradeDialog);
    }

    /**
     * Must be set before showPrompt; the upgrade text gets a click handler only if this is
     * non-null at that moment.
     */
    private UpgradeClickListener listener;


    public LimitDialog setListener(UpgradeClickListener listener){
        this.listener = listener;
        return this;
    }

    public void showPrompt(String prompt){
        LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dialog_user_func_limit, null);
       // The dialog is built before the views are wired, so its final reference can be handed to
       // the upgrade listener, which may then dismiss it.
       final AlertDialog dialog = DialogBuilder.with(context).setView(layout).setPositiveButton(R.string.close, new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                // Dismisses the dialog passed to the button callback.
                dialog.dismiss();
            }
        }).build(false,true);
        TextView tv_prompt = (TextView) layout.findViewById(R.id.tv_func_limit_prompt);
        TextView tv_upgrade = (TextView) layout.findViewById(R.id.tv_upgrade_strategy);

        tv_prompt.setText(prompt);
       // Without a listener the upgrade text is shown but does nothing when tapped.
       if(listener != null){
           tv_upgrade.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   listener.onUpgradeClick(dialog);
               }
           });
       }

       dialog.show();

    }




}
