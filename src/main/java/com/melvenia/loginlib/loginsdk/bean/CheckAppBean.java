/*
 * Check reply whose pass flag counts as passed only when it equals 1; when the field is absent it
 * stays 0 and fails.
 */
package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class CheckAppBean extends BaseBean {

    @JsonProperty(value = "pass")
    public int pass = 0;

    public boolean isPass(){
        return pass == 1;
    }
}
