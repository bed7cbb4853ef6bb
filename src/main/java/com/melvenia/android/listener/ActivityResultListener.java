/*
 * Single callback that receives the request code, result code and result Intent passed on by the
 * parent page.
 */
package com.melvenia.android.listener;

import android.content.Intent;

/**
 * 内嵌在父页面（ChannelMainActivity）中的页面：它经getParent()发起的startActivityForResult，
 * 结果由父页面转交到这里
 */
public interface ActivityResultListener {

    void onChildActivityResult(int requestCode, int resultCode, Intent data);
}
