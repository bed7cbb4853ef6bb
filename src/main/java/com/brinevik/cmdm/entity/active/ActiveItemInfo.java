/*
 * Serializable holder for one effect entry: link type and value, image URL and count, display
 * time, and two bitmaps.
 */
package com.brinevik.cmdm.entity.active;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ActiveItemInfo implements Serializable {
    public int linkType;
    public String displayType;
    public String linkValue;
    public String imgUrl;
    public int imgNum;
    public int displayTime;
    public Bitmap fallBitmap;
    public Bitmap centerBitmap;
}
