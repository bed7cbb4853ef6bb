/*
 * Gives the rest of the app one static getter and setter per stored setting. Each one delegates to
 * SharedPreferencesUtils with a group name, an entry key and, for most reads, an explicit default
 * that is returned when nothing is stored. Most settings share the "app_settings" group, while
 * download dialogs, topic drafts, ad data, play counters, the bookshelf type and the launch
 * activity each live in their own group. Ad details are flattened into a string map, with their
 * URL lists written as JSON text, and rebuilt field by field. The launch activity record is
 * removed on read once it reports itself expired, and the class holds no state of its own.
 */
package com.brinevik.cmdm.util;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.net.JsonHelp;
import com.brinevik.cmdm.entity.active.LaunchActiveInfo;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 应用参数 统一管理
 * 
 */
public class AppPreferences
{
    /**
     * 设置推送用户ID
     * 
     * @param pushUserId
     */
    public static void setPushUserId(String pushUserId)
    {
        // Stored under "push_user_id" and read back by getPushUserId; getter and setter must keep
        // the same group and key strings, or values stored earlier can no longer be found.
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "push_user_id", pushUserId);
    }

    /**
     * 获取推送用户的ID
     * 
     * @return
     */
    public static String getPushUserId()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "push_user_id");
    }

    /**
     * 设置是否接受提醒的通知
     * 
     * @param isReceiveNotice
     */
    public static void setReceiveNotice(boolean isReceiveNotice)
    {
        // The key is spelled "is_recevice_notice" here and in isReceiveNotice; both must keep that
        // exact spelling for stored values to be found.
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "is_recevice_notice", isReceiveNotice);
    }

    /**
     * 是否接受提醒的通知
     * 
     * @return
     */
    public static boolean isReceiveNotice()
    {
        // Uses the BooleanTrue reader with no default argument, so the value returned before
        // anything is stored comes from that helper rather than from this class.
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("app_settings", "is_recevice_notice");
    }

    /**
     * 设置应用是否在运行
     *
     * @param isAppRun
     */
    public static void setAppRunning(boolean isAppRun)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "is_app_run", isAppRun);
    }

    /**
     * 应用是否在运行
     * 
     * @return
     */
    public static boolean isAppRunning()
    {
        // Uses the two-argument reader, so when nothing is stored the result is that helper's own
        // default rather than one chosen here.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "is_app_run");
    }

    /**
     * 设置是否接受作品的通知
     * 
     * @param isOpusNotice
     */
    public static void setOpusNotice(boolean isOpusNotice)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "is_opus_notice", isOpusNotice);
    }

    /**
     * 设置是否开始选择喜欢的作品偏好
     * 
     * @param start
     */
    public static void setStartInterest(boolean start)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "has_start_interest", start);
    }

    /**
     * 开始选择喜欢的作品偏好
     * 
     * @return
     */
    public static boolean hasStartedInterest()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("app_settings", "has_start_interest");
    }

    /**
     * 是否有新手引导
     * 
     * @param is
     */
    public static void setHasNewerLead(boolean is)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "has_newer_lead", is);
    }

    /**
     * 查看是否有新用户引导
     * 
     * @return
     */
    public static boolean hasNewerLead()
    {
        // Defaults to false, so no guide is reported until setHasNewerLead(true) has been written.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "has_newer_lead", false);
    }

    /**
     * 设置push消息是否开启
     * 
     * @param pushOpened
     */
    public static void setPushNotice(boolean pushOpened)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "is_push_notice", pushOpened);
    }

    /**
     * 获取推送连接参数
     * 
     * @return
     */
    public static String getPushConnectParams()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "push_connect_params");
    }

    /**
     * 设置下载地址描述信息
     * 
     * @param downloadAddressDesc
     */
    public static void setDownloadAddrDesc(String downloadAddressDesc)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "download_addr_desc", downloadAddressDesc);
    }

    /**
     * 获取下载地址描述信息
     * 
     * @return
     */
    public static String getDownloadAddrDesc()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "download_addr_desc");
    }

    /**
     * 获取动漫观看质量
     * 
     * @return
     */
    public static int getAnimeWatchQuality()
    {
        // Returns 2 until a value has been stored under "anime_watch_quality".
        return SharedPreferencesUtils.ReadSharedPreferencesInt("app_settings", "anime_watch_quality", 2);
    }

    /* 播放器 [start] */
    public static boolean isCartoonNarrowScreen()
    {
        // The player settings below come in get/set pairs on the same "app_settings" key; narrow
        // screen reads false until it is set.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_is_narrow_screen", false);
    }

    public static void setCartoonNarrowScreen(boolean narrowScreen)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_is_narrow_screen", narrowScreen);
    }

    public static float getCartoonDanmuTextSize()
    {
        // Each danmu value pairs the Float reader with WriteSharedPreferencesFloat; until a value
        // is stored, text size reads 1, density 2 and speed 1.
        return SharedPreferencesUtils.ReadSharedPreferencesFloat("app_settings", "cartoon_danmu_text_size", 1f);
    }

    public static void setCartoonDanmuTextSize(float textSize)
    {
        SharedPreferencesUtils.WriteSharedPreferencesFloat("app_settings", "cartoon_danmu_text_size", textSize);
    }

    public static float getCartoonDanmuDensity()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesFloat("app_settings", "cartoon_danmu_density", 2f);
    }

    public static void setCartoonDanmuDensity(float density)
    {
        SharedPreferencesUtils.WriteSharedPreferencesFloat("app_settings", "cartoon_danmu_density", density);
    }

    public static float getCartoonDanmuSpeed()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesFloat("app_settings", "cartoon_danmu_speed", 1f);
    }

    public static void setCartoonDanmuSpeed(float speed)
    {
        SharedPreferencesUtils.WriteSharedPreferencesFloat("app_settings", "cartoon_danmu_speed", speed);
    }

    public static boolean isCartoonDanmuShieldTop()
    {
        // Each of the five shield flags reads false until its own setter has stored true.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_danmu_shield_top", false);
    }

    public static void setCartoonDanmuShieldTop(boolean shieldTop)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_danmu_shield_top", shieldTop);
    }

    public static boolean isCartoonDanmuShieldScroll()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_danmu_shield_scroll", false);
    }

    public static void setCartoonDanmuShieldScroll(boolean shieldScroll)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_danmu_shield_scroll", shieldScroll);
    }

    public static boolean isCartoonDanmuShieldBottom()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_danmu_shield_bottom", false);
    }

    public static void setCartoonDanmuShieldBottom(boolean shieldBottom)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_danmu_shield_bottom", shieldBottom);
    }

    public static boolean isCartoonDanmuShieldVisitor()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_danmu_shield_visitor", false);
    }

    public static void setCartoonDanmuShieldVisitor(boolean shieldVisitor)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_danmu_shield_visitor", shieldVisitor);
    }

    public static boolean isCartoonDanmuShieldColor()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_danmu_shield_color", false);
    }

    public static void setCartoonDanmuShieldColor(boolean shieldColor)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_danmu_shield_color", shieldColor);
    }

    /* 播放器 [end] */

    /**
     * 获取登录账号类型
     * @return
     */
    public static int getAutoLoginAccountType()
    {
        // Returns -1 until setAutoLoginAccountType stores a type, so callers can test for -1 to
        // see that nothing has been recorded.
        return SharedPreferencesUtils.ReadSharedPreferencesInt("app_settings", "auto_login_account_type", -1);
    }

    /**
     * 记录登录账号类型
     * @param loginAccountType
     */
    public static void setAutoLoginAccountType(int loginAccountType)
    {
        // Written with the Int helper to match the Int reader in getAutoLoginAccountType.
        SharedPreferencesUtils.WriteSharedPreferencesInt("app_settings", "auto_login_account_type", loginAccountType);
    }

    /**
     * 获取记录登录账号
     * @return
     */
    public static String getThirdLoginAccount()
    {
        // Kept separately from the account type in the same group; the two are set independently,
        // so one can be present without the other.
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "third_login_account");
    }

    /**
     * 记录登录账号
     * @param account
     */
    public static void setThirdLoginAccount(String account)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "third_login_account", account);
    }

    /* 漫画观看 [start] */

    /**
     * 是否竖屏观看 true:竖屏; false:横屏;默认:竖屏
     *
     * @return
     */
    public static boolean isComicPlayerVerticalScreen()
    {
        // Defaults to true, so a fresh install reads vertical until
        // setComicPlayerVerticalScreen(false) is stored.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "comic_player_vertical_screen_status", true);
    }

    public static void setComicPlayerVerticalScreen(boolean verticalScreen)
    {
        // The log only labels the choice; the boolean itself is what gets stored.
        PrintLog.d("Comic", "是否竖屏观看 : " + (verticalScreen ? "竖屏" : "横屏"));
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "comic_player_vertical_screen_status", verticalScreen);
    }

    public static boolean isComicPlayerRightHandMode()
    {
        // Right-hand mode and page-number display default to true; volume control, below, defaults
        // to false.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "comic_player_right_hand_model_status", true);
    }

    public static void setComicPlayerRightHandMode(boolean rightHandMode)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "comic_player_right_hand_model_status", rightHandMode);
    }

    public static boolean isComicPlayerVolumeControl()
    {
        // The key is spelled "comic_player_volumn_control_status" in both getter and setter, and
        // the two must match.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "comic_player_volumn_control_status", false);
    }

    public static void setComicPlayerVolumeControl(boolean volumeControl)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "comic_player_volumn_control_status", volumeControl);
    }

    public static boolean isComicPlayerShowPageNumber()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "comic_player_show_page_number_info_status", true);
    }

    public static void setComicPlayerShowPageNumber(boolean showPageNumberInfo)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "comic_player_show_page_number_info_status", showPageNumberInfo);
    }

    public static void setComicPlayerFlipMode(int flipMode)
    {
        // The log gives every value other than 1 the same label, but the exact int is stored, so 0
        // and 2 stay distinct in storage.
        PrintLog.d("Comic", "漫画翻页模式 : " + (flipMode == 1 ? "卷轴" : "分图"));
        SharedPreferencesUtils.WriteSharedPreferencesInt("app_settings", "comic_player_flip_mode", flipMode);
    }

    /**
     * 播放界面翻页模式，1:卷轴; 其他:分图;默认:1
     *
     * @return
     */
    public static int getComicPlayerFlipMode()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesInt("app_settings", "comic_player_flip_mode", 1);
    }

    public static int getComicPlayerBrightnessMode()
    {
        // Brightness mode reads 0 and brightness value reads -1 until their setters run; they are
        // stored under separate keys and nothing here keeps them in step.
        return SharedPreferencesUtils.ReadSharedPreferencesInt("app_settings", "comic_player_brightness_mode", 0);
    }

    public static void setComicPlayerBrightnessMode(int brightnessMode)
    {
        SharedPreferencesUtils.WriteSharedPreferencesInt("app_settings", "comic_player_brightness_mode", brightnessMode);
    }

    public static int getComicPlayerBrightnessValue()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesInt("app_settings", "comic_player_brightness_value", -1);
    }

    public static void setComicPlayerBrightnessValue(int brightnessValue)
    {
        SharedPreferencesUtils.WriteSharedPreferencesInt("app_settings", "comic_player_brightness_value", brightnessValue);
    }
    /* 漫画观看 [end] */

    public static int getCartoonBrightness()
    {
        // Separate from the comic brightness entries; reads -1 until setCartoonBrightness stores a
        // value.
        return SharedPreferencesUtils.ReadSharedPreferencesInt("app_settings", "cartoon_brightness", -1);
    }

    public static void setCartoonBrightness(int cartoonBrightness)
    {
        SharedPreferencesUtils.WriteSharedPreferencesInt("app_settings", "cartoon_brightness", cartoonBrightness);
    }

    public static boolean isCartoonOpenDanmu()
    {
        // Danmu display reads true until setCartoonOpenDanmu(false) is stored.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "cartoon_is_open_danmu", true);
    }

    public static void setCartoonOpenDanmu(boolean isOpen)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "cartoon_is_open_danmu", isOpen);
    }

    /**
     * 只有WiFi才下载
     * 
     * @return
     */
    public static boolean isDownloadOnlyInWifi()
    {
        // Like the four download dialog flags below, this uses the BooleanTrue reader with no
        // explicit default.
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("app_settings", "download_only_in_wifi");
    }

    /**
     * 只有WiFi才下载
     * 
     * @param downloadOnlyWifi
     */
    public static void setDownloadOnlyInWifi(boolean downloadOnlyWifi)
    {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "download_only_in_wifi", downloadOnlyWifi);
    }

    /**
     * 是否显示下载对话框1
     * 
     * @return
     */
    public static boolean isDownloadDialog1()
    {
        // The four dialog flags live in their own "download_dialog" group under keys
        // download_dialog1 to download_dialog4, and each is paired with the setter of the same
        // number.
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("download_dialog", "download_dialog1");
    }

    /**
     * 是否显示下载对话框2
     * 
     * @return
     */
    public static boolean isDownloadDialog2()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("download_dialog", "download_dialog2");
    }

    /**
     * 是否显示下载对话框3
     * 
     * @return
     */
    public static boolean isDownloadDialog3()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("download_dialog", "download_dialog3");
    }

    /**
     * 是否显示下载对话框4
     * 
     * @return
     */
    public static boolean isDownloadDialog4()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesBooleanTrue("download_dialog", "download_dialog4");
    }

    /**
     * 设置是否显示下载对话框1
     * 
     * @param download1
     */
    public static void setDownloadDialog1(boolean download1)
    {
        SharedPreferencesUtils.WriteSharedPreferences("download_dialog", "download_dialog1", download1);
    }

    /**
     * 设置是否显示下载对话框2
     * 
     * @param download2
     */
    public static void setDownloadDialog2(boolean download2)
    {
        SharedPreferencesUtils.WriteSharedPreferences("download_dialog", "download_dialog2", download2);
    }

    /**
     * 设置是否显示下载对话框3
     * 
     * @param download3
     */
    public static void setDownloadDialog3(boolean download3)
    {
        SharedPreferencesUtils.WriteSharedPreferences("download_dialog", "download_dialog3", download3);
    }

    /**
     * 设置是否显示下载对话框4
     * 
     * @param download4
     */
    public static void setDownloadDialog4(boolean download4)
    {
        SharedPreferencesUtils.WriteSharedPreferences("download_dialog", "download_dialog4", download4);
    }
    

    /**
     * 获取缓存区的Topic Title
     * @return
     */
    public static String getCreateTopicTitle() {
    	// Title and content are saved as separate entries in "create_topic_cache", so one can be
    	// stored without the other.
    	return SharedPreferencesUtils.ReadSharedPreferencesString("create_topic_cache", "create_topic_title");
    }
    
    /**
     * 设置缓存区的Topic Title
     * @param str
     */    
    public static void setCreateTopicTitle(String str) {
    	SharedPreferencesUtils.WriteSharedPreferences("create_topic_cache", "create_topic_title", str);
    }
    
    /**
     * 获取缓存区的Topic Content
     * @return
     */
    public static String getCreateTopicContent() {
    	return SharedPreferencesUtils.ReadSharedPreferencesString("create_topic_cache", "create_topic_content");    	
    }
    
    /**
     * 设置缓存区的Topic Content
     * @param str
     */    
    public static void setCreateTopicContent(String str){
    	SharedPreferencesUtils.WriteSharedPreferences("create_topic_cache", "create_topic_content", str);
    }
    /**
     * 记录引导页版本号 key/value
     * @param version
     */
    public static void setIntroduceVersion(String version){
    	// Stored as text in its own group; how a stored version compares with the current one is
    	// decided by the caller.
    	SharedPreferencesUtils.WriteSharedPreferences("introduce_version", "introduce_version_key", version);
    }
    /**
     * 引导页版本号
     * @return
     */
    public static String getIntroduceVersion(){
    	return SharedPreferencesUtils.ReadSharedPreferencesString("introduce_version", "introduce_version_key");
    }

    /**
     * 读取app_settings中的布尔标记，默认值为false
     * @param key
     * @return
     */
    public static boolean isAppSettingFlag(String key)
    {
        // Reads any caller-chosen key from "app_settings" with default false; a key equal to one
        // of the named settings above reads that same entry.
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", key, false);
    }
    
    public static void setAppSettingFlag(String key, boolean isCancel)
    {
        // Writes into the group that isAppSettingFlag reads, so a value written here is what that
        // reader returns for the same key.
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", key, isCancel);
    }
    
    /**
     * 以key/value的形式，保存单个参数
     * @param key
     * @param value
     */
	public static void savePreference(String key, String value)
	{
		// The key names both the group and the entry, so savePreference("a", "b") writes "b" under
		// entry "a" in group "a".
		SharedPreferencesUtils.WriteSharedPreferences(key, key, value);
	}
    
    /**
     * 以key/value形式，获得单个参数
     * @param key
     * @return
     */
	public static String loadPreference(String key) 
	{
		// Reads from the group and entry both named key, so it finds values written by
		// savePreference and not those stored under "app_settings".
		return SharedPreferencesUtils.ReadSharedPreferencesString(key, key);
	}
	
	public static boolean isAppSettingOn(String key)
	{
		// Same group, key and default as isAppSettingFlag, so both methods return the same value
		// for a given key.
		return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", key, false);
	}
	
	public static void setAppSettingOn(String key, boolean isCancel)
	{
		// Performs the same write as setAppSettingFlag, so either setter affects both readers.
		SharedPreferencesUtils.WriteSharedPreferences("app_settings", key, isCancel);
	}
    
    public static void setChannelId(String channelId){
    	// The channel ID and the install ID below each get their own group with a fixed entry key.
    	SharedPreferencesUtils.WriteSharedPreferences("channel_id", "channel_id_key", channelId);
    }
    
    public static String getChannelId(){
    	return SharedPreferencesUtils.ReadSharedPreferencesString("channel_id", "channel_id_key");
    }
    
    public static void setInstallId(String installId){
    	SharedPreferencesUtils.WriteSharedPreferences("install_id", "install_id_key", installId);
    }
    
    public static String getInstallId(){
    	return SharedPreferencesUtils.ReadSharedPreferencesString("install_id", "install_id_key");
    }
    
    /**
     * 设置广告时间
     * @param time
     */
	public static void setAdTime(long time)
	{
		// Stored with the Long helper; getAdTime reads it back with the Long reader and no
		// explicit default.
		SharedPreferencesUtils.WriteSharedPreferencesLong("ad", "ad_time", time);
	}
	
	public static long getAdTime() {
		return SharedPreferencesUtils.ReadSharedPreferencesLong("ad", "ad_time");
	}
	
	/**
	 * 获取广告图片存储路径。
	 * @return
	 */
	public static String getAdImgPath() {
		// Shares the "ad" group with the ad time entry.
		return SharedPreferencesUtils.ReadSharedPreferencesString("ad", "ad_img_path");
	}
	
	/**
	 * 保存广告详细信息
	 * @param key
	 * @param info
	 */
	public static void saveAdDetail(String key, AdDetailInfo info) {
		PrintLog.i("dev","..存放广告信息实体..");
		// Flattens the ad into a string map in which every value, including the ad time, is text;
		// info must not be null, since its getters are called without a check.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("AdInsertUrl", info.getAdInsertUrl());
		map.put("AdInsertCode", info.getAdInsertCode());
		map.put("AdIndex", info.getAdIndex());
		map.put("AdId", info.getAdId());
		map.put("AdUrl", info.getAdUrl());
		map.put("AdLinkType", info.getAdLinkType());
		// Concatenating with "" turns the time into its decimal text, so 15 becomes "15", which
		// loadAdDetail parses back with Integer.parseInt.
		map.put("AdTime", "" + info.getAdTime());
		try {
			// The two URL lists become JSON array text such as ["u1","u2"]; both puts come after
			// both conversions, so if either throws, neither list entry is saved while the other
			// fields still are.
			ObjectMapper mapper = JsonHelp.getMapperInstance(false);
			String adImpressUrlListStr = mapper.writeValueAsString(info.getAdImpressUrlList());
			String adClickUrlListStr = mapper.writeValueAsString(info.getAdClickUrlList());
			map.put("AdImpressUrlList", adImpressUrlListStr);
			map.put("AdClickUrlList", adClickUrlListStr);
			PrintLog.i("dev",".adImpressUrlListStr." + adImpressUrlListStr + "..adClickUrlListStr.." + adClickUrlListStr);
		} catch (Exception e) {
			PrintLog.i("dev","..存放广告信息实体.异常.");
		}
		
		// The whole map goes under a group named by key, and loadAdDetail must be given the same
		// key to find it.
		SharedPreferencesUtils.WriteSharedPreferencesStringHashMap(key, map);
	}
	
	/**
	 * 获取广告详细信息
	 * @param key
	 * @return
	 */
	public static AdDetailInfo loadAdDetail(String key) {
		PrintLog.i("dev","..获取广告信息实体..");
		// Rebuilds the ad from the group named key; an entry that was never saved comes back as
		// whatever ReadSharedPreferencesString returns for a missing key.
		AdDetailInfo info = new AdDetailInfo();
		info.setAdInsertUrl(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdInsertUrl"));
		info.setAdInsertCode(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdInsertCode"));
		info.setAdIndex(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdIndex"));
		info.setAdId(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdId"));
		info.setAdUrl(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdUrl"));
		info.setAdLinkType(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdLinkType"));
		String strAdTime = SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdTime");
		// The time is parsed only when the text is non-empty, so an unsaved ad keeps
		// AdDetailInfo's default time; non-numeric text throws NumberFormatException to the
		// caller, because this parse sits outside the try.
		if(!TextUtils.isEmpty(strAdTime)) {
			int adTime = Integer.parseInt(strAdTime);
			info.setAdTime(adTime);
		}
		try {			
			ObjectMapper mapper = JsonHelp.getMapperInstance(false);
			// Both lists are set only after both have parsed, so if either JSON string fails,
			// neither list is set and the rest of the record is still returned.
			ArrayList<String> adImpressUrlList = mapper.readValue(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdImpressUrlList"), new TypeReference<ArrayList<String>>(){});
			ArrayList<String> adClickUrlList = mapper.readValue(SharedPreferencesUtils.ReadSharedPreferencesString(key, "AdClickUrlList"), new TypeReference<ArrayList<String>>(){});
			info.setAdImpressUrlList(adImpressUrlList);
			info.setAdClickUrlList(adClickUrlList);
		} catch (Exception e) {
			PrintLog.i("dev","..获取广告信息实体.JSON解析异常.");
		}
		return info;
	}
	
	/**
     * 设置活动图片的文件路径
     */
	public static void setActiveImgPath(String imgPath)
	{
		// Kept in its own "active" group and read back by getActiveImgPath.
		SharedPreferencesUtils.WriteSharedPreferences("active", "active_img_path", imgPath);
	}
	/**
	 * 获取活动图片存储路径。 
	 * @return
	 */
	public static String getActiveImgPath() {
		return SharedPreferencesUtils.ReadSharedPreferencesString("active", "active_img_path");
	}
	
	/**
	 * 是否已播放提示
	 * @return
	 */
	public static boolean isPlayPrompt()
	{
		// The prompt flag, month and play count share the "play" group; the flag defaults to false
		// and the two ints default to 0.
		return SharedPreferencesUtils.ReadSharedPreferencesBoolean("play", "play_prompt", false);
	}
	
	/**
	 * 设置是否已播放提示
	 * @param prompt
	 */
	public static void setPlayPrompt(boolean prompt)
	{
		SharedPreferencesUtils.WriteSharedPreferences("play", "play_prompt", prompt);
	}
	
	/**
	 * 获取播放的当前月份
	 * @return
	 */
	public static int getPlayMonth()
	{
		// Stored as a plain int; nothing in this class links it to the play count.
		return SharedPreferencesUtils.ReadSharedPreferencesInt("play", "play_month", 0);
	}
	
	/**
	 * 存储播放的当前月份
	 * @param month
	 */
	public static void setPlayMonth(int month)
	{
		SharedPreferencesUtils.WriteSharedPreferencesInt("play", "play_month", month);
	}

	/**
	 * 播放次数
	 * @return
	 */
	public static int getPlayTimes()
	{
		// The count key is spelled "paly_times" in both getter and setter; changing one without
		// the other would lose stored counts.
		return SharedPreferencesUtils.ReadSharedPreferencesInt("play", "paly_times", 0);
	}
	
	/**
	 * 存储播放次数
	 * @param times
	 */
	public static void setPlayTimes(int times)
	{
		SharedPreferencesUtils.WriteSharedPreferencesInt("play", "paly_times", times);
	}

    /**
     * 设置书架作品类型
     * @param bookshelfOpusType
     */
    public static void setBookshelfOpusType(int bookshelfOpusType)
    {
        // Group and key are both "bookshelf_opusType", and getBookshelfOpusType returns 2 until a
        // type is stored.
        SharedPreferencesUtils.WriteSharedPreferencesInt("bookshelf_opusType", "bookshelf_opusType", bookshelfOpusType);
    }

    /**
     * 获取书架作品类型
     * @return
     */
    public static int getBookshelfOpusType()
    {
        return SharedPreferencesUtils.ReadSharedPreferencesInt("bookshelf_opusType", "bookshelf_opusType", 2);
    }

    /***** 启动页活动应用配置 [start] *****/

    /**
     * 保存启动活动配置信息
     * @param launchActiveInfo
     */
    public static void saveLaunchActiveInfo(Context context, LaunchActiveInfo launchActiveInfo)
    {
        // Stores the whole record as one entity in "launch_active_info", the group that
        // loadLaunchActiveInfo reads and clearLaunchActiveInfo empties.
        SharedPreferencesUtils.writeEntity("launch_active_info", launchActiveInfo);
    }

    /**
     * 获取启动活动配置信息
     * @return
     */
    public static LaunchActiveInfo loadLaunchActiveInfo()
    {
        // The result is null in three cases: readEntity returns null, the record is not valid, or
        // it has expired.
        LaunchActiveInfo launchActiveInfo = SharedPreferencesUtils.readEntity("launch_active_info", LaunchActiveInfo.class);

        if (launchActiveInfo != null)
        {
            // Validity is checked before expiry, so an invalid record returns null but stays in
            // storage, while an expired one is also cleared.
            if (!launchActiveInfo.isValid())
            {
                return null;
            }

            if (launchActiveInfo.isExpired())
            {
                // 如果已过期清除配置数据
                SharedPreferencesUtils.clearSharedPerferences("launch_active_info");
                return null;
            }
        }

        return launchActiveInfo;
    }

    public static void clearLaunchActiveInfo()
    {
        // Empties the same group that saveLaunchActiveInfo writes.
        SharedPreferencesUtils.clearSharedPerferences("launch_active_info");
    }

    /***** 启动页活动应用配置 [end] *****/
}
