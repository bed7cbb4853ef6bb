package com.brinevik.cmdm.entity.find.search;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String userId;//用户唯一标示UserId.
    public String nickName; //用户昵称
    public String sex;//1 -- 男  2 -- 女
    public String userThumUrl;//小头像的url
    /**
     * Non-official is -1, so the default 0 matches neither documented value.
     */
    public int officialFlg;//1 -- 官方用户  -1 -- 非官方用户
    public int vipFlg; //0-非VIP，1-包月用户，2-超级VIP，3-价享卡包月，4-价享卡超级VIP
    public String signature; //签名
    public String ugLevelName;//用户等级，  如“操蛋的弹头”
    public String ugLevelHonor;//用户称号，  如“蕾姆对我说的话只和我一个人说过”
    public int isAttention; //int 1 - 已关注, 0 - 未关注

    /**
     * Only 1 counts as followed; the default 0 reads as not followed.
     */
    public boolean isFollow() {
        return isAttention == 1;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
