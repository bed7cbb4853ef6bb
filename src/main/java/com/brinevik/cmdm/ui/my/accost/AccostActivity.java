/*
 * Shows the message centre as a single ListView. A header LinearLayout holds the part rows and the
 * adapter holds the letter rows. The list, header and adapter are built in initContent, and
 * onLoadData and onViewsReady rely on them already existing. onViewsReady resets paging and
 * requests parts and the first letter page together; their replies can arrive in either order, and
 * each reply only touches its own list. After that, scrolling near the end adds further pages, and
 * EventBus events from the chat and note screens patch rows in place, until onDestroy unregisters.
 */
package com.brinevik.cmdm.ui.my.accost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.message.MessageApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.accost.PrivLetterPart;
import com.brinevik.cmdm.entity.my.accost.PrivLetterPartList;
import com.brinevik.cmdm.entity.my.accost.PrivateLetter;
import com.brinevik.cmdm.entity.my.accost.PrivateLetterList;
import com.brinevik.cmdm.event.MessageNoteEvent;
import com.brinevik.cmdm.event.MessageUpdateEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.my.accost.message.MessageTabActivity;
import com.brinevik.cmdm.ui.my.accost.message.PrivateLetterAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * <p>
 * The head of the list holds one row per message part (comment me, reply me, received praise),
 * each with its unread number; a row opens MessageTabActivity on that part with every part's
 * number. Below come the private letters of friends, a page at a time, loaded again when the list
 * is scrolled to its end. A letter opens ChatActivity; the note row opens MessageNoteActivity
 * (PrivateLetterAdapter does that itself).
 */
public class AccostActivity extends BaseFragmentActivity {
    /**
     * 好友私信
     */
    private static final int FRIEND_LETTERS = 1;
    /**
     * A page with fewer rows than this ends the paging: for example, a reply of 7 letters sets
     * hasMore to false.
     */
    private static final int PAGE_SIZE = 10;

    private ListView listView;
    private LinearLayout partLayout;
    private PrivateLetterAdapter adapter;
    private MessageApiService apiService;

    private final List<PrivateLetter> letters = new ArrayList<>();
    private final List<PrivLetterPart> parts = new ArrayList<>();
    /**
     * Advanced only after a non-empty page arrives, so a failed or empty request asks for the same
     * page next time.
     */
    private int pageIndex = 1;
    /**
     * onScroll fires many times while the end of the list stays in view; this flag keeps a second
     * request from starting before the first one answers.
     */
    private boolean loading = false;
    private boolean hasMore = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccostActivity.class);
        // Started from the application context by some callers, which needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle bundle) {
        // Registered here and unregistered in onDestroy, so the two event handlers below only run
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_accost;
    }

    @Override
    public void initContent(Bundle bundle) {
        setTitleText(getString(R.string.accost_title));
        listView = (ListView) findViewById(R.id.accost_listView);
        partLayout = new LinearLayout(this);
        partLayout.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter and is not selectable, so tapping a part row never
        // reaches the adapter's item click. It still counts in onScroll's totalItemCount.
        listView.addHeaderView(partLayout, null, false);
        // The adapter keeps this list instance; it is only changed in place.
        adapter = new PrivateLetterAdapter(this, letters, R.layout.accost_listview_item);
        listView.setAdapter(adapter);
        apiService = ApiServiceManager.create(MessageApiService.class);
    }

    @Override
    public void onLoadData() {
        adapter.setListener(new PrivateLetterAdapter.PrivateLetterActionListener() {
            @Override
            public void onItemClick(View v, PrivateLetter privateLetter) {
                // Marks the row read locally after starting the chat; the server's count is only
                // seen again on the next reload.
                ChatActivity.startChat(AccostActivity.this, privateLetter.privId, privateLetter.userId, privateLetter.userName);
                // Opening the chat reads all its messages.
                privateLetter.unReadNum = 0;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, PrivateLetter privateLetter) {
                // Conversations are deleted inside the chat screen.
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is in sight: fetch the next page once.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading && !letters.isEmpty()) {
                    loadLetters();
                }
            }
        });
    }

    /**
     * First load and reload: parts and the first page of letters.
     */
    @Override
    public void onViewsReady() {
        // The adapter's list is emptied in place and redrawn before the new requests go out, so
        // old rows never stay mixed with the first page. Parts are not cleared here because
        // loadParts replaces them when its reply arrives.
        letters.clear();
        pageIndex = 1;
        hasMore = true;
        adapter.notifyDataSetChanged();
        showProgress2();
        loadParts();
        loadLetters();
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewsReady();
            }
        };
    }

    private void loadParts() {
        apiService.getPrivLetterPartList().subscribe(new ProgressSubscriber<ResponseBean<PrivLetterPartList>>() {
            @Override
            protected void onNext(ResponseBean<PrivLetterPartList> response, int code) {
                PrivLetterPartList partList = response.getResult();
                // The whole part list is replaced on each reply, so reloading never duplicates
                // part rows.
                parts.clear();
                if (partList != null && partList.partList != null) {
                    parts.addAll(partList.partList);
                }
                showParts();
            }

            @Override
            protected void onError(AppException e, int errorCode, int code) {
                // The letters below still show; the parts stay empty.
                parts.clear();
                showParts();
            }
        });
    }

    private void loadLetters() {
        loading = true;
        apiService.getPrivateLetterList(FRIEND_LETTERS, pageIndex, PAGE_SIZE).subscribe(new ProgressSubscriber<ResponseBean<PrivateLetterList>>() {
            @Override
            protected void onNext(ResponseBean<PrivateLetterList> response, int code) {
                loading = false;
                showContent();
                PrivateLetterList list = response.getResult();
                // An empty or missing page only stops paging; rows already shown stay as they are.
                if (list == null || list.privLetterList == null || list.privLetterList.isEmpty()) {
                    hasMore = false;
                } else {
                    pageIndex++;
                    letters.addAll(list.privLetterList);
                    // A short page is the last one.
                    hasMore = list.privLetterList.size() >= PAGE_SIZE;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(AppException e, int errorCode, int code) {
                loading = false;
                // The failure view replaces the screen only when there is nothing at all to show.
                // Otherwise the existing rows stay and the error is just toasted.
                if (letters.isEmpty() && parts.isEmpty()) {
                    showFailure(e);
                } else {
                    showContent();
                    ToastUtils.showShort(e.getMessage());
                }
            }
        });
    }

    /**
     * One row per part, in the server's order.
     */
    private void showParts() {
        // Every call rebuilds the header from the current parts, so the old rows are removed
        // first. Otherwise each refresh after a click would stack duplicates.
        partLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final PrivLetterPart part : parts) {
            View row = inflater.inflate(R.layout.accost_part_item, partLayout, false);
            ImageView iconView = (ImageView) row.findViewById(R.id.accost_part_icon);
            TextView nameView = (TextView) row.findViewById(R.id.accost_part_name);
            TextView numberView = (TextView) row.findViewById(R.id.accost_part_number);
            ImageLoader.with(iconView).load(part.pictureUrl).into();
            nameView.setText(part.partName);
            if (part.number > 0) {
                numberView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: a count of 150 shows as "99".
                numberView.setText(part.number > 99 ? "99" : String.valueOf(part.number));
            } else {
                numberView.setVisibility(View.GONE);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three counts are looked up by partId before the clicked part is zeroed,
                    // so the opened screen still receives that part's unread number.
                    MessageTabActivity.start(AccostActivity.this, part.partId,
                            getPartNumber(0), getPartNumber(1), getPartNumber(2));
                    // The opened part is read now.
                    part.number = 0;
                    showParts();
                }
            });
            partLayout.addView(row);
        }
    }

    /**
     * Returns 0 for an id that is not in the list, for instance when the parts request failed and
     * the list is empty.
     */
    private int getPartNumber(int partId) {
        for (PrivLetterPart part : parts) {
            if (part.partId == partId) {
                return part.number;
            }
        }
        return 0;
    }

    /**
     * A chat was left: its newest message becomes the preview of its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdateEvent(MessageUpdateEvent event) {
        if (event.getPrivateContent() == null) {
            return;
        }
        for (PrivateLetter letter : letters) {
            // Every letter whose privId equals the event's user id is updated. contentType 0 takes
            // the content, 2 takes the title, and any other type leaves the preview unchanged.
            if (letter.privId.equals(event.getUserId())) {
                if (event.getPrivateContent().contentType == 0) {
                    letter.newestLetter = event.getPrivateContent().content;
                } else if (event.getPrivateContent().contentType == 2) {
                    letter.newestLetter = event.getPrivateContent().title;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The note screen was left with this many unread notes; the note row shows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNoteEvent(MessageNoteEvent event) {
        for (PrivateLetter letter : letters) {
            // Every note row receives the same count from the event.
            if (letter.isNote()) {
                letter.unReadNum = event.getCount();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base class tears down, so no event can reach the views after
        // they are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
