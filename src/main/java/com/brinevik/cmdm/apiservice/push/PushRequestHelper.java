/*
 * Builds push-service requests through PostRequestBuild, each with the progress flag off and the
 * Context given at construction. getPushConfig and getPushTopicList return the ResponseBean from
 * build(), parsed as PushConfigInfo and PushTopicList. submitPushReceive and countPushInfo pass a
 * RequestListener to build and return nothing.
 */
package com.brinevik.cmdm.apiservice.push;

import android.content.Context;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.push.PushConfigInfo;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.push.model.PushTopicList;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送相关接口
 */
public class PushRequestHelper {

    /**
     * Context handed to every PostRequestBuild.create call and held for the helper's lifetime.
     */
    private Context context;
    public PushRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取推送服务配置信息
     */
    public ResponseBean getPushConfig(String registrationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", registrationId);
        StringBuilder sb = new StringBuilder();
        // Both identifiers are AES-encrypted with EncryptManager's user key before being compared
        // or sent.
        String imsi = AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMSI());
        String imei = AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMEI());
        String pushConnectParams = AppPreferences.getPushConnectParams();
        // 设备参数变化时才上报 imsi / imei
        if(!(registrationId + imsi + imei).equals(pushConnectParams)){
            params.put("imsi", imsi);
            params.put("imei", imei);
            // channel is always sent as an empty string alongside the changed identifiers.
            params.put("channel", "");
        }
        return PostRequestBuild.create(context)
                .setApiName("getPushConfig")
                .setParamMap(params)
                .setParamClass(PushConfigInfo.class)
                .setNeedProgress(false)
                .build();
    }

    /**
     * 查询推送服务订阅主题列表
     */
    public ResponseBean getPushTopicList(String registrationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", registrationId);

        return PostRequestBuild.create(context)
                .setApiName("getPushTopicList")
                .setParamMap(params)
                .setParamClass(PushTopicList.class)
                .setNeedProgress(false)
                .build();
    }

    /**
     * 上报收到推送的主题
     */
    public void submitPushReceive(String topicId, RequestListener requestListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("topic", topicId);
        // No result class is set, and the outcome is delivered only through requestListener.
        PostRequestBuild.create(context)
                .setApiName("submitPushReceive")
                .setParamMap(params)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 提交统计消息
     * @param type 统计类型
     */
    public void countPushInfo(String topicId, String clientId, int type, RequestListener requestListener) {
        Map<String, Object> params = new HashMap<>();
        // The topic ID is sent under the key noticeJobId, not topic as in submitPushReceive, and
        // countType carries the statistic type as an int.
        params.put("noticeJobId", topicId);
        params.put("clientId", clientId);
        params.put("countType", type);

        PostRequestBuild.create(context)
                .setApiName("countPushInfo")
                .setParamMap(params)
                .setNeedProgress(false)
                .build(requestListener);
    }
}
