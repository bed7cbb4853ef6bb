/*
 * Holds product type codes 0 to 4. isPackageType returns true only for code 2, the package type.
 */
package com.melvenia.common.product;

/**
 * 商品类型：0 单篇漫画、单本杂志；1 联合订购；2 套餐；3 杂志全年订阅；4 地域UGC产品
 */
public class ProductTypeUtils {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_UNION = 1;
    public static final int TYPE_PACKAGE = 2;
    public static final int TYPE_YEAR = 3;
    public static final int TYPE_UGC = 4;

    private ProductTypeUtils() {
    }

    /** 是否套餐 */
    public static boolean isPackageType(int productType) {
        return productType == TYPE_PACKAGE;
    }
}
