package com.cmcc.migusso.sdk.common;

/**
 * <p>
 * 描述: 第三方事件持有对象
 */
public final class ThirdEventHolder {

  // 第三方回调的事件类型
  private Integer eventCode = null;
  // 第三方回调的事件监听对象
  private ThirdEventListener listener = null;

  /**
   * 构造函数
   * 
   * @param eventCode 事件类型
   * @param listener 事件监听对象
   */
  public ThirdEventHolder(Integer eventCode, ThirdEventListener listener) {

    // Either value may be null. Only the listener is exposed through a getter.
    this.eventCode = eventCode;
    this.listener = listener;
  }

  /**
   * @return listener
   */
  public ThirdEventListener getListener() {
    return this.listener;
  }

}
