/*
 * Kinds of routed message, each carrying the fixed integer MessageRoute uses as its dispatch key.
 */
package com.melvenia.message;

public enum MessageAction {
    OperatorLog(0), 
    ExceptionLog(1),
    SynchronousLog(2),
    Quality(3);
    private int value;

    private MessageAction(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
