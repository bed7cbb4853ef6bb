/*
 * Fetches and posts the danmaku comments for a chapter through PostRequestBuild, using the Context
 * given at construction. Both requests identify the chapter by opusType, hwOpusId and hwItemId,
 * run without a progress indicator and report to the caller's RequestListener. Fetching covers a
 * window of display times, while submitting places one comment at a single display time along with
 * its style.
 */
package com.brinevik.cmdm.apiservice.player.danmaku;

import android.content.Context;

import com.brinevik.cmdm.entity.detail.Cartoon.DanmakuList;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

public class DanmakuApiService {
    private Context context;

    public DanmakuApiService(Context context) {
        this.context = context;
    }

    /**
     * The window bounds are ints, while a submitted comment's time is a long, so a caller
     * converting between them must keep values within int range. The response is parsed as
     * DanmakuList.
     */
    public void queryRidiculeList(int opusType,
                                  String hwOpusId,
                                  String hwItemId,
                                  int emergenceBegintime,
                                  int emergenceEndtime,
                                  RequestListener bean) {
        HashMap<String, Object> mainMap = new HashMap<String, Object>();
        //作品类型
        mainMap.put("opusType", opusType);
        //作品id
        mainMap.put("hwOpusId", hwOpusId);
        //章节Id
        mainMap.put("hwItemId", hwItemId);
        //弹幕显示开始时间
        mainMap.put("emergenceBegintime", emergenceBegintime);
        //弹幕显示结束时间
        mainMap.put("emergenceEndtime", emergenceEndtime);
        PostRequestBuild.create(context)
                .setApiName("queryOpusRidiculeList")
                .setParamMap(mainMap)
                .setParamClass(DanmakuList.class)
                .setNeedProgress(false)
                .build(bean);

    }

    /**
     * Color, type and textSize are sent as given, with textSize boxed as a Double; unlike the
     * query, no result class is set.
     */
    public void submitRidicule(int opusType,
                               String hwOpusId,
                               String hwItemId,
                               long emergenceTime,
                               int color,
                               int type,
                               double textSize,
                               String content,
                               RequestListener bean) {
        HashMap<String, Object> mainMap = new HashMap<String, Object>();
        //作品id
        mainMap.put("hwOpusId", hwOpusId);
        //章节Id
        mainMap.put("hwItemId", hwItemId);
        //作品类型
        mainMap.put("opusType", opusType);
        //弹幕显示时间
        mainMap.put("emergenceTime", emergenceTime);
        //颜色
        mainMap.put("color", color);
        //弹幕类型
        mainMap.put("type", type);
        //字体大小
        mainMap.put("textSize", textSize);
        //内容
        mainMap.put("content", content);
        PostRequestBuild.create(context)
                .setApiName("opusRidiculeSubmit")
                .setParamMap(mainMap)
                .setNeedProgress(false)
                .build(bean);
    }

}
