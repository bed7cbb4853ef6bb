/*
 * Wraps one StatusInfo in the public field info, null until assigned.
 */
package com.brinevik.cmdm.entity.pay;

public class PayStatusInfo {
    /**状态信息**/
    public StatusInfo info;
}
