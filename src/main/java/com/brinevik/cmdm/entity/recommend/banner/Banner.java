/*
 * Wraps a list of BannerInfo; the two constructors let callers build it empty and set the list
 * later, or pass the list directly.
 */
package com.brinevik.cmdm.entity.recommend.banner;

import java.util.List;

/**
 * 推荐页列表中的 banner 区：一组 BannerInfo
 */
public class Banner {
    private List<BannerInfo> banner;

    public Banner() {
    }

    public Banner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }
}
