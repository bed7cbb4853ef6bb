/*
 * A self-contained check-in screen. On create it fetches today's check-in detail on a background
 * thread and posts the result back through a main-looper handler; a button tap runs the check-in
 * request the same way. A destroyed flag set in onDestroy stops late results from touching views,
 * and the button's enabled state tracks whether today is already checked in.
 */
package com.melvenia.android.controller.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.android.model.bean.checkin.CheckInDetailForSendRed;
import com.melvenia.android.model.bean.checkin.CheckinResultForNewYear;
import com.melvenia.android.model.request.CheckinRequest;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;

/**
 * 签到页面：打开时从服务器取今天的签到情况（签到信息、本月签到、活动说明），
 * 今天还没签到时可以签到，签到结果显示在页面上。
 */
public class CheckInActivity extends Activity {

    private TextView bannerDescView;
    private TextView checkinInfoView;
    private TextView monthInfoView;
    private TextView descView;
    private TextView messageView;
    private Button checkinButton;

    /**
     * Bound to the main looper so results from the worker threads update views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onDestroy and read only by posted runnables on the main thread, so results that
     * arrive after destruction are dropped.
     */
    private boolean destroyed = false;

    /**
     * Contexts that are not activities need FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CheckInActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Another entry point that does the same as launch.
     */
    public static void start(Context context) {
        launch(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midb_checkin_activity);
        bannerDescView = (TextView) findViewById(R.id.checkin_banner_desc);
        checkinInfoView = (TextView) findViewById(R.id.checkin_info);
        monthInfoView = (TextView) findViewById(R.id.checkin_month_info);
        descView = (TextView) findViewById(R.id.checkin_desc);
        messageView = (TextView) findViewById(R.id.checkin_message);
        checkinButton = (Button) findViewById(R.id.checkin_button);
        findViewById(R.id.checkin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkin();
            }
        });
        // The detail is fetched on every create, including recreation, so the screen always
        // reflects the server.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void loadDetail() {
        // This loading text stays until showDetail replaces it with an error or clears it.
        messageView.setText(R.string.checkin_loading);
        // The request runs on a new thread per call so the network call stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ActionResult<CheckInDetailForSendRed> result = new CheckinRequest().getCheckInDetail();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            showDetail(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void showDetail(ActionResult<CheckInDetailForSendRed> result) {
        // An error result, a failure, or missing data all end here. The server's message is shown
        // when present, otherwise the generic error string, and the button is left as it was.
        if (result == null || !result.isSuccess() || result.data == null) {
            messageView.setText(result != null && !TextUtils.isEmpty(result.message)
                    ? result.message : getString(R.string.checkin_error));
            return;
        }
        CheckInDetailForSendRed detail = result.data;
        messageView.setText("");
        bannerDescView.setText(detail.bannerDesc);
        checkinInfoView.setText(detail.checkinInfo);
        monthInfoView.setText(detail.monthCheckinInfo);
        descView.setText(detail.checkinDesc);
        // The button is set from the server state: enabled only if today is not yet checked in.
        setCheckedIn(detail.isCheckIn());
    }

    private void setCheckedIn(boolean checkedIn) {
        checkinButton.setEnabled(!checkedIn);
        // The label switches between done and check-in text together with the enabled state.
        checkinButton.setText(checkedIn ? R.string.checkin_button_done : R.string.checkin_button);
    }

    private void checkin() {
        // The button is disabled at once, before the request, so repeated taps cannot start more
        // than one request.
        checkinButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The null argument is passed to CheckinRequest as is.
                final ActionResult<CheckinResultForNewYear> result = new CheckinRequest().checkin(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            showCheckinResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void showCheckinResult(ActionResult<CheckinResultForNewYear> result) {
        if (result != null && result.isSuccess() && result.data != null) {
            CheckinResultForNewYear data = result.data;
            // The server's check-in message is used if present, otherwise the default success
            // text. For example, a message "Day 3" plus a bonus message "+10" shows as "Day
            // 3\n+10".
            String message = !TextUtils.isEmpty(data.checkinMsg) ? data.checkinMsg
                    : getString(R.string.checkin_success);
            if (!TextUtils.isEmpty(data.handselManBiMsg)) {
                message = message + "\n" + data.handselManBiMsg;
            }
            messageView.setText(message);
            // After a success the button stays disabled and shows the done label.
            setCheckedIn(true);
        } else {
            messageView.setText(result != null && !TextUtils.isEmpty(result.message)
                    ? result.message : getString(R.string.checkin_error));
            // On failure the button is enabled again so the user can retry.
            checkinButton.setEnabled(true);
        }
    }
}
