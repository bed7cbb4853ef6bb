/*
 * Wraps private-mode SharedPreferences files fetched through App.getApplication(), so every call
 * needs that application object. Writes use Editor.apply, which updates memory at once and saves
 * to disk in the background. Reads return the given default when the key is missing or holds a
 * different type. writeEntity and readEntity map annotated fields, including inherited ones, onto
 * the keys of one file by reflection. The two agree on encodings: double is saved as text and
 * parsed back.
 */
package com.brinevik.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.core.App;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * SharedPreferences读写工具，第一个参数为文件名
 */
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getPreferences(String fileName) {
        // Android keeps one SharedPreferences instance per file name, so repeated lookups here
        // share state.
        return App.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    // ======================= 写入 =======================

    public static void WriteSharedPreferences(String fileName, String key, String value) {
        // apply returns before the disk write finishes; the new value is visible to reads
        // immediately.
        getPreferences(fileName).edit().putString(key, value).apply();
    }

    public static void WriteSharedPreferences(String fileName, String key, boolean value) {
        getPreferences(fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * Delegates to the named method, so both spellings store the same int type.
     */
    public static void WriteSharedPreferences(String fileName, String key, int value) {
        WriteSharedPreferencesInt(fileName, key, value);
    }

    public static void WriteSharedPreferences(String fileName, String key, long value) {
        WriteSharedPreferencesLong(fileName, key, value);
    }

    public static void WriteSharedPreferencesInt(String fileName, String key, int value) {
        getPreferences(fileName).edit().putInt(key, value).apply();
    }

    public static void WriteSharedPreferencesLong(String fileName, String key, long value) {
        getPreferences(fileName).edit().putLong(key, value).apply();
    }

    public static void WriteSharedPreferencesFloat(String fileName, String key, float value) {
        getPreferences(fileName).edit().putFloat(key, value).apply();
    }

    /**
     * 把map中的每一项作为一个字符串写入文件fileName
     */
    public static void WriteSharedPreferencesStringHashMap(String fileName, Map<String, String> map) {
        if (map == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        // All entries go through one editor and are applied together. putString with a null value
        // removes that key.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    // ======================= 读取 =======================

    /**
     * 没有保存过时返回""
     */
    public static String ReadSharedPreferencesString(String fileName, String key) {
        return ReadSharedPreferencesString(fileName, key, "");
    }

    public static String ReadSharedPreferencesString(String fileName, String key, String defaultValue) {
        try {
            return getPreferences(fileName).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * 没有保存过时返回false
     */
    public static boolean ReadSharedPreferencesBoolean(String fileName, String key) {
        return ReadSharedPreferencesBoolean(fileName, key, false);
    }

    public static boolean ReadSharedPreferencesBoolean(String fileName, String key, boolean defaultValue) {
        try {
            return getPreferences(fileName).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * 没有保存过时返回true
     */
    public static boolean ReadSharedPreferencesBooleanTrue(String fileName, String key) {
        return ReadSharedPreferencesBoolean(fileName, key, true);
    }

    /**
     * 没有保存过时返回0
     */
    public static int ReadSharedPreferencesInt(String fileName, String key) {
        return ReadSharedPreferencesInt(fileName, key, 0);
    }

    public static int ReadSharedPreferencesInt(String fileName, String key, int defaultValue) {
        try {
            return getPreferences(fileName).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * 没有保存过时返回0
     */
    public static long ReadSharedPreferencesLong(String fileName, String key) {
        return ReadSharedPreferencesLong(fileName, key, 0L);
    }

    public static long ReadSharedPreferencesLong(String fileName, String key, long defaultValue) {
        try {
            return getPreferences(fileName).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static float ReadSharedPreferencesFloat(String fileName, String key, float defaultValue) {
        try {
            return getPreferences(fileName).getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * 清空文件fileName中的所有数据
     */
    public static void clearSharedPerferences(String fileName) {
        // clear followed by apply removes every key in the file.
        getPreferences(fileName).edit().clear().apply();
    }

    // ======================= 实体 =======================

    /**
     * 把entity中标注了SharedPreferencesField的字段写入文件fileName（先清空该文件），
     * 支持String、int、long、float、double、boolean及其包装类型
     */
    public static void writeEntity(String fileName, Object entity) {
        if (entity == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        // Android's Editor performs clear before any puts of the same edit, whatever the call
        // order. Keys not written below are therefore dropped from the file.
        editor.clear();
        for (Field field : getAllFields(entity.getClass())) {
            SharedPreferencesField annotation = field.getAnnotation(SharedPreferencesField.class);
            // Static fields and fields without the annotation are skipped.
            if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(entity);
                String key = annotation.value();
                if (value == null) {
                    // A null field ends up absent from the file, so readEntity leaves it at the
                    // entity's default.
                    editor.remove(key);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                    // Short and Byte are widened to int; readEntity narrows them back with
                    // shortValue and byteValue.
                    editor.putInt(key, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    // SharedPreferences has no double type, so the value is kept as text without
                    // float narrowing; readEntity parses it back.
                    editor.putString(key, String.valueOf(value));
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else {
                    // Other types are stored as their String.valueOf text. readEntity has no
                    // branch that sets such fields, so they come back with the entity's default.
                    editor.putString(key, String.valueOf(value));
                }
            } catch (Exception e) {
                // A field that fails is logged and skipped; the rest are still written.
                e.printStackTrace();
            }
        }
        editor.apply();
    }

    /**
     * 从文件fileName读出实体；文件中没有数据或实体无法创建时返回null，
     * 文件中没有的字段保持实体的默认值
     */
    public static <T> T readEntity(String fileName, Class<T> clazz) {
        SharedPreferences preferences = getPreferences(fileName);
        Map<String, ?> all = preferences.getAll();
        // A file with no data returns null even though a default instance could be built.
        if (all == null || all.isEmpty()) {
            return null;
        }
        T entity;
        try {
            // newInstance needs an accessible no-argument constructor; otherwise the method
            // returns null.
            entity = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        for (Field field : getAllFields(clazz)) {
            SharedPreferencesField annotation = field.getAnnotation(SharedPreferencesField.class);
            if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // A key missing from the file leaves the field at whatever the constructor set.
            Object stored = all.get(annotation.value());
            if (stored == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == String.class) {
                    // Any stored value becomes text; for example, a stored int 5 becomes "5".
                    field.set(entity, String.valueOf(stored));
                } else if (type == int.class || type == Integer.class) {
                    // The Number cast lets a value stored as another numeric type still load, such
                    // as an Integer read into a long field. A stored String throws
                    // ClassCastException, which is logged, and that field is skipped.
                    field.set(entity, ((Number) stored).intValue());
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, ((Number) stored).longValue());
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, ((Number) stored).floatValue());
                } else if (type == double.class || type == Double.class) {
                    // Parses the text writeEntity stored; "3.5" gives 3.5.
                    field.set(entity, Double.parseDouble(String.valueOf(stored)));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, (Boolean) stored);
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, ((Number) stored).shortValue());
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, ((Number) stored).byteValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    private static java.util.List<Field> getAllFields(Class<?> clazz) {
        java.util.List<Field> fields = new java.util.ArrayList<Field>();
        // Walks from clazz up to but not including Object, subclass fields first.
        // getDeclaredFields includes private fields, so annotated private fields of superclasses
        // take part.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields;
    }
}
