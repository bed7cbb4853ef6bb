/*
 * Reports a sign-in result. The two-argument constructor sets the day count and the prizes, while
 * the empty constructor leaves days at -1 and prizes null.
 */
package com.brinevik.cmdm.event;

import com.brinevik.cmdm.entity.base.BaseTaskPrizeInfo;

import java.util.List;

public class SignInEvent {
    public SignInEvent(int days, List<BaseTaskPrizeInfo> prizes) {
        this.days = days;
        this.prizes = prizes;
    }

    public SignInEvent() {
    }

    public int getDays() {
        return days;
    }

    private int days = -1;
    private List<BaseTaskPrizeInfo> prizes;
    /**
     * Written only through setSigned, and starts false under either constructor.
     */
    private boolean signed = false;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }


}
