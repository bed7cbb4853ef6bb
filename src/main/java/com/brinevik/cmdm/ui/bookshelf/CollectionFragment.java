/*
 * Shows the user's collected works in a grid inside a parent BookshelfFragment, fetching them with
 * the "collOpusList" request for the parent's current opusType. Two lists are kept: opusList is
 * what the grid shows, and backupList holds the previously shown list, so refreshList can swap the
 * two without a new request. Long clicks switch the parent into edit mode, where check boxes fill
 * the adapter's selectedMap and the shared select-all and delete buttons act on it; deleting sends
 * "cancelCollOpus" and then fetches again. Login, logout and favor events arriving over EventBus
 * refetch the list or patch it and drop the backup.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.event.FavorEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event2.EditModeEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.OpusDetail;
import com.brinevik.cmdm.entity.my.bookself.CollectList;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏
 */

public class CollectionFragment extends BaseLazyFragment {


    public GridView gridView;
    /**
     * Read directly by the adapter, so every change to it must be followed by notifyDataSetChanged
     * or the grid shows stale rows.
     */
    private List<OpusDetail> opusList;
    /**
     * Null means there is nothing to swap in, so the next refreshList fetches from the server
     * instead of swapping.
     */
    private List<OpusDetail> backupList;
    private CollectionAdapter adapter;
    private BookshelfFragment bookshelfFragment;
    /**
     * Set from outside through setSelectionClearPending and consumed by clearSelection, which
     * clears the selection once and resets it.
     */
    private boolean needRefresh = false;
    /**
     * Only page 1 is ever requested, so at most pageSize items are shown.
     */
    private int pageNo = 1;
    private int pageSize = 50;
    /**
     * The parent's type as copied during the last resetEditState; onFavorEvent compares it with
     * the parent's current type to see whether the shown list is out of date.
     */
    public int opusType;
    private TextView selectAllView;
    private TextView deleteView;
    /**
     * Mirrors the select-all button label; it is flipped by the button and recomputed whenever a
     * check box changes.
     */
    private Boolean allSelected;
    /**
     * Server text from the last successful fetch, shown when a work that is not valid here is
     * valid on another platform.
     */
    private String toastMessage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_collection;
    }

    /**
     * Registers for EventBus here, paired with the unregister in onDestroy.
     */
    @Override
    public void bindContentView(View view) {
        EventBus.getDefault().register(this);
        bookshelfFragment = (BookshelfFragment) getParentFragment();
        opusList = new ArrayList<>();
        gridView =  view.findViewById(R.id.collection_gridView);
        adapter = new CollectionAdapter(getContext());
        gridView.setAdapter(adapter);
        // Both buttons belong to the hosting activity's layout, so they are shared with the parent
        // and must exist there before this fragment binds.
        selectAllView = bookshelfFragment.getActivity().findViewById(R.id.bookshelf_selectAll);
        deleteView = bookshelfFragment.getActivity().findViewById(R.id.bookshelf_delete);
        allSelected = false;
        setNoDataText(getString(com.melvenia.loginlib.R.string.canot_find_anything));
    }

    /**
     * Resets edit state, then loads the list; also used as the reload, login and post-delete
     * refresh path.
     */
    @Override
    public void initView() {
        // Runs before the request so that the column count and the layout type match the type
        // being fetched.
        resetEditState();
        requestWithLogin(buildCollectionRequest(), new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                BaseBean baseBean = (BaseBean) responseBean.getResult();
                if (baseBean != null && baseBean.isSuccess()) {
                    CollectList collectList = (CollectList) baseBean.getResult();
                    if (collectList == null) {
                        showApiError();
                    } else {
                        showContent();
                        toastMessage = collectList.getToast();

                        // The whole list is replaced, not appended, because only the first page is
                        // ever requested.
                        opusList.clear();
                        opusList.addAll(collectList.getCollList());
                        adapter.notifyDataSetChanged();
                        try {
                            if (opusList.size() == 0){
                                showNoData();
                                // The edit button is only touched while the parent pager shows its
                                // first page, which keeps other pages' buttons as they are; an
                                // empty list hides it, a non-empty one shows it with cancel
                                // hidden.
                                if (bookshelfFragment != null && bookshelfFragment.viewPager != null &&
                                        bookshelfFragment.viewPager.getCurrentItem() == 0 &&
                                        bookshelfFragment.editButton != null &&
                                        bookshelfFragment.cancelButton != null) {
                                    bookshelfFragment.editButton.setVisibility(View.GONE);
                                    bookshelfFragment.cancelButton.setVisibility(View.GONE);
                                }
                            } else {
                                if (bookshelfFragment != null && bookshelfFragment.viewPager != null &&
                                        bookshelfFragment.viewPager.getCurrentItem() == 0 &&
                                        bookshelfFragment.editButton != null &&
                                        bookshelfFragment.cancelButton != null) {
                            bookshelfFragment.editButton.setVisibility(View.VISIBLE);
                            bookshelfFragment.cancelButton.setVisibility(View.GONE);
              }
            }
          } catch (Exception e) {
              e.printStackTrace();
          }
        }
            } else {
                showApiError();
            }
        }


          @Override
          public void onFailure(int responseCode, String code) {
            // The list shown may not match the requested type, so the backup is dropped and the
            // next swap fetches again.
            backupList = null;
            showErrorView(R.string.exception_fail_net_msg);
          }
        });
  }

    /**
     * Leaves edit mode, empties the selection, disables the delete button and sets the grid's
     * column count for the parent's type; it does nothing before bindContentView has created the
     * adapter.
     */
    private void resetEditState(){
        if (adapter != null){
            if (bookshelfFragment == null){
                bookshelfFragment = (BookshelfFragment) getParentFragment();
            }
            opusType = bookshelfFragment.opusType;
            allSelected = false;
            adapter.selectedMap.clear();
            deleteView.setText(getResources().getString(R.string.delete));
            deleteView.setEnabled(false);
            //初始化编辑菜单栏
            bookshelfFragment.editMode =false;
            if (bookshelfFragment.editButton != null) {
                bookshelfFragment.editButton.setVisibility(View.GONE);
            }
            if (bookshelfFragment.cancelButton != null) {
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
            }
            // Posting this lets other subscribers drop out of edit mode together with the parent.
            EventBus.getDefault().post(new EditModeEvent(false));
      // Type 2 gets three columns, any other type gets two.
      if (bookshelfFragment.opusType == 2){
        gridView.setNumColumns(3);
      }else {
        gridView.setNumColumns(2);
      }
    }
  }

  /**
   * Shows the other list, either by swapping in backupList or by fetching. With backupList null,
   * the shown items are saved as the backup and initView fetches for the parent's type; a load
   * state of -1 skips that copy, so the backup stays null.
   */
  public void refreshList(){
        // 1: still loading
        if (getLoadState() == 1) {
            return;
        }
        if (backupList == null) {
            if (getLoadState() != -1) {
                backupList = new ArrayList<>();
                backupList.addAll(opusList);
            }
            initView();
        } else {
            // Swap through a temporary copy: if the grid shows list A and the backup holds B,
            // afterwards the grid shows B and the backup holds A.
            List<OpusDetail> tempList = new ArrayList<>();
            tempList.addAll(backupList);
            backupList.clear();
            backupList.addAll(opusList);
            opusList.clear();
            opusList.addAll(tempList);
            // The swapped-in list may belong to a type with a different column count, so edit
            // state and columns are reset before the grid is redrawn.
            resetEditState();
            if (opusList.size() == 0){
                showNoData();
                bookshelfFragment.editButton.setVisibility(View.GONE);
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
            }else{
                showContent();
                bookshelfFragment.editButton.setVisibility(View.VISIBLE);
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
                }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }

    @Override
    public void initData() {
        // Listeners are attached here and not in bindContentView; setClickListeners skips either
        // shared button when the activity lacks it.
        gridView.setOnItemLongClickListener(new ItemLongClickListener());
        setClickListeners();
    }

    public void setClickListeners() {
        if (selectAllView != null) {
            selectAllView.setOnClickListener(selectAllListener);
        }
        if (deleteView != null) {
            deleteView.setOnClickListener(deleteListener);
        }
    }

    private View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One button toggles both ways: the first press selects every item in opusList, the
            // second clears the selection.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllView.setText(getResources().getString(R.string.select_none));
                for (int i = 0; i < opusList.size(); i++) {
                    // Keyed by hwOpusId, so works with the same hwOpusId take a single entry.
                    adapter.selectedMap.put(opusList.get(i).hwOpusId, opusList.get(i).opusId);
                }
            } else {
                selectAllView.setText(getResources().getString(R.string.select_all));
                adapter.selectedMap.clear();
            }
            adapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each selected entry becomes a map with "hwOpusId" and "opusId" keys, and the list of
            // them goes under "hwOpusIdList"; with three works selected the list has three maps.
            HashMap<String ,Object> map = new HashMap<>();
            List<Map<String,String>> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : adapter.selectedMap.entrySet()) {
                Map<String,String> infoMap = new HashMap<>();
                infoMap.put("hwOpusId",entry.getKey());
                infoMap.put("opusId",entry.getValue());
                list.add(infoMap);
            }
            map.put("hwOpusIdList",list);
            showLoading();
            // Edit mode is announced as ended before the request, so the grid leaves edit mode
            // whether or not the delete succeeds.
            EventBus.getDefault().post(new EditModeEvent(false));
            cancelCollection(map,list);
        }
    };

    /**
     * On success the removed works are reported to statistics and the list is fetched again; a
     * null result or a server-reported failure shows the API error view instead.
     */
    private void cancelCollection(HashMap<String ,Object> map, final List<Map<String,String>> list){
        PostRequestBuild.create(getContext())
                .setApiName("cancelCollOpus")
                .setParamMap(map).setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                BaseBean baseBean = (BaseBean) responseBean.getResult();
                if (baseBean == null){
                    showApiError();
                    return;
                }else {
                    // Any server message is shown first, on success and on failure alike.
                    if (!TextUtils.isEmpty(baseBean.getMsg())){
                        ToastUtils.showShort(baseBean.getMsg());
                    }
                    if (baseBean.isSuccess()) {
                        reportCollectEvent(list);
                        initView();
                    } else {
                        showApiError();
                    }
                }
            }
            @Override
            public void onFailure(int responseCode, String code) {
                ToastUtils.showShort( code);
                showErrorView(R.string.exception_fail_net_msg);
            }
        });
    }

    /**
     * Sends one statistics event per removed work, using its hwOpusId and the code "02"; a null or
     * empty list sends nothing.
     */
    private void reportCollectEvent(List<Map<String,String>> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String,String> map = list.get(i);
                StaticsticsManager.getInstance().contentCollectEvent(getContext(), map.get("hwOpusId") ,"02");
            }
        }
    }

    /**
     * Every parameter is sent as a string, so type 2 with the defaults gives opusType "2", pageNo
     * "1" and pageSize "50"; the reply is parsed into CollectList.
     */
    private PostRequestBuild buildCollectionRequest() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("opusType", "" + bookshelfFragment.opusType);
        paramMap.put("pageNo", "" + pageNo);
        paramMap.put("pageSize", "" + pageSize);
        return PostRequestBuild.create(getContext())
                .setApiName("collOpusList")
                .setParamMap(paramMap)
                .setParamClass(CollectList.class)
                .setNeedProgress(false)
                ;
    }

    private class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

            enterEditMode();

            // Returning true consumes the long press on the grid item.
            return true;
        }
    }

    /**
     * Only asks the parent to toggle when it is not already in edit mode, so a second long press
     * does not switch edit mode off.
     */
    private void enterEditMode() {
        if (getParentFragment() instanceof BookshelfFragment) {
            if (!bookshelfFragment.editMode) {
                bookshelfFragment.toggleEditMode();
            }
        }

    }

    /**
     * Clears the selection only if setSelectionClearPending(true) was called since the last clear.
     */
    public void clearSelection() {
        if (needRefresh) {
            adapter.selectedMap.clear();
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    public void setSelectionClearPending(boolean need) {
        needRefresh = need;
    }

    @Override
    public void onDestroy() {
        // Unregistering before the fragment is destroyed keeps EventBus from delivering events to
        // a dead fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because initView updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        // The backup is dropped too, so a later swap cannot bring back the previous account's
        // works.
        opusList.clear();
        backupList = null;
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorEvent(FavorEvent event) {
        if (event != null){
            if (!event.isCollected()){
                int i;
                for (i = 0; i < opusList.size(); i++){
                    if (opusList.get(i).hwOpusId.equals(event.getHwOpusId())){
                        opusList.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // The loop leaves i at the list size when nothing matched, so the work is then
                // looked for in the backup list.
                if (i == opusList.size() && backupList != null){
                    for (int j = 0; j < backupList.size(); j++){
                        if (backupList.get(j).hwOpusId.equals(event.getHwOpusId())){
                            backupList.remove(j);
                            break;
                        }
                    }
                }
            }else {
                // Compared with the type from the last reset, not with the parent's current type.
                if (event.getOpusType() == this.opusType){
                    if (opusType != bookshelfFragment.opusType){
                        // 漫画、动画收藏内容不同
                        backupList = null;
                    }
                    initView();
                }else {
                    // The newly collected work belongs to the other list, so the backup is out of
                    // date and the next swap has to fetch.
                    backupList = null;
                }
            }
        }
    }

    /**
     * Renders opusList and tracks the edit-mode selection; its getItem and getItemId return fixed
     * values, so callers must not rely on them.
     */
    public class CollectionAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Maps hwOpusId to opusId for each checked work; the delete request is built from it.
         */
        public Map<String,String> selectedMap;

        public CollectionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            selectedMap = new HashMap<String, String>();
        }

        @Override
        public int getCount() {
            // Guards against a null list, so the grid counts zero items before opusList is
            // created.
            return opusList == null ? 0 : opusList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            final ViewHolder holder;
            // A recycled view is reused only if it was inflated for the parent's current type;
            // after a type change every row is inflated again with the matching layout.
            if (convertView == null || ((ViewHolder) convertView.getTag()).opusTypeTag != bookshelfFragment.opusType) {
                holder = new ViewHolder();

                if (bookshelfFragment.opusType == 2) {
                    convertView = inflater.inflate(R.layout.collection_comic_gridview_item, null);
                    holder.opusTypeTag = 2;
                    } else {
                    convertView = inflater.inflate(R.layout.collection_animation_gridview_item, null);
                    holder.opusTypeTag = 4;
                    }

                holder.worksMarkView = convertView.findViewById(R.id.worksMarkView);
                holder.nameView = convertView.findViewById(R.id.collection_opusName);
                holder.watchToView = convertView.findViewById(R.id.collection_watchTo);
                holder.checkBox = convertView.findViewById(R.id.collection_checkBox);
                holder.coverLayout = convertView.findViewById(R.id.collection_coverLayout);
                holder.newTipsView = convertView.findViewById(R.id.newTipsImageView);
                holder.invalidationView = convertView.findViewById(R.id.collection_invalidation);

                convertView.setTag(holder);
                } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OpusDetail opusDetail = opusList.get(position);

            // Invalid works show the invalidation mark and grey text; the else branch restores the
            // normal colors, which a recycled view needs.
            if (opusDetail.isInvalidate()) {
                holder.invalidationView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                holder.watchToView.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                } else {
                holder.invalidationView.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_1a1a1a));
                holder.watchToView.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_9a9a9a));
            }

            holder.worksMarkView.setCovers(opusDetail.opusUrl,!opusDetail.isInvalidate(),opusDetail.coverList);

            holder.worksMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks only open a work outside edit mode; type 4 opens the cartoon detail
                    // screen, other types the comics detail screen, with opusId and hwOpusId as
                    // extras.
                    if (!bookshelfFragment.editMode) {
                        if (opusDetail.isValidate()) {
                            // The update flag is cleared before opening, and the grid is redrawn
                            // so the new-content tip reflects it on return.
                            opusDetail.updateFlg = 0;
                            adapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            if (bookshelfFragment.opusType == 4) {
                                intent.setClass(getActivity(), CartoonDetailActivity.class);
                            } else {
                                intent.setClass(getActivity(), ComicsDetailActivity.class);
                            }
                            intent.putExtra("opusId", opusDetail.opusId);
                            intent.putExtra("hwOpusId", opusDetail.hwOpusId);
                            startActivity(intent);
                        } else if (opusDetail.isOtherPlatformValidate()) {
                            // Uses the toast text saved from the last fetch.
                            ToastUtils.showShort(toastMessage);
                        }
                    }
                }
            });

            holder.worksMarkView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    enterEditMode();
                    // Returns false, so the long press is not marked as consumed here.
                    return false;
                }
            });
            holder.nameView.setText(opusDetail.opusName);
            holder.watchToView.setText(opusDetail.lastItemName);
            holder.newTipsView.setVisibility(opusDetail.isUpdate() ? View.VISIBLE : View.GONE);
            PrintLog.d("sdss","info.isUpdate() = " + opusDetail.isUpdate());

            // The overlay and the check box are only live in edit mode; outside it the overlay is
            // hidden and the stale listener stays unused.
            if (bookshelfFragment.editMode) {
                holder.coverLayout.setVisibility(View.VISIBLE);
                holder.coverLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = view.findViewById(R.id.collection_checkBox);
                        // A tap on the overlay flips the check box, which then runs the listener
                        // below.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                // The listener is bound to this row's work before setChecked runs; setting the
                // state first would fire the previous row's listener and change the wrong entry.
                holder.checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedMap.put(opusDetail.hwOpusId,opusDetail.opusId);
                            } else {
                            selectedMap.remove(opusDetail.hwOpusId);
                            }
                        // With three works checked the label reads the delete string followed by
                        // "(3)" and the button is enabled; with none it shows the plain string and
                        // is disabled.
                        if (selectedMap.size() > 0) {
                            deleteView.setEnabled(true);
                        } else {
                            deleteView.setEnabled(false);
                            }
                        if (selectedMap.size() > 0) {
                            deleteView.setText(getResources().getString(R.string.delete) + "(" + selectedMap.size() + ")");
                            deleteView.setEnabled(true);
                        } else {
                            deleteView.setText(getResources().getString(R.string.delete));
                            deleteView.setEnabled(false);
                            }
                        // The select-all label follows the check boxes: it switches to select-none
                        // once every shown work is checked.
                        if (selectedMap.size() == opusList.size()) {
                            allSelected = true;
                            selectAllView.setText(getResources().getString(R.string.select_none));
                        } else {
                            allSelected = false;
                            selectAllView.setText(getResources().getString(R.string.select_all));
                            }
                        }
                    });
                // Restores this work's checked state from selectedMap, so selections survive
                // scrolling and view reuse.
                holder.checkBox.setChecked(selectedMap.containsKey(opusDetail.hwOpusId));
            } else {
                holder.coverLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            public WorksMarkView worksMarkView;
            public TextView nameView;
            public TextView watchToView;
            public CheckBox checkBox;
            public RelativeLayout coverLayout;
            public ImageView newTipsView;
            public ImageView invalidationView;
            /**
             * Records the type (2 or 4) the view was inflated for, which getView checks before
             * reusing it.
             */
            public int opusTypeTag;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        int columnId = 0;
        if (bookshelfFragment == null){
            bookshelfFragment = (BookshelfFragment)getParentFragment();
        }
        if (bookshelfFragment == null) {
            return; // not attached yet: onResumeLazy loads once the page is added
        }
        // Type 4 sets one column id for statistics and every other type sets another.
        if (bookshelfFragment.opusType == 4) {
            columnId = 50201;
            } else {
            columnId = 50101;
            }
        LogIdManager.getInstance().setColumnId(columnId, 0);
    }

}
