package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 漫画推荐页的界面线程消息：1000 选中分类的内容已取到，隐藏等待视图并绑定列表；1001 取数失败，提示用户。
 */
class CartoonRecommendHandler extends Handler {

	private final CartoonRecommendActivity activity;

	CartoonRecommendHandler(CartoonRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.hideLoading();
			activity.setupExpandableList();
			break;
		case 1001:
			activity.hideLoading();
			Toast.makeText(activity, R.string.toast_loaddata_fault, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
