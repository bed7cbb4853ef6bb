package com.zendarel.sdk.api;

/**
 * desc   :传参数据类
 */
public interface IPayBean {
}
