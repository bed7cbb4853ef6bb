package com.brinevik.component.social.share;

/**
 * 分享成功的结果(平台不返回更多内容)
 */
public class ShareSuccess {
}
