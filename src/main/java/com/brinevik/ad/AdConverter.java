/*
 * Maps ad items to banner entries. toBannerList filters the ads and keeps their order; toBanner
 * copies the name, image and link fields.
 */
package com.brinevik.ad;

import android.text.TextUtils;

import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.brinevik.ad.entity.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告转成横幅：广告素材图为横幅图片，广告名为标题，广告链接为点击后打开的网页
 */
public class AdConverter {

    private AdConverter() {
    }

    /**
     * 可用的广告（AdItem.isSuccess）依次转成横幅
     */
    public static ArrayList<BannerInfo> toBannerList(List<AdItem> ads) {
        // A null list gives an empty list; null entries and ads whose isSuccess is false are
        // skipped.
        ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();
        if (ads == null) {
            return banners;
        }
        for (AdItem ad : ads) {
            if (ad != null && ad.isSuccess()) {
                banners.add(toBanner(ad));
            }
        }
        return banners;
    }

    /**
     * ad must not be null; nothing here checks it.
     */
    public static BannerInfo toBanner(AdItem ad) {
        BannerInfo banner = new BannerInfo();
        banner.opusName = ad.AD_NAME;
        banner.opusUrl = ad.accessUrl;
        banner.wap_url = ad.AD_URL;
        // 有链接的广告打开网页，否则按广告给出的链接类型
        banner.link_type = !TextUtils.isEmpty(ad.AD_URL) ? BannerInfo.LINK_WAP : ad.ad_link_type;
        return banner;
    }
}
