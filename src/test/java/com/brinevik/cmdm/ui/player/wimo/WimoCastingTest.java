package com.brinevik.cmdm.ui.player.wimo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brinevik.android.wimolib.control.WimoControl;
import com.brinevik.android.wimolib.wimo.entity.WimoDeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import wimo.tx.device.CastingDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting through the program's WimoControlHelper: with a casting device on the wifi, discovery
 * lists it; chosen, a shared file plays on it and pauses there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WimoCastingTest {

    /**
     * Names from every onDeviceChange call, in arrival order. Repeats are kept, since each change
     * appends the whole list again; the waits only ask contains.
     */
    private final List<String> devices = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Failure codes from onFail, in order. Assertions read either the whole list or only its last
     * entry.
     */
    private final List<Integer> failures = Collections.synchronizedList(new ArrayList<Integer>());

    @Test
    public void discoveredDevicePlaysAndPausesTheSharedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectWifi(app);
        final WimoControlHelper wimo = WimoControlHelper.getInstance();
        // Set before the first onPlay so that its failure is recorded.
        wimo.setListener(new RecordingListener());
        wimo.init(app);
        assertTrue("the control point registers on wifi", wimo.isInit());

        // Before a device is chosen nothing can be played.
        wimo.onPlay();
        // Exactly one failure so far, code 5, from playing with no device chosen; it also shows
        // that init reported none.
        assertEquals(Collections.singletonList(5), failures);

        final CastingDeviceStandIn device = CastingDeviceStandIn.attach(app, "客厅电视");
        wimo.scanDevice();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return devices.contains("客厅电视");
            }
        });
        WimoDeviceEntity found = wimo.getDeviceList().get(0);
        assertEquals(device.getUDN(), found.wimoUDN);

        wimo.setWimoDevice(found);
        wimo.onPlay();
        // Reads the last entry because the list still holds the earlier 5.
        assertEquals("no file shared yet", Integer.valueOf(6), failures.get(failures.size() - 1));

        File video = new File(app.getFilesDir(), "episode1.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[2048]);
        out.close();
        // The file was just written with 2048 zero bytes; only its path and existence matter here.
        wimo.addShareFile(video.getAbsolutePath(), 120000);
        wimo.onPlay();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both the device's own state and the helper's view of it must agree, so the wait
                // covers the full round trip.
                return "PLAYING".equals(device.getTransportState()) && wimo.isPlaying();
            }
        });
        // The device was handed a non-empty URI for the shared file.
        assertFalse(device.getCurrentUri().isEmpty());

        wimo.onPause();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "PAUSED_PLAYBACK".equals(device.getTransportState()) && wimo.isPause();
            }
        });
        wimo.release();
    }

    /**
     * Polls against a 10-second wall-clock deadline, checked before each retry. Each failed check
     * runs the main looper's pending tasks, then sleeps 50 ms so that background work can advance,
     * for at most about 200 rounds.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Android reports a connected wifi network, as the casting stack needs. */
    public static void connectWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is set directly and getTypeName() reports
        // "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered both by type and as the active network, so both kinds of lookup see the same
        // connected object.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private class RecordingListener implements WimoControl.Listener {
        public void onDeviceChange(List<WimoDeviceEntity> deviceList) {
            for (WimoDeviceEntity device : new ArrayList<>(deviceList)) {
                devices.add(device.deviceName);
            }
        }
        public void onProgressChange(long currentProgress, long total) { }
        public void devicePause() { }
        public void deviceStopped() { }
        public void devicePlaying() { }
        public void onVolumeChange(int volume) { }
        public void onFail(int code, String msg) {
            failures.add(code);
        }
    }
}
