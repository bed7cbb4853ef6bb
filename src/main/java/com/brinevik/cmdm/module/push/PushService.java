/*
 * Push service subclass that gives the base push service its app-specific parts: fetching
 * connection settings and topic lists from the server, and handling each incoming message. Static
 * action methods start the service with an action string, and reconnect and stop set the PushPrefs
 * shutdown flag first. init must run before the other overrides, because it creates the request
 * helper and notification helper they use. Each incoming message is acknowledged to the server
 * asynchronously, then parsed from JSON and shown as a notification.
 */
package com.brinevik.cmdm.module.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinevik.cmdm.apiservice.push.PushRequestHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.push.PushConfigInfo;
import com.brinevik.cmdm.entity.push.PushMessageInfo;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.component.push.BasePushService;
import com.brinevik.component.push.client.PushPrefs;
import com.brinevik.component.push.model.PushConfig;
import com.brinevik.component.push.model.PushTopicList;
import com.brinevik.core.json.JsonUtils;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ContextUtils;

/**
 * mqtt消息推送服务类
 */
public class PushService extends BasePushService {

    private PushRequestHelper mPushLogic;
    private PushMsgHandlerHelper mPushMsgHelper;

    /**
     * startService 开启push服务
     */
    public static void actionStart(Context context) {
        PrintLog.i(TAG, "exe actionStart");
        Intent intent = new Intent(context, PushService.class);
        intent.setAction("ACTION_START");
        ContextUtils.startService(context, intent);
    }

    /**
     * startService 重启push服务
     */
    public static void actionReconnect(Context context) {
        PrintLog.i(TAG, "exe actionReconnect");
        Intent intent = new Intent(context, PushService.class);
        // The shutdown flag is set before the intent is sent, as in actionStop, whereas
        // actionStart leaves it unchanged.
        PushPrefs.setShutDown(true);
        intent.setAction("ACTION_RECONNECT");
        ContextUtils.startService(context, intent);
    }


    /**
     * startService 重连push服务
     */
    @Override
    public void actionReconnect2(Context context) {
        // Instance counterpart of the static actionReconnect, using the same flag and action.
        PrintLog.i(TAG, "exe actionReconnect");
        Intent intent = new Intent(context, PushService.class);
        PushPrefs.setShutDown(true);
        intent.setAction("ACTION_RECONNECT");
        ContextUtils.startService(context, intent);
    }

    /**
     * startService 停止推送服务
     */
    public static void actionStop(Context context) {
        PrintLog.i(TAG, "exe actionStop");
        Intent intent = new Intent(context, PushService.class);
        PushPrefs.setShutDown(true);
        intent.setAction("ACTION_STOP");
        ContextUtils.startService(context, intent);
    }

    @Override
    public void init() {
        mPushLogic = new PushRequestHelper(this);
        // The service itself is passed as the fallback context, used only when no application
        // object exists.
        mPushMsgHelper = PushMsgHandlerHelper.getInstance(this);
    }

    /**
     * 获取推送配置信息
     */
    @Override
    public PushConfig getPushConfig(String activeKey) {
        // Stays null on every failure path: a null or failed request, a null or unsuccessful inner
        // result, or a null config body. Callers must therefore handle null.
        PushConfig mPushConfigResult = null;
        ResponseBean repBean = mPushLogic.getPushConfig(activeKey);
        // Success is checked at two levels: the outer ResponseBean for the request itself and the
        // inner BaseBean for the server's answer.
        if (repBean != null && repBean.isSuccess()) {
            BaseBean resultBean =  (BaseBean)repBean.getResult();
            if (resultBean != null) {
                if (resultBean.isSuccess()){
                    PushConfigInfo pushSession = (PushConfigInfo)resultBean.getResult();
                    if (pushSession != null) {
                        //PushSession --> PushConfig
                        PushConfig mPushConfig  = new PushConfig();
                        mPushConfig.pushAddress = pushSession.pushAddress;
                        mPushConfig.username = pushSession.username;
                        mPushConfig.password = pushSession.password;
                        mPushConfig.connectAble = pushSession.connectAble;
                        mPushConfig.pushQos = pushSession.pushQos;
                        mPushConfig.keepAlive = pushSession.keepAlive;
                        mPushConfig.isSubscribe = pushSession.isSubscribe;
                        mPushConfigResult = mPushConfig;
                    }
                }else{
                    //服务器返回失败
                }
            }
        } else {
            //请求失败
        }
        return mPushConfigResult;
    }

    /**
     * 获取推送topic信息
     */
    @Override
    public PushTopicList getPushTopicList(String activeKey) {
        // Same nested checks as getPushConfig. The inner result is cast straight to PushTopicList
        // and returned, or null on any failure.
        PushTopicList mTopicList = null;
        ResponseBean repBean = mPushLogic.getPushTopicList(activeKey);
        if (repBean != null && repBean.isSuccess()) {
            BaseBean resultBean =  (BaseBean)repBean.getResult();
            if (resultBean != null) {
                if (resultBean.isSuccess()){
                    PushTopicList topicList = (PushTopicList)resultBean.getResult();
                    if (topicList != null){
                        mTopicList = topicList;
                    }
                }else{
                    //服务器返回失败
                }
            }
        }else{
            //请求失败
        }
        return mTopicList;
    }

    @Override
    public Intent getIntentFromSon() {
        // Gives the base class an explicit intent aimed at this concrete service class.
        return new Intent(this,PushService.class);
    }


    /**
     * 处理推送
     * @param msgId
     * @param msgJson
     */
    @Override
    public void handMsgFromPush(String msgId,String msgJson){

        //mqtt收到消息，提交服务器
        mPushLogic.submitPushReceive(msgId, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                PrintLog.i(TAG,"submitPushReceive提交成功");
            }

            @Override
            public void onFailure(int errorNo, String errorMessage) {
                // The acknowledgment outcome is only logged. Display below does not wait for this
                // callback, so a failed submit still shows the message.
                PrintLog.e(TAG,"submitPushReceive提交失败");
            }
        });

        //JSON转成PushMessageInfo可显示的对象
        if (!TextUtils.isEmpty(msgJson)){
            // Empty JSON is skipped, and a null parse result shows nothing.
            PushMessageInfo mPushMessageInfo = JsonUtils.fromJson(msgJson, PushMessageInfo.class);
            if (mPushMessageInfo != null) {
                //显示到消息栏中
                mPushMsgHelper.showNotification(mPushMessageInfo);
            }
        }
    }

}
