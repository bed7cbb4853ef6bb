/*
 * Holds the settings shared by the GET and POST builders and assembles the signed parameter map
 * for POST requests. Setters cast this to the subclass type T, so calls chain on the concrete
 * builder. getParam serializes the parameter map to JSON. getMap wraps that JSON with transaction,
 * app, device and channel fields, and getMsg adds an AES-encrypted string that binds user and
 * device identity, request time and an MD5 of the data to the transaction code.
 */
package com.brinevik.cmdm.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brinevik.cmdm.config.AppInfo;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.security.MD5;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseRequestBuild<T extends BaseRequestBuild> {

    protected Context mContext;                                     //上下文
    protected String mApiName = "";                                 //接口名称
    protected HashMap<String, Object> mParamMap = null;             //接口参数
    protected Class<?> mParamClass = BaseBean.class;                //转换BaseBean中result字段的数据格式
    /**
     * Passed as txversion by getMap; it is a String here, while ApiInterceptor defaults to the int
     * 8.
     */
    protected String mApiVersion = "8";                             //接口版本号
    protected boolean mNeedGzip = false;                            //是否使用GZip压缩
    protected boolean mNeedProgress = true;                         //是否需要显示progress
    protected ArrayList<File> mFileList = null;                     //上传文件列表
    protected String mProgressText = "";                            //progress文字
    protected boolean mIsResultOriginal = false;                    //请求成功时是否是原始json。
    protected boolean mIsCheckBoot = true;

    public T setApiName(String apiName) {
        this.mApiName = apiName;
        return (T) this;
    }

    public T setParamClass(Class<?> paramClass) {
        this.mParamClass = paramClass;
        return (T) this;
    }

    public T setParamMap(Map<String, ?> paramMap) {
        // A null map stays null, which getParam turns into "{}". Otherwise the entries are copied
        // into a new HashMap, so later puts or removes on the caller's map do not reach the
        // request.
        this.mParamMap = paramMap == null ? null : new HashMap<String, Object>(paramMap);
        return (T) this;
    }

    public T setApiVersion(String apiVersion) {
        this.mApiVersion = apiVersion;
        return (T) this;
    }

    public T setNeedGzip(boolean isNeedGzip) {
        this.mNeedGzip = isNeedGzip;
        return (T) this;
    }

    public T setNeedProgress(boolean isNeedProgress) {
        this.mNeedProgress = isNeedProgress;
        return (T) this;
    }

    public T setFileList(ArrayList<File> fileList) {
        this.mFileList = fileList;
        return (T) this;
    }

    public T setProgressText(String progressText) {
        this.mProgressText = progressText;
        return (T) this;
    }

    public T setIsResultOriginal(boolean isResultOriginal) {
        this.mIsResultOriginal = isResultOriginal;
        return (T) this;
    }

    public T setIsCheckBoot(boolean isCheckBoot) {
        this.mIsCheckBoot = isCheckBoot;
        return (T) this;
    }

    /**
     * 对params进行签名的拼装
     */
    protected Map<String, Object> getMap(String apiName, String apiVersion, String data, boolean isGzip) {
        Map<String, Object> map = new HashMap<>();
        map.put("txcode", apiName);
        map.put("txversion", apiVersion);
        // The gzip flag travels as the string "1" or "0", not as a boolean.
        map.put("isGzip", isGzip ? "1" : "0");
        map.put("data", data);
        map.put("ua", DeviceHelp.getUserAgent());
        map.put("netType", NetworkUtils.isWifi() ? "1" : "0");// 0-mobile; 1-wifi
        map.put("version", AppInfo.appVersion);
        map.put("channel", UserConfig.getChannelId());
        map.put("platform", "1");
        // sessionId is always sent empty.
        map.put("sessionId", "");
        map.put("installId", UserConfig.getUserToken());
        // getMsg receives the same apiName and data placed in txcode and data, so the encrypted
        // MD5 matches these fields.
        map.put("msg", getMsg(apiName, data));
        // The MAC lookup must return a non-null string, because toUpperCase is called on it
        // directly.
        map.put("mac", DeviceHelp.getLocalMacAddress().toUpperCase());
        map.put("ppi", "" + DeviceHelp.getDensityDpi());
        printLogParam(apiName, data);
        return map;
    }

    protected String getMsg(String txCode, String data) {
        String token = UserInfoManager.getToken();
        String userId = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
        String account = UserInfoManager.getTokenAccount();
        // Account type -1 means none and is sent as an empty string; any other value is sent as
        // its decimal text.
        String accountType = UserInfoManager.getAccountType() == -1 ? "" : "" + UserInfoManager.getAccountType();
        String imei = DeviceHelp.getIMEI();
        String imsi = DeviceHelp.getIMSI();
        // requestTime is read once and used in both the MD5 and the plain string, so the two
        // always agree.
        String requestTime = UserInfoManager.getRequestTime() + "";
        // The MD5 input is data, then time, then code. For example, data "{}", time "1700" and
        // code "login" hash "{}1700login".
        String md5 = MD5.getInstance().getMD532(data + requestTime + txCode);
        // The nine fields are joined with '|' in a fixed order. A null field becomes the text
        // "null", so the order and count of fields must not change without the receiver changing
        // too.
        String original = token + "|" + userId + "|" + account + "|" + accountType + "|" + imei + "|" + imsi + "|" + requestTime + "|" + txCode + "|" + md5;
        // Encrypted with the user key from EncryptManager; the ciphertext becomes the msg field.
        String msg = AESUtils.encrypt(EncryptManager.getUserKey(), original);
        PrintLog.d("httpHeader", "userId: " + userId);
        PrintLog.d("httpHeader", "account: " + account);
        PrintLog.d("httpHeader", "accountType: " + accountType);
        PrintLog.d("httpHeader", "imei: " + imei);
        PrintLog.d("httpHeader", "imsi: " + imsi);
        PrintLog.d("httpHeader", "requestTime: " + requestTime);
        PrintLog.d("httpHeader", "txcode: " + txCode);
        PrintLog.d("httpHeader", "data: " + data);
        PrintLog.d("httpHeader", "md5: " + md5);
        PrintLog.d("httpHeader", "msg: " + msg);
        return msg;
    }

    /**
     * Returns "{}" when the map is null, when serialization yields an empty string, or when it
     * throws, because result keeps its initial value.
     */
    protected String getParam(HashMap<String, Object> map) {
        String result = "{}";
        try {
            if (map == null) {
                result = "{}";
            } else {
                result = JSON.toJSONString(map);
                if (TextUtils.isEmpty(result))
                    result = "{}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void printLogParam(String apiName, String data) {
        PrintLog.d("resultValue", "[" + apiName + "] param ---> " + data);
    }
}
