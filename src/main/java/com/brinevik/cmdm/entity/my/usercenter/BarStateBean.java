package com.brinevik.cmdm.entity.my.usercenter;

public class BarStateBean implements java.io.Serializable {
    /**
     * 该部分的标识
     */
    public int partFlg = -1;
    /**
     * 需要显示该字段，1：要显示 0: 不显示
     * 参见{@link #isNeedShow()}
     */
    public int isShow = 1;//0:未显示 1：显示
    /**
     * Starts at -1; nothing in this class reads it.
     */
    public int partShowModel = -1;
    /**
     * 该部分的状态,参见{@link #isShowRedPoint()}
     */
    public int partState = 0;
    /**
     * 参见{@link #isShowNum()}
     */
    public int partValue = 0;
    /**
     * 图标地址
     */
    public String iconUrl;
    /**
     * 该部分的名称
     */
    public String partName;

    /**
     * isShow为1时需要显示
     */
    public boolean isNeedShow() {
        // Any value other than 1, not just 0, hides the part.
        return isShow == 1;
    }

    /**
     * true:显示
     * false:不显示
     */
    public boolean isShowRedPoint() {
        return partState == 1;
    }

    /**
     * true:显示
     * false：不显示
     */
    public boolean isShowNum() {
        // Negative values hide the number, the same as 0.
        return partValue > 0;
    }

}
