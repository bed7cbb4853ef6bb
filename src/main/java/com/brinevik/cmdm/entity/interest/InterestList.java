/*
 * Wraps a list of InterestInfo; the list is null until assigned.
 */
package com.brinevik.cmdm.entity.interest;

import java.util.ArrayList;

/**
 * 兴趣列表实体类
 */
public class InterestList {
    public ArrayList<InterestInfo> interestList;
}
