/*
 * Runtime-retained class annotation naming a page's channel and its first- and second-level pages,
 * each defaulting to NONE, so it can be read by reflection.
 */
package com.melvenia.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面日志注解：页面所属的频道及一级、二级页面，业务点未指定时取这里的值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogPage {

	LogChannelEnum Channel() default LogChannelEnum.NONE;

	LogChannelFirstEnum FirstPage() default LogChannelFirstEnum.NONE;

	LogChannelSecondEnum SecondPage() default LogChannelSecondEnum.NONE;
}
