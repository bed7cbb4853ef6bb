/*
 * List adapter that renders one row per PayType. Each row gets a logo chosen by id and the type
 * name, with the price added for ids 100 and 6. Those two ids also get a balance line that opens
 * the matching wallet view. The price text and both balances come from ChoosePayTypeDialog, and
 * updateData swaps them in before the caller calls notifyDataSetChanged. A row tap reports the pay
 * type, the price text and a balance to the OnPayTypeClickListener.
 */
package com.brinevik.cmdm.ui.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.pay.MbValueBean;
import com.brinevik.cmdm.entity.pay.MiguCoinValueEntity;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.module.login.MiguLoginManager;
import com.brinevik.cmdm.ui.my.mywallet.MyManbiActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;

import java.util.List;

public class PayTypeAdapter extends CommonAdapter<PayType> {

    private OnPayTypeClickListener listener;
    /**
     * mbValue is read without null checks by id 100 rows and by the click on any row except a 咪咕币
     * row with a known balance. miguCoinValue may be null, and a 咪咕币 row then shows an empty
     * balance.
     */
    private MbValueBean mbValue;
    private MiguCoinValueEntity miguCoinValue;
    /**
     * Price in 元 as formatted by ChoosePayTypeDialog.formatMoney, for example "12.50" or "0".
     */
    private String discText = "";


    public PayTypeAdapter(Context context, List<PayType> data, MbValueBean mbValue, MiguCoinValueEntity miguCoinValue, String discountText, int itemLayoutId) {
        super(context, data, itemLayoutId);
        this.mbValue = mbValue;
        this.miguCoinValue = miguCoinValue;
        this.discText = discountText;
    }

    @Override
    public void convert(ViewHolder holder, final PayType payType, int position) {
        ImageView logo = (ImageView) holder.getView(R.id.pay_logo);
        setPayLogo(payType.payTypeId, logo);
        bindVirtualCurrency(payType,mbValue,miguCoinValue,holder);
        bindPayName(payType, mbValue, miguCoinValue, holder);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Id 6 rows report the 咪咕币 count once it is known. All other rows, and id 6
                    // before that count is known, report the 漫币 count.
                    if (payType.payTypeId == 6&&miguCoinValue!=null) {
                        listener.onPayTypeClick(v, payType, discText, miguCoinValue.getMiguCoinNum());
                    }
                    else {//普通
                        listener.onPayTypeClick(v, payType, discText, mbValue.getMbNum());
                    }
                }
            }
        });
    }


    private void bindPayName(PayType payType, MbValueBean mbValue, MiguCoinValueEntity miguCoinValue, ViewHolder holder) {
        TextView nameTextview = (TextView) holder.getView(R.id.pay_name);
        nameTextview.setText(payType.payTypeName);
        // The colour is reset first because a recycled view may still be greyed from a
        // zero-balance row.
        nameTextview.setTextColor(mContext.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_1a1a1a));
        if (payType.payTypeId == 100) {
            nameTextview.setText(payType.payTypeName + "（" + discText + "漫币）");
            // Grey marks a zero 漫币 balance, but the row stays tappable.
            if (mbValue.getMbNum() == 0) {
                nameTextview.setTextColor(mContext.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_9a9a9a));
            }
        }

        if (payType.payTypeId == 6 &&!TextUtils.isEmpty(discText)) {
            // The 咪咕币 amount is the 元 price times 100, rounded to the nearest int. For example, "12.50"
            // becomes 1250.
            nameTextview.setText(payType.payTypeName + "（" + Math.round(Float.parseFloat(discText)*100) + "咪咕币）");
            // A null 咪咕币 balance leaves the name in the normal dark colour.
            if (miguCoinValue!=null&&miguCoinValue.getMiguCoinNum()==0) {
                nameTextview.setTextColor(mContext.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_9a9a9a));
            }
        }
    }

    private void bindVirtualCurrency(final PayType payType, final MbValueBean mbValue, MiguCoinValueEntity miguCoinValue, ViewHolder holder) {
        if (payType.payTypeId == 100 || payType.payTypeId == 6) {
            holder.getView(R.id.virtual_currency_layout).setVisibility(View.VISIBLE);
            // The balance view doubles as a link. For 漫币 it opens the wallet screen with the
            // balance, and for 咪咕币 it opens the My Migu view.
            TextView TextView = (TextView) holder.getView(R.id.virtual_currency_value_tv);
            if (payType.payTypeId == 100) {
                TextView.setText(mContext.getString(R.string.opus_order_mb_value, mbValue.mbBalance));
            }
            else {
                if (miguCoinValue != null) {
                    TextView.setText(mContext.getString(R.string.opus_order_migu_coin_value, String.valueOf(miguCoinValue.miguCoinCount)));
                }
                else {
                    TextView.setText("");
                }
            }

            TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payType.payTypeId == 100) {
                        MyManbiActivity.launch(mContext, mbValue.mbBalance);
                    }
                    else if (payType.payTypeId == 6) {
                        MiguLoginManager.getInstance().callMyMiguView(mContext);
                    }
                }
            });
        }
        else {
            // Hiding the layout keeps a recycled view from a 漫币 or 咪咕币 row from showing a stale
            // balance.
            holder.getView(R.id.virtual_currency_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Ids not listed fall back to the default image.
     */
    private void setPayLogo(int payTypeId, ImageView logo) {
        switch (payTypeId) {
            case 4:
                logo.setImageResource(R.drawable.wechatpay_logo);
                break;
            case 2:
                logo.setImageResource(R.drawable.alipay_logo);
                break;
            case 1:
                logo.setImageResource(R.drawable.hepay_logo);
                break;
            case 100:
                logo.setImageResource(R.drawable.mb_logo);
                break;
            case 99:
                logo.setImageResource(R.drawable.phonepay_logo);
                break;

            case 6:
                logo.setImageResource(R.drawable.migu_coin_logo);
                break;

            default:
                logo.setImageResource(R.drawable.default_img);
                break;
        }
    }

    public void setOnPayTypeClickListener(OnPayTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows and the values convert uses without redrawing, so notifyDataSetChanged
     * must be called afterwards.
     */
    public void updateData(List<PayType> dataList, MbValueBean mbValue, MiguCoinValueEntity miguCoinValue, String discText) {
        setData(dataList);
        this.mbValue = mbValue;
        this.miguCoinValue = miguCoinValue;
        this.discText = discText;
    }


    /**
     * balance is the 咪咕币 or 漫币 count chosen by the row's click handler in convert.
     */
    public interface OnPayTypeClickListener {
        void onPayTypeClick(View v, PayType payType, String discText, float balance);
    }
}
