/*
 * Shows the member state, trial-days tip and rights list for the current user, and lets a
 * non-member buy membership. handleResult is the single entry point for both results. It first
 * closes the waiting dialog. The info result then fills the views through showVipInfo, which also
 * caches baseInfo for the open button. A successful purchase triggers a fresh info request, so the
 * page switches to the member state. The open button stays disabled until an info result carries a
 * product id.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.controller.myzone.VipServiceAgreementActivity;
import com.melvenia.android.model.bean.vip.VipBaseInfo;
import com.melvenia.android.model.bean.vip.VipInfoBean;
import com.melvenia.android.model.bean.vip.VipRightInfo;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心：显示会员状态和权益（10000，VipInfoBean）；未开通时“开通会员”以{会员商品id, 商品类型}订购（40028），
 * 订购成功后重新取会员信息；请求期间显示等待框（showDialog(1)）
 */
public class VipCenterView extends BasePresenter {

    /** 会员信息 */
    public static final int ACTION_VIP_INFO = 10000;
    /** 开通会员 */
    public static final int ACTION_SUBSCRIBE = 40028;
    /** 等待框 */
    public static final int DIALOG_LOADING = 1;

    private Activity activity;
    private TextView stateView;
    private TextView tipView;
    private Button openButton;
    /**
     * Backing list of the rights adapter. It is refilled in place and the adapter is then
     * notified, so the adapter must keep this same list instance.
     */
    private final List<String> rights = new ArrayList<String>();
    private ArrayAdapter<String> rightsAdapter;
    private ProgressDialog loadingDialog;
    /** 最近取回的会员信息 */
    private VipBaseInfo baseInfo;

    public VipCenterView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_vip_center;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("会员中心", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.vip_center_state);
        tipView = (TextView) findView(R.id.vip_center_tip);
        openButton = (Button) findView(R.id.vip_center_open);
        ListView rightsList = (ListView) findView(R.id.vip_center_rights);
        rightsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rights);
        rightsList.setAdapter(rightsAdapter);
        // Disabled at start because baseInfo is still null; showVipInfo enables it once the
        // product id is known.
        openButton.setEnabled(false);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseInfo != null) {
                    // The product type is sent as an empty string when absent, so the request
                    // always carries two parameters. The button is enabled only when the product
                    // id is set, so that parameter is filled whenever the button can be tapped.
                    handleAction(ACTION_SUBSCRIBE, new String[] {baseInfo.vip_product_id,
                            baseInfo.vip_product_type == null ? "" : baseInfo.vip_product_type});
                }
            }
        });
        findView(R.id.vip_center_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, VipServiceAgreementActivity.class));
            }
        });
    }

    /**
     * 显示对话框：1 等待框
     */
    public void showDialog(int id) {
        // A dialog already on screen is kept, so repeated calls do not stack several waiting
        // dialogs. The dialog is indeterminate, and the user can cancel it.
        if (id == DIALOG_LOADING && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadingDialog = ProgressDialog.show(context, null, "请稍候…", true, true);
        }
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden (for example cancelled with Back), so
        // the next showDialog builds a new one.
        loadingDialog = null;
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        // Runs before any branch, so the waiting dialog closes for every result, including
        // failures and unknown action ids.
        dismissDialog();
        String message = result != null ? result.message : null;
        if (actionId == ACTION_VIP_INFO) {
            // A success whose data is not a VipInfoBean is treated as a failure and shows the
            // server message or the default text.
            if (result != null && result.isSuccess() && result.getData() instanceof VipInfoBean) {
                showVipInfo((VipInfoBean) result.getData());
            } else {
                stateView.setText(message != null ? message : "会员信息加载失败");
            }
        } else if (actionId == ACTION_SUBSCRIBE) {
            if (result != null && result.isSuccess()) {
                Toast.makeText(context, "会员开通成功", Toast.LENGTH_SHORT).show();
                // Reloads member info so the page moves to the member state, which hides the open
                // button.
                handleAction(ACTION_VIP_INFO, null);
            } else {
                tipView.setText(message != null ? message : "会员开通失败");
            }
        }
    }

    private void showVipInfo(VipInfoBean info) {
        baseInfo = info.baseInfo;
        // Only is_vip equal to 1 counts as member; a missing baseInfo counts as non-member.
        boolean isVip = baseInfo != null && baseInfo.is_vip == 1;
        stateView.setText(isVip ? "您已是会员" : "您还不是会员");
        tipView.setText(baseInfo != null && baseInfo.experience_days_msg != null ? baseInfo.experience_days_msg : "");
        openButton.setVisibility(isVip ? View.GONE : View.VISIBLE);
        // Enabled only for a non-member whose info has a product id, which matches what the click
        // handler sends.
        openButton.setEnabled(!isVip && baseInfo != null && baseInfo.vip_product_id != null);
        rights.clear();
        if (info.classesName != null) {
            for (VipRightInfo right : info.classesName) {
                // Each right becomes one row of the form "title：desc".
                rights.add(right.vip_right_title + "：" + right.vip_right_desc);
            }
        }
        rightsAdapter.notifyDataSetChanged();
    }
}
