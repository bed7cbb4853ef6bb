/*
 * Shows a user's space page: a signature line, a list of contest and circle entries, a horizontal
 * row of medals and a horizontal row of circles, all fetched for the userId passed through
 * newInstance. bindContentView binds the views, reads the argument, creates the ZoneRequester and
 * prepares both horizontal lists. initView then calls loadMaterials, which shows the progress view
 * and, on success, passes the CircleZoneList to showSpaceInfo, which switches each section between
 * its content and its empty view. On failure the reload layout appears with a message chosen by
 * network state. The circles list is shared by reference with MyCircleAdapter.
 */
package com.brinevik.cmdm.ui.my.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.zone.ZoneRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.GroupItem;
import com.brinevik.cmdm.entity.zone.CircleZoneList;
import com.brinevik.cmdm.entity.zone.ContestData;
import com.brinevik.cmdm.entity.zone.MedalInfo;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.my.medal.MedalDetailActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.recyclerview.itemDecoration.ComHSpaceItemDecoration;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.lansaNia.qbook.view.ListViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SpaceInformationFragment extends BaseLazyFragment{
    @BindView(R.id.rlProgressWait)
    View rlProgressWait;
    @BindView(R.id.reload_layout)
    View reload_layout;
    @BindView(com.melvenia.loginlib.R.id.txt_reload)
    TextView reloadView1;

    /**
     * Cached in bindContentView and used as the context for starting the contest and medal detail
     * screens.
     */
    private Activity activity;

    @BindView(R.id.space_circle_empty_id)
    TextView space_circle_empty_id;//没有数据

    /**
     * Read from the "userId" argument and sent unchanged to fetchMaterials. It stays null when the
     * fragment has no arguments.
     */
    private String userId;
    @BindView(R.id.space_declaration)
    TextView space_declaration;//个性签名
    /**
     * Holds the last value given to setDeclaration, whether or not the view was bound at that
     * time.
     */
    private String declaration;
    @BindView(R.id.space_info_id)
    LinearLayout space_info_id;
    @BindView(R.id.contestData_lilayout)
    LinearLayout contestData_lilayout;

    @BindView(R.id.contestData_listView)
    ListViewInScrollView contestData_listView;

    @BindView(R.id.medal_lilayout)
    LinearLayout medal_lilayout;

    @BindView(R.id.medal_recyclerView)
    RecyclerView medal_recyclerView;

    @BindView(R.id.no_medal_data_lilayout)
    LinearLayout no_medal_data_lilayout;

    @BindView(R.id.circle_rcyv)
    RecyclerView circleRcyv;
    MyCircleAdapter circleAdapter;

    @BindView(R.id.no_circle_data_layout)
    LinearLayout noCircleDataLayout;

    ZoneRequester spaceApiService;

    /**
     * Backing list of the circle row. MyCircleAdapter holds this same instance, so it is changed
     * in place and followed by a notify call instead of being replaced.
     */
    ArrayList<GroupItem> circles = new ArrayList<>();

    /**
     * Stores userId in the arguments bundle under "userId", which bindContentView reads back.
     */
    public static SpaceInformationFragment newInstance(String userId){
        SpaceInformationFragment spaceInformationFragment = new SpaceInformationFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        spaceInformationFragment.setArguments(args);
        return spaceInformationFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_information;
    }

    @Override
    public void bindContentView(View rootView){
        // Binding must happen first, because every later line here uses bound views.
        ButterKnife.bind(this, rootView);
        if (getArguments() != null){
            userId = getArguments().getString("userId");
        }

        activity = getActivity();
        // The requester needs a context, so it is created here and not where the field is
        // declared.
        spaceApiService = new ZoneRequester(getContext());

        // Tapping reload_layout hides it and runs loadMaterials again.
        reload_layout.setOnClickListener(createReloadListener());
        initMedalList();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circleRcyv.setLayoutManager(manager);
        // The adapter is attached while the shared list may still be empty, so a later load only
        // has to fill the list and notify.
        circleAdapter = new MyCircleAdapter(circles);
        circleRcyv.setAdapter(circleAdapter);
    }

    private void initMedalList(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        medal_recyclerView.setLayoutManager(manager);
        // Medals scroll horizontally with a 20dp gap, converted to pixels against hostActivity.
        medal_recyclerView.addItemDecoration(new ComHSpaceItemDecoration(DensityUtils.dp2px(hostActivity, 20), false));
    }

    /**
     * Updates the text only when the view is already bound. Null or empty text shows the default
     * signature string.
     */
    public void setDeclaration(String declaration){
        this.declaration = declaration;
        if (space_declaration != null){
            if (!TextUtils.isEmpty(declaration)){
                space_declaration.setText(declaration);
            }else{
                space_declaration.setText(R.string.user_center_default_signature);
            }
        }
    }

    @Override
    public void initView() {
        // Each call issues a new fetch through loadMaterials.
        loadMaterials();
    }

    @Override
    public void initData() {

    }

    /**
     *初始化视图
     */
    private void loadMaterials(){
        // The spinner stays visible until one of the callbacks below hides it.
        rlProgressWait.setVisibility(View.VISIBLE);
        spaceApiService.fetchMaterials(userId, new RequestListener(){
            @Override
            public void onSuccess(ResponseBean response) {
                rlProgressWait.setVisibility(View.GONE);
                reload_layout.setVisibility(View.GONE);

                // The response wraps a BaseBean, and the bean's own result is the CircleZoneList.
                // A null bean, a failed bean or a null list leaves the sections untouched apart
                // from hiding the progress and reload views.
                BaseBean baseBean = (BaseBean) response.getResult();
                if(baseBean != null && baseBean.isSuccess()){
                    CircleZoneList mCircleInfo = (CircleZoneList) baseBean.getResult();
                    if (mCircleInfo != null){
                        showSpaceInfo(mCircleInfo);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                rlProgressWait.setVisibility(View.GONE);
                // Hides the empty-tip text so that only the reload prompt is shown.
                space_circle_empty_id.setVisibility(View.GONE);
                reload_layout.setVisibility(View.VISIBLE);
                // The error text goes into the login library's reload TextView inside
                // reload_layout.
                showLoadError(reloadView1);
            }
        });
    }

    private void showSpaceInfo(CircleZoneList circleInfo){
        // When isVisible is false the info block is hidden and the server's showTip text is shown
        // instead.
        if (circleInfo.isVisible){
            space_circle_empty_id.setVisibility(View.GONE);
            space_info_id.setVisibility(View.VISIBLE);

            // Each section is shown only when it has at least one item. For example, an empty
            // medalList hides the medal row and shows no_medal_data_lilayout.
            if (circleInfo.contestDataList != null && circleInfo.contestDataList.size() > 0){
                contestData_lilayout.setVisibility(View.VISIBLE);
                showContests(circleInfo.contestDataList);
            }else{
                contestData_lilayout.setVisibility(View.GONE);
            }

            if (circleInfo.medalList != null && circleInfo.medalList.size() > 0){
                medal_recyclerView.setVisibility(View.VISIBLE);
                no_medal_data_lilayout.setVisibility(View.GONE);
                showMedals(circleInfo.medalList);
            }else{
                medal_recyclerView.setVisibility(View.GONE);
                no_medal_data_lilayout.setVisibility(View.VISIBLE);
            }

            if (circleInfo != null && circleInfo.circleList != null && circleInfo.circleList.size() > 0){
                // Replaces the contents of the shared list.
                circles.clear();
                circles.addAll(circleInfo.circleList);
                circleAdapter.notifyDataSetChanged();
            }else{
                circleRcyv.setVisibility(View.GONE);
                noCircleDataLayout.setVisibility(View.VISIBLE);
            }

        }else{
            space_info_id.setVisibility(View.GONE);
            space_circle_empty_id.setVisibility(View.VISIBLE);
            space_circle_empty_id.setText(circleInfo.showTip);
        }
    }

    /**
     * 比赛数据展示
     * @param list
     */
    private void showContests(List<ContestData> list){
        // A new adapter is built from the given list on each successful load. dataType 1 gets the
        // circle background and any other value gets the contest background.
        contestData_listView.setAdapter(new CommonAdapter<ContestData>(hostActivity, list, R.layout.item_space_information_contest) {
            @Override
            public void convert(ViewHolder viewHolder, ContestData item, int position) {
                TextView name = (TextView) viewHolder.getView(R.id.title_txt);
                viewHolder.setText(R.id.title_txt, item.getName());
                if (item.getDataType() == 1){
                    viewHolder.getView(R.id.title_txt).setBackgroundResource(R.drawable.bg_space_info_circle_selector);
                }else{
                    viewHolder.getView(R.id.title_txt).setBackgroundResource(R.drawable.bg_space_info_contest_selector);
                }
            }
        });

        contestData_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the parent, so the clicked row's ContestData is
                // used.
                ContestData data = (ContestData) parent.getItemAtPosition(position);
                if (data != null){
                    switch (data.getDataType()){
                        case 1://圈子
                            try {
                                // For circles, dataId must be a numeric id. A non-numeric value is
                                // caught, its trace is printed and the click does nothing.
                                GroupDetailActivity.start(hostActivity, Integer.parseInt(data.getDataId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2://比赛
                            try {
                                // For contests, dataId holds two comma-separated parts: "abc,7"
                                // gives id "abc" and number 7. A missing second part or a
                                // non-numeric number is caught. Any dataType other than 1 or 2 is
                                // ignored.
                                String[] str = data.getDataId().split(",");
                                ContestDetailActivity.start(activity, str[0], Integer.parseInt(str[1]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

            }
        });
    }

    /**
     * 勋章展示
     * @param list
     */
    private void showMedals(List<MedalInfo> list){
        // Each medal cell shows its icon and name. Tapping a cell opens MedalDetailActivity with
        // the medal's id.
        medal_recyclerView.setAdapter(new ComRecyclerViewAdapter<MedalInfo>(hostActivity, list, R.layout.item_space_information_medal) {
            @Override
            public void convert(RecyclerViewHolder viewHolder, final MedalInfo item, int position) {

                ImageLoader.with(viewHolder.getView(R.id.show_img)).load(item.getMedalIcon()).into();
                viewHolder.setText(R.id.medalName_txt, item.getMedalName());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MedalDetailActivity.class);
                        intent.putExtra("medalId", item.getMedalId());
                        // userId must hold a decimal number here, because Integer.valueOf parses
                        // it.
                        intent.putExtra("userId", Integer.valueOf(userId));
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    private void showLoadError(TextView errorView){
        // No network shows the network-unavailable text; otherwise the login library's generic
        // failure tip is shown. isAdded guards getString, which needs the fragment to be attached.
        if(!NetworkUtils.isNetworkAvailable()){
            if(isAdded()){
                errorView.setText(getString(R.string.txt_load_fail_net_unuse));
            }
        }else{
            if(isAdded()){
                errorView.setText(getString(com.melvenia.loginlib.R.string.txt_load_fail_tips));
            }
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload_layout.setVisibility(View.GONE);
                loadMaterials();
            }
        };
    }

    /**
     * Adapter for the horizontal circle row. It reads the list it is given by reference, so
     * changes made in showSpaceInfo show up after notifyDataSetChanged.
     */
    public class MyCircleAdapter extends RecyclerView.Adapter{

        private ArrayList<GroupItem> circles;

        public MyCircleAdapter(ArrayList<GroupItem> circles){
            this.circles = circles;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
            // The item is inflated without a parent, so the layout params of the item's root are
            // not applied against the RecyclerView.
            View itemView = View.inflate(parent.getContext(), R.layout.space_information_gridview_item, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ViewHolder)holder, position);
        }

        public void bindViewHolder(ViewHolder holder, final int position){
           // The size check skips binding for any position past the end of the list.
           if (circles != null && circles.size() > position){
               GroupItem item = circles.get(position);
               holder.circleName.setText(item.getName());

               ImageLoader.with(holder.circleImage).load(item.getIcon()).into();
               holder.itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The circle is looked up again at click time by the captured position, so
                       // the click reads whatever the list holds at that moment.
                       GroupDetailActivity.start(getContext(), circles.get(position).getCircleId(), true);
                   }
               });
           }

        }

        @Override
        public int getItemCount() {
            // Returns the list size, or 0 when the list is null or empty.
            return (circles != null && circles.size() > 0) ? circles.size() : 0;
        }

        /**
         * Caches the image and name views found by id once per inflated item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView circleImage;
            public TextView circleName;

            public ViewHolder(View itemView) {
                super(itemView);
                circleImage = (CircleImageView) itemView.findViewById(R.id.spaceInformation_circleImg);
                circleName = (TextView) itemView.findViewById(R.id.spaceInformation_circleName);
            }
        }

    }

}
