/*
 * Holds the display text of one page in the episode selector.
 */
package com.brinevik.cmdm.entity.detail.Cartoon;

import java.io.Serializable;

/**
 * 选集的一页，info 为显示的范围文字（如 1-50）
 */
public class Page implements Serializable {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
