/*
 * Models one expression package (表情包): an integer id, an icon string, and a list of picture
 * entries. Each entry holds a text, a static image URL and a GIF URL. Both classes implement
 * Serializable, so a package and its entries can be written with Java serialization.
 */
package com.brinevik.cmdm.entity.widget;

import java.io.Serializable;
import java.util.List;

/**
 * 表情包实体
 */
public class ExpressionPackage implements Serializable{
    private int ppkgId;
    private String ppkgIcon;
    /**
     * The setter stores the given list reference, so later changes to that list show through the
     * getter.
     */
    private List<ExpressionPicUrl> ppkgPicList;

    public int getPpkgId() {
        return ppkgId;
    }

    public void setPpkgId(int ppkgId) {
        this.ppkgId = ppkgId;
    }

    public String getPpkgIcon() {
        return ppkgIcon;
    }

    public void setPpkgIcon(String ppkgIcon) {
        this.ppkgIcon = ppkgIcon;
    }

    public List<ExpressionPicUrl> getPpkgPicList() {
        return ppkgPicList;
    }

    public void setPpkgPicList(List<ExpressionPicUrl> ppkgPicList) {
        this.ppkgPicList = ppkgPicList;
    }

    /**
     * This is a non-static inner class, so each instance can only be created through an enclosing
     * ExpressionPackage. It also keeps a hidden reference to that package, which Java
     * serialization writes along with it.
     */
    public class ExpressionPicUrl implements Serializable{
        private String picText;
        private String staticPicUrl;
        private String gifUrl;

        public String getPicText() {
            return picText;
        }

        public void setPicText(String picText) {
            this.picText = picText;
        }

        public String getStaticPicUrl() {
            return staticPicUrl;
        }

        public void setStaticPicUrl(String staticPicUrl) {
            this.staticPicUrl = staticPicUrl;
        }

        public String getGifUrl() {
            return gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }
    }
}
