/*
 * Global busy flag, set by RequestTask on I/O failure and cleared on success.
 */
package com.melnevo.miguqingongsdk.network.http.task;

public class NetworkState {
	public static boolean busy = false;

	public static synchronized void setBusy(boolean busy) {
		NetworkState.busy = busy;
	}
}
