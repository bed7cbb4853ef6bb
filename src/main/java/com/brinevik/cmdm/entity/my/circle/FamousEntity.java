/*
 * Adds VIP, sex, signature, friend and follow fields to BaseFamousEntity, and exposes the int
 * flags through boolean helpers.
 */
package com.brinevik.cmdm.entity.my.circle;

import com.brinevik.cmdm.entity.groups.BaseFamousEntity;

public class FamousEntity extends BaseFamousEntity {
    /**
     * 1 makes isVip true and 2 makes isSVip true; any other value makes both false.
     */
    public int vipFlg;
    public boolean isVip() {
        return vipFlg == 1;
    }
    public boolean isSVip(){
        return vipFlg == 2;
    }
    public int sex;
    public String signature;
    public int isFriend;
    public boolean isFriend(){
        return isFriend == 1;
    }
    public void setIsFriend(boolean is){
        isFriend = is ? 1 : 0;
    }
    public int isAttention;
    public boolean isAttention(){
        return isAttention == 1;
    }
    public void setIsAttention(boolean is){
        isAttention = is ? 1 : 0;
    }
}
