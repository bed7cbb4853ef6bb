/*
 * Plain public-field record of one user: id, nickname, thumbnail URL and official flag.
 */
package com.brinevik.cmdm.entity.groups;

public class BaseFamousEntity {
    public int userId;
    public String nickName;
    public String userThumUrl;
    public int officialFlg;//0 普通用户1 认证用户

}
