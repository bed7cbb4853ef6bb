/*
 * Plain holder for rank query values: class parameters, the channel ID as a string, the page index
 * and the page size.
 */
package com.melvenia.android.model.bean.cartoon;

public class CartoonRankParams {

  public String classParams;
  /**
   * 频道
   */
  public String channelId;
  public int pageIndex;
  public int sizePerPage;
  public String toUrlParam() {
    return super.toString();
  }

}
