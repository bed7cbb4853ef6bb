/*
 * Builds a common statistics parameter map from login state, device and network, checks it, and
 * posts it as JSON under the clientStaticstics API, either with a callback or synchronously.
 * Subclasses time events with three concurrent maps keyed by strings from the getKeyFor* methods.
 * They record a start first, then read it back when the event ends to work out load times and
 * rates with getLoadTime and averageRate. Most map helpers lock on BaseStaticstics.class. The
 * download start and pause methods lock on the instance instead.
 */
package com.brinevik.cmdm.module.staticstics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvenia.loginlib.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginlib.loginsdk.net.NetworkHelp;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.NetworkUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BaseStaticstics {

    public static final String SERVER_ADDRESS = "203.0.113.44:80";

    public static final String TAG = "StaticsticsSDK";
    public static final String TAG_CHECK = "clientStaticstics";

    /**
     * Maps each event key to the millisecond time stored by setLastDate; a second call with the
     * same key overwrites the earlier time.
     */
    protected ConcurrentHashMap<String, Long> mLastDateHashMap = new ConcurrentHashMap<>();
    //进行保存打点时间
    protected ConcurrentHashMap<String, StaticsticsInfo> mOnlinePlayHashMap = new ConcurrentHashMap<>();
    //进行保存打点时间
    protected ConcurrentHashMap<String, StaticsticsInfo> mDownloadHashMap = new ConcurrentHashMap<>();

    /**
     * 获取基础参数
     *
     * @return
     */
    protected ConcurrentHashMap<String, String> getBaseParam() {
        // ConcurrentHashMap rejects null values with a NullPointerException, so every value put
        // here must be non-null; the getters below return "" instead of null wherever they decide
        // the result themselves.
        ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<>();
        hashMap.put("platform", "04");
        hashMap.put("portal", "09");
        hashMap.put("companyid", "02");
        hashMap.put("ucid", getUcid());
        hashMap.put("logintype", getLoginType());
        hashMap.put("msisdn", getMsisdn());
        hashMap.put("mail", getMail());
        hashMap.put("mediaid", getMediaId());
        hashMap.put("channelid", getChannelId());
        hashMap.put("connecttype", getConnectType());
        hashMap.put("clientversion", getClientVersion());
        hashMap.put("generation", getGeneration());
        hashMap.put("ua", getUserAgent());
        //imei
        hashMap.put("imei", DeviceHelp.getIMEI());
        //imsi
        hashMap.put("imsi", DeviceHelp.getIMSI());
        //预留参数
        hashMap.put("custAccount", "");
        hashMap.put("installationID", UserConfig.getUserToken());
        return hashMap;
    }

    /**
     * Logs the event name and then the map as JSON; a serialisation failure is caught and logged,
     * so the caller is not interrupted.
     */
    protected void printLogHashMap(String eventName, ConcurrentHashMap<String, String> hashMap) {
        try {
            PrintLog.i(TAG, "触发事件---> " + eventName);
            PrintLog.i(TAG, JSON.toJSONString(hashMap));
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e(TAG, "json转换失败 ---> " + eventName);
        }
    }

    /**
     * 判断此次数据上传是否通过 防止出现空数据的上传
     *
     * @param hashMap
     */
    protected boolean checkPass(ConcurrentHashMap<String, String> hashMap) {
        //判断是否为主进程
        boolean isMainProcess = AppUtils.isMainProcess(MgdmApplication.getInstance());
        // Uploads are allowed only from the main process, so other processes of the app send
        // nothing.
        if (!isMainProcess) {
            return false;
        }

        // At least one network descriptor is required: a blank connecttype passes only when
        // generation is filled, and the reverse.
        if (isEmpty(hashMap.get("connecttype")) && isEmpty(hashMap.get("generation"))) {
            return false;
        }
        //如果不存在任何登录信息
        if (isEmpty(hashMap.get("msisdn")) && isEmpty(hashMap.get("mail")) && isEmpty(hashMap.get("mediaid"))) {
            return false;
        }

        if (isEmpty(hashMap.get("clientversion"))) {
            return false;
        }

        // getMsisdn returns the IMEI only when logintype is empty, so a record with logintype set
        // and msisdn equal to the IMEI is rejected; with logintype empty this check passes.
        return !(!isEmpty(hashMap.get("logintype")) && hashMap.get("msisdn").equals(hashMap.get("imei")));
    }

    /**
     * Treats null, "" and strings made only of spaces as empty; other whitespace such as tabs
     * counts as content.
     */
    private boolean isEmpty(String input) {
        if (TextUtils.isEmpty(input))
            return true;

        input = input.replace(" ", "");
        return TextUtils.isEmpty(input);
    }

    /**
     * 校验打点参数 进行参数上传
     *
     * @param context
     * @param hashMap
     * @param type 校验参数时触发的打点事件
     */
    protected void checkStaticsticsData(Context context, ConcurrentHashMap<String, String> hashMap, final int type) {

        // Copies the string params into an Object map so that phoneDate (device time in ms)
        // serialises as a number beside them; the caller's map is not modified.
        ConcurrentHashMap<String, Object> objectCocurrentHashMap = new ConcurrentHashMap<>();
        objectCocurrentHashMap.putAll(hashMap);
        objectCocurrentHashMap.put("phoneDate", System.currentTimeMillis());
        String dataJson = JSON.toJSONString(objectCocurrentHashMap);

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("dataJson", dataJson);

        PrintLog.i(TAG_CHECK, "type : " + type + " ; dataJson : " + dataJson);

        // Posts without a progress indicator and without the boot check; for type 12 the boot
        // config is cleared on both success and failure, so any attempt drops it.
        PostRequestBuild.create(context)
                .setApiName(TAG_CHECK)
                .setParamMap(params)
                .setNeedProgress(false)
                .setIsCheckBoot(false)
                .build(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean json) {
                        PrintLog.w(TAG_CHECK, "type : " + type + " 提交 --- 成功");

                        if (type == 12) {
                            UserInfoManager.clearBootConfig();
                        }
                    }

                    @Override
                    public void onFailure(int errNo, String msg) {
                        PrintLog.e(TAG_CHECK, "type : " + type + " 提交 --- 失败");

                        if (type == 12) {
                            UserInfoManager.clearBootConfig();
                        }
                    }
                });
    }
    /**
     * 校验打点参数 进行参数上传(同步)
     *
     * @param context
     * @param hashMap
     * @param type 校验参数时触发的打点事件
     */
    protected ResponseBean checkStaticsticsDataSyn(Context context, ConcurrentHashMap<String, String> hashMap, final int type) {

        ConcurrentHashMap<String, Object> objectCocurrentHashMap = new ConcurrentHashMap<>();
        objectCocurrentHashMap.putAll(hashMap);
        objectCocurrentHashMap.put("phoneDate", System.currentTimeMillis());
        String dataJson = JSON.toJSONString(objectCocurrentHashMap);

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("dataJson", dataJson);

        PrintLog.i(TAG_CHECK, "type : " + type + " ; dataJson : " + dataJson);

        // Same payload as checkStaticsticsData, but build() with no listener hands the
        // ResponseBean straight back to the caller.
        return PostRequestBuild.create(context)
                .setApiName(TAG_CHECK)
                .setParamMap(params)
                .setNeedProgress(false)
                .setIsCheckBoot(false)
                .build();
    }


    protected String getUcid() {
        // Yields "" for a user who is not logged in, otherwise the user id.
        return UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin() ? UserInfoManager.getUserLoginInfo().getUserInfo().getUserId() : "";
    }

    protected String getLoginType() {
        // The first matching login kind wins: mobile 1, email 2, WeChat 3, QQ 4, Sina Weibo 5;
        // none gives "", which getMsisdn answers with the device IMEI.
        return UserInfoManager.getUserLoginInfo().getUserInfo().isMobileLogin() ? "1"
                : UserInfoManager.getUserLoginInfo().getUserInfo().isEmailLogin() ? "2"
                : UserInfoManager.getUserLoginInfo().getUserInfo().isWeChatLogin() ? "3"
                : UserInfoManager.getUserLoginInfo().getUserInfo().isQQLogin() ? "4"
                : UserInfoManager.getUserLoginInfo().getUserInfo().isSinaWeiboLogin() ? "5" : "";
    }

    /**
     * * 全部漫画：comic;全部动漫:cartoon
     *
     * @param contentType
     * @return
     */
    protected String getContentType(int contentType) {

        String value = "";

        // Only content types 2 and 4 have names; any other value gives an empty string, which also
        // leaves the type segment of the content click key empty.
        switch (contentType) {
            case 2:
                value = "comic";
                break;
            case 4:
                value = "cartoon";
                break;
        }

        return value;
    }

    /**
     * qualitylevel分类分类 1:晶彩  2:普清 3:高清 4:超清
     *
     * @param contentType
     * @param qualityLevel
     * @return
     */
    protected String getQuality(int contentType, int qualityLevel) {
        // Content type 2 carries no quality, so it gets an empty string whatever the level.
        // Otherwise the level is remapped, not copied: level 1 becomes "02", level 2 becomes "01",
        // and unknown levels fall back to "01".
        String quality = "01";
        if (contentType == 2) {
            quality = "";
        } else {
            switch (qualityLevel) {
                case 1:
                    quality = "02";//晶彩
                    break;
                case 2:
                    quality = "01";//普清
                    break;
                case 3:
                    quality = "03";//高清
                    break;
                case 4:
                    quality = "04";//超清
                    break;
                default:
                    quality = "01";
                    break;
            }
        }

        return quality;
    }

    protected String getMsisdn() {
        // Login types 1 and 2 report the account mobile, types 3 to 5 report nothing, and a guest
        // reports the device IMEI; getLoginType is evaluated again for each comparison.
        if (getLoginType().equals("1") || getLoginType().equals("2")) {
            return UserInfoManager.getUserLoginInfo().getUserInfo().getMobile();
        } else if (getLoginType().equals("3") || getLoginType().equals("4") || getLoginType().equals("5")) {
            return "";
        } else {
            return DeviceHelp.getIMEI();
        }
    }

    protected String getMail() {
        return getLoginType().equals("2") ? UserInfoManager.getUserLoginInfo().getUserInfo().getEmail() : "";
    }

    /**
     * Pairs with getMsisdn: the login types that get a blank msisdn supply their account here, so
     * checkPass still finds one identity field.
     */
    protected String getMediaId() {
        //有三种请求方式才会传这个，其余的都传空字符串
        return getLoginType().equals("3") || getLoginType().equals("4") || getLoginType().equals("5") ? UserInfoManager.getUserLoginInfo().getUserInfo().getAccount() : "";
    }

    protected long getRandom(int maxNum) {
        Random random = new Random();
        // nextInt returns 0 to maxNum-1, so the result runs from 1 to maxNum (maxNum 10 gives 1 to
        // 10); maxNum must be positive or nextInt throws IllegalArgumentException.
        int randomNum = random.nextInt(maxNum);
        PrintLog.w(TAG, "随机数：" + (randomNum + 1));
        return randomNum + 1;
    }

    /**
     * 判断id重复问题
     *
     * @param pchannelid
     * @param columnid
     * @return
     */
    protected boolean isIdMatch(int pchannelid, int columnid) {
        // Compares the channel with the first digit of the column id, so only single-digit
        // channels can match. Channel 3 with column 305 gives "3" and matches; channel 12 with
        // column 120 gives "1" and does not. Non-positive ids never match.
        if (pchannelid > 0 && columnid > 0) {
            String fristId = String.valueOf(columnid).substring(0, 1);
            PrintLog.w(TAG, "pchannelid : " + pchannelid + " ; columnid : " + columnid + " ; id : " + fristId);
            return String.valueOf(pchannelid).equals(fristId);
        }

        return false;
    }

    /**
     * 判断id重复问题
     *
     * @param pchannelid
     * @param columnid
     * @return
     */
    protected boolean isIdMatch(int pchannelid, String columnid) {
        // This version skips the positivity check: column "305" with channel 3 matches as above,
        // and an empty column id makes substring throw StringIndexOutOfBoundsException.
        String fristId = String.valueOf(columnid).substring(0, 1);
        PrintLog.w(TAG, "pchannelid : " + pchannelid + " ; columnid : " + columnid + " ; id : " + fristId);
        return String.valueOf(pchannelid).equals(fristId);
    }

    protected String getChannelId() {
        return UserConfig.getChannelId();
    }

    protected String getConnectType() {
        String connectType = "";
        // The three types are distinct, so at most one assignment changes the value; any other
        // network type leaves an empty string.
        NetworkTypeEnum type = NetworkHelp.getNetworkType(MgdmApplication.getAppContext());
        connectType = type.equals(NetworkTypeEnum.CMWAP) ? "cmwap" : connectType;
        connectType = type.equals(NetworkTypeEnum.CMNET) ? "cmnet" : connectType;
        connectType = type.equals(NetworkTypeEnum.WIFI) ? "wlan" : connectType;
        return connectType;
    }

    protected String getClientVersion() {
        return AppUtils.getVersionName(MgdmApplication.getAppContext());
    }

    protected String getGeneration() {
        int type = NetworkUtils.getNetworkType();

        String generation = "";

        // Only codes 2, 3 and 4 map to a generation label; any other value gives an empty string,
        // and checkPass then depends on connecttype.
        if (2 == type) {
            generation = "2G";
        } else if (3 == type) {
            generation = "3G";
        } else if (4 == type) {
            generation = "4G";
        }

        return generation;
    }

    protected String getUserAgent() {

        String userAgent = DeviceHelp.getUserAgent();

        // Newlines are removed so the user agent stays on a single line in the JSON and the logs.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        } else {
            userAgent = userAgent.replace("\n", "");
        }

        return userAgent;
    }

    protected String getDate(Long time) {
        // Zero means no time was recorded and gives an empty string; otherwise DateUtils formats
        // the date.
        String date = time == 0 ? "" : "" + DateUtils.dateToStrLongNoLine(new Date(time));
        return date;
    }

    /**
     * 加载时间保留三位小数
     *
     * @param startTime
     * @param endTime
     * @return
     */
    protected String getLoadTime(long startTime, long endTime) {

        String loadTime = "0";

        DecimalFormat df = new DecimalFormat("0.000");

        // Only a positive, increasing pair produces a duration; anything else gives "0". Example:
        // start 1000 and end 3500 give 2500 ms, formatted as "2.500" seconds.
        if (startTime > 0 && endTime > 0 && endTime > startTime) {
            loadTime = df.format((double) (endTime - startTime) / 1000);
            PrintLog.i(TAG, "startTime--->" + startTime + " ; endTime--->" + endTime + " ; loadTime--->" + loadTime);
        }

        return loadTime;
    }

    /**
     * 文件大小除以下载时间,速率保留一位小数
     *
     * @param size
     * @param loadTime
     * @return
     */
    protected String averageRate(String size, String loadTime) {
        long intSize = Long.parseLong(size);

        double doubleTime = Double.parseDouble(loadTime);

        String speedRate = "";

        if (doubleTime != 0) {
            // Bytes per second divided by 1024, rounded half up to one decimal: size "2048000"
            // over time "2.500" gives 800.0. A zero time, including the "0" that getLoadTime
            // returns for a bad pair, gives an empty rate. A non-numeric size or time makes the
            // parse throw NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal((double) intSize / doubleTime / 1024).setScale(1, BigDecimal.ROUND_HALF_UP);
            PrintLog.i(TAG, "文件大小--->" + intSize + "; 下载用时--->" + doubleTime + "; 速率--->" + bigDecimal);
            speedRate = bigDecimal + "";
        }

        return speedRate;
    }

    protected String replaceEnter(String msg) {
        // Both line break characters become semicolons, so a CRLF pair turns into ";;".
        msg = msg.replace("\n", ";");
        msg = msg.replace("\r", ";");
        return msg;
    }

    /**
     * 对错误类型进行转化
     *
     * @param errorMsg
     * @return
     */
    protected long getEcode(String errorMsg) {

        long ecode = 0;

        if (TextUtils.isEmpty(errorMsg)) {
            return ecode;
        }

        // These are substring matches checked in order, so the first listed type found wins. An
        // ArrayIndexOutOfBoundsException also contains IndexOutOfBoundsException and gives 6; an
        // unlisted error gives 0.
        if (errorMsg.contains("NullPointerException")) {
            ecode = 1;
        } else if (errorMsg.contains("ClassNotFoundException")) {
            ecode = 2;
        } else if (errorMsg.contains("IllegalArgumentException")) {
            ecode = 3;
        } else if (errorMsg.contains("OutOfMemoryError")) {
            ecode = 4;
        } else if (errorMsg.contains("StackOverflowError")) {
            ecode = 5;
        } else if (errorMsg.contains("IndexOutOfBoundsException")) {
            ecode = 6;
        }

        return ecode;
    }

    //--------------------------日期相关方法----------------------------------------
    protected void setLastDate(String lastDateKey) {
        // The date and map helpers lock on the class, not the instance, so every instance shares
        // this one lock.
        synchronized (BaseStaticstics.class) {
            mLastDateHashMap.put(lastDateKey, System.currentTimeMillis());
        }
    }

    protected Long getLastDate(String lastDateKey) {
        synchronized (BaseStaticstics.class) {
            return mLastDateHashMap.get(lastDateKey);
        }
    }

    protected void removeDate(String lastDateKey) {
        synchronized (BaseStaticstics.class) {
            mLastDateHashMap.remove(lastDateKey);
        }
    }

    //-----------------------------统计打点处理方法------------------------------------
    protected StaticsticsInfo getStaticsticsInfo(String key, ConcurrentHashMap<String, StaticsticsInfo> staticsticsHashMap) {
        synchronized (BaseStaticstics.class) {
            return staticsticsHashMap.get(key);
        }
    }

    protected void removeMap(String key, ConcurrentHashMap<String, StaticsticsInfo> staticsticsHashMap) {
        synchronized (BaseStaticstics.class) {
            staticsticsHashMap.remove(key);
        }
    }

    public void setLastDateForUserSearchEvent() {
        setLastDate(getKeyForUserSearch());
    }

    //-----------------------------内容点击事件----------------------------------
    public void setLastDateForContentClickEvent(int opusType, String hwOpusId) {
        setLastDate(getKeyForContentClick(opusType, hwOpusId));
    }

    public void setLastDateForLoginEvent() {
        setLastDate(getKeyForLoginClick());
    }

    public void setLastDateForChannelClickEvent() {
        // Uses the channel currently held by LogIdManager, which is -1 if none has been set.
        setLastDate(getKeyForChannelClick(LogIdManager.getInstance().getChannelId() + ""));
    }

    //---------------------------在线播放事件---------------------------
    public void setStartTimeForOnlinePlay(int opusType, String hwOpusId, String hwItemId) {
        synchronized (BaseStaticstics.class) {
            String key = getKeyForOnlinePlay(opusType, hwOpusId, hwItemId);
            // A repeated start for the same episode reuses the entry but resets the start time and
            // the success flag, so only the latest attempt is measured.
            StaticsticsInfo staticsticsInfo = mOnlinePlayHashMap.get(key);
            if (staticsticsInfo == null) {
                staticsticsInfo = new StaticsticsInfo();
                staticsticsInfo.hwOpusId = hwOpusId;
                staticsticsInfo.hwItemId = hwItemId;
            }

            staticsticsInfo.startTime = System.currentTimeMillis();
            staticsticsInfo.isSuccess = false;
            mOnlinePlayHashMap.put(key, staticsticsInfo);
        }
    }

    public void setResponseTimeForOnlinePlay(int opusType, String hwOpusId, String hwItemId) {
        synchronized (BaseStaticstics.class) {
            String key = getKeyForOnlinePlay(opusType, hwOpusId, hwItemId);
            StaticsticsInfo staticsticsInfo = mOnlinePlayHashMap.get(key);
            // A response with no earlier start is ignored, because there is no entry to update.
            if (staticsticsInfo != null) {
                staticsticsInfo.responseTime = System.currentTimeMillis();
                staticsticsInfo.isSuccess = true;
                mOnlinePlayHashMap.put(key, staticsticsInfo);
            }
        }
    }

    //------------------------下载时间处理-------------------------------------
    public synchronized void setStartTimeForDownload(int opusType, String hwOpusId, String hwItemId) {

        // Locks on the instance rather than the class lock used elsewhere. A paused entry keeps
        // its first start time and ids, so a resumed download is timed from its original start; a
        // new or running entry restarts now.
        String key = getKeyForDownload(opusType, hwOpusId, hwItemId);
        StaticsticsInfo staticsticsInfo = mDownloadHashMap.get(key);
        if (staticsticsInfo == null) {
            staticsticsInfo = new StaticsticsInfo();
        }

        if (!staticsticsInfo.isPause) {
            staticsticsInfo.startTime = System.currentTimeMillis();
            staticsticsInfo.isPause = false;
            staticsticsInfo.opusType = opusType;
            staticsticsInfo.hwOpusId = hwOpusId;
            staticsticsInfo.hwItemId = hwItemId;
        }

        mDownloadHashMap.put(key, staticsticsInfo);
    }

    public synchronized void setPauseForDownload(int opusType, String hwOpusId, String hwItemId) {
        String key = getKeyForDownload(opusType, hwOpusId, hwItemId);
        StaticsticsInfo staticsticsInfo = mDownloadHashMap.get(key);
        if (staticsticsInfo != null) {
            // Only marks an existing entry; pausing a download that was never started records
            // nothing.
            staticsticsInfo.isPause = true;
            mDownloadHashMap.put(key, staticsticsInfo);
        }
    }

    protected void removeDownloadContent(int opusType, String hwOpusId, String hwItemId) {
        synchronized (BaseStaticstics.class) {
            // Removing the entry means the next start for the same item begins fresh, even if it
            // had been paused.
            removeMap(getKeyForDownload(opusType, hwOpusId, hwItemId), mDownloadHashMap);
        }
    }

    public void setStartDateForOnlineStatisticsEvent() {
        setLastDate(getKeyForOnlineStatistics());
    }

    //-------------------------生成key的方法------------------------------------
    protected String getKeyForContentClick(int contentType, String entID) {
        // Type name and id are joined without a separator: type 2 with id "88" gives
        // contentClickEvent_contentType_comic88.
        return "contentClickEvent_contentType_" + getContentType(contentType) + entID;//以内容点击事件key为准
    }

    protected String getKeyForLoginClick() {
        return "loginEvent_loadtime_clicktime";
    }

    protected String getKeyForChannelClick(String channel) {
        return "channelClickEvent_channelId_" + channel;
    }

    protected String getKeyForOnlinePlay(int opusType, String hwOpusId, String hwItemId) {
        // The key holds type, work id and item id, so each episode is timed separately; a null id
        // appears as the text null.
        return "onlinePlayEvent_opusType_" + opusType + "_hwOpusId_" + hwOpusId + "_hwItemId_" + hwItemId;
    }

    protected String getKeyForUserSearch() {
        return "userSearchEvent_search";
    }

    protected String getKeyForOnlineStatistics() {
        return "onlineStatisticsEvent_starttime";
    }

    protected String getKeyForDownload(int opusType, String hwOpusId, String hwItemId) {
        return "contentDownloadEvent_opusType_" + opusType + "_hwOpusId_" + hwOpusId + "_hwItemId_" + hwItemId;
    }
}
