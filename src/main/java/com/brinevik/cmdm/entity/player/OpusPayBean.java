/*
 * Wraps one OpusPayInfo in a public field, null until assigned.
 */
package com.brinevik.cmdm.entity.player;

public class OpusPayBean {

    /**动漫播放支付信息集合**/
    public OpusPayInfo opusPayInfo;
}
