/*
 * Shows three privacy switches (circle, topic and collection visibility) loaded from the
 * "privacyList" API. Each tap is saved at once through "privacySetting". A server value of 0 shows
 * as checked, and a checked box sends isVisible "0", so the two directions agree. Because the box
 * has already toggled when a save starts, a failed save flips it back.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.setting.PrivacyList;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.core.utils.ToastUtils;

import java.util.HashMap;

/**
 * 隐私界面
 */
public class PrivacyActivity extends BaseFragmentActivity {

    /**
     * Type codes sent on save: circle is "1", topic is "2" and opus is "3". The opus box reads the
     * collectionVisible field on load.
     */
    private CheckBox circleCheckBox;
    private CheckBox topicCheckBox;
    private CheckBox opusCheckBox;
    @Override
    protected void onPrepare(Bundle arg0) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initContent(Bundle arg0) {
        setTitleText("隐私");
        setTopBarVisible(true);
        circleCheckBox = findViewById(R.id.privacy_circle);
        topicCheckBox = findViewById(R.id.privacy_topic);
        opusCheckBox = findViewById(R.id.privacy_opus);
    }

    @Override
    public void onViewsReady() {
        // Loading starts as soon as the views exist; the reload listener below reruns the same
        // request.
        loadPrivacyList();
    }

    @Override
    public void onLoadData() {
        // A CheckBox has already changed state when its click listener runs, so isChecked() gives
        // the value the user just chose.
        circleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a statistics column id before the save; each switch has its own id.
                LogIdManager.getInstance().setColumnId(4120501, 0);
                if (circleCheckBox.isChecked()){
                    savePrivacySetting(circleCheckBox, "1", "0");
                }else {
                    savePrivacySetting(circleCheckBox, "1", "1");
                }
            }
        });
        topicCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(4120502, 0);
                if (topicCheckBox.isChecked()){
                    savePrivacySetting(topicCheckBox, "2", "0");
                }else {
                    savePrivacySetting(topicCheckBox, "2", "1");
                }
            }
        });
        opusCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogIdManager.getInstance().setColumnId(4120503, 0);
                if (opusCheckBox.isChecked()){
                    savePrivacySetting(opusCheckBox, "3", "0");
                }else {
                    savePrivacySetting(opusCheckBox, "3", "1");
                }
            }
        });
    }

    /**
     * The base screen gets this listener for its reload action, which simply repeats the load.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivacyList();
            }
        };
    }

    /**
     * Content is shown only when both the outer response and the inner BaseBean report success. An
     * inner failure shows the API error view, while a network failure shows the network error
     * message.
     */
    private void loadPrivacyList(){
        showProgress2();
        PostRequestBuild.create(this).setApiName("privacyList").setParamClass(PrivacyList.class)
                .setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if(bean.isSuccess()) {
                    BaseBean result = (BaseBean) bean.getResult();
                    if (result != null && result.isSuccess()) {
                        showContent();
                        PrivacyList privacyList = (PrivacyList) result.getResult();
                        if (privacyList != null){
                            // For example, circleVisible 0 checks the circle box, and any other
                            // value unchecks it.
                            circleCheckBox.setChecked(privacyList.getPrivacyList().getCircleVisible() == 0);
                            topicCheckBox.setChecked(privacyList.getPrivacyList().getTopicVisible() == 0);
                            opusCheckBox.setChecked(privacyList.getPrivacyList().getCollectionVisible() == 0);
                        }
                    }else {
                        showApiError();
                    }
                }
            }

            @Override
            public void onFailure(int netCode, String message) {
                showErrorMessage(R.string.exception_fail_net_msg);
            }
        });
    }

    /**
     * isVisible is "0" when the box is now checked and "1" when it is not.
     */
    private void savePrivacySetting(final CompoundButton buttonView, String type, String isVisible){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type",type);
        map.put("isVisible",isVisible);
        PostRequestBuild.create(this).setApiName("privacySetting")
                .setParamMap(map).setNeedProgress(false).build( new RequestListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // A null or unsuccessful response shows the server message when one is present,
                // then undoes the tap by flipping the box back.
                if(bean == null || !bean.isSuccess()) {
                    BaseBean result = bean == null ? null : (BaseBean) bean.getResult();
                    if (result != null){
                        ToastUtils.showShort(result.getMsg());
                    }
                    buttonView.setChecked(!buttonView.isChecked());
                }else {
                    ToastUtils.showShort("设置成功");
                }
            }

            @Override
            public void onFailure(int netCode, String message) {
                ToastUtils.showShort(message);
                // Network failures also flip the box back, so the switch keeps matching the last
                // state the server accepted.
                buttonView.setChecked(!buttonView.isChecked());
            }
        });

    }

}
