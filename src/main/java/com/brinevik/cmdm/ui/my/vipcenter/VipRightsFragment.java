/*
 * Fragment that lists VIP privileges for either the regular or the super tier, chosen by the
 * "isSuperVip" argument. bindContentView builds the list with a footer that holds the service
 * agreement link, and backs the adapter with a shared list. initView shows the loading state and
 * posts the getVipPrivilege request, then refills that list on success or shows an error view.
 * initData makes the footer link open VipServiceAgreetmentActivity, and the reload listener runs
 * initView again.
 */
package com.brinevik.cmdm.ui.my.vipcenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.vipcenter.VipPrivilegeList;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VipRightsFragment extends BaseLazyFragment {

    private ListView vipRightsListView;
    private CommonAdapter<VipPrivilegeList.VipPrivilege> adapter;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<VipPrivilegeList.VipPrivilege> privileges;

    private TextView serviceAgreementView;

    private boolean isSuperVip = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_vip_rights;
    }

    @Override
    public void bindContentView(View contentView) {
        // getArguments() must be non-null here; a missing key falls back to the regular tier.
        isSuperVip = getArguments().getBoolean("isSuperVip", false);
        privileges = new CopyOnWriteArrayList<>();
        vipRightsListView = (ListView) findView(R.id.vipRights_ListView);
        // The footer is inflated with no parent, and its minimum height of 50dp is converted to
        // pixels for the screen density just below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vip_ritht_listview_footer_view, null);
        serviceAgreementView = (TextView) view.findViewById(R.id.vipCenter_serviceAgreement);
        view.setMinimumHeight(DensityUtils.dp2px(getContext(), 50));
        // The footer is added before setAdapter because ListView on older Android versions
        // requires footers to be added before the adapter.
        vipRightsListView.addFooterView(view);
        adapter = new CommonAdapter<VipPrivilegeList.VipPrivilege>(getActivity(), privileges, R.layout.fragment_vip_rights_item) {
            @Override
            public void convert(ViewHolder viewHolder, VipPrivilegeList.VipPrivilege vipPrivilege, int position) {
                ImageLoader.with((ImageView) viewHolder.getView(R.id.vipRights_logo))
                        .load(vipPrivilege.getBannerUrl()).into();
                viewHolder.setText(R.id.vipRights_name, vipPrivilege.getTitle());
                viewHolder.setText(R.id.vipRights_desc, vipPrivilege.getDesc());
            }
        };
        vipRightsListView.setAdapter(adapter);

    }

    @Override
    public void initView() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        // The request sends vipType 2 for super VIP and 1 otherwise.
        params.put("vipType", isSuperVip ? 2 : 1);
        PostRequestBuild.create(getActivity()).setApiName("getVipPrivilege")
                .setParamMap(params).setParamClass(VipPrivilegeList.class)
                .setNeedProgress(false)
                .build(new RequestListener() {

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        BaseBean baseBean = (BaseBean) bean.getResult();
                        // A null or unsuccessful inner bean shows the API error view, while a
                        // transport failure in onFailure shows the network error message instead.
                        if (baseBean == null || !baseBean.isSuccess()) {
                            showApiError();
                        } else {
                            showContent();
                            VipPrivilegeList vipPrivilegeList = (VipPrivilegeList) baseBean.getResult();
                            // Clearing before addAll makes a reload replace the list instead of
                            // appending a second copy.
                            privileges.clear();
                            privileges.addAll(vipPrivilegeList.getVipPrivilegeList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showErrorView(R.string.exception_fail_net_msg);
                    }
                });
    }

    @Override
    public void initData() {
        serviceAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(VipRightsFragment.this.getContext(), VipServiceAgreetmentActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload repeats the whole request, including showing the loading state.
                initView();
            }
        };
    }


}
