package com.brinevik.cmdm;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import analyticsserver.AnalyticsServer;
import licenceserver.LicenceServer;
import loginserver.LoginServer;
import ssoserver.SsoServer;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for tests and for the start command: starts the server stand-in on this
 * machine and points the app at it, starts activities the way Android does, follows the activities
 * the app starts, and reads or saves what a screen shows.
 */
public class AppHost {
    private static StubServer server;
    private static LicenceServer licenceServer;
    private static SsoServer ssoServer;
    private static AnalyticsServer analyticsServer;
    private static LoginServer loginServer;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private int shots;
    private Activity current;
    private Bitmap frame;

    /**
     * Starts the server stand-ins once per JVM, each on a free loopback port, and points the app at
     * them through its settings: the app's back end, the activation (licence) server, the sign-in
     * server, the analytics server and the login SDK's user-auth server.
     */
    public static synchronized void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("cmdm.server.url", server.getBaseUrl());
            licenceServer = new LicenceServer();
            try {
                licenceServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("melnevo.server.url", licenceServer.getBaseUrl());
            ssoServer = SsoServer.start(0);
            System.setProperty("migusso.server.url", ssoServer.getBaseUrl());
            analyticsServer = AnalyticsServer.start(0);
            System.setProperty("zenvira.server.url", analyticsServer.getBaseUrl());
            System.setProperty("miberia.server.url", analyticsServer.getBaseUrl() + "api");
            loginServer = LoginServer.start(0);
            System.setProperty("loginlib.server.url", loginServer.getBaseUrl());
        }
        // the login SDK and the app read their settings once; a test before the first start may have loaded them
        com.melvenia.loginlib.loginsdk.util.ParamConfig.URL = loginServer.getBaseUrl();
        com.brinevik.cmdm.config.UrlConfig.setBaseUrl(server.getBaseUrl());
        // an installed app always carries its signature (the SDKs read it, also from background threads)
        signPackage();
    }

    /**
     * Before each test (see FreshProcess): a running server stand-in takes its data back as its
     * data file holds it, so that what one test changed there (a nickname, a daily sign-in, a
     * comment) is not what a later test reads.
     */
    static void freshServerData() {
        if (server != null) {
            server.resetData();
        }
        // the middle generation's back end, once it has answered (one server per JVM)
        stubserver.MiddleApi middleApi = stubserver.MiddleApi.current();
        if (middleApi != null) {
            middleApi.reset();
        }
        // the oldest generation's back end
        stubserver.OldestApi oldestApi = stubserver.OldestApi.current();
        if (oldestApi != null) {
            oldestApi.reset();
        }
        // the pay server stand-in's accounts (free limit, pay password, text message codes)
        stubserver.MiguPayApi.reset();
        // the sign-in stand-ins' users (a reset password), codes and mails
        if (ssoServer != null) {
            ssoServer.resetData();
        }
        if (loginServer != null) {
            loginServer.resetData();
        }
    }

    /** The server stand-in's live data, to check what an action changed. */
    public static stubserver.StubData serverData() {
        startServer();
        return server.getData();
    }

    /** The app's launcher intent, as the manifest gives it. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        return intent;
    }

    /** Starts the activity that the intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        signPackage();
        giveSystemContext();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
            guardCrashes();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no such activity: " + intent.getComponent(), e);
        }
    }

    /**
     * A device's process has its ActivityThread's system context, which Robolectric's leaves unset:
     * an ActivityGroup (the older generations' channel, search and "my" screens) embeds its pages
     * through LocalActivityManager, which needs it. The application's base context stands in.
     * (The shadows that embedding and TabHosts need are registered in robolectric.properties.)
     */
    private static void giveSystemContext() {
        Object thread = RuntimeEnvironment.getActivityThread();
        if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
            ReflectionHelpers.setField(thread, "mSystemContext",
                    ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
        }
    }

    /**
     * Gives the app's package the signing certificate that an installed APK carries (Robolectric's
     * package has none): a debug certificate, src/test/resources/app/signing.pem.
     */
    public static void signPackage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        if (info.signatures != null) {
            return;
        }
        try (java.io.InputStream in = AppHost.class.getResourceAsStream("/app/signing.pem")) {
            java.security.cert.Certificate certificate = java.security.cert.CertificateFactory
                    .getInstance("X.509").generateCertificate(in);
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(certificate.getEncoded())};
        } catch (Exception e) {
            throw new IllegalStateException("no signing certificate", e);
        }
    }

    /** Told of each screen just before the app leaves it, and of the last one at the end. */
    public interface ScreenListener {
        void onScreen(Activity activity);
    }

    /**
     * Lets the app run for up to the given time: the main looper runs its messages while the app's
     * own threads and the server work, and each activity the app starts is started in turn. Stops
     * early once an activity of the type `until` is reached and has run for a second. Returns the
     * activities started, the first one included, in order.
     */
    public List<Activity> run(Activity first, long millis, Class<? extends Activity> until, ScreenListener listener) {
        return run(first, millis, until, 0, listener);
    }

    /**
     * As {@link #run(Activity, long, Class, ScreenListener)}, and when the shown screen has waited
     * two seconds without starting another, taps its middle, up to `taps` times in all.
     */
    public List<Activity> run(Activity first, long millis, Class<? extends Activity> until, int taps,
                              ScreenListener listener) {
        List<Activity> seen = new ArrayList<>();
        long idleSince = System.currentTimeMillis();
        seen.add(first);
        long end = System.currentTimeMillis() + millis;
        long reached = -1;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity last = seen.get(seen.size() - 1);
            if (next != null && next.getComponent() != null) {
                if (listener != null) {
                    listener.onScreen(last);
                }
                Activity running = deliverToRunning(next);
                seen.add(running != null ? running : start(next));
                idleSince = System.currentTimeMillis();
                continue;
            }
            if (taps > 0 && System.currentTimeMillis() - idleSince > 2000) {
                tapCenter(last);
                taps--;
                idleSince = System.currentTimeMillis();
            }
            if (until != null && until.isInstance(last)) {
                if (reached < 0) {
                    reached = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - reached > 1000) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            drawFrame();
            sleep(50);
        }
        if (listener != null) {
            listener.onScreen(seen.get(seen.size() - 1));
        }
        return seen;
    }

    /**
     * As Android delivers an intent with FLAG_ACTIVITY_SINGLE_TOP: to the running activity of its
     * class through onNewIntent, when that activity is on top, or (with FLAG_ACTIVITY_CLEAR_TOP)
     * anywhere below, finishing those above it. Returns that activity, or null when a new one starts.
     */
    private Activity deliverToRunning(Intent intent) {
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            return null;
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                continue;
            }
            if (activity.getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = i + 1; j < controllers.size(); j++) {
                    controllers.get(j).get().finish();
                }
                controllers.get(i).newIntent(intent);
                current = activity;
                return activity;
            }
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                return null;
            }
        }
        return null;
    }

    /** Runs the main looper and lets the app's threads work for the given time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            drawFrame();
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Throwable crash;

    /**
     * The host's side of a crash: on a device the system reports a crash and ends the app's
     * process; here the app's own crash handler (installed by ModuleInitializer, it ends with
     * System.exit) would end the test JVM. Once it is installed, the host takes its place and keeps
     * the first crash for {@link #assertNoCrash()}.
     */
    private static void guardCrashes() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != null && (handler.getClass().getName().equals("com.brinevik.cmdm.util.CrashHandler")
                || handler.getClass().getName().equals("com.melvenia.app.CatchMyUncaughtExceptionHandler"))) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    e.printStackTrace();
                    if (crash == null) {
                        crash = e;
                    }
                }
            });
        }
    }

    /** Fails if the app crashed on one of its threads since the host started. */
    public static void assertNoCrash() {
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
    }

    /**
     * Draws the shown screen once, as the display does each frame: views that move by themselves
     * (a pager settling on a page, a list flinging) advance only when they are drawn.
     */
    private void drawFrame() {
        guardCrashes();
        Activity shown = current;
        // once the top screen finishes, the one below it shows again
        for (int i = controllers.size() - 1; i >= 0 && shown != null && shown.isFinishing(); i--) {
            shown = controllers.get(i).get();
        }
        if (shown == null || shown.isFinishing() || shown.getWindow() == null) {
            return;
        }
        View root = shown.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    /** Taps the middle of the screen, as a user's finger would: a touch down and up in one place. */
    public void tapCenter(Activity activity) {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle(500);
    }

    /** The texts of the shown TextViews (buttons included) of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the screen under target/screens and returns its file. */
    public File screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
