/*
 * Shows a red-envelope topic as description text and a grab row, with a title from featureName or
 * a default string. response handles three ids. R.id.rlProgressWait shows loading only before the
 * first detail. ACTION_DETAIL rebuilds the rows and enables grabbing only when buttonFlag is 1.
 * ACTION_RECEIVE builds a message, passes it on with ACTION_SHOW_RESULT, and re-enables the grab
 * row unless it succeeded. grabRow is shared by the detail rendering, its click listener and the
 * receive handling.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.HongbaoDetailInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 红包专题（TopicRedEnvelopeActivity）的视图：10000的结果（HongbaoDetailInfo）为红包说明和按钮状态
 * （buttonFlag为1时可以抢），"抢红包"以-10003交给页面（先校验登录），10001的结果以10002交给页面提示；
 * R.id.rlProgressWait表示正在加载。
 */
public class TopicRedEnvelopeView extends SimplePageContainer {

    public static final int ACTION_DETAIL = 10000;
    public static final int ACTION_RECEIVE = 10001;
    public static final int ACTION_SHOW_RESULT = 10002;
    public static final int ACTION_GRAB = -10003;

    private final String featureName;
    private TextView grabRow;

    public TopicRedEnvelopeView(Context context, PageController controller, String featureName, String[] ids,
                                boolean newHongbao, String activeId) {
        // Of the extra arguments, only featureName is kept.
        super(context, controller);
        this.featureName = featureName;
    }

    @Override
    protected String getPageTitle() {
        // A null or empty featureName falls back to the default title.
        return TextUtils.isEmpty(featureName) ? context.getString(R.string.topic_red_envelope_title) : featureName;
    }

    @Override
    public void response(int action, ActionResult result) {
        if (action == R.id.rlProgressWait) {
            if (!isInitEnd()) {
                rows.showLoading();
            }
        } else if (action == ACTION_DETAIL) {
            // A failed result, or data of another type, leaves the current rows in place.
            if (rows.showIfFailed(result) || !(result.getData() instanceof HongbaoDetailInfo)) {
                return;
            }
            HongbaoDetailInfo info = (HongbaoDetailInfo) result.getData();
            setIsInitEnd(true);
            rows.clear();
            // Non-empty HTML is preferred and rendered with Html.fromHtml; otherwise the plain
            // content is shown.
            rows.addText(!TextUtils.isEmpty(info.html) ? Html.fromHtml(info.html) : info.content, null);
            grabRow = rows.addText(context.getString(R.string.topic_red_envelope_grab), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the row on click so that only one grab request goes out until
                    // ACTION_RECEIVE decides the row's state.
                    grabRow.setEnabled(false);
                    callBack(ACTION_GRAB, null);
                }
            });
            // buttonFlag 1 enables grabbing; any other value, such as 0, leaves the row disabled.
            grabRow.setEnabled(info.buttonFlag == 1);
        } else if (action == ACTION_RECEIVE) {
            // The message comes from the result's own text when present; otherwise it is the "got"
            // string on success, or the failure string.
            String message = result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(result != null && result.isSuccess() ? R.string.topic_red_envelope_got
                    : R.string.exclusive_failed);
            callBack(ACTION_SHOW_RESULT, message);
            if (grabRow != null) {
                // A success keeps the row disabled; a null or failed result enables it again for
                // another try.
                grabRow.setEnabled(result == null || !result.isSuccess());
            }
        }
    }
}
