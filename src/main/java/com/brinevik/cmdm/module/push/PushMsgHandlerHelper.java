/*
 * Turns a parsed push message into a system notification with a custom layout, decides where a tap
 * leads, and posts it. One shared instance holds the notification manager, and getInstance updates
 * the static context on every call, preferring the application context, before the constructor
 * runs on first use. showNotification does nothing unless noticeType is above zero. Otherwise it
 * builds the notification, swaps in a RemoteViews content view and attaches a PendingIntent. For
 * type 5 it uses the sender's userId as the notification id and broadcasts an accost event to
 * PushMsgArrivedReceiver.
 */
package com.brinevik.cmdm.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.event.PushNoticeEvent;
import com.brinevik.cmdm.entity.push.PushMessageInfo;
import com.brinevik.cmdm.module.push.other.LinkTypeEnum;
import com.brinevik.cmdm.module.push.receiver.PushMsgArrivedReceiver;
import com.brinevik.cmdm.ui.init.InitActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DateUtils;

/**
 * 推送消息处理辅助类
 */
public class PushMsgHandlerHelper {

    private static PushMsgHandlerHelper instance = null;
    /**
     * Static so the private constructor can read it. getInstance overwrites it on every call, but
     * the notification manager is fetched only once, from whichever context was current at first
     * use.
     */
    private static Context mContext = null;
    private NotificationManager mNotifMan = null;

    /**
     * Depends on getInstance having set mContext first, because the system service is looked up
     * through it.
     */
    private PushMsgHandlerHelper(){
        if(mNotifMan==null){
            mNotifMan = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }


    public static PushMsgHandlerHelper getInstance(Context context){
        if (MgdmApplication.getApplication() != null) {
            mContext = MgdmApplication.getAppContext();
        } else {
            mContext = context;
        }

        if(instance == null){
            instance = new PushMsgHandlerHelper();
        }

        return instance;
    }




    /**
     * 显示一个notification消息
     */
    @SuppressWarnings("deprecation")
    public void showNotification(PushMessageInfo messageInfo){
        PushMessageInfo ttInfo = messageInfo;
        int noticeType = messageInfo.noticeType;
        // A type of zero or below is dropped without any notification or broadcast.
        if(noticeType>0){
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon))
            .setSmallIcon(R.drawable.icon_small)
            .setWhen(System.currentTimeMillis());

            // Built before the custom view is assigned, so the contentView set below replaces the
            // builder's standard layout, while the icons, defaults and auto-cancel from the
            // builder still apply.
            Notification notification = mBuilder.build();
            RemoteViews contentView=new RemoteViews(mContext.getPackageName(), R.layout.notification_push_view);
            contentView.setImageViewResource(R.id.content_view_image,R.drawable.icon);
            // A null or empty title falls back to the app name string.
            contentView.setTextViewText(R.id.notification_push_title, TextUtils.isEmpty(ttInfo.noticeTitle) ? mContext.getResources().getString(com.renladex.R.string.app_name):ttInfo.noticeTitle);
            // Shows the time of display rather than the send time, formatted as hours and minutes,
            // e.g. 14:05.
            contentView.setTextViewText(R.id.notification_push_time, DateUtils.getNowTimeToString("HH:mm"));
            contentView.setTextViewText(R.id.notification_push_content, ttInfo.noticeDesc);
            notification.contentView = contentView;

            Intent mIntent = null;
            // Browser links (value 4) with a URL open that URL when the notification is tapped.
            // Other links launch the app.
            if(ttInfo.linkType==LinkTypeEnum.intoBrowser.toInt() && !TextUtils.isEmpty(ttInfo.linkUrl)){
                String linkUrl = ttInfo.linkUrl.trim();
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl.contains("://") ? linkUrl : "http://" + linkUrl));
                // NEW_TASK is needed because the activity is started from a non-activity context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else{
                //应用还在运行 进入首页，应用没有运行则初始化应用
                if(AppPreferences.isAppRunning()){
                    PrintLog.i("pushTest", "app is running");
                    mIntent = new Intent(mContext,MainActivity.class);
                }else{
                    mIntent = new Intent(mContext,InitActivity.class);
                    PrintLog.i("pushTest", "app is not running");
                }
                // The extras below carry every routing field of the message so the opened activity
                // can decide where to go, and from_notification marks the launch source.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("from_notification", true);
                mIntent.putExtra("noticeJobId", ttInfo.noticeJobId);
                mIntent.putExtra("noticeType", ttInfo.noticeType);
                mIntent.putExtra("opusId", ttInfo.opusId);
                mIntent.putExtra("hwOpusId", ttInfo.hwOpusId);
                mIntent.putExtra("opusType", ttInfo.opusType);
                mIntent.putExtra("userId", ttInfo.userId);
                mIntent.putExtra("linkType", ttInfo.linkType);
                mIntent.putExtra("linkUrl", ttInfo.linkUrl);
                mIntent.putExtra("isNeedLogin", ttInfo.isNeedLogin);
                mIntent.putExtra("noticeTitle", ttInfo.noticeTitle);
                mIntent.putExtra("circleId", ttInfo.circleId);
                mIntent.putExtra("topicId", ttInfo.topicId);
            }

            // Using the notification's hash as the request code keeps PendingIntents of different
            // notifications apart. FLAG_UPDATE_CURRENT refreshes the extras if a matching one
            // already exists.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, notification.hashCode(), mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;

            //区分搭讪消息，传入对方userId作为notifycation的id，互相搭讪时通知栏就只会显示一个
            int id = notification.hashCode();
            // If userId does not parse as an int, the exception is swallowed. In that case the id
            // stays the hash and no broadcast is sent, but the notification is still posted below.
            if(noticeType == 5){
                try{
                    // The peer's userId becomes the id, so a newer accost from the same user
                    // replaces the earlier notification instead of adding another.
                    id = Integer.parseInt(ttInfo.userId);
                    PushNoticeEvent event = new PushNoticeEvent(PushNoticeEvent.PushNotifyType.ACCOST);
                    event.setUserId(messageInfo.userId);
                    Intent intent = new Intent(PushMsgArrivedReceiver.PUSH_ACTION);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra(PushMsgArrivedReceiver.PUSH_MSG_EVENT,event);
                    mContext.sendBroadcast(intent);
                    PrintLog.i("PushMsgHandlerHelper", "PushNotifyEvent");
                }catch (Exception e){
                }
            }

            mNotifMan.notify(id, notification);
        }
    }

}
