/*
 * Keeps an MQTT connection open for push messages, fetching connection parameters and topic lists
 * from a server API, and shows each incoming message at most once per topic segment per day. The
 * static start, stop and reconnect methods send intents that onStartCommand dispatches. connect
 * fetches or reuses PushConnectParam on a background thread, then posts message 1 to handler,
 * which builds an MqttConnection in the background. When subscription is needed, that connection
 * fetches and stores the topic list and posts message 2, so subscribeTopics subscribes the client.
 * The client, connection and parameters are static fields guarded partly by lock, while two alarms
 * restart or reconnect the service and screen state gates reconnect attempts.
 */
package com.melvenia.service.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import com.melvenia.async.BackgroundExecutor;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.db.dao.PushInfoDao;
import com.melvenia.android.model.bean.table.PushTopic;
import com.melvenia.common.type.PushTopicType;
import com.melvenia.service.push.api.PushApiClient;
import com.melvenia.service.push.bean.PushConnectParam;
import com.melvenia.service.push.bean.PushConstants;
import com.melvenia.service.push.bean.TopicItem;
import com.melvenia.service.push.bean.TopicListResponse;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.encrypt.EncryptHelper;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.brinevik.framwork.util.DateUtil;
import com.brinevik.framwork.util.DeviceInfo;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PushService extends Service
{
    public static String actionPrefix = "";
    /**
     * These three actions are computed once at class initialization from actionPrefix, so
     * assigning actionPrefix afterwards does not change them; the same strings build outgoing
     * intents and are matched in onStartCommand.
     */
    private static final String actionStart = actionPrefix + ".START";
    private static final String actionStop = actionPrefix + ".STOP";
    private static final String actionReconnect = actionPrefix + ".RECONNECT";
    private static final String TAG = "DemoPushService";
    /**
     * Assigned only by PushServiceBroadcastReceiver when it schedules the keep-alive restart;
     * onDestroy uses it to cancel that alarm and skips the cancel while it is still null.
     */
    private static AlarmManager alarmManager;
    /**
     * Static, so it outlives any single service instance; each MqttConnection constructor
     * overwrites it, and subscribe, subscribeTopics and onStartCommand read its connection state.
     */
    private static org.eclipse.paho.client.mqttv3.MqttClient mqttClient = null;
    /**
     * Replaced under lock by handler case 1 and cleared under lock by disconnect;
     * subscribeIfNeeded treats null as "no connection yet" and calls connect instead.
     */
    private static MqttConnection mqttConnection;

    /**
     * Mirrors the flag stored through ThemeManager.setPushConnected; setConnected writes both
     * together.
     */
    private boolean connected = false;
    /**
     * Null until loadConnectParams succeeds and reset to null when it fails; supplies credentials,
     * keep-alive, QoS, broker address and whether to connect or subscribe.
     */
    public static PushConnectParam pushConnectParam = null;
    /**
     * Stays 0 until a connection copies pushQos into it; subscribeTopics applies this single value
     * to every topic.
     */
    private int qos = 0;

    MqttClientPersistence persistence = null;

    private ConnectivityManager connectivityManager;

    /**
     * Holds the last value passed to setReconnectAlarm, so the alarm is rescheduled only when that
     * value flips, not on every call.
     */
    private boolean alarmSet = false;
    /**
     * True only after the latest loadConnectParams succeeded; together with connectAttempted it
     * selects the retry period in setReconnectAlarm.
     */
    private boolean paramsValid = false;
    /**
     * Set at the start of every background connect run and never cleared in this class.
     */
    private boolean connectAttempted = false;

    private PushServiceBroadcastReceiver keepAliveReceiver;
    /**
     * Starts true and is updated by ScreenReceiver; reconnect intents are ignored while it is
     * false.
     */
    private boolean screenOn = true;

    /**
     * Serialises creating, subscribing and tearing down mqttConnection across the handler's
     * background task, subscribeIfNeeded and disconnect.
     */
    private Object lock = new Object();

    ScreenReceiver screenReceiver;

    /**
     * Constructing an instance is the connection step itself: the constructor builds a new shared
     * client, connects it and optionally starts topic subscription.
     */
    private class MqttConnection
    {
        public MqttConnection(String serverURI, String deviceId) throws MqttException
        {
            String mqttUrl = "tcp://" + serverURI;
            try
            {
                Logger.debug(TAG, "new MqttClient before");
                mqttClient = new org.eclipse.paho.client.mqttv3.MqttClient(mqttUrl, deviceId, persistence);
                Logger.debug(TAG, "new MqttClient after");
                MessageListener messageListener = new MessageListener(deviceId);
                mqttClient.setCallback(messageListener);
                MqttConnectOptions options = new MqttConnectOptions();
                if (pushConnectParam != null)
                {
                    options.setUserName(pushConnectParam.userName);
                    options.setPassword(pushConnectParam.password.toCharArray());
                    // Paho takes the keep-alive in seconds; a non-positive value falls back to
                    // 179, so keepAlive 0 gives 179 s while 60 gives 60 s.
                    options.setKeepAliveInterval(pushConnectParam.keepAlive > 0 ? pushConnectParam.keepAlive : 179);
                    qos = pushConnectParam.pushQos;
                }

                // A non-clean session asks the broker to keep this client id's subscriptions and
                // queued messages across reconnects; the connect attempt times out after 10
                // seconds.
                options.setCleanSession(false);
                options.setConnectionTimeout(10);
                // This call blocks, which is why handler case 1 runs the constructor on
                // BackgroundExecutor; setConnected is reached only if connect returns without
                // throwing.
                mqttClient.connect(options);
                setConnected(true);
                if (pushConnectParam != null && pushConnectParam.isNeedSubscribe())
                {
                    // 重新订阅主题
                    Logger.debug(TAG, "need subscribe topic");
                    subscribe();
                }
                Logger.debug(TAG, "Connection established to " + serverURI + " on clientID " + deviceId);
                Logger.debug("pushInfo", "Connection established on clientID " + deviceId);
            }
            catch (Exception e)
            {
                // Every exception is caught here, so a failed connect leaves connected false, only
                // prints the stack trace, and nothing reaches the caller's MqttException handler.
                e.printStackTrace();
            }
        }

        /**
         * Receives Paho callbacks for the client it is set on: incoming messages, lost connections
         * and finished deliveries.
         */
        public class MessageListener implements MqttCallback
        {
            private String clientId = "";

            public MessageListener(String clientId)
            {
                this.clientId = clientId;
            }

            // 接收到消息
            @Override
            public void messageArrived(final String topic, org.eclipse.paho.client.mqttv3.MqttMessage message)
            {
                // Runs on Paho's callback thread; only the receipt report is moved to the
                // background, while the duplicate check and display happen on this thread.
                PushManager pushManager = PushManager.getInstance(PushService.this);
                BackgroundExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 上报消息已收到，失败时再上报一次
                        PushApiClient client = new PushApiClient();
                        // A null or unsuccessful result triggers exactly one more report, whose
                        // result is ignored.
                        ActionResult<BaseBean> result = client.reportReceived(topic.toString());
                        if ((result != null) && result.isSuccess())
                        {
                            Logger.debug(TAG, "push 信息反馈成功");
                        }
                        else
                        {
                            Logger.debug(TAG, "");
                            client.reportReceived(topic.toString());
                        }

                    }
                });
                // 作品、系统消息处理
                final boolean opusEnabled = ThemeManager.isOpusPushEnabled();
                final boolean systemEnabled = ThemeManager.isSystemPushEnabled();
                String result = "";
                // If message is null or the conversion throws, result keeps its empty initial
                // value and that is what gets shown.
                if (message != null)
                    try
                    {
                        result = new String(message.toString().getBytes(), "UTF-8");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                if (result != null)
                {
                    Logger.debug(TAG, "" + result);
                }
                Logger.debug(TAG, "topic：" + topic.toString());

                // Worked example: topic "app/subscribe_7" splits into a second segment
                // "subscribe_7", which starts with "subscribe" and is handled as a work message;
                // "app/notice" gives "notice", handled as a system message; a topic with no slash
                // is logged but never shown.
                if (topic != null && topic.toString().contains("/"))
                {
                    String[] subTopic = topic.toString().split("/");
                    if (subTopic != null && subTopic.length >= 2 && subTopic[1] != null)
                        if (subTopic[1].startsWith("subscribe"))
                        {
                            if (opusEnabled)
                            {
                                // The second segment plus today's date is the duplicate key, so
                                // only the first message per segment per day is stored and shown,
                                // even if later payloads differ.
                                String day = today();
                                // 处理作品消息
                                if (!isTopicExists(subTopic[1], day))
                                {
                                    insertPushTopic(subTopic[1], day);
                                    // 显示推送消息
                                    pushManager.showPushMessage(result);
                                }
                            }
                        }
                        else
                        {
                            if (systemEnabled)
                            {
                                // Same once-per-day rule as the work branch, gated by the
                                // system-message setting instead.
                                String day = today();
                                // 处理系统消息
                                if (!isTopicExists(subTopic[1], day))
                                {
                                    insertPushTopic(subTopic[1], day);
                                    // 显示推送消息:服务端推送的消息
                                    pushManager.showPushMessage(result);
                                }
                            }
                        }
                }

            }

            /**
             * Only logs; connected and the stored flag are left as they were, and recovery relies
             * on the reconnect alarm, which checks mqttClient.isConnected() rather than the flag.
             */
            @Override
            public void connectionLost(Throwable cause)
            {
                Logger.debug(TAG, "connectionLost");
            }

            // 消息发送完成
            @Override
            public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token)
            {
            }
        }

        /**
         * Disconnects only a client that reports itself connected and clears the stored push flag
         * only on success; an MqttException is logged and swallowed.
         */
        public void disconnect()
        {
            try
            {
                if (mqttClient.isConnected())
                {
                    mqttClient.disconnect();
                    ThemeManager.setPushConnected(false);
                    Logger.debug(TAG, " mqttClient disconnect");
                }
            }
            catch (MqttException e)
            {
                Logger.debug(TAG, "MqttException" + (e.getMessage() != null ? e.getMessage() : " NULL"));
            }
        }

        /**
         * The device id and signature are read on the calling thread; the topic-list request,
         * storing and the handler post happen on a background thread.
         */
        public void subscribe() throws MqttException
        {
            String deviceId = ThemeManager.getDeviceId();
            final String clientId = deviceId;
            final PushManager pushManager = PushManager.getInstance(PushService.this);
            final String signature = pushManager.getClientId(clientId);
            BackgroundExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    String queryTypeCode = "";
                    // 根据deviceId是否为空选择主题查询类型
                    if (deviceId != null && !"".equals(deviceId))
                    {
                        queryTypeCode = PushConstants.USER_TOPIC_TYPE;
                    }
                    else
                    {
                        queryTypeCode = PushConstants.TERMINAL_TOPIC_TYPE;
                    }
                    PushApiClient client = new PushApiClient();
                    ActionResult result = client.getTopicList(signature, queryTypeCode);

                    // what stays 0 when the call succeeds but the response or its topicList is
                    // null; neither 0 nor 3 matches a case in handler, so only 2 leads to
                    // subscribeTopics.
                    Message message = handler.obtainMessage();
                    if ((result != null) && result.isSuccess())
                    {
                        TopicListResponse response = (TopicListResponse) result.data;
                        if (null != response)
                        {
                            ArrayList<TopicItem> topics = new ArrayList<TopicItem>();
                            {
                                if (response.topicList != null)
                                {
                                    topics = response.topicList;
                                    int size = topics.size();
                                    String[] stringArray = new String[size];
                                    int[] qosArray = new int[size];
                                    for (int i = 0; i < size; i++)
                                    {
                                        stringArray[i] = topics.get(i).topic;
                                        qosArray[i] = topics.get(i).qos;
                                    }

                                    // 更新表里面的订阅主题
                                    pushManager.saveTopics(size, stringArray, qosArray);
                                    message.what = 2;

                                }
                            }
                        }

                    }
                    else
                    {
                        message.what = 3;
                    }

                    // The result is posted only if the client is still connected when the request
                    // finishes; otherwise it is logged and dropped.
                    if (mqttClient != null && mqttClient.isConnected())
                    {
                        handler.sendMessage(message);
                    }
                    else
                    {
                        Logger.debug(TAG, "Connection error：No connection");
                    }
                }
            });
        }
    }

    /**
     * Created in a field initializer with the no-argument constructor, so it binds to the looper
     * of the thread that creates the service and its messages run there.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            // Posted by connect with the client id in obj once connection parameters say a
            // connection is needed.
            case 1:
                Logger.debug(TAG, "handler exe and case ConnParam");
                final String clientId = (String) msg.obj;
                Logger.debug(TAG, "handler exe and sss :" + clientId);
                // 在后台建立新的连接
                BackgroundExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.debug(TAG, "handler exe and deviceId :" + clientId);
                        try
                        {
                            if (pushConnectParam != null && pushConnectParam.pushAddress != null && !"".equals(pushConnectParam.pushAddress))
                            {
                                Logger.debug(TAG, "handler exe and new MQTTConnection");
                                // Holding lock through the constructor means subscribeIfNeeded and
                                // disconnect wait until the blocking connect finishes or times
                                // out.
                                synchronized (lock)
                                {
                                    mqttConnection = new MqttConnection(pushConnectParam.pushAddress, clientId);
                                }
                            }
                            else
                            {
                                Logger.debug(TAG, "pushConnectParam == null");
                            }
                        }
                        catch (MqttException e)
                        {
                            Logger.debug(TAG, "MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
                        }
                    }
                });
                break;
            // Posted by MqttConnection.subscribe after a successful topic-list fetch.
            case 2: // 订阅主题
                // 重新订阅
                subscribeTopics();
                break;
            }
        }
    };

    /**
     * Deleting old push records runs on a background thread and is not ordered against the start
     * intent sent right after.
     */
    public static void start(Context context)
    {
        Logger.debug(TAG, "exe actionStart");
        // 异步删除以往的推送消息
        BackgroundExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                deletePreviousPushInfo();
            }
        });
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(actionStart);
        context.startService(intent);
    }

    /**
     * Like stop, this sets the stopped-by-user flag that onDestroy reads to decide whether to
     * cancel the keep-alive alarm, and onDestroy then resets it.
     */
    public static void reconnect(Context context)
    {
        Logger.debug(TAG, "exe actionReconnect");
        Intent intent = new Intent(context, PushService.class);
        ThemeManager.setStoppedByUser(true);
        intent.setAction(actionReconnect);
        context.startService(intent);
    }

    public static void stop(Context context)
    {
        Logger.debug(TAG, "exe actionStop");
        Intent intent = new Intent(context, PushService.class);
        ThemeManager.setStoppedByUser(true);
        intent.setAction(actionStop);
        context.startService(intent);
    }

    /**
     * Scheduling with an equal PendingIntent replaces any existing reconnect alarm, and the first
     * firing is always one minute from now.
     */
    public void setReconnectAlarm(boolean isOn)
    {
        if (alarmSet != isOn)
        {
            alarmSet = isOn;

            // 参数无效且已尝试连接时，采用3600秒重连
            int curermMillis = isOn ? !paramsValid ? (connectAttempted ? 3600000 : 59000) : 59000 : (1000 * 60 * 60 * 24 * 1);

            Logger.debug(TAG, "exe ACTION_RECONNECT");
            long curTime = System.currentTimeMillis();
            Intent i = new Intent();
            i.setClass(this, PushService.class);
            i.setAction(actionReconnect);
            // Request code 0 with this component and action lets cancelReconnectAlarm build an
            // equal PendingIntent and cancel the same alarm.
            PendingIntent pending = PendingIntent.getService(this, 0, i, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, curTime + 1000 * 60, curermMillis, pending);
        }
    }

    /**
     * alarmSet is left unchanged here, so setReconnectAlarm keeps comparing against the value it
     * last recorded.
     */
    public void cancelReconnectAlarm()
    {
        Intent i = new Intent();
        i.setClass(this, PushService.class);
        i.setAction(actionReconnect);
        PendingIntent pending = PendingIntent.getService(this, 0, i, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pending);
    }

    /**
     * Broadcasting the keep-alive action right after registering its receiver schedules the
     * repeating start alarm as soon as the service exists.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        keepAliveReceiver = new PushServiceBroadcastReceiver();
        IntentFilter intflt = new IntentFilter();
        intflt.addAction("KEEP_ALIVE_PUSH_SERVICE");
        registerReceiver(keepAliveReceiver, intflt);
        sendBroadcast(new Intent("KEEP_ALIVE_PUSH_SERVICE"));

        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * disconnect, which also unregisters the screen receiver and cancels the reconnect alarm, runs
     * only when connected is true.
     */
    @Override
    public void onDestroy()
    {
        Logger.debug(TAG, "onDestroy()");
        if (connected)
        {
            disconnect();
        }
        if (keepAliveReceiver != null)
        {
            unregisterReceiver(keepAliveReceiver);
        }
        if (ThemeManager.isStoppedByUser())
        {
            Logger.debug(TAG, "onDestroy by user");
            // The keep-alive alarm is cancelled only when the stop or reconnect path set the flag
            // and the receiver has already created alarmManager.
            if (alarmManager != null)
            {
                Intent i = new Intent(this, PushService.class);
                i.setAction(actionStart);
                PendingIntent pending = PendingIntent.getService(this, 0, i, 0);
                alarmManager.cancel(pending);
            }
        }
        else
        {
            Logger.debug(TAG, "onDestroy by other");
        }

        ThemeManager.setStoppedByUser(false);
    }

    /**
     * The base Service implementation returns a sticky mode, so the system may restart the service
     * with a null intent, which the null check below tolerates.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.debug(TAG, "onStartCommand ...");
        if (intent != null && intent.getAction() != null)
        {
            Logger.debug(TAG, "getAction ..." + intent.getAction());
            if (intent.getAction().equals(actionStop))
            {
                disconnect();
                stopSelf();
            }
            else if (intent.getAction().equals(actionStart))
            {
                // Start is a no-op while connected; otherwise it subscribes or connects and arms
                // the reconnect alarm.
                if (!connected)
                {
                    subscribeIfNeeded();
                    setReconnectAlarm(true);
                }
            }
            else if (intent.getAction().equals(actionReconnect))
            {
                if (screenOn)
                {
                    // Reconnects only when the screen is on and the shared client is missing or
                    // disconnected.
                    if (mqttClient == null || !mqttClient.isConnected())
                    {
                        Logger.debug(TAG, "刚刚检查了mqttClient连接状态，连接断开，需要连接");
                        connect();
                    }
                    else
                    {
                        Logger.debug(TAG, "刚刚检查了mqttClient连接状态，目前一直保持连接");
                    }
                }
                else
                {
                    Logger.debug(TAG, "重连时， 手机正在休眠...");
                }
            }
        }

        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Keeps the stored flag and the field in step; every change of connection state in this class
     * goes through here.
     */
    private void setConnected(boolean connected)
    {
        ThemeManager.setPushConnected(connected);
        this.connected = connected;
    }

    /**
     * Checks the stored flag rather than the field: an existing connection only refreshes topics
     * when the params ask for it, and a missing one triggers connect.
     */
    private synchronized void subscribeIfNeeded()
    {
        if (!ThemeManager.isPushConnected())
        {
            synchronized (lock)
            {
                if (mqttConnection != null)
                {
                    try
                    {
                        if (pushConnectParam != null && pushConnectParam.isNeedSubscribe())
                        {
                            mqttConnection.subscribe();
                        }
                    }
                    catch (MqttException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    connect();
                }
            }
        }
    }

    /**
     * Order: unregister the screen receiver, cancel the reconnect alarm, clear the flags, then
     * close MQTT; all of it is in one try, so if unregisterReceiver throws for a receiver that is
     * not registered, the later steps are silently skipped.
     */
    private synchronized void disconnect()
    {
        try
        {
            // 把广播接收器注销掉
            if (screenReceiver != null)
            {
                unregisterReceiver(screenReceiver);
            }

            cancelReconnectAlarm();
            setConnected(false);
            synchronized (lock)
            {
                if (mqttConnection != null)
                {
                    Logger.debug(TAG, "exe stop and mConnection != null and exe mConnection.disconnect();");
                    mqttConnection.disconnect();
                    mqttConnection = null;
                }
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Does nothing without a client id or an active network; all network work happens on a
     * background thread, and the outcome decides the reconnect alarm.
     */
    private synchronized void connect()
    {
        final String clientId = PushManager.getInstance(this).getClientId(ThemeManager.getDeviceId());
        if (clientId != null)
        {
            Logger.debug(TAG, "ClientId ID is :" + clientId);
            Logger.debug("pushInfo", "connect method and ClientId ID is :" + clientId);
            if (isNetworkAvailable())
            {
                BackgroundExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        connectAttempted = true;
                        boolean isNeedConnect = false;
                        PushApiClient client = new PushApiClient();
                        String lastClientSign = ThemeManager.getClientSignature();
                        // Params are loaded when missing, reloaded when the saved time has expired
                        // or the client signature changed, and otherwise reused from memory.
                        if (pushConnectParam == null)
                        {
                            Logger.debug(TAG, "");
                            loadConnectParams(client, clientId, new Date().getTime());
                        }
                        else
                        {
                            long validity = new Date().getTime();
                            if (DateUtil.isExpired(ThemeManager.getConnectParamTime(), validity))
                            {
                                Logger.debug(TAG, "连接参数超出有效期，需要重新获取连接参数");
                                loadConnectParams(client, clientId, validity);
                                isNeedConnect = true;
                            }
                            else
                            {
                                // 已存在连接参数时，客户端签名发生变化需要重新取连接参数
                                String sign = buildClientSignature(clientId);
                                if (!sign.equals(lastClientSign))
                                {
                                    loadConnectParams(client,clientId,validity);
                                    isNeedConnect = true;
                                }
                                else
                                {
                                    Logger.debug(TAG, "使用保存在内存的链接参数");
                                    isNeedConnect = true;
                                }
                            }
                        }
                        // Only params that ask for a connection post message 1; a failed load
                        // leaves pushConnectParam null and skips this.
                        if (pushConnectParam != null)
                        {
                            if (pushConnectParam.isNeedConnect())
                            {
                                Logger.debug(TAG, "");
                                Message msg = handler.obtainMessage();
                                msg.obj = clientId;
                                Logger.debug(TAG, "hanlder send message and clientId :" + clientId);
                                msg.what = 1;
                                handler.sendMessage(msg);
                                isNeedConnect = true;
                            }
                            else
                            {
                                Logger.debug(TAG, "");
                            }
                        }
                        // True keeps the short retry period, false switches to the daily period,
                        // and setReconnectAlarm ignores a value equal to the last one.
                        setReconnectAlarm(isNeedConnect);
                    }
                });
            }
            else
            {
                Logger.debug(TAG, "Network is unAvailable");
            }
        }
        else
        {
            Logger.debug(TAG, "ClientId ID not found.");
        }
    }

    /**
     * Blocks on the network, so callers run it in the background; the given time and a fresh
     * signature are stored only on success, and failure clears both params and paramsValid.
     */
    public void loadConnectParams(PushApiClient client, final String clientId, long validity)
    {
        ActionResult result = client.getConnectParam(clientId);
        if (result != null && result.isSuccess())
        {
            ThemeManager.setConnectParamTime(validity);
            ThemeManager.setClientSignature(buildClientSignature(clientId));
            pushConnectParam = (PushConnectParam) result.data;
            paramsValid = true;
            Logger.debug(TAG, "");
        }
        else
        {
            paramsValid = false;
            pushConnectParam = null;
            Logger.debug(TAG, "");
        }
    }

    private String buildClientSignature(String clientId)
    {
        // Concatenates the client id, the encrypted terminal id, the encrypted subscriber id and
        // the device tag; a change in any part makes connect reload the params.
        return clientId + EncryptHelper.encrypt(EncryptManager.getUserKey(), ActivityInitHelper.getTerminalId())
                + EncryptHelper.encrypt(EncryptManager.getUserKey(), ActivityInitHelper.getSubscriberId()) + DeviceInfo.getDeviceTag();
    }

    /**
     * Check if we are online
     */
    private boolean isNetworkAvailable()
    {
        // No active network counts as offline.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
        {
            return false;
        }
        return info.isConnected();
    }

    /**
     * The first topic list only gates the work; both types enabled selects all topics, exactly one
     * selects that type, and neither keeps the list from ThemeManager.getTopics.
     */
    public void subscribeTopics()
    {
        Logger.debug(TAG, "获取订阅主题");
        String[] items = ThemeManager.getTopics(this, true);
        if (items != null && items.length > 0)
        {
            boolean opusEnabled = ThemeManager.isOpusPushEnabled(), systemEnabled = ThemeManager.isSystemPushEnabled();
            if (opusEnabled && systemEnabled)
            {
                Logger.debug("pushSubscribe", "获取所有订阅主题");
                items = PushManager.getInstance(this).getTopics(PushTopicType.allPushTopic.toInt());
            }
            else
            {
                if (opusEnabled)
                {
                    Logger.debug("pushSubscribe", "获取作品主题");
                    items = PushManager.getInstance(this).getTopics(PushTopicType.opusUpdate.toInt());
                }
                if (systemEnabled)
                {
                    Logger.debug("pushSubscribe", "获取系统信息主题");
                    items = PushManager.getInstance(this).getTopics(PushTopicType.systemMs.toInt());
                }
            }

            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    Logger.debug("pushSubscribe", " topics" + i + "," + items[i]);
                }
            }

            if (items != null && items.length > 0)
            {
                int len = items.length;
                int[] qosArr = new int[len];
                for (int i = 0; i < len; i++)
                {
                    // Every topic uses the same QoS, taken from the last connection's pushQos.
                    qosArr[i] = qos;
                }
                Logger.debug(TAG, "" + qos);
                Logger.debug(TAG, "");
                try
                {
                    // Without a client nothing is subscribed; a subscribe exception is printed and
                    // the loop below still logs the topics.
                    if (mqttClient != null)
                    {
                        mqttClient.subscribe(items, qosArr);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                for (int i = 0; i < items.length; i++)
                {
                    Logger.debug("pushSubscribe", "" + i + "" + items[i]);
                }
            }
        }
        else
        {
            Logger.debug(TAG, "items is null");
        }

    }

    /*
     * 返回当前系统日期
     */
    private static String today()
    {
        // Formatted as yyyy-MM-dd in the default time zone; the string is the day key for
        // duplicate checks and for deleting old records.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        return sdf.format(d);
    }

    /**
     * Static so start can run it before the service exists; it passes today's date to
     * deleteBefore.
     */
    private static void deletePreviousPushInfo()
    {
        PushInfoDao pushInfoDao = new PushInfoDao();
        //获取当前系统日期
        String deleDate = today();
        pushInfoDao.deleteBefore(deleDate);
        Logger.debug(TAG, "deletePreviousPushInfo is running..  and now is: " + deleDate);
    }

    private boolean isTopicExists(String topicid, String today)
    {
        boolean isExitsTopic = false;
        PushInfoDao pushInfoDao = new PushInfoDao();
        Logger.debug(TAG, "isExitsTopic is running..  and topicId is: " + topicid + " and createTime is: " + today);
        // A non-null id from findTopicId means this segment was already recorded for the given
        // day.
        String strTopicId = pushInfoDao.findTopicId(topicid, today);
        Logger.debug(TAG, "strTopicId is: " + strTopicId);
        if (strTopicId != null)
            isExitsTopic = true;
        Logger.debug(TAG, "isExitsTopic is: " + isExitsTopic);
        return isExitsTopic;
    }

    /**
     * Records the segment and day so later messages on the same segment that day are filtered by
     * isTopicExists.
     */
    private void insertPushTopic(String topicid, String today)
    {
        PushTopic pushTopic = new PushTopic();
        pushTopic.setTopicId(topicid);
        pushTopic.setCreateTime(today);
        Logger.debug(TAG, "insertIntoPushTopic is running  and topicId is: " + topicid + " and createTime is: " + today);
        PushInfoDao pushInfoDao = new PushInfoDao();
        pushInfoDao.insert(pushTopic);
    }

    /**
     * Screen on sets the flag and sends a reconnect intent; screen off only clears the flag and
     * leaves the connection as it is.
     */
    class ScreenReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
            {
                screenOn = true;
                Logger.debug(TAG, "");
                PushService.reconnect(context);
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            {
                screenOn = false;
                Logger.debug(TAG, "");
            }
        }
    }


    /**
     * Schedules a repeating start intent beginning 3 seconds out and repeating every 5 seconds;
     * RTC alarms do not wake the device, and an equal PendingIntent replaces the existing alarm.
     */
    public class PushServiceBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null != intent)
            {
                String action = intent.getAction();
                Logger.debug(TAG, "receiver action :" + action);
                if (null != action && "KEEP_ALIVE_PUSH_SERVICE".equals(action))
                {
                    // 定时启动服务以保持其运行
                    Intent service = new Intent(context, PushService.class);
                    service.setAction(actionStart);
                    PendingIntent pending = PendingIntent.getService(context, 0, service, 0);
                    alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // Each firing calls onStartCommand with the start action, which acts only
                    // while not connected.
                    alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3000, 5000, pending);
                }

            }
        }
    }


}
