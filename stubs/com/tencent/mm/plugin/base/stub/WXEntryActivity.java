// Stand-in for the WeChat app's entry screen (com.tencent.mm/.plugin.base.stub.WXEntryActivity),
// which WeChat's open SDK starts with an app's request; no WeChat app can be had here. Once the
// package com.tencent.mm is installed with WeChat's signature (a test installs it; the SDK checks
// both), a share request reaches this screen: it keeps each message it is handed (sent(): title,
// description, link, thumbnail, scene) and answers it as sent, the way WeChat answers, by starting
// the asking app's wxapi.WXEntryActivity with the SDK's own reply; any other request is answered
// as unsupported.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXEntryActivity extends Activity {

    private static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    /** The messages apps have shared through this WeChat, oldest first. */
    public static List<SendMessageToWX.Req> sent() {
        return SENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getExtras();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        if (request != null && request.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Req req = new SendMessageToWX.Req(request);
            SENT.add(req);
            resp.transaction = req.transaction;
            resp.errCode = BaseResp.ErrCode.ERR_OK;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
            resp.errStr = "不支持的请求";
        }
        if (request != null) {
            answer(request.getString("_mmessage_appPackage"), request.getString(ConstantsAPI.CONTENT), resp);
        }
        finish();
    }

    /** Starts the asking app's wxapi.WXEntryActivity with the reply, as WeChat's own package. */
    private void answer(String appPackage, String requestContent, BaseResp resp) {
        Context weChat = new ContextWrapper(this) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        reply.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.content = requestContent == null ? "weixin://sendresp" : requestContent.replace("sendreq", "sendresp");
        args.bundle = reply;
        MMessageActV2.send(weChat, args);
    }
}
