/*
 * Lets the user spend monthly tickets on one opus. bindContentView reads the OpusDetail argument,
 * binds the views, and turns each child of voteLayout into a single-select option. initView then
 * loads the ticket info, and showTicketInfo enables the first N options, where N is the lesser of
 * the votes left this month and the tickets the user holds. Option i stands for i+1 tickets.
 * Confirm sends that count; on success it records a statistic, posts a VoteEvent with the new
 * total and closes the host activity. bindContentView must run before initView and before any
 * click, because it sets apiService, opusDetail and voteOptions.
 */
package com.brinevik.cmdm.ui.monthly;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.monthly.MonthlyTicketApiService;
import com.brinevik.cmdm.event.VoteEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.entity.monthly.OpusMonthlyTicketInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserLauncher;
import com.brinevik.cmdm.ui.monthly.view.MonthlyTicketRankView;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 投票月票
 */

public class VoteMonthlyTicketFragment extends BaseLazyFragment {


    /**
     * These view fields are filled by the ButterKnife binding in bindContentView and are nulled
     * again by the unbinder.
     */
    @BindView(R.id.ticket_total_textview)
    TextView ticketTotalTextView;

    @BindView(R.id.monthly_rank_view)
    MonthlyTicketRankView monthlyRankView;

    @BindView(R.id.my_ticket_count_textview)
    TextView myTicketCountTextView;

    @BindView(R.id.confirm_textview)
    View confirmButton;

    @BindView(R.id.vote_layout)
    LinearLayout voteLayout;

    @BindView(R.id.open_vip_textview)
    TextView openVipTextView;


    /**
     * Put into the arguments under the key "opus_detail" by newInstance and read back in
     * bindContentView.
     */
    private OpusDetail opusDetail;

    private MonthlyTicketApiService apiService;

    /**
     * Holds one entry per child of voteLayout, in layout order; the entry at index i means voting
     * i+1 tickets.
     */
    private LinearLayout[] voteOptions;

    @OnClick(R.id.open_vip_textview)
    void openVipTextViewClick(){
        openVipCenter();
    }

    @OnClick(R.id.confirm_textview)
    void confirmTextViewClick(){
        // Passes the opus type and id; vote reads the selected ticket count itself.
        vote(opusDetail.getOpusType(),opusDetail.hwOpusId);
    }

    @OnClick(R.id.cancel_textview)
    void cancelTextViewClick(){
        // Cancel closes the whole host activity, not just this fragment.
        getHostActivity().finish();
    }

    @OnClick(R.id.monthly_ticket_info_imageview)
    void monthlyTicketInfoImageViewClick(){
        showMonthlyTicketInfo();
    }

    /**
     * The detail is stored as a Serializable under "opus_detail", the key bindContentView reads,
     * so a fragment built without this method has no opusDetail.
     */
    public static VoteMonthlyTicketFragment newInstance(OpusDetail opusDetail) {
        VoteMonthlyTicketFragment fragment = new VoteMonthlyTicketFragment();
        Bundle args = new Bundle();
        args.putSerializable("opus_detail", opusDetail);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_vote_monthly_ticket;
    }

    @Override
    public void bindContentView(View contentView) {
        apiService = ApiServiceManager.create(MonthlyTicketApiService.class);
        opusDetail = (OpusDetail) getArguments().getSerializable("opus_detail");
        // Binding has to come before bindVoteOptions, which reads voteLayout.
        ButterKnife.bind(this, contentView);
        bindVoteOptions();
    }

    private void bindVoteOptions(){
        int childCount = voteLayout.getChildCount();
        voteOptions = new LinearLayout[childCount];
        for(int i=0;i<childCount;i++){
            // Each child of voteLayout must be a LinearLayout, or this cast throws
            // ClassCastException.
            voteOptions[i] = (LinearLayout) voteLayout.getChildAt(i);
            // Copied into a final local so each anonymous listener captures its own index.
            final int optionIndex = i;
            voteOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(optionIndex);
                }
            });
        }
    }

    @Override
    public void initView() {
        // The loading state stays until handleResult or onError switches to content or an error
        // view.
        showLoading();
        loadTicketInfo();
    }

    @Override
    public void initData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // A retry after an error repeats the same steps as initView.
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showLoading();
                loadTicketInfo();
            }
        };
    }

    private void loadTicketInfo(){
        apiService.opusMonthlyTicketInfo(opusDetail.getOpusType(),opusDetail.hwOpusId)
                .subscribe(new ProgressSubscriber(){
                    @Override
                    protected void onNext(Object o, int caseId) {
                        // The subscriber is raw, so the response is cast unchecked to
                        // ResponseBean<OpusMonthlyTicketInfo>.
                        handleResult((ResponseBean<OpusMonthlyTicketInfo>) o, caseId);
                    }

                    @Override
                    protected void onError(AppException e, int errorCode, int caseId) {
                       showError(e);
                    }

                    protected void handleResult(ResponseBean<OpusMonthlyTicketInfo> result, int caseId) {
                        // A null response and a failed response are both shown as an API error;
                        // content is shown only on success.
                        if(result == null || !result.isSuccess()){
                            showApiError();
                            return;
                        }
                        showContent();

                        OpusMonthlyTicketInfo ticketInfo = result.getResult();
                        showTicketInfo(ticketInfo);
                    }
                });

    }

    /**
     * Selects exactly the option at optionIndex and clears all the others; an index outside the
     * array clears every option.
     */
    private void selectOption(int optionIndex){
        for(int i=0;i<voteOptions.length;i++){
            boolean selected = optionIndex == i;
            voteOptions[i].setSelected(selected);
        }
    }

    private void showTicketInfo(OpusMonthlyTicketInfo ticketInfo){
        int maxVotes = ticketInfo.getMaxVotes();
        int alreadyVoted = ticketInfo.getAlreadyVoted();
        int myTicketNum = ticketInfo.getMyTickets();
        int opusTicketNum= ticketInfo.getOpusTicketNum();

        ticketTotalTextView.setText(NumberUtil.formatNumber(opusTicketNum));
        myTicketCountTextView.setText(NumberUtil.formatNumber(myTicketNum));
        monthlyRankView.updateRank(ticketInfo.getMonthlyTicketRank(),ticketInfo.getOpusTicketNum());

        // Example: maxVotes 5, alreadyVoted 2, myTickets 10 gives min(3, 10) = 3, so the first
        // three options are enabled; with myTickets 1 only the first option is enabled.
        int availableVotes = computeAvailableVotes(maxVotes,myTicketNum,alreadyVoted);
        for(int i=0;i<voteOptions.length;i++){
            boolean enabled = i < availableVotes;
            setLayoutEnabled(voteOptions[i],enabled);
        }
        // The first option is selected even when it is disabled. getSelectedVotes skips disabled
        // options, so confirm then yields 0 and vote does nothing.
        selectOption(0);
        // availableVotes can be zero, or negative when alreadyVoted exceeds maxVotes; both cases
        // disable every option and the confirm button.
        confirmButton.setEnabled(availableVotes > 0);

        boolean isVip = UserInfoManager.getUserLoginInfo().getUserInfo().isVip();
        // The VIP link is shown only to users who are not VIP.
        openVipTextView.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    /**
     * Enables or disables the option and its direct children so their text and icons follow its
     * state; deeper descendants are left unchanged.
     */
    private void setLayoutEnabled(LinearLayout layout,boolean enabled){
        layout.setEnabled(enabled);
        int childCount = layout.getChildCount();
        for(int i=0;i<childCount;i++){
            layout.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Returns min(maxVotes - alreadyVoted, totalVotes); the caller passes the user's ticket count
     * as totalVotes.
     */
    private int computeAvailableVotes(int maxVotes,int totalVotes,int alreadyVoted){
        int remainVotes = maxVotes - alreadyVoted;
        return remainVotes <= totalVotes ? remainVotes : totalVotes;
    }

    private void showMonthlyTicketInfo(){
        InBuiltBrowserLauncher.launchUrl(getHostActivity(),getString(R.string.monthly_ticket_introduce_title),"http://m.comics.example/activity/monthTicket/index.htm");
    }

    private void openVipCenter(){
        VipCenterActivity.startVipCenterWithOrder(getHostActivity(),true);
    }

    private void vote(int opusType,final String hwOpusId){
        final int votes = getSelectedVotes();
        // Zero means no option is both selected and enabled, so no request is sent.
        if(votes == 0){
            return;
        }
        // The dialog is keyed "monthlyTicketVote", and both the error path and the result path
        // dismiss it with the same key.
        LoadingDialogManager.getInstance().createDialog(getHostActivity(),"monthlyTicketVote");
        LoadingDialogManager.getInstance().showDialog("monthlyTicketVote");
        apiService.monthlyTicketVote(opusType,hwOpusId,votes)
                .subscribe(new ProgressSubscriber(){
                    @Override
                    protected void onNext(Object o, int caseId) {
                        handleResult((ResponseBean)o,caseId);
                    }

                    @Override
                    protected void onError(AppException e, int errorCode, int caseId) {
                        LoadingDialogManager.getInstance().dismissDialog("monthlyTicketVote");
                        ToastUtils.showShort(e.getMessage());
                    }

                    protected void handleResult(ResponseBean result, int caseId) {
                        LoadingDialogManager.getInstance().dismissDialog("monthlyTicketVote");
                        if(result == null){
                            ToastUtils.showShort(R.string.vote_monthly_ticket_failure);
                        }else{
                            // The server's message is shown whether or not the vote succeeded.
                            ToastUtils.showShort(result.getShowUserMsg());
                            if(result.isSuccess()){
                                // Only a successful vote records the statistic, posts the event
                                // and closes the host activity.
                                StaticsticsManager.getInstance().userTicketEvent(getHostActivity(),hwOpusId,votes);
                                postVoteEvent(votes);
                                getHostActivity().finish();
                            }
                        }

                    }


                });
    }

    private void postVoteEvent(int votes){
        VoteEvent event = new VoteEvent();
        event.opusId = opusDetail.opusId;
        event.hwOpusId = opusDetail.hwOpusId;
        event.opusType = opusDetail.opusType;
        // The new total is computed locally from the detail's total plus the votes just cast, not
        // reloaded from the server.
        event.totalVoteNum = opusDetail.getTotalVoteNum() + votes;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns i+1 for the first option that is both selected and enabled; for example, the third
     * option gives 3. Returns 0 when there is none.
     */
    private int getSelectedVotes(){
        int selectedVotes = 0;
        for(int i=0;i<voteOptions.length;i++){
            View voteOption = voteOptions[i];
            if(voteOption.isSelected() && voteOption.isEnabled()){
                selectedVotes = i + 1;
                break;
            }
        }
        return selectedVotes;
    }
}
