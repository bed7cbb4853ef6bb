/*
 * Wraps the TX service control and the config XML store in a source-side API for sharing data with
 * a remote sink. registerDevice makes sure the config file exists, applies caller overrides, then
 * opens the service with the open config and mHandler. connectDevice, pushData and
 * disconnectDevice then use the device id that open returned. Service events arrive as messages on
 * mHandler, which parses their text and forwards them to the scan and status listeners. The
 * context is held statically and shared by every instance and by the static config setters.
 */
package wimo.tx.wimo.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import wimo.tx.TXServiceControl;
import wimo.tx.wimo.util.ResponseActionListener;
import wimo.tx.wimo.util.ScanDeviceListener;
import wimo.tx.wimo.util.StatusEventListener;
import wimo.tx.wimo.util.xml.ConfigXml;

public class WimoSource {
	private static final String TAG = "WimoSource";
	/**
	 * Static, so each constructor call replaces it for all instances; the static setters below
	 * need an instance to have been constructed first.
	 */
	private static Context mContext;
	private ScanDeviceListener  mScanDeviceListener = null;
	private StatusEventListener mStatusEventListener= null;
	private ResponseActionListener mResponseActionListener = null;
	/**
	 * Stays -1 until registerDevice gets a valid id back from open().
	 */
	private int mDeviceID = -1;
	private boolean mOpened 	= false;
	private boolean mStarted	= false;
	

	/**
	 * When wimoConfig.xml is not in the files dir, it is created first and then updated; a null or
	 * empty map skips the update in both branches. Because open() returns -1 while already opened,
	 * a second call while registered returns -1 and reports error 4, leaving the stored id and
	 * flag unchanged.
	 */
	public int registerDevice(HashMap hashMap) throws ParserConfigurationException, SAXException, IOException
	{
		String[] deviceInfoList = mContext.getFilesDir().list();
		if(Arrays.asList(deviceInfoList).contains("wimoConfig.xml")){		//判断文件是否存在
			if(hashMap != null && hashMap.size()>0)
			{
				ConfigXml.getInstance(mContext).update(hashMap);
			}
		}else{
			ConfigXml.getInstance(mContext).createXml();
			if(hashMap != null && hashMap.size()>0)
			{
				ConfigXml.getInstance(mContext).update(hashMap);
			}
		}		
		int deviceID = open();		
		if(-1 != deviceID)
		{
			mDeviceID = deviceID;
			mOpened   = true;
		}else if(null != mStatusEventListener){
			mStatusEventListener.onError(4);
		}		
		
		return deviceID;
	}	
	
		
	public void scanDevice()
	{
		
	}
	
	public void setScanDeviceListener( ScanDeviceListener aScanDeviceListener)
	{
		mScanDeviceListener = aScanDeviceListener;			
	}
	
	public void setStatusEventListener( StatusEventListener aStatusEventListener)
	{	
		mStatusEventListener = aStatusEventListener;
	}
	
	public void setResponseActionListener( ResponseActionListener aResponseActionListener)
	{
		mResponseActionListener = aResponseActionListener;
	}
	
	public WimoSource(Context context)
	{
		WimoSource.mContext = context;		
	}
	
	/**
	 * Clears both flags whatever id is passed, even one that differs from mDeviceID.
	 */
	public void unregisterDevice(int deviceID)
	{
		TXServiceControl.getInstance(mContext).close(deviceID);
		mOpened  = false;
		mStarted = false;
	}
	
	/**
	 * start to connect Device
	 * @param sessionID, remote sink's session id
	 */
	public void connectDevice(int sessionID)
	{
		// Without a prior successful registerDevice, nothing is sent and error 4 is reported
		// instead.
		if(true==mOpened)
		{
			String configXmlvalue=ConfigXml.getInstance(mContext).getSourceInfoConfig();			
			// Device info is the source config text plus one extra "cmdType:1" line, pushed as
			// bytes before start is called.
			String deviceInfo = configXmlvalue;
			deviceInfo = deviceInfo + "cmdType:1\r\n";
			//push device info data to sink 
			TXServiceControl.getInstance(mContext).pushData(mDeviceID, 0,
					deviceInfo.getBytes(), 1003); 
			
			String configStartXmlvalue=ConfigXml.getInstance(mContext).getStartConfig();
			
			String url = configStartXmlvalue;
			// The session line uses the same key:value\r\n form; sessionID 7 appends
			// "sessionID:7\r\n".
			url = url + "sessionID:"+sessionID+"\r\n";
			Log.d( TAG, "url is " + url + "\r\n" );
			//start to share data
			TXServiceControl.getInstance(mContext).start(mDeviceID, url);
					
			mStarted = true;
			
			// onDeviceConnect fires as soon as start() returns; onDeviceConnected arrives
			// separately, later, through the handler.
			if(null != mStatusEventListener)
			{
				mStatusEventListener.onDeviceConnect(sessionID, mDeviceID, 1);		
			}

		}else if(null != mStatusEventListener){
			mStatusEventListener.onError(4);
		}		
				
	}
	
	/** 
	 * stop to share data to sink
	 * @param sessionID, sink's session id
	 */
	public void disconnectDevice(int sessionID)
	{
		// Not gated on mOpened, so before registration the stored -1 is passed to stop.
		TXServiceControl.getInstance(mContext).stop(mDeviceID, sessionID);
		mStarted = false;
		
		if(null != mStatusEventListener)
		{
			mStatusEventListener.onDeviceDisconnect(sessionID, mDeviceID, 1);			
		}
	}	
	
	public void updateConfig(int sessionID, HashMap hashMap) throws ParserConfigurationException, SAXException, IOException
	{	
		// sessionID is not used; only ConfigXml's return code matters, and any nonzero code
		// reports error 18.
		int result = ConfigXml.getInstance(mContext).update(hashMap);		
		Log.d( TAG, "update config result code is " + result );
		if((0 != result) && null != mStatusEventListener)
		{
			mStatusEventListener.onError(18);
		}
	}
	
	/**
	 * Dropped silently unless registered. sessionID and mainType are not forwarded; the device's
	 * own id and 0 are sent.
	 */
	public void pushData(int sessionID, int mainType, byte[] pData, int subType){
		if (mOpened) {
			TXServiceControl.getInstance(mContext).pushData(mDeviceID, 0, pData, subType);
		}
	}
	
	/**
	 * Returns -1 without calling the service when already opened, so the service is opened once
	 * per registration.
	 */
	private int open()
	{
		int deviceID = -1;
		if(!mOpened)
		{			
			String configXmlvalue=ConfigXml.getInstance(mContext).getOpenConfig();
			deviceID = TXServiceControl.getInstance(mContext).open(1, configXmlvalue, mHandler);
		}
		
		return deviceID;
	}
	
	
	/**
	 * Built with the no-arg Handler constructor, so it is bound to the Looper of the thread that
	 * creates the WimoSource, and every callback below runs on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg)
		{
			String msgName;
			switch(msg.what)
			{
				case 11:	
					if(null != mScanDeviceListener)
					{						
						String msgInfo = new String((byte[])msg.obj);
						Log.d(TAG, "MSG_CONNECTED_INFO msg is " + msgInfo);
						// Payload is read as
						// "remoteMachineName:…\r\nremoteIP:…\r\nsessionID:…\r\n"; each value runs
						// from after its key to two characters before the next key, dropping the
						// \r\n. Example: "remoteMachineName:A\r\nremoteIP:B\r\nsessionID:7\r\n"
						// gives end 21, so the name is substring(18,19)="A"; start1 is 33, so the
						// IP is substring(30,31)="B", and the id is substring(43,44)=7. Parsing is
						// skipped entirely when no scan listener is set.
						int start = msgInfo.indexOf("remoteMachineName");
						int end   = msgInfo.indexOf("remoteIP");
						int start1= msgInfo.indexOf("sessionID");
						String remoteDeviceName = msgInfo.substring(start+"remoteMachineName:".length(), end-2);
						String remoteDeviceIP   = msgInfo.substring(end+"remoteIP:".length(), start1-2);
						int    remoteSSesionID  = Integer.valueOf(msgInfo.substring(start1+"sessionID:".length(), msgInfo.length()-2));
						Log.d( TAG, "remoteMachineName:" + remoteDeviceName + "; remoteIP:" + remoteDeviceIP+ "; sessionID:" + remoteSSesionID);
						mScanDeviceListener.onDeviceJoin(1, remoteSSesionID, remoteDeviceName, remoteDeviceIP);
					}
					break;
					
				case 14:		
					msgName=new String((byte [])msg.obj);
					Log.d(TAG, "MSG_DISCONNECTED_INFO msg is "+msgName);
					// Only the sessionID key is read; its value runs to the end minus two
					// characters, so the payload must end with \r\n, and a non-numeric value makes
					// Integer.valueOf throw. Unlike case 11, this parse runs even with no
					// listener.
					int start_ = msgName.indexOf("sessionID");
					int remoteSSesionID  = Integer.valueOf(msgName.substring(start_+"sessionID:".length(), msgName.length()-2));
					Log.d( TAG, "remote sessionID:" + remoteSSesionID);
					if(null != mScanDeviceListener)
					{
						mScanDeviceListener.onDeviceLeave(1, remoteSSesionID);
					}
					break;
					
				case 16:
					msgName=new String((byte [])msg.obj);
					Log.d(TAG, "MSG_START_INFO msg is "+msgName);
					// Same format and parse as the disconnect case, but reported to the status
					// listener together with the stored device id.
					int start__ = msgName.indexOf("sessionID");
					int remoteSSesionID_  = Integer.valueOf(msgName.substring(start__+"sessionID:".length(), msgName.length()-2));
					Log.d( TAG, "remote sessionID:" + remoteSSesionID_);
					if(null != mStatusEventListener)
					{
						mStatusEventListener.onDeviceConnected(remoteSSesionID_, mDeviceID, 1);
					}
					break;
					
				case 17:
					// Other arg1 values are dropped; arg2 is passed to the listener unchanged.
					if((msg.arg1 == 10 || msg.arg1 == 11)
					&& null != mStatusEventListener)
					{
						mStatusEventListener.onSendDataDone(1, msg.arg2);
					}
					break;
				default:
					break;
			}
		}
	};	
	
	/**
	 * These static setters write straight through to the ConfigXml singleton using the shared
	 * static context.
	 */
	public static void  setWidth(int width){
		Log.d(TAG, "fall in setWidth and width is "+width);
		ConfigXml.getInstance(mContext).setWidth(width);
	}
	
	public static void  setHeight(int height){
		ConfigXml.getInstance(mContext).setHeight(height);
	}
	
	public static void  setCanvasWidth(int canvasWidth){
		ConfigXml.getInstance(mContext).setCanvasWidth(canvasWidth);
	}
	
	public static void  setCanvasHeight(int canvasHeight){
		ConfigXml.getInstance(mContext).setCanvasHeight(canvasHeight);
	}
	
	public static void  setDeviceType(int deviceType){
		ConfigXml.getInstance(mContext).setDeviceType(deviceType);
	}
	
	public static void  setVideoFormat(int videoFormat){
		ConfigXml.getInstance(mContext).setVideoFormat(videoFormat);
	}
	
	public static void  encodeEnable(boolean flag){
		ConfigXml.getInstance(mContext).encodeEnable(flag);
	}
	
	public static void  setDeviceName(String deviceName){
		ConfigXml.getInstance(mContext).setDeviceName(deviceName);
	}
	
	public static void  setStreamType(int streamType){
		ConfigXml.getInstance(mContext).setStreamType(streamType);
	}
	
	public static void  setVideoDataType(int videoDataType){
		ConfigXml.getInstance(mContext).setVideoDataType(videoDataType);
	}
	
	public static void  setAudioDataType(int audioDataType){
		ConfigXml.getInstance(mContext).setAudioDataType(audioDataType);
	}
	
	public static void  videoEnable(boolean videoEnable){
		ConfigXml.getInstance(mContext).videoEnable(videoEnable);
	}
	
	public static void  audioEnable(boolean audioEnable){
		ConfigXml.getInstance(mContext).audioEnable(audioEnable);
	}
	
	public static void  controlEnable(boolean controlEnable){
		ConfigXml.getInstance(mContext).controlEnable(controlEnable);
	}
}
