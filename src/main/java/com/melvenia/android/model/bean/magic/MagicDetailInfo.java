/*
 * A magic work's detail: its pictures, related recommendations and a description block. The nested
 * Info extends the shared colored-comic and magic info with the opus id, name, price and product
 * id. Each part stays null if the response omits its key.
 */
package com.melvenia.android.model.bean.magic;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.coloredComic.ColoredComicAndMagicInfo;
import com.melvenia.android.model.bean.coloredComic.ColoredComicPreviewInfo;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：彩绘详情
 */
public class MagicDetailInfo extends BaseBean {

    /** 作品图片 */
    @JsonProperty(value = "list")
    public ArrayList<ColoredComicPreviewInfo> list;

    /** 相关推荐 */
    @JsonProperty(value = "recom_list")
    public ArrayList<MagicBaseItem> recomList;

    /** 作品说明 */
    @JsonProperty(value = "info")
    public Info info;

    /**
     * 详情里的作品说明
     */
    public static class Info extends ColoredComicAndMagicInfo {

        @JsonProperty(value = "opus_id")
        public String opusId = "";

        @JsonProperty(value = "opus_name")
        public String opusName = "";

        /**
         * The price is a string, as in the list items, so no number parsing happens here.
         */
        @JsonProperty(value = "opus_price")
        public String opusPrice = "";

        @JsonProperty(value = "product_id")
        public String productId = "";
    }
}
