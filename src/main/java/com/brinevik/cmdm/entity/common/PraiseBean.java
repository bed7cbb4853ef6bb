/*
 * Response flag for a praise action, with a boolean view of it.
 */
package com.brinevik.cmdm.entity.common;

/**重复点赞
 * */
public class PraiseBean {

    /**
     * 是否是重复点赞
     * */
    public int isRePraise;
    /**
     * Any positive value counts as a repeat, so 2 also returns true; 0 and negatives return false.
     */
    public boolean isRePraise(){return isRePraise >0;}

    @Override
    public String toString() {
        // Shows both the raw and the derived value, for example "PraiseBean isRePraise:1; true".
        return "PraiseBean isRePraise:"+isRePraise+"; "+isRePraise();
    }
}
