/*
 * Groups four independent parts of a work's detail page into one object: the detail record, a
 * first item, paging info and a recommendation list. Each field is a plain reference with no
 * checks, so any part left unset reads back as null.
 */
package com.brinevik.cmdm.entity.detail;

import com.brinevik.cmdm.entity.detail.Cartoon.PageInfo;

/**
 * 作品详情页数据
 */
public class OpusInfo {
    private OpusDetail opusDetail;
    private ItemInfo firstItem;
    private PageInfo pageInfo;
    private LikingOpus likingOpus;

    public OpusDetail getOpusDetail() {
        return opusDetail;
    }

    public void setOpusDetail(OpusDetail opusDetail) {
        this.opusDetail = opusDetail;
    }

    public ItemInfo getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(ItemInfo firstItem) {
        this.firstItem = firstItem;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public LikingOpus getLikingOpus() {
        return likingOpus;
    }

    public void setLikingOpus(LikingOpus likingOpus) {
        this.likingOpus = likingOpus;
    }
}
