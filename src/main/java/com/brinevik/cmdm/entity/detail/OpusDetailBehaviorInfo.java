/*
 * Holds favorite and score flags as ints starting at 0, and reads each as true only when it equals
 * exactly 1.
 */
package com.brinevik.cmdm.entity.detail;

public class OpusDetailBehaviorInfo {
	private int favoriteFlag = 0;
	private int scoreFlag = 0;
	
	public int getFavoriteFlag() {
		return favoriteFlag;
	}
	public void setFavoriteFlag(int favoriteFlag) {
		this.favoriteFlag = favoriteFlag;
	}
	public int getScoreFlag() {
		return scoreFlag;
	}
	public void setScoreFlag(int scoreFlag) {
		this.scoreFlag = scoreFlag;
	}
	public boolean isFavoriteFlag() {
		return favoriteFlag == 1;
	}
	/**
	 * A scoreFlag of 2 reads false here but true in OpusDetail.isScoreFlag.
	 */
	public boolean isScoreFlag() {
		return scoreFlag == 1;
	}
}
