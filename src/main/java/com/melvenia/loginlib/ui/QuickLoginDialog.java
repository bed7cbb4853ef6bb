/*
 * Shows a non-cancellable progress dialog during quick login, with a tip line drawn at random from
 * LoginService.getLoginTips(). show() starts a background thread that, once a second, raises the
 * shared progress field by 10 up to 90 and posts a message. mHandler receives that message on the
 * thread that built the object and calls setProgress, which moves the bar and picks a new tip.
 * dismiss() clears the updata flag so the loop ends. The back key is routed to the cancel listener
 * instead of closing the dialog.
 */
package com.melvenia.loginlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.loginlib.LoginService;

import java.util.Random;

/**
 * 快速登录Dialog  调用 LoginService里的getLoginTips()方法获取提示语
 *
 */
public class QuickLoginDialog {
    private Context context;
    private View.OnClickListener cancleCLickListener;

    public QuickLoginDialog(Context context, View.OnClickListener listener) {
        this.context = context;
        this.cancleCLickListener = listener;
        this.progress = 0;
        initView();
    }

    private Dialog dialog;
    private TextView tvWelcomeWord;
    private ProgressBar progessBar;
    /**
     * Message code that the worker thread posts and that mHandler switches on.
     */
    private static final int progressUpdate = 100;
    private String welcomeStrings[];
    private Random random;
    private boolean updata = false;
    /**
     * Set to 0 by the constructor and only ever raised, so a second show() on the same object
     * resumes from where the first one stopped.
     */
    private int progress;

    private void initView() {
        random = new Random(System.currentTimeMillis());
        welcomeStrings = LoginService.getLoginTips();

        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        tvWelcomeWord = new TextView(context);
        progessBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(tvWelcomeWord);
        layout.addView(progessBar);
        dialog.setContentView(layout);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the first BACK press is handled (repeat count 0). Returning true consumes
                // it, so the dialog stays up and closing is left to the listener, which receives a
                // null view.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getRepeatCount() == 0) {
                    if (cancleCLickListener != null) {
                        cancleCLickListener.onClick(null);
                    }
                    result = true;

                }

                return result;

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    /**
     * tips must be non-empty, because with length 0 the modulo divides by zero. The new array also
     * feeds every later progress tick.
     */
    public void setLoginTips(String[] tips) {
        this.welcomeStrings = tips;
        if (tvWelcomeWord != null) {
            tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt()) % welcomeStrings.length]);
        }

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            updata = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (updata) {
                            // Trace: progress goes 10, 20 … 90 over nine ticks, then holds at 90
                            // while each further tick still refreshes the tip.
                            if (progress < 90) {
                                progress += 10;
                            }

                            Message msg = mHandler.obtainMessage();
                            msg.what = progressUpdate;

                            mHandler.sendMessage(msg);
                            Thread.sleep(1000);
                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * The worker sees the cleared flag only after its current one-second sleep, so one more tick
     * may still reach mHandler.
     */
    public void dismiss() {
        updata = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before show() can
     * post to it. The no-arg Handler binds to the looper of the constructing thread, which is
     * where setProgress touches the views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case progressUpdate:

                    setProgress(progress);


                    break;
            }
        }
    };

    public void setProgress(int progress) {
        progessBar.setProgress(progress);
        tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt()) % welcomeStrings.length]);
    }


}
