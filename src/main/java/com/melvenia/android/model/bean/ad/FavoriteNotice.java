/*
 * An empty LocalBottomItem subtype that tags a History ad notice.
 */
package com.melvenia.android.model.bean.ad;

import com.melvenia.android.model.bean.local.LocalBottomItem;

/**
 * 描述：History-广告Notice
 *
 */
public class FavoriteNotice extends LocalBottomItem{

    public FavoriteNotice() {
    }

}
