// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), whose old share API no registry
// serves. A share message made of text and/or an image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;

    public boolean checkArgs() {
        return (textObject != null && textObject.checkArgs()) || (imageObject != null && imageObject.checkArgs());
    }
}
