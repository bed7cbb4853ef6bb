/*
 * Combines one PermissionDesc with a list of PermissionInfo entries; the two are set
 * independently, so either can be null while the other is filled.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

import java.util.List;

public class MyPermission {
    private PermissionDesc permissionDesc;
    private List<PermissionInfo> permissionList;

    public PermissionDesc getPermissionDesc() {
        return permissionDesc;
    }

    public void setPermissionDesc(PermissionDesc permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public List<PermissionInfo> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<PermissionInfo> permissionList) {
        this.permissionList = permissionList;
    }
}
