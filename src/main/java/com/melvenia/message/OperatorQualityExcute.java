/*
 * Turns quality messages into pipe-separated report lines and sends them to Reporter. excute reads
 * the four fields stored under the key constants by MessageFactory.createQualityMessage. appendLog
 * writes the log header followed by those fields, and dispatch keeps the latest line and reports
 * it as a quality indicator.
 */
package com.melvenia.message;

import com.melvenia.android.logging.model.LogHeader;
import com.melvenia.android.logging.model.IndicatorType;
import com.melvenia.android.logging.model.ReportEntry;
import com.melvenia.android.logging.model.Reporter;

import java.util.Stack;

public class OperatorQualityExcute implements IMessageExcute {
    public static final String LogChannel = "logChannel";
    public static final String ExcuteAction = "excuteAction";
    public static final String ExcuteTime = "excuteTime";
    public static final String OtherInfo = "otherInfo";
    StringBuffer buffer = null;
    private final String successCode = "1";
    private final String failureCode = "0";
    private final Stack<String> history = new Stack<String>();

    public void excute(Message message) {
        appendLog(message.messageMap.get(LogChannel),
                message.messageMap.get(ExcuteAction),
                message.messageMap.get(ExcuteTime),
                message.messageMap.get(OtherInfo));
    }

    private void appendLog(String LogChannel, String ExcuteAction, String ExcuteTime, String OtherInfo) {
        // A fresh buffer for each message. A null field leaves its slot empty but keeps the
        // separators, e.g. channel "2", action null, time "15" and info null give the header
        // followed by "2||15|".
        buffer = new StringBuffer();
        LogHeader.appendHeader(buffer);
        if (LogChannel != null) {
            buffer.append(LogChannel);
        }
        buffer.append("|");
        if (ExcuteAction != null) {
            buffer.append(ExcuteAction);
        }
        buffer.append("|");
        if (ExcuteTime != null) {
            buffer.append(ExcuteTime);
        }
        buffer.append("|");
        if (OtherInfo != null) {
            buffer.append(OtherInfo);
        }
        dispatch(buffer.toString());
    }

    private void dispatch(String log) {
        // history keeps only the most recent log sent.
        history.clear();
        // Clearing first means the stack holds exactly one entry after each dispatch.
        history.add(log);
        Reporter.send(new ReportEntry(log, IndicatorType.QUALITY_INDICATORS.toInt()));
    }
}
