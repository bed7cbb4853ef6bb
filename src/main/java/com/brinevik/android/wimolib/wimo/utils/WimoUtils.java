/*
 * Helpers for casting a local video to a UPnP media renderer. A MediaStorInfo, either the caller's
 * or one built by getDefaultMediaStorInfo, is turned into DIDL-Lite metadata by getMetaData.
 * setAVTransportURI then puts that metadata and the media path into one request. The other
 * builders create AVTransport and RenderingControl requests for instance 0; they only set
 * arguments and return the request. time2String and string2Time convert between milliseconds and
 * the H:MM:SS form these actions use.
 */
package com.brinevik.android.wimolib.wimo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.brinevik.android.wimolib.wimo.constant.WimoConstant;
import com.brinevik.android.wimolib.wimo.entity.MediaStorInfo;

import java.util.Date;
import java.util.Locale;

import wimo.tx.upnp.util.affair.UpnpActionRequest;

public class WimoUtils {
	/**
	 * Returns true only when the Wi-Fi network reports CONNECTED; connecting, disconnected or any
	 * other state gives false, even when another network is up.
	 */
	public static boolean checkConnectWifi(Context context){
		boolean bRet = false;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == state) {
			Log.i("WimoControl", "");
			bRet = true;
		} else {
			Log.i("WimoControl", "");
		}
		
		return bRet;
	}
	
	/**
	 * Only the path and duration come from the caller; the id and date come from the current time,
	 * and the other fields are fixed. Every field videoMetaData reads is set, so the result can go
	 * straight to setAVTransportURI.
	 */
	public static MediaStorInfo getDefaultMediaStorInfo(String mediaSharePath, long duration) {
		MediaStorInfo defaultStoreInfo = new MediaStorInfo();
		defaultStoreInfo.setArtist(MediaStore.UNKNOWN_STRING);
		defaultStoreInfo.setDuration(duration);
		defaultStoreInfo.setAlbum("Content");
		defaultStoreInfo.setName("defaultVideo");
		defaultStoreInfo.setDate(new Date(System.currentTimeMillis()).toString());
		defaultStoreInfo.setSize(1024L);
		defaultStoreInfo.setMimeType("video/mp4");
		defaultStoreInfo.setId(System.currentTimeMillis());
		defaultStoreInfo.setPath(mediaSharePath);
		
		return defaultStoreInfo;
	}
	
	/**
     * 毫秒转换时分秒格式
     * @param msec
     * @return
     */
    public static String time2String(long msec) {
        String strTime = "";
        // Negative input yields an empty string.
        if (msec < 0) return strTime;
        
        // The sub-second remainder is dropped and hours do not wrap at 24. For example, 3725000 ms
        // gives 3725 s, so seconds are 5, minutes are 62 % 60 = 2 and the hour is 1, giving
        // "1:02:05". 90000000 ms gives "25:00:00".
        long tmp = msec / 1000;
        long sec = tmp % 60;
        tmp /= 60;
        long min = tmp % 60;
        long hour = tmp / 60;
        // A fixed locale keeps the digits ASCII whatever the device language is.
        strTime = String.format(Locale.CHINA, "%d:%02d:%02d", hour , min , sec );
        if (TextUtils.isEmpty(strTime)) {
            strTime = "";
        }
        
        return strTime;
    }
    
    /**
     * 时分秒格式转成毫秒
     * @param time
     * @return
     */
    public static long string2Time(String time) {
    	long time2Long = 0;
        // Null or empty input returns 0 ms after logging.
        if (time == null || time.isEmpty()) {
            Log.e("WimoControl", "string2Time time must not be null or empty!");
            return time2Long;
        }
        // Anything after the first dot, such as fractional seconds, is discarded before splitting.
        int tmp = time.indexOf(".");
        if (tmp >= 0) {
            time = time.substring(0, tmp);
        }
        
        // Each field is stored at the index it has after the split. For "01:02:03.500" the
        // fraction is removed and the loop runs i = 2, 1, 0, filling seconds, minutes and hours:
        // (1*3600 + 2*60 + 3) * 1000 = 3723000.
        String[] aryString = time.split(":");
        final int START_INDEX = 3;
        int len = aryString.length;
        int offset = len - START_INDEX;
        int[] aryTime = {0, 0, 0};
        try {
            for (int i = len - 1; i >= offset; i--) {
                if (i < 0) {
                    break;
                }
                aryTime[i] = Integer.parseInt(aryString[i]);
            }
        } 
        catch (Exception e) 
        {
            // A non-numeric field makes the whole result 0 rather than a partial time.
            return time2Long;
        }
        int iHour = aryTime[0];
        int iMin = aryTime[1];
        int iSec = aryTime[2];
        long lTime = (iHour * 60 * 60) + (iMin * 60) + iSec;
        time2Long = lTime * 1000;
        
        return time2Long;
    }
    
    /**
     * 获取投屏时所带的xml信息
     * @param mediaType
     * @param mediaStorInfo
     * @return
     */
    public static String getMetaData(int mediaType, final MediaStorInfo mediaStorInfo) {
    	String metaData = "";
        // A null info object or an empty path returns an empty string instead of throwing.
        if (mediaStorInfo == null || TextUtils.isEmpty(mediaStorInfo.getPath())) {
            Log.e("WimoControl", "\u8d44\u6e90\u4fe1\u606f\u662f\u7a7a");
            return metaData;
        }
       
        // Only FILE_VIDEO yields DIDL-Lite; audio, image and unknown types log an error and return
        // an empty string.
        switch (mediaType) {
        case WimoConstant.FileType.FILE_VIDEO:
            metaData = videoMetaData(mediaStorInfo);
            break;
            
        default:
            metaData = "";
            Log.e("WimoControl", "\u4e0d\u652f\u6301\u975e\u89c6\u9891\u683c\u5f0f");
            break;
        }
        
        return metaData;
    }
    
    /**
     * 获取视频data投屏时所带的xml信息
     * @return
     */
    private static String videoMetaData(MediaStorInfo mediaStorInfo) {
    	// Each value read here is passed to String.replace, which throws NullPointerException on a
    	// null replacement. The name, date and album must therefore be set;
    	// getDefaultMediaStorInfo sets all of them.
    	String title = mediaStorInfo.getName();
    	String resource = mediaStorInfo.getPath();
    	// The MIME type is always video/mp4, whatever the info object holds.
    	String mimeType = "video/mp4";
    	String date = mediaStorInfo.getDate();
    	String album = mediaStorInfo.getAlbum();
    	// Duration goes into the res element in H:MM:SS form; a negative duration becomes an empty
    	// string.
    	String duration = time2String(mediaStorInfo.getDuration());
    	String mediaItemId = "videoItem";
    	
    	String tempStubVideo = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"123\" parentID=\"-1\" restricted=\"1\"><upnp:storageMedium>UNKNOWN</upnp:storageMedium><upnp:writeStatus>UNKNOWN</upnp:writeStatus><dc:title>%title%</dc:title><dc:creator>ExampleCorp</dc:creator><upnp:class>object.item.%videoItem.movie%</upnp:class><dc:date>%date%</dc:date><upnp:album>%album%</upnp:album><res protocolInfo=\"http-get:*:%type%:*\" duration=\"%duration%\">%res%</res></item></DIDL-Lite>";
    	tempStubVideo = tempStubVideo.replace("%title%", title);
        tempStubVideo = tempStubVideo.replace("", resource);
        tempStubVideo = tempStubVideo.replace("", mimeType);
        tempStubVideo = tempStubVideo.replace("", date);
        tempStubVideo = tempStubVideo.replace("%album%", album);
        tempStubVideo = tempStubVideo.replace("%duration%", duration);
        // The upnp:class ends up as object.item.videoItem.
        tempStubVideo = tempStubVideo.replace("%videoItem.movie%", mediaItemId);
        String metaData = tempStubVideo;
        Log.d("WimoControl", "" + resource + "" + duration);
        return metaData;
    }
    
   
    /**
	 * 获取视务器上的视频信息.
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest getMediaInfo(String controlUrl) {
		// Every builder here addresses the default instance 0 of its service.
		UpnpActionRequest mediaInfoRequest = new UpnpActionRequest("GetMediaInfo", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
		mediaInfoRequest.addActionArgument("InstanceID", "0");
		return mediaInfoRequest;
	}
    
    /**
     * 给视频添加Path和MetaData
     * @param controlUrl
     * @param mediaInfor
     * @return
     */
    public static UpnpActionRequest setAVTransportURI(String controlUrl, MediaStorInfo mediaInfor) {
    	UpnpActionRequest setRequest = new UpnpActionRequest("SetAVTransportURI", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
    	setRequest.addActionArgument("InstanceID", "0");
    	// mediaInfor must be non-null, because getPath is called here before getMetaData's null
    	// check. An empty path gives an empty CurrentURIMetaData.
    	setRequest.addActionArgument("CurrentURI", mediaInfor.getPath());
    	// Metadata is always built as video, matching the fixed video/mp4 MIME type.
    	setRequest.addActionArgument("CurrentURIMetaData", WimoUtils.getMetaData(WimoConstant.FileType.FILE_VIDEO, mediaInfor));
    	
    	return setRequest;
    }
        

	/**
	 * 控制开始播放
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest playMedia(String controlUrl) {
    	UpnpActionRequest playRequest = new UpnpActionRequest("Play", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
    	playRequest.addActionArgument("InstanceID", "0");
    	// Speed "1" asks for normal-rate playback.
    	playRequest.addActionArgument("Speed", "1");
    	
    	return playRequest;
    }
	
	/**
	 * 控制暂停播放
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest pauseMedia (String controlUrl) {
		UpnpActionRequest pauseRequest = new UpnpActionRequest("Pause", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
		pauseRequest.addActionArgument("InstanceID", "0");
		
		return pauseRequest;
	}
	
	/**
	 * 控制停止播放
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest stopMedia(String controlUrl) {
    	UpnpActionRequest stopRequest = new UpnpActionRequest("Stop", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
    	stopRequest.addActionArgument("InstanceID", "0");
    	
    	return stopRequest;
    }
	
	/**
	 * 获取当前播放位置信息
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest getPositionInfo(String controlUrl) {
    	// GetPositionInfo replies report times in H:MM:SS, the form string2Time parses back into
    	// milliseconds.
    	UpnpActionRequest getRequest = new UpnpActionRequest("GetPositionInfo", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
    	getRequest.addActionArgument("InstanceID", "0");
    	
    	return getRequest;
    }
	
	/**
	 * 进度条的拖动
	 * @param currentTime
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest seek(long currentTime, String controlUrl) {
		UpnpActionRequest seekRequest = new UpnpActionRequest("Seek", WimoConstant.ServiceType.AVTransportServiceType, controlUrl);
    	final String unit = "";
    	seekRequest.addActionArgument("InstanceID", "0");
    	seekRequest.addActionArgument("Unit", unit);
    	// Target is the position in H:MM:SS; for example, 65000 ms becomes "0:01:05", and a
    	// negative time gives an empty target.
    	seekRequest.addActionArgument("Target", time2String(currentTime));
    	
    	return seekRequest;
    }
	
	/**
	 * 设置音量
	 * @param vol
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest setVolume(String vol, String controlUrl) {
		UpnpActionRequest setRequest = new UpnpActionRequest("SetVolume", WimoConstant.ServiceType.RenderingControlServiceType, controlUrl);
    	setRequest.addActionArgument("InstanceID", "0");
    	setRequest.addActionArgument("Channel", "Master");
    	// The volume string is passed as given on the Master channel.
    	setRequest.addActionArgument("DesiredVolume", vol);

    	return setRequest;
    }

	/**
	 * 获取音量
	 * @param controlUrl
	 * @return
	 */
	public static UpnpActionRequest getVolume(String controlUrl) {
		// Uses the same instance and Master channel as setVolume, so the reply reports the level
		// that setVolume changes.
		UpnpActionRequest getRequest = new UpnpActionRequest("GetVolume", WimoConstant.ServiceType.RenderingControlServiceType, controlUrl);
    	getRequest.addActionArgument("InstanceID", "0");
    	getRequest.addActionArgument("Channel", "Master");

    	return getRequest;
    }
}
