/*
 * A background service that finds out the current connection type, probes it over HTTP and reports
 * the result as a broadcast on "NetManageService.CommunicateNetServiceBroadCast" with an integer
 * "status" extra. onCreate starts a NetCheckTask on a background thread unless the device is
 * already on Wi-Fi. onStart registers a CommandReceiver for
 * "NetManageService.NetCommandBroadCast". The package-private methods share the fields
 * currentNetType, connectCmwap, connectResult and suppressWifiPrompt. Probes and connect attempts
 * return 0, 1 or 2, and broadcastStatus turns these into the broadcast codes.
 */
package com.brinevik.oms.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;

import com.melvenia.android.base.HttpFetcher;
import com.melvenia.core.network.NetworkController;
import com.melvenia.async.BackgroundExecutor;
import com.brinevik.constant.NetworkType;
import com.brinevik.framwork.network.NetworkTypeDetector;
import com.brinevik.oms.newnetwork.ConnectCmwap;

public class NetManageService extends Service {
	Context context;
	ConnectCmwap connectCmwap;
	boolean connectAttempted;
	private CommandReceiver commandReceiver;
	WifiStateReceiver wifiStateReceiver;
	NetworkType currentNetType;
	/**
	 * -1 means no connect result yet; waitForConnectResult polls until this changes, or sets it to
	 * 2 after its time limit.
	 */
	int connectResult;
	/**
	 * When this is true, a successful Wi-Fi probe reports 100 instead of 103. It is reset after
	 * one such report.
	 */
	boolean suppressWifiPrompt;
	NetworkInfo.State lastNetStatus;

	public NetManageService() {
		this.connectAttempted = false;
		this.commandReceiver = null;
		this.wifiStateReceiver = null;
		this.currentNetType = NetworkType.NONE;
		this.connectResult = -1;
		this.suppressWifiPrompt = false;
		this.lastNetStatus = NetworkInfo.State.UNKNOWN;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		this.context = this;
		NetworkType networkType = NetworkTypeDetector.getCurrentType();
		if (networkType != NetworkType.WIFI) {
			BackgroundExecutor.execute(new NetCheckTask(this));
		}
		super.onCreate();
		return;
	}

	public void onStart(Intent intent, int startId) {
		// Any receiver left from an earlier start is removed first, so repeated starts keep only
		// one CommandReceiver registered.
		if (this.commandReceiver != null) {
			this.context.unregisterReceiver(this.commandReceiver);
			this.commandReceiver = null;
		}
		this.commandReceiver = new CommandReceiver(this);
		IntentFilter filter = new IntentFilter(
				"NetManageService.NetCommandBroadCast");
		this.context.registerReceiver(this.commandReceiver, filter);
		super.onStart(intent, startId);
		return;
	}

	public void onDestroy() {
		// The Wi-Fi receiver exists only if checkNetwork has seen Wi-Fi, so it is unregistered
		// only when it is non-null.
		if (this.wifiStateReceiver != null) {
			this.context.unregisterReceiver(this.wifiStateReceiver);
		}
		this.context.unregisterReceiver(this.commandReceiver);
		super.onDestroy();
		return;
	}

	/**
	 * Maps a probe status (1 reachable, 0 marker page, 2 failure) and a network type to a
	 * broadcast code. For example, WIFI with status 1 and the Wi-Fi notice enabled gives 103, and
	 * 100 otherwise. CMWAP or CMNET gives 100 for status 1 and 6 for anything else. Any other type
	 * gives 5.
	 */
	void broadcastStatus(int status, NetworkType type) {
		int code = 100;
		Intent intent = null;
		switch (type) {
		default:
			code = 5;
			break;
		case CMWAP:
		case CMNET:
			switch (status) {
			case 1:
				code = 100;
				break;
			case 0:
			case 2:
				code = 6;
				break;
			default:
				code = 6;
			}
			break;
		case WIFI:
			switch (status) {
			case 1:
				NetworkController.setWifiAvailable(true);
				if (!this.suppressWifiPrompt
						&& (NetworkController.isWifiNoticeEnabled() || NetworkController
								.isWifiNoticePending())) {
					code = 103;
					break;
				}
				code = 100;
				this.suppressWifiPrompt = false;
				break;
			case 0:
				NetworkController.setWifiAvailable(false);
				code = 4;
				break;
			// With no break, status 2 marks Wi-Fi unavailable and then falls into default, so the
			// code is 6.
			case 2:
				NetworkController.setWifiAvailable(false);
			default:
				code = 6;
			}
			break;
		}
		if (code != -1) {
			intent = new Intent(
					"NetManageService.CommunicateNetServiceBroadCast");
			intent.putExtra("status", code);
			this.context.sendBroadcast(intent);
		}
	}

	// 0 if the response contains the CMCCWLANFORM marker, 1 for any other response, 2 on failure
	static int probeCmwapNetwork() {
		NetworkController.setWifiAvailable(true);
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String result = fetcher
					.defaultGetString("http://portal.example/ClientAndroid/android.action");
			// An empty response skips both returns and ends as 2, the same result as an exception.
			if (!"".equals(result)) {
				int markerIndex = result.indexOf("CMCCWLANFORM");
				if (markerIndex >= 0) {
					return 0;
				}
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	// 0 if the response contains the CMCCWLANFORM marker, 1 for any other response, 2 on failure
	private static int probeBaiduNetwork() {
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String result = fetcher
					.defaultGetString("http://www.baidu.com");
			// As in the portal probe, an empty body or an exception gives 2.
			if (!"".equals(result)) {
				int markerIndex = result.indexOf("CMCCWLANFORM");
				if (markerIndex >= 0) {
					return 0;
				}
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	/**
	 * isWifi is the result of the connect attempt. On failure, status 2 is broadcast, which
	 * becomes code 6. On success, Baidu is probed, and when flag is set, any result other than 1
	 * switches the controller's type to CMWAP. checkNetwork passes flag false, so the type is left
	 * as it is.
	 */
	private void handleCmnetConnect(boolean isWifi, boolean flag) {
		if (isWifi) {
			int status = probeBaiduNetwork();
			if ((status != 1) && (flag)) {
				NetworkController.setNetType(NetworkType.CMWAP);
			}
			broadcastStatus(status, NetworkType.CMNET);
		} else {
			broadcastStatus(2, NetworkType.CMNET);
		}

	}

	int tryConnectCmwap() {
		// Uses the same codes as the probes: 1 when connect returns true, and 2 when it returns
		// false or when no ConnectCmwap has been obtained yet.
		return (this.connectCmwap != null ? this.connectCmwap.connect() : false) ? 1
				: 2;
	}

	void connectCmnet() {
		if (this.connectCmwap == null) {
			// The ConnectCmwap instance is fetched once and kept for later calls such as
			// tryConnectCmwap and disconnectOnWifi.
			this.connectCmwap = ConnectCmwap.getInstance();
		}
		handleCmnetConnect(this.connectCmwap.connectByCmNet(), true);
	}

	void disconnectOnWifi() {
		// Acts only when the last check found Wi-Fi. It sets the controller back to Wi-Fi and
		// drops any CMWAP connection.
		if (this.currentNetType == NetworkType.WIFI) {
			NetworkController.setNetType(NetworkType.WIFI);
			if (this.connectCmwap != null) {
				this.connectCmwap.disConnect();
			}
		}
	}

	void broadcastServiceStatus() {
		Intent intent = new Intent(
				"NetManageService.CommunicateNetServiceBroadCast");
		// 1000 is a separate code from those broadcastStatus produces.
		intent.putExtra("status", 1000);
		this.context.sendBroadcast(intent);
	}

	void checkNetwork() {
		// When airplane mode is on, status 5 is broadcast without any detection.
		if (Settings.System.getInt(this.context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
			Intent intent = new Intent(
					"NetManageService.CommunicateNetServiceBroadCast");
			intent.putExtra("status", 5);
			this.context.sendBroadcast(intent);
		} else {
			this.currentNetType = NetworkTypeDetector.getCurrentType();
			NetworkController.setNetType(this.currentNetType);
			// The type is read back from the controller after being set, so the branches below use
			// the controller's value.
			NetworkType type = NetworkController.getNetType();
			if (type != NetworkType.CMWAP && type != NetworkType.CMNET) {
				if (type == NetworkType.WIFI) {
					// The first Wi-Fi check only registers the state receiver. Later checks probe
					// the portal directly, but only when the active network is connected.
					if (this.wifiStateReceiver == null) {
						this.wifiStateReceiver = new WifiStateReceiver(this);
						this.context.registerReceiver(this.wifiStateReceiver,
								new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
					} else {
						NetworkInfo activeInfo = ((ConnectivityManager) this.context
								.getSystemService(Context.CONNECTIVITY_SERVICE))
								.getActiveNetworkInfo();
						if (activeInfo != null
								&& activeInfo.getState() == NetworkInfo.State.CONNECTED) {
							broadcastStatus(probeCmwapNetwork(), NetworkType.WIFI);
						}
					}
				} else if (type == NetworkType.CMNET) {
					handleCmnetConnect(true, false);
				} else {
					Intent intent = new Intent(
							"NetManageService.CommunicateNetServiceBroadCast");
					intent.putExtra("status", 5);
					this.context.sendBroadcast(intent);
				}
			} else {
				// Both CMWAP and CMNET are recorded as CMWAP, and the connect runs in a
				// CmwapConnectTask off the calling thread.
				NetworkController.setNetType(NetworkType.CMWAP);
				BackgroundExecutor.execute(new CmwapConnectTask(this));
			}
		}
	}

	// Waits up to ten polls of 500 ms for a connect result, then marks it failed
	void waitForConnectResult() {
		int count = 0;
		while (this.connectResult == -1) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted sleep goes back to the loop without counting, so only completed
				// 500 ms sleeps count toward the limit of ten (about five seconds).
				continue;
			}
			if (++count >= 10) {
				this.connectResult = 2;
				break;
			}
		}
	}

	void checkWifiNetwork() {
		// Probes the portal address and reports the result with Wi-Fi codes, for example 4 when
		// the marker page is returned.
		broadcastStatus(probeCmwapNetwork(), NetworkType.WIFI);
	}

}
