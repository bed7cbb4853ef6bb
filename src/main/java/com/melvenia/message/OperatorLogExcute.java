/*
 * Turns operation messages into pipe-separated log lines and posts each through Reporter as an
 * OPERATION_LOG entry. excute pulls six strings out of the message map and hands them to
 * logOperation, which routes by move action: a jump only remembers its fields, a jump-end builds a
 * line from that remembered jump, a detail action logs against pageKey, and anything else is
 * logged as navigation. Afterwards logOperation rewrites channelStateMap, the per-channel state
 * string that later lines quote as the page they came from, so each line carries the state left by
 * earlier messages. A jump-end writes nothing until some earlier message has set lastChannel.
 */
package com.melvenia.message;

import com.melvenia.android.logging.model.LogHeader;
import com.melvenia.android.logging.model.IndicatorType;
import com.melvenia.android.logging.model.ReportEntry;
import com.melvenia.android.logging.model.Reporter;
import com.melvenia.common.ChannelType;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.HashMap;
import java.util.Stack;

/**
 * All navigation state is held in instance fields, so what one instance logs depends on the order
 * in which it receives messages.
 */
public class OperatorLogExcute implements IMessageExcute{
	/**
	 * Replaced with a new buffer at the start of every log-building method, so it only ever holds
	 * the line being built.
	 */
	StringBuffer logBuffer = null;
	/**
	 * Maps a channel value to its state string of '#'-joined parts starting with the channel, for
	 * example "5#3#9"; the key "30" instead holds the last detail page written by storeLastPage.
	 */
	private HashMap<String, String> channelStateMap = null;
	/**
	 * Set from the channel of a jump message, then overwritten by the remapped channel in the
	 * jump-end handlers; logDetail writes it as its first field.
	 */
	private String lastChannel;
	/**
	 * Copied from the remembered channel only when that is SEARCH, LOCALTION, BRANDHALL,
	 * PICTURE_SHOW or TOPIC, and put back to NONE only by resetState, so a value can carry over
	 * into a later jump-end whose channel is none of these.
	 */
	private String lastCategory = com.melvenia.log.LogChannelEnum.NONE.toString();
	/**
	 * lastSource through lastOtherInfo are a snapshot of the last jump or recommended jump;
	 * lastCombinedKey feeds logAppended, lastAction feeds resolveGotoType, and lastOtherInfo is
	 * appended to the previous page until resetState clears it.
	 */
	private String lastSource;
	private String lastCombinedKey;
	private String lastFirstLevel;
	private String lastAction;
	private String lastOtherInfo;
	/**
	 * Set only by resetState, to the otherInfo of the last entry line sent; logDetail prefixes it
	 * to the location code and lookupPageKey returns it for recommendation actions.
	 */
	private String pageKey;
	private final Stack<String> pageStack;
	/**
	 * Location value that marks a detail page; a jump-end with this location goes to
	 * logDetailPage, any other location to logAppended.
	 */
	public static final String DETAILPAGE = "1000";
	public static final String JUMPTOPAGE = "jumptopage";
	public static final String JUMPTOPAGEEND = "jumptopageend";
	public static final String RECOMJUMPTOPAGE = "recomjumptopage";
	public static final String LogChannelFirstEnum = "LogChannelFirstEnum";
	public static final String LogChannel = "ChannelEnum";
	public static final String LogChannelSecondEnum = "LogChannelSecondEnum";
	public static final String LogMoveActionEnum = "LogMoveActionEnum";
	public static final String LogChannelEnum = "LogChannelEnum";
	public static final String OtherInfo = "otherInfo";
	public static final String VISITOR_TYPE = "0";
	public static final String LOGIN_TYPE = "1";
	public static final String NONE_TYPE = "-1";
	public static final String NONE_INFO = "-1";
	public OperatorLogExcute(){
		channelStateMap = new HashMap<String,String>();
		pageStack = new Stack<String>();
	}
	
	@Override
	public void excute(com.melvenia.message.Message message) {
		String channe = message.messageMap.get(LogChannelEnum);
		String channel = message.messageMap.get(LogChannel);
		String lastChannel = message.messageMap.get(LogChannelFirstEnum);
		String locationCode = message.messageMap.get(LogChannelSecondEnum);
		String moveAction = message.messageMap.get(LogMoveActionEnum);
		String otherInfo = message.messageMap.get(OtherInfo);
		// Arguments map as follows: the ChannelEnum value becomes logOperation's source, the
		// LogChannelEnum value its channel, the LogChannelFirstEnum value its locationCode and the
		// LogChannelSecondEnum value its location.
		logOperation(channel,channe,lastChannel,locationCode,moveAction,otherInfo);
	}
	
	/**
	 * 记录用户操作日志
	 * @param source
	 * @param channel
	 * @param locationCode
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void logOperation(String source,String channel, String locationCode, String location, String moveAction,String otherInfo) {
		// combinedKey is the location code after the LOCALTION and PICTURE_SHOW remapping of the
		// three-argument mapLocationCode; for any other channel it is locationCode unchanged.
		// channel must be non-null here because that method calls channel.equals.
		String combinedKey = mapLocationCode(channel,locationCode,location);
		//记录当前进入某频道的跳转
		if(JUMPTOPAGE.equals(moveAction)||RECOMJUMPTOPAGE.equals(moveAction)){
			// A jump writes no line; it only stores its values so the matching jump-end can
			// describe where the user came from.
			lastSource = source;
			lastChannel = channel;
			lastCombinedKey = combinedKey;
			lastFirstLevel = location;
			lastAction = moveAction;
			lastOtherInfo = otherInfo;
		}else if(JUMPTOPAGEEND.equals(moveAction)){
			// At most one of these three checks can hold, since they test different channel
			// values; each passes the remembered field lastChannel rather than anything from this
			// message.
			if(NONE_TYPE.equals(channel)&&NONE_TYPE.equals(combinedKey)){
				dispatchByDetail(source,lastChannel,channel, combinedKey, location, moveAction, otherInfo);
			}
			if(com.melvenia.log.LogChannelEnum.TOPIC.toString().equals(channel)&&!NONE_TYPE.equals(locationCode)){
				dispatchByDetail(source,lastChannel,channel, combinedKey, location, moveAction, otherInfo);
			}
			if(com.melvenia.log.LogChannelEnum.BRANDHALL.toString().equals(channel)&&!NONE_TYPE.equals(locationCode)){
				dispatchByDetail(source,lastChannel,channel, combinedKey, location, moveAction, otherInfo);
			}
		}else if(com.melvenia.log.LogMoveActionEnum.DETAIL.toString().equals(moveAction)){
			// A detail action with location code -1 logs nothing, though the page bookkeeping
			// below still runs.
			if(!NONE_TYPE.equals(locationCode)){
				logDetail( moveAction,locationCode);
			}	
		}else {
			// logNavigation receives channel as its source, combinedKey as its channel and
			// location as its locationCode, with otherInfo last.
			logNavigation(channel,combinedKey,location,moveAction,otherInfo);
		}
		//记录当前进入的页面信息
		if(DETAILPAGE .equals(location)||JUMPTOPAGE.equals(moveAction)||RECOMJUMPTOPAGE.equals(moveAction)){  
			//专题，详情页单独记录
			if(location!=null&&location.equals(DETAILPAGE)&&moveAction!=null&&moveAction.equals(JUMPTOPAGEEND)
					&&channel!=null&&channel.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())&&otherInfo!=null&&otherInfo.contains("topic:")){
					// Runs only for a TOPIC jump-end onto the detail page whose otherInfo carries
					// "topic:"; because moveAction must be jumptopageend, the jumptopage and
					// recomjumptopage cases of the outer test record nothing at all.
					recordDetailPage(channel, locationCode, location, otherInfo);
			}
		}else{
				// Every other message updates the channel's state through recordPage; because this
				// happens after the line was sent, that line's last field showed the state from
				// before this message.
				recordPage(channel, combinedKey, location, otherInfo);
		}
		//记录当前进入品牌馆详情页的跳转
		if(location!=null&&location.equals(DETAILPAGE)&&moveAction!=null&&moveAction.equals(JUMPTOPAGEEND)
					&&channel!=null&&channel.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())&&otherInfo!=null){
			// Runs in addition to the branch above, passing the raw locationCode rather than
			// combinedKey, for a BRANDHALL jump-end onto the detail page with any non-null
			// otherInfo.
			recordBrandhallPage(channel, locationCode, location, otherInfo);
		}
	}
	/**
	 * 详情页跳转
	 * @param moveAction
	 * @param locationCode
	 */
	private void logDetail(String moveAction, String locationCode) {
		// Builds lastChannel|moveAction|pageKey#locationCode|previous, where previous is the page
		// stored under key "30" by the last call; with none stored the line ends in a bare '|'.
		// Example: pageKey "4#2" and code "77" give the third field "4#2#77", which storeLastPage
		// then saves for the next detail line.
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		logBuffer.append(lastChannel);
		logBuffer.append("|");
		logBuffer.append(moveAction);
		logBuffer.append("|");
		logBuffer.append(pageKey+"#"+locationCode);
		logBuffer.append("|");
		String channelState = this.channelStateMap.get("30");
		if(channelState!=null)
		logBuffer.append(channelState);
		String log = logBuffer.toString();
		sendLog(log);
		storeLastPage(pageKey,locationCode);
	}
	/**
	 *保存当前跳转至详情页的页面信息
	 * @param pageKey
	 * @param locationCode
	 */
	private void storeLastPage(String pageKey,String locationCode) {
		// A null locationCode is stored as "#1", so logPageEntry's storeLastPage(otherInfo, null)
		// leaves "otherInfo#1" under key "30".
		if(locationCode==null){
			channelStateMap.put("30", pageKey+"#1");
		}else{
			channelStateMap.put("30", pageKey+"#"+locationCode);
		}
	}
	
	private void logNavigation(String source,String channel,String locationCode,String moveAction,String operatId){
		// isDirectEntry is handed operatId as its last argument, so for the sources it lists it is
		// otherInfo, not the move action, that decides between the short and full line.
		if(isDirectEntry(source,channel,locationCode,operatId))			
			logSimple(source,channel,moveAction,operatId);
		else
			logFullEntry(source,channel,locationCode,moveAction,operatId);	
	}
		
	private void logSimple(String source,String channel,String moveAction,String operatId){
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		// With a location code of -1, resolveGotoType can only give GOTOMOREPAGE, SEARCHBYHOTKEY,
		// SEARCHBYKEY or View here.
		String recordAction = resolveGotoType("", NONE_TYPE, moveAction, operatId);
		// The short line repeats source as both destination and previous page:
		// source|action|source|.
		logBuffer.append(source);
		logBuffer.append("|");
		logBuffer.append(recordAction);
		logBuffer.append("|");
		logBuffer.append(source);
		logBuffer.append("|");
		String log = logBuffer.toString();
		sendLog(log);
	}
	
	/**
	 * The last parameter, named location, receives the message's otherInfo from logNavigation;
	 * channel is the remapped combinedKey and locationCode is the message location.
	 */
	private void logFullEntry(String source,String channel,String locationCode,String moveAction,String location){
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		String recordType = moveAction;
		boolean flag = true;
		String recordVisitType = resolveGotoType("", NONE_TYPE, recordType, location);
		logBuffer.append(source);
		logBuffer.append("|");
		logBuffer.append(recordVisitType);
		logBuffer.append("|");
		String recordChannelValue = null;
		if(location!=null){
			// An otherInfo containing "false" sends nothing; recordPage makes the same check and
			// also leaves the state alone.
			if (location.contains("false")) 
				return;
	
			// The text after the last ':' becomes the final part. A "firstPage:" prefix instead
			// takes the second ':'-field as the channel and drops the suffix: source "3", channel
			// "-1", otherInfo "firstPage:7" gives "3#7", while otherInfo "tab:9" with channel "5"
			// gives "3#5#9".
			int index = location.lastIndexOf(":");
			if(index >= 0){
				if(location.startsWith("firstPage:")){
					String[] tempStrings = location.split(":");
					if(tempStrings!=null&&tempStrings.length>1){
						channel = tempStrings[1];
						flag = false;
					}
				}
				if(channel.equals(NONE_TYPE))
					if(flag)
						logBuffer.append(source + "#"+ location.substring(index + 1));
					else
						logBuffer.append(source);
				else
					if (flag){
						if(location.substring(index+1)!=null&&!location.substring(index+1).equals(""))
							logBuffer.append(source + "#" + channel + "#" + location.substring(index + 1));
						else
							logBuffer.append(source + "#" + channel);
					}else
						logBuffer.append(source + "#" + channel);
				// recordChannelValue stays null whenever otherInfo is present, so
				// normalizeCategory falls back to the stored state and the first half of the send
				// test below always holds for these lines.
				recordChannelValue = null;
			}else{
				// Without ':' the whole otherInfo is the final part: "3#x" when channel is -1,
				// else "3#5#x".
				if(channel.equals(NONE_TYPE))
					logBuffer.append(source + "#" + location);
				else
					logBuffer.append(source + "#" + channel + "#" + location);
				recordChannelValue = null;
			}		
		}else{
			// With no otherInfo the destination comes from buildLabel and is kept in
			// recordChannelValue, so the send test can tell whether it matches the state already
			// stored for source.
			String channelValue = buildLabel(source, channel, locationCode);
			logBuffer.append(source + "#" + channelValue );
			recordChannelValue = source + "#" + channelValue;
		}
		logBuffer.append("|");
		// The previous page is normally the state stored for source, written by recordPage on an
		// earlier message; if none exists, source itself is written.
		String recordString = normalizeCategory(source,recordVisitType,recordChannelValue);
		if(recordString == null)
			logBuffer.append(source);
		else
			logBuffer.append(recordString);
		// The line is sent unless it only restates the stored state (destination equal to the
		// previous page and not a GOTOMOREPAGE action), or the previous page is "16#1" and the
		// action is not "more". moveAction must be non-null when the first two tests fail.
		if(recordString == null || !recordString.equals(recordChannelValue) || moveAction.equals(com.melvenia.log.LogMoveActionEnum.GOTOMOREPAGE.toString()))
			if(!(recordString!=null&&recordString.equals("16"+"#1")&&!recordVisitType.equals("more"))){

			String log = logBuffer.toString();
			sendLog(log);
		}
	}	
	/**
	 * For BRANDHALL or TOPIC with action "more", the destination itself is returned as the
	 * previous page, so the two fields match; every other case reads the stored state.
	 */
	private String normalizeCategory(String source,String recordString,String recordChannelValue){
		if(source != null && source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())
				&& recordString != null			
				&& recordString.equals("more")
				&& recordChannelValue != null)
			        return recordChannelValue;
		if(source != null && source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())
				&& recordString != null			
				&& recordString.equals("more")
				&& recordChannelValue != null)
			        return recordChannelValue;
		return channelStateMap.get(source);
	}
	
	/**
	 * Called with (source, channel, locationCode), so inside this method locationCode holds the
	 * caller's channel and moveAction holds the message location.
	 */
	private String buildLabel(String source,String locationCode,String moveAction) {
		
		String channelValue = "";
		// For TOPIC and BRANDHALL the label is the stored state's middle, between its first and
		// last '#', plus "#" and the location: stored "5#3#9" with location "4" gives "3#4". With
		// no stored state the label stays empty.
		if(source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())&&!moveAction.equals(NONE_TYPE)){
			
			String tempX = channelStateMap.get(source);
			if(tempX != null)
				channelValue = tempX.substring(tempX.indexOf("#") + 1, Math.max(tempX.indexOf("#") + 1, tempX.lastIndexOf("#"))) + "#" + moveAction;
		}else if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())&&!moveAction.equals(NONE_TYPE)){
			String tempX = channelStateMap.get(source);
			// A stored state with at most one '#' has an empty middle, so the label is "#" plus
			// the location.
			try {
				
				if(tempX != null)
					channelValue = tempX.substring(tempX.indexOf("#") + 1, Math.max(tempX.indexOf("#") + 1, tempX.lastIndexOf("#"))) + "#" + moveAction;
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}else if(source.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())&&!moveAction.equals(NONE_TYPE)){
			// For PICTURE_SHOW a location of "12", "13" or "14" becomes "1", "2" or "3"; any other
			// location returns the channel value unchanged.
			channelValue = mapLocationCode(source,locationCode,moveAction);
		}else{
			if(locationCode.equals(NONE_TYPE)&& !moveAction.equals(com.melvenia.log.LogChannelSecondEnum.NONE.toString())){
				channelValue = locationCode;
			}
			// The label is "channel#location" when both are set (location not com.melvenia.log.LogChannelSecondEnum.NONE,
			// channel not -1); otherwise it is the channel part alone.
			if(!moveAction.equals(com.melvenia.log.LogChannelSecondEnum.NONE.toString())&&!locationCode.equals(NONE_TYPE))
				channelValue = locationCode + "#" + moveAction;
			else
				channelValue = locationCode;
		}
		return channelValue;
	}
	/**
	 * 是否是直接进入型单页指令
	 * @param source
	 * @param channel
	 * @param locationCode
	 * @param moveAction
	 * @return
	 */
	private boolean isDirectEntry(String source,String channel,String locationCode,String moveAction){
		// True when there is no channel (null, empty or -1) and, for SEARCH, MY_PACKAGE_BAG,
		// INFORMATION, MY_SITE and SETTING, the last argument is null or empty, and, for
		// PICTURE_SHOW, locationCode is null or -1. Any other source with no channel counts as
		// direct.
		return (channel==null||channel.equals(NONE_TYPE)||channel.equals(""))  
				&&(!source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString())||moveAction==null||moveAction.equals("")) 
				&&(!source.equals(com.melvenia.log.LogChannelEnum.MY_PACKAGE_BAG.toString())||moveAction==null||moveAction.equals(""))
				&&(!source.equals(com.melvenia.log.LogChannelEnum.INFORMATION.toString())||moveAction==null||moveAction.equals(""))
				&&(!source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString())||moveAction==null||moveAction.equals(""))
				&&(!source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString())||moveAction==null||moveAction.equals(""))
				&&(!source.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())||locationCode==null||locationCode.equals(NONE_TYPE));
			}
	/**
	 * 某频道某详情页场景跳转处理
	 * @param source
	 * @param lastChannel
	 * @param channel
	 * @param combinedKey
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void dispatchByDetail(String source,String lastChannel,String channel, String combinedKey, String location
			, String moveAction, String otherInfo){
		// location must be non-null; "1000" selects the detail handlers, any other value
		// logAppended.
		if(location.equals(DETAILPAGE)){
			logDetailPage(source,lastChannel,channel, combinedKey, location, moveAction, otherInfo);
		}else{
			logAppended(source,lastChannel, combinedKey, location, moveAction, otherInfo);
		}		
		
	}
	/**
	 * 按频道类型分发详情页场景跳转
	 * @param source
	 * @param lastChannel
	 * @param channel
	 * @param combinedKey
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void logDetailPage(String source,String lastChannel,String channel, String combinedKey, String location, String moveAction, String otherInfo){
		// With no remembered channel nothing is written. A TOPIC channel with a "topic:" otherInfo
		// goes to logTopicEntry ahead of the BRANDHALL test; any other channel goes to
		// logPageEntry.
		if(lastChannel!=null){
			boolean flag = isTopicWithTopicPrefix(lastChannel,channel, location, otherInfo);
			boolean flagBrandhall = isBrandhall(lastChannel,channel, location, otherInfo);
			if(flag)
				logTopicEntry(source,lastChannel,channel, combinedKey, location, moveAction, otherInfo);	
			else
				if(flagBrandhall)
					logBrandhallEntry(source, lastChannel, channel, combinedKey, location, moveAction, otherInfo);
				else
					logPageEntry(source, lastChannel, combinedKey, location, moveAction, otherInfo);
		}	
	}
	/**
	 * 普通类型单页内跳转处理
	 * @param source
	 * @param lastChannel
	 * @param combinedKey
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void logPageEntry(String source,String lastChannel, String combinedKey, String location, String moveAction, String otherInfo) {
		// If source equals the cartoon, animation or theme ChannelType number, the remembered
		// channel is replaced by the matching com.melvenia.log.LogChannelEnum.
		String temp = mapLocationCode(lastChannel,source);
		// tempFlag records whether the remembered channel is one of the five whose own state is
		// looked up as the previous page, instead of the remapped channel's.
		boolean tempFlag = false;
		if(lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())){
			tempFlag = true;
			lastCategory = lastChannel;
		}
		// The remapped channel replaces the field, so a later detail line and jump-end start from
		// it.
		this.lastChannel = temp;
		// The action comes from the jump that opened this sequence and the remapped channel: a
		// recommended jump on CARTOON, ANIMATION or THEME gives the matching RECOMMENDATIONBY
		// action, a plain jump on those or INFORMATION a GOTODETAILBY action, and a "more"
		// otherInfo GOTOMOREPAGE.
		String recordAction = resolveGotoType(this.lastChannel, location, lastAction, otherInfo);
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		logBuffer.append(this.lastChannel);
		logBuffer.append("|");
		logBuffer.append(recordAction);
		logBuffer.append("|");
		// Without otherInfo nothing is written and no state is reset.
		if(otherInfo!=null){
			logBuffer.append(otherInfo);
			// Storing "otherInfo#1" under key "30" makes this page the previous page of the next
			// detail line.
			storeLastPage(otherInfo,null);
			logBuffer.append("|");
			String pageKeyTemp = null;
			// lookupPageKey returns pageKey for the three recommendation actions, else the stored
			// state of lastCategory or of the remapped channel.
			if(tempFlag&&!lastCategory.equals(com.melvenia.log.LogChannelEnum.NONE.toString()))
				pageKeyTemp = lookupPageKey(recordAction, lastCategory);
			else
				pageKeyTemp = lookupPageKey(recordAction, this.lastChannel);
			// lastOtherInfo from the jump is appended to the previous page. A page key starting
			// with "12#1" (but not "12#1#1") with three or more parts loses its last '#'-part and
			// takes lastOtherInfo right after it, so "12#1#7" with "x" gives "12#1x"; exactly
			// "12#1" gives "12#1#x".
			if(lastOtherInfo!=null&&!lastOtherInfo.equals("")){
				if(pageKeyTemp!=null&&pageKeyTemp.startsWith("12"+"#1")&&!pageKeyTemp.equals("12"+"#1"+"#1")){
					String[] pageTemp = pageKeyTemp.split("#");
					if(pageTemp!=null&&pageTemp.length>2){
						logBuffer.append(pageKeyTemp.substring(0,pageKeyTemp.lastIndexOf("#"))+lastOtherInfo);
					}else{
						logBuffer.append(pageKeyTemp+"#"+lastOtherInfo);
					}
				}else{
					// A blank page key is dropped so the field is lastOtherInfo alone; when
					// lastOtherInfo is empty the page key is written as is, which appends "null"
					// if there was none.
					if(ResourceUtil.isBlank(pageKeyTemp))
						logBuffer.append(lastOtherInfo);
					else
						logBuffer.append(pageKeyTemp+"#"+lastOtherInfo);
				}
			}
			else
				logBuffer.append(pageKeyTemp);		
			// resetState makes otherInfo the new pageKey, clears lastOtherInfo and returns
			// lastCategory to NONE, so the next entry line starts fresh.
			resetState(source,lastChannel,location,moveAction,combinedKey,otherInfo);			
			String log = logBuffer.toString();
			sendLog(log);
		}	
	}
	/**
	 * 追加跳转,上一次某频道跳转保存至日志,本次作为前置信息
	 * @param source
	 * @param lastChannel
	 * @param combinedKey
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void logAppended(String source,String lastChannel, String combinedKey, String location, String moveAction, String otherInfo){
		// Describes a jump-end to a non-detail location: remapped channel, the current move action
		// (always jumptopageend on this path), the remembered combinedKey plus otherInfo, and the
		// state stored under the channel as it was before remapping.
		String temp = mapLocationCode(lastChannel,source);
		this.lastChannel = temp;
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		logBuffer.append(temp);
		logBuffer.append("|");
		logBuffer.append(moveAction);
		logBuffer.append("|");
		if(otherInfo!=null)
			logBuffer.append(temp+"#"+lastCombinedKey+"#"+otherInfo);
		else
			logBuffer.append(temp+"#"+lastCombinedKey);
		logBuffer.append("|");
		// A missing state is appended as the text "null".
		logBuffer.append(channelStateMap.get(lastChannel));
		String log = logBuffer.toString();
		sendLog(log);
	}
	
	/**
	 * 专题频道某单页跳转关系处理
	 * @param source
	 * @param lastChannel
	 * @param channel
	 * @param combinedKey
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void logTopicEntry(String source,String lastChannel,String channel, String combinedKey, String location, String moveAction, String otherInfo) {
		String temp = mapLocationCode(lastChannel,source);
		boolean tempFlag = false;
		if(lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())){
			lastCategory = lastChannel;
			tempFlag = true;
		}
		this.lastChannel = temp;
		String recordAction = resolveGotoType(this.lastChannel, location, lastAction, otherInfo);
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		// The first field is the message channel (TOPIC on this path) whenever it is set and not
		// -1; the remembered channel is only a fallback.
		if(channel!=null&&!channel.equals("")&&!channel.equals(NONE_TYPE))
			logBuffer.append(channel);
		else
			logBuffer.append(this.lastChannel);
		logBuffer.append("|");
		logBuffer.append(recordAction);
		logBuffer.append("|");
		String extTemp = null;String pageKeyTemp = null;
		if(otherInfo!=null){
			// The destination depends on lastCategory, which may come from an earlier sequence if
			// this one set none: TOPIC rebuilds the remembered channel's stored state,
			// PICTURE_SHOW starts a TOPIC#1 path, otherwise it is the topic id alone, the text
			// after the first ':' when otherInfo contains "topic:".
			if(lastCategory.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())&&!location.equals(NONE_TYPE)){
					extTemp = channelStateMap.get(lastChannel);
					String[] extTempX = null;
					if(extTemp!=null){
						extTempX = extTemp.split("#");
						// A stored state of four or more parts keeps its first two and ends with
						// the new id and "#2": "a#b#c#d" with "topic:91" gives "a#b#91#2"; shorter
						// states just get "#91" added, and with no state the destination is empty.
						if(extTempX!=null&&extTempX.length>3){
							if(otherInfo.contains("topic:")){
								String topicTemp = otherInfo.substring(otherInfo.indexOf(":")+1);
								extTemp = extTempX[0]+"#"+extTempX[1]+"#"+topicTemp+"#2";
							}else{
								extTemp = extTempX[0]+"#"+extTempX[1]+"#"+otherInfo+"#2";
							}
						}else{
							if(otherInfo.contains("topic:"))
								extTemp +="#"+otherInfo.substring(otherInfo.indexOf(":")+1);
							else
								extTemp +="#"+otherInfo;
						}
					}
					else
						extTemp = "";
				}
			else
				if(lastCategory.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())&&!location.equals(NONE_TYPE)){
					if(otherInfo.contains("topic:"))	
						extTemp = com.melvenia.log.LogChannelEnum.TOPIC.toString()+"#1"+"#"+otherInfo.substring(otherInfo.indexOf(":")+1);
					else
						extTemp = com.melvenia.log.LogChannelEnum.TOPIC.toString()+"#1"+"#"+otherInfo;
				}
				else{
					if(otherInfo.contains("topic:"))
						extTemp = otherInfo.substring(otherInfo.indexOf(":")+1);
					else
						extTemp = otherInfo;
				}
			logBuffer.append(extTemp);
			logBuffer.append("|");
			if(tempFlag&&!lastCategory.equals(com.melvenia.log.LogChannelEnum.NONE.toString()))
				pageKeyTemp = lookupPageKey(recordAction, lastCategory);
			else
				pageKeyTemp = lookupPageKey(recordAction, this.lastChannel);
			logBuffer.append(pageKeyTemp);
			// If the destination equals the previous page (with lastOtherInfo appended when set),
			// the method returns without sending and without resetState, so lastOtherInfo and
			// lastCategory survive for the next jump-end.
			if(lastOtherInfo!=null&&!lastOtherInfo.equals("")){
				logBuffer.append("#"+lastOtherInfo);
				if(extTemp.equals((pageKeyTemp+"#"+lastOtherInfo)))
					return;
			}else{
				if(extTemp.equals(pageKeyTemp))
					return;
			}
			
			resetState(source,lastChannel,moveAction,location,combinedKey,otherInfo);		
			String log = logBuffer.toString();
			sendLog(log);
		}	
	}

	/**
	 * 品牌馆某单页跳转关系处理
	 * @param source
	 * @param lastChannel
	 * @param channel
	 * @param combinedKey
	 * @param location
	 * @param moveAction
	 * @param otherInfo
	 */
	private void logBrandhallEntry(String source,String lastChannel,String channel, String combinedKey, String location, String moveAction, String otherInfo) {
		String temp = mapLocationCode(lastChannel,source);
		boolean tempFlag = false;
		if(lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())||
		lastChannel!=null&&lastChannel.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())){
			lastCategory = lastChannel;
			tempFlag = true;
		}
		this.lastChannel = temp;
		String recordAction = resolveGotoType(this.lastChannel, location, lastAction, otherInfo);
		logBuffer = new StringBuffer();
		LogHeader.appendHeader(logBuffer);
		if(channel!=null&&!channel.equals("")&&!channel.equals(NONE_TYPE))
			logBuffer.append(channel);
		else
			logBuffer.append(this.lastChannel);
		logBuffer.append("|");
		logBuffer.append(recordAction);
		logBuffer.append("|");
		String extTemp = null;String pageKeyTemp = null;
		if(otherInfo!=null){
			// Same scheme as logTopicEntry with BRANDHALL in place of TOPIC and a "#12" ending:
			// "a#b#c#d" with otherInfo "7" gives "a#b#7#12". otherInfo is used whole, with no
			// "topic:" stripping.
			if(lastCategory.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())&&!location.equals(NONE_TYPE)){
					extTemp = channelStateMap.get(lastChannel);
					String[] extTempX = null;
					if(extTemp!=null){
						extTempX = extTemp.split("#");
						if(extTempX!=null&&extTempX.length>3){
							extTemp = extTempX[0]+"#"+extTempX[1]+"#"+otherInfo+"#12";
						}else{
							extTemp +="#"+otherInfo;
						}
					}
					else
						extTemp = "";
			}
			else if(lastCategory.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString())&&!location.equals(NONE_TYPE)){	
						// A PICTURE_SHOW origin starts a BRANDHALL#1 path ending in otherInfo.
						extTemp = com.melvenia.log.LogChannelEnum.BRANDHALL.toString()+"#1"+"#"+otherInfo;
				}
				else{
					extTemp = otherInfo;
				}
			logBuffer.append(extTemp);
			logBuffer.append("|");
			if(tempFlag&&!lastCategory.equals(com.melvenia.log.LogChannelEnum.NONE.toString()))
				pageKeyTemp = lookupPageKey(recordAction, lastCategory);
			else
				pageKeyTemp = lookupPageKey(recordAction, this.lastChannel);
			logBuffer.append(pageKeyTemp);
			// As in logTopicEntry, a destination equal to the previous page sends nothing and
			// leaves the remembered jump state in place.
			if(lastOtherInfo!=null&&!lastOtherInfo.equals("")){
				logBuffer.append("#"+lastOtherInfo);
				if(extTemp.equals((pageKeyTemp+"#"+lastOtherInfo)))
					return;
			}else{
				if(extTemp.equals(pageKeyTemp))
					return;
			}	
			resetState(source,lastChannel,moveAction,location,combinedKey,otherInfo);		
			String log = logBuffer.toString();
			sendLog(log);
		}	
	}
	/**
	 * 判断专题频道页面跳转是否符合要求
	 */
	private boolean isTopicWithTopicPrefix(String source,String channel,String location, String moveAction){
		// Only channel, location and otherInfo (passed as moveAction) are tested; the first
		// argument is ignored.
		return (channel!=null &&location!=null&&moveAction!=null&& 
				channel.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())
				&&!location.equals(NONE_TYPE)&&moveAction.contains("topic:"));
	}
	
	/**
	 * 判断品牌馆频道页面跳转是否符合要求
	 */
	private boolean isBrandhall(String source,String channel,String location, String moveAction){
		// Any BRANDHALL channel qualifies; location and otherInfo are not checked.
		return (channel!=null &&
				channel.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString()));
	}
	/**
	 * 重置某频道跳转条件
	 * @param source
	 * @param lastChannel
	 * @param location
	 * @param moveAction
	 * @param combinedKey
	 * @param otherInfo
	 */
	private void resetState(String source,String lastChannel,String location,String moveAction,String combinedKey,String otherInfo){
		// Only otherInfo is read; the other arguments have no effect.
		this.pageKey = otherInfo;
		lastOtherInfo = null;
		lastCategory = com.melvenia.log.LogChannelEnum.NONE.toString();
	}
	
	/**
	 * Compares locationCode with the decimal form of the ChannelType CARTOON, ANIMATION and THEME
	 * numbers; if either argument is null or nothing matches, channel comes back unchanged.
	 */
	private String mapLocationCode(String channel, String locationCode) {
		if(locationCode!=null&&channel!=null){
			if (locationCode.equals(ChannelType.CARTOON.toInt() + "") && !channel.equals(com.melvenia.log.LogChannelEnum.CARTOON.toString())) {
				channel = com.melvenia.log.LogChannelEnum.CARTOON.toString();

			} else if (locationCode.equals(ChannelType.ANIMATION.toInt() + "")&& !channel.equals(com.melvenia.log.LogChannelEnum.ANIMATION.toString())) {
				channel = com.melvenia.log.LogChannelEnum.ANIMATION.toString();

			} else if (locationCode.equals(ChannelType.THEME.toInt() + "") && !channel.equals(com.melvenia.log.LogChannelEnum.THEME.toString())) {
				channel = com.melvenia.log.LogChannelEnum.THEME.toString();

			}
		}			
		
		return channel;
	}

	
	private String mapLocationCode(String channel, String locationCode, String moveAction) {
		// For LOCALTION, location codes "1", "5" and "2" become "12", "13" and "14"; other codes
		// fall through unchanged. channel must be non-null, and for LOCALTION so must
		// locationCode.
		if (channel.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString())) {
			
				if(locationCode.equals("1")){
					locationCode = "12";
					return locationCode;
				}	
				if(locationCode.equals("5")){
					locationCode = "13";
					return locationCode;
				}	
				if(locationCode.equals("2")){
					locationCode = "14";
					return locationCode;
				}	
		}
		// For PICTURE_SHOW the mapping runs the other way on the third argument: "12", "13" and
		// "14" become "1", "2" and "3".
		if (channel.equals(com.melvenia.log.LogChannelEnum.PICTURE_SHOW.toString()))  {	
			if(moveAction!=null&&moveAction.equals("12"))
				locationCode = "1";
			else if(moveAction!=null&&moveAction.equals("13"))
				locationCode = "2";
			else if(moveAction!=null&&moveAction.equals("14"))
				locationCode = "3";

		}	
		return locationCode;
	}
	
	private String lookupPageKey(String recordAction, String key) {
	
		// Recommendation actions use pageKey, the otherInfo of the last entry line, as the
		// previous page instead of any stored channel state.
		if(recordAction!=null&&recordAction.equals(com.melvenia.log.LogMoveActionEnum.RECOMMENDATIONBYCARTOON.toString())||
				recordAction!=null&&recordAction.equals(com.melvenia.log.LogMoveActionEnum.RECOMMENDATIONBYANIMATION.toString())||
				recordAction!=null&&recordAction.equals(com.melvenia.log.LogMoveActionEnum.RECOMMENDATIONBYTHEME.toString())){
			return pageKey;
		}
		return channelStateMap.get(key);
	}

	private String resolveGotoType(String channel, String locationCode, String moveAction, String otherInfo) {
		// Order matters: a "more" in otherInfo wins over everything, search actions pass through
		// unchanged, and a location of -1 forces View before the jump-type tests. locationCode
		// must be non-null once those first checks fail.
		if (otherInfo != null && otherInfo.contains("more")) {
			moveAction = com.melvenia.log.LogMoveActionEnum.GOTOMOREPAGE.toString();

		} else if ((moveAction != null && moveAction.equals(com.melvenia.log.LogMoveActionEnum.GOTOMOREPAGE.toString()))) {
			moveAction = com.melvenia.log.LogMoveActionEnum.GOTOMOREPAGE.toString();

		}else if ((moveAction != null && moveAction.equals(com.melvenia.log.LogMoveActionEnum.SEARCHBYHOTKEY.toString()))||
				(moveAction != null && moveAction.equals(com.melvenia.log.LogMoveActionEnum.SEARCHBYKEY.toString()))) {
			return moveAction;
		} else if (locationCode.equals(NONE_TYPE)) {
			moveAction = com.melvenia.log.LogMoveActionEnum.View.toString();
		} else {
			// A recommended jump on a channel other than CARTOON, ANIMATION or THEME also fails
			// the plain-jump test below and ends as View.
			if(moveAction != null && moveAction.equals(RECOMJUMPTOPAGE)){
				if (channel != null && channel.equals(com.melvenia.log.LogChannelEnum.CARTOON.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.RECOMMENDATIONBYCARTOON.toString();
					return moveAction;
				} else if (channel != null && channel.equals(com.melvenia.log.LogChannelEnum.ANIMATION.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.RECOMMENDATIONBYANIMATION.toString();
					return moveAction;
				} else if (channel != null && channel.equals(com.melvenia.log.LogChannelEnum.THEME.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.RECOMMENDATIONBYTHEME.toString();
					return moveAction;
				}
			}
			if(moveAction != null && moveAction.equals(JUMPTOPAGE)){
				// channel must be non-null for a plain jump, since channel.equals is called
				// directly in this arm.
				if (channel.equals(com.melvenia.log.LogChannelEnum.CARTOON.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.GOTODETAILBYCARTOON.toString();
					return moveAction;
				} else if (channel.equals(com.melvenia.log.LogChannelEnum.ANIMATION.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.GOTODETAILBYANIMATION.toString();
					return moveAction;
				} else if (channel.equals(com.melvenia.log.LogChannelEnum.THEME.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.GOTODETAILBYTHEME.toString();
					return moveAction;
				} else if (channel.equals(com.melvenia.log.LogChannelEnum.INFORMATION.toString())) {
					moveAction = com.melvenia.log.LogMoveActionEnum.GOTODETAILBYINFORMATION.toString();
					return moveAction;
				}	
			}
			moveAction = com.melvenia.log.LogMoveActionEnum.View.toString();
		}
		return moveAction;
	}
	private void sendLog(String log)
	{
		// Only the latest sent line is kept on pageStack; it is also posted as an OPERATION_LOG event.
		pageStack.clear();
		pageStack.add(log);
		Reporter.send(new ReportEntry(log,IndicatorType.OPERATION_LOG.toInt()));	
	}
	//保存或更新对应频道信息
	private void recordPage(String source, String combinedKey, String location, String otherInfo) {
	   
		// Updates the state string that later lines use as the previous page. On a channel's first
		// sight with no key, MY_SITE, SETTING, SEARCH and MY_PACKAGE_BAG store the bare channel,
		// LOCALTION stores "#12" and others "#1"; with a key, MY_SITE, SEARCH and MY_PACKAGE_BAG
		// store the bare channel and others "channel#key".
		String pageName = channelStateMap.get(source);	
		   if(pageName == null)
		   {
		    if(combinedKey.equals(NONE_TYPE))
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString())||source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString()) ||source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString())||source.equals(com.melvenia.log.LogChannelEnum.MY_PACKAGE_BAG.toString()))
		      channelStateMap.put(source, source);
		     else if(source.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString()))
		   	 channelStateMap.put(source,source+"#"+ 12);
		     else
		   	 channelStateMap.put(source,source+"#"+ 1);
		    }
		    else
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString()) || source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString())||source.equals(com.melvenia.log.LogChannelEnum.MY_PACKAGE_BAG.toString()))
		      channelStateMap.put(source,source);
		     else
		   	 channelStateMap.put(source,source+"#"+combinedKey);
			}
		   }
		   else
		   {
		    // Once a state exists, a -1 key only changes SEARCH and MY_PACKAGE_BAG (to
		    // channel#otherInfo) and resets TOPIC or BRANDHALL to "#1" when location is -1 and
		    // otherInfo is null; other channels keep their state.
		    if(combinedKey.equals(NONE_TYPE))
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source,source+"#"+ otherInfo);
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_PACKAGE_BAG.toString()))
		      channelStateMap.put(source,source+"#"+ otherInfo);
		     if(source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())&&combinedKey.equals(NONE_TYPE)&&
		     location.equals(NONE_TYPE)&&otherInfo==null)
		      channelStateMap.put(source,source+"#"+ 1);
		     if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())&&combinedKey.equals(NONE_TYPE)&&
		     location.equals(NONE_TYPE)&&otherInfo==null)
			  channelStateMap.put(source,source+"#"+ 1);
			}
			else
			{
		     // With no otherInfo, a BRANDHALL location, or a TOPIC location other than -1 and
		     // DETAILPAGE, replaces the last '#'-part of the stored state: "B#4#2" with location
		     // "7" becomes "B#4#7". Every other case restarts from "channel#key".
		     if(otherInfo==null){
		   	 if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())){
		   	  if(location!=null&&!location.equals(NONE_TYPE)){
							String temp = channelStateMap.get(source);
							temp = temp.substring(0,temp.lastIndexOf("#"));
							channelStateMap.put(source,temp+"#"+location);
		   	  }
		   	  else
		   	   channelStateMap.put(source,source+"#"+combinedKey);
					}else if(source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())&&location!=null&&!location.equals(NONE_TYPE)&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
						String temp = channelStateMap.get(source);
						temp = temp.substring(0,temp.lastIndexOf("#"));
						channelStateMap.put(source,temp+"#"+location);
		   	 }else{
					channelStateMap.put(source,source+"#"+combinedKey);
		   	}
		    }
			   else{ 
		   	// With otherInfo, a "false" leaves the state untouched, SETTING keeps the bare
		   	// channel, and otherwise the part after the last ':' is appended: channel "5", key
		   	// "3", otherInfo "tab:9" gives "5#3#9".
		   	if(otherInfo.contains("false"))
					return;
		   	int index = otherInfo.lastIndexOf(":");
		   	if(source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString()))
		   		channelStateMap.put(source, source);
		   	else
		   	if(index>=0){ 
		   	 // TOPIC instead keys on location: DETAILPAGE gives "channel#key#id#2", any other
		   	 // non-null location replaces the last part, and a null location appends the id, or
		   	 // stops at "channel#key" when the id is empty.
		   	 if(source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())){
		   	  if(location!=null&&location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
		   		channelStateMap.put(source,source +"#"+combinedKey+"#"+otherInfo.substring(index+1)+"#"+"2");
		   	  }
		   	  else
					if(location!=null&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
						String temp = channelStateMap.get(source);
						temp = temp.substring(0,temp.lastIndexOf("#"));
						channelStateMap.put(source,temp+"#"+location);
					}
					else
						if(otherInfo.substring(index+1)!=null&&!otherInfo.substring(index+1).equals("")){
							channelStateMap.put(source,source+"#"+combinedKey+"#"+otherInfo.substring(index+1));
		   	  }
		   	  else{
		   		channelStateMap.put(source,source+"#"+combinedKey);
		   	  }
		   	 }else
		   	  channelStateMap.put(source,source + "#" + combinedKey+"#"+otherInfo.substring(index+1));
		   	}
		      else
		      {
		       // otherInfo without ':' is appended whole, preceded by the location when it is set
		       // and not -1.
		       if(location!=null&&!location.equals(NONE_TYPE))
		    	  channelStateMap.put(source,source + "#" + combinedKey+"#"+location+"#"+otherInfo);	    
		       else
		    	  channelStateMap.put(source,source + "#" + combinedKey+"#"+otherInfo);
		      }
			}
		   }	
	}
	
	}
	/**
	 * 记录详情页逻辑
	 * @param source
	 * @param combinedKey
	 * @param location
	 * @param otherInfo
	 */
	private void recordDetailPage(String source, String combinedKey, String location, String otherInfo) {
	   
		// Called only for a TOPIC jump-end onto the detail page, with the raw location code as
		// combinedKey. First sight with no key matches recordPage except that MY_PACKAGE_BAG gets
		// no special case.
		String pageName = channelStateMap.get(source);	
		   if(pageName == null)
		   {
		    if(combinedKey.equals(NONE_TYPE))
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString())||source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString()) ||source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source, source);
		     else if(source.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString()))
		   	 channelStateMap.put(source,source+"#"+ 12);
		     else
		   	 channelStateMap.put(source,source+"#"+ 1);
		    }
		    else
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString()) || source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source,source);
		     else{
		    	 if(otherInfo!=null)
		    	 {
				   	int index = otherInfo.lastIndexOf(":");
				   	// On first visit, a com.melvenia.log.LogChannelSecondEnum.DETAILPAGE location yields "source#key#id#2"; any
				   	// other location yields "source#key".
				   	if(location!=null&&location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString()))
				   		channelStateMap.put(source,source +"#"+combinedKey+"#"+otherInfo.substring(index+1)+"#"+"2");
				   	else
				   		 channelStateMap.put(source,source+"#"+combinedKey);
				 }
		    	 else
		    		 channelStateMap.put(source,source+"#"+combinedKey); 
		     }
		   	 
			}
		   }
		   else
		   {
		    // For an existing state, a -1 key only changes SEARCH; MY_PACKAGE_BAG, TOPIC and
		    // BRANDHALL are left alone here, unlike recordPage.
		    if(combinedKey.equals(NONE_TYPE))
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source,source+"#"+ otherInfo);
			}
			else
			{
		     // With no otherInfo, BRANDHALL becomes "channel#key#location" for a location other
		     // than -1, or the bare channel; TOPIC with a non-DETAILPAGE location replaces the
		     // last part.
		     if(otherInfo==null){
		   	 if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())){
		   	  if(location!=null&&!location.equals(NONE_TYPE)){
						
							channelStateMap.put(source,source+"#"+combinedKey+"#"+location);
		   	  }
		   	  else
		   	   channelStateMap.put(source,source);
					}else if(source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())&&location!=null&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
						String temp = channelStateMap.get(source);
						temp = temp.substring(0,temp.lastIndexOf("#"));
						channelStateMap.put(source,temp+"#"+location);
		   	 }else{
					channelStateMap.put(source,source+"#"+combinedKey);
		   	}
		    }
			   else{ 
		   	// From here the otherInfo handling is the same as in recordPage.
		   	if(otherInfo.contains("false"))
					return;
		   	int index = otherInfo.lastIndexOf(":");
		   	if(source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString()))
		   		channelStateMap.put(source, source);
		   	else
		   	if(index>=0){ 
		   	 if(source.equals(com.melvenia.log.LogChannelEnum.TOPIC.toString())){
		   	  if(location!=null&&location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
		   		channelStateMap.put(source,source +"#"+combinedKey+"#"+otherInfo.substring(index+1)+"#"+"2");
		   	  }
		   	  else
					if(location!=null&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
						String temp = channelStateMap.get(source);
						temp = temp.substring(0,temp.lastIndexOf("#"));
						channelStateMap.put(source,temp+"#"+location);
					}
					else
						if(otherInfo.substring(index+1)!=null&&!otherInfo.substring(index+1).equals("")){
							channelStateMap.put(source,source+"#"+combinedKey+"#"+otherInfo.substring(index+1));
		   	  }
		   	  else{
		   		channelStateMap.put(source,source+"#"+combinedKey);
		   	  }
		   	 }else
		   	  channelStateMap.put(source,source + "#" + combinedKey+"#"+otherInfo.substring(index+1));
		   	}
		      else
		      {
		       if(location!=null&&!location.equals(NONE_TYPE))
		    	  channelStateMap.put(source,source + "#" + combinedKey+"#"+location+"#"+otherInfo);	    
		       else
		    	  channelStateMap.put(source,source + "#" + combinedKey+"#"+otherInfo);
		      }
			}
		   }	
	}
	}
	/**
	 * 记录品牌馆详情页逻辑
	 * @param source
	 * @param combinedKey
	 * @param location
	 * @param otherInfo
	 */
	private void recordBrandhallPage(String source, String combinedKey, String location, String otherInfo) {
	   
		// Called only for a BRANDHALL jump-end onto the detail page, with the raw location code as
		// combinedKey. It mirrors recordDetailPage but ends detail states in "#12" instead of
		// "#2".
		String pageName = channelStateMap.get(source);	
		   if(pageName == null)
		   {
		    if(combinedKey.equals(NONE_TYPE))
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString())||source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString()) ||source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source, source);
		     else if(source.equals(com.melvenia.log.LogChannelEnum.LOCALTION.toString()))
		   	 channelStateMap.put(source,source+"#"+ 12);
		     else
		   	 channelStateMap.put(source,source+"#"+ 1);
		    }
		    else
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.MY_SITE.toString()) || source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source,source);
		     else{
		    	 if(otherInfo!=null)
		    	 {
				   	int index = otherInfo.lastIndexOf(":");
				   	if(location!=null&&location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString()))
				   		channelStateMap.put(source,source +"#"+combinedKey+"#"+otherInfo.substring(index+1)+"#"+"12");
				   	else
				   		 channelStateMap.put(source,source+"#"+combinedKey);
				 }
		    	 else
		    		 channelStateMap.put(source,source+"#"+combinedKey); 
		     }
		   	 
			}
		   }
		   else
		   {
		    // An existing state with key -1 only changes for SEARCH.
		    if(combinedKey.equals(NONE_TYPE))
		    {
		     if(source.equals(com.melvenia.log.LogChannelEnum.SEARCH.toString()))
		      channelStateMap.put(source,source+"#"+ otherInfo);
			}
			else
			{
		     if(otherInfo==null){
		   	 if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())){
		   	  // A com.melvenia.log.LogChannelSecondEnum.DETAILPAGE location resets the state to "source#key"; any other
		   	  // location replaces the last segment.
		   	  if(location!=null&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
		   		 String temp = channelStateMap.get(source);
					temp = temp.substring(0,temp.lastIndexOf("#"));
					channelStateMap.put(source,temp+"#"+location);
		   	  }
		   	  else
		   	   channelStateMap.put(source,source+"#"+combinedKey);
					}else if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())&&location!=null&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
						String temp = channelStateMap.get(source);
						temp = temp.substring(0,temp.lastIndexOf("#"));
						channelStateMap.put(source,temp+"#"+location);
		   	 }else{
					channelStateMap.put(source,source+"#"+combinedKey);
		   	}
		    }
			   else{ 
		   	if(otherInfo.contains("false"))
					return;
		   	int index = otherInfo.lastIndexOf(":");
		   	if(source.equals(com.melvenia.log.LogChannelEnum.SETTING.toString()))
		   		channelStateMap.put(source, source);
		   	else
		   	if(index>=0){ 
		   	 // For BRANDHALL with ':' in otherInfo, a DETAILPAGE location gives
		   	 // "channel#key#id#12", another location replaces the last part, and a null location
		   	 // appends the id.
		   	 if(source.equals(com.melvenia.log.LogChannelEnum.BRANDHALL.toString())){
		   	  if(location!=null&&location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
		   		channelStateMap.put(source,source +"#"+combinedKey+"#"+otherInfo.substring(index+1)+"#"+"12");
		   	  }
		   	  else
					if(location!=null&&!location.equals(com.melvenia.log.LogChannelSecondEnum.DETAILPAGE.toString())){
						String temp = channelStateMap.get(source);
						temp = temp.substring(0,temp.lastIndexOf("#"));
						channelStateMap.put(source,temp+"#"+location);
					}
					else
						if(otherInfo.substring(index+1)!=null&&!otherInfo.substring(index+1).equals("")){
							channelStateMap.put(source,source+"#"+combinedKey+"#"+otherInfo.substring(index+1));
		   	  }
		   	  else{
		   		channelStateMap.put(source,source+"#"+combinedKey);
		   	  }
		   	 }else
		   	  channelStateMap.put(source,source + "#" + combinedKey+"#"+otherInfo.substring(index+1));
		   	}
		      else
		      {
		       // Without ':', a location equal to the class's DETAILPAGE value "1000" stores
		       // "channel#key#otherInfo#12"; any other location other than -1 is placed before
		       // otherInfo.
		       if(location!=null&&!location.equals(NONE_TYPE))
		    	   if(location.equals("1000"))
		    		   channelStateMap.put(source,source+"#"+combinedKey+"#"+otherInfo+"#12");
		    	   else
		    		   channelStateMap.put(source,source + "#" + combinedKey+"#"+location+"#"+otherInfo);	    
		       else
		    	  channelStateMap.put(source,source + "#" + combinedKey+"#"+otherInfo);
		      }
			}
		   }	
	}
	}
}
