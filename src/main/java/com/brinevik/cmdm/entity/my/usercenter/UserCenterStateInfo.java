/*
 * Serializable holder for a list of BarStateBean entries, with a factory for new beans and a
 * lookup by partFlg.
 */
package com.brinevik.cmdm.entity.my.usercenter;

import java.io.Serializable;
import java.util.List;

public class UserCenterStateInfo implements Serializable {
    private List<BarStateBean> stateList;
    public List<BarStateBean> getStateList() {
        return stateList;
    }
    public void setStateList(List<BarStateBean> stateList) {
        this.stateList = stateList;
    }
    public BarStateBean createBarStateBean(){
        return new BarStateBean();
    }

    /**
     * Scans in order and returns the first bean whose partFlg equals item, so later duplicates are
     * ignored; returns null for a null or empty list or when nothing matches.
     */
    public BarStateBean getBarStateBean(int item){
        if (stateList!=null&& stateList.size()>0){
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).partFlg==item){
                    return stateList.get(i);
                }
            }
        }
        return null;
    }
}
