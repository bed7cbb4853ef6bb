/*
 * Wrapper whose only field is one ContestIntroduceDetail, null until set and returned as stored.
 */
package com.brinevik.cmdm.entity.contest;

/**H5 赛事介绍数据实体
 * **/
public class ContestIntroduceBean {
	
	private ContestIntroduceDetail contestDetailIntro;
	public ContestIntroduceDetail getContestDetailIntro() {
		return contestDetailIntro;
	}

	public void setContestDetailIntro(ContestIntroduceDetail contestDetailIntro) {
		this.contestDetailIntro = contestDetailIntro;
	}

}
