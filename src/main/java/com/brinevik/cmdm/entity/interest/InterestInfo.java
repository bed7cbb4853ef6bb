/*
 * Public-field record of a theme name, rank and image URL; the boxed rank may be null.
 */
package com.brinevik.cmdm.entity.interest;

/**
 * 兴趣信息实体类
 */
public class InterestInfo {
    public String themeName;
    public Integer rank;
    public String imgUrl;
}
