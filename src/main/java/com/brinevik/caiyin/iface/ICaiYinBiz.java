package com.brinevik.caiyin.iface;

/**
 * 彩音业务接口的共同类型
 */
public interface ICaiYinBiz {
}
