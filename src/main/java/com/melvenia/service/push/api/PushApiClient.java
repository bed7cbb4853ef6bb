/*
 * Makes three POST calls to push endpoints looked up through ApiUrls. Each call builds form
 * parameters, sends them through BaseDao's non-CDN post and wraps the parsed bean with
 * ResponseBeanFactory. Any exception becomes an ActionResult with code 1, the exception message
 * and no data. Callers therefore get a result object rather than a thrown exception.
 */
package com.melvenia.service.push.api;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.ApiUrls;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.service.push.bean.PushConnectParam;
import com.melvenia.service.push.bean.TopicListResponse;
import com.brinevik.framwork.ActionResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送接口：取连接参数、取订阅主题、上报消息已收到
 */
public class PushApiClient extends BaseDao {

    /**
     * 推送服务器的连接参数
     *
     * @param clientId 推送客户端标识
     */
    public ActionResult<PushConnectParam> getConnectParam(String clientId) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Null arguments are sent as empty strings, so the parameter is still present in the
            // request.
            params.add(new BasicNameValuePair("client_id", clientId == null ? "" : clientId));
            PushConnectParam param = defaultPostWhitoutCDN(ApiUrls.getUrl("push_connect_param"), params,
                    PushConnectParam.class);
            // The same parsed bean is passed as both arguments to createResponseBean.
            return ResponseBeanFactory.createResponseBean(param, param);
        } catch (Exception e) {
            return new ActionResult<PushConnectParam>(1, e.getMessage(), null);
        }
    }

    /**
     * 订阅主题列表
     *
     * @param signature 客户端签名
     * @param typeCode  查询类型（PushConstants.USER_TOPIC_TYPE / TERMINAL_TOPIC_TYPE）
     */
    public ActionResult<TopicListResponse> getTopicList(String signature, String typeCode) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The signature is sent under the client_id key, the same key that getConnectParam
            // uses for the client id.
            params.add(new BasicNameValuePair("client_id", signature == null ? "" : signature));
            params.add(new BasicNameValuePair("type", typeCode == null ? "" : typeCode));
            TopicListResponse response = defaultPostWhitoutCDN(ApiUrls.getUrl("push_topic_list"), params,
                    TopicListResponse.class);
            return ResponseBeanFactory.createResponseBean(response, response);
        } catch (Exception e) {
            return new ActionResult<TopicListResponse>(1, e.getMessage(), null);
        }
    }

    /**
     * 上报某主题的消息已收到
     */
    public ActionResult<BaseBean> reportReceived(String topic) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("topic", topic == null ? "" : topic));
            // The response is parsed into the BaseBean type itself, with no extra fields.
            BaseBean bean = defaultPostWhitoutCDN(ApiUrls.getUrl("push_report"), params, BaseBean.class);
            return ResponseBeanFactory.createResponseBean(bean, bean);
        } catch (Exception e) {
            return new ActionResult<BaseBean>(1, e.getMessage(), null);
        }
    }
}
