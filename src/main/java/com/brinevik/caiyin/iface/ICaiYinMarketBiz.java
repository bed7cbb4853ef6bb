/*
 * Extends ICaiYinBiz without declaring any methods, giving a separate type.
 */
package com.brinevik.caiyin.iface;

public abstract interface ICaiYinMarketBiz extends ICaiYinBiz {
}
