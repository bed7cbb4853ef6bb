/*
 * Builds and creates CommunicateService under Robolectric and calls onBind by hand twice. It
 * checks that the binder is a CommunicateBinder that hands back the same service object, and that
 * a second bind with a different intent returns the identical binder.
 */
package com.g3.service;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The host binds CommunicateService; its binder hands the service to the bound side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunicateServiceTest {

    @Test
    public void bindGivesTheService() {
        // create() runs onCreate, so the service is fully set up before onBind is called directly.
        ServiceController<CommunicateService> controller = Robolectric.buildService(CommunicateService.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunicateService.class)).create();
        CommunicateService service = controller.get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), CommunicateService.class));
        assertTrue(binder instanceof CommunicateBinder);
        assertSame(service, ((CommunicateBinder) binder).getService());
        // A bare Intent with no component still yields the same binder instance, so the test
        // expects one binder per service rather than one per call.
        assertSame(binder, service.onBind(new Intent()));
        // Ends the service's lifecycle so it does not outlive the test.
        controller.destroy();
    }
}
