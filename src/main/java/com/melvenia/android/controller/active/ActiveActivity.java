/*
 * Shows a promotional pop-up described by the static activeInfo: an image button over a background
 * image, both loaded on a worker thread, with the window closing by itself after 6 seconds.
 * Tapping the button cancels that timer, routes by activeInfo.url_type to a channel, a login-gated
 * page, a web URL, a detail screen or an update prompt, and then closes. Tapping the background
 * only closes. finish and onDestroy both clear MainActivity's showActiveInfo flag, and onDestroy
 * reports whether the button was tapped, the active id and the time shown. activeInfo must be set
 * before launch because it is read without a null check.
 */
package com.melvenia.android.controller.active;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.controller.checkin.CheckInActivity;
import com.melvenia.android.controller.hotsport.HotsportDetailActivity;
import com.melvenia.android.controller.hotsport.NewYearSportDetailActivity;
import com.melvenia.android.controller.myzone.VipCenterActivity;
import com.melvenia.android.controller.pbs.PbsActivity;
import com.melvenia.android.model.bean.main.ActiveInfo;
import com.melvenia.android.model.data.ActiveImageLoader;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.task.ApkUpdateTask;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.melvenia.common.stat.JsonUtils;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.PageStatHelper;
import com.brinevik.framwork.util.ThemeManager;

/**
 * 活动弹出框
 */

public class ActiveActivity extends Activity {

	public static ActiveInfo activeInfo;
	/**
	 * Set by the first button tap only; it blocks repeat taps and picks "1" or "0" for the view
	 * report.
	 */
	private boolean clicked;
	private long startTime;
	private Handler handler;
	private ImageView dandanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);

        CmdmApplication instance = CmdmApplication.getInstance();
        if (instance !=null) {
            instance.addActivity(this);
            instance.setCurrentActivityContext(this);
        }

        setContentView(R.layout.active_dandan);
		dandanButton = (ImageView) findViewById(R.id.dandan_btn);
		dandanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clicked) return;
				clicked = true;
				// Stops the auto-close before running the action, then the pop-up closes right
				// away.
				cancelTimer();
				handleActiveAction();
				finish();
			}
		});
		// A background tap closes without any action; clicked stays false, so the report says "0".
		findViewById(R.id.dandan_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                finish();
            }
        });
		BackgroundExecutor.execute(new ImageLoadTask());
		// Created in onCreate on the main thread, so the posted auto-close also runs there;
		// cancelTimer and onDestroy remove it.
		handler = new Handler();
		// 6秒后自动关闭
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 6000);
	}

	/**
	 * Reads both bitmaps off the main thread, then applies them or closes on the UI thread through
	 * runOnUiThread.
	 */
	private class ImageLoadTask implements Runnable {

		@Override
		public void run() {
			ActiveImageLoader loader = new ActiveImageLoader(ActiveActivity.this);
			final Bitmap bgBitmap = loader.getBackgroundBitmap();
			final Bitmap btnBitmap = loader.getButtonBitmap();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both images are needed; if either is null the pop-up closes instead of
					// showing a half-drawn dialog.
					if (bgBitmap == null || btnBitmap == null) {
						finish();
					} else {
						findViewById(R.id.dandan_bg).setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
						dandanButton.setImageDrawable(new BitmapDrawable(getResources(), btnBitmap));
					}
				}
			});
			// Same test as in the UI runnable; the loader's download methods then run on this
			// worker thread after the close has been queued.
			if (bgBitmap == null || btnBitmap == null) {
				loader.downloadBackground();
				loader.downloadButton();
			}
		}
	}

	private void cancelTimer() {
		if(handler != null){
			// Passing null removes every pending callback of this handler, which in this class is
			// only the 6-second close.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public void finish() {
		MainActivity mainActivity = MainActivity.getInstance();
		// Resets MainActivity's showActiveInfo flag when MainActivity exists; onDestroy repeats
		// this for destructions that do not pass through finish.
		if (mainActivity != null) mainActivity.showActiveInfo = false;
		super.finish();
	}

    @Override
    protected void onResume() {
        super.onResume();
        PageStatHelper.onPageStart(this, "active");
    }
    
    @Override
    protected void onPause() {
    	PageStatHelper.onPageEnd(this, "active");
    	super.onPause();
    }

	@Override
	protected void onDestroy() {
        CmdmApplication instance = CmdmApplication.getInstance();
        if (instance != null) instance.removeActivity(this);
        // Removes the auto-close so it cannot call finish after destruction.
        handler.removeCallbacksAndMessages(null);
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) mainActivity.showActiveInfo = false;
        // Milliseconds from the start of onCreate to destruction; for example, a tap after 2500 ms
        // gives a report of ("1", active_id, about 2500).
        long time = System.currentTimeMillis() - startTime;
        StatReporter.report(ChannelKind.活动, EventType.view, JsonUtils.toJson(clicked ? "1" : "0", activeInfo.active_id, time), false);
        super.onDestroy();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PageStatHelper.onTouchUp();
        }
        return super.onTouchEvent(event);
    }

	private void handleActiveAction() {
		// Each url_type value picks one destination; unknown values fall to the update prompt.
		final int urlType = activeInfo.url_type;
		switch (urlType) {
        case 1:
            String channelId = "-1";
            try {
                // String.matches needs the whole url to match: "chann_id=12" yields 12 and selects
                // that channel, while "chann_id=12&x=1" keeps -1 and does nothing.
                String regex = "chann_id=\\d+";
                if (activeInfo.url.matches(regex)) {
                    channelId = activeInfo.url.substring("chann_id=".length());
                }
                // Any exception here, such as a null MainActivity instance or a digit run too long
                // for parseInt, is caught and ignored.
                if (!"-1".equals(channelId)) {
                    MainActivity.getInstance().selectChannel(Integer.parseInt(channelId));
                }
            } catch (Exception e) {
                
            }
            break;
        case 2:
            // Login comes first, with MainActivity as the context; UrlActionCallback then parses
            // the url into a detail screen.
            LoginActionProxyFactory.createLoginAction(MainActivity.getInstance(), null, new UrlActionCallback(0)).action(ActionParam.build(null, true));
            break;
        case 3:
            ActivityUtil.openUrl(this, activeInfo.url);
            break;
        case 6:
        case 4:
            if (activeInfo != null) {
                // Types 4 and 6 open the same in-app page; with is_need_login == 1 it opens only
                // from the login callback.
                if (activeInfo.is_need_login == 1) {
                    LoginActionProxyFactory.createLoginAction(this, null, new LoginActionCallback(0)).action(ActionParam.build(null, false));
                    handler.removeCallbacksAndMessages(null);
                } else {
                    openPbsPage();
                }
            }
            break;
        case 5:
            ThemeManager.setHotsportOpened(true);
            startTargetActivity(HotsportDetailActivity.class);
            break;
        case 7:
            ChannelStore.getInstance().saveFlag(getApplicationContext(), "1");
            startTargetActivity(NewYearSportDetailActivity.class);
            break;
        case 8:
            CheckInActivity.start(this);
            break;
        case 9:
            RedZoneActivity.start(this);
            break;
        case 10:
            Intent intent = new Intent();
            intent.setClass(this, VipCenterActivity.class);
            this.startActivity(intent);
            break;
        // The update task is built on MainActivity rather than this pop-up, which closes right
        // after the action.
        default:
            // 未知类型的活动，提示升级客户端
            new ApkUpdateTask(MainActivity.getInstance(), "\u67e5\u770b\u8be5\u5185\u5bb9\u9700\u8981\u5347\u7ea7\u5230\u6700\u65b0\u5ba2\u6237\u7aef\uff0c\u786e\u8ba4\u5347\u7ea7\u65b0\u7248\u672c\uff1f").execute("");
            break;
		}
	}

	private void startTargetActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private void openPbsPage() {
		// Does nothing when url is empty; otherwise opens PbsActivity with title, url, from = 2
		// and the SSO flag.
		if (!TextUtils.isEmpty(activeInfo.url)) {
			String url = activeInfo.url;
			String title = activeInfo.title;
			Intent intent = new Intent(this, PbsActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("from", 2);
			intent.putExtra("ssoLogin", activeInfo.isSSO());
			startActivity(intent);
		}
	}

	/**
	 * 登录回调
	 */
	private class LoginActionCallback extends ActionBase<Object, Object> {

        public LoginActionCallback(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object objects) {
			// Called by the login action once it proceeds; opens the page, then calls finish.
			openPbsPage();
			finish();
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}

	}

    private class UrlActionCallback extends ActionBase<Object, Object> {
        public UrlActionCallback(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object objects) {
            String url = activeInfo.url;
            // Expects exactly three key=value pairs: "chann_id=6&opus_id=100&opus_name=abc" splits
            // into six parts, keys are compared case-insensitively and values land in slots 0 to
            // 2. Any other part count opens nothing, and unknown keys are ignored.
            String[] propertyValues = url.split("[=&]");
            if (propertyValues != null && propertyValues.length == 6) {
                String[] values = new String[3];
                for (int i = 0; i < propertyValues.length; i = i + 2) {
                    if (propertyValues[i].toLowerCase().equals("chann_id")) {
                        values[0] = propertyValues[i + 1];
                    } else if (propertyValues[i].toLowerCase().equals("opus_id")) {
                        values[1] = propertyValues[i + 1];
                    } else if (propertyValues[i].toLowerCase().equals("opus_name")) {
                        values[2] = propertyValues[i + 1];
                    }
                }
                // Opens only with a numeric channel id; channel 6 goes to ThemeDetailActivity and
                // any other to OpusDetailActivity.
                if (values[0] != null && values[0].matches("\\d+")) {
                    Intent intent = new Intent(ActiveActivity.this, Integer.parseInt(values[0]) == 6 ? ThemeDetailActivity.class : OpusDetailActivity.class);
                    intent.putExtra("channelId", values[0]);
                    intent.putExtra("opusId", values[1]);
                    intent.putExtra("opusName", values[2]);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result) {

        }
    }
}
