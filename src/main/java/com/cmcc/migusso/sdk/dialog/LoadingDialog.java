/*
 * Shows a centred "processing" box that cannot be cancelled, with dots that grow from one to three
 * and start again. The constructor builds the layout in code and onCreate sets it. onStart starts
 * a Timer whose background thread posts the current dot count to a Handler, and the Handler
 * updates the text and advances the count. dismiss cancels the Timer so the next show starts a new
 * one.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 描述: 加载框
 */
public final class LoadingDialog extends Dialog {

  private Context context = null;
  private Timer timer = null;
  private View contentView = null;
  private TextView textView = null;

  /**
   * The three texts have equal length, with trailing spaces standing in for the missing dots.
   */
  private final String dotsOneText = "处理中.  ";
  private final String dotsTwoText = "处理中.. ";
  private final String dotsThreeText = "处理中...";

  /**
   * Shared by the Timer thread and the Handler; values 1 to 3 pick the text, and the handler moves
   * it 1, 2, 3 and back to 1.
   */
  private int dotCount = 1;
  /**
   * Built with no looper argument, so it runs on the thread that created the dialog, which lets it
   * update the TextView.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case 1:

          textView.setText(dotsOneText);
          dotCount++;

          break;
        case 2:

          textView.setText(dotsTwoText);
          dotCount++;

          break;
        case 3:

          textView.setText(dotsThreeText);
          dotCount = 1;

          break;
        default:
          break;
      }

    }
  };

  /**
   * 构造函数
   * 
   * @param context 上下文
   */
  public LoadingDialog(Context context) {
    super(context);
    this.context = context;

    LinearLayout linearLayout =
        new LinearLayout(this.context);

    ViewGroup.LayoutParams laParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    linearLayout.setLayoutParams(laParams);

    // All four corners get a 5dp radius, each given as an x and a y value, and the shape is filled
    // with translucent black.
    int cornerRadius = ResourceUtils.dpToPx(this.context, 5.0F);
    float[] outerR = { cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, cornerRadius, cornerRadius, cornerRadius };
    RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
    ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
    shapeDrawable.getPaint().setColor(0xcc000000);
    linearLayout.setBackgroundDrawable(shapeDrawable);
    
    this.textView =
        new TextView(this.context);

    LinearLayout.LayoutParams laParamsTV =
        new LinearLayout.LayoutParams(ResourceUtils.dpToPx(this.context, 125.0F),
            ResourceUtils.dpToPx(this.context, 25.0F));
    textView.setLayoutParams(laParamsTV);

    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(15);
    textView.setText(dotsOneText);

    linearLayout.addView(textView);

    contentView = linearLayout;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    Window window = this.getWindow();

    WindowManager.LayoutParams windowParams = window.getAttributes();
    // The whole window is drawn at 80% opacity, on top of the translucent fill.
    windowParams.alpha = 0.8f;

    windowParams.gravity = Gravity.CENTER;
    window.setAttributes(windowParams);

    this.setCanceledOnTouchOutside(false);
    // Neither back nor a tap outside closes it; only dismiss does.
    this.setCancelable(false);
    this.setContentView(contentView);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // The null check stops a second onStart from adding another timer while one is running.
    if (timer == null) {
      timer = new Timer();

      timer.schedule(new TimerTask() {
        @Override
        public void run() {

          // Out-of-range counts are reset before posting, so the handler only sees 1 to 3; the
          // first tick comes after 200 ms, then every 500 ms.
          if (dotCount > 3 || dotCount <= 0) {
            dotCount = 1;
          }

          handler.sendEmptyMessage(dotCount);

        }
      }, 200, 500);
    }

  }

  @Override
  public void dismiss() {

    if (timer != null) {
      timer.cancel();
      // Cleared so a later show creates a new Timer, since a cancelled Timer cannot be scheduled
      // again.
      timer = null;
    }

    super.dismiss();
  }
}
