/*
 * Decides whether a level-gated feature is locked for a user. isLocked stores the user in the
 * shared singleton, checks login through that field, then compares the user's growth level against
 * a threshold chosen by type.
 */
package com.brinevik.cmdm.ui.my.usergrowth.action;

import com.brinevik.cmdm.entity.login.UserLoginInfo;

public class LevelChecker {

    /**
     * Lazily created single instance; userInfo is overwritten by every isLocked call.
     */
    private static LevelChecker instance;
    private UserLoginInfo.UserInfo userInfo;

    public static LevelChecker getInstance() {
        if(instance == null ) {
            instance = new LevelChecker();
        }
        return instance;
    }

    /**
     * 是否锁住（未登录或未达到等级）
     * @param type 锁类型，0-3 分别要求等级 2、4、5、6
     * @param user 需要检查的用户对象
     * @return true为锁住
     */
    public boolean isLocked(int type, UserLoginInfo.UserInfo user) {
        boolean isLocked = false;
        userInfo = user;
        // Short-circuiting means getUgLevel is called only for a non-null, logged-in user.
        // Example: a user at level 4 checked with type 2 needs level 5, so the feature is locked.
        if(!hasLoggedInUser() || !levelReached(type, user.getUgLevel())) {
            isLocked = true;
        }
        return  isLocked;
    }

    private boolean hasLoggedInUser() {
        boolean hasLoggedIn = false;
        if(userInfo != null) {
            hasLoggedIn = userInfo.isUserLogin();
        }
        return hasLoggedIn;
    }

    //已达到某一指定等级
    private boolean levelReached(int type, int currentLevel) {
        boolean flag = false;
        // Types outside 0-3 leave flag false, so isLocked reports them as locked.
        switch (type) {
            case 0 :
                if(currentLevel >= 2){
                    flag = true;
                }
                break;
            case 1:
                if(currentLevel >= 4) {
                    flag = true;
                }
                break;
            case 2:
                if(currentLevel >= 5) {
                    flag = true;
                }
                break;
            case 3:
                if(currentLevel >= 6) {
                    flag = true;
                }
                break;
        }
        return flag;
    }

}
