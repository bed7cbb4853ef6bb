/*
 * Serializable authorization info: a status map plus lists of orders and payment types.
 */
package com.brinevik.cmdm.entity.auth;

import com.brinevik.cmdm.entity.purchase.Order;
import com.brinevik.cmdm.entity.purchase.PayTypeBean;

import java.io.Serializable;
import java.util.List;

public class OpusAuthInfo implements Serializable {
    private OpusAuthInfoMap opusAuth;

    private List<Order> authList;

    private List<PayTypeBean> payTypeList;

    public OpusAuthInfoMap getOpusAuth() {
        return opusAuth;
    }

    public void setOpusAuth(OpusAuthInfoMap opusAuth) {
        this.opusAuth = opusAuth;
    }

    public List<Order> getAuthList() {
        return authList;
    }

    public void setAuthList(List<Order> authList) {
        this.authList = authList;
    }

    public List<PayTypeBean> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayTypeBean> payTypeList) {
        this.payTypeList = payTypeList;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing OpusAuthInfo;
     * createOpusAuthInfoMap builds one bound to this object.
     */
    public class OpusAuthInfoMap {
        public int isCanUse = 0;
        public int isFree = 1;
        public String url;

        public boolean isCanUse() {
            return isCanUse == 1;
        }

        /**
         * The two flags read in opposite senses: isCanUse is true at 1, while isFree is true at 0,
         * so the default isFree of 1 means not free.
         */
        public boolean isFree() {
            return isFree == 0;
        }
    }

    public OpusAuthInfoMap createOpusAuthInfoMap() {
        return new OpusAuthInfoMap();
    }
}
