/*
 * Finds displays through DisplayManager and puts a presentation on one of them. scanDevice must
 * run first: it stores the display array that connectDevice indexes into and reports each display
 * to the optional listener.
 */
package wimo.tx.miracast.rcs;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;

import wimo.tx.wimo.util.ScanDeviceListener;

public class MiracastSource {
	private static final  String TAG = "MiracastSource";
	private Context mContext =null;
	private String mUrl = null;
	private byte[] mBuffer = null;
	private Display[] mDisplays = null;
	private MiracastRemotePresentation mRemotePresentation = null;
	private ScanDeviceListener mScanDeviceListener = null;
	
	public MiracastSource(Context context){
		this.mContext = context;
	}
	
	public MiracastSource(Context context, String urlString){
		this.mContext = context;
		mUrl = urlString;
		
	}
	
	public MiracastSource(Context context, byte[] buffer){
		this.mContext = context;
		if(buffer != null)
			mBuffer = buffer;
		
	}
	
	public void setScanDeviceListener(ScanDeviceListener listener){
		this.mScanDeviceListener = listener;
	}
	
	/**
	 * The result holds every display the manager returns, the built-in one among them. Each is
	 * reported with the fixed values 3 and 0, its name, and its display id as text.
	 */
	public Display[] scanDevice(){
 
		DisplayManager objDisplayManager=(DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
		mDisplays = objDisplayManager.getDisplays();
		
		if (mDisplays.length > 0 && mScanDeviceListener != null)
        {
			for(int i = 0; i < mDisplays.length; i ++){
				mScanDeviceListener.onDeviceJoin(3, 
										0, 
										mDisplays[i].getName(), 
										String.valueOf(mDisplays[i].getDisplayId()));
			}
			
        }
		return mDisplays;
	}
	
	/**
	 * displayID is a position in the last scan's array, not a Display.getDisplayId value, and it
	 * must be 0 or more. Any earlier presentation is dismissed before it is replaced.
	 */
	public void connectDevice(int displayID){
		if(mDisplays != null && mDisplays.length > 0 && mDisplays.length > displayID){
			if(mRemotePresentation != null)
				mRemotePresentation.dismiss();
			mRemotePresentation = new MiracastRemotePresentation(mContext, mDisplays[displayID]);
		}else{
			Log.e(TAG,"connectDevice display error! ");
		}
	}
	
	/**
	 * Drops the context, so scanDevice cannot be used on this instance afterwards.
	 */
	public void unregisterDevice(){
		if(mContext != null)
			mContext = null;
		if(mUrl != null)
			mUrl = null;
		if(mBuffer != null)
			mBuffer = null;
		if(mDisplays != null)
			mDisplays = null;
		if(mRemotePresentation != null)
			mRemotePresentation.dismiss();

	}
}
