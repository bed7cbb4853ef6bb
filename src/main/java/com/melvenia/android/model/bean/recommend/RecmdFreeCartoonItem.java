/*
 * Holds one free-limited cartoon together with its promo text and expiry string, read and written
 * through getters and setters.
 */
package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

/**
 * <p>推荐限免漫画item</p>
 */
public class RecmdFreeCartoonItem {

    /**
     * 漫画item
     */
    public CartoonItem cartoonItem;

    /**
     * 包月信息，如单包：本单期免费
     */
    private String freelimtText = "";

    /**
     * 失效时间
     */
    private String freeExpire = "";

    /**
     * Both strings start empty, so the getters return "" until a setter runs; passing null to a
     * setter stores null.
     */
    public String getFreelimt_text() {
        return freelimtText;
    }

    public void setFreelimt_text(String name) {
        this.freelimtText = name;
    }

    public String getFree_expire() {
        return freeExpire;
    }

    public void setFree_expire(String date) {
        this.freeExpire = date;
    }

    public CartoonItem getCartoonItem() {
        return cartoonItem;
    }

    /**
     * cartoonItem is also public, so this setter and direct field writes change the same
     * reference.
     */
    public void setCartoonItem(CartoonItem item) {
        this.cartoonItem = item;
    }
}
