package com.weibo.renren.common;

/**
 * Base of the parsed Renren responses.
 */
public abstract class ResponseBean {
}
