/*
 * Runtime-retained annotation for methods or fields that names a business point's channel, first-
 * and second-level page and move action. The channel and pages default to NONE, and the action
 * defaults to View.
 */
package com.melvenia.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务点日志注解：标在Action的action方法或业务枚举常量上，NONE表示取页面注解的值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface LogMoveAction {

	LogChannelEnum Channel() default LogChannelEnum.NONE;

	LogChannelFirstEnum FirstPage() default LogChannelFirstEnum.NONE;

	LogChannelSecondEnum SecondPage() default LogChannelSecondEnum.NONE;

	LogMoveActionEnum moveAction() default LogMoveActionEnum.View;
}
