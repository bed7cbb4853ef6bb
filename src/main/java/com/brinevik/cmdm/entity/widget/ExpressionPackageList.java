/*
 * Wraps a list of expression packages. The setter stores the given list reference, and the getter
 * returns it unchanged.
 */
package com.brinevik.cmdm.entity.widget;

import java.util.List;

/**
 * 表情包列表实体
 */
public class ExpressionPackageList {
    private List<ExpressionPackage> ppkgList;

    public List<ExpressionPackage> getPpkgList() {
        return ppkgList;
    }

    public void setPpkgList(List<ExpressionPackage> ppkgList) {
        this.ppkgList = ppkgList;
    }
}
