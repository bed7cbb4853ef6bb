/*
 * Wraps an Android Dialog with a prompt TextView and a cancel listener, and shows or dismisses it
 * only when a dialog object exists.
 */
package com.melvenia.loginlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class QuickLoadingDialog
{

    private Dialog dialog;
    private TextView tvPrompt;
    private Context mContext;
    private View.OnClickListener cancleCLickListener;

    public QuickLoadingDialog(Context pContext, View.OnClickListener pLabsView)
    {
        super();
        this.mContext = pContext;
        this.cancleCLickListener=pLabsView;
        initView();
    }

    private void initView()
    {
    }



    private void setOnKeyListener()
    {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                boolean canBack = false;
                // Acts only on the first back-key event of a press, since a held key sends repeats
                // with a count above zero.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    canBack = true;
                    if (cancleCLickListener != null)
                    {
                        // The listener receives null because no view was clicked.
                        cancleCLickListener.onClick(null);
                    }
                }
                // Returning true consumes the back key, so the dialog does not close on its own;
                // other keys get default handling.
                return canBack;
            }
        });
    }

    public void setShowWaitPromptMessage(int pRes)
    {
        tvPrompt.setText(pRes);
    }

    public void show()
    {
        // Checking isShowing keeps a second show call from acting on a dialog that is already
        // open.
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
