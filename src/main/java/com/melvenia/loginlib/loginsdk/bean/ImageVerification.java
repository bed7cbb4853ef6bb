/*
 * Image captcha reply: holds the image string and its expected code, and checks user input against
 * that code ignoring case.
 */
package com.melvenia.loginlib.loginsdk.bean;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class ImageVerification extends BaseBean {

    @JsonProperty(value = "vimg")
    public String img;

    @JsonProperty(value = "vcode")
    public String val;

    public boolean isAvailable(){
        return !TextUtils.isEmpty(val) && !TextUtils.isEmpty(img);
    }

    public boolean verify(String valStr){
        // Lower-casing both sides makes "AbC" match "abc"; val must be non-null, so check
        // isAvailable first.
        return !TextUtils.isEmpty(valStr) && val.toLowerCase().equals(valStr.toLowerCase());
    }
}
