package com.brinevik.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Activities embedded in an ActivityGroup or TabActivity as a device has them: an embedded
 * activity's getParent() is its group, and a group's getCurrentActivity() the shown one.
 * Robolectric's activities answer these from fields that only a test sets; the oldest
 * generation's screens use their parents (dialogs, the detail page's host, the download tab's
 * grandparent), so here each call runs the platform's code.
 */
public final class EmbeddedActivityShadows {

    private EmbeddedActivityShadows() {
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        Activity getParent();
    }

    @ForType(ActivityGroup.class)
    interface ActivityGroupReflector {
        @Direct
        Activity getCurrentActivity();
    }

    /** Any activity: its parent is the group that embeds it. */
    @Implements(Activity.class)
    public static class Embedded extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected Activity getParent() {
            return reflector(ActivityReflector.class, activity).getParent();
        }
    }

    /** An ActivityGroup, itself possibly embedded in another group. */
    @Implements(ActivityGroup.class)
    public static class Group extends Embedded {
        @RealObject
        private ActivityGroup group;

        @Implementation
        protected Activity getCurrentActivity() {
            return reflector(ActivityGroupReflector.class, group).getCurrentActivity();
        }
    }

    /** A TabActivity, itself possibly embedded in another group. */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }
}
