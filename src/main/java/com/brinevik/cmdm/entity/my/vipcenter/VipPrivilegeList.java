/*
 * Wraps a list of nested VipPrivilege entries, each a title, a description and a banner URL stored
 * as plain strings.
 */
package com.brinevik.cmdm.entity.my.vipcenter;

import java.util.List;

public class VipPrivilegeList {
    private List<VipPrivilege> vipPrivilegeList;

    public List<VipPrivilege> getVipPrivilegeList() {
        return vipPrivilegeList;
    }

    public void setVipPrivilegeList(List<VipPrivilege> vipPrivilegeList) {
        this.vipPrivilegeList = vipPrivilegeList;
    }

    /**
     * Each field is a plain string with no checks, so unset values stay null and callers must
     * handle that before display.
     */
    public static class VipPrivilege {
        private String title;
        private String desc;
        private String bannerUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }
    }
}
