package com.brinevik.cmdm;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app under Robolectric as Android would, with the server
 * stand-in on this machine. Without arguments it starts the manifest's launcher activity; with
 * -Dstart.activity=CLASS and -Dstart.extras="--es KEY VALUE --ei KEY INT --el KEY LONG --ez KEY BOOL"
 * it starts that activity instead, as `am start` does. Each screen reached is printed (class and
 * texts) and saved as a PNG under target/screens. -Dstart.seconds sets how long the app runs (20);
 * -Dstart.taps=N taps the middle of a screen that waits for the user, N times in all, as a user
 * would (4 by default from the launcher: a first run's guide has four pages; 0 otherwise).
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Intent intent = AppHost.launcherIntent();
        String activity = System.getProperty("start.activity", "");
        if (activity.length() > 0) {
            intent = new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), activity);
            putExtras(intent, System.getProperty("start.extras", ""));
        }
        long millis = 1000L * Long.parseLong(System.getProperty("start.seconds", "20"));
        // Taps a user makes on a screen that waits for one: four take a first run through the guide.
        int taps = Integer.parseInt(System.getProperty("start.taps", activity.length() > 0 ? "0" : "4"));
        final AppHost shown = host;
        host.run(host.start(intent), millis, null, taps, new AppHost.ScreenListener() {
            @Override
            public void onScreen(Activity screen) {
                try {
                    File png = shown.screenshot(screen);
                    System.out.println("screen: " + screen.getClass().getName());
                    for (String text : AppHost.texts(screen)) {
                        System.out.println("    " + text);
                    }
                    System.out.println("    -> " + png.getPath());
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static void putExtras(Intent intent, String extras) {
        String[] words = extras.trim().split("\\s+");
        for (int i = 0; i + 2 < words.length && words[i].startsWith("--"); i += 3) {
            String key = words[i + 1];
            String value = words[i + 2];
            switch (words[i]) {
                case "--ei": intent.putExtra(key, Integer.parseInt(value)); break;
                case "--el": intent.putExtra(key, Long.parseLong(value)); break;
                case "--ez": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                default: intent.putExtra(key, value); break;
            }
        }
    }
}
