/*
 * Builds the player's top bar as a LinearLayout that inflates one layout holding a portrait and a
 * fullscreen variant, sends each button tap to a single TopMenuListener, and keeps a small state
 * of its own: the current quality code, the favourite flag, the stream URL list and the time of
 * the last accepted favourite tap. Callers push state in through the setters and get user actions
 * back through the listener. Tapping the quality icon opens a QualityPopupWindow, and its
 * selection goes through setCurrentQuality before the listener hears onQualityChanged. The clock,
 * refreshed by an RxJava interval, and the battery icon, driven by a broadcast receiver, must each
 * be started and later stopped by the host in matching pairs.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.detail.cartoon.QualityPopupWindow;
import com.brinevik.component.uikit.anim.AnimationHelper;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AnimationTopMenu extends LinearLayout {

    /**
     * These are two alternative bars from the same layout, and setScreenMode keeps exactly one of
     * them visible.
     */
    private RelativeLayout verticalLayout;
    private RelativeLayout horizontalLayout;

    private Button backButton;
    private ImageView batteryImage;
    private TextView timeText;
    private TextView connectText;
    private ImageView qualityImage;
    private ImageView favorImage;
    private ImageView shareImage;
    private ImageView settingImage;
    /**
     * Each bar variant has its own casting button, so showing, hiding and click handling treat
     * both alike.
     */
    private ImageView horizontalWimoImage;
    private ImageView verticalWimoImage;

    private TopMenuListener listener;

    private long lastClickTime;
    /**
     * It starts at -2 so the first setCurrentQuality call with any other code passes the
     * inequality check and draws the icon.
     */
    private int currentQuality = -2;
    /**
     * The flag is passed as it stands to onFavorClick, and a tap never flips it, so the host must
     * call setIsFavor once the change is done.
     */
    private boolean isFavor = false;
    /**
     * After setUrlList this is never null, because null becomes an empty array, and the quality
     * popup opens only when it holds at least one entry.
     */
    private String[] urlList;

    /**
     * It is kept from registerBatteryReceiver so unregisterBatteryReceiver can unregister on the
     * same Activity.
     */
    private Activity activity;

    /**
     * This handle to the running clock timer is replaced on each startTimeUpdates call.
     */
    private Subscription timeSubscription;

    public AnimationTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are looked up first because initListeners attaches handlers to the fields that
        // initViews fills.
        initViews();
        initListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_top_menu, this);
        verticalLayout = (RelativeLayout) view.findViewById(R.id.animation_top_menu_vertical_layout);
        horizontalLayout =(RelativeLayout) view.findViewById(R.id.animation_top_menu_horizontal_layout);
        backButton = (Button) view.findViewById(R.id.backButtonFullScreen);
        batteryImage = (ImageView) view.findViewById(R.id.messageBattery);
        timeText = (TextView) view.findViewById(R.id.messageTime);
        connectText = (TextView) view.findViewById(R.id.messageConnect);
        qualityImage = (ImageView) view.findViewById(R.id.qualityImageView);
        favorImage = (ImageView) view.findViewById(R.id.favorImageView);
        shareImage = (ImageView) view.findViewById(R.id.shareImageView);
        settingImage = (ImageView) view.findViewById(R.id.setting_imgv);
        horizontalWimoImage = (ImageView) view.findViewById(R.id.horizontal_wimo_imgv);
        verticalWimoImage = (ImageView) view.findViewById(R.id.vertical_wimo_imgv);
    }

    /**
     * 添加监听器
     */
    private void initListeners() {
        // 返回
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v, false);
                }
            }
        });
        // 分享
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(v);
                }
            }
        });
        // 设置
        settingImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick(v);
                }
            }
        });
        // 画质
        qualityImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQualityClick(v);
                }
                // The listener is told first and the popup is opened after, but the popup does
                // nothing while no URLs are set.
                showQualityPopup(v);
            }
        });
        // 收藏
        favorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come within INTERVAL_TIME of the last accepted tap are dropped before
                // they reach the listener.
                if (!isRapidClick() && listener != null) {
                    listener.onFavorClick(v, isFavor);
                }
            }
        });
        // 竖版WIMO
        verticalWimoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWimoClick(v);
                }
            }
        });
        // 横版WIMO
        horizontalWimoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWimoClick(v);
                }
            }
        });
    }

    /**
     * 显示WIMO投屏按钮
     */
    public void showWimoButtons() {
        horizontalWimoImage.setVisibility(VISIBLE);
        verticalWimoImage.setVisibility(VISIBLE);
    }

    /**
     * 隐藏WIMO投屏按钮
     */
    public void hideWimoButtons() {
        horizontalWimoImage.setVisibility(GONE);
        verticalWimoImage.setVisibility(GONE);
    }

    /**
     * 设置当前画质
     */
    public void setCurrentQuality(int quality) {
        // Repeating the current code does nothing, so the network check below runs only when the
        // quality actually changes.
        if (currentQuality != quality) {
            currentQuality = quality;
            setQualityImg(quality);
            // The quality button is disabled while offline, but this is checked only when the
            // quality changes, not continuously.
            qualityImage.setEnabled(NetworkUtils.isNetworkAvailable());
        }
    }

    /**
     * 设置收藏状态
     */
    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
        favorImage.setImageResource(isFavor ? R.drawable.ic_comic_favor_sel : R.drawable.ic_comic_favor);
    }

    /**
     * 设置画质图片
     */
    private void setQualityImg(int quality) {
        // Codes 1 to 4 each pick a selector drawable, and any other code, such as 0 or the initial
        // -2, leaves the previous image in place.
        switch (quality) {
            case 1:
                qualityImage.setImageResource(R.drawable.cartoon_btn_quality_standard_selector);
                break;
            case 2:
                qualityImage.setImageResource(R.drawable.cartoon_btn_quality_high_selector);
                break;
            case 3:
                qualityImage.setImageResource(R.drawable.cartoon_btn_quality_super_selector);
                break;
            case 4:
                qualityImage.setImageResource(R.drawable.cartoon_btn_quality_blue_light_selector);
            default:
                break;
        }
    }

    /**
     * 弹出画质弹窗
     */
    private void showQualityPopup(View view) {
        if (urlList == null || urlList.length == 0) {
            return;
        }
        // The popup is built fresh on each tap with the current code so it can mark the active
        // choice.
        QualityPopupWindow qualityPopup = new QualityPopupWindow(getContext(), urlList, currentQuality);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // This centres the popup under the tapped icon: an icon at x 600 with width 80 and a popup
        // 200 wide gives 600 + 40 - 100 = 540, and the y offset is this bar's height, so the popup
        // opens just below the bar.
        qualityPopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP, location[0] + (view.getWidth() / 2) - (qualityPopup.getWidth() / 2), getHeight());
        qualityPopup.setOnQualitySelectedListener(new QualityPopupWindow.OnQualitySelectedListener() {
            @Override
            public void onQualitySelected(int quality) {
                // Picking the quality already in use changes nothing and sends no callback.
                if (currentQuality != quality) {
                    setCurrentQuality(quality);
                    showQualityToast(quality);
                    if (listener != null) {
                        listener.onQualityChanged(quality);
                    }
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onQualityDismiss();
                }
            }
        });
    }

    /**
     * 显示画质变更提示
     */
    private void showQualityToast(int quality) {
        // The name starts empty so an unknown code skips the toast below.
        String name = "";
        switch (quality) {
            case 0:
                name = getContext().getString(R.string.cartoon_smooth_quality_button);
                break;
            case 1:
                name = getContext().getString(R.string.cartoon_standard_quality_button);
                break;
            case 2:
                name = getContext().getString(R.string.cartoon_high_quality_button);
                break;
            case 3:
                name = getContext().getString(R.string.cartoon_super_quality_button);
                break;
            case 4:
                name = getContext().getString(R.string.cartoon_blue_light_quality_button);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(name)) {
            // The chosen quality name is put into the change-quality message.
            ToastUtils.showShort(StringHelp.getResourcesString(R.string.animation_change_quality, name));
        }
    }



    /**
     * 显示上边栏
     */
    public void show() {
        // Only a bar that is fully GONE is animated in, and an INVISIBLE one is left as it is.
        if (getVisibility() == GONE) {
            AnimationHelper.startAnimation(getContext(), this, 10);
        }
    }

    /**
     * 隐藏上边栏
     */
    public void hide() {
        // The hide animation runs only while the bar is VISIBLE, so repeated calls do nothing.
        if (isShowing()) {
            AnimationHelper.startAnimation(getContext(), this, 11);
        }
    }

    /**
     * 上边栏是否显示状态
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 设置屏幕为全屏
     */
    public void setScreenMode(boolean isFullscreen) {
        // Fullscreen uses the horizontal variant and portrait uses the vertical one.
        if (isFullscreen) {
            horizontalLayout.setVisibility(VISIBLE);
            verticalLayout.setVisibility(GONE);
        } else {
            horizontalLayout.setVisibility(GONE);
            verticalLayout.setVisibility(VISIBLE);
        }
    }

    public void setQualityButtonVisible(boolean visible) {
        if (visible) {
            qualityImage.setVisibility(GONE);
            hideWimoButtons();
        } else {
            qualityImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题
     */
    public void setBackTitle(String title) {
        backButton.setText(title);
    }

    /**
     * 设置网络类型
     */
    public void setConnectType(int playStatus) {
        String connectInfo = getConnectTypeName(playStatus);
        connectText.setText(connectInfo);
    }

    /**
     * 设置视频链接集合
     */
    public void setUrlList(String[] urlList) {
        // Null becomes an empty array so showQualityPopup can rely on the length check.
        if (urlList == null) {
            this.urlList = new String[0];
        } else {
            this.urlList = urlList;
        }
    }

    /**
     * 设置wimo控件状态
     * @param isWimoPlaying true：正在投屏
     */
    public void setWimoStatus(boolean isWimoPlaying) {
        // While casting, the favourite, share and settings buttons are taken out of the layout,
        // and the quality and casting buttons stay.
        if (isWimoPlaying) {
            favorImage.setVisibility(GONE);
            shareImage.setVisibility(GONE);
            settingImage.setVisibility(GONE);
        } else {
            favorImage.setVisibility(VISIBLE);
            shareImage.setVisibility(VISIBLE);
            settingImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 开始计时子线程，时间与当前系统时间同步
     */
    public void startTimeUpdates() {
        // The old timer is cancelled first so that a second call does not run two clocks side by
        // side.
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
        // The interval emits at once and then every 60 seconds, so the time shows immediately, and
        // observeOn moves each tick to the main thread because updateTime writes to a TextView.
        timeSubscription = Observable.interval(0, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // Ticks and errors go to timeSubscriber, which only refreshes the clock or
                        // prints the error.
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
        // The field is not cleared, and unsubscribing an already unsubscribed RxJava subscription
        // does nothing, so a later startTimeUpdates can still run.
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
    }

    /**
     * 注册电池状态广播
     */
    public void registerBatteryReceiver(Activity activity) {
        this.activity = activity;
        IntentFilter batteryChangeFilter = new IntentFilter();
        batteryChangeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registering instead of waiting for the next change.
        this.activity.registerReceiver(batteryReceiver, batteryChangeFilter);
    }

    /**
     * 注销电池状态广播
     */
    public void unregisterBatteryReceiver() {
        // This depends on an earlier registerBatteryReceiver, because without one activity stays
        // null and nothing is done.
        if (batteryReceiver != null && activity != null) {
            activity.unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * 获取网络状态类型
     * 0 表示离线播放，否则按当前网络类型返回 WLAN、2G、3G、4G 或其他
     */
    private String getConnectTypeName(int playStatus) {
        String connectInfo = "";
        // Status 0 means offline playback, and it takes priority over the network state.
        if (playStatus == 0) {
            connectInfo = "离线播放";
        } else {
            int connectType = NetworkUtils.getNetworkType();
            // With no network available the label is empty whatever type was reported, and
            // otherwise types 1 to 4 map to WLAN, 2G, 3G and 4G while any other type gets the
            // fallback label.
            if (!NetworkUtils.isNetworkAvailable()) {
                connectInfo = "";
            } else {
                switch (connectType) {
                    case 1:
                        connectInfo = "WLAN";
                        break;
                    case 2:
                        connectInfo = "2G";
                        break;
                    case 3:
                        connectInfo = "3G";
                        break;
                    case 4:
                        connectInfo = "4G";
                        break;
                    default:
                        connectInfo = "其他";
                        break;
                }
            }
        }
        return connectInfo;
    }

    /**
     * 更新时间
     */
    private void updateTime() {
        String time = DateUtils.getCurrentDate();
        timeText.setText(time);
        PrintLog.w("AnimationPlayerView", "当前时间 ---> " + time);
    }

    /**
     * 点击收藏时 没超过700触发一次
     */
    private static final long INTERVAL_TIME = 700;

    private boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long diffTime = now - lastClickTime;

        // For example, if the last accepted tap was at 1000 ms, a tap at 1500 ms gives 500, which
        // counts as rapid, so it is dropped and lastClickTime stays 1000, while a tap at 1800 ms
        // gives 800 and is accepted. A zero or negative difference is accepted too, and
        // lastClickTime starts at 0.
        if (diffTime > 0 && diffTime < INTERVAL_TIME) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    /**
     * 时间订阅者
     */
    private Subscriber timeSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
            // Each value is the interval's tick count, not a time, and onTick ignores it and reads
            // the clock afresh.
            onTick((Long) o);
        }

        public void onTick(Long currentTime) {
            updateTime();
        }
    };

    /**
     * 广播接接收器，电池状态变化时广播
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // 获得当前电量
                int level = intent.getIntExtra("level", 0);
                // 获得手机总电量
                int scale = intent.getIntExtra("scale", 100);
                // 获得手机现在剩余电量百分比
                PrintLog.w("AnimationPlayerView", "手机当前电量 ---> " + level);
                PrintLog.w("AnimationPlayerView", "手机最大电量 ---> " + scale);
                // Integer division gives the percentage: level 45 of scale 100 gives 45 and level
                // 150 of scale 200 gives 75, while missing extras default to level 0 and scale
                // 100, which gives 0.
                int percent = level * 100 / scale;
                batteryImage.setImageResource(batteryLevelToIcon(percent));
            }
        }

        // Icons come in steps of ten, so up to 10 gives icon 1, 11 to 20 gives icon 2, and so on
        // up to 80 giving icon 8. Values 81 to 99 give icon 9, and only 100 or more gives icon 10,
        // so for example 45 gives icon 5.
        private int batteryLevelToIcon(int percent) {
            if (percent <= 10) {
                return R.drawable.ic_battery_animation_1;
            } else if (percent <= 20) {
                return R.drawable.ic_battery_animation_2;
            } else if (percent <= 30) {
                return R.drawable.ic_battery_animation_3;
            } else if (percent <= 40) {
                return R.drawable.ic_battery_animation_4;
            } else if (percent <= 50) {
                return R.drawable.ic_battery_animation_5;
            } else if (percent <= 60) {
                return R.drawable.ic_battery_animation_6;
            } else if (percent <= 70) {
                return R.drawable.ic_battery_animation_7;
            } else if (percent <= 80) {
                return R.drawable.ic_battery_animation_8;
            } else if (percent < 100) {
                return R.drawable.ic_battery_animation_9;
            } else {
                return R.drawable.ic_battery_animation_10;
            }
        }
    };

    public void setOnAnimationTopMenuListener(TopMenuListener topMenuListener) {
        // There is one listener, and setting a new one replaces the old, while null silences every
        // callback because each handler checks for it.
        this.listener = topMenuListener;
    }

    /**
     * These are the callbacks for every action the bar raises: onQualityClick fires before the
     * popup shows, onQualityDismiss fires when the popup closes, and onQualityChanged fires only
     * for a new code.
     */
    public interface TopMenuListener {
        /**
         * 画质弹窗关闭
         */
        void onQualityDismiss();
        /**
         * 画质切换点击
         */
        void onQualityClick(View view);
        /**
         * 返回点击
         */
        void onBackClick(View view, boolean isFullscreen);
        /**
         * 收藏点击
         */
        void onFavorClick(View view, boolean isFavor);
        /**
         * 分享点击
         */
        void onShareClick(View view);
        /**
         * 设置点击
         */
        void onSettingClick(View view);
        /**
         * 画质切换完成
         */
        void onQualityChanged(int quality);
        /**
         * wimo投屏
         */
        void onWimoClick(View view);
    }
}
