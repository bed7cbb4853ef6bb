/*
 * Holds a single HTML agreement string, read and written through one getter and setter.
 */
package com.brinevik.cmdm.entity.my.vipcenter;

public class GetVipAgreement {

    private String agreementHtml;

    public String getAgreementHtml() {
        return agreementHtml;
    }

    public void setAgreementHtml(String agreementHtml) {
        this.agreementHtml = agreementHtml;
    }

}
