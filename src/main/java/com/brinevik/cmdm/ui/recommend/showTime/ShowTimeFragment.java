/*
 * Shows the schedule list for one opus type, which newInstance stores in the arguments.
 * bindContentView binds the RecyclerView, reads the type and creates the API service and
 * navigator, all of which loadSchedule depends on. A non-empty result builds a fresh
 * ShowTimeAdapter with this fragment as its click listener. An empty or null result shows the
 * no-data state, and an error shows the error state, whose reload listener repeats the request. A
 * click logs a 1-based group and position, then opens the comics detail for type 2 and the cartoon
 * detail for any other type.
 */
package com.brinevik.cmdm.ui.recommend.showTime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.showTime.ScheduleInfo;
import com.brinevik.cmdm.entity.recommend.showTime.ScheduleItem;
import com.brinevik.cmdm.entity.recommend.showTime.ShowTime;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.navigation.OpusDetailNavigator;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.recyclerview.OnItemChildClickListener;

import java.util.List;

/**
 * 排期表推荐
 */
public class ShowTimeFragment extends BaseLazyFragment implements OnItemChildClickListener {

    @BindView(R.id.show_time_list)
    RecyclerView mRecyclerView;
    private int opusType;
    private RecmdApiService apiService;
    private List<ScheduleInfo> scheduleList;
    private ShowTimeAdapter adapter;
    private OpusDetailNavigator navigator;

    /**
     * The type goes into the arguments Bundle under "opusType", the same key bindContentView reads
     * back.
     */
    public static ShowTimeFragment newInstance(int opusType) {
        ShowTimeFragment fragment = new ShowTimeFragment();
        Bundle args = new Bundle();
        args.putInt("opusType", opusType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_show_time;
    }

    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // Falls back to -1 when the argument is missing, and that value is sent as is to
        // getScreenSchedule.
        opusType = getArguments().getInt("opusType", -1);
        apiService = ApiServiceManager.create(RecmdApiService.class);
        navigator = new OpusDetailNavigator();
    }

    /**
     * Type 2 logs under column id 10107 and every other type under 10202; the positions are passed
     * through unchanged, so callers must already make them 1-based.
     */
    private void setLogColumn(int opusType,int groupPositon,int position){
        if (opusType== 2){
            LogIdManager.getInstance().setColumnId(10107, groupPositon, position);
        }else {
            LogIdManager.getInstance().setColumnId(10202, groupPositon, position);
        }
    }

    @Override
    public void initView() {
        loadSchedule();
    }

    /**
     * Each successful call builds a new adapter and replaces the one before it, so a reload does
     * not append to the old rows.
     */
    private void loadSchedule(){
        showLoading();
        apiService.getScreenSchedule(opusType).
                subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int ext) {
                        // Unchecked cast; relies on getScreenSchedule emitting
                        // ResponseBean<ShowTime>.
                        ResponseBean<ShowTime> responseBean = (ResponseBean<ShowTime>) o;
                        onResult(responseBean, ext);
                    }

                    @Override
                    protected void onError(AppException e, int ext, int requestType) {
                        showError(e);
                    }

                    protected void onResult(ResponseBean<ShowTime> response, int ext) {
                        ShowTime showTime = response.getResult();
                        if (showTime != null && showTime.getScheduleList() != null
                                && showTime.getScheduleList().size() > 0) {
                            scheduleList = showTime.getScheduleList();
                            adapter = new ShowTimeAdapter(scheduleList);
                            // ShowTimeFragment.this is needed because plain this here is the
                            // anonymous subscriber.
                            adapter.setItemClickListener(ShowTimeFragment.this);
                            mRecyclerView.setAdapter(adapter);
                            showContent();
                        } else {
                            showNoData();
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchedule();
            }
        };
    }

    @Override
    public void onItemChildClick(RecyclerView rv, View view, Object object, int position) {
        // Only content rows register a click listener in the adapter, so the object here is a
        // ScheduleItem.
        ScheduleItem scheduleItem = (ScheduleItem) object;
        // Example: the third item of the second day has group 1 and position 2, and is logged as 2
        // and 3.
        setLogColumn(scheduleItem.getOpusType(), scheduleItem.getGroupId() + 1, scheduleItem.getPositionId() + 1);
        if (scheduleItem.getOpusType() == 2) {
            navigator.openComicsDetail(getContext(), scheduleItem.getOpusId(), scheduleItem.getHwOpusId());
        } else {
            navigator.openCartoonDetail(getContext(), scheduleItem.getOpusId(), scheduleItem.getHwOpusId());
        }
    }
}
