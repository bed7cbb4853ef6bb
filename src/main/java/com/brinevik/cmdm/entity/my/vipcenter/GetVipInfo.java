/*
 * Groups three parts of a VIP reply: the current VIP state, a welfare entry with text, links and
 * login flags, and a block with a description, a mobile-pay flag and a VIP type. All three are
 * non-static inner classes, so each instance holds a reference to an enclosing GetVipInfo, and
 * code outside can create one only through an existing outer object. Each part stays null until
 * its setter runs, so callers must check before reading through it.
 */
package com.brinevik.cmdm.entity.my.vipcenter;

public class GetVipInfo {

    private VipInfo vipInfo;
    private VipWelfare vipWelfare;
    private WillEffectVipInfo willEffectVipInfo;

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public VipWelfare getVipWelfare() {
        return vipWelfare;
    }

    public void setVipWelfare(VipWelfare vipWelfare) {
        this.vipWelfare = vipWelfare;
    }

    public WillEffectVipInfo getWillEffectVipInfo() {
        return willEffectVipInfo;
    }

    public void setWillEffectVipInfo(WillEffectVipInfo willEffectVipInfo) {
        this.willEffectVipInfo = willEffectVipInfo;
    }

    /**
     * Every field is a primitive int or a String except diffprice; ints default to 0 and strings
     * to null when a value is never set.
     */
    public class VipInfo {

        private int vipType;
        private int isVipExp;
        /**
         * failureDays is a bare count, and its unit travels separately in the failureDaysUnit
         * string.
         */
        private int failureDays;
        private String failureDaysUnit;
        private int btnStatus;
        /**
         * Boxed so it can stay null when absent; assigning a null diffprice to an int unboxes it
         * and throws NullPointerException.
         */
        private Integer diffprice;
        private String vipUpDesc;
        private int isMobilePay;
        private int sence;
        private int monthCount;

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public int getIsVipExp() {
            return isVipExp;
        }

        public void setIsVipExp(int isVipExp) {
            this.isVipExp = isVipExp;
        }

        public int getFailureDays() {
            return failureDays;
        }

        public void setFailureDays(int failureDays) {
            this.failureDays = failureDays;
        }

        public String getFailureDaysUnit() {
            return failureDaysUnit;
        }

        public void setFailureDaysUnit(String failureDaysUnit) {
            this.failureDaysUnit = failureDaysUnit;
        }

        public int getBtnStatus() {
            return btnStatus;
        }

        public void setBtnStatus(int btnStatus) {
            this.btnStatus = btnStatus;
        }

        public Integer getDiffprice() {
            return diffprice;
        }

        public void setDiffprice(Integer diffprice) {
            this.diffprice = diffprice;
        }

        public String getVipUpDesc() {
            return vipUpDesc;
        }

        public void setVipUpDesc(String vipUpDesc) {
            this.vipUpDesc = vipUpDesc;
        }

        public int getIsMobilePay() {
            return isMobilePay;
        }

        /**
         * Only 1 reads as true; the default 0 and every other number give false, while
         * getIsMobilePay still returns the raw int.
         */
        public boolean isMobilePay() {
            return isMobilePay == 1;
        }

        public void setIsMobilePay(int isMobilePay) {
            this.isMobilePay = isMobilePay;
        }

        public int getSence() {
            return sence;
        }

        public void setSence(int sence) {
            this.sence = sence;
        }

        public int getMonthCount() {
            return monthCount;
        }

        public void setMonthCount(int monthCount) {
            this.monthCount = monthCount;
        }
    }

    /**
     * Login needs are stored as int flags and read through the two boolean helpers at the end of
     * the class.
     */
    public class VipWelfare {

        private String title;
        private String discription;
        private String wapUrl;
        private String picUrl;
        private String shareId;
        private int isSsoLogin;
        private int isNeedClientLogin;

        public int getIsNeedClientLogin() {
            return isNeedClientLogin;
        }

        public void setIsNeedClientLogin(int isNeedClientLogin) {
            this.isNeedClientLogin = isNeedClientLogin;
        }

        public int getIsSsoLogin() {
            return isSsoLogin;
        }

        public void setIsSsoLogin(int isSsoLogin) {
            this.isSsoLogin = isSsoLogin;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        /**
         * Goes through the getter, so only a flag of 1 requires a client login; 0, the default,
         * means none is needed.
         */
        public boolean isNeedClientLogin(){
            return getIsNeedClientLogin() == 1;
        }

        /**
         * Same rule for the single sign-on flag: 1 gives true, anything else false.
         */
        public boolean isNeedSSO(){
            return getIsSsoLogin() == 1;
        }
    }


    /**
     * Shares isMobilePay and vipType with VipInfo but offers only the raw int getters, with no
     * boolean view of the flag.
     */
    public class WillEffectVipInfo {

        private String willEffectDesc;
        private int isMobilePay;
        private int vipType;

        public String getWillEffectDesc() {
            return willEffectDesc;
        }

        public void setWillEffectDesc(String willEffectDesc) {
            this.willEffectDesc = willEffectDesc;
        }

        public int getIsMobilePay() {
            return isMobilePay;
        }

        public void setIsMobilePay(int isMobilePay) {
            this.isMobilePay = isMobilePay;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }
    }
}
