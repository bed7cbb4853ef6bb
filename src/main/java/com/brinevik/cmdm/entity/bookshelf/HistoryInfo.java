/*
 * Mutable record of one reading-history entry: IDs for the work and for its current and next items
 * under two ID schemes, progress counters, a completion flag, cover badges and the record date.
 * Each field is read and written through a plain getter and setter with no checks. The only
 * derived values are three status checks on validityFlg. validityFlg starts at -1 so that none of
 * those checks reports true until a status is set.
 */
package com.brinevik.cmdm.entity.bookshelf;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.util.Date;
import java.util.List;

public class HistoryInfo{
    private int channel_id;   //０未同步的，１漫画，２MR游戏，３MR动画
    private String opus_id;   //作品id
    private String item_id;   //作品话id
    private String item_name; //第几话的其它信息
    private String opus_name;	 //作品名称
	private String opus_url; //作品图片地址
	/**
	 * process, total and finish are independent fields; nothing here keeps process within total or
	 * sets finish from them, so callers must keep all three consistent.
	 */
	private int   process;   //已观看的帧数，未同步的值为-1
	private int   total;     //总帧数
	private boolean finish;  //是否看完,已看完则值为true
    private int contentTotal; //内容总数，如连载漫画的话数
    /**
     * Starts at -1 rather than the int default 0 because 0 is a real status; with -1, isValidate,
     * isInValidate and isOtherPlatformValidate all return false until a value is assigned.
     */
    private int validityFlg = -1;    // 状态,0：标识非悦玩APP来源,1:有效性状态,2：表示失效状态(被删除or被下架)
    private String hw_opus_id;   //悦玩漫画ID
    private String hw_item_id;   //悦玩漫画话ID
    private String next_item_id;   // 悦漫画下一章id
    private String next_hw_item_id;   //悦玩下一话id
    /**
     * Zero-based, per the field comment; neither this field nor its setter is checked against
     * contentTotal.
     */
    private int item_index;    //上一次观看到哪个话的index索引(从0开始)(联动取原作品章节列表position)
    private String lastItemName;  //马赛克云上阅读记录:该作品上次查看的话，如第13话，追的话写更新到第几话

    private List<CoverInfo> coverList; //角标图信息
    private Date date;  //阅读记录日期

    public int getValidityFlg() {
        return validityFlg;
    }
    public void setValidityFlg(int validityFlg) {
        this.validityFlg = validityFlg;
    }
    public int getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public String getOpus_id() {
		return opus_id;
	}
	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getOpus_name() {
		return opus_name;
	}
	public void setOpus_name(String opus_name) {
		this.opus_name = opus_name;
	}

	public int getProcess() {
		return process;
	}
	public void setProcess(int process) {
		this.process = process;
	}

	public String getOpus_url() {
		return opus_url;
	}
	public void setOpus_url(String opus_url) {
		this.opus_url = opus_url;
	}

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}

	public boolean getFinish() {
		return finish;
	}
	public void setFinish(boolean finish) {
		this.finish = finish;
	}

    public int getContentTotal() {
        return contentTotal;
    }
    public void setContentTotal(int contentTotal) {
        this.contentTotal = contentTotal;
    }
    public String getHw_opus_id() {
		return hw_opus_id;
	}
	public void setHw_opus_id(String hw_opus_id) {
		this.hw_opus_id = hw_opus_id;
	}

	public String getHw_item_id() {
		return hw_item_id;
	}
	public void setHw_item_id(String hw_item_id) {
		this.hw_item_id = hw_item_id;
	}

	public String getNext_item_id() {
		return next_item_id;
	}
	public void setNext_item_id(String next_item_id) {
		this.next_item_id = next_item_id;
	}

	public String getNext_hw_item_id() {
		return next_hw_item_id;
	}
	public void setNext_hw_item_id(String next_hw_item_id) {
		this.next_hw_item_id = next_hw_item_id;
	}

    public int getItem_index() {
        return item_index;
    }

    /**
     * Stored as given; a negative or out-of-range index is not rejected here.
     */
    public void setItem_index(final int item_index) {
        this.item_index = item_index;
    }

    public String getLastItemName() {
        return lastItemName;
    }

    public void setLastItemName(String lastItemName) {
        this.lastItemName = lastItemName;
    }

    /**
     * True only for status 1; for example validityFlg 2 returns false here and true from
     * isInValidate.
     */
    public boolean isValidate(){
        return validityFlg == 1;
    }

    public boolean isInValidate(){
        return validityFlg == 2;
    }

    /**
     * Checks status 0; a record that was never given a status still holds -1, so it returns false
     * here instead of being taken for status 0.
     */
    public boolean isOtherPlatformValidate(){
        return validityFlg == 0;
    }

    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    /**
     * Stores the given list reference as is; null is accepted and returned unchanged by
     * getCoverList.
     */
    public void setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Date is mutable and kept by reference, so changing the passed object after this call also
     * changes the stored record date.
     */
    public void setDate(Date date) {
        this.date = date;
    }
}
