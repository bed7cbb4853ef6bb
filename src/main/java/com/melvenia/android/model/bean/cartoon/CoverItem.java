/*
 * Resolves a work's cover address from two JSON keys. A non-empty webp_cover_url is preferred over
 * opus_url, whatever order Jackson reads them in.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonSetter;

import com.melvenia.android.model.bean.ad.AdInfoBean;

/**
 * 描述：推荐书或者书的一般信息对象Bean
 *
 **
 * 漫画有webp格式封面时，优先使用webp封面，
 * opus_url 只在封面地址尚未赋值时使用
 *
 */
public class CoverItem extends AdInfoBean {

    /**
     * 作品封面地址
     */
    public String opusUrl;

    @JsonSetter(value = "opus_url")
    protected void setCoverUrl(String opusUrl) {
        // Fills only an unset field, so a webp address read earlier is kept. An empty webp value
        // leaves the field null, which lets opus_url fill it.
        if (this.opusUrl == null) {
            this.opusUrl = opusUrl;
        }
    }

    @JsonSetter(value = "webp_cover_url")
    protected void setWebpCoverUrl(String webpUrl) {
        if (webpUrl != null && webpUrl.length() > 0) {
            opusUrl = webpUrl;
        }
    }
}
