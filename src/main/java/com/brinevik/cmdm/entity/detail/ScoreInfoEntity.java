/*
 * Carries one average score as a double, which is 0.0 until set.
 */
package com.brinevik.cmdm.entity.detail;

public class ScoreInfoEntity {

	private double aveScore;

	public double getAveScore() {
		return aveScore;
	}

	public void setAveScore(double aveScore) {
		this.aveScore = aveScore;
	}
	
}
