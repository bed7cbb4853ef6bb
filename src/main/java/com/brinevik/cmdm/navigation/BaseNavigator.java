/*
 * Shared helpers for navigator classes that start activities from a Context, either by target
 * class alone with no extras or with an Intent the caller prepares.
 */
package com.brinevik.cmdm.navigation;

import android.content.Context;
import android.content.Intent;

public abstract class BaseNavigator {

    protected <T> void startActivityOfClass(Context context, Class<T> clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    protected void startActivityWithIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
