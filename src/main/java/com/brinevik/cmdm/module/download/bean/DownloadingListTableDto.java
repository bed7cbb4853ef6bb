/*
 * Holds one row of the downloading list: ids, names, URLs, save path, status, progress, sizes and
 * UI selection flags. Two rows are equal and hash alike by contentAutoId alone, so hash-based
 * collections keep one row per content id. compareTo orders rows that share an opusId by indexId.
 * Both size getters turn a byte count into a one-decimal megabyte string for display.
 */
package com.brinevik.cmdm.module.download.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class DownloadingListTableDto implements Comparable<DownloadingListTableDto> {

    public HashMap<Integer, Long> downThreads;
    public String hwItemId;
    public String hwOpusId;

    /** 任务ID indexId */
    public int indexId = 0;
    /** 内容资源id */
    public String itemtId;
    /** 作品ID */
    public String opusId;
    /** 作品名 */
    public String opusName;
    /** 内容名称 */
    public String itemName;
    /** 章节长度 */
    public long itemLength = 0;
    /** 渠道ID */
    public int channelId;
    /** 文件下载地址 */
    public String url;
    /** 文件保存路径 */
    public String savePath;
    /** 当前下载状态 */
    public int status = -1;
    /** 当前下载进度 */
    public int progress;
    /** 文件码率 */
    public int quality = 0;
    /** xml下载地址 */
    public String opusUrl;
    public String realDownloadUrl;// 本次任务真正的下载地址

    public String contentAutoId;// 内容唯一标识

    /**
     * 用于显示的文件长度
     **/
    public long showLength = 0;
    public boolean isChecked = false;

    /**
     * 是否能被选择
     **/
    public boolean isCanCheck = false;

    /**
     * checkIsOld treats only the value 1 as old; 0 and any other value read as not old.
     */
    public int isOld = 0;

    public boolean checkIsOld() {
        return isOld == 1;
    }

    /**
     * Divides the bytes by 1024*1024 and rounds half-up to one decimal. For example, 1572864 bytes
     * gives "1.5MB" and 1000000 bytes gives "1.0MB". A zero or negative length skips the division.
     */
    public String getResourceSize() {
        if (itemLength <= 0) {
            return "0MB";//无文件大小
        }

        double d = Double.valueOf(itemLength);
        BigDecimal bg = new BigDecimal(d / (1024 * 1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
        return bg + "MB";
    }

    /**
     * Uses the same formatting as getResourceSize, but reads showLength instead of itemLength.
     */
    public String getShowSize() {
        if (showLength <= 0) {
            return "0MB";//无文件大小
        }

        double d = Double.valueOf(showLength);
        BigDecimal bg = new BigDecimal(d / (1024 * 1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
        return bg + "MB";
    }

    /**
     * When both rows have the same non-empty opusId, the result is the indexId difference. For
     * example, indexIds 5 and 3 give 2, which puts this row after the other.
     */
    @Override
    public int compareTo(DownloadingListTableDto another) {
        int temp = 1;
        if (another != null && !TextUtils.isEmpty(opusId)) {
            temp = TextUtils.isEmpty(another.opusId) ? -1 : opusId.compareTo(another.opusId);
        }

        if (temp == 0) {
            return indexId - another.indexId;
        }

        return 0;
    }

    /**
     * Hashes only contentAutoId, which keeps it consistent with equals. A null id hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((contentAutoId == null) ? 0 : contentAutoId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        DownloadingListTableDto other = (DownloadingListTableDto) obj;
        // Two rows that both have a null contentAutoId count as equal.
        if (contentAutoId == null) {
            if (other.contentAutoId != null) {
                return false;
            }
        } else if (!contentAutoId.equals(other.contentAutoId)) {
            return false;
        }

        return true;
    }

}
