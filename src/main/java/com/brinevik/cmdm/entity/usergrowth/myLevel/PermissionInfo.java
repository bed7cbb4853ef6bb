/*
 * Holds one permission as a name and an icon string, both null until set; it implements
 * Serializable so entries can be passed individually.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

import java.io.Serializable;

public class PermissionInfo implements Serializable {
    private String permName;
    private String permIcon;

    public String getPermName() {
        return permName;
    }

    public void setPermName(String permName) {
        this.permName = permName;
    }

    public String getPermIcon() {
        return permIcon;
    }

    public void setPermIcon(String permIcon) {
        this.permIcon = permIcon;
    }
}
