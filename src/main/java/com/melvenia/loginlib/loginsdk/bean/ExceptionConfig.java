/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.melvenia.loginlib.loginsdk.bean;

public class ExceptionConfig {
}
