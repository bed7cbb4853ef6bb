/*
 * Base for builders that gather one social action's settings: a context, a target platform and a
 * string-keyed map of extras that subclasses fill with put and read with get or getOrDefault.
 * Reads cast unchecked, so reading a key as the wrong type fails only where the result is used.
 */
package com.brinevik.component.social.internal;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.brinevik.component.social.SocialPlatform;

public abstract class ActionBuilder<Action> {
    private Context context;
    private SocialPlatform platform;
    private final ArrayMap<String, Object> extras;

    public ActionBuilder(Context context, SocialPlatform platform) {
        this.extras = new ArrayMap<>();
        this.context = context;
        this.platform = platform;
    }

    protected <E> void put(String key, E value) {
        extras.put(key, value);
    }

    protected <E> E get(String key) {
        return (E) extras.get(key);
    }

    protected <E> E getOrDefault(String key, E defaultValue) {
        Object value = extras.get(key);
        // A key stored with null counts as absent and yields the default.
        return value != null ? ((E) value) : defaultValue;
    }

    public Context getContext() {
        return context;
    }

    public SocialPlatform getPlatform() {
        return platform;
    }

}
