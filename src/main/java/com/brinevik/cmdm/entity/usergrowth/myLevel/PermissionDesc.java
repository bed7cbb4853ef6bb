/*
 * Holds a single string, permHtml, which is stored and returned as is, without parsing or checks.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

/**
 * 描述：特权说明
 */

public class PermissionDesc {
    private String permHtml;

    public String getPermHtml() {
        return permHtml;
    }

    public void setPermHtml(String permHtml) {
        this.permHtml = permHtml;
    }
}
