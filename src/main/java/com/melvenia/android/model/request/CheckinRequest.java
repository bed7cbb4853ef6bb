/*
 * Queries today's check-in detail and performs a check-in, both without the CDN. Each call wraps
 * the parsed bean with ResponseBeanFactory.createResponseBean. Any exception is turned into a
 * result with code 1, the exception message and no data, so neither method throws to its caller.
 */
package com.melvenia.android.model.request;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.checkin.CheckInDetailForSendRed;
import com.melvenia.android.model.bean.checkin.CheckinResultForNewYear;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.ApiUrls;
import com.brinevik.framwork.ActionResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到请求：查询今天的签到情况、签到
 */
public class CheckinRequest extends BaseDao {

    /**
     * 查询签到详情（是否已签到、签到送红包的信息）
     */
    public ActionResult<CheckInDetailForSendRed> getCheckInDetail() {
        try {
            CheckInDetailForSendRed detail = defaultGetWhitoutCDN(ApiUrls.getUrl("query_checkin_detail"),
                    CheckInDetailForSendRed.class);
            return ResponseBeanFactory.createResponseBean(detail, detail);
        } catch (Exception e) {
            return new ActionResult<CheckInDetailForSendRed>(1, e.getMessage(), null);
        }
    }

    /**
     * 签到
     *
     * @param activityId 签到所属的活动，没有时为null
     */
    public ActionResult<CheckinResultForNewYear> checkin(String activityId) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A null activity is sent as an empty activity_id rather than omitted, so the server
            // always receives the parameter.
            params.add(new BasicNameValuePair("activity_id", activityId == null ? "" : activityId));
            CheckinResultForNewYear result = defaultPostWhitoutCDN(ApiUrls.getUrl("checkin"), params,
                    CheckinResultForNewYear.class);
            return ResponseBeanFactory.createResponseBean(result, result);
        } catch (Exception e) {
            return new ActionResult<CheckinResultForNewYear>(1, e.getMessage(), null);
        }
    }
}
