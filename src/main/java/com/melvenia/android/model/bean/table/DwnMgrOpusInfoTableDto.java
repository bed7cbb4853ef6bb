/*
 * Album entry for the download manager list. It can be passed through an Android Parcel, but only
 * six fields travel: opus_autoid, channelId, opusId, opusName, opusUrl and addDate. Counts,
 * status, progress and the checked flag come back at their declared defaults after unparceling.
 */
package com.melvenia.android.model.bean.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 专辑 列表对象的封装
 */
public class DwnMgrOpusInfoTableDto implements Parcelable {

  public int channelId = -1; // 专辑类型 1 漫画； 2 剧场；4 音乐
  public String opusId = ""; //专辑 id
  public String opusName = ""; //专辑 名称
  public String opusUrl = "";//封面url
  /**
   * Counts and length start at 0 and are filled by the code building the list.
   */
  public int downloadedCount = 0;// 下载完成的集数
  public int downloadedLength = 0; // 下载完成数据长度
  public int downloadingCount = 0;// 正在下载中的集数
  public String addDate = ""; //最后一集的下载时间 用作显示
  public boolean isChecked = false;// 是否勾选

  /**
   * Summary status using the same codes as a content row; -1 before any is set.
   */
  public int status = -1; // 0：未下载 1：准备下载 2：下载成功 3：下载失败 4：正在下载 5：暂停下载
  public int pauseCount = 0; //有下载中的文件在查询的时候 暂停的属性去变为 不显示开始图标
  /**
   * -1 until some episode of the album is downloading.
   */
  public int percent = -1;//正在下载中的进度


    public String opus_autoid;//自增ID


  /**
   * Always 0: no file descriptors are parceled.
   */
  @Override
   public int describeContents() {
     return 0;
   }

   /**
    * The write order must match the Parcel constructor exactly; adding a field means adding it in
    * both places, in the same spot.
    */
   @Override
   public void writeToParcel(Parcel parcel, int i) {
     parcel.writeString(opus_autoid);
     parcel.writeInt(channelId);
     parcel.writeString(opusId);
     parcel.writeString(opusName);
       parcel.writeString(opusUrl);
     parcel.writeString(addDate);

   }

  /**
   * Reads the fields in the order writeToParcel writes them.
   */
  public DwnMgrOpusInfoTableDto(Parcel parcel) {
     opus_autoid = parcel.readString();
     channelId = parcel.readInt();
     opusId = parcel.readString();
     opusName = parcel.readString();
     opusUrl = parcel.readString();
     addDate = parcel.readString();

   }

  /**
   * Needed alongside the Parcel constructor for building rows in code.
   */
  public DwnMgrOpusInfoTableDto() {
}

  /**
   * Creator the Android framework uses to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<DwnMgrOpusInfoTableDto> CREATOR = new Parcelable.Creator<DwnMgrOpusInfoTableDto>() {

    @Override
    public DwnMgrOpusInfoTableDto createFromParcel(Parcel parcel) {
      return new DwnMgrOpusInfoTableDto(parcel);
    }

    @Override
    public DwnMgrOpusInfoTableDto[] newArray(int size) {
      return new DwnMgrOpusInfoTableDto[size];
    }
  };


}
