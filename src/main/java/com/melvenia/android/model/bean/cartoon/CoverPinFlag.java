/*
 * Decodes a content_flag string of binary digits into a bit mask and maps the bits to cover
 * badges. parseString builds a new instance per call, and each isX method tests one of the seven
 * bit constants. updateCoverView sets two image views, the cost badge and the publish badge, each
 * by its own priority order. updateLeftCoverView sets only the cost badge, using the same order.
 */
package com.melvenia.android.model.bean.cartoon;

import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;

import java.io.Serializable;

/**
 * // content_flag 二进制位定义
 * { "content_first_publish": 1 << 0, "content_free": 1 << 1, "content_UHD": 1 <<
 * 2, "content_BD": 1 << 3, "content_active_flag": 1 << 4, "content_free_limit":
 * 1 << 5, "content_half_discount": 1 << 6 }
 */
public class CoverPinFlag implements Serializable {

    private static final long serialVersionUID = -4994569699221950898L;

    /**
     * Bit positions match the binary string read right to left: the last character is bit 0, so in
     * 0000010 only COVER_FLAG_FREE is set.
     */
    static final public int COVER_FLAG_FIRST_PUBLISH = 1 << 0;
    static final public int COVER_FLAG_FREE = 1 << 1;
    static final public int COVER_FLAG_UHD = 1 << 2;
    static final public int COVER_FLAG_BD = 1 << 3;
    static final public int COVER_FLAG_ACTIVE_FLAG = 1 << 4;
    static final public int COVER_FLAG_FREE_LIMIT = 1 << 5;
    static final public int COVER_FLAG_HALF_DISCOUNT = 1 << 6;

    /**
     * All seven digits are 0, so every test returns false; CartoonItem uses this one instance as
     * its default.
     */
    static final public CoverPinFlag DEFAULT = new CoverPinFlag("0000000");

    static public CoverPinFlag parseString(String flag) {
        return new CoverPinFlag(flag);
    }

    /**
     * Private and assigned only in the constructor, so an instance never changes after parsing.
     */
    private int flagBits;

    // 以二进制字符串解析标志位
    private CoverPinFlag(String flag) {
        // Reset first so that a failed parse leaves 0 and hides every badge. A string containing a
        // 2 or a letter, or a null string, fails this way.
        flagBits = 0;
        try {
            // Radix 2 parse: 1000010 gives 64 + 2 = 66, which sets the free and half-discount
            // bits. A binary value above Integer.MAX_VALUE also throws and leaves 0.
            flagBits = Integer.parseInt(flag, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFirstPublish() {
        return (flagBits & COVER_FLAG_FIRST_PUBLISH) != 0;
    }

    public boolean isFree() {
        return (flagBits & COVER_FLAG_FREE) != 0;
    }

    public boolean isUHD() {
        return (flagBits & COVER_FLAG_UHD) != 0;
    }

    public boolean isBD() {
        return (flagBits & COVER_FLAG_BD) != 0;
    }

    public boolean isActiveFlag() {
        return (flagBits & COVER_FLAG_ACTIVE_FLAG) != 0;
    }

    public boolean isFreeLimit() {
        return (flagBits & COVER_FLAG_FREE_LIMIT) != 0;
    }

    public boolean isHalfDiscount() {
        return (flagBits & COVER_FLAG_HALF_DISCOUNT) != 0;
    }


    @Override
    public String toString() {
        // Prints the mask in decimal, not binary, so the 1000010 example prints {"mFlag":"66"}
        // followed by a space.
        return String.format("{\"mFlag\":\"%s\"} ", flagBits);
    }

    public void updateCoverView(final ImageView flag_cartoon_costs, final ImageView flag_cartoon_first_publish) {
        //
        // 漫画封面简介蒙层, 折扣标志 与 新作 推荐各自按优先级显示
        //
        // flag_cartoon_costs
        if (isFreeLimit()) {
            // 限免
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_free_limit);
        } else if (isBD()) {
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_blue_light);
        } else if (isUHD()) {
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_uhd);
        } else if (isFree()) {
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_free);
        } else if (isHalfDiscount()) {
            // 半价
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_half_discount);
        } else {
            flag_cartoon_costs.setVisibility(View.GONE);
        }
        // flag_cartoon_first_publish
        if (isActiveFlag()) {
            flag_cartoon_first_publish.setImageResource(R.drawable.ic_opus_red);
            flag_cartoon_first_publish.setVisibility(View.VISIBLE);
        } else if (isFirstPublish()) {
            flag_cartoon_first_publish.setImageResource(R.drawable.ic_opus_first_publish);
            flag_cartoon_first_publish.setVisibility(View.VISIBLE);
        } else {
            flag_cartoon_first_publish.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the cost-badge order of updateCoverView but has no second view, so the active and
     * first-publish bits have no effect here.
     */
    public void updateLeftCoverView(final ImageView flag_cartoon_costs) {
        // 左切做特殊处理, new item red都不显示
        if (isFreeLimit()) {
            // 限免
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_free_limit);
        } else if (isBD()) {
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_blue_light);
        } else if (isUHD()) {
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_uhd);
        } else if (isFree()) {
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_free);
        } else if (isHalfDiscount()) {
            // 半价
            flag_cartoon_costs.setVisibility(View.VISIBLE);
            flag_cartoon_costs.setImageResource(R.drawable.ic_opus_half_discount);
        } else {
            flag_cartoon_costs.setVisibility(View.GONE);
        }
    }

}
