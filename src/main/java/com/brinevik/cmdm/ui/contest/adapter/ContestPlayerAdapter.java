/*
 * Drives a RecyclerView for a contest's player list, where three fixed rows (a division header, a
 * sub-contest chooser and a load-state view) come before one row per player. Setters only store
 * state and nothing here calls a notify method, so the caller refreshes the view after changing
 * data. Each bind reads the stored state, pushes it into a custom view and attaches a fresh
 * callback that turns that view's events into calls on the single ContestPlayerListener. Player
 * rows appear only while the load state is COMPLETE, and adapter positions are offset by three
 * from player indices.
 */
package com.brinevik.cmdm.ui.contest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestDivisionInfo;
import com.brinevik.cmdm.entity.contest.ContestPlayerInfo;
import com.brinevik.cmdm.entity.contest.ContestPlayerOpusInfo;
import com.brinevik.cmdm.entity.contest.SubContestInfo;
import com.brinevik.cmdm.ui.contest.view.ContestDetailHeaderView;
import com.brinevik.cmdm.ui.contest.view.ContestPlayerView;
import com.brinevik.cmdm.ui.contest.view.SubContestView;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;

import java.util.List;

public class ContestPlayerAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<ContestPlayerInfo> players;
    private List<ContestDivisionInfo> divisions;
    private List<SubContestInfo> subContests;
    /**
     * Kept in step with the chooser: a tap in bindSubContests replaces it before the listener
     * hears of the tap, so a later rebind shows the new choice.
     */
    private SubContestInfo selectedSubContest;
    /**
     * Sort type and keyword are used here only to be passed to each player view when it is bound.
     */
    private int sortType;
    private String keyword;
    private ContestDivisionInfo currentDivision;

    /**
     * Starts as COMPLETE, so a fresh adapter counts any players it is given.
     */
    private GroupLoadingView.LoadState loadState = GroupLoadingView.LoadState.COMPLETE;
    private ContestPlayerListener listener;

    public ContestPlayerAdapter(Context context) {
        this.context = context;
    }


    public void setDivisions(List<ContestDivisionInfo> divisions) {
        this.divisions = divisions;
    }

    public void setCurrentDivision(ContestDivisionInfo currentDivision) {
        this.currentDivision = currentDivision;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setLoadState(GroupLoadingView.LoadState loadState) {
        this.loadState = loadState;
    }

    public void setListener(ContestPlayerListener listener) {
        this.listener = listener;
    }

    public void setSubContests(List<SubContestInfo> subContests, SubContestInfo currentSubContest) {
        this.subContests = subContests;
        this.selectedSubContest = currentSubContest;
    }

    public void setPlayers(List<ContestPlayerInfo> players) {
        this.players = players;
    }

    /**
     * Adds to the stored list in place, or adopts the given list when none is stored yet; the
     * caller then notifies the view of the inserted range, which starts at toAdapterPosition of
     * the old player count.
     */
    public void appendPlayers(List<ContestPlayerInfo> players) {
        if (this.players == null) this.players = players;
        else this.players.addAll(players);
    }

    @SuppressLint("InflateParams")
    private View inflateView(int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * Only positions 0 to 2 are fixed; every later position is a player row, whatever the player
     * count.
     */
    public int getItemViewType(int position) {
        switch (position) {
            case 0: return Type.TYPE_HEADER;
            case 1: return Type.TYPE_SUB_CONTEST;
            case 2: return Type.TYPE_LOADING;
            default: return Type.TYPE_PLAYER;
        }
    }

    @Override
    public int getItemCount() {
        // Any state other than COMPLETE hides the player rows so the loading view stands alone: 5
        // players give 8 rows when COMPLETE and 3 otherwise.
        return 3 + (loadState == GroupLoadingView.LoadState.COMPLETE ? getPlayerCount() : 0);
    }

    // The first three rows are the header, the sub-contest list and the loading view
    public ContestPlayerInfo getPlayer(int position) {
        return players == null ? null : players.get(position - 3);
    }

    public int toAdapterPosition(int playerPosition) {
        // Inverse of the offset used by getPlayer: player 2 sits at adapter position 5.
        return playerPosition + 3;
    }

    public int getPlayerCount() {
        return players == null ? 0 : players.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Header and loading rows are views built in code, while the sub-contest and player rows are
     * inflated from layouts. An unknown view type gives null, which does not occur for the four
     * types getItemViewType returns.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case Type.TYPE_HEADER:
                itemView = new ContestDetailHeaderView(context);
                viewHolder = new BaseViewHolder(itemView);
                break;
            case Type.TYPE_SUB_CONTEST:
                itemView = inflateView(R.layout.layout_contest_detail_player_header);
                viewHolder = new SubContestViewHolder(itemView);
                break;
            case Type.TYPE_LOADING:
                // The loading view is created once per holder, and its empty-state text is set
                // here rather than on each bind.
                GroupLoadingView loadingView = new GroupLoadingView(context);
                itemView = loadingView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                loadingView.setLayoutParams(params);
                loadingView.setNoDataText(context.getString(R.string.no_contest_player));
                viewHolder = new BaseViewHolder(itemView);
                break;
            case Type.TYPE_PLAYER:
                itemView = inflateView(R.layout.listview_item_contest_player);
                viewHolder = new PlayerViewHolder(itemView);
                break;
        }
        return itemView != null ? viewHolder : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder baseHolder, int position) {
        // Dispatches on position rather than on the holder's stored type, relying on
        // getItemViewType being a pure function of position so that each cast matches the holder
        // created for that position.
        switch (getItemViewType(position)) {
            case Type.TYPE_HEADER:
                bindHeader(baseHolder);
                break;
            case Type.TYPE_SUB_CONTEST:
                bindSubContests((SubContestViewHolder) baseHolder);
                break;
            case Type.TYPE_LOADING:
                bindLoading(baseHolder);
                break;
            case Type.TYPE_PLAYER:
                bindPlayer((PlayerViewHolder) baseHolder, position);
                break;
        }
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {
        ContestDetailHeaderView headerView = (ContestDetailHeaderView) holder.itemView;
        headerView.setDivisionList(divisions);
        headerView.setCurrentDivision(currentDivision);
        // Rebinding replaces the header's listener, so only one forwarding callback is attached at
        // a time.
        headerView.setListener(new ContestDetailHeaderView.OnDivisionSelectedListener() {
            @Override
            public void onDivisionSelected(ContestDivisionInfo division) {
                if (listener != null)
                    listener.onDivisionSelected(division);
            }
        });
    }

    private void bindLoading(RecyclerView.ViewHolder holder) {
        GroupLoadingView loadingView = (GroupLoadingView) holder.itemView;
        // The loading view shows whatever state was last stored; a reload tap is only forwarded,
        // and the state changes only when the caller sets a new one and refreshes.
        loadingView.setState(loadState);
        loadingView.setReloadListener(new GroupLoadingView.ReloadListener() {
            @Override
            public void onReload() {
                if (listener != null)
                    listener.onReload();
            }
        });
    }

    private void bindSubContests(SubContestViewHolder holder) {
        holder.subContestView.bindSubContests(subContests, selectedSubContest);
        holder.subContestView.setListener(new SubContestView.OnSubContestClickListener() {
            @Override public void onSubContestClick(SubContestInfo info) {
                selectedSubContest = info;
                if (listener != null)
                    listener.onSubContestSelected(info);
            }
        });
    }

    private void bindPlayer(PlayerViewHolder holder, final int position) {
        // Here position is the adapter position, so getPlayer subtracts three; that same adapter
        // position, not the player index, is what the listener callbacks receive.
        final ContestPlayerInfo player = getPlayer(position);
        ContestPlayerView playerView = holder.playerView;
        playerView.bindPlayer(player, keyword, sortType);
        // Ballot taps map to onPlayerClick, canvass taps to onPlayerAction, and both avatar and
        // name taps to onPlayerExtra.
        playerView.setListener(new ContestPlayerView.OnPlayerActionListener() {
            @Override
            public void onBallotClick(ContestPlayerInfo playerInfo) {
                if (listener != null)
                    listener.onPlayerClick(position, playerInfo);
            }

            @Override
            public void onCanvassClick(ContestPlayerInfo playerInfo) {
                if (listener != null)
                    listener.onPlayerAction(position, playerInfo);
            }

            @Override
            public void onAvatarClick(ContestPlayerInfo playerInfo) {
                if (listener != null)
                    listener.onPlayerExtra(position, playerInfo);
            }

            @Override
            public void onNameClick(ContestPlayerInfo playerInfo) {
                if (listener != null)
                    listener.onPlayerExtra(position, playerInfo);
            }

            @Override
            public void onOpusClick(ContestPlayerOpusInfo opusInfo) {
                if (listener != null)
                    listener.onPlayerOpusClick(position, opusInfo);
            }
        });
    }

    /**
     * Common holder type, so bindViewHolder can take every row; header and loading rows use it
     * directly and reach their view through itemView.
     */
    protected class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SubContestViewHolder extends BaseViewHolder {
        public SubContestView subContestView;

        public SubContestViewHolder(View itemView) {
            super(itemView);
            subContestView = (SubContestView) itemView.findViewById(R.id.subContestView);
        }
    }

    private class PlayerViewHolder extends BaseViewHolder {
        public ContestPlayerView playerView;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            playerView = (ContestPlayerView) itemView.findViewById(R.id.player_view);
        }
    }

    public interface ContestPlayerListener {
        void onSubContestSelected(SubContestInfo subContestInfo);
        void onDivisionSelected(ContestDivisionInfo divisionInfo);
        void onReload();
        void onPlayerAction(int position, ContestPlayerInfo contestInfo);
        void onPlayerExtra(int position, ContestPlayerInfo contestInfo);
        void onPlayerClick(int position, ContestPlayerInfo contestInfo);
        void onPlayerOpusClick(int position, ContestPlayerOpusInfo opusInfo);
    }

    /**
     * Row kinds, where each value also equals the fixed position it is returned for in
     * getItemViewType, and TYPE_PLAYER covers position 3 and beyond.
     */
    public interface Type {
        int TYPE_HEADER = 0;
        int TYPE_SUB_CONTEST = 1;
        int TYPE_LOADING = 2;
        int TYPE_PLAYER = 3;
    }
}
