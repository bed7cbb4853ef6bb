/*
 * Describes one work for a detail view: ids in plain and hw form, name, description, author,
 * counters such as clicks, shares, votes, eggs and flowers, cover and theme lists, URLs, share
 * text, and contest and circle links. Most fields are public and also have getters and setters
 * that only assign, so a value written either way is seen by both. coverList, circleId and
 * circleName have no accessors and are read directly. Several int flags become booleans through
 * helper methods, but not by one rule: isScoreFlag accepts any nonzero value, while canAward,
 * canVote and isJoinContest need exactly 1.
 */
package com.brinevik.cmdm.entity.detail;

import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;

import java.io.Serializable;
import java.util.List;

public class OpusDetail implements Serializable{

	/** 
	 * 作品ID 
	 */
	public String opusId;	

	/** 
	 * 华为作品ID 
	 */
	public String hwOpusId;	

	/** 
	 * 作品类型 
	 */
	public int opusType;

    /**
     * 同名作品ID
     */
    public String sameNameOpusId;

    /**
     * 同名作品华为ID
     */
    public String sameNameHwOpusId;

	/** 
	 * 作品名称 
	 */
	public String opusName;	
	
	/** 
	 * 作品描述 
	 */
	public String opusDesc;
	
	/**
	 * 作者名称
	 */
	public String authorName;

	/** 
	 * 作品收藏数 
	 */
	public int favoriteCount;	

	/** 
	 * 是否收藏 
	 */
	public int favoriteFlag;	
	
	/** 
	 * 作品推荐数 
	 */
	public int commendCount;	
	
	/** 
	 * 作品点击数 
	 */
	public int clickCount;

	/**
	 * Text form of the click count, kept apart from clickCount and never computed from it here, so
	 * both must be set if both are shown.
	 */
	public String clickCountStr;

	/** 
	 * 作品分享数 
	 */
	public int shareCount;	
	
	/** 
	 * 作品月投票数 
	 */
	public int monthVoteCount;
	
	/**
	 * 最新章节 
	 */
	public String lastItemName;
	
	/**
	 * 作品封面列表 
	 */
	public List<CoverInfo> coverList;
	
   /**
     * 作品更新时间
     */
    public String updateTime;
    
	/**
	 * 是否关注做该作品,1表示关注，0表示不关注
	 */
	public int attention;
	
	/**
	 * 主题信息列表
	 * */
	public List<Theme> themeList;
	
	/**
	 * 作品平均分 
	 */
	public double aveScore;
	
    /** 作品分享详情页链接地址 */
    public String opusDetailUrl;
	
	/**
	 * 是否评分
	 */
	public int scoreFlag; 
	
	/**
	 * 预订数
	 */
	public int predetermineCount;	
	
	/**
	 * 作品链接地址
	 */
	public String opusUrl;
	
	/**
	 * 作品鸡蛋数
	 */
	public int eggCount;
	
	/**
	 * 作品鲜花数
	 */
	public int flowerCount;
	
	/**
	 * 是否赠送, 1:赠送
	 */
	public int presentFlag;
	
    /**
     * Raw award flag, private unlike most fields; canAward() reads it as true only for the value
     * 1.
     */
    private int canAward;

    /**
     * 能否投票
     */
    private int canVote;

    /**
     * 投票总数
     */
    private int totalVoteNum;

    /**
     * Stored exactly as given; no URL here is built, checked or compared with opusUrl or
     * opusDetailUrl.
     */
    public String ebookUrl;

    public String shareText;

    public String wapUrl;

    /**
     * 是否参加活动
     */
    private int isJoinContest;

    /**
     * 活动ID
     */
    private String contestId;

    /**
     * 活动名称
     */
    private String contestName;

    /**
     * Private, so it is reachable only through getPlayerId and setPlayerId; it defaults to 0.
     */
    private int playerId;

    /**
     * 作品关联的圈子（评论标题栏的圈子入口）
     */
    public int circleId;

    /**
     * Pairs with circleId and has no accessors, so both stay null or 0 unless assigned directly.
     */
    public String circleName;

	public String getContestId() {
		return contestId;
	}

	public void setContestId(String contestId) {
		this.contestId = contestId;
	}

	/**
	 * Returns the raw int; isJoinContest() below gives the boolean reading.
	 */
	public int getIsJoinContest() {
		return isJoinContest;
	}

	public void setIsJoinContest(int isJoinContest) {
		this.isJoinContest = isJoinContest;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getClickCountStr() {
        return clickCountStr;
    }

    public String getSameNameOpusId() {
        return sameNameOpusId;
    }

    public void setSameNameOpusId(String sameNameOpusId) {
        this.sameNameOpusId = sameNameOpusId;
    }

    public void setClickCountStr(String clickCountStr) {
		this.clickCountStr = clickCountStr;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}

	public int getPresentFlag() {
		return presentFlag;
	}

	public void setPresentFlag(int presentFlag) {
		this.presentFlag = presentFlag;
	}	

	public int getEggCount() {
		return eggCount;
	}

	public void setEggCount(int eggCount) {
		this.eggCount = eggCount;
	}

	public int getPredetermineCount() {
		return predetermineCount;
	}

	public void setPredetermineCount(int predetermineCount) {
		this.predetermineCount = predetermineCount;
	}

	public int getScoreFlag() {
		return scoreFlag;
	}

	public void setScoreFlag(int scoreFlag) {
		this.scoreFlag = scoreFlag;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	/**
	 * Raw int with no boolean helper here, unlike OpusDetailBehaviorInfo.isFavoriteFlag, which
	 * needs exactly 1.
	 */
	public int getFavoriteFlag() {
		return favoriteFlag;
	}

	public void setFavoriteFlag(int favoriteFlag) {
		this.favoriteFlag = favoriteFlag;
	}

	public int getCommendCount() {
		return commendCount;
	}

	public void setCommendCount(int commendCount) {
		this.commendCount = commendCount;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getMonthVoteCount() {
		return monthVoteCount;
	}

	public void setMonthVoteCount(int monthVoteCount) {
		this.monthVoteCount = monthVoteCount;
	}

	public String getOpusId() {
		return opusId;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public String getHwOpusId() {
		return hwOpusId;
	}

	public void setHwOpusId(String hwOpusId) {
		this.hwOpusId = hwOpusId;
	}

	public int getOpusType() {
		return opusType;
	}

	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}

	public String getOpusName() {
		return opusName;
	}

	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public String getOpusDesc() {
		return opusDesc;
	}

	public void setOpusDesc(String opusDesc) {
		this.opusDesc = opusDesc;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getLastItemName() {
		return lastItemName;
	}

	public void setLastItemName(String lastItemName) {
		this.lastItemName = lastItemName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}


	/**
	 * Returns the held list itself, so changes a caller makes to it show up in this object.
	 */
	public List<Theme> getThemeList() {
		return themeList;
	}

	/**
	 * Keeps the given list reference rather than a copy; null is stored as is.
	 */
	public void setThemeList(List<Theme> themeList) {
		this.themeList = themeList;
	}

	public double getAveScore() {
		return aveScore;
	}

	public void setAveScore(double aveScore) {
		this.aveScore = aveScore;
	}
	
	/**
	 * Any nonzero value counts as scored: 1 gives true, and so do 2 or -1, while only 0, the
	 * default, gives false. OpusDetailBehaviorInfo.isScoreFlag is stricter and needs exactly 1.
	 */
	public boolean isScoreFlag(){
		
		if(scoreFlag != 0) return true;
		
		return false;
	}

	public String getOpusDetailUrl() {
		return opusDetailUrl;
	}

	public void setOpusDetailUrl(String opusDetailUrl) {
		this.opusDetailUrl = opusDetailUrl;
	}
	
	public String getOpusUrl() {
		return opusUrl;
	}

	public void setOpusUrl(String opusUrl) {
		this.opusUrl = opusUrl;
	}

    public int getCanAward() {
        return canAward;
    }

    public void setCanAward(int canAward) {
        this.canAward = canAward;
    }

    /**
     * True only for exactly 1; the default 0, or any other value such as 2, gives false.
     */
    public boolean canAward() {
        return canAward == 1;
    }

    public int getCanVote() {
        return canVote;
    }

    public void setCanVote(int canVote) {
        this.canVote = canVote;
    }

    /**
     * 该作品当前是否可投票
     */
    public boolean canVote() {
        // Uses the same exact-1 test as canAward, so a canVote of 2 reads false even though a
        // scoreFlag of 2 reads true in isScoreFlag.
        return canVote == 1;
    }

    public int getTotalVoteNum() {
        return totalVoteNum;
    }

    public void setTotalVoteNum(int totalVoteNum) {
        this.totalVoteNum = totalVoteNum;
    }

    public String getEbookUrl() {
        return ebookUrl;
    }

    public void setEbookUrl(String ebookUrl) {
        this.ebookUrl = ebookUrl;
    }

    public String getSameNameHwOpusId() {
        return sameNameHwOpusId;
    }

    public void setSameNameHwOpusId(String sameNameHwOpusId) {
        this.sameNameHwOpusId = sameNameHwOpusId;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    /**
     * True only for exactly 1. contestId and contestName are held separately and are not cleared
     * or checked when this is false.
     */
    public boolean isJoinContest(){
		return  this.isJoinContest == 1;
	}
}
