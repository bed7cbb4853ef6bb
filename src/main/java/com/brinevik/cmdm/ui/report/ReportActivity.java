/*
 * Lets the user pick one reason for reporting a piece of content and submit it. onPrepare reads
 * the content type and id from the launching intent and creates the report service. initContent
 * preselects reason "3" with the text box disabled. onLoadData wires the seven reason rows to
 * selectReason and the submit button to a login-guarded request. reportType is the shared state:
 * selectReason rewrites it after clearSelection resets every row, and the submit handler reads it
 * to decide whether typed text is sent.
 */
package com.brinevik.cmdm.ui.report;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.report.ReportApiService;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.utils.ToastUtils;

public class ReportActivity extends BaseFragmentActivity {
    /**
     * Created in onPrepare; the submit handler is its only user here.
     */
    private ReportApiService reportApi;
    /**
     * This and contentId come from getStringExtra, so they are null when the extra is absent. Both
     * are passed to reportSubmit as they are.
     */
    private String contentType;
    private String contentId;
    /**
     * Reason code kept as a string: "0" to "5" or "100". Only "100" makes the request include the
     * box text.
     */
    private String reportType;
    private EditText reportEdit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        contentType = getIntent().getStringExtra("contentType");
        contentId = getIntent().getStringExtra("contentId");
        reportApi = ApiServiceManager.create(ReportApiService.class);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.report));
        // This default must mirror what selectReason does for report3_layout. Otherwise the first
        // screen and the submitted code would disagree.
        reportType = "3";
        findViewById(R.id.report_edt).setEnabled(false);
        findViewById(R.id.report3_layout).setSelected(true);
        findViewById(R.id.report3_imgv).setVisibility(View.VISIBLE);
        reportEdit = (EditText) findViewById(R.id.report_edt);
    }

    @Override
    public void onLoadData() {
        // One listener serves all seven rows and dispatches on the clicked view's id.
        View.OnClickListener listener = v -> selectReason(v.getId());
        findViewById(R.id.report0_layout).setOnClickListener(listener);
        findViewById(R.id.report1_layout).setOnClickListener(listener);
        findViewById(R.id.report2_layout).setOnClickListener(listener);
        findViewById(R.id.report3_layout).setOnClickListener(listener);
        findViewById(R.id.report4_layout).setOnClickListener(listener);
        findViewById(R.id.report5_layout).setOnClickListener(listener);
        findViewById(R.id.report100_layout).setOnClickListener(listener);
        // The request is built inside the LoginCallback given to LoginProxyAction, so it is sent
        // only when the proxy calls doAction. The isLogin flag is not read.
        findViewById(R.id.submit_btn).setOnClickListener(v -> {
            LoginProxyAction.create(ReportActivity.this).setLoginCall(new LoginCallback() {
              @Override
              public void doAction(boolean isLogin) {
                // Free text is only sent for the "other" reason
                String content = null;
                if ("100".equals(reportType))
                    content = reportEdit.getText().toString().trim();
                // content stays null for every reason except "100". For "100", whitespace-only
                // input such as "   " is trimmed to "" and still sent.
                reportApi.reportSubmit(contentType, reportType, contentId, content)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int what) {
                                // The response object is cast to BaseBean before use, so a
                                // different type would throw ClassCastException here.
                                handleResponse((BaseBean) o, what);
                            }

                            @Override
                            protected void onError(AppException e, int what, int code) {
                                if (ReportActivity.this != null)
                                    ToastUtils.showShort(e.getMessage());
                            }

                            protected void handleResponse(BaseBean o, int what) {
                                if (ReportActivity.this != null) {
                                    // On success the server's message is shown and the activity
                                    // closes with its transition.
                                    ToastUtils.showShort(o.getMsg());
                                    ReportActivity.this.closeWithTransition();
                                }
                            }
                        }.showProgress(ReportActivity.this, "", false));
            }}).execute();
        });
    }

    /**
     * Clears every row, then marks the clicked one, sets its code and shows its check icon. The
     * text box is enabled only for report100_layout; for example, clicking report2_layout yields
     * reportType "2" with the box disabled. Text typed earlier is kept but not sent. An id outside
     * the seven rows still gets selected, but reportType keeps its previous value.
     */
    private void selectReason(int id) {
        clearSelection();
        findViewById(id).setSelected(true);
        switch (id) {
            case R.id.report3_layout:
                reportType = "3";
                findViewById(R.id.report3_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(false);
                break;
            case R.id.report2_layout:
                reportType = "2";
                findViewById(R.id.report2_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(false);
                break;
            case R.id.report0_layout:
                reportType = "0";
                findViewById(R.id.report0_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(false);
                break;
            case R.id.report1_layout:
                reportType = "1";
                findViewById(R.id.report1_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(false);
                break;
            case R.id.report4_layout:
                reportType = "4";
                findViewById(R.id.report4_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(false);
                break;
            case R.id.report5_layout:
                reportType = "5";
                findViewById(R.id.report5_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(false);
                break;
            case R.id.report100_layout:
                reportType = "100";
                findViewById(R.id.report100_imgv).setVisibility(View.VISIBLE);
                findViewById(R.id.report_edt).setEnabled(true);
                break;
        }
    }

    /**
     * Deselects all seven rows and hides every check icon, so exactly one reason appears chosen
     * after selectReason. It does not touch reportType or the text box. Adding a reason means
     * adding it here, in selectReason and in onLoadData.
     */
    private void clearSelection() {
        findViewById(R.id.report0_layout).setSelected(false);
        findViewById(R.id.report1_layout).setSelected(false);
        findViewById(R.id.report2_layout).setSelected(false);
        findViewById(R.id.report3_layout).setSelected(false);
        findViewById(R.id.report4_layout).setSelected(false);
        findViewById(R.id.report5_layout).setSelected(false);
        findViewById(R.id.report100_layout).setSelected(false);
        findViewById(R.id.report0_imgv).setVisibility(View.INVISIBLE);
        findViewById(R.id.report1_imgv).setVisibility(View.INVISIBLE);
        findViewById(R.id.report2_imgv).setVisibility(View.INVISIBLE);
        findViewById(R.id.report3_imgv).setVisibility(View.INVISIBLE);
        findViewById(R.id.report4_imgv).setVisibility(View.INVISIBLE);
        findViewById(R.id.report5_imgv).setVisibility(View.INVISIBLE);
        findViewById(R.id.report100_imgv).setVisibility(View.INVISIBLE);
    }
}
