/*
 * Shows one contest player row: avatar, optional order number, name, ballot count, and a list of
 * entered works, plus canvass and ballot buttons. bindPlayer fills every field and re-attaches
 * every click handler for the given player, so one view can be rebound for each row. Taps on the
 * buttons, avatar, name or a work are routed to a single OnPlayerActionListener, whose field is
 * read at click time. Whether the order number shows is fixed once, from a styled attribute, at
 * construction.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestPlayerInfo;
import com.brinevik.cmdm.entity.contest.ContestPlayerOpusInfo;
import com.brinevik.cmdm.ui.contest.adapter.ContestPlayerOpusAdapter;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.NumberUtil;

public class ContestPlayerView extends RelativeLayout {

    private Context context;
    private CircleImageView avatarView;
    private TextView orderTextView;
    private TextView nameTextView;
    private TextView canvassButton;
    private TextView ballotButton;
    private TextView ballotCountTextView;
    private ListView opusListView;
    private ContestPlayerOpusAdapter opusAdapter;
    private OnPlayerActionListener listener;
    /**
     * Read once from the styled attribute and defaulting to true, so bindPlayer either always or
     * never shows the order number.
     */
    private boolean showOrder;

    public ContestPlayerView(Context context) {
        // Every constructor chains into the three-argument one, so initViews runs exactly once
        // whichever is used.
        this(context, null);
    }

    public ContestPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContestPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs, defStyleAttr);
    }

    private void initViews(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ContestPlayerView, defStyleAttr, 0);
        // Index 0 is the first attribute declared in R.styleable.ContestPlayerView. The array is
        // recycled immediately after that one read.
        showOrder = array.getBoolean(0, true);
        array.recycle();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_contest_player, this, true);
        avatarView = (CircleImageView)view.findViewById(R.id.image_view);
        orderTextView = (TextView)view.findViewById(R.id.player_order_text_view);
        nameTextView = (TextView)view.findViewById(R.id.player_name_text_view);
        // Looking up on this or on view is equivalent, since inflate with attachToRoot true
        // returns the root, which is this view.
        canvassButton = (TextView) findViewById(R.id.canvass_button);
        ballotButton = (TextView) findViewById(R.id.ballot_button);
        ballotCountTextView = (TextView) findViewById(R.id.ballot_count_text_view);
        opusListView = (ListView) findViewById(R.id.opus_list_view);
        opusAdapter = new ContestPlayerOpusAdapter(getContext());
        // The adapter's row position is dropped; only the work itself reaches the outer listener.
        opusAdapter.setListener(new ContestPlayerOpusAdapter.OnOpusClickListener() {
            @Override
            public void onOpusClick(int position, ContestPlayerOpusInfo opus) {
                if (listener != null) {
                    listener.onOpusClick(opus);
                }
            }
        });
        opusListView.setAdapter(opusAdapter);
    }

    public void setListener(OnPlayerActionListener listener) {
        this.listener = listener;
    }

    /**
     *
     * @param player 选手
     * @param currentContestId 大赛ID，用来设置选手是否显示背景色
     * @param selectPlayerId 当前选手ID，用来设置选手是否显示背景色
     */
    public void bindPlayer(final ContestPlayerInfo player, String currentContestId, int selectPlayerId) {
        // Every call resets each field, colour and handler, so a recycled view carries nothing
        // over from the player it showed before.
        ImageLoader.with(avatarView).load(player.getUserThumUrl()).into();
        if (showOrder) {
            orderTextView.setVisibility(View.VISIBLE);
            // The order shown is the player id, not the row position.
            orderTextView.setText(String.valueOf(player.getPlayerId()));
        } else {
            orderTextView.setVisibility(View.GONE);
        }
        nameTextView.setText(player.getNickName());
        ballotCountTextView.setText(getContext().getString(R.string.contest_ballot_count, NumberUtil.formatNumber(player.getBallots())));
        // With no works the list is only hidden and the adapter keeps its previous data, which is
        // harmless because nothing is shown.
        if (player.getJoinOpusList() == null || player.getJoinOpusList().size() <= 0) {
            opusListView.setVisibility(View.GONE);
        } else {
            opusListView.setVisibility(View.VISIBLE);
            opusAdapter.setOpusList(player.getJoinOpusList());
            opusAdapter.notifyDataSetChanged();
        }
        // Highlighting needs a positive selectPlayerId that equals this player's id and a contest
        // id equal to currentContestId. A selectPlayerId of 0 never highlights, and getContestId
        // must be non-null.
        boolean isSelect = selectPlayerId > 0 && selectPlayerId == player.getPlayerId() && player.getContestId().equals(currentContestId);
        int bgColorId = isSelect ? R.color.color_fafafa : com.melvenia.loginlib.R.color.white;
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColorId));
        // New handlers capture this bind's player, replacing the ones that referred to any
        // previous player.
        canvassButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCanvassClick(player);
                }
            }
        });
        ballotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBallotClick(player);
                }
            }
        });
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(player);
                }
            }
        });
        nameTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNameClick(player);
                }
            }
        });
    }

    public interface OnPlayerActionListener {

        void onCanvassClick(ContestPlayerInfo player);

        void onBallotClick(ContestPlayerInfo player);

        void onAvatarClick(ContestPlayerInfo player);

        void onNameClick(ContestPlayerInfo player);

        void onOpusClick(ContestPlayerOpusInfo opus);
    }
}
