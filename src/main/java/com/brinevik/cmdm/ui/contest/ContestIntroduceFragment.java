/*
 * Shows one contest's introduction as a single RecyclerView list with three sections: pictures, a
 * text description and opus groups. The contest id comes from the arguments set by newInstance.
 * loadIntroduction fetches the detail from the contest API. On a successful response with a
 * non-null detail, showDetail rebuilds every section through the three bind methods under a single
 * adapter notification. Picture taps open an image pager at the tapped index, opus taps open a
 * comics or cartoon detail screen, and "more" taps open ContestOpusActivity for that zone. The
 * reload listener runs the same load again.
 */
package com.brinevik.cmdm.ui.contest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.contest.ContestApiService;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.contest.ContestIntroduceBean;
import com.brinevik.cmdm.entity.contest.ContestIntroduceDetail;
import com.brinevik.cmdm.entity.contest.ContestIntroduceOpusInfo;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.introduce.IntroduceDescBinder;
import com.brinevik.cmdm.ui.contest.introduce.IntroduceOpusBinder;
import com.brinevik.cmdm.ui.contest.introduce.IntroducePicBinder;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;

import java.util.List;

import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

/**
 * 漫画大赛-大赛介绍Fragment
 */
public class ContestIntroduceFragment extends BaseLazyFragment {

    /**
     * Read from the "contest_id" argument in bindContentView; when it is null or empty,
     * loadIntroduction shows the no-data view and sends no request.
     */
    private String contestId;
    /**
     * The enum serves as both the section and the view type, so each binder lands in a section
     * whose list position is the enum's ordinal.
     */
    private RecyclerBinderAdapter<ContestIntroduceType, ContestIntroduceType> adapter;
    private ContestApiService apiService;

    /**
     * The "contest_id" key must match the one read in bindContentView; a null or empty id leads to
     * the no-data view rather than a request.
     */
    public static ContestIntroduceFragment newInstance(String contestId) {
        ContestIntroduceFragment fragment = new ContestIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contest_id", contestId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contest_introduce;
    }

    @Override
    public void bindContentView(View view) {
        // loadIntroduction depends on apiService and adapter, which are created here, so this
        // method must run before initView or the reload listener triggers a load.
        apiService = ApiServiceManager.create(ContestApiService.class);

        contestId = getArguments().getString("contest_id");

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new RecyclerBinderAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // The first load starts here; initData has nothing to do because every binder is built
        // after the response arrives.
        loadIntroduction();
    }

    @Override
    public void initData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIntroduction();
            }
        };
    }

    private void loadIntroduction() {
        // TextUtils.isEmpty treats null and "" alike, so a missing argument also ends in the
        // no-data view.
        if(TextUtils.isEmpty(contestId)){
            showNoData();
        } else {
            showLoading();
            apiService.contestDetailIntro(contestId)
                    .subscribe(new ProgressSubscriber<ResponseBean<ContestIntroduceBean>>() {
                        @Override
                        protected void onNext(ResponseBean<ContestIntroduceBean> responseBean, int code) {
                            handleResult(responseBean, code);
                        }

                        @Override
                        protected void onError(AppException e, int code, int errorCode) {
                            showError(e);
                        }

                        protected void handleResult(ResponseBean<ContestIntroduceBean> responseBean, int code){
                            // A null or unsuccessful response body shows the API error view, while
                            // transport failures reach onError and show the exception instead.
                            if(responseBean != null && responseBean.isSuccess()){
                                ContestIntroduceDetail introduceDetail = responseBean.getResult().getContestDetailIntro();
                                // A successful response without a detail counts as "no data"
                                // rather than leaving an empty list on screen.
                                if(introduceDetail == null){
                                    showNoData();
                                } else {
                                    // The content view is switched in before the rows are filled,
                                    // so the list is visible when notifyDataSetChanged runs.
                                    showContent();
                                    showDetail(introduceDetail);
                                }
                            } else {
                                showApiError();
                            }
                        }
                    });
        }
    }

    /**
     * 显示大赛详细介绍
     * @param introduceDetail 大赛详细
     */
    private void showDetail(ContestIntroduceDetail introduceDetail){
        // Change notifications are suppressed while the three sections are cleared and refilled,
        // so the list redraws once at the final notifyDataSetChanged instead of after every add.
        adapter.setNotifyOnChange(false);

        // Each bind method clears its own section first, so a reload replaces rows instead of
        // duplicating them; display order comes from the enum's position(), not from the order of
        // these calls.
        bindPics(adapter, introduceDetail.getDesImgList());
        bindDescription(adapter, introduceDetail.getContestDes());
        bindOpus(adapter, introduceDetail.getOpusColumnList());

        adapter.notifyDataSetChanged();
    }

    /**
     * 图片
     * @param adapter
     * @param pics
     */
    private void bindPics(RecyclerBinderAdapter adapter, final List<PicInfo> pics){
        // The section is cleared even when the new list is null or empty, so a reload with no
        // pictures removes the old ones.
        adapter.removeAll(ContestIntroduceType.TYPE_PIC);
        if(pics != null && !pics.isEmpty()){
            for(int i = 0; i < pics.size(); i++){
                final PicInfo picInfo = pics.get(i);
                IntroducePicBinder picBinder = new IntroducePicBinder(getHostActivity(), ContestIntroduceType.TYPE_PIC, picInfo);
                // Copies the loop index into a final local so each listener keeps its own index;
                // tapping the third picture opens the pager at position 2 over the full list.
                final int position = i;
                picBinder.setListener(new IntroducePicBinder.PicClickListener() {
                    @Override
                    public void onPicClick(View view) {
                        ImagePageActivity.startWithPics(getHostActivity(), position, pics);
                    }
                });
                adapter.add(ContestIntroduceType.TYPE_PIC, picBinder);
            }
        }
    }

    /**
     * 描述
     * @param adapter
     * @param description
     */
    private void bindDescription(RecyclerBinderAdapter adapter, String description){
        // With an empty or null description no row is added, and any earlier description row is
        // still removed.
        adapter.removeAll(ContestIntroduceType.TYPE_DES);
        if(!TextUtils.isEmpty(description)){
            IntroduceDescBinder binder = new IntroduceDescBinder(getHostActivity(), ContestIntroduceType.TYPE_DES, description);
            adapter.add(ContestIntroduceType.TYPE_DES, binder);
        }
    }

    /**
     * 作品
     * @param adapter
     * @param opuses
     */
    private void bindOpus(RecyclerBinderAdapter adapter, final List<ContestIntroduceOpusInfo> opuses){
        // One binder is added per opus group, in list order, after the old group rows are cleared.
        adapter.removeAll(ContestIntroduceType.TYPE_OPUS);
        if(opuses != null && !opuses.isEmpty()){
            for(int i = 0; i < opuses.size(); i++){
                final ContestIntroduceOpusInfo opusInfo = opuses.get(i);
                IntroduceOpusBinder opusBinder = new IntroduceOpusBinder(getHostActivity(), ContestIntroduceType.TYPE_OPUS,
                        opusInfo);
                opusBinder.setOpusClickListener(new IntroduceOpusBinder.OpusClickListener() {
                    @Override
                    public void onOpusClick(View view, int opusType, OpusDetail opusDetail) {
                        openOpusDetail(opusType, opusDetail);
                    }

                    @Override
                    public void onMoreClick(View view, int opusType, String title, String zoneType) {
                        // The title and zone type of the tapped group become the extras that
                        // ContestOpusActivity reads to load that zone's opus list.
                        ContestOpusActivity.start(getHostActivity(), title, zoneType);
                    }
                });
                adapter.add(ContestIntroduceType.TYPE_OPUS, opusBinder);
            }
        }
    }

    /**
     * 打开
     */
    private void openOpusDetail(int opusType, OpusDetail opusDetail){
        // opusType 2 opens the comics detail; any other value opens the cartoon detail. Both
        // receive the same "opusId" and "hwOpusId" extras.
        Class<?> clazz = opusType == 2 ? ComicsDetailActivity.class : CartoonDetailActivity.class;
        Intent intent = new Intent(getHostActivity(), clazz);
        intent.putExtra("opusId", opusDetail.opusId);
        intent.putExtra("hwOpusId", opusDetail.hwOpusId);
        startActivity(intent);
    }

    /**
     * position() and viewType() both return the ordinal, so pictures (0) come before the
     * description (1) and the opus groups (2); reordering the constants changes both the display
     * order and the view type numbers.
     */
    private enum ContestIntroduceType implements Section, ViewType {
        TYPE_PIC, TYPE_DES, TYPE_OPUS;
        @Override
        public int position() {
            return ordinal();
        }

        @Override
        public int viewType() {
            return ordinal();
        }
    }
}
