/*
 * Holds a user's order list and latest consumption text; orderList stays null until assigned,
 * while consumptionInfo starts empty.
 */
package com.melvenia.android.model.bean.auth;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.purchase.Order;

import java.util.ArrayList;

/**
 * 我的订购Dto
 */
public class OrderManagerDto extends BaseBean {

    public OrderManagerDto() {
    }

    /** 订购列表 */
    public ArrayList<Order> orderList;

    /** 最近消费记录 */
    public String consumptionInfo = "";

}
