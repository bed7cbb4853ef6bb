// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), whose old share API no registry
// serves. Text part of a share message.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;

    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }
}
