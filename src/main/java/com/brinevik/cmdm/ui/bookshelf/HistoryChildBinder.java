/*
 * Binds one reading-history entry to a bookshelf list row. It styles the row by the entry's state,
 * shows its progress texts and wires the cover, row, continue and next buttons to a detail screen
 * or the comic player. It reads and writes state owned by HistoryFragment and its
 * bookshelfFragment: the edit-mode flag, opus type, the selection map, the delete and select-all
 * views, and a static refresh flag. In edit mode a tap toggles the row's checkbox; otherwise a tap
 * opens the content.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.bookshelf.HistoryInfo;
import com.brinevik.cmdm.module.play.StartPlayerManager;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.ToastUtils;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public class HistoryChildBinder extends RecyclerBinder {

    /**
     * One history entry per binder; every label, listener and launch extra in bindItem is read
     * from it.
     */
    private HistoryInfo historyInfo;
    /**
     * Message shown as a short toast when a tapped entry fails isValidate() but passes
     * isOtherPlatformValidate().
     */
    private String platformTip;
    /**
     * Owner of the shared list state that this row reads on each bind and updates from its
     * checkbox.
     */
    private HistoryFragment historyFragment;

    /**
     * Every instance registers the same view type, VIEW_TYPE_1, whichever layout layoutResId
     * returns.
     */
    public HistoryChildBinder(Activity activity, HistoryFragment historyFragment, HistoryInfo historyInfo, String platformTip) {
        super(activity, BinderViewType.VIEW_TYPE_1);
        this.historyInfo = historyInfo;
        this.platformTip = platformTip;
        this.historyFragment = historyFragment;
    }

    @Override
    public int layoutResId() {
        // Channel 2 gets the comic row layout and any other channel the animation layout; the
        // chosen layout must supply every id that ChildViewHolder looks up.
        if (historyInfo.getChannel_id() == 2)
            return R.layout.history_comic_expandablelistview_child_item;
        else
            return R.layout.history_animation_expandablelistview_child_item;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        // The library passes the holder as a plain Object, so it is cast back before the shared
        // bind logic runs.
        bindItem((RecyclerView.ViewHolder) holder, position);
    }

    public void bindItem(RecyclerView.ViewHolder holder,int position) {

        // Safe only because onCreateViewHolder always builds a ChildViewHolder.
        final ChildViewHolder viewHolder = (ChildViewHolder) holder;
        // Rows that fail the validity check show the invalidation marker and grey text; the else
        // branch restores the normal colours, which a recycled row needs.
        if (historyInfo.isInValidate()) {
            viewHolder.invalidationImage.setVisibility(View.VISIBLE);
            viewHolder.opusNameText.setTextColor(getActivity().getResources().getColor(R.color.color_bbbbbb));
            viewHolder.watchToText.setTextColor(getActivity().getResources().getColor(R.color.color_bbbbbb));
            viewHolder.surplusText.setTextColor(getActivity().getResources().getColor(R.color.color_bbbbbb));
        } else {
            viewHolder.invalidationImage.setVisibility(View.GONE);
            viewHolder.opusNameText.setTextColor(getActivity().getResources().getColor(com.melvenia.loginlib.R.color.frame_color_1a1a1a));
            viewHolder.watchToText.setTextColor(getActivity().getResources().getColor(R.color.frame_color_5a5a5a));
            viewHolder.surplusText.setTextColor(getActivity().getResources().getColor(R.color.frame_color_5a5a5a));
        }

        // Returning false leaves the long press unconsumed, so the framework still delivers the
        // click when the finger lifts.
        viewHolder.childLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                historyFragment.refreshIfNotEditing();
                return false;
            }
        });

        viewHolder.childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-mode flag is read at tap time, not bind time, so a switch into edit
                // mode applies at once; flipping the checkbox fires its listener, which updates
                // the selection.
                if (historyFragment.bookshelfFragment.editMode) {
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                } else {
                    if (historyInfo.isValidate()) {
                        // The row's own channel id picks the target here, while the cover and the
                        // continue and next buttons go by the fragment's opusType; channel 4 opens
                        // the cartoon detail screen at the last watched item and index.
                        if (historyInfo.getChannel_id() == 4) {
                            Intent cartoonIntent = new Intent(getActivity(), CartoonDetailActivity.class);
                            cartoonIntent.putExtra("opusName", historyInfo.getOpus_name());
                            cartoonIntent.putExtra("opusType", 4);
                            cartoonIntent.putExtra("opusId", historyInfo.getOpus_id());
                            cartoonIntent.putExtra("hwOpusId", historyInfo.getHw_opus_id());
                            cartoonIntent.putExtra("itemId", historyInfo.getItem_id());
                            cartoonIntent.putExtra("hwItemId", historyInfo.getHw_item_id());
                            cartoonIntent.putExtra("itemIndex", historyInfo.getItem_index());
                            getActivity().startActivity(cartoonIntent);
                        } else {
                            StartPlayerManager.startComicPlayer(getActivity(), 2,
                                    historyInfo.getOpus_id(),
                                    historyInfo.getHw_opus_id(),
                                    historyInfo.getItem_id(),
                                    historyInfo.getHw_item_id());
                        }
                        // Set after either launch so the history list knows to refresh when the
                        // user comes back.
                        HistoryFragment.isRefreshOnResume = true;
                    } else if (historyInfo.isOtherPlatformValidate()) {
                        // Entries that fail both checks ignore the tap without any message.
                        ToastUtils.showShort(platformTip);
                    }
                }
            }
        });

        // The cover is drawn active only for entries not marked invalid, so invalid rows show a
        // faded cover.
        viewHolder.worksMarkView.setCovers(historyInfo.getOpus_url(), !historyInfo.isInValidate(), historyInfo.getCoverList());
            viewHolder.worksMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode the cover opens the detail screen with only the opus ids,
                    // not the playback position.
                    if (!historyFragment.bookshelfFragment.editMode) {
                        if (historyInfo.isValidate()) {
                            Intent intent = new Intent();
                            if (historyFragment.bookshelfFragment.opusType == 4) {
                                intent.setClass(getActivity(), CartoonDetailActivity.class);
                            } else {
                                intent.setClass(getActivity(), ComicsDetailActivity.class);
                            }
                            intent.putExtra("opusId", historyInfo.getOpus_id());
                            intent.putExtra("hwOpusId", historyInfo.getHw_opus_id());
                            getActivity().startActivity(intent);
                        } else if (historyInfo.isOtherPlatformValidate()) {
                            ToastUtils.showShort(platformTip);
                        }
                    } else {
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    }
                }
            });


        // Same long-press handling as the row itself, so a long press on the cover behaves alike.
        viewHolder.worksMarkView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                historyFragment.refreshIfNotEditing();
                return false;
            }
        });

        //作品名
        viewHolder.opusNameText.setText(historyInfo.getOpus_name());

        //观看至
        viewHolder.watchToText.setText("观看至" + historyInfo.getItem_index() + (historyFragment.bookshelfFragment.opusType == 4 ? "集" : "话"));

        //剩余
        int surplus = historyInfo.getContentTotal() - historyInfo.getProcess();
        // Remaining amount is contentTotal minus process; 120 and 45 give 75, shown as 剩余75页 for
        // comics or through DateUtils.formatTime for opusType 4, while zero or below, such as 120
        // and 130, shows 已看完.
        if (surplus <= 0) {
            viewHolder.surplusText.setText("已看完");
        } else {
            if (historyFragment.bookshelfFragment.opusType == 4) {
                viewHolder.surplusText.setText("剩余" + DateUtils.formatTime(surplus));
            } else {
                viewHolder.surplusText.setText("剩余" + surplus + "页");
            }
        }

        //更新至
        if (TextUtils.isEmpty(historyInfo.getLastItemName())) {
            // With no latest item name, finished works show 共 plus the total and ongoing ones 更新至
            // plus the total; for example 24 with opusType 4 gives 共24集 or 更新至24集.
            if (historyInfo.getFinish()) {
                viewHolder.updateToText.setText("共" + historyInfo.getTotal() + (historyFragment.bookshelfFragment.opusType == 4 ? "集" : "话"));
            } else {
                viewHolder.updateToText.setText("更新至" + historyInfo.getTotal() + (historyFragment.bookshelfFragment.opusType == 4 ? "集" : "话"));
            }
        } else {
            viewHolder.updateToText.setText(historyInfo.getLastItemName());
        }


        // All visibility is set in both branches because a recycled holder may carry the other
        // mode's state.
        if (historyFragment.bookshelfFragment.editMode) {
            //编辑状态
            viewHolder.continueText.setVisibility(View.INVISIBLE);
            viewHolder.playNextText.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.goToImage.setVisibility(View.INVISIBLE);

            // The listener is attached before the checked state is restored below, so a state
            // change on a recycled holder reaches this row's entry and not a previous one.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Keyed by opus id with the hw opus id as value, so checking the same work
                        // twice keeps one entry.
                        historyFragment.selectedOpusMap.put(historyInfo.getOpus_id(), historyInfo.getHw_opus_id());
                    } else {
                        historyFragment.selectedOpusMap.remove(historyInfo.getOpus_id());
                    }
                    // The delete button shows the selection count, e.g. two selected gives the
                    // delete label followed by (2), and is disabled when nothing is selected.
                    if (historyFragment.selectedOpusMap.size() > 0) {
                        historyFragment.deleteView.setText(getActivity().getResources().getString(R.string.delete) + "(" + historyFragment.selectedOpusMap.size() + ")");
                        historyFragment.deleteView.setEnabled(true);
                    } else {
                        historyFragment.deleteView.setText(getActivity().getResources().getString(R.string.delete));
                        historyFragment.deleteView.setEnabled(false);
                    }
                    // When the selection size equals the count from getTotalCount, select-all
                    // switches to select-none. For example, 3 of 3 checked sets allSelected to
                    // true.
                    int count = historyFragment.getTotalCount();
                    if (historyFragment.selectedOpusMap.size() == count) {
                        historyFragment.allSelected = true;
                        historyFragment.selectAllView.setText(getActivity().getResources().getString(R.string.select_none));
                    } else {
                        historyFragment.allSelected = false;
                        historyFragment.selectAllView.setText(getActivity().getResources().getString(R.string.select_all));
                    }
                }
            });
            // Restores the checkbox from the shared map, so selections survive scrolling and
            // rebinding.
            viewHolder.checkBox.setChecked(historyFragment.selectedOpusMap.containsKey(historyInfo.getOpus_id()));
        } else {
            //非编辑状态
            viewHolder.continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue resumes the last watched item: cartoons open the detail screen at
                    // that item, anything else starts the comic player.
                    if (historyFragment.bookshelfFragment.opusType == 4) {
                        Intent cartoonIntent = new Intent(getActivity(), CartoonDetailActivity.class);
                        cartoonIntent.putExtra("opusName", historyInfo.getOpus_name());
                        cartoonIntent.putExtra("opusType", 4);
                        cartoonIntent.putExtra("opusId", historyInfo.getOpus_id());
                        cartoonIntent.putExtra("hwOpusId", historyInfo.getHw_opus_id());
                        cartoonIntent.putExtra("itemId", historyInfo.getItem_id());
                        cartoonIntent.putExtra("hwItemId", historyInfo.getHw_item_id());
                        cartoonIntent.putExtra("itemIndex", historyInfo.getItem_index());
                        getActivity().startActivity(cartoonIntent);
                    } else {
                        StartPlayerManager.startComicPlayer(getActivity(), 2,
                                historyInfo.getOpus_id(),
                                historyInfo.getHw_opus_id(),
                                historyInfo.getItem_id(),
                                historyInfo.getHw_item_id());
                    }
                    HistoryFragment.isRefreshOnResume = true;
                }
            });
            viewHolder.playNextText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play-next mirrors continue but uses the next item's ids and item index plus
                    // one, e.g. index 7 opens with 8.
                    if (historyFragment.bookshelfFragment.opusType == 4) {
                        Intent cartoonIntent = new Intent(getActivity(), CartoonDetailActivity.class);
                        cartoonIntent.putExtra("opusName", historyInfo.getOpus_name());
                        cartoonIntent.putExtra("opusType", 4);
                        cartoonIntent.putExtra("opusId", historyInfo.getOpus_id());
                        cartoonIntent.putExtra("hwOpusId", historyInfo.getHw_opus_id());
                        cartoonIntent.putExtra("itemId", historyInfo.getNext_item_id());
                        cartoonIntent.putExtra("hwItemId", historyInfo.getNext_hw_item_id());
                        cartoonIntent.putExtra("itemIndex", historyInfo.getItem_index() + 1);
                        getActivity().startActivity(cartoonIntent);
                    } else {
                        StartPlayerManager.startComicPlayer(getActivity(), 2,
                                historyInfo.getOpus_id(),
                                historyInfo.getHw_opus_id(),
                                historyInfo.getNext_item_id(),
                                historyInfo.getNext_hw_item_id());
                    }
                    HistoryFragment.isRefreshOnResume = true;
                }
            });
            // Play-next shows only when both next ids are non-empty.
            if (!TextUtils.isEmpty(historyInfo.getNext_item_id()) && !TextUtils.isEmpty(historyInfo.getNext_hw_item_id())) {
                //存在下一话
                viewHolder.playNextText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playNextText.setVisibility(View.INVISIBLE);
            }
            viewHolder.continueText.setVisibility(View.VISIBLE);
            // Checked after the play-next visibility is set, so entries that fail isValidate()
            // hide both buttons and override that choice.
            if (!historyInfo.isValidate()) {
                viewHolder.playNextText.setVisibility(View.INVISIBLE);
                viewHolder.continueText.setVisibility(View.INVISIBLE);
            }

            // GONE rather than INVISIBLE, so outside edit mode the checkbox takes no space.
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.goToImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds each child view once per inflated row so bindItem can reuse the references on every
     * rebind.
     */
    private class ChildViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout childLayout;
        public WorksMarkView worksMarkView;
        public TextView opusNameText;
        public TextView watchToText;
        public TextView surplusText;
        public CheckBox checkBox;
        public TextView updateToText;
        public ImageView goToImage;
        public TextView continueText;
        public TextView playNextText;
        public ImageView invalidationImage;
        public ChildViewHolder(View view) {
            super(view);
            // findViewById gives null for an id the inflated layout lacks, and bindItem uses every
            // one of these fields.
            childLayout = (LinearLayout) view.findViewById(R.id.history_child_layout);
            worksMarkView = (WorksMarkView) view.findViewById(R.id.worksMarkView);
            opusNameText = (TextView) view.findViewById(R.id.history_opusName);
            watchToText = (TextView) view.findViewById(R.id.history_watchTo);
            surplusText = (TextView) view.findViewById(R.id.history_surplus);
            checkBox = (CheckBox) view.findViewById(R.id.history_checkBox);
            updateToText = (TextView) view.findViewById(R.id.history_updateTo);
            goToImage = (ImageView) view.findViewById(R.id.history_goTo);
            continueText = (TextView) view.findViewById(R.id.history_continue);
            playNextText = (TextView) view.findViewById(R.id.history_playNext);
            invalidationImage = (ImageView) view.findViewById(R.id.history_invalidation);
        }
    }
}
