package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

import java.util.ArrayList;

public class CartoonTemporaryClass extends CartoonClassFirst {

    /**
     * Second-level entries under this first-level class; null when class_list is absent.
     */
    @JsonKey(value = "class_list")

    public ArrayList<CartoonClassSecond> cartoonClassSecondList;

}
