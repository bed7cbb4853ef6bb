/*
 * Wraps a list of DanmakuItem entries in a serializable holder. The list is stored and returned by
 * reference, is null until set, and toString prints each item's own toString.
 */
package com.brinevik.cmdm.entity.detail.Cartoon;

import java.io.Serializable;
import java.util.List;

public class DanmakuList implements Serializable {

    private List<DanmakuItem> list;

    public List<DanmakuItem> getList() {
        return list;
    }

    public void setList(List<DanmakuItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "DanmakuList{" +
                "list=" + list +
                '}';
    }
}
