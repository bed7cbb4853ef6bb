/*
 * Sends a named method and a parameter map to the remote user-auth service over Hessian, then
 * parses the string reply into a bean with a Jackson ObjectMapper. execute merges the caller's map
 * over authentication fields from addAuthInfo, whose timestamp comes from getCurrentTimeMillis.
 * That method syncs a clock offset with the server through executeWithoutAuth and keeps it in
 * static fields shared by every instance. executeWithoutAuth skips the auth fields, so the time
 * check never calls back into addAuthInfo.
 */
package com.melvenia.loginlib.loginsdk.net;

import android.text.TextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.melvenia.loginlib.loginsdk.bean.TimeBean;
import com.melvenia.loginlib.loginsdk.sdk.AppContext;
import com.melvenia.loginlib.loginsdk.sdk.SettingDP;
import com.melvenia.loginlib.loginsdk.util.AESUtils;
import com.melvenia.loginlib.loginsdk.util.ParamConfig;
import com.melvenia.loginlib.loginsdk.util.Utils;
import com.brinevik.core.security.MD5;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.brinevik.core.log.PrintLog;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class LoginDao {
	/**
	 * Set once a time check succeeds; after that no more checks are made for the life of the
	 * process.
	 */
	private static boolean hasCheckTime = false;
	
	/**
	 * Server time minus local time in milliseconds; stays 0 until a check succeeds.
	 */
	private static long timeOffset = 0;
	private static final int tryCount = 3;
	/**
	 * Failed time checks so far; with the <= test and tryCount 3, up to four checks can fail
	 * before syncing stops.
	 */
	private static int tryindex = 0;

	// Returns the local time corrected by the server time offset, syncing it once if possible
	private long getCurrentTimeMillis(){
		if(!hasCheckTime && tryindex<=tryCount){
			try {
				TimeBean timeBean = executeWithoutAuth(ParamConfig.LOGIN_CHECK_TIME, new HashMap(), TimeBean.class);
				if(timeBean!=null && timeBean.isSuccess()){
					// Example: server 1,000,500 ms and local 1,000,000 ms give an offset of 500,
					// so later timestamps are local time plus 500.
					timeOffset = timeBean.currentTimeMillis-System.currentTimeMillis();
		        	hasCheckTime = true;
		        }else{
		        	tryindex++;
		        }
			} catch (Exception e) {
				e.printStackTrace();
				tryindex++;
			}
		}
		return System.currentTimeMillis()+timeOffset;
	}
	
    private ObjectMapper mapper = null;

    public LoginDao(){
        mapper = JsonHelp.getMapperInstance(false);
    }

    public HashMap addAuthInfo() {
        HashMap map = new HashMap();
        String app_id = SettingDP.getAppId();
        String app_key = SettingDP.getAppKey();
        long timestamp = getCurrentTimeMillis();
        // The signature is the MD5 of app_id, app_key and timestamp joined in that order; app_key
        // is not put in the map itself.
        StringBuffer sb = new StringBuffer(app_id).append(app_key)
                .append(timestamp);
        String md5str = MD5.getInstance().getMD532(sb.toString());
        map.put("app_id", app_id);
        map.put("timestamp", timestamp);
        map.put("md5str", md5str);
        map.put("channel_id", SettingDP.getChannelId());
        map.put("version", SettingDP.getVersion());
        //设备唯一id
        if (TextUtils.isEmpty(Utils.getIMEI(AppContext.getContext()))) {
            map.put("deviceid", "");
        } else {
            map.put("deviceid", AESUtils.encrypt(EncryptManager.getUserKey(), Utils.getIMEI(AppContext.getContext())));
        }
        map.put("loginType", NetworkHelp.getNetworkType(AppContext.getContext()).toString().toLowerCase());
        map.put("ua", NetworkHelp.getUserAgent());
        return map;
    }


    public <T>T execute(String method, HashMap map, Class<T> clazz) throws Exception{
        HashMap params = addAuthInfo();
        // putAll runs after the auth fields are added, so a caller key with the same name replaces
        // the auth value.
        if(map!=null&&map.size()!=0){
            params.putAll(map);
            PrintLog.i("resultValue","map：" + map.keySet().toString());
        }
        PrintLog.i("resultValue", method + "：" + ParamConfig.URL);

        // A new proxy is built on every call, and no read timeout is set here, unlike in
        // executeWithoutAuth.
        HessianProxyFactory factory = new HessianProxyFactory();
        IUserAuthHandler iUserAuthHandler = (IUserAuthHandler) factory.create(IUserAuthHandler.class, ParamConfig.URL);
        String result = iUserAuthHandler.execute(method, params);

        PrintLog.i("resultValue",method + "：" + result);
        // A reply that does not map onto clazz makes readValue throw, and the exception reaches
        // the caller.
        T t = mapper.readValue(result,clazz);
        return t;
    }
    
    public <T>T executeWithoutAuth(String method, HashMap map, Class<T> clazz) throws Exception{
    	HashMap params = new HashMap();
        if(map!=null&&map.size()!=0){
            params.putAll(map);
        }
        HessianProxyFactory factory = new HessianProxyFactory();
        // Read timeout of 30 seconds, given in milliseconds.
        factory.setReadTimeout(30*1000L);
        IUserAuthHandler iUserAuthHandler = (IUserAuthHandler) factory.create(IUserAuthHandler.class, ParamConfig.URL);
        String result = iUserAuthHandler.execute(method, params);
        T t = mapper.readValue(result,clazz);
        return t;
    }
}
