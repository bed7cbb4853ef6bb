/*
 * Builds in code a screen for when nothing has been downloaded: a message and three buttons with
 * ids 2, 4 and 6, stacked and centred in a vertical layout. All three buttons share one
 * ButtonClickListener. As a DialogCallback it shows, reuses, hides and dismisses one
 * ProgressDialog. When the network step succeeds it closes the dialog and passes selectedButtonId
 * to the ChannelHelper instance through handleChoice, while a timeout or an error only closes the
 * dialog.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.callback.DialogCallback;
import com.brinevik.android.callback.DownloadController;
import com.brinevik.android.core.AppSession;
import com.brinevik.android.core.ChannelHelper;
import com.brinevik.framwork.util.Logger;

public class NoDownload extends Activity implements DialogCallback
{
    Context context = null;

    private Display display = null;

    private ProgressDialog progressDialog = null;

    int selectedButtonId = -1;

    AppSession downloadManager = null;

    DownloadController callback;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views and dialogs are built on the grandparent activity, so this activity must be hosted
        // two levels deep; with no parent, getParent() returns null and onCreate fails.
        context = getParent().getParent();
        display = getWindowManager().getDefaultDisplay();
        buildLayout();
        this.callback = ChannelHelper.getInstance();
    }

    View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    private void buildLayout()
    {

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int color = getResources().getColor(R.color.background_color);
        layout.setBackgroundColor(color);
        TextView textView = new TextView(context);
        textView.setText(R.string.txt_no_downloaded);
        textView.setTextSize(20);
        color = getResources().getColor(R.color.alltext_color);
        textView.setTextColor(color);
        // 设置宽度
        textView.setWidth(display.getWidth() * 3 / 4);
        // 设置文本居左
        textView.setGravity(Gravity.LEFT);

        Button cartoonButton = new Button(context);
        cartoonButton.setText(R.string.txt_want_download_cartoon);
        // The three buttons get fixed ids 2, 4 and 6, which tell them apart in the shared click
        // listener.
        cartoonButton.setId(2);
        // 设置宽度
        cartoonButton.setGravity(Gravity.CENTER);
        cartoonButton.setWidth(display.getWidth() * 3 / 4);
        cartoonButton.setOnClickListener(buttonClickListener);

        Button animationButton = new Button(context);
        animationButton.setText(R.string.txt_want_download_animation);
        // 设置宽度
        animationButton.setId(4);
        animationButton.setGravity(Gravity.CENTER);
        animationButton.setWidth(display.getWidth() * 3 / 4);
        animationButton.setOnClickListener(buttonClickListener);

        Button themeButton = new Button(context);
        themeButton.setText(R.string.txt_want_download_theme);
        // 设置宽度
        themeButton.setId(6);
        themeButton.setGravity(Gravity.CENTER);
        themeButton.setWidth(display.getWidth() * 3 / 4);
        themeButton.setOnClickListener(buttonClickListener);

        // One LayoutParams object serves all four children, giving each a 20-pixel top margin and
        // centre gravity.
        LinearLayout.LayoutParams linearLayoutParams = new RadioGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, 20, 0, 0);
        // 设置居中对齐
        linearLayoutParams.gravity = Gravity.CENTER;

        layout.addView(textView, linearLayoutParams);
        layout.addView(cartoonButton, linearLayoutParams);
        layout.addView(animationButton, linearLayoutParams);
        layout.addView(themeButton, linearLayoutParams);
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.FILL_PARENT);
        setContentView(layout, layoutParams);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The dialog is dismissed before teardown so that it is not left on the window of a
        // finished activity.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void showProgress(String title, String message)
    {
        // The first call creates and shows the dialog; later calls reuse it and only change its
        // title and message.
        if (progressDialog == null)
        {

            progressDialog = ProgressDialog.show(context, title, message);
        }
        else
        {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();

        }
        // The key listener is set anew on every call, replacing the one set before.
        progressDialog.setOnKeyListener(new DialogKeyListener(this));
    }

    public void hideProgress()
    {
        if (progressDialog != null)
        {
            // hide keeps the dialog so that showProgress can reuse it, while dismissProgress
            // closes it.
            progressDialog.hide();
        }
    }

    @Override
    public void dismissProgress()
    {
        Logger.info("my4", "dismiss the dialog");
        if (progressDialog != null)
        {
            progressDialog.dismiss();

        }
    }

    @Override
    public void onNetworkSuccess()
    {
        this.dismissProgress();
        Logger.info("zl", "last click button id=" + selectedButtonId);
        // selectedButtonId starts at -1, which is what handleChoice receives if no choice was
        // recorded.
        this.callback.handleChoice(this.selectedButtonId);
    }

    @Override
    public void onTimeout()
    {
        this.dismissProgress();
    }

    @Override
    public void onError()
    {
        this.dismissProgress();
    }
}
