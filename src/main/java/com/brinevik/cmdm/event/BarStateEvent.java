/*
 * Carries four independent flags, one per entry, that say whether its red dot should show; it can
 * be built empty, with all flags false, or with all four set at once.
 */
package com.brinevik.cmdm.event;

/**
 * 个人中心各入口的小红点状态（71 话题, 72 评论, 511 卡券, 512 投稿）
 */
public class BarStateEvent {
    private boolean showTopicRedPoint;
    private boolean showCommentRedPoint;
    private boolean showVoucherRedPoint;
    private boolean showContributeRedPoint;

    public BarStateEvent() {
    }

    /**
     * All four parameters are booleans in the order topic, comment, voucher, contribute; swapping
     * two still compiles, so a wrong order silently lights the wrong dot, e.g. passing (false,
     * true, false, false) shows only the comment dot.
     */
    public BarStateEvent(boolean showTopicRedPoint, boolean showCommentRedPoint, boolean showVoucherRedPoint, boolean showContributeRedPoint) {
        this.showTopicRedPoint = showTopicRedPoint;
        this.showCommentRedPoint = showCommentRedPoint;
        this.showVoucherRedPoint = showVoucherRedPoint;
        this.showContributeRedPoint = showContributeRedPoint;
    }

    public boolean isShowTopicRedPoint() {
        return showTopicRedPoint;
    }

    public void setShowTopicRedPoint(boolean showTopicRedPoint) {
        this.showTopicRedPoint = showTopicRedPoint;
    }

    public boolean isShowCommentRedPoint() {
        return showCommentRedPoint;
    }

    public void setShowCommentRedPoint(boolean showCommentRedPoint) {
        this.showCommentRedPoint = showCommentRedPoint;
    }

    public boolean isShowVoucherRedPoint() {
        return showVoucherRedPoint;
    }

    public void setShowVoucherRedPoint(boolean showVoucherRedPoint) {
        this.showVoucherRedPoint = showVoucherRedPoint;
    }

    public boolean isShowContributeRedPoint() {
        return showContributeRedPoint;
    }

    public void setShowContributeRedPoint(boolean showContributeRedPoint) {
        this.showContributeRedPoint = showContributeRedPoint;
    }
}
