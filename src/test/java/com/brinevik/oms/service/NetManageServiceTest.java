/*
 * Tests the network service by listening for its status broadcasts. listen registers a receiver
 * before each test that appends every status extra to statuses, and nextStatus consumes them in
 * arrival order through the read cursor, idling the main looper between polls. onMobile fakes the
 * active network, and command sends one command broadcast and then waits for the next status. Each
 * assertion therefore matches one answer, taken in the order the answers arrived.
 */
package com.brinevik.oms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.brinevik.constant.NetworkType;
import com.melvenia.core.network.NetworkController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network service (网络管理服务), which nothing in the app starts: started from the manifest, it
 * checks the network on creation and answers the commands broadcast to it with a status broadcast
 * (100 connected, 6 failed, 5 no usable network, 1000 running).
 */
@RunWith(RobolectricTestRunner.class)
public class NetManageServiceTest {

    /**
     * Statuses in arrival order; a broadcast without a status extra is stored as -1.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /**
     * Index of the next status nextStatus returns; it only grows, so each status is consumed once.
     */
    private int read;
    private Context app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("status", -1));
            }
        }, new IntentFilter("NetManageService.CommunicateNetServiceBroadCast"));
    }

    /** The phone is on the mobile network through the access point apn. */
    private void onMobile(String apn) {
        // A connected mobile NetworkInfo; the apn goes into extraInfo, which is what separates the
        // cmwap and cmnet cases in the test below.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(apn);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Sends a command as a caller does and returns the status the service answers with. */
    private int command(int cmd) throws InterruptedException {
        app.sendBroadcast(new Intent("NetManageService.NetCommandBroadCast").putExtra("cmd", cmd));
        return nextStatus();
    }

    private int nextStatus() throws InterruptedException {
        // Polls at most 60 times with 50 ms sleeps, about 3 s, idling the main looper so that
        // queued broadcasts are delivered. If nothing arrives, statuses.get(read) throws
        // IndexOutOfBoundsException and the test fails there.
        for (int i = 0; i < 60 && statuses.size() <= read; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return statuses.get(read++);
    }

    @Test
    public void checksTheNetworkAndAnswersItsCommands() throws Exception {
        onMobile("cmwap");
        // Creates the service, then calls startCommand with flags 0 and start id 1; the creation
        // check broadcasts a status without any command being sent, so nextStatus is read
        // directly.
        Robolectric.buildService(NetManageService.class).create().startCommand(0, 1);
        assertEquals("created on CMWAP: connected", 100, nextStatus());
        // Besides broadcasting, the service records the detected network type in
        // NetworkController.
        assertEquals(NetworkType.CMWAP, NetworkController.getNetType());

        assertEquals("running", 1000, command(5));

        onMobile("cmnet");
        assertEquals("no CMWAP connection on a CMNET access point", 6, command(2));

        // Only the airplane-mode system setting changes between this command and the previous one;
        // the mobile info is still the active network.
        Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 1);
        assertEquals("airplane mode", 5, command(1));
    }

    @Test
    public void disconnectOnWifiBeforeAnyMobileConnect() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        Robolectric.buildService(NetManageService.class).create().startCommand(0, 1);
        // Resetting the type to NONE lets the loop below see when command 1 has detected wifi.
        NetworkController.setNetType(NetworkType.NONE);
        app.sendBroadcast(new Intent("NetManageService.NetCommandBroadCast").putExtra("cmd", 1));
        // Waits on NetworkController rather than on a status, for at most about 3 s.
        for (int i = 0; i < 60 && NetworkController.getNetType() != NetworkType.WIFI; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        app.sendBroadcast(new Intent("NetManageService.NetCommandBroadCast").putExtra("cmd", 4));
        assertEquals("still running", 1000, command(5));
    }
}
