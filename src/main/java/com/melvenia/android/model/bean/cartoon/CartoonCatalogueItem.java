/*
 * One catalogue entry bound by Jackson, joined with a local order-and-download record in
 * orderAndDownloaded. Size helpers pick a package size by channel and quality, falling back across
 * qualities when one is missing. Status helpers read the local record and treat null as nothing
 * ordered, watched or downloaded. getProgress turns the text progress into a percentage with a
 * floor of 5.
 */
package com.melvenia.android.model.bean.cartoon;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.util.NumberUtil;
import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.common.ChannelType;

import java.math.BigDecimal;

/**
 * 描述：动漫目录dto中的每一项
 * 
 */

public class CartoonCatalogueItem {

    public CartoonCatalogueItem() {
        super();
    }
    /** 目录索引,优先使用content_id,若无,则取该索引 */
    @JsonProperty("index_id")
    public int indexId = 0;

    /** 内容独立ID */
    @JsonProperty("content_id")
    public String contentId = "";

    /** 当前的状态信息 */
    @JsonProperty("status_value")
    public String status = "";

    /** 内容名称 */
    @JsonProperty("content_name")
    public String contentName = "";

    /**
     * 0:免费
     * 1:计费
     */
    @JsonProperty("is_free")
    public int isFreeValue = 1;

    /**
     * Only 0 is free; the default 1 makes an entry without is_free count as paid.
     */
    @JsonIgnore
    public boolean isFree() {
        return isFreeValue==0;
    }
    /** 流畅资源大小 */
    @JsonProperty("pkg_size")
    public long pkg_ld_size = 0;

    /** 标清资源大小*/
    @JsonProperty("pkg_h_size")
    public long pkg_h_size = 0;

    /** 高清资源大小 */
    @JsonProperty("pkg_hd_size")
    public long pkg_hd_size = 0;

    /** 超清资源大小 */
    @JsonProperty("pkg_ultra_size")
    public long pkg_ultra_size;

    /** 蓝光资源大小*/
    @JsonProperty("pkg_bd_size")
    public long pkg_bd_size;

    /**
     * For ANIMATION and STORY, each quality has its own preference order and the first positive
     * size wins. Qualities 0 and 1 start at pkg_h_size, 2 tries pkg_hd_size then pkg_h_size, 3
     * tries ultra then bd, and 4 tries bd then ultra; unknown qualities give 0. CARTOON and QBOOK
     * use pkg_ld_size, and other channels give 0. For example, quality 3 with ultra 0 and bd 900
     * returns 900.
     */
    @JsonIgnore
    /** 按清晰度取第一个大于0的资源大小 */
    public long getPkgSize(int channelId, int curQuality) {
        long pkg_size = 0;
        if (channelId == ChannelType.ANIMATION.toInt()
                || channelId ==ChannelType.STORY.toInt()) {
            switch (curQuality) {
            case 0:
                pkg_size = firstPositive(pkg_h_size,pkg_hd_size,pkg_ultra_size,pkg_bd_size);
                break;
            case 1:
                pkg_size = firstPositive(pkg_h_size,pkg_hd_size,pkg_ultra_size,pkg_bd_size);
                break;
            case 2:
                pkg_size = firstPositive(pkg_hd_size,pkg_h_size,pkg_ultra_size,pkg_bd_size);
                break;
            case 3:
                pkg_size = firstPositive(pkg_ultra_size,pkg_bd_size,pkg_hd_size,pkg_h_size);
                break;
            case 4:
                pkg_size = firstPositive(pkg_bd_size,pkg_ultra_size,pkg_hd_size,pkg_h_size);
                break;
            default:
                break;
            }
        }else if(channelId == ChannelType.CARTOON.toInt() ||
                channelId == ChannelType.QBOOK.toInt()) {
            pkg_size = pkg_ld_size;
        }
        return pkg_size;
    }
    @JsonIgnore
    private static long firstPositive(long... array) {
        for (long value : array) {
            if (value > 0) {
                return value;
            }
        }
        return 0;
    }

    /** 流畅资源大小 */
    @JsonIgnore
    public String getResourceSize() {
        String pkg_small_size = "";
        if (pkg_ld_size <= 0) {
            pkg_small_size = "0MB";
        } else {
            Double d = Double.valueOf(pkg_ld_size);
            // 除以1024*1024 ,保留一位小数点,四舍五入
            BigDecimal accurateCount = new BigDecimal(d / (1024 * 1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
            pkg_small_size = accurateCount + "MB";
        }
        return pkg_small_size;
    }

    /** 按频道和清晰度取资源大小 */
    @JsonIgnore
    public String getResourceSize( int channelId, int curQuality) {
        String pkg_small_size = "";
        Double d = 0.0;
        if (channelId == ChannelType.ANIMATION.toInt()
                || channelId ==ChannelType.STORY.toInt()) {
            switch (curQuality) {
            case 0:
                d =  Double.valueOf(pkg_ld_size);
                break;
            case 1:
                d = Double.valueOf(pkg_h_size);
                break;
            case 2:
                d = Double.valueOf(pkg_hd_size);
                if (d <= 0) {
                    //如果为空，就显示标清的大小
                    d = Double.valueOf(pkg_h_size);
                }
                break;
            case 3:
                d = Double.valueOf(pkg_ultra_size);
                break;
            case 4:
                d = Double.valueOf(pkg_bd_size);
                break;
            default:
                d = 0.0;
                break;
            }
            //假如有的没有提供对应的高标准清晰度，就直接显示标清
            if (d <= 0.0) d = Double.valueOf(pkg_h_size);
        }else if(channelId ==ChannelType.STORY.toInt() ||
                channelId == ChannelType.CARTOON.toInt() ||
                channelId == ChannelType.QBOOK.toInt()){
            d = Double.valueOf(pkg_ld_size);
        }
        // 除以1024*1024 ,保留一位小数点,四舍五入
        if ( d <= 0.0) pkg_small_size = "0MB";
        else{
            BigDecimal accurateCount = new BigDecimal(d / (1024 * 1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
            pkg_small_size = accurateCount + "MB";
        }
        return pkg_small_size;
    }

    /**
     * 继续观看进度(动漫,小说:当前页码,视频:秒数)
     */
    @JsonIgnore
    public String current = "";

    /**
     * 总页数
     */
    public String total = "";

    /** 是否是可为选择的:默认不可选择 */
    @JsonIgnore
    public boolean isCanCheck = false;

    /** 是否是已经被选择的:默认是没有被选择的 */
    @JsonIgnore
    public boolean isChecked = false;

    /** 是否是可以下载 */
    @JsonIgnore
    public boolean isCanDownload = true;

    /** 播放类型 0:观看插件 1:付费插件 */
    @JsonProperty("plugin_type")
    public int pluginType = 0;

    /**
     * Local order and download record attached after binding; when it is null, every status helper
     * reports false, 0 or null.
     */
    @JsonIgnore
    public OrderAndDownloadedTableDto orderAndDownloaded = null;

    /**
     * Free entries never count as ordered, whatever the record says.
     */
    @JsonIgnore
    public boolean isOrdered() {
        return !isFree() && orderAndDownloaded != null &&
                orderAndDownloaded.isOrder();
    }

    @JsonIgnore
    public boolean isWatched() {
        return orderAndDownloaded != null &&
                orderAndDownloaded.isWatch();
    }

    /**
     * Needs the record's download flag and a status of exactly 5; isInDownload below drops the
     * status test.
     */
    @JsonIgnore
    public boolean isDownloaded() {
        return orderAndDownloaded != null &&
                orderAndDownloaded.isDownload() &&
                orderAndDownloaded.status ==5;
    }

    @JsonIgnore
    public boolean isInDownload() {
        return orderAndDownloaded != null && orderAndDownloaded.isDownload();
    }

    /**是否是最近观看的 */
    @JsonIgnore
    public boolean isRecentlyView = false;

    /** 本集的清晰度（动画频道下载时按此清晰度取资源），服务端不给时为0 */
    @JsonProperty("quality")
    public int quality = 0;

    /** 头奏结束时间,即去掉头奏后的开始时间,单位 秒 */
    @JsonProperty("head_time")
    public int headTime = 0;

    /** 片尾开始时间,即去掉片尾后的结束时间,单位 秒 */
    @JsonProperty("tail_time")
    public int tailTime = 0;

    /** 下一集内容ID */
    @JsonProperty("next_content_id")
    public String nextContentId = "";

    /** 前一集内容ID */
    @JsonProperty("previous_content_id")
    public String preContentId = "";


    /**
     * 获取动漫,视频进度,最小为5
     */
    public int getProgress(int channelId) {
        int progress = 5;
        if (TextUtils.isEmpty(current)) {
            return progress;
        }
        switch (channelId) {
            case 2:
            case 4:
                long cur = NumberUtil.toLong(current);
                long tot = NumberUtil.toLong(total);
                if (cur > 0 && tot > 0) {
                    progress = (int) (cur * 100 / tot);
                    progress = progress > 5 ? progress : 5;
                }
                break;
            // Falls into the empty default, which does nothing.
            case 7:
                int pos = current.indexOf("&");
                String curValue = pos >= 0 ? current.substring(0, pos) : current;
                progress = (int) NumberUtil.toProgress(curValue);
                progress = progress > 5 ? progress : 5;
            default:
        }
        return progress;
    }

    /**
     * 下载的状态,如果有订购
     */
    public int getDownloadStatus() {
        // Returns 0 when no local record is attached; getDownloadProgress uses the same fallback.
        return orderAndDownloaded != null ? orderAndDownloaded.status : 0;
    }

    /**
     * 下载状态进度,如果有订购
     */
    public int getDownloadProgress() {
        return orderAndDownloaded != null ? orderAndDownloaded.progress : 0;
    }

    /**
     * 下载正在,或已下载的ID,没有则返回null
     */
    public String getDownloadId() {
        // Returns null, not an empty string, when no record exists, so callers must check for
        // null.
        return orderAndDownloaded != null ? orderAndDownloaded.contentAutoId : null;
    }
}
