package com.brinevik.android.wxapi;

import com.brinevik.component.social.delegate.WechatDelegateActivity;

/**
 * 微信SDK回调
 */
public class WXEntryActivity extends WechatDelegateActivity {

}
