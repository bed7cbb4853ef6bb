/*
 * Serializable wrapper exposing the AdInfo from an ad query through a getter and setter.
 */
package com.brinevik.cmdm.entity.ad;

import java.io.Serializable;

public class AdResponseBean implements Serializable {
    private AdInfo adQueryResponse;

    public AdInfo getAdQueryResponse() {
        return adQueryResponse;
    }

    public void setAdQueryResponse(AdInfo adQueryResponse) {
        this.adQueryResponse = adQueryResponse;
    }
}
