/*
 * Sends the synchronous watch-info request for a chapter, passing both the plain and hw ids of the
 * opus and of the chapter, along with the opus type and watch type.
 */
package com.brinevik.cmdm.apiservice.player.playwork;

import android.content.Context;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.net.PostRequestBuild;

import java.util.HashMap;

public class WatchOpusService {

    /**
     * The context is taken from the application's main activity when the service is created, not
     * from the constructor argument, which is never stored.
     */
    private Context context = ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity();

    public WatchOpusService(Context context) {
    }
    public ResponseBean queryWatchOpusInfo(String opusId, String hwOpusId,
                                           String itemId, String hwItemId, int opusType,
                                           int streamType, String watchType) {
        HashMap<String, Object> mainMap = new HashMap<String, Object>();
        //作品id
        mainMap.put("opusId", opusId);
        //hw作品id
        mainMap.put("hwOpusId", hwOpusId);
        //作品章节id
        mainMap.put("itemId", itemId);
        //hw作品章节id
        mainMap.put("hwItemId", hwItemId);
        //作品类型
        mainMap.put("opusType", opusType);
        mainMap.put("watchType", watchType);
        // Unlike the other services, no progress setting is made here; build() returns the
        // response parsed as WatchOpusInfo, so the caller waits for it.
        return PostRequestBuild.create(context)
                .setApiName("queryWatchOpusInfo")
                .setParamMap(mainMap)
                .setParamClass(WatchOpusInfo.class)
                .build();
    }


}
