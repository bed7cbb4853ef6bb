/*
 * A status strip shown over comic pages with episode name, page, connection type, clock and
 * battery icon. The battery icon updates from a battery broadcast receiver registered on a host
 * Activity, and the clock updates from an RxJava interval that fires once a minute on the main
 * thread. Both are started and stopped from outside: registerBatteryReceiver and
 * unregisterBatteryReceiver come in pairs, and so do startTimeUpdates and stopTimeUpdates.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ComicPageMessageLayout extends LinearLayout {

    private TextView episodeText;
    private TextView pageText;
    private TextView connectText;
    private TextView timeText;
    private ImageView batteryImage;

    private Activity activity;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);

                PrintLog.w("Comic", "手机当前电量 ---> " + level);
                PrintLog.w("Comic", "手机最大电量 ---> " + scale);

                // The result is a percentage in whole numbers. Example: level 45 with scale 100
                // gives 45. If the extra is missing, scale defaults to 100.
                int percent = level * 100 / scale;
                int backgroundId = batteryLevelIcon(percent);
                batteryImage.setBackgroundResource(backgroundId);
            }
        }

        // Each band covers 10 points up to 80. Example: 45 maps to ic_battery_5, 85 and 99 map to
        // ic_battery_9, and only 100 or more maps to ic_battery_10.
        private int batteryLevelIcon(int percent) {
            return percent <= 10 ? R.drawable.ic_battery_1 : percent <= 20 ? R.drawable.ic_battery_2
                    : percent <= 30 ? R.drawable.ic_battery_3 : percent <= 40 ? R.drawable.ic_battery_4
                            : percent <= 50 ? R.drawable.ic_battery_5 : percent <= 60 ? R.drawable.ic_battery_6
                                    : percent <= 70 ? R.drawable.ic_battery_7 : percent <= 80 ? R.drawable.ic_battery_8
                                            : percent < 100 ? R.drawable.ic_battery_9 : R.drawable.ic_battery_10;
        }
    };

    /**
     * One shared subscriber. Each start forwards ticks to it through a new subscription, which
     * stopTimeUpdates cancels.
     */
    private Subscription timeSubscription;

    /**
     * The tick value is not used; each tick only reformats the current time.
     */
    private Subscriber timeSubscriber = new Subscriber() {

        @Override
        public void onNext(Object o) {
            onTimeTick((Long) o);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        public void onTimeTick(java.lang.Long arg) {
            updateTime();
        }
    };

    public ComicPageMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_comic_page_message, this);
        episodeText = (TextView) findViewById(R.id.messageEpisode);
        pageText = (TextView) findViewById(R.id.messagePage);
        connectText = (TextView) findViewById(R.id.messageConnect);
        timeText = (TextView) findViewById(R.id.messageTime);
        batteryImage = (ImageView) findViewById(R.id.messageBattery);
    }

    public void setEpisodeName(String name) {
        episodeText.setText(name);
    }

    public void setPageText(int cur, int total) {
        pageText.setText(cur + "/" + total + "页");
    }

    public void setConnectType(int playStatus) {
        connectText.setText(getNetworkLabel(playStatus));
    }

    public void startTimeUpdates() {
        // The initial delay of 0 fills the clock at once, and it then refreshes every 60 seconds.
        // observeOn moves the TextView update to the main thread. The field holds only the latest
        // subscription, so stop before starting again.
        timeSubscription = Observable.interval(0, 60, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                timeSubscriber.onNext(tick);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                timeSubscriber.onError(e);
            }
        });
    }

    public void stopTimeUpdates() {
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
     * right away and the icon is set without waiting for a change.
     */
    public void registerBatteryReceiver(Activity act) {
        this.activity = act;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(batteryReceiver, localIntentFilter);
    }

    public void unregisterBatteryReceiver() {
        // The activity stays set after this call, so each register must be matched by exactly one
        // unregister. Android throws if a receiver is unregistered when it is not registered.
        if (batteryReceiver != null && activity != null) {
            activity.unregisterReceiver(batteryReceiver);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Status 0 means offline playback, whatever the network state. Otherwise types 1 to 4 map to
     * labels, other types map to a generic label, and no connection gives an empty string.
     */
    private String getNetworkLabel(int offlineStaus) {

        String label;
        if (offlineStaus == 0) {
            label = "离线播放";
        } else {
            int type = NetworkUtils.getNetworkType();
            if (!NetworkUtils.isNetworkAvailable()) {
                label = "";
            } else {
                switch (type) {
                    case 1:
                        label = "WLAN";
                        break;
                    case 2:
                        label = "2G";
                        break;
                    case 3:
                        label = "3G";
                        break;
                    case 4:
                        label = "4G";
                        break;
                    default:
                        label = "其他";
                        break;
                }
            }
        }

        return label;
    }

    private void updateTime() {
        String time = DateUtils.getCurrentDate();
        timeText.setText(time);
        PrintLog.w("Comic", "当前时间 --->" + time);
    }
}
