/*
 * Singleton facade that forwards each call to TXManagerService.getInstance, which starts the
 * service on first use, and adds helpers that format text commands for pushData. Every getInstance
 * call overwrites the stored context, and each forwarded call passes that context on.
 */
package wimo.tx;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

public class TXServiceControl {
	public static final String TAG = "TXManagerControl";
	public static TXServiceControl mTXManagerControl = null;
	public static int mSegID = 0x01;
	public static Context mContext;
	
	private TXServiceControl(){
		
	}
	
	/**
	 * Never returns null, and all callers share the same object.
	 */
	public static TXServiceControl getInstance(Context context){
		mContext = context;
		if(mTXManagerControl == null){
			mTXManagerControl = new TXServiceControl();
		}
		return mTXManagerControl;
	}
	
	public int open(int flag, String parameters, Handler handler){
		return TXManagerService.getInstance(mContext).open(flag, parameters, handler);
	}
	
	public boolean start(int txIndex, String parameters){
		return TXManagerService.getInstance(mContext).start(txIndex, parameters);
	}
	
	public void stop(int txIndex, int session){
		TXManagerService.getInstance(mContext).stop(txIndex, session);
	}
	
	public void stop(int txIndex){
		TXManagerService.getInstance(mContext).stop(txIndex);
	}
	
	public void close(int txIndex){
		TXManagerService.getInstance(mContext).close(txIndex);
	}
	
	public void setSurface(int txIndex, int session, Surface surface ){
		TXManagerService.getInstance(mContext).setSurface(txIndex, session, surface);
	}
	public void setHandler(int txIndex, Handler handler ){
		TXManagerService.getInstance(mContext).setHandler(txIndex, handler);
	}
	
	public void setEventListener(int txIndex, TXManager.EventListener listener ){
		TXManagerService.getInstance(mContext).setEventListener(txIndex, listener);
	}

	/**
	 * contents is encoded with the platform default charset. A null contents throws here, before
	 * anything reaches the service.
	 */
	public void onCtlCmd(int txIndex, int session, int cmdCode, String contents){
		TXManagerService.getInstance(mContext).pushData(txIndex, session, contents.getBytes(), cmdCode);
	}
	public int pushData(int txIndex, int session, byte[] data,int cmdCode){
		return TXManagerService.getInstance(mContext).pushData(txIndex, session, data, cmdCode);
	}
	
	/**
	 * Sends "UDN:<udn>\r\nURI:<uri>\r\n" on session 0 with its fixed command code. The result of
	 * pushData is dropped here, as in the other src helpers.
	 */
	public void srcPlayCMD(int txIndex,String udn,String uri){
		String src_ctl_data="UDN:"+udn+"\r\n"+"URI:"+uri+"\r\n";
		TXManagerService.getInstance(mContext).pushData(txIndex, 0, src_ctl_data.getBytes(), 0xC1D);
	}
	
	public void srcPauseCMD(int txIndex,String udn){
		String src_ctl_data="UDN:"+udn+"\r\n";
		TXManagerService.getInstance(mContext).pushData(txIndex, 0, src_ctl_data.getBytes(), 0XC1E);
	}
	
	public void srcStopCMD(int txIndex,String udn){
		String src_ctl_data="UDN:"+udn+"\r\n";
		TXManagerService.getInstance(mContext).pushData(txIndex, 0, src_ctl_data.getBytes(), 0XC1F);
	}
	/**
	 * Sends the command with null data rather than an empty array.
	 */
	public void srcRescanCMD(int txIndex){
		TXManagerService.getInstance(mContext).pushData(txIndex, 0, null, 0XC23);
	}
	
}
