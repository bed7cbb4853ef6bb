/*
 * Public-field holder for a zone's topic section: topics, a string total, a visibility flag and
 * tip text.
 */
package com.brinevik.cmdm.entity.zone;

import com.brinevik.cmdm.entity.find.search.Topic;

import java.util.ArrayList;

public class TopicZoneList {
	public ArrayList<Topic> topicList;
	public String total;
	public boolean isVisible;
	public String showTip;
}
