/*
 * Shows the user's wallet balances (manbi, Migu coins and monthly tickets) fetched in one request,
 * and routes taps to the detail screens. onViewsReady shows progress and calls initTopBar, which
 * decrypts the stored pass id, requests the wallet and fills the three labels. The same request
 * runs again from the reload listener, and from onResume while the login manager's hasInvokeMyMigu
 * flag is set. The manbi balance is also kept in manbiNum so it can be handed to the manbi screen
 * and replaced by the value that screen returns.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.MyWalletApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.MyWallet;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.encryptlib.EncryptManager;

public class MyWalletActivity extends BaseFragmentActivity{
    private MyWalletApiService apiService;
    private TextView manbiCountTextView;
    private TextView miguCoinTextView;
    private TextView monthlyTicketTextView;
    /**
     * Last known manbi balance as text, set from the wallet response or from onActivityResult;
     * passed to MyManbiActivity on tap, and null until one of those sets it.
     */
    private String manbiNum;
    private int miguCoinCount;
    private Context context;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        context = this;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.user_center_my_wallet));
        apiService = ApiServiceManager.create(MyWalletApiService.class);
        manbiCountTextView = (TextView)this.findViewById(R.id.manbi_count);
        this.miguCoinTextView = (TextView)this.findViewById(R.id.migu_coin_tv);
        this.monthlyTicketTextView = (TextView)this.findViewById(R.id.monthly_ticket_textview);
        // The Migu coin row is made visible only when the login info carries a non-empty pass id.
        if(!TextUtils.isEmpty(UserInfoManager.getUserLoginInfo().getPassId())) {
            findViewById(R.id.migu_coin_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewsReady() {
        this.showProgress2();
        this.initTopBar();
    }

    private void initTopBar() {
        // The stored pass id is decrypted with the user key from EncryptManager before being sent
        // to getMyWallet.
        apiService.getMyWallet(AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId()))
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object result, int totalPage) {
                        handleResult((ResponseBean<MyWallet>) result,totalPage);
                    }

                    @Override
                    protected void onError(AppException e, int status, int availPage) {
                        super.onError(e, status, availPage);
                        showErrorMessage(R.string.exception_fail_net_msg);
                    }
                    protected void handleResult(ResponseBean<MyWallet> result,int pageCount) {
                        // A missing response or a missing payload shows the API error view;
                        // otherwise the content view is shown before the labels are filled.
                        if(result == null || (result != null && result.getResult() == null)) {
                            showApiError();
                        } else {
                            showContent();
                            MyWallet myWallet = result.getResult();
                            if(myWallet != null) {
                                // Each balance is written only when its section is present; a
                                // missing section leaves that label's previous text in place.
                                if (myWallet.getMyCoins() != null) {
                                    MyWalletActivity.this.manbiNum = myWallet.getMyCoins().getNum();
                                    MyWalletActivity.this.manbiCountTextView.setText(MyWalletActivity.this.manbiNum);
                                }

                                if (myWallet.getMyMiguCoins() != null) {
                                    MyWalletActivity.this.miguCoinCount = myWallet.getMyMiguCoins().getNum();
                                    MyWalletActivity.this.miguCoinTextView.setText("" + MyWalletActivity.this.miguCoinCount);
                                }
                            }
                            // The monthly ticket label is always set, with getMonthlyVoteCount
                            // supplying 0 when the section is absent.
                            MyWalletActivity.this.monthlyTicketTextView.setText(String.valueOf(MyWalletActivity.this.getMonthlyVoteCount(myWallet)));
                        }
                    }
                });
    }

    @Override
    public void onLoadData() {
        View.OnClickListener manbiClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears hasInvokeMyMigu before opening the manbi screen, so onResume on return
                // skips the refetch unless the flag is set again; the new balance arrives through
                // onActivityResult instead.
                MiguLoginManager.getInstance().setHasInvokeMyMigu(false);
                MyManbiActivity.launchForResult(MyWalletActivity.this,0,MyWalletActivity.this.manbiNum);
            }
        };
        //漫币明细
        findViewById(R.id.manbi_layout).setOnClickListener(manbiClickListener);
        findViewById(R.id.manbiRecharge).setOnClickListener(manbiClickListener);

        //消费记录
        findViewById(R.id.record_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ConsumeRecordActivity.class));
            }
        });

        //月票记录
        findViewById(R.id.monthly_ticket_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyMonthlyTicketRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.migu_coin_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MiguLoginManager.getInstance().callMyMiguView(MyWalletActivity.this.activity);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns onViewsReady: the progress view first, then the wallet request
                // again.
                onViewsReady();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. It carries the new balance in the manbiNum extra, which
        // is shown through the manbi_count format string rather than as the raw number written by
        // initTopBar.
        if(resultCode == 1) {
            this.manbiNum = data.getStringExtra("manbiNum");
            this.manbiCountTextView.setText(getString(R.string.manbi_count , this.manbiNum));
        }

    }

    /**
     * Returns 0 when either the wallet or its monthly vote section is null, so the label can
     * always be filled.
     */
    private int getMonthlyVoteCount(MyWallet myWallet) {
        int num = 0;
        if(myWallet != null) {
            MyWallet.MyMonthlyVote monthlyVote = myWallet.getMyMonthlyVote();
            if(monthlyVote != null) {
                num = monthlyVote.getNum();
            }
        }

        return num;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrintLog.e("MyWalletActivity", "..hasInvokeMyMigu.." + MiguLoginManager.getInstance().getHasInvokeMyMigu());
        // Refetches the wallet on resume only while the flag read from the login manager singleton
        // is set; the manbi click handler clears that same flag.
        if(MiguLoginManager.getInstance().getHasInvokeMyMigu()) {
            this.initTopBar();
        }

    }
}
