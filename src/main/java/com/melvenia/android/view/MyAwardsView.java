/*
 * Lists one award category and claims awards. ACTION_LIST results replace the award list and,
 * while no address is known, pick a shipping address from the addresses bundled with it. A claim
 * needs an address: without one the award is parked in pendingAward and an address picker is
 * requested. When ACTION_ADDRESS_SELECTED brings an address, the parked claim is replayed. A
 * successful claim reloads the same type, and tapping an expandable row toggles it open or shut.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.android.model.bean.space.MyAwardInfo;
import com.melvenia.android.model.bean.space.MyAwardList;
import com.melvenia.android.view.adapter.AwardAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品的一个标签页（type 1 可领取，2 已领取，3 已过期）：3300301 {type} 取奖品；
 * 领取时有收货地址就以{中奖记录id, 地址id}领取（3300302），没有时先选地址（3300303，选好的地址以396012回来）；
 * 领取成功后重新取奖品
 */
public class MyAwardsView extends BasePresenter {

    /** 取奖品 */
    public static final int ACTION_LIST = 3300301;
    /** 领取奖品 */
    public static final int ACTION_RECEIVE = 3300302;
    /** 选择收货地址 */
    public static final int ACTION_SELECT_ADDRESS = 3300303;
    /** 选好的收货地址 */
    public static final int ACTION_ADDRESS_SELECTED = 396012;

    /**
     * The category sent back as the single string argument when reloading after a claim.
     */
    private final int type;
    private TextView stateView;
    private final List<MyAwardInfo> awards = new ArrayList<MyAwardInfo>();
    private AwardAdapter adapter;
    /** 收货地址，没有时为null */
    private MyAddrInfo address;
    /** 等待选好地址后领取的奖品 */
    private MyAwardInfo pendingAward;

    public MyAwardsView(Context context, ActionDispatcher dispatcher, int type) {
        super(context, dispatcher);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_awards_list;
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.awards_list_state);
        stateView.setText("正在加载…");
        ListView list = (ListView) findView(R.id.awards_list);
        adapter = new AwardAdapter(context, awards, new AwardAdapter.ReceiveListener() {
            @Override
            public void onReceive(MyAwardInfo award) {
                receive(award);
            }
        });
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no award tag, or whose award is not expandable, ignore taps.
                MyAwardInfo award = (MyAwardInfo) view.getTag();
                if (award != null && award.isExpandable()) {
                    award.isExpand = !award.isExpand;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    void receive(MyAwardInfo award) {
        if (address == null) {
            // Only the latest award is held; a second claim before an address arrives replaces the
            // first.
            pendingAward = award;
            handleAction(ACTION_SELECT_ADDRESS, null);
            return;
        }
        // Arguments are the prizeId and the address_id as strings, in that order.
        handleAction(ACTION_RECEIVE, new String[] {award.prizeId, String.valueOf(address.address_id)});
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_LIST:
                showAwards(result);
                break;
            case ACTION_ADDRESS_SELECTED:
                // A result without a MyAddrInfo leaves both the address and the parked award as
                // they were.
                if (result != null && result.getData() instanceof MyAddrInfo) {
                    address = (MyAddrInfo) result.getData();
                    if (pendingAward != null) {
                        // Cleared before replaying so a later address selection does not claim the
                        // same award again.
                        MyAwardInfo award = pendingAward;
                        pendingAward = null;
                        receive(award);
                    }
                }
                break;
            case ACTION_RECEIVE:
                if (result != null && result.isSuccess()) {
                    Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                    // Refetches this tab's awards so the list shows the claim's effect.
                    handleAction(ACTION_LIST, new String[] {String.valueOf(type)});
                } else {
                    Toast.makeText(context, result != null && result.message != null ? result.message : "领取失败，请稍候重试",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void showAwards(ActionResult<?> result) {
        // Any failure keeps the previous awards on screen and only changes the state text.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof MyAwardList)) {
            stateView.setText(result != null && result.message != null ? result.message : "奖品加载失败");
            setLoadState(STATE_FAILED);
            return;
        }
        MyAwardList list = (MyAwardList) result.getData();
        awards.clear();
        if (list.list != null) {
            awards.addAll(list.list);
        }
        // Picks only while no address is known, so an address chosen through the picker is not
        // replaced by a reload.
        if (address == null && list.myAddrInfoList != null) {
            for (MyAddrInfo info : list.myAddrInfoList) {
                // Takes the first address, then lets any later one with is_default == 1 replace
                // it; e.g. [A, B default, C] ends on B, and with two defaults the last one wins.
                if (address == null || info.is_default == 1) {
                    address = info;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // An empty list shows the no-award text; otherwise monthEndTip, or blank when it is
        // absent.
        stateView.setText(awards.isEmpty() ? "您近期未获得任何奖品哦！"
                : (list.monthEndTip != null ? list.monthEndTip : ""));
        setLoadState(STATE_LOADED);
    }
}
