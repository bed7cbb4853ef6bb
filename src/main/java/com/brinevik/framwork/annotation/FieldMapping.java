/*
 * Runtime-retained field annotation naming the key a field is stored under, which may differ from
 * its JSON key.
 */
package com.brinevik.framwork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段保存时使用的名称（可与json里的键名不同）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldMapping {
    String name();
}
