/*
 * Public-field wrapper around a list of BannerInfo banners.
 */
package com.brinevik.cmdm.entity.groups;

import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;

import java.util.List;

public class GroupHotEntity {
    public List<BannerInfo> bannerList;
}
