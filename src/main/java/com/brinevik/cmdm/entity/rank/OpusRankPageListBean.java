/*
 * Wraps a list of content rank entries; the list is kept by reference and is null until set.
 */
package com.brinevik.cmdm.entity.rank;

import java.util.List;

/**
 * 内容排行
 */
public class OpusRankPageListBean {
	private List<OpusRankPageInfo> rankList;

	public List<OpusRankPageInfo> getRankList() {
		return rankList;
	}

	public void setRankList(List<OpusRankPageInfo> rankList) {
		this.rankList = rankList;
	}
	
}
