/*
 * A process-wide singleton over the app context. It derives the push client id, stores subscribed
 * topics and their QoS in private shared preferences, filters stored topics by kind, and posts
 * incoming push text as notifications. saveTopics and getTopics share one storage format: topics
 * joined by newlines, and QoS values joined by commas in the same order. The notification counter
 * lives in the instance, so ids restart at 1 in a new process.
 */
package com.melvenia.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.melvenia.service.push.bean.PushConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送的客户端标识和订阅主题（主题保存在本地设置里）
 */
public class PushManager {

    private static final String PREFS = "melvenia_push";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_QOS = "qos";
    /** MQTT 3.1 客户端标识的最大长度 */
    private static final int MAX_CLIENT_ID_LENGTH = 23;
    private static final String CLIENT_ID_PREFIX = "cmdm";

    /** 主题类型：全部、作品更新、系统消息（与 PushTopicType.toInt() 相同） */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_OPUS = 1;
    private static final int TYPE_SYSTEM = 2;

    private static PushManager instance;

    private final SharedPreferences preferences;
    private final Context context;
    /** 每条消息一个通知 */
    private int notificationId = 0;

    private PushManager(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. The context passed in
     * later calls is ignored.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /**
     * 由设备标识生成推送客户端标识；没有设备标识时为null
     */
    public String getClientId(String deviceId) {
        if (deviceId == null || deviceId.trim().length() == 0) {
            return null;
        }
        // The trimmed id gets the prefix and is cut to 23 characters. For example, a 20-character
        // id gives 24 characters and loses its last one.
        String clientId = CLIENT_ID_PREFIX + deviceId.trim();
        return clientId.length() > MAX_CLIENT_ID_LENGTH ? clientId.substring(0, MAX_CLIENT_ID_LENGTH) : clientId;
    }

    /**
     * 保存订阅主题及其服务质量（替换之前的）
     */
    public void saveTopics(int size, String[] topics, int[] qos) {
        StringBuilder topicText = new StringBuilder();
        StringBuilder qosText = new StringBuilder();
        // Iterates up to size but never past the topics array. Null topics are skipped together
        // with their QoS, so the two stored lists stay aligned.
        for (int i = 0; i < size && i < topics.length; i++) {
            if (topics[i] == null) {
                continue;
            }
            if (topicText.length() > 0) {
                topicText.append('\n');
                qosText.append(',');
            }
            topicText.append(topics[i]);
            // Missing QoS entries default to 0.
            qosText.append(qos != null && i < qos.length ? qos[i] : 0);
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // values for getTopics.
        preferences.edit().putString(KEY_TOPICS, topicText.toString()).putString(KEY_QOS, qosText.toString()).apply();
    }

    /**
     * 某类型的订阅主题：作品更新的主题名以 "subscribe" 开头（取 "/" 后一段比较），其余为系统消息
     */
    public String[] getTopics(int type) {
        String text = preferences.getString(KEY_TOPICS, "");
        List<String> out = new ArrayList<String>();
        if (text.length() > 0) {
            for (String topic : text.split("\n")) {
                // Only the text after the first slash is tested. For example, "a/subscribe1"
                // counts as an opus topic, but "x/y/subscribe" does not.
                String name = topic.contains("/") ? topic.substring(topic.indexOf('/') + 1) : topic;
                boolean opus = name.startsWith(PushConstants.OPUS_TOPIC_PREFIX);
                // A type value other than the three known ones matches nothing and gives an empty
                // array.
                if (type == TYPE_ALL || (type == TYPE_OPUS && opus) || (type == TYPE_SYSTEM && !opus)) {
                    out.add(topic);
                }
            }
        }
        return out.toArray(new String[out.size()]);
    }

    /**
     * 在通知栏显示推送消息。消息是json时取其 title、content（或 msg），点击打开程序；否则整段作为内容
     */
    public void showPushMessage(String message) {
        if (message == null || message.trim().length() == 0) {
            return;
        }
        // The default title is the app label, which is kept when the JSON has no title.
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String content = message;
        try {
            JSONObject json = new JSONObject(message);
            title = json.optString("title", title);
            // content takes precedence over msg. When neither is present, the raw message text is
            // shown.
            content = json.has("content") ? json.optString("content") : json.optString("msg", message);
        } catch (JSONException e) {
            // 不是json：整段作为内容
        }
        // When there is no launch intent, the notification has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes these notifications share one
            // PendingIntent for the same launch intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Pre-increment gives ids 1, 2, 3 and so on, so each message gets its own notification
            // instead of replacing the last one.
            manager.notify(++notificationId, builder.build());
        }
    }
}
