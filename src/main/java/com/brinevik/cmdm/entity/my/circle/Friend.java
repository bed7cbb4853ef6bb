/*
 * Holds one user's id, nickname, avatar, signature, sex and flags, with boolean helpers that test
 * the flag ints for exact values.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.io.Serializable;

/**
 * 好友 / 关注 / 粉丝列表中的一个用户
 */
public class Friend implements Serializable {
    private int userId;
    private String nickName;
    private String avatar;
    private String signature;
    /**
     * sex is a raw int with no helper, and its values are not checked here.
     */
    private int sex;
    private int vipFlg;
    private int officialFlg;
    private int isFriend;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVipFlg() {
        return vipFlg;
    }

    public void setVipFlg(int vipFlg) {
        this.vipFlg = vipFlg;
    }

    public int getOfficialFlg() {
        return officialFlg;
    }

    public void setOfficialFlg(int officialFlg) {
        this.officialFlg = officialFlg;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /** 是否互相关注 */
    public boolean isFriend() {
        // True only when isFriend is exactly 1; 0 or any other value gives false.
        return isFriend == 1;
    }

    /** vipFlg: 1 = 普通会员, 2 = 超级会员 */
    public boolean isVIP() {
        // Returns true only for vipFlg 1, so a vipFlg of 2 makes this false and isSVip true;
        // TopicInfo.isVIP instead counts both 1 and 2.
        return vipFlg == 1;
    }

    /**
     * True only for vipFlg 2; together with isVIP, the two helpers are never both true for one
     * value.
     */
    public boolean isSVip() {
        return vipFlg == 2;
    }
}
