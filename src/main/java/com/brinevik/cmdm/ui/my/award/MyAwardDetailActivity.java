/*
 * Shows the details of one won prize, passed in as a PrizeInfo under the prizeDetail extra, with
 * its delivery address decrypted for display. onPrepare reads the extra, and initContent binds the
 * views and fills them only when it was present.
 */
package com.brinevik.cmdm.ui.my.award;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.award.PrizeInfo;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.encryptlib.EncryptManager;

/**
 * 我的礼品-领取详情
 */

public class MyAwardDetailActivity extends BaseFragmentActivity {
    private ImageView prizeIconView;
    private TextView prizeNameView;
    private TextView prizeGetWayView;
    private TextView awardsDateView;
    private TextView validityDateView;

    private TextView addressView;
    private TextView postcodeView;
    private TextView nameView;
    private TextView mobileView;
    private TextView idCardView;

    private PrizeInfo prizeInfo;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or extra, prizeInfo stays null and every view keeps its layout
            // default.
            prizeInfo = (PrizeInfo) intent.getSerializableExtra("prizeDetail");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myaward_detail;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.check_prize_detail));
        prizeNameView = ((TextView) findViewById(R.id.txtPrizeName));
        prizeGetWayView = ((TextView) findViewById(R.id.txtPrizeGetWay));
        awardsDateView = ((TextView) findViewById(R.id.txtAwardsDate));
        validityDateView = ((TextView) findViewById(R.id.txtValidityDate));
        prizeIconView = ((ImageView) findViewById(R.id.imgPrizeIcon));
        addressView = ((TextView) findViewById(R.id.txtAddress));
        postcodeView = ((TextView) findViewById(R.id.txtPostcode));
        nameView = ((TextView) findViewById(R.id.txtName));
        mobileView = ((TextView) findViewById(R.id.txtMobile));
        idCardView = ((TextView) findViewById(R.id.txtIdCard));

        if (null != prizeInfo) {
            // The name is parsed as HTML and reduced to trimmed plain text.
            prizeNameView.setText(StringHelp.fromHtml(prizeInfo.getPrizeName()).toString().trim());
            prizeGetWayView.setText(prizeInfo.getPrizeGetWay());
            awardsDateView.setText(getString(R.string.awards_date) + prizeInfo.getCreateTime());
            // Alpha 90/255, about 0.35, dims the date lines.
            awardsDateView.setAlpha(90f / 255f);
            validityDateView.setText(getString(R.string.receive_date) + prizeInfo.getValidity());
            validityDateView.setAlpha(90f / 255f);
            // Shows a placeholder until the picture loads, using the memory cache.
            ImageLoader.with(prizeIconView).load(prizeInfo.getPrizePicUrl()).placeholder(R.drawable.default_img).useMemoryCache(true).into();
            // Address fields arrive encrypted and are decrypted one by one with the current user
            // key; without address info those views keep their layout defaults.
            if (prizeInfo.getAddressInfo() != null) {
                addressView.setText(decrypt(prizeInfo.getAddressInfo().getAddress()));
                postcodeView.setText(decrypt(prizeInfo.getAddressInfo().getPostcode()));
                nameView.setText(decrypt(prizeInfo.getAddressInfo().getName()));
                mobileView.setText(decrypt(prizeInfo.getAddressInfo().getMobile()));
                idCardView.setText(decrypt(prizeInfo.getAddressInfo().getIdCard()));
            }
        }
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {

    }

    /**
     * Fetches the user key on every call and AES-decrypts one field with it, the same way the
     * address manager does.
     */
    private String decrypt(String encryptedText) {
        String key = EncryptManager.getUserKey();
        return AESUtils.decrypt(key, encryptedText);
    }
}
