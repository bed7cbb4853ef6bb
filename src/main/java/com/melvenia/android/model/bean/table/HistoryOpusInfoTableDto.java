/*
 * Reading history entry for one work. It holds server values (IDs, names, the current position and
 * total as millisecond strings, episode neighbours) plus local fields such as addDate and autoid,
 * and it links to an OrderAndDownloadedTableDto. It can be parceled, copied through a copy
 * constructor, and formatted: markTime() and markTotalTime() turn the current and total strings
 * into minutes:seconds labels through NumberUtil.parseMillis and formatTimeUnit.
 */
package com.melvenia.android.model.bean.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvenia.android.model.util.NumberUtil;

/**
 * @Description: 历史记录表
 */
public class HistoryOpusInfoTableDto implements Parcelable {


  //服务器返回属性
  public int channelId = -1; //专辑类型 1 漫画； 2 剧场；4 音乐
  public String opusId = "";  //专辑 id
  public String opusName = "";  //专辑 名称
  public String opusUrl = "";  //专辑url
  public String contentId = "";  //历史记录 记录id
  public String contentName = "";  //历史记录 记录名称
  public int viewMode = -1;  //阅读模式
  /**
   * Position in milliseconds stored as a string; markTime() parses it.
   */
  public String current = "";  // 当前进度
  //数据转换后的引用对象
  public OrderAndDownloadedTableDto orderAndDownloaded = null;  //本地表

  /**
   * Total length in milliseconds as a string, read by markTotalTime().
   */
  public String total = "";  //总数
  public int pluginType = -1;  //播放器插件类型
  /**
   * Starts at 1, unlike the content row's 0.
   */
  public int quality = 1;  //最后的观看清晰度
  /**
   * Copied by the copy constructor but not written to the Parcel, so it comes back as "" after
   * unparceling.
   */
  public String firstContentId = "";  //第一集ID
  public String nextContentId = "";//下一集ID
  public String preContentId = "";//前一集ID
  public String url = "";
  public int indexId = -1; //集索引
  public int lastIndex = -1; //总集数
  public String lastContentName = ""; //最新集数

  public String opusWapUrl = "";//分享url


  public int autoid;  //自增ID
  public int isRecommend = 0; //是否推荐
  // 1 需要加密 0：格子币漫画(非免费非加密漫画) -1：广告漫画(摇一摇等广告的漫画)
  public int isFree = 0;



  // ===  本地数据库添加属性 ===//
  public String addDate = ""; //更新时间


  /**
   * Always 0: no file descriptors are parceled.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order below is the wire format; the Parcel constructor must read the same types in the
   * same order. isFree is written last, after opusWapUrl.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(autoid);
    parcel.writeInt(channelId);
    parcel.writeString(opusId);
    parcel.writeString(opusName);
      parcel.writeString(opusUrl);
    parcel.writeString(contentId);
    parcel.writeString(contentName);
    parcel.writeInt(viewMode);
    parcel.writeString(current);
    parcel.writeString(total);
    parcel.writeInt(pluginType);
    parcel.writeInt(quality);
    parcel.writeString(nextContentId);
    parcel.writeString(preContentId);
    parcel.writeString(url);
    parcel.writeInt(indexId);
    parcel.writeInt(lastIndex);
    parcel.writeString(lastContentName);
    parcel.writeInt(isRecommend);
    parcel.writeString(addDate);

    parcel.writeString(opusWapUrl);
      parcel.writeInt(isFree);

  }

  /**
   * Mirrors writeToParcel field by field; a mismatch in order or type would shift every later
   * value.
   */
  public HistoryOpusInfoTableDto(Parcel parcel) {
    autoid = parcel.readInt();
    channelId = parcel.readInt();
    opusId = parcel.readString();
    opusName = parcel.readString();
    opusUrl = parcel.readString();
    contentId = parcel.readString();
    contentName = parcel.readString();
    viewMode = parcel.readInt();
    current = parcel.readString();
    total = parcel.readString();
    pluginType = parcel.readInt();
    quality = parcel.readInt();
    nextContentId = parcel.readString();
    preContentId = parcel.readString();
    url = parcel.readString();
    indexId = parcel.readInt();
    lastIndex = parcel.readInt();
    lastContentName = parcel.readString();
    isRecommend = parcel.readInt();
    addDate = parcel.readString();
    opusWapUrl = parcel.readString();
      isFree = parcel.readInt();


  }


  /**
   * Creator the Android framework uses to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<HistoryOpusInfoTableDto> CREATOR =
      new Parcelable.Creator<HistoryOpusInfoTableDto>() {
        @Override
        public HistoryOpusInfoTableDto createFromParcel(Parcel parcel) {
          return new HistoryOpusInfoTableDto(parcel);
        }

        @Override
        public HistoryOpusInfoTableDto[] newArray(int size) {
          return new HistoryOpusInfoTableDto[size];
        }
      };

  /**
   * Empty constructor for rows built field by field from JSON or the database.
   */
  public HistoryOpusInfoTableDto() {

  }

  /**
   * Field-by-field copy of every declared field; the strings and orderAndDownloaded are the same
   * references as in the source.
   */
  public HistoryOpusInfoTableDto(HistoryOpusInfoTableDto historyInfoObj) {


    autoid = historyInfoObj.autoid;
    channelId = historyInfoObj.channelId;
    opusId = historyInfoObj.opusId;
    opusName = historyInfoObj.opusName;
    opusUrl = historyInfoObj.opusUrl;
    contentId = historyInfoObj.contentId;
    contentName = historyInfoObj.contentName;
    viewMode = historyInfoObj.viewMode;
    current = historyInfoObj.current;
    orderAndDownloaded = historyInfoObj.orderAndDownloaded;

    total = historyInfoObj.total;
    pluginType = historyInfoObj.pluginType;
    quality = historyInfoObj.quality;
    firstContentId = historyInfoObj.firstContentId;
    nextContentId = historyInfoObj.nextContentId;
    preContentId = historyInfoObj.preContentId;
    url = historyInfoObj.url;
    indexId = historyInfoObj.indexId;
    lastIndex = historyInfoObj.lastIndex;
    lastContentName = historyInfoObj.lastContentName;
    isRecommend = historyInfoObj.isRecommend;
    addDate = historyInfoObj.addDate;

    isFree = historyInfoObj.isFree;
    opusWapUrl = historyInfoObj.opusWapUrl;

  }



  /**
   * 当前进度时间 毫秒转 分钟和秒
   */

  public String markTime() {
    // Same conversion as MyMarkItem, but a parse result of -1 gives "" instead of "00:00". Hours
    // are dropped: 3,725,000 ms gives "02:05".
    int temp = NumberUtil.parseMillis(current);
    String mTime = "";
    if(temp != -1){
      int timeMinute = temp % (3600 * 1000);
      int minutes = timeMinute / (60 * 1000); //分钟数
      int second = (timeMinute % (60 * 1000)) / 1000; //秒数
      mTime = formatTimeUnit(minutes) + ":" + formatTimeUnit(second);
    }
    return mTime;
  }

  /**
   * 总的时间 毫秒转分钟和秒
   */

  public String markTotalTime() {
    // Same steps applied to total, so a 65-minute total of 3,900,000 ms shows "05:00".
    int temp = NumberUtil.parseMillis(total);
    String mTime = "";
    if(temp != -1){
      int timeMinute = temp % (3600 * 1000);
      int minutes = timeMinute / (60 * 1000); //分钟数
      int second = (timeMinute % (60 * 1000)) / 1000; //秒数
      mTime = formatTimeUnit(minutes) + ":" + formatTimeUnit(second);
    }
    return mTime;
  }

  /**
   * Pads single digits, so 7 gives "07".
   */
  private String formatTimeUnit(int time) {
    return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
  }

}
