package com.melvenia.android.model.bean.table;

public class OrderAndDownloadedTableDto {

  public int channelId = -1; // 专辑类型 1 漫画； 2 剧场；4 音乐
  public String opusId = "";//专辑 id
  public String contentId;//集 id
  public String contentAutoId;//集自增id

  public int quality = 0;//清晰度 默认标清

  public int indexId = 0; //集数排序ID
  public int pluginType = -1;//播放器插件类型
  //保存下载地址
  public String savePath;
  public int is_download = 99;//该集有没有下载过

  public String opusName;//专辑名称
  public String contentName;//集集标题
  public String markPage;//当前页数
  public int status;//状态
  public  int progress;//下载进度


  //订阅状态
  public  boolean isOrdered = false ;
  //该集观看记录
  public  boolean isWatched = false ;
  //有下载项
  public boolean isDownload(){
    // 99 marks an episode with no download; any other value means one exists.
    return is_download != 99;
  }
  //下载中 ||下载过
  public boolean isDownloading() {
    // Only status 0 and 5 count as not downloading; the default status is 0.
    return status != 5 && status != 0;
  }

  /**
   * 有过订阅记录
   */
   public boolean isOrder(){
       return isOrdered == true;
   }

  /**
   * 有浏览记录
   */
  public boolean isWatch(){
    return isWatched == true;
  }
}
