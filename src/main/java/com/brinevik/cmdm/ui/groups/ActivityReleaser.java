package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Lets go of a closing activity, so that nothing long-lived keeps it after onDestroy.
 * <p>
 * The system InputMethodManager is process-wide and remembers the last focused view (and so its
 * activity) in its mCurRootView, mServedView and mNextServedView fields; the references that point
 * into the given activity are cleared. An activity still registered on the default EventBus is
 * unregistered.
 */
public final class ActivityReleaser {

    private static final String[] INPUT_METHOD_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private ActivityReleaser() {
    }

    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        releaseInputMethodViews(activity);
    }

    private static void releaseInputMethodViews(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        for (String fieldName : INPUT_METHOD_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(inputMethodManager);
                // Only views of this activity are let go; a view of another screen stays.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(inputMethodManager, null);
                }
            } catch (NoSuchFieldException e) {
                // This platform version has no such field.
            } catch (IllegalAccessException e) {
                // The field cannot be written on this platform version.
            } catch (RuntimeException e) {
                // Hidden fields may be refused at run time; nothing is held then.
            }
        }
    }
}
