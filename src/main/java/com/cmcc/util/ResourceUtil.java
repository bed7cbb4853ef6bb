/*
 * Looks up resource ids by name at run time in the host application's package and logs each miss.
 * Plain resources go through Resources.getIdentifier. Styleable indexes and arrays are read by
 * reflection from the static fields of R$styleable, first in the host package and then in a fixed
 * SDK package.
 */
package com.cmcc.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 按名称查找资源 id：SDK 的界面不直接引用 R，而是在运行时按名称取得宿主应用中的资源
 */
public final class ResourceUtil {

    /** 宿主 R 之外，再到 SDK 自带的固定 R 中查找 styleable */
    private static final String SDK_R_PACKAGE = "com.example.migupaysdk_lib";

    private ResourceUtil() {
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * styleable 中某个属性的下标，例如 "PasswordEditText_sso_underline_color"；找不到时返回 0
     */
    public static int getStyleable(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * styleable 的属性数组，例如 "PasswordEditText"；找不到时返回空数组
     */
    public static int[] getStyleableArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when the host package has no resource of that type and name.
        // That 0 is logged and still returned to the caller.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            LogUtil.error("resource not found: " + type + "/" + name, null);
        }
        return id;
    }

    private static Object getStyleableField(Context context, String name) {
        String[] packages = {context.getPackageName(), SDK_R_PACKAGE};
        // The host R is tried first, so a host field with the same name wins over the SDK's; any
        // reflection failure simply moves on to the next package.
        for (String rPackage : packages) {
            try {
                Class<?> styleable = Class.forName(rPackage + ".R$styleable");
                Field field = styleable.getField(name);
                // Styleable fields are static, so the field is read with a null instance. An
                // Integer is an attribute index and an int[] is the attribute array.
                return field.get(null);
            } catch (Exception e) {
                // 下一个 R
            }
        }
        LogUtil.error("styleable not found: " + name, null);
        return null;
    }
}
