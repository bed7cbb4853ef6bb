package wimo.tx;

import android.app.Application;
import android.content.Intent;

import com.brinevik.android.wimolib.control.WimoControl;
import com.brinevik.android.wimolib.wimo.entity.WimoDeviceEntity;
import com.brinevik.cmdm.ui.player.wimo.WimoCastingTest;
import com.brinevik.cmdm.ui.player.wimo.WimoControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The casting stack's service as the program reaches it (WimoControlHelper.init opens the control
 * point through TXServiceControl): the first use asks Android to start the service; when Android
 * destroys it, the stacks it opened are released (the control point sends nothing more), and the
 * next use asks for the service again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TXManagerServiceTest {

    @Test
    public void destroyedServiceReleasesTheStackAndIsStartedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(TXManagerService.class, "mTXManagerService", null);
        WimoCastingTest.connectWifi(app);
        WimoControlHelper wimo = WimoControlHelper.getInstance();
        wimo.setListener(new QuietListener());
        try {
            wimo.init(app);
            assertTrue(wimo.isInit());
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(TXManagerService.class.getName(), started.getComponent().getClassName());
            ServiceController<TXManagerService> service = Robolectric.buildService(TXManagerService.class, started).create();

            TXServiceControl control = TXServiceControl.getInstance(app);
            assertEquals(0, control.pushData(TXManager.UPNP_CONTROLPOINT_TX_INDEX, 0, new byte[1], 0));
            service.destroy();
            assertEquals(-1, control.pushData(TXManager.UPNP_CONTROLPOINT_TX_INDEX, 0, new byte[1], 0));
            Intent again = shadowOf(app).getNextStartedService();
            assertEquals(TXManagerService.class.getName(), again.getComponent().getClassName());
        } finally {
            wimo.release();
        }
    }

    private static class QuietListener implements WimoControl.Listener {
        public void onDeviceChange(List<WimoDeviceEntity> deviceList) { }
        public void onProgressChange(long currentProgress, long total) { }
        public void devicePause() { }
        public void deviceStopped() { }
        public void devicePlaying() { }
        public void onVolumeChange(int volume) { }
        public void onFail(int code, String msg) { }
    }
}
