/*
 * Shows a row of recommended works inside the player, with four slots for type 2 or five slots for
 * type 4. loadRecmd builds the slot views and fills them from the local database. It also stores
 * the type and ids that showRecmd later uses to make the view visible and request fresh
 * recommendations. The server result is trimmed or padded to the slot count, bound to the slots
 * again and saved back to the database. Each slot is kept in itemHolders under its index, and a
 * tapped slot passes the ContentInfo in its tag to the registered click listener.
 */
package com.brinevik.cmdm.ui.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.brinevik.cmdm.apiservice.player.comic.OpusCollectService;
import com.brinevik.cmdm.db.dao.RecmdDao;
import com.brinevik.cmdm.db.entity.Recommend;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.db.manager.RecommendManager;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.LikingOpus;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerRecmdOpusLayout extends LinearLayout {

    /**
     * Created in loadRecmd; requestRecmd uses it and only runs once loadRecmd has set a type other
     * than -1.
     */
    private OpusCollectService comicApi;

    /**
     * Stays -1 until loadRecmd runs. 2 selects the four-slot layout and 4 the five-slot layout;
     * any other value builds no slots and binds nothing.
     */
    private int layoutType = -1;
    private String opusId;
    private String hwOpusId;

    /**
     * Items currently bound to the slots: first the database rows, then the merged server result.
     * requestRecmd pads short server responses from this list.
     */
    private List<ContentInfo> recmdList;

    public PlayerRecmdOpusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final int color = getContext().getResources().getColor(R.color.frame_color_191919);
        setBackgroundColor(color);
        setGravity(Gravity.CENTER);
    }

    /**
     * 加载推荐漫画列表
     */
    public void loadRecmd(int recmdType, String opusId, String hwOpusId) {
        // A new service is created on each call and replaces any earlier one.
        comicApi = new OpusCollectService(getContext());

        this.layoutType = recmdType;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        // The map is kept across calls. Each build adds fresh views to this layout and replaces
        // the map entries under the same indices.
        if (itemHolders == null) {
            itemHolders = new HashMap<Integer, OpusItemHolder>();
        }
        switch (layoutType) {
            case 2:
                buildTwoRowLayout();
                break;
            case 4:
                buildFiveItemLayout();
                break;
            default:
                break;
        }
        // Binding runs right after building, so the slots show cached recommendations before any
        // network request. An empty result leaves the slots unbound and untagged.
        recmdList = queryRecmdOpus(layoutType);
        bindItems(itemHolders, recmdList);
    }

    /**
     * 向控件绑定数据
     */
    private void bindItems(HashMap<Integer, OpusItemHolder> holders, List<ContentInfo> recmdList) {
        // Walks slots by index 0..size-1, which matches the keys both builders use. Slots past the
        // end of the list keep what they showed before. The image comes from a non-zero local
        // resource id first, then a non-empty URL loaded with rounded corners, then the default
        // drawable.
        for (int i = 0; i < holders.size(); i++) {
            if (i < recmdList.size()) {
                ContentInfo info = recmdList.get(i);
                if (info.getImgResId() != 0) { // 本地图片
                    holders.get(i).imageView.setImageResource(info.getImgResId());
                } else if (!TextUtils.isEmpty(info.getOpusUrl())) {
                    ImageLoader.with(holders.get(i).imageView).load(info.getOpusUrl()).roundedCorners().into();
                } else {
                    holders.get(i).imageView.setImageResource(com.brinevik.android.R.drawable.default_img);
                }
                holders.get(i).nameView.setText(info.getOpusName());
                // itemClickListener passes this tag to the click listener, so only bound slots
                // react to taps.
                holders.get(i).itemView.setTag(info);
            }
        }
    }

    /**
     * 从数据库查询推荐作品数据
     */
    private List<ContentInfo> queryRecmdOpus(int opusType) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // Rows of the requested type, newest first by the Time column.
        List<Recommend> recommendList = databaseManager.getDaoSession()
            .getRecmdDao()
            .queryBuilder()
            .where(RecmdDao.Properties.OpusType.eq(opusType))
            .orderDesc(RecmdDao.Properties.Time)
            .list();
        List<ContentInfo> contentList = new ArrayList<>();
        // All or nothing: type 2 needs at least four rows and takes the newest four, and type 4
        // needs at least five. With, say, three type-2 rows the result is an empty list. Each row
        // is copied field by field into a new ContentInfo.
        if (opusType == 2) {
            if (recommendList != null && recommendList.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    ContentInfo info = new ContentInfo();
                    info.setOpusType(recommendList.get(i).getOpusType());
                    info.setOpusId(recommendList.get(i).getOpusId());
                    info.setHwOpusId(recommendList.get(i).getHwOpusId());
                    info.setOpusName(recommendList.get(i).getOpusName());
                    info.setOpusUrl(recommendList.get(i).getOpusUrl());
                    info.setImgResId(recommendList.get(i).getImgResId());
                    contentList.add(info);
                }
            }
        } else if (opusType == 4) {
            if (recommendList != null && recommendList.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    ContentInfo info = new ContentInfo();
                    info.setOpusType(recommendList.get(i).getOpusType());
                    info.setOpusId(recommendList.get(i).getOpusId());
                    info.setHwOpusId(recommendList.get(i).getHwOpusId());
                    info.setOpusName(recommendList.get(i).getOpusName());
                    info.setOpusUrl(recommendList.get(i).getOpusUrl());
                    info.setImgResId(recommendList.get(i).getImgResId());
                    contentList.add(info);
                }
            }
        }
        return contentList;
    }

    // 2行排列方式
    private void buildTwoRowLayout() {
        // The two inner rows sit side by side here; setColumns(true) switches to vertical so they
        // stack.
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linearLayout = getLinearLayout();
        // Slots 0-1 go into the first inner row and 2-3 into the second, giving keys 0..3.
        addItemsTo(linearLayout, 0);
        addView(linearLayout);
        linearLayout = getLinearLayout();
        addItemsTo(linearLayout, 2);
        addView(linearLayout);
    }

    // 五个排列方式
    private void buildFiveItemLayout() {
        int index = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        // All five slots go directly into this layout, keyed 0..4; index is 0 here.
        for (int j = index; j < index + 5; j++) {
            final LinearLayout newItem = getItemView();
            final ImageView im = (ImageView) newItem.findViewById(com.brinevik.android.R.id.opusImageView);
            final TextView tv = (TextView) newItem.findViewById(com.brinevik.android.R.id.opusNameTextView);
            OpusItemHolder holder = new OpusItemHolder(j, newItem, im, tv);
            itemHolders.put(j, holder);
            addView(newItem);
        }
    }

    /**
     * Maps slot index to that slot's views. The builders fill it; bindItems and setColumns read
     * it.
     */
    private HashMap<Integer, OpusItemHolder> itemHolders;

    private void addItemsTo(LinearLayout linearLayout, int index) {
        for (int i = index; i < index + 2; i++) {
            final LinearLayout newItem = getItemView();
            final ImageView im = (ImageView) newItem.findViewById(com.brinevik.android.R.id.opusImageView);
            final TextView tv = (TextView) newItem.findViewById(com.brinevik.android.R.id.opusNameTextView);
            OpusItemHolder holder = new OpusItemHolder(i, newItem, im, tv);
            itemHolders.put(i, holder);
            linearLayout.addView(newItem);
        }
    }

    private LinearLayout getLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    private LinearLayout getItemView() {
        // The item is inflated without a parent, so its root layout params are replaced below:
        // 90dp wide with a 5dp margin on every side.
        final LinearLayout newItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.brinevik.android.R.layout.gridview_comic_recmd_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 90), LinearLayout
            .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(getContext(), 5), DensityUtils.dp2px(getContext(), 5), DensityUtils.dp2px(getContext(), 5),
            DensityUtils.dp2px(getContext(), 5));
        newItem.setLayoutParams(layoutParams);
        // Every slot shares one listener, which identifies the item by the view's tag.
        newItem.setClickable(true);
        newItem.setOnClickListener(itemClickListener);
        return newItem;
    }

    /**
     * 隐藏推荐漫画
     */
    public void hideRecmd() {
        setVisibility(View.GONE);
    }

    /**
     * 推荐漫画显示问题
     */
    public boolean isRecmdShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 设置显示的内容个数或排列方向
     */
    public void setColumns(boolean screenMode) {
        // Call only after loadRecmd, which sets recmdList. For type 4, true shows the first three
        // slots and false shows all of them, whatever the list size.
        if (layoutType == 4) {
            if (screenMode) {
                for (int i = 0; i < itemHolders.size(); i++) {
                    if (i < 3) {
                        itemHolders.get(i).itemView.setVisibility(VISIBLE);
                    } else {
                        itemHolders.get(i).itemView.setVisibility(GONE);
                    }
                }
            } else {
                for (int i = 0; i < itemHolders.size(); i++) {
                    itemHolders.get(i).itemView.setVisibility(VISIBLE);
                }
            }
        } else if (layoutType == 2) {
            // Type 2 keeps all four slots visible and only changes how the two inner rows are
            // arranged: true stacks them, false places them side by side.
            if (screenMode) {
                setOrientation(LinearLayout.VERTICAL);
            } else {
                setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    /**
     * 显示推荐的作品
     */
    public void showRecmd() {
        setVisibility(View.VISIBLE);
        // Each call repeats the network request with the values stored by loadRecmd.
        requestRecmd(layoutType, opusId, hwOpusId);
    }

    private void requestRecmd(final int type, String opsuId, String hwOpusId) {
        // Skips the request when no type is set or either id is null or empty. layoutType only
        // changes in loadRecmd, after comicApi is created, so a type other than -1 means the
        // service exists.
        if (type != -1 && !TextUtils.isEmpty(opsuId) && !TextUtils.isEmpty(hwOpusId)) {
            // The type is sent as its decimal string; for example, 4 becomes "4".
            comicApi.likeOpus((type + ""), opsuId, hwOpusId, new RequestListener() {

                @Override
                public void onSuccess(ResponseBean result) {
                    BaseBean bean = (BaseBean) result.getResult();
                    LikingOpus likeIngOpus = (LikingOpus) bean.getResult();
                    // A response without a content list changes nothing, and the cached items stay
                    // bound.
                    if (likeIngOpus != null && likeIngOpus.getContentList() != null) {
                        recmdList = mergeContentList(type, likeIngOpus.getContentList(), recmdList);
                        bindItems(itemHolders, recmdList);
                        // Saves the response's own list object. When the merge padded that list in
                        // place, the padded entries are saved too.
                        saveOpusList(likeIngOpus.getContentList());
                    }
                }

                // Failures are ignored, which leaves the database items on screen.
                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
    }

    /**
     * Fits the server list to the slot count: 4 for type 2, 5 for type 4. A longer list is cut to
     * its first items in a new list, and a shorter one is padded in place from the front of
     * stored. Example: type 4 with 3 acquired and 5 stored adds stored[0] and stored[1], giving 5
     * items. With stored empty it stays at 3, and the last two slots keep their earlier binding.
     * Other types return acquired unchanged.
     */
    private List<ContentInfo> mergeContentList(int type, List<ContentInfo> acquired, List<ContentInfo> stored) {
        if (type == 2) {
            if (acquired.size() > 4) {
                List<ContentInfo> list = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    list.add(acquired.get(i));
                }
                acquired = list;
            } else if (acquired.size() < 4) {
                int size = acquired.size();
                for (int i = 0; i < 4 - size && i < stored.size(); i++) {
                    acquired.add(stored.get(i));
                }
            }
        } else if (type == 4) {
            if (acquired.size() > 5) {
                List<ContentInfo> list = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    list.add(acquired.get(i));
                }
                acquired = list;
            } else if (acquired.size() < 5) {
                int size = acquired.size();
                for (int i = 0; i < 5 - size && i < stored.size(); i++) {
                    acquired.add(stored.get(i));
                }
            }
        }
        return acquired;
    }

    private void saveOpusList(List<ContentInfo> contentList) {
        // Passes every received item to RecommendManager, including items beyond the slot count.
        for (int i = 0; i < contentList.size(); i++) {
            ContentInfo info = contentList.get(i);
            RecommendManager.getInstance().saveRecommend(info.getOpusType(), info.getOpusId(), info.getHwOpusId(), info.getOpusName(), info.getOpusUrl(),
                info.getImgResId());
        }
    }

    public interface OnOpusClickListener {

        void onOpusClick(ContentInfo item);
    }

    /**
     * Holds the views of one slot. position mirrors the map key, but bindItems looks slots up by
     * key.
     */
    public class OpusItemHolder {
        public int position = 0;
        public LinearLayout itemView;
        public ImageView imageView;
        public TextView nameView;

        public OpusItemHolder(int index, LinearLayout item, ImageView imageView, TextView nameView) {
            this.position = index;
            this.itemView = item;
            this.imageView = imageView;
            this.nameView = nameView;
        }
    }

    public void setOnPlayerRecmdOpusListener(OnOpusClickListener opusListener) {
        this.opusListener = opusListener;
    }

    private OnOpusClickListener opusListener;

    /**
     * Shared by every slot. Does nothing for a slot without a ContentInfo tag or when no listener
     * is registered.
     */
    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ContentInfo tag = (ContentInfo) v.getTag();
            if (tag != null && opusListener != null) {
                opusListener.onOpusClick(tag);
            }
        }
    };
}
