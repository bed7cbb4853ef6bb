/*
 * Loads the boot configuration and caches it in UserInfoManager. execute() makes a request only
 * while no config is held there. On success it stores the server time and the config, and may open
 * the upgrade screen. The request is a synchronous form POST, so the calling thread blocks until
 * it finishes.
 */
package com.brinevik.cmdm.module.login.proxy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.config.BootConfigBean;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.PayParamsBuilder;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;

import java.util.Iterator;
import java.util.Map;

public class BootConfigProxyAction {

    private static final String TAG = "BootConfigProxyAction";

    public static BootConfigProxyAction create() {
        return new BootConfigProxyAction();
    }

    public ResponseBean<BootConfigBean> execute() {
        // The lock is on the class because create() makes a new instance per call. A caller
        // waiting here then sees the config stored by the first caller and skips the request.
        synchronized (BootConfigProxyAction.class) {
            ResponseBean<BootConfigBean> responseBean;
            if (UserInfoManager.getBootConfigBean() != null) {
                PrintLog.d(TAG, "已获取了配置信息");
                // The cached path returns code 0 with a null result, so callers read the config
                // from UserInfoManager rather than from this response.
                responseBean = new ResponseBean<BootConfigBean>(0, "执行成功", null);
            } else {
                responseBean = requestApi();
                if (responseBean != null && responseBean.isSuccess()) {
                    BootConfigBean configBean = responseBean.getResult();
                    if (configBean != null) {
                        // The upgrade check runs before the server time and config are stored.
                        showUpgradeDialog(configBean.newVersionInfo);
                        //获取服务器时间
                        UserInfoManager.setServerTime(configBean.systemTime);
                        //设置配置信息
                        UserInfoManager.setBootConfigBean(configBean);
                        PrintLog.d(TAG, "获取配置信息---成功");
                    }
                }
            }
            return responseBean;
        }
    }

    /**
     * 执行Api请求
     */
    private ResponseBean<BootConfigBean> requestApi() {
        try {
            String processName = AppUtils.getCurProcessName(MgdmApplication.getAppContext());
            String packageName = AppUtils.getPackage(MgdmApplication.getAppContext());
            String val = "{}";
            // When the package name is empty or differs from the current process name, the request
            // carries pvLogFlg 1 instead of an empty JSON object.
            if(TextUtils.isEmpty(packageName) || !packageName.equals(processName)){
                val = "{'pvLogFlg':'1'}";
            }
            Map<String, String> params = PayParamsBuilder.buildRequestParams("bootConfig", 8, val, false);


            FormBody.Builder bodyBuilder = new FormBody.Builder();
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                bodyBuilder.add(entry.getKey(), entry.getValue());
            }
            // execute() blocks the calling thread until the response body is read.
            String resultValue = new OkHttpClient().newCall(new Request.Builder()
                    .url(UrlConfig.tradeUrl)
                    .post(bodyBuilder.build())
                    .build()).execute().body().string();
            if (resultValue != null) {
                PrintLog.d("resultValue", "[bootConfig] <<<< " + resultValue);
                ResponseBean<BootConfigBean> responseBean = JSON.parseObject(resultValue, new TypeReference<ResponseBean<BootConfigBean>>() {
                });
                return responseBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A network error, a parse error or a null body all end here with code 1 and no result.
        return new ResponseBean<BootConfigBean>(1, "执行失败", null);
    }

    /**
     * 检测版本更新
     */
    private void showUpgradeDialog(final CheckNewVersion checkNewVersion) {
        //先判断是否主进程
        if (!AppUtils.isMainProcess(MgdmApplication.getInstance())) {
            return;
        }
        // Only main-process calls get this far. updateType 2 always opens the screen; updateType 1
        // opens it only when the setting for that version is off and getStateFlag() is false.
        if (checkNewVersion.updateType == 2 || (checkNewVersion.updateType == 1 && !AppPreferences.isAppSettingOn(checkNewVersion.upgradeInfo.version)
                && !((MgdmApplication) App.getApplication()).getStateFlag())) {
            // execute() may run on a worker thread, so the activity launch is posted to the main
            // looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UpgradeActivity.launch(checkNewVersion);
                }
            });
        }
    }
}
