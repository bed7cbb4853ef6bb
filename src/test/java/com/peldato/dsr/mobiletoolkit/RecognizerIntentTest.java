package com.peldato.dsr.mobiletoolkit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speech-recognition screen, started as other apps start it (nothing in the program does): by
 * its manifest action, with a recognition server, a language model and a prompt. It shows the
 * prompt and listens to a silent microphone; the recogniser stand-in hears no words, so when the user stops it, the
 * screen closes with "no match". The screen puts its own crash handler in place while it runs;
 * the test puts the previous one back. The headset's stop key, through the manifest's media button
 * receiver, stops it the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecognizerIntentTest {

    /**
     * Starts the screen as another app does: by its manifest action, with a recognition server
     * (none: the screen takes it from the user's stored login), a language model and a prompt, on a
     * silent microphone (undo with {@link #restore}).
     */
    public static Activity startRecognizer(AppHost host, String dsrServer) {
        // a silent microphone: it gives silence at its real pace (16000 samples a second)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 0);
                SystemClock.sleep(Math.max(1, size / 16));
                return size;
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        intent.putExtra(RecognizerIntent.EXTRA_DSRSERVER_NAME, dsrServer);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "dictation");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出作品名");
        Activity screen = host.start(intent);
        host.settle(500);
        return screen;
    }

    /** Puts back the crash handler the screen replaced and the microphone. */
    public static void restore(Thread.UncaughtExceptionHandler before) {
        Thread.setDefaultUncaughtExceptionHandler(before);
        ShadowAudioRecord.clearSource();
    }

    private static void waitClosed(AppHost host, Activity screen) {
        for (int i = 0; i < 20 && !screen.isFinishing(); i++) {
            host.settle(100);
        }
        assertTrue(screen.isFinishing());
        assertEquals(android.speech.RecognizerIntent.RESULT_NO_MATCH, shadowOf(screen).getResultCode());
    }

    @Test
    public void stoppedListeningWithoutWordsClosesWithNoMatch() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppHost host = new AppHost();
            Activity screen = startRecognizer(host, "dsr.example");
            assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("请说出作品名"));

            View cancel = screen.findViewById(R.id.cancel_button);
            long now = SystemClock.uptimeMillis();
            cancel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            cancel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            waitClosed(host, screen);
        } finally {
            restore(before);
        }
    }

    /** The headset's stop key reaches the manifest's media button receiver, which stops the listening screen. */
    @Test
    public void headsetStopKeyStopsListening() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppHost host = new AppHost();
            Activity screen = startRecognizer(host, "dsr.example");
            Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
            button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(button, null);
            waitClosed(host, screen);
        } finally {
            restore(before);
        }
    }
}
