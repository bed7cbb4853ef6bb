package com.melvenia.android.controller.packagebag;

import com.melvenia.android.core.action.ChannelMeta;
import com.melvenia.android.core.action.ChannelType;
import com.melvenia.android.core.action.OpusType;
import com.melvenia.common.type.PackageType;

/**
 * 场景包
 *
 */
@ChannelMeta(opus = OpusType.PACKAGE_BAG,channel=ChannelType.PLACE_PACKAGE_BAG)
public class PlacePackageFragment extends BasePackageFragment {

	/**
	 * Place type; selects placePendingId and is the value sent with load requests.
	 */
	@Override
	public int getPackageType() {
		return PackageType.PLACE_PACKAGE.toInt();
	}
}
