/*
 * Converts request and response beans to and from string maps by reflection, with field names as
 * keys. fields gathers instance fields from the topmost superclass down, so toMap output and
 * fillBean matching follow declaration order with parent fields first. toSignString sorts the
 * toMap keys and joins them as key=value pairs with ampersands, skipping empty values and the sign
 * and digestAlg fields; toParamString returns the same text.
 */
package com.cmcc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求/应答 bean 与键值表之间的转换：字段名为键，非空字段值的文本为值
 */
public final class BeanMapper {

    private BeanMapper() {
    }

    /** bean 的非空字段（含父类字段，按声明顺序）转为键值表；值均为 String */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> toMap(Object bean) {
        // LinkedHashMap keeps field order; a null bean gives an empty map.
        Map<String, V> map = new LinkedHashMap<String, V>();
        if (bean == null) {
            return map;
        }
        for (Field field : fields(bean.getClass())) {
            try {
                Object value = field.get(bean);
                if (value != null) {
                    // Every non-null value is stored as its String.valueOf text whatever V is;
                    // null fields are left out entirely.
                    map.put(field.getName(), (V) String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
        return map;
    }

    /** 用键值表中与字段同名的值填充 bean（按字段类型转换） */
    public static void fillBean(Object bean, Map<String, ?> values) {
        if (bean == null || values == null) {
            return;
        }
        for (Field field : fields(bean.getClass())) {
            Object raw = values.get(field.getName());
            if (raw == null) {
                continue;
            }
            String text = String.valueOf(raw);
            try {
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(bean, text);
                } else if (type == int.class || type == Integer.class) {
                    // Numbers are trimmed before parsing; text such as abc throws
                    // NumberFormatException, which is logged below and leaves this field unchanged
                    // while later fields still fill.
                    field.set(bean, Integer.valueOf(text.trim()));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, Long.valueOf(text.trim()));
                } else if (type == double.class || type == Double.class) {
                    field.set(bean, Double.valueOf(text.trim()));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(bean, Boolean.valueOf(text.trim()));
                } else if (type.isInstance(raw)) {
                    field.set(bean, raw);
                }
            } catch (Exception e) {
                LogUtil.error("fillBean " + field.getName() + ": " + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * 待签名串：除 sign、digestAlg 与空值外的字段按名称排序，以 "k=v&k=v" 连接；
     * 与 SignUtils.signParams(map, key) 的签名源一致（密钥由 signParams(String, key) 追加）
     */
    public static String toSignString(Object bean) {
        Map<String, String> map = toMap(bean);
        List<String> keys = new ArrayList<String>(map.keySet());
        // String order is case-sensitive: for fields b, a and Z the order is Z, a, b.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            // sign and digestAlg are excluded regardless of case, so a field named Sign is dropped
            // too; for b=2, a=1, sign=x the result is a=1&b=2.
            if (value == null || value.length() == 0 || "sign".equalsIgnoreCase(key)
                    || "digestAlg".equalsIgnoreCase(key)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(value);
        }
        return builder.toString();
    }

    /** 同 toSignString */
    public static String toParamString(Object bean) {
        return toSignString(bean);
    }

    private static List<Field> fields(Class<?> type) {
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // Inserting at index 0 orders the classes from the topmost superclass down to the
            // concrete type.
            hierarchy.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and synthetic fields are skipped, so only instance data is mapped.
                if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
