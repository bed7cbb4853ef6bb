/*
 * Carries no fields or logic, only a no-argument constructor.
 */
package com.melvenia.android.model.bean.cartoon;

/**
 * 描述：彩音按时间排序
 */
public class CaiyinContentSort{

    public CaiyinContentSort(){

    }
}
