/*
 * Tabbed screen for the ORIGINAL channel, built on AnimationActivity. initContent sets up the
 * title, back and search buttons, then loadData starts a DataLoadTask with the channel id, "1" and
 * "10". populateContent reads the channel list from the loaded dataResult and adds one equal-width
 * radio button for each ChannelItem. selectTab embeds the sub-activity for a tab's template type
 * into channelContainer, passing first-page data only to the default tab. When loading fails, a
 * reload overlay is added, and onReload hides it and loads again.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.config.AppConfig;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.CategoryData;
import com.brinevik.model.dto.CategoryListResult;
import com.brinevik.model.dto.CategoryResult;
import com.brinevik.model.dto.ChannelItem;
import com.brinevik.model.dto.RankData;

import java.util.Iterator;
import java.util.List;

public class OriginalActivity extends AnimationActivity implements ReloadCallback
{

    private Button backButton;

    private TextView titleView;

    private Button searchButton2;

    private Context context = null;


    private String logTag = "OriginalActivity";

    private DataLoadTask loader;
    
    private View reloadView = null;

    @Override
    protected void onResume()
    {
        Logger.info(logTag, "onResume");
        super.onResume();
        // 搜索从用户所在的频道取默认频道
        AppConfig.searchChannelId = ChannelType.ORIGINAL.getId();
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        context = this;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line1);
        linearLayout.setVisibility(LinearLayout.VISIBLE);
        // The base class's search button is hidden and a second search button is shown in its
        // place; onClick handles both ids the same way.
        searchButton.setVisibility(Button.GONE);
        titleView = (TextView) this.findViewById(R.id.detailTitle);
        titleView.setText(this.getString(R.string.txt_mian_botton_pop_original));
        backButton = (Button) this.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        searchButton2 = (Button) this.findViewById(R.id.buttonSearched);
        searchButton2.setVisibility(View.VISIBLE);
        searchButton2.setOnClickListener(this);
        Logger.info(logTag, "onBaseCreate");
        
        loadData();
    }

    @Override
    public boolean canReload()
    {
        return true;
    }

    @Override
    public void addReloadView(View view)
    {
        reloadView = view;
        // Each call adds the given view as a new full-screen layer on top of the content.
        super.addContentView(reloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public void onReload(){
        // Progress is shown and the overlay hidden before the new load starts.
        super.showProgress();
        reloadView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void populateContent() {
        List datalist = null;
        // The data must be one of the four handled types; otherwise datalist stays null when the
        // buttons are sized.
        Object object = dataResult.getData();
        if(object instanceof CategoryResult){
            CategoryResult categoryResult = (CategoryResult)object;
            datalist = categoryResult.getChannelList();
        }else if(object instanceof RankData){
            RankData rankData = (RankData)object;
            datalist = rankData.getFirstItems();
        }else if(object instanceof CategoryData){
            CategoryData categoryData = (CategoryData)object;
            datalist = categoryData.getFirstItems();
        }else if(object instanceof CategoryListResult){
            CategoryListResult categoryListResult = (CategoryListResult)object;
            datalist = categoryListResult.getCategories();
        }

        channelButtons = new RadioButton[datalist.size()];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int i = 0;
        for (Iterator iter = datalist.iterator(); iter.hasNext();)
        {
            ChannelItem dto = (ChannelItem) iter.next();
            LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(this,
                    R.layout.my_radiobutton, null);
            RadioButton channelButtonTemp = (RadioButton) linearLayout.findViewById(R.id.radiobutton);
            // Clearing the inflated wrapper detaches the radio button, because a view can have
            // only one parent and it is added to channelGroup below.
            linearLayout.removeAllViews();
            channelButtons[i] = channelButtonTemp;
            // Each button's id equals its index, and selectTab relies on this when it indexes
            // channelButtons by checkedId.
            channelButtons[i].setId(i);
            channelButtons[i].setTag(dto);
            channelButtons[i].setText(dto.getName());
            channelButtons[i].setTextSize(20);
            channelButtons[i].setButtonDrawable(R.color.transparent);
            channelButtons[i].setMinHeight(50);
            // Buttons split the screen width equally; with 4 channels on a 480-pixel screen each
            // is 120 pixels wide.
            channelButtons[i].setWidth(dm.widthPixels / datalist.size());
            channelButtons[i].setGravity(Gravity.CENTER);

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            channelGroup.addView(channelButtons[i], layoutParams);
            if(dto.isDefault()){
                // The default tab is opened as soon as its button exists; if several items are
                // marked default, the last one stays shown, because selectTab clears the container
                // each time.
                this.selectTab(i);
            }
            channelButtons[i].setOnClickListener(new RadioClickListener(this));
            i++;
        }
    }
    
    private void loadData(){
        loader = new DataLoadTask(context,this,this);
        // The task gets the channel id, "1" and "10" as its arguments.
        loader.execute(new String[] { String.valueOf(ChannelType.ORIGINAL.getId()), "1",String.valueOf(10)});
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.searchButton:
            case R.id.buttonSearched:
                Intent intent = new Intent(this, com.brinevik.android.activity.SearchActivity.class);
                intent.putExtra("channelId",
                        String.valueOf(AppConfig.searchChannelId));
                startActivity(intent);
                break;
            case R.id.backButton: {
                finish();
            }
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        MenuHandler.handle(this, item);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // Every back press finishes the activity and is consumed, while other keys return false
        // without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        { // 回滚的处理
            this.finish();
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }
    
    void selectTab(int checkedId) {// 加入子界面.

        channelButtons[checkedId].setChecked(true);// 设置当前点的样式

        // The container is cleared so that only one tab's content is shown at a time.
        channelContainer.removeAllViews();
      
        Intent intent = new Intent();

        ChannelItem dto = (ChannelItem)channelButtons[checkedId].getTag();
        intent.putExtra("isDefault",dto.isDefault());

        intent.putExtra("templateType", dto.getTemplateType());
        intent.putExtra("nodeId",dto.getNodeId());
        // This starting class is replaced in each handled case, and an unknown template type
        // returns before anything is started.
        Class subActivityClass = CategoryResult.class;

        Logger.info(logTag, "dto.getTemplateType():"+dto.getTemplateType()+".dto.getId():"+dto.getNodeId());
        // The template type arrives as a string, so a non-numeric value throws
        // NumberFormatException.
        int templateType = Integer.parseInt(dto.getTemplateType());

        switch (templateType)
        {
            case 0:
                subActivityClass = OriginalRecommend2Activity.class;
                //原创推荐处理
                if(dto.isDefault()){
                    // Only the default tab receives the preloaded data, cast by template type: 0
                    // to CategoryResult, 1 to RankData, 2 to CategoryData, 3 to
                    // CategoryListResult. A mismatch throws ClassCastException, and other tabs get
                    // only isDefault, templateType and nodeId.
                    CategoryResult categoryResult = (CategoryResult)dataResult.getData();
                    intent.putExtra("recommendType",categoryResult.getRecommendType());
                    intent.putExtra("recommendHot",categoryResult.getRecommendHot());
                    
                    subActivityClass = OriginalRecommend2Activity.class;

                }
                break;
            case 1:
                subActivityClass = OriginalRankActivity.class;
                //原创排行
                if(dto.isDefault()){
                    RankData rankData = (RankData)dataResult.getData();
                    intent.putExtra("rankType",rankData.getRankType());
                    intent.putExtra("rankFirstItemList",rankData.getFirstItems());
                    subActivityClass = OriginalRankActivity.class;
                }
                break;
            case 2:
                subActivityClass = OriginalCategoryActivity.class;
                //原创栏目，分类。
                if(dto.isDefault()){
                    CategoryData categoryData = (CategoryData)dataResult.getData();
                    intent.putExtra("categoryType",categoryData.getCategoryType());
                    intent.putExtra("categoryFirstItemList",categoryData.getFirstItems());
                    subActivityClass = OriginalCategoryActivity.class;
                }
                break;
            case 3:
                subActivityClass = CartoonTopicsActivity.class;
                //原创专题
                if(dto.isDefault()){
                    CategoryListResult categoryListResult = (CategoryListResult)dataResult.getData();
                    intent.putExtra("categoryType",categoryListResult.getCategoryType());
                    intent.putExtra("cartoonTopicsList",categoryListResult.getCategories());
                    subActivityClass = CartoonTopicsActivity.class;
                }
                break;
            default:
                return;
        }

        intent.setClass(this, subActivityClass);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The embedded activity's id is "recommend" followed by the tab index.
        Window w = getLocalActivityManager().startActivity("recommend" + checkedId, intent);
        View view = w.getDecorView();
        // The sub-activity's decor view fills the container's width and wraps its height.
        channelContainer.addView(view, layoutParams);
    }
    
    @Override
    public void onNoData()
    {

    }

}
