package com.melvenia.loginlib.loginsdk.bean;

public enum UserType {
    NONE,//未登录
    MOBILE,//手机用户未绑定邮箱
    EMAIL,//邮箱未绑定手机
    EMAIL_BINDED; //邮箱用户绑定手机
}
