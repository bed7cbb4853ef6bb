/*
 * Carries a status code starting at 1 and an empty description string.
 */
package com.brinevik.cmdm.entity.pay;

public class StatusInfo {
    /**状态Status:1、2、3、4、5; 状态描述statusDesc**/
    public int status = 1;
    public String statusDesc = "";
}
