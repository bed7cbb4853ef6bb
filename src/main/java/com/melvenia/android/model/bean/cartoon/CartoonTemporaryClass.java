/*
 * Extends CartoonClassFirst with the second-level class list read from class_list.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

public class CartoonTemporaryClass extends CartoonClassFirst {

    @JsonProperty("class_list")

    public ArrayList<CartoonClassSecond> cartoonClassSecondList;

}
