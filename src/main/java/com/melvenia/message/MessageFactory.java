/*
 * Builds Message objects whose payload is a string map keyed by field name. The channel-based
 * overloads funnel into the map-based createMessage. The quality builders use the key constants of
 * OperatorQualityExcute, so its excute can read the fields back. CreateQualityMessage builds a
 * quality message and immediately hands it to MessageRoute, so MessageRoute.init must already have
 * run.
 */
package com.melvenia.message;

import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelSecondEnum;
import com.melvenia.common.ChannelType;

import java.util.HashMap;

public class MessageFactory {
    public static Message createMessage(ChannelType beforeChannelEnum, MessageAction messageAction,
                                        LogChannelEnum logChannelEnum, com.melvenia.log.LogChannelFirstEnum firstLogChannelEnum,
                                        LogMoveActionEnum moveActionEnum,
                                        String otherInfo) {
        // This overload fills the second-level channel with LogChannelSecondEnum.NONE.
        return createMessage(beforeChannelEnum, messageAction,
                logChannelEnum, firstLogChannelEnum, LogChannelSecondEnum.NONE, moveActionEnum, otherInfo);
    }

    public static Message createMessage(ChannelType beforeChannelEnum, MessageAction messageAction,
                                        LogChannelEnum logChannelEnum, com.melvenia.log.LogChannelFirstEnum firstLogChannelEnum,
                                        LogChannelSecondEnum secondLogChannelEnum, LogMoveActionEnum moveActionEnum,
                                        String otherInfo) {
        HashMap<String, String> messageMap = new HashMap<String, String>();
        // Only a missing channel type gets the "-1" placeholder; the other enum arguments are not
        // checked, so a null one throws NullPointerException on toInt or toString.
        if (beforeChannelEnum == null) {
            messageMap.put("ChannelEnum", "-1");
        } else {
            messageMap.put("ChannelEnum", beforeChannelEnum.toInt() + "");
        }
        messageMap.put("LogChannelEnum", logChannelEnum.toInt() + "");
        messageMap.put("LogChannelFirstEnum", firstLogChannelEnum.toInt() + "");
        messageMap.put("LogChannelSecondEnum", secondLogChannelEnum.toInt() + "");
        // Unlike the other enum fields, the move action is stored through toString() rather than
        // toInt().
        messageMap.put("LogMoveActionEnum", moveActionEnum.toString());
        messageMap.put("otherInfo", otherInfo);
        return createMessage(messageAction, messageMap);
    }

    /**
     * Stores the caller's map itself rather than a copy, so changes the caller makes to it
     * afterwards show up in the message.
     */
    public static Message createMessage(MessageAction messageAction, HashMap<String, String> messageMap) {
        Message message = new Message();
        message.messageAction = messageAction;
        message.messageMap = messageMap;
        return message;
    }

    /**
     * Builds and sends in one step; MessageRoute.handleMessage goes through the static instance,
     * which stays null until MessageRoute.init runs, so calling this earlier throws
     * NullPointerException.
     */
    public static void CreateQualityMessage(MessageAction messageAction, LogChannelEnum LogChannel, String excuteAction, String excuteTime, String otherInfo) {
        Message msg = createQualityMessage(messageAction, LogChannel, excuteAction, excuteTime, otherInfo);
        MessageRoute.handleMessage(msg);
    }

    public static Message createQualityMessage(MessageAction messageAction, LogChannelEnum LogChannel, String excuteAction, String excuteTime, String otherInfo) {
        HashMap<String, String> messageMap = new HashMap<String, String>();
        if (LogChannel == null) {
            // Same placeholder as createMessage uses for a missing channel.
            messageMap.put(OperatorQualityExcute.LogChannel, "-1");
        } else {
            // Here the channel is recorded through toString(), whereas the other builder records
            // its channels through toInt().
            messageMap.put(OperatorQualityExcute.LogChannel, LogChannel.toString());
        }
        messageMap.put(OperatorQualityExcute.ExcuteAction, excuteAction);
        messageMap.put(OperatorQualityExcute.ExcuteTime, excuteTime);
        messageMap.put(OperatorQualityExcute.OtherInfo, otherInfo);
        return createMessage(messageAction, messageMap);
    }
}
