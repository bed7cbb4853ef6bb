/*
 * Turns a message into an exception-log line and sends it through Reporter with the EXCEPTION_LOG
 * indicator.
 */
package com.melvenia.message;

import com.melvenia.android.logging.model.LogHeader;
import com.melvenia.android.logging.model.IndicatorType;
import com.melvenia.android.logging.model.ReportEntry;
import com.melvenia.android.logging.model.Reporter;

import java.util.Map;

/**
 * 异常日志：公共头之后是消息内容的 key=value，以"|"分隔
 */
public class ExceptionLogExcute implements IMessageExcute {

	@Override
	public void excute(Message message) {
		StringBuffer buffer = new StringBuffer();
		LogHeader.appendHeader(buffer);
		if (message.messageMap != null) {
			boolean first = true;
			for (Map.Entry<String, String> entry : message.messageMap.entrySet()) {
				// The separator goes before every pair except the first, so a map {a=1, b=2} gives
				// "a=1|b=2" after the header. Pair order follows the map's iteration order.
				if (!first) {
					buffer.append("|");
				}
				buffer.append(entry.getKey()).append("=").append(entry.getValue());
				first = false;
			}
		}
		Reporter.send(new ReportEntry(buffer.toString(), IndicatorType.EXCEPTION_LOG.toInt()));
	}
}
