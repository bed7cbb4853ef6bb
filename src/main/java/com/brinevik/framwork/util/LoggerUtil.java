package com.brinevik.framwork.util;

/**
 * 日志输出，同 {@link Logger}（旧的类名，调用的是 Logger 的静态方法）
 */
public class LoggerUtil extends Logger {
}
