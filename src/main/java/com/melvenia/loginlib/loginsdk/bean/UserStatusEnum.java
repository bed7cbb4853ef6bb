package com.melvenia.loginlib.loginsdk.bean;

public enum  UserStatusEnum {
    Anonymous,//匿名用户
    Login,//注册用户
    None//没有登录
}
