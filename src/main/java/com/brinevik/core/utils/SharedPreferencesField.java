/*
 * Runtime-retained field annotation whose value is the preferences key. SharedPreferencesUtils
 * finds it by reflection to choose which fields of an entity to store and read.
 */
package com.brinevik.core.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注实体中要保存到SharedPreferences的字段，value为保存时使用的key，
 * 见SharedPreferencesUtils.writeEntity/readEntity
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SharedPreferencesField {
    String value();
}
