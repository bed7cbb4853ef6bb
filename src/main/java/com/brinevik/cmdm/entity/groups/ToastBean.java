/*
 * Holds just one toast String, which reads back as null until setToast assigns it.
 */
package com.brinevik.cmdm.entity.groups;

import java.io.Serializable;

/**
 * 带提示语的返回结果
 */
public class ToastBean implements Serializable {
    private String toast;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
