package com.melvenia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.framwork.util.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one Application: the host makes only the manifest's MgdmApplication, and the middle
 * generation's CmdmApplication (its base class) must be that running Application, with its start
 * work done and its exit closing the screens of both generations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CmdmApplicationTest {

    @Test
    public void theProgramsApplicationRunsTheMiddleGenerationsStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MgdmApplication);
        assertSame(app, CmdmApplication.getInstance());
        assertSame(app, CmdmApplication.getAppcationContext());
        assertSame(app, MgdmApplication.getInstance());

        // CmdmApplication.onCreate's work: the crash handler and the opus download service
        assertNotNull(CatchMyUncaughtExceptionHandler.getInstance());
        List<String> started = new ArrayList<String>();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue("started " + started, started.contains("com.melvenia.android.download.DownloadService"));
    }

    @Test
    public void currentScreenAndExitCoverBothGenerations() {
        CmdmApplication app = CmdmApplication.getInstance();
        Activity older = Robolectric.buildActivity(Activity.class).create().get();
        Activity newer = Robolectric.buildActivity(Activity.class).create().get();
        Activity program = Robolectric.buildActivity(Activity.class).create().get();
        app.addActivity(older);
        app.addActivity(newer);
        app.registerActivity(program);

        // the newest unfinished middle-generation screen is the context for dialogs
        assertSame(newer, app.getCurrentActivityContext());
        newer.finish();
        assertSame(older, app.getCurrentActivityContext());

        ThemeManager.setNeedRefresh(false);
        app.exit();
        // exit returns (the test process goes on), every screen is closed, the middle
        // generation's clean-up ran
        assertTrue(older.isFinishing());
        assertTrue(program.isFinishing());
        assertTrue(ThemeManager.isNeedRefresh());
        assertFalse(app.getCurrentActivityContext() == older);
    }
}
