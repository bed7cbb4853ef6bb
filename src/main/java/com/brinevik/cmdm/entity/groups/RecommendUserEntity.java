/*
 * Public-field user record whose friend and follow flags are ints. Their boolean accessors treat
 * only 1 as true and write back 1 or 0.
 */
package com.brinevik.cmdm.entity.groups;

public class RecommendUserEntity {
    public int userId;
    public String nickName;
    public String userThumUrl;
    public int isFriend; 			//是否好友0 否1 是
    public int isAttention;  		//是否关注0 否1 是
    public int officialFlg;         //0 普通用户1 认证用户

    public boolean isFriend() {
        return isFriend == 1;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend?1:0;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention?1:0;
    }

    public boolean isAttention() {
        return isAttention == 1;
    }

}
