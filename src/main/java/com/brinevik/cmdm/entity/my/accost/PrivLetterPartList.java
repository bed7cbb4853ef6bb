package com.brinevik.cmdm.entity.my.accost;

import java.util.List;

/**
 *  评论我(My Comments):
 *  回复我(Reply Me):
 *  收到的赞(Received Point):
 *
 */
public class PrivLetterPartList {

	/**
	 * Null until filled; each entry's partId picks its section.
	 */
	public List<PrivLetterPart> partList;
}
