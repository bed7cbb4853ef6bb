/*
 * Registration reply carrying token, tokenAccount and account_type from the JSON, plus a user name
 * and a userType derived from it by setUserName.
 */
package com.melvenia.loginlib.loginsdk.bean;

import com.melvenia.loginlib.loginsdk.util.Utils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的代码
 * </p>
 *
 */
public class RegisterBean extends BaseBean {

    public UserType userType = UserType.NONE;

    public String user;

    @JsonProperty(value = "token")
    public String token = "";

    @JsonProperty(value = "tokenAccount")
    public String tokenAccount = "";

    /**
     * 账号类型
     */
    @JsonProperty(value = "account_type")
    public int accountType = -1;

    /**
     * Tests the phone format first, then email. If neither matches, user is still replaced but
     * userType keeps its earlier value, which is NONE by default.
     */
    public void setUserName(String user) {
        this.user = user;
        if (Utils.checkPhoneNumber(user)) {
            this.userType = UserType.MOBILE;
        } else if (Utils.checkEmailAddress(user)) {
            this.userType = UserType.EMAIL;
        }
    }
}
