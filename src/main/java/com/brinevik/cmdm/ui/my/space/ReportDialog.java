/*
 * Shows a full-width dialog of report options for one content item and posts the chosen report to
 * the server. The constructor stores the content id. initDialog inflates the layout and routes
 * every option and the cancel view to report(). report() either calls submitReport() or dismisses
 * the dialog. submitReport() sends the reasonType, a fixed contentType of 4 and the content id,
 * then toasts the server message or the error and closes the dialog on either outcome.
 */
package com.brinevik.cmdm.ui.my.space;

import android.content.Context;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;
import com.brinevik.core.utils.ToastUtils;

import java.util.HashMap;

/**
 * Function: 空间大厅举报弹出框
 */
public class ReportDialog extends FullWidthDialog {
    /**
     * Id of the content being reported, sent as the contentId parameter of every submission from
     * this dialog.
     */
    private String contentId;

    public ReportDialog(Context context, String contentId) {
        super(context);
        this.contentId = contentId;
    }

    @Override
    protected void initDialog() {
        setContentView(R.layout.dialog_report);
        // One shared listener serves all eight views; report() tells them apart only by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(v);
            }
        };

        findViewById(R.id.space_report_0).setOnClickListener(clickListener);
        findViewById(R.id.space_report_1).setOnClickListener(clickListener);
        findViewById(R.id.space_report_2).setOnClickListener(clickListener);
        findViewById(R.id.space_report_3).setOnClickListener(clickListener);
        findViewById(R.id.space_report_4).setOnClickListener(clickListener);
        findViewById(R.id.space_report_5).setOnClickListener(clickListener);
        findViewById(R.id.space_report_100).setOnClickListener(clickListener);
        findViewById(R.id.cancelTextView).setOnClickListener(clickListener);
    }

    @Override
    protected void beforeShow() {

    }

    /**
     * Each of the seven report option ids submits a report and leaves the dialog open until the
     * request ends. Any other id, including the cancel view, only dismisses without sending
     * anything.
     */
    public void report(View v) {
        String reason = "";
        switch (v.getId()) {
            case R.id.space_report_0:
                reason = "";
                submitReport(reason);
                break;
            case R.id.space_report_1:
                reason = "";
                submitReport(reason);
                break;
            case R.id.space_report_2:
                reason = "";
                submitReport(reason);
                break;
            case R.id.space_report_3:
                reason = "";
                submitReport(reason);
                break;
            case R.id.space_report_4:
                reason = "";
                submitReport(reason);
                break;
            case R.id.space_report_5:
                reason = "";
                submitReport(reason);
                break;
            case R.id.space_report_100:
                reason = "";
                submitReport(reason);
                break;
            default:
                dismiss();
                break;
        }
    }

    private void submitReport(String reason) {
        // 举报提交接口
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentType", 4);
        params.put("reasonType", reason);
        params.put("contentId", contentId);
        // The dialog stays open while the request runs, and both callbacks dismiss it, so a failed
        // report still closes the dialog after its toast.
        PostRequestBuild.create(getContext()).setApiName("reportSubmit").setParamMap(params).setNeedProgress(true).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                ToastUtils.showShort(responseBean.getShowUserMsg());
                dismiss();
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtils.showShort(error);
                dismiss();
            }
        });
    }
}
