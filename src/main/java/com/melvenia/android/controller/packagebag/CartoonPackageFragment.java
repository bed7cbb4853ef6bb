package com.melvenia.android.controller.packagebag;

import com.melvenia.android.core.action.ChannelMeta;
import com.melvenia.android.core.action.ChannelType;
import com.melvenia.android.core.action.OpusType;
import com.melvenia.common.type.PackageType;

/**
 * 漫画包
 *
 */
@ChannelMeta(opus = OpusType.PACKAGE_BAG,channel=ChannelType.CARTOON_PACKAGE_BAG)
public class CartoonPackageFragment extends BasePackageFragment {

	/**
	 * Cartoon type; selects cartoonPendingId and is the value sent with load requests.
	 */
	@Override
	public int getPackageType() {
		return PackageType.CARTOON_PACKAGE.toInt();
	}
}
