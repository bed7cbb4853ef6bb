/*
 * Drives IntroduceGallery directly through onFling with made-up move events, hosted by a plain
 * Robolectric activity. A one-element array counts CompletionListener calls, and the host's shadow
 * queues each started intent so that getNextStartedActivity can read it.
 */
package com.brinevik.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.brinevik.android.activity.MainActivity;
import com.brinevik.android.callback.CompletionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide pages: swiping left past the last page starts the next screen and reports completion;
 * swiping right on the first page stays there.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroduceGalleryTest {

    /**
     * Only x varies and y stays at 100, so each fling's direction comes from the two events' x
     * positions and the sign of the velocity.
     */
    private static MotionEvent at(float x) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
    }

    @Test
    public void swipingPastLastPageStartsNextScreenOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, because the anonymous listener can only capture an effectively final local,
        // but it still needs to increment the count.
        final int[] completed = { 0 };
        Intent next = new Intent(host, MainActivity.class);
        IntroduceGallery gallery = new IntroduceGallery(host, 2, next, new CompletionListener() {
            @Override
            public void onComplete() {
                completed[0]++;
            }
        });
        // A right swipe on the first page, which must leave the gallery on that page.
        gallery.onFling(at(100), at(300), 500, 0);
        // A left swipe from page one of two reaches the last page, so nothing starts yet.
        gallery.onFling(at(300), at(100), -500, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        // The second left swipe goes past the last page, so the next screen starts here.
        gallery.onFling(at(300), at(100), -500, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, completed[0]);
    }

    /** Once past the last page, further swipes either way start nothing more. */
    @Test
    public void flingingAgainPastLastPageStartsNothingMore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] completed = { 0 };
        IntroduceGallery gallery = new IntroduceGallery(host, 1, new Intent(host, MainActivity.class), new CompletionListener() {
            @Override
            public void onComplete() {
                completed[0]++;
            }
        });
        gallery.onFling(at(300), at(100), -500, 0);
        // Reading the next started activity also removes it from the queue, so the assertNull
        // below sees only starts made after the first one.
        shadowOf(host).getNextStartedActivity();
        gallery.onFling(at(300), at(100), -500, 0);
        gallery.onFling(at(100), at(300), 500, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(1, completed[0]);
    }
}
