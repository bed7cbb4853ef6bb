/*
 * Plain holder built with the constructor, with no JSON mapping: it carries a background image id,
 * a click type and a description text, all public and mutable.
 */
package com.melvenia.android.model.bean.favorite;

/**
 * 
 * 类说明: Favorite Banner实体类
 */
public class FavoriteBannerItem {
       /**
        * 背景图片
        */
       public int backGroundId;
       /**
        * 点击类型
        */
       public int clickType;
       /**
        * 描述文字
        */
       public String desc;
       
       
       public FavoriteBannerItem(int backGroundId, int clickType,
               String desc) {
           this.backGroundId = backGroundId;
           this.clickType = clickType;
           this.desc = desc;
       }
}
