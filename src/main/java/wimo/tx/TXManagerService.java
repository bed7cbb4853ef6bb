/*
 * Keeps a process-wide list of TXManager sessions and drives each one by its list index. open
 * builds a TXManager, appends the device's local IPv4 address to the caller's parameters, opens
 * the manager and returns its index. The other methods look up that index and forward to the
 * manager, logging and swallowing any exception. The list and context are static, so the object
 * returned by getInstance and the one the system binds share them. Call getInstance first, since
 * it sets the context that open reads, then open, start, and later stop and close.
 */
package wimo.tx;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Surface;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class TXManagerService extends Service{

	private final static String TAG = "TXManagerService";
	/**
	 * A caller's handle is its index in this list. Entries are only ever added here, never
	 * removed, so an index stays valid after close. onDestroy releases each manager but leaves it
	 * in the list.
	 */
	private static List<TXManager> listTXManager = new ArrayList<TXManager>();
	private static Context mContext;
	private final IBinder mBinder = new LocalBinder(); 
	private static TXManagerService mTXManagerService = null;

	public  static final String MOVE_ACTION = "MOVE_ACTION";
	public static final String MOVE_ACTION_NAME = "MOVE_ACTION_NAME";
	public static final String CATEGORY = "CATEGORY";
	public static final String ACTION = "ACTION";
	public static final String CONTENT = "CONTENT";
	public static final String VIEW = "VIEW";
	public static final String DEVICETYPE="DEVICETYPE";
	public static final String DEVICETMP="DEVICETMP";

	/**
	 * Starts the service on the first call only. Every call replaces mContext with the caller's
	 * application context, and open reads that context.
	 */
	public static TXManagerService getInstance(Context context){
		if(mTXManagerService == null){
			context.startService(new Intent(context,TXManagerService.class));
			mTXManagerService = new TXManagerService(); 
		}
		mContext = context.getApplicationContext();
		return mTXManagerService;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Returns the new manager's list index, or -1 when the connectivity or Wi-Fi manager is
	 * missing, the network list is null, or TXManager.open returns non-zero. A connected Ethernet
	 * network takes priority: the first one found decides the result and Wi-Fi is not consulted.
	 * Otherwise Wi-Fi is used whether or not it is connected, and with address 0 the parameters go
	 * through unchanged.
	 */
	public  int open(int flag, String parameters, Handler handler){
		TXManager txObject = new TXManager();
		
		if(handler != null)
			txObject.setHandler(handler);
		
		ConnectivityManager connectivityMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityMgr != null){
			NetworkInfo infos[] = connectivityMgr.getAllNetworkInfo();
			if (infos != null) {
				for (int ji = 0; ji < infos.length; ji++) {
					if (infos[ji].getState() == NetworkInfo.State.CONNECTED
							&& infos[ji].getType() == ConnectivityManager.TYPE_ETHERNET){
						// The local address, when found, is appended to the caller's parameters as an "ip:"
						// line ending in CRLF.
						String ethIp = getEthernetIpAddress();
						String info = parameters+(ethIp != null ? "ip:"+ethIp+"\r\n" : "");
						if(0 == txObject.open(flag, info)){
							listTXManager.add(txObject);
							return listTXManager.size()-1;
						}else
							return -1;
					}
				}

				WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				if(wifiMgr == null)
					return -1;

				String INFO = parameters;
				WifiInfo wifiinfo= wifiMgr.getConnectionInfo();
				int ipAddress = wifiinfo.getIpAddress();
				// WifiInfo holds IPv4 with the first octet in the low byte, e.g. 0x0100A8C0
				// formats as 192.168.0.1. Zero means no address. Addresses whose last octet is 128
				// or more are negative as an int but are still used.
				if (ipAddress != 0) {
					String ip = String.format("%d.%d.%d.%d",(ipAddress & 0xff),(ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
					INFO +="ip:"+ip+"\r\n";
				}
				if(0 == txObject.open(flag, INFO)){
					listTXManager.add(txObject);
					return listTXManager.size()-1;
				}else
					return -1;
			}
		}
		return -1;
	}
	/**
	 * Stores the session id returned by TXManager.start even when it is negative, so stop(int)
	 * later uses it. A bad index throws inside the try and yields false, as does a negative id.
	 * For example, id 2 gives true, and stop(txIndex) then stops session 2.
	 */
	public boolean start(int txIndex, String parameters){

		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				int sessionId = txManager.start(parameters);
				txManager.mSessionId = sessionId;
				if(sessionId >= 0){
					return true;
				}
			}else{
				Log.e(TAG, "can not get TXManager object");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void stop(int txIndex, int session){
		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				txManager.stop(session);
			}else{
				Log.e(TAG, "stop() can not get TXManager object");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops whichever session the last start on this index recorded.
	 */
	public void stop(int txIndex){
		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				txManager.stop(txManager.mSessionId);
			}else{
				Log.e(TAG, "stop() can not get TXManager object");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The manager is closed but stays in the list at the same index.
	 */
	public void close(int txIndex){

		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				txManager.close();
			}else{
				Log.e(TAG, "stop() can not get TXManager object");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	public void setSurface(int txIndex, int session, Surface surface ){

		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				txManager.setSurface(session, surface);
			}else{
				Log.e(TAG, "setSurface() can not get TXManager object");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setHandler(int txIndex, Handler handler ){

		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				txManager.setHandler(handler);
			}else{
				Log.e(TAG, "setSurface() can not get TXManager object");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEventListener(int txIndex, TXManager.EventListener listener ){

		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				txManager.setListener(listener);
			}else{
				Log.e(TAG, "setEventListener() can not get TXManager object");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the manager's result, or -1 when the index is out of range or the call throws.
	 */
	public int pushData(int txIndex, int session, byte[] data,int cmdCode){
		int ret = -1;
		try {
			TXManager txManager= listTXManager.get(txIndex);
			if(txManager != null){
				ret = txManager.pushData(session,data,cmdCode);
			}else{
				Log.e(TAG, "setSurface() can not get TXManager object");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void onDestroy() {

		// Each Release has its own try, so one failure does not stop the rest from being released.
		for (int i = 0; i < listTXManager.size(); i++) {
			try {
				listTXManager.get(i).Release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Clearing the static instance makes the next getInstance start the service again.
		mTXManagerService = null;
		super.onDestroy();
	}

	/**
	 * Hands bound clients the instance the system created, which shares the static list with the
	 * instance from getInstance.
	 */
	public class LocalBinder extends Binder {
		TXManagerService getService() {
			return TXManagerService.this;
		}
	}

	/**
	 * Walks every interface whose name contains "eth" and returns the first address that is
	 * neither loopback nor link-local: its text form if it is IPv4, otherwise an empty string.
	 * Returns null when no such address exists or when listing interfaces throws SocketException.
	 */
	private String getEthernetIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if (intf.getName().contains("eth")) {
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& !inetAddress.isLinkLocalAddress()) {
							Log.d(TAG,"Ethernet IP is "+inetAddress.getHostAddress().toString());
							String ipv4 = inetAddress.getHostAddress()
									.toString();
							Log.d(TAG, "Ethernet IP is " + ipv4);
							return InetAddressUtils.isIPv4Address(ipv4) ? ipv4
									: "";

						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}


}
