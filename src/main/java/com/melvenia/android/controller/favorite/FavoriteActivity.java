/*
 * Runs the "my favorites" screen: a drag-sortable list of FavoriteItem entries with add, delete
 * and cancel buttons in the action bar. onCreate wires up the views, stores three handlers, each
 * wrapped by LoginActionProxyFactory, in actionHandlers under their own action ids, and starts
 * LoadFavoritesTask. Button clicks, item clicks and dispatchAction/dispatchActionBack all route
 * through that map by id and ignore ids that have no entry. Drag callbacks pass moves and drops to
 * background tasks. The list reloads after a successful result for request 10001, and on resume
 * when FavoriteCategoryView.favoritesChanged is set.
 */
package com.melvenia.android.controller.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.android.model.store.FavoriteStore;
import com.melvenia.android.view.FavoriteCategoryView;
import com.melvenia.android.view.PageHelper;
import com.melvenia.android.view.adapter.FavoriteAdapter;
import com.melvenia.android.view.drag.DragItemView;
import com.melvenia.android.view.drag.DragLayer;
import com.melvenia.android.view.drag.DragListView;
import com.melvenia.android.view.drag.DragListener;
import com.melvenia.core.constant.PageId;
import com.melvenia.util.TaskRunner;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;

import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏Activity
 */
public class FavoriteActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DragListener, ActionDispatcher {
    /** 拖动排序列表 */
    DragListView dragListView;
    /** Grid适配器 */
    FavoriteAdapter adapter;
    /** 收藏节点数据 */
    List<FavoriteItem> favoriteItems;
    /** 保存当前列表位置 */
    int lastPosition;
    /** 保存当前列表偏移量 */
    int lastOffset;
    /** 消息通知 */
    private ViewGroup noticeContainer;
    /** 动作ID和处理器的映射 */
    private HashMap<Integer, ActionCallback> actionHandlers = new HashMap<Integer, ActionCallback>();
    /** 数据来源 */
    private FavoriteStore dataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_myfav);
        // 摇一摇
        findViewById(R.id.actionbar_shake).setOnClickListener(this);
        // 添加
        findViewById(R.id.actionbar_add).setOnClickListener(this);
        // 删除
        findViewById(R.id.actionbar_delete).setOnClickListener(this);
        // 取消
        findViewById(R.id.actionbar_cancel).setOnClickListener(this);

        DragLayer dragLayer = (DragLayer) findViewById(R.id.draglayer);

        dragListView = (DragListView) findViewById(R.id.myfav_grid);

        // 收藏通知头部
        noticeContainer = (ViewGroup) getLayoutInflater().inflate(
                R.layout.header_favorite_notice, dragListView, false);

        dragListView.setDragLayer(dragLayer);
        dragListView.setDragListener(this);
        // 监听列表布局
        dragListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new FavoriteLayoutListener(this));

        // 注册请求添加收藏事件
        AddHandler addHandler = new AddHandler(this);
        ActionCallback handler1 = LoginActionProxyFactory.createLoginAction(this, this, addHandler);
        // The key comes from the wrapped handler itself, so the fixed ids used later (10030,
        // 10031, 10032) must match what these handlers report, or those lookups return null and
        // the taps do nothing.
        actionHandlers.put(handler1.getActionId(), handler1);

        // 注册显示消息事件
        ChannelNoticeHandler noticeHandler = new ChannelNoticeHandler(this);
        ActionCallback handler2 = LoginActionProxyFactory.createLoginAction(this, this, noticeHandler);
        actionHandlers.put(handler2.getActionId(), handler2);

        // 注册查看频道详细事件
        ChannelDetailHandler detailHandler = new ChannelDetailHandler(this);
        ActionCallback handler3 = LoginActionProxyFactory.createLoginAction(this, this, detailHandler);
        actionHandlers.put(handler3.getActionId(), handler3);

        dataModel = new FavoriteStore();
        // The first load runs through TaskRunner rather than inline in onCreate.
        TaskRunner.run(new LoadFavoritesTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10001 finishing with RESULT_OK reloads the list; every other combination is
        // ignored.
        switch (requestCode) {
        case 10001:
            if (resultCode == Activity.RESULT_OK) {
                TaskRunner.run(new LoadFavoritesTask(this));
                return;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaches page tracking with MY_FAVORITE once the window is attached.
        PageHelper.attach(this, 
          PageId.MY_FAVORITE);
    }

    /** 点击事件 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 添加
        case R.id.actionbar_add:
            ActionParam selectEvent = new ActionParam(null, true);
            // If no registered handler has id 10030, the add button silently does nothing.
            ActionCallback channelsRequest = actionHandlers.get(10030);
            if (null != channelsRequest) {
                channelsRequest.action(selectEvent);
            }
            break;
        // 删除
        case R.id.actionbar_delete:
            dragListView.setInDragMode(true);
            break;
        // 取消
        case R.id.actionbar_cancel:
            dragListView.setInDragMode(false);
            break;
        // 关闭通知
        case R.id.notice_close:
            // Only the children of the notice header are removed; the container itself stays in
            // place.
            noticeContainer.removeAllViews();
            break;

        default:
            break;
        }
    }

    /** 条目点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // While items are being rearranged, taps are ignored so a tap cannot open anything.
        if (!dragListView.isInDragMode()) {
            // The row's tag must hold its FavoriteItem; without a tag, item is null and reading
            // layoutStyle throws.
            FavoriteItem item = (FavoriteItem) view.getTag();
            switch (item.layoutStyle) {
            // Style 0 reacts only for channel "1002", which it routes to handler 10032; other
            // style-0 items do nothing.
            case 0:
                if (item.channelId.equals("1002")) {
                    ActionParam showNoticeEvent = new ActionParam(null, false);
                    ActionCallback showNoticeRequest = actionHandlers
                            .get(10032);
                    if (null != showNoticeRequest) {
                        showNoticeRequest.action(showNoticeEvent);
                    }
                }
                break;
            case 1:
            case 2:
                // Styles 1 and 2 put the item under "favorite", which FavoriteChannelActivity
                // reads back with getParcelableExtra; the Intent is handed to handler 10031 rather
                // than started here.
                Intent intent = new Intent(this, FavoriteChannelActivity.class);
                intent.putExtra("favorite", item);
                ActionCallback showDetailRequest = actionHandlers
                        .get(10031);
                if (null != showDetailRequest) {
                    showDetailRequest.action(intent);
                }
                break;
            default:
                break;
            }
        }
    }

    /** 设置按钮栏显示状态 */
    @Override
    public final void setEditMode(boolean isDraggable) {
        // For example, isDraggable true hides add and delete and shows cancel; false restores add
        // and delete and hides cancel.
        findViewById(R.id.actionbar_add).setVisibility(
                isDraggable ? View.GONE : View.VISIBLE);
        findViewById(R.id.actionbar_delete).setVisibility(
                isDraggable ? View.GONE : View.VISIBLE);
        findViewById(R.id.actionbar_cancel).setVisibility(
                isDraggable ? View.VISIBLE : View.GONE);
    }

    /** 拖放移动回调方法 */
    @Override
    public final void moveItem(int from, int to) {
        // Each move becomes a MoveItemTask passed to TaskRunner.runQueued, while the other tasks
        // in this class use TaskRunner.run.
        TaskRunner.runQueued(new MoveItemTask(this, from, to));
    }

    /** 排序回调方法 */
    @Override
    public final void onItemDragged(DragItemView view, int position) {
        TaskRunner.run(new ItemDraggedTask(this, view, position));
    }

    /** 按键事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back first leaves drag mode and consumes the key; outside drag mode it goes to a parent
        // activity if there is one, otherwise to the default handling.
        case KeyEvent.KEYCODE_BACK:
            // 拖动状态
            if (dragListView.isInDragMode()) {
                dragListView.setInDragMode(false);
                return true;
            } else if (getParent() != null) {
                return getParent().onKeyDown(keyCode, event);
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always leaves drag mode, so the buttons and taps start in normal
        // mode.
        if (dragListView.isInDragMode()) {
            dragListView.setInDragMode(false);
        }
        // The flag is reset before the reload, so each change causes one reload; otherwise the
        // existing adapter, if already set, just redraws.
        if (FavoriteCategoryView.favoritesChanged) {
            FavoriteCategoryView.favoritesChanged = false;
            TaskRunner.run(new LoadFavoritesTask(this));
        } else {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 响应动作方法 */
    @Override
    public final void dispatchAction(int actionId, Object message) {
        // Ids with no registered handler are dropped without error; dispatchActionBack below
        // behaves the same way.
        ActionCallback request = actionHandlers.get(actionId);
        if (request != null) {
            request.action(message);
        }
    }

    /** 响应动作结果 */
    @Override
    public final void dispatchActionBack(int actionId, ActionResult response) {
        ActionCallback request = actionHandlers.get(actionId);
        if (request != null) {
            request.actionBack(response);
        }
    }
}
