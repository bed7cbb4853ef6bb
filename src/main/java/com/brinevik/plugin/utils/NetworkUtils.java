/*
 * Keeps a cached, coarse classification of the device's active network in a static NetworkStatus
 * and tells weakly held listeners when it changes. getStatus builds the status lazily from the
 * connectivity service on first use. Once register has installed the receiver, each connectivity
 * broadcast rebuilds the status and notifies listeners, both under the class lock. getNetworkType
 * and isConnected read through getStatus.
 */
package com.brinevik.plugin.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brinevik.cmdm.MgdmApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkUtils {

	private static NetworkStatus status;
	private static ConnectBroadcastReceiver receiver;
	/**
	 * Held weakly so that being registered does not keep a listener alive; cleared entries are
	 * dropped during notification.
	 */
	private static final List<WeakReference<NetworkListener>> listeners = new ArrayList<WeakReference<NetworkListener>>();
	
	public static void addListener(NetworkListener listener) {
		// There is no duplicate check, so a listener added twice is called twice per change.
		listeners.add(new WeakReference<NetworkUtils.NetworkListener>(listener));
	}
	
	public static void removeListener(NetworkListener listener) {
		// WeakReference has identity equality, so match on the referent
		Iterator<WeakReference<NetworkListener>> iter = listeners.iterator();
		while (iter.hasNext()) {
			if (iter.next().get() == listener) {
				iter.remove();
			}
		}
	}
	
	public static NetworkStatus getStatus() {
		synchronized (NetworkUtils.class) {
			if (status == null) {
				refreshStatus();
			}
		}
		return status;
	}
	
	private static void refreshStatus() {
		ConnectivityManager cxnManager =  (ConnectivityManager)MgdmApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cxnManager.getActiveNetworkInfo();
		// Filled in as a local and stored at the end, so the shared field is replaced in one
		// assignment.
		NetworkStatus status = new NetworkStatus();
		if( info != null && info.isAvailable() ) {
	    	int type = info.getType();
	    	int subtype = info.getSubtype();
	    	int network;
	    	
	    	// Type codes: 1 for Wi-Fi, 2 for the first mobile subtype group, 3 for the 3G group, 4
	    	// for LTE, and 0 for any other mobile subtype.
	    	if( type == ConnectivityManager.TYPE_WIFI ) {
	    		System.out.println("CONNECTED VIA WIFI");
	    		network = 1;
	    	} else if ( type == ConnectivityManager.TYPE_MOBILE ) {
	    		switch (subtype) {
	    		case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					network = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:		//3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					network = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:

					network = 4;
					break;
				default:
					network = 0;
					break;
				}
	    	} else {
	    		// A connection that is neither Wi-Fi nor mobile gets -1, the same as no
	    		// connection, so isConnected reports false for it.
	    		network = -1;
	    	}
	    	
	    	status.type = network;
	    	status.subtype = subtype;
	    	status.extraInfo = info.getExtraInfo();
		} else {
			status.type = -1;
			status.subtype = -1;
		}
		
		NetworkUtils.status = status;
	}
	
	private static void notifyListeners() {
		// Loops over a copy, so dropping dead references from listeners, or a callback adding or
		// removing listeners, does not break iteration.
		Iterator<WeakReference<NetworkListener>>iter = new ArrayList<WeakReference<NetworkListener>>(listeners).iterator();
		while (iter.hasNext()) {
			WeakReference<NetworkListener> ref = iter.next();
			NetworkListener listener = ref.get();
			if (listener != null) {
				// valid is true for any code but -1, including 0 for an unrecognised mobile
				// subtype.
				listener.onStatusChanged(status.type != -1, status);
			} else {
				listeners.remove(ref);
			}
		}
	}
	
	public static int getNetworkType() {
		return getStatus().type;
	}
	
	public static boolean isConnected() {
		return getNetworkType() != -1;
	}
	
	public static void register(Application application) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION) ;
		// A second register call overwrites this field, and unregister then removes only the
		// newest receiver.
		receiver = new ConnectBroadcastReceiver();
		application.registerReceiver(receiver, filter);
	}
	
	public static void unregister(Application application) {
		if (receiver != null) {
			application.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	public static class ConnectBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				synchronized (NetworkUtils.class) {
					refreshStatus();
					notifyListeners();
				}
			}
		}
	}
	
	public interface NetworkListener {
		public void onStatusChanged(boolean valid, NetworkStatus status);
	}
	
	public static class NetworkStatus {
		public int type;
		public int subtype;
		public String extraInfo;
	}
}
