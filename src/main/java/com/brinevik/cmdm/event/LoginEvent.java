/*
 * Delivers the logged-in user's info in a public field set at construction.
 */
package com.brinevik.cmdm.event;

import com.brinevik.cmdm.entity.login.UserLoginInfo;

public class LoginEvent {
    public UserLoginInfo userInfo;
    public LoginEvent(UserLoginInfo userInfo) {
        this.userInfo = userInfo;
    }
}
