/*
 * Runs an Android service that keeps an MQTT connection to a push broker open and passes incoming
 * messages to a subclass. onCreate registers a receiver and then broadcasts to it. That receiver
 * sets a repeating alarm which restarts the service with ACTION_START every 30 seconds.
 * ACTION_START calls connect and schedules a separate ACTION_RECONNECT alarm. connect works on a
 * background thread while holding mConnectionObject. It fetches connection settings through the
 * subclass when needed, then builds a MqttConnection, which connects, marks the service started
 * and subscribes to topics. Subclasses supply the intent, config, topic list and message handling,
 * and the static client, connection and config fields are shared across service instances in the
 * process.
 */
package com.brinevik.component.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.brinevik.component.push.client.PushManager;
import com.brinevik.component.push.client.PushPrefs;
import com.brinevik.component.push.model.PushConfig;
import com.brinevik.component.push.model.PushTopicList;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.thread.SingleThreadExecutorManager;
import com.brinevik.core.utils.DateUtils;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 基础推送服务，用于连接服务器
 * */
public abstract class BasePushService extends Service {

    public static String TAG = "MqttBasePushService";
    /**
     * Static, so it outlives one service instance, and connect and stop touch it only while
     * holding mConnectionObject. It is assigned even when the MqttConnection constructor's connect
     * attempt failed, because that constructor swallows its own exceptions.
     */
    private static MqttConnection mConnection;
    private ConnectivityManager mConnMan;
    /**
     * Held for the whole background connect attempt and for the disconnect in stop, so those two
     * never interleave on mConnection.
     */
    private final Object mConnectionObject = new Object();
    /**
     * Holds the last result of the subclass getPushConfig, or null after a failed request. Because
     * it is static, connect can reuse it instead of asking the server again.
     */
    public static PushConfig pushConfigInfo;
    /**
     * Set only when KeepAliveReceiver schedules the restart alarm, and onDestroy cancels that
     * alarm only if this is non-null.
     */
    private static AlarmManager alarm;
    /**
     * Passed unchanged to every new MqttClient and never assigned here.
     */
    MqttClientPersistence Persistence = null;
    /**
     * Null means there is no usable client: connectionLost and ACTION_RECONNECT both drop it
     * before a fresh one is built.
     */
    private static MqttClient mqttClient = null;
    /**
     * QoS applied to every subscribed topic. It stays 0 unless a config was present when a
     * connection was built.
     */
    private int pushQos = 0;
    /**
     * Becomes true only after mqttClient.connect succeeds. It makes ACTION_START a no-op and
     * decides whether onDestroy runs stop().
     */
    private boolean mBasePushServiceStarted = false;
    /**
     * Holds the last value passed to gotoReconnect, and the alarm is rescheduled only when that
     * value changes. It starts false, so the first gotoReconnect(true) always schedules.
     */
    private boolean isNeedConn = false;
    // 是否获取连接参数成功
    private boolean getConnParamSuccess = false;

    /**
     * Set true at the start of every background connect attempt and never cleared. Together with
     * getConnParamSuccess it selects the hourly reconnect interval after a failed config request.
     */
    private boolean toGetConnParam = false;
    /**
     * 屏幕是否打开
     */
    private boolean isScreenOn = true;

    private KeepAliveReceiver receiverKeepAliveBasePushService;

    /**
     * Used both as the filter action and as the action of the self-broadcast, so the two must
     * match.
     */
    private static final String KEEP_ALIVE_PUSH_SERVICE_ACTION = "KEEP_ALIVE_PUSH_SERVICE";

    private ScreenStatusReceiver screenStatusReceiver;

    private PushManager mPushHelp;
    /**
     * 30 000 ms is the period of the ACTION_START restart alarm, and the reconnect intervals below
     * are derived from it.
     */
    private static final long BROADCAST_TIME = 30000;
    /**
     * 30 000 × 2 = 60 000 ms delay before the first ACTION_RECONNECT.
     */
    private static final long Alarm_Start_Time = BROADCAST_TIME * 2; //开始执行的第一次时间
    /**
     * 60 000 − 1000 = 59 000 ms, the normal reconnect period.
     */
    private static final long Alarm_Interval_Time = BROADCAST_TIME * 2 - 1000; //周期执行时间
    /**
     * 3 600 000 ms (one hour), used after a failed config request.
     */
    private static final long Alarm_Interval_Time_2 = 1000 * 60 * 60; //周期执行时间
    /**
     * 86 400 000 ms (one day), used when no connection is needed. The value still fits in an int.
     */
    private static final long Alarm_Interval_Time_3 = 1000 * 60 * 60 * 24; //周期执行时间
    /**
     * Read on the calling thread and written on the background thread, hence volatile, so connect
     * does not queue a second attempt while one is running.
     */
    private volatile boolean connectingFlag = false;

    /**
     * Subclass hook that runs every time the screen turns on.
     */
    public abstract void actionReconnect2(Context cxt);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The subclass init runs first, so mPushHelp and mConnMan are still null while it
        // executes.
        init();
        mPushHelp = PushManager.getInstance(this);
        mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        receiverKeepAliveBasePushService = new KeepAliveReceiver();
        IntentFilter filterKeepReceiverBasePushService = new IntentFilter();
        filterKeepReceiverBasePushService.addAction(KEEP_ALIVE_PUSH_SERVICE_ACTION);
        try {
            // The receiver must be registered before the broadcast below, which it turns into the
            // restart alarm. Registration errors are only printed.
            registerReceiver(receiverKeepAliveBasePushService, filterKeepReceiverBasePushService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(KEEP_ALIVE_PUSH_SERVICE_ACTION);
        // This self-broadcast makes KeepAliveReceiver set the alarm right away.
        sendBroadcast(intent);

        //屏幕状态监听
        screenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistered either in stop or directly in onDestroy.
        registerReceiver(screenStatusReceiver, screenStatusIF);
    }


    /**
     * 屏幕状态监听
     */
    private class ScreenStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Screen-on sets the flag and calls the subclass hook. Screen-off only clears the
            // flag, which makes ACTION_RECONNECT skip reconnecting until the screen is on again.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                isScreenOn = true;
                PrintLog.i(TAG, "屏幕状态监听 --屏幕已唤醒");

                actionReconnect2(context);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                isScreenOn = false;
                PrintLog.i(TAG, "屏幕状态监听 --屏幕已休眠...");
            }


        }

    }

    /**
     * Turns the keep-alive broadcast into a repeating RTC alarm that starts the subclass service
     * with ACTION_START: first after 3000 ms, then every 30 000 ms. Unlike the RTC_WAKEUP
     * reconnect alarm, RTC does not wake a sleeping device.
     */
    private class KeepAliveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            PrintLog.i(TAG, "receiver action :" + action);
            if (null != action && KEEP_ALIVE_PUSH_SERVICE_ACTION.equals(action)) {
                Intent newIntent = getIntentFromSon();
                newIntent.setAction("ACTION_START");
                // Built with the same request code and action as in onDestroy, so the
                // PendingIntent there matches and cancel removes this alarm. setRepeating replaces
                // any alarm already set for an equal PendingIntent, so repeated broadcasts do not
                // stack alarms.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, newIntent, 0);
                //每30秒启动一次Service
                alarm = (AlarmManager) context.getApplicationContext().getSystemService(
                        Context.ALARM_SERVICE);
                alarm.setRepeating(AlarmManager.RTC,
                        System.currentTimeMillis() + 3000,
                        BROADCAST_TIME,
                        pendingIntent);               //重复提醒
            }
        }
    }


    @Override
    public void onDestroy() {
        PrintLog.i(TAG, "onDestroy()");
        // When started, stop() unregisters the screen receiver, cancels reconnects and
        // disconnects. Otherwise only the screen receiver is unregistered here.
        if (mBasePushServiceStarted)
            stop();
        else {
            try {
                if (screenStatusReceiver != null)
                    unregisterReceiver(screenStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            unregisterReceiver(receiverKeepAliveBasePushService);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The restart alarm is cancelled only when PushPrefs marks the shutdown as requested. Any
        // other destroy leaves it set, so the alarm starts the service again.
        if (PushPrefs.isShutDown()) {
            PrintLog.i(TAG, "onDestroy by user");
            if (null != alarm) {
                Intent intent = getIntentFromSon();
                intent.setAction("ACTION_START");
                PendingIntent sender = PendingIntent.getService(this, 0, intent, 0); //闹钟启动PushService

                alarm.cancel(sender);               //取消
            }
        } else {
            PrintLog.i(TAG, "onDestroy by other");
        }
        // Cleared in every case, so the next destroy counts as user-requested only if the flag is
        // set again.
        PushPrefs.setShutDown(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrintLog.i(TAG, "onStartCommand ...");
        if (null != intent && null != intent.getAction()) {
            switch (intent.getAction()) {
                case "ACTION_START": {
                    // Ignored once the service is started. gotoReconnect(true) changes nothing
                    // when isNeedConn is already true.
                    if (!mBasePushServiceStarted) {
                        startConn();
                        gotoReconnect(true);
                    }
                }
                break;
                case "ACTION_STOP": {
                    PrintLog.i(TAG, "stop()");
                    stop();
                    // stop() runs before stopSelf, so onDestroy later finds the service not
                    // started and takes the lighter branch.
                    stopSelf();
                }
                break;
                // Fired by the alarm set in gotoReconnect. A connected client means nothing is
                // done; otherwise the stale client is closed and dropped before connect builds a
                // new one.
                case "ACTION_RECONNECT": {
                    // 只有在屏幕打开情况下才重连
                    if (isScreenOn) {
                        if (mqttClient != null && mqttClient.isConnected()) {
                            PrintLog.i(TAG, "刚刚检查了mqttClient连接状态，目前一直保持连接");
                        } else {
                            closeMqttClient();
                            mqttClient = null;
                            PrintLog.i(TAG, "刚刚检查了mqttClient连接状态，连接断开，需要连接");
                            connect();
                        }
                    } else {
                        PrintLog.i(TAG, "重连时， 手机正在休眠...");
                    }
                }
                break;
                default:
                    break;
            }
        }


        // The base Service implementation returns a sticky start mode, so the system may recreate
        // the service after killing it.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }


    /**
     * 连接push服务
     */
    private void startConn() {
        PrintLog.i(TAG, "startConn()...");
        // Both checks are needed because the connected flag lives in PushPrefs while mConnection
        // exists only in memory.
        if (!PushPrefs.isMqttConnected() || mConnection == null) {
            connect();
        }
    }


    /**
     * Steps run in this order: stop screen events, cancel the reconnect alarm, mark not started,
     * then disconnect while holding the lock, so a running connect finishes first. An exception
     * skips the remaining steps and is only printed.
     */
    private void stop() {
        try {
            if (screenStatusReceiver != null)
                unregisterReceiver(screenStatusReceiver);
            cancelReconnect();
            setStarted(false);
            synchronized (mConnectionObject) {
                if (mConnection != null) {
                    PrintLog.i(TAG, "exe stop and mConnection != null and exe mConnection.disconnect();");
                    mConnection.disconnect();
                    mConnection = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private boolean isNetworkAvailable() {
        // Returns false when there is no active network.
        NetworkInfo info = mConnMan.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    private void closeMqttClient() {
        try {
            // Only a client that is not connected is closed, and callers set mqttClient to null
            // afterwards.
            if (mqttClient != null && !mqttClient.isConnected())
                mqttClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creating an instance performs the whole connection: a new client, the config options,
     * connect, the started flag and topic subscription. Failures are printed and swallowed, so an
     * instance can exist without a live connection.
     */
    private class MqttConnection {
        class MqttCallbackHandler implements MqttCallback {

            String clientId;

            public MqttCallbackHandler(String clientId) {
                this.clientId = clientId;
            }

            @Override
            public void connectionLost(Throwable cause) {
                // Drops the shared client so the next ACTION_RECONNECT builds a new one.
                // mConnection and the started flag are left unchanged, so ACTION_START stays a
                // no-op.
                cause.printStackTrace();
                PrintLog.e(TAG, "connectionLost断开连接");
                closeMqttClient();
                mqttClient = null;
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message)
                    throws Exception {

                // An empty string is delivered if the UTF-8 conversion throws.
                String messageString = "";
                try {
                    messageString = (new String(message.toString().getBytes(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PrintLog.i(TAG, "mqttTopic:" + topic.toString() + ";  Got message: " + messageString);

                // Handing off here lets the MQTT callback return without running the subclass
                // handler itself.
                deliverMessage(topic, messageString);
            }

        }

        public MqttConnection(String brokerAddress, String clientId) throws MqttException {

            String mqttConnSpec = "tcp://" + brokerAddress;

            try {
                PrintLog.i(TAG, "new MqttClient before");
                // Any old client that is not connected is closed before the shared field is
                // replaced.
                closeMqttClient();
                mqttClient = new MqttClient(mqttConnSpec, clientId, Persistence);
                PrintLog.i(TAG, "new MqttClient after");

                MqttCallbackHandler callbackHandler = new MqttCallbackHandler(clientId);
                mqttClient.setCallback(callbackHandler);
                MqttConnectOptions mo = new MqttConnectOptions();
                // Without a config the client connects with default options, and pushQos keeps its
                // previous value.
                if (pushConfigInfo != null) {
                    mo.setUserName(pushConfigInfo.userName);
                    mo.setPassword(pushConfigInfo.password.toCharArray());
                    //keepAliveInterval无效时使用179秒
                    mo.setKeepAliveInterval(pushConfigInfo.keepAliveInterval > 0 ? pushConfigInfo.keepAliveInterval : 179);
                    pushQos = pushConfigInfo.qos;
                }
                // With clean session off, the MQTT broker keeps this client id's subscriptions and
                // queued messages between connections.
                mo.setCleanSession(false);
                // Connect waits up to 10 seconds.
                mo.setConnectionTimeout(10);
                // This blocking connect runs on connect's background thread while
                // mConnectionObject is held.
                mqttClient.connect(mo);
                PrintLog.i(TAG, "连接push服务成功");

                // Reached only when connect did not throw. It marks the service started in memory
                // and in PushPrefs, then fetches and subscribes to topics.
                setStarted(true);
                getPushTopicList();
            } catch (Exception ex) {

                ex.printStackTrace();
            }


        }

        /**
         * Does nothing when the client is not connected. On success it clears the PushPrefs flag,
         * which stop() has already cleared through setStarted(false); errors are only logged.
         */
        public void disconnect() {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();

                    PushPrefs.setMqttConnected(false);
                    PrintLog.i(TAG, " mqttClient disconnect");
                }
            } catch (Exception e) {
                PrintLog.e(TAG, "MqttException" + (e.getMessage() != null ? e.getMessage() : " NULL"));
            }
        }

        private void deliverMessage(final String topic, final String message) {

            // Exceptions from the handler are caught inside the task and printed, so they never
            // reach the MQTT callback.
            SingleThreadExecutorManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handMsgFromPush(topic.toString(),message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 处理push消息
     */
    public abstract void handMsgFromPush(String topic, String message);


    /**
     * Reschedules the ACTION_RECONNECT alarm only when the requested state differs from
     * isNeedConn. Example: an MQTT-disabled config fetched for the first time leads to
     * gotoReconnect(false), which sets a 86 400 000 ms period. With a connection needed after a
     * failed config request, the period is 3 600 000 ms, and otherwise 59 000 ms, each firing
     * first 60 000 ms from now.
     */
    public void gotoReconnect(boolean isNeedConn) {
        if (this.isNeedConn != isNeedConn) {
            this.isNeedConn = isNeedConn;
            long timeFrequency;
            if (!getConnParamSuccess && toGetConnParam) {
                timeFrequency = Alarm_Interval_Time_2;
            } else {
                timeFrequency = Alarm_Interval_Time;
            }
            if (!this.isNeedConn) {
                timeFrequency = Alarm_Interval_Time_3;
            }
            PrintLog.i(TAG, "exe ACTION_RECONNECT");
            long firstime = System.currentTimeMillis();
            Intent intent = getIntentFromSon();
            intent.setAction("ACTION_RECONNECT");
            // Uses the same request code and action as cancelReconnect, so that method cancels
            // exactly this alarm, and setRepeating replaces the earlier schedule.
            PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, firstime + Alarm_Start_Time, timeFrequency, sender);
        }
    }

    public void cancelReconnect() {
        Intent i = getIntentFromSon();
        i.setAction("ACTION_RECONNECT");
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pi);
    }

    /**
     * Runs inside the MqttConnection constructor after connect, on the background thread that
     * holds the lock. Topic ids and types are copied into parallel arrays by index and passed to
     * PushManager. An empty or missing list means nothing is subscribed.
     */
    private void getPushTopicList() {
        String userId = PushPrefs.getPushUserId();
        String clientID = mPushHelp.getClientId(userId);
        PushTopicList topicList = getPushTopicList(clientID);
        if (topicList != null
                && topicList.getTopicList() != null && topicList.getTopicList().size() > 0) {


            int topicsSize = topicList.getTopicList().size();
            String[] topics = new String[topicsSize];
            int[] topicTypes = new int[topicsSize];
            for (int i = 0; i < topicsSize; i++) {
                topics[i] = topicList.getTopicList().get(i).getTopicId();
                topicTypes[i] = topicList.getTopicList().get(i).getTopicType();
            }
            mPushHelp.syncTopics(topicsSize, topics, topicTypes);
            if (mqttClient != null && mqttClient.isConnected()) {
                // subscribeTopic reads the topics back from PushPrefs instead of using the arrays
                // built above.
                subscribeTopic();
            } else {
                PrintLog.i(TAG, "getPushTopicList():Connection error：No connection");
            }
        } else {
            PrintLog.e(TAG, "请求push订阅主题列表为空");
        }
    }


    /**
     * 订阅主题
     */
    private void subscribeTopic() {
        PrintLog.i(TAG, "获取订阅主题");
        // Subscribes to what PushPrefs returns, not to the list just fetched.
        String[] items = PushPrefs.loadTopics(this, true);
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                PrintLog.i("pushSubscribe", " topics" + i + "," + items[i]);
            }
            int n = items.length;
            // Holds one QoS entry per topic, each equal to pushQos, because subscribe pairs the
            // two arrays by index.
            int[] qos = new int[n];
            for (int i = 0; i < n; i++) {
                qos[i] = pushQos;
            }
            PrintLog.i(TAG, "pushQos =" + pushQos);
            PrintLog.i(TAG, "订阅主题");
            try {
                // Subscription errors are only printed, and the log loop below runs either way.
                if (null != mqttClient)
                    mqttClient.subscribe(items, qos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int j = 0; j < items.length; j++) {
                PrintLog.i("pushSubscribe", "已订阅第" + j + "个订阅 : " + items[j]);
            }
        } else {
            PrintLog.i(TAG, "subscribeTopic():items is null");
        }
    }

    /**
     * 获取mqtt连接参数
     */
    private void getPushConfig(String clientId, final long connTime) {
        // Delegates to the subclass overload. On success it stores the connect time and the
        // encrypted client id so connect can later spot an expired or changed client. On failure
        // it clears pushConfigInfo, so the next connect requests the config again.
        final PushConfig pushConfig = getPushConfig(clientId);
        if (pushConfig != null) {
            // 更新pushConfigInfo、connParams、connTime
            PushPrefs.setConnTime(connTime);
            PushPrefs.setPushConnectParams(mPushHelp.buildEncryptedId(clientId));
            pushConfigInfo = pushConfig.sync();
            getConnParamSuccess = true;

            PrintLog.i(TAG, "mqtt连接参数请求成功");
        } else {
            getConnParamSuccess = false;
            pushConfigInfo = null;
            PrintLog.e(TAG, "mqtt连接参数请求失败");
        }
    }

    public abstract PushConfig getPushConfig(String clientId);

    public abstract PushTopicList getPushTopicList(String clientID);

    public abstract void init();

    public abstract Intent getIntentFromSon();

    private void setStarted(boolean started) {
        // Keeps the PushPrefs flag and the in-memory field in step.
        PushPrefs.setMqttConnected(started);
        mBasePushServiceStarted = started;
    }

    /**
     * 持续连接
     */
    private void connect() {
        String userId = PushPrefs.getPushUserId();
        final String clientId = mPushHelp.getClientId(userId);
        // Without a client id nothing is attempted and no reconnect alarm is scheduled from here.
        if (TextUtils.isEmpty(clientId)) {
            PrintLog.e(TAG, "ClientId ID not found.");
            return;
        } else {
            PrintLog.i(TAG, "connect method and ClientId ID is :" + clientId);
        }
        // Needs an active network and no attempt already running. Otherwise the next alarm-driven
        // start or reconnect tries again.
        if (isNetworkAvailable() && !connectingFlag) {
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (mConnectionObject) {
                            // Set inside the lock, so a second task that was already queued waits
                            // on the lock and then runs its attempt as well.
                            connectingFlag = true;
                            final long connTime = new Date().getTime();
                            boolean isConnecting = true;
                            String connParams = PushPrefs.getPushConnectParams();
                            // 首次先请求mqtt连接参数
                            toGetConnParam = true;
                            // The config is requested when it is missing or has no host. Otherwise
                            // it is refreshed when the stored connect time is out of date or the
                            // encrypted client id differs from the saved one.
                            if (pushConfigInfo == null || (pushConfigInfo != null && pushConfigInfo.host == null)) {
                                PrintLog.i(TAG, "请求mqtt连接参数中...");
                                getPushConfig(clientId, new Date().getTime());
                                // isConnecting is set true again below if an MQTT connection is
                                // attempted, so it stays false only when the freshly fetched
                                // config disables MQTT.
                                isConnecting = false;
                            } else {

                                // 由于获取推送连接参数的接口尽量减少调用，需要保存该参数在内存中。
                                //当一天内第一次连接时，获取一次连接参数。
                                if (DateUtils.OneMoreDate(PushPrefs.getConnTime(), connTime)) {
                                    PrintLog.i(TAG, "连接参数超出有效期，需要重新获取连接参数");
                                    getPushConfig(clientId, connTime);
                                } else {
                                    String encryptedId = mPushHelp.buildEncryptedId(clientId);
                                    if (!encryptedId.equals(connParams)) {
                                        // 连接参数变化时，需要重新获取
                                        getPushConfig(clientId, connTime);
                                    } else {
                                        PrintLog.i(TAG, "使用保存在内存的链接参数");
                                    }

                                }

                            }
                            // A failed config request skips both connecting and gotoReconnect,
                            // which leaves the existing reconnect alarm as it was.
                            if (pushConfigInfo != null && !TextUtils.isEmpty(pushConfigInfo.host)) {
                                if (pushConfigInfo.isMqttEnabled()) {

                                    // An existing connection with a connected client is reused.
                                    // Otherwise a new MqttConnection connects synchronously while
                                    // the lock is held.
                                    if (mConnection != null && mqttClient != null &&
                                            (mqttClient == null || mqttClient.isConnected())) {
                                        isConnecting = true;
                                    } else {
                                        try {
                                            isConnecting = true;
                                            PrintLog.i(TAG, "执行创建 MQTTConnection");
                                            mConnection = new MqttConnection(pushConfigInfo.host, clientId);
                                        } catch (MqttException e) {
                                            PrintLog.e(TAG, "MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
                                        }
                                    }
                                } else {
                                    PrintLog.i(TAG, "服务端已配置成无需连接mqtt");
                                }
                                // Example: a freshly fetched config with MQTT disabled gives
                                // gotoReconnect(false) and the daily period, while a cached
                                // disabled config keeps isConnecting true and the shorter period.
                                gotoReconnect(isConnecting);
                            }

                            connectingFlag = false;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Cleared here as well, so an exception from the subclass config or topic
                        // calls does not block later attempts.
                        connectingFlag = false;
                    }
                }

            });
        } else {
            // Nothing is scheduled here, and the restart alarm or the existing reconnect alarm
            // triggers the next try.
            PrintLog.e(TAG, "Network is unAvailable");
        }

    }
}
