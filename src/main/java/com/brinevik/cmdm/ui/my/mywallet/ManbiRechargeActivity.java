/*
 * Coin recharge screen. It shows the balance passed in through the "manbiNum" extra and requests
 * the coin package list with the "queryCoinsPriceList" API, showing the packages in a grid.
 * Tapping a package opens PayActivity with its coin count and price. When that activity returns
 * result code 1, the wallet is fetched again, the balance on screen is updated, and the new
 * balance is set as this activity's result. A text view in the title bar opens a popup with two
 * entries, each leading to ManbiRecordActivity.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.MyWalletApiService;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.ManbiRecharge;
import com.brinevik.cmdm.entity.my.wallet.MyWallet;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.pay.PayActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 曼币充值
 */

public class ManbiRechargeActivity extends BaseFragmentActivity {

    private TextView mineView;
    /**
     * Balance as text. It starts from the intent extra and is replaced by the wallet value fetched
     * after a payment.
     */
    private String manbiNum;
    private TextView countView;
    private GridView priceGrid;
    private TextView hintView;
    private CommonAdapter<ManbiRecharge.CoinsPrice> priceAdapter;
    /**
     * The grid adapter is built over this same list, so the item click handler can read the tapped
     * package by its position.
     */
    private List<ManbiRecharge.CoinsPrice> coinsPrices;
    private MyWalletApiService walletApi;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read here so the value is ready when onViewsReady shows it; getStringExtra gives null
        // when the extra is absent.
        manbiNum = intent.getStringExtra("manbiNum");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_manbi_recharge;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.manbiRecharge_title));

        walletApi = ApiServiceManager.create(MyWalletApiService.class);

        // Built in code rather than from a layout, then added to the title bar as a menu view;
        // onLoadData attaches its popup click.
        mineView = new TextView(this);
        mineView.setText(getString(R.string.manbiRecharge_mine));
        mineView.setTextColor(activity.getResources().getColor(R.color.frame_color_5a5a5a));
        mineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mineView.setGravity(Gravity.CENTER);
        // Only a right padding of 6dp is set; the other sides stay 0.
        mineView.setPadding(0,0, DensityUtils.dp2px(this,6),0);
        mineView.setBackgroundResource(R.drawable.selector_manbi_mine);

        addMenuView(mineView);

        countView = (TextView) findViewById(R.id.manbiRecharge_count);
        priceGrid = (GridView) findViewById(R.id.manbiRecharge_gridView);
        hintView = (TextView) findViewById(R.id.manbiRecharge_hint);
        // Created empty here so the request callback and the item click handler share one list
        // object.
        coinsPrices = new ArrayList<>();
    }

    @Override
    public void onViewsReady() {
        countView.setText(manbiNum);

        // The progress view stays until the request reports back. A successful response shows the
        // content, an unsuccessful one the API error view, and a network failure an error message.
        showProgress2();
        ((PostRequestBuild) PostRequestBuild.create(this)
                .setApiName("queryCoinsPriceList"))
                .setParamClass(ManbiRecharge.class)
                .setNeedProgress(false)
                .build(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean data) {
                        BaseBean baseBean = (BaseBean) data.getResult();
                        if (baseBean != null && baseBean.isSuccess()) {
                            showContent();

                            ManbiRecharge recharge = (ManbiRecharge) baseBean.getResult();

                            // The hint is the fixed resource prefix followed by the server's hint
                            // text.
                            hintView.setText(getString(R.string.manbiRecharge_hint) + recharge.getHint());

                            // Cleared before refilling, so a reload through the retry listener
                            // does not duplicate packages.
                            coinsPrices.clear();
                            coinsPrices.addAll(recharge.getCoinsPriceList());
                            // A new adapter is built for each response, always over the same
                            // coinsPrices list.
                            priceAdapter = new CommonAdapter<ManbiRecharge.CoinsPrice>(
                                    ManbiRechargeActivity.this, coinsPrices, R.layout.manbi_recharge_gridview_item) {
                                @Override
                                public void convert(ViewHolder viewHolder, ManbiRecharge.CoinsPrice coinsPrice, int position) {

                                    // INVISIBLE rather than GONE hides the discount label but
                                    // keeps its space, so cells with and without a discount keep
                                    // the same layout.
                                    if (TextUtils.isEmpty(coinsPrice.getDiscount())) {
                                        viewHolder.getView(R.id.manbiRecharge_discount).setVisibility(View.INVISIBLE);
                                    } else {
                                        viewHolder.getView(R.id.manbiRecharge_discount).setVisibility(View.VISIBLE);

                                        viewHolder.setText(R.id.manbiRecharge_discount, getString(R.string.manbiRecharge_off, coinsPrice.getDiscount()));
                                    }

                                    viewHolder.setText(R.id.manbiRecharge_coinsNum, getString(R.string.manbiRecharge_coinsNum, coinsPrice.getCoinsNum()));

                                    viewHolder.setText(R.id.manbiRecharge_discountPrice, coinsPrice.getPrice());
                                }
                            };
                            priceGrid.setAdapter(priceAdapter);

                        } else {
                            showApiError();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showErrorMessage(R.string.exception_fail_net_msg);
                    }
                });
    }

    @Override
    public void onLoadData() {
        mineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(ManbiRechargeActivity.this, PayActivity.class);
                intent.putExtra("title", getString(R.string.manbiRecharge_title));
                // The message is the title, then the package's coin count, then the unit string.
                intent.putExtra("message", getString(R.string.manbiRecharge_title) + coinsPrices.get(position).getCoinsNum() + getString(R.string.manbiRecharge_unit));
                intent.putExtra("spendType", 1);
                intent.putExtra("manbiNum", coinsPrices.get(position).getCoinsNum());
                intent.putExtra("price", coinsPrices.get(position).getPrice());
                // Started with request code 1; onActivityResult tests only the result code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying repeats both the balance display and the package list request.
                onViewsReady();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers the wallet reload; any other result leaves the shown balance
        // as it was.
        if (resultCode == 1) {

            // Reload the balance after paying and hand it back to the caller
            walletApi.getMyWallet(AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId()))
                    .subscribe(new ProgressSubscriber() {
                        @Override
                        protected void onNext(Object o, int postion) {
                            handleResult((ResponseBean<MyWallet>) o, postion);
                        }

                        @Override
                        protected void onError(AppException error, int httpCode, int rpcCode) {
                            // The base handling runs first, then the error's detail message is
                            // shown as a toast.
                            super.onError(error, httpCode, rpcCode);
                            ToastUtils.showShort(error.getDetailMessage());
                        }

                        protected void handleResult(ResponseBean<MyWallet> responseBean, int position) {
                            // A response without a result shows its user message and leaves the
                            // balance unchanged.
                            if (responseBean == null || (responseBean != null && responseBean.getResult() == null)) {
                                ToastUtils.showShort(responseBean.getShowUserMsg());
                                return;
                            }
                            showContent();

                            MyWallet wallet = responseBean.getResult();

                            manbiNum = wallet.getMyCoins().getNum();

                            countView.setText(manbiNum);

                            // The new balance goes into the Intent that PayActivity returned,
                            // under the same "manbiNum" key this screen read. That Intent is set
                            // as this activity's result with code 1.
                            data.putExtra("manbiNum", manbiNum);
                            setResult(1, data);
                        }
                    });


        }
    }

    private void showMenu(View v) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.manbi_recharge_popwindow, null);
        // 100dp wide, -2 is WRAP_CONTENT for the height, and true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, DensityUtils.dp2px(this, 100), -2, true);

        TextView getManbiView = (TextView) contentView.findViewById(R.id.getManbi);
        TextView consumptionManbiView = (TextView) contentView.findViewById(R.id.consumptionManbi);

        // The two entries differ only in the isConsumption flag passed to ManbiRecordActivity.
        // Each one closes the popup after starting that activity.
        getManbiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManbiRechargeActivity.this, ManbiRecordActivity.class);
                intent.putExtra("isConsumption", false);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        consumptionManbiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ManbiRechargeActivity.this,ManbiRecordActivity.class);
                intent.putExtra("isConsumption", true);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes each touch on to the popup's normal handling.
                return false;
            }
        });

        // A background drawable is set because on older platform versions a PopupWindow without
        // one does not close on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Opens just below the title bar view that was tapped.
        popupWindow.showAsDropDown(v);
    }
}
