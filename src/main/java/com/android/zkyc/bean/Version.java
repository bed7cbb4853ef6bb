/*
 * Mutable bean of four int fields with getters and setters; major starts at 1 and the others at 0.
 * toString prints only istype and isjpg joined by a colon and two spaces, e.g. 1:  0, leaving out
 * major and minor.
 */
package com.android.zkyc.bean;

public class Version {
    private int major = 1;
    private int minor;
    private int istype;
    private int isjpg;

    public int getIstype() {
        return istype;
    }

    public void setIstype(int istype) {
        this.istype = istype;
    }

    public int getIsjpg() {
        return isjpg;
    }

    public void setIsjpg(int isjpg) {
        this.isjpg = isjpg;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }


    @Override
    public String toString() {
        return istype + ":  " + isjpg;
    }
}
