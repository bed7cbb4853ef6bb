/*
 * Shows the user's space: a header with profile data above a list of space items. onCreate builds
 * the list hidden and the header invisible, and each onResume calls loadData unless skipReload is
 * set. loadData shows the waiting view and starts a DataLoadTask that is given this activity as
 * its callbacks. fetchData fills spaceItems from PagingDataLoader.loadAll, and onDataLoaded
 * rebuilds the whole layout through initViews. A screen on/off receiver is registered in onStart
 * and unregistered in onStop.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.SpaceAdapter;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.service.impl.PagingDataLoader;
import com.brinevik.data.ImageCleaner;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.UserInfo;

import java.util.ArrayList;

public class MySpaceActivity extends Activity implements View.OnClickListener, ActivityCallback,
        ReloadCallback
{
    Context context;

    private Activity hostActivity;

    private LinearLayout waitingLayout;

    private ListView myspaceList;

    private SpaceAdapter adapter;

    private View userInfoHeader;

    private View reloadView;

    ArrayList spaceItems;

    Handler handler;
    
    String tag = "MySpaceActivity";

    public MySpaceActivity()
    {
        super();
        // context and hostActivity stay null until onCreate, and loadData and addReloadView both
        // rely on them being set there.
        context = null;
        handler = new SpaceHandler(this);
        hostActivity = null;
    }

    private void loadData()
    {
        // A reload view shown after an earlier failure is hidden before a new attempt.
        if (reloadView != null)
        {
            reloadView.setVisibility(View.GONE);
        }
        waitingLayout.setVisibility(View.VISIBLE);
        DataLoadTask dataLoadTask = new DataLoadTask(context, this, this);
        // The task is started with no arguments, so fetchData ignores params.
        dataLoadTask.execute(new String[] {});
    }

    private void initViews()
    {
        // Setting the content view again replaces the views found in onCreate, so myspaceList and
        // waitingLayout point to fresh views from here on.
        this.setContentView(R.layout.myspace);
        myspaceList = (ListView) findViewById(R.id.myspaceListView);
        ListViewHelper.applyStyle(myspaceList, context);
        myspaceList.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

        waitingLayout = (LinearLayout) findViewById(R.id.waittingProgress);
        waitingLayout.setVisibility(View.GONE);
        LayoutInflater factory = this.getLayoutInflater();
        // The header is inflated anew on each load, and it goes onto the new list, so the list
        // never holds two headers.
        userInfoHeader = LayoutInflater.from(this).inflate(R.layout.myspace_userinfo, null);

        myspaceList.setVisibility(View.VISIBLE);
        userInfoHeader.setVisibility(View.VISIBLE);

        UserInfo userInfo = UserInfo.getInstance(this);

        ImageView icon = (ImageView) userInfoHeader.findViewById(R.id.userIcon);
        String iconName = userInfo.getIconName();
        // An empty icon name uses the default drawable; otherwise the name is looked up among the
        // app's drawables, and getIdentifier returns 0 when no drawable has that name.
        if (iconName.equals(""))
        {
            icon.setImageResource(R.drawable.usericon_baobao100);
        }
        else
        {
            ApplicationInfo appInfo = this.getApplicationInfo();
            icon.setImageResource(this.getResources().getIdentifier(iconName, "drawable",
                    appInfo.packageName));
        }
        TextView txtview = (TextView) userInfoHeader.findViewById(R.id.userName);

        txtview.setText(userInfo.getName());
        txtview = (TextView) userInfoHeader.findViewById(R.id.userSex);

        int sex = 0;
        // An empty sex string is treated as 0 and any other value is parsed, so non-numeric text
        // throws NumberFormatException; for example "2" selects the woman text, and values outside
        // 0 to 2 keep the secret text set before the switch.
        if (!"".equals(userInfo.getSex()))
        {
            sex = Integer.parseInt(userInfo.getSex());
        }
        String sexStr = this.getString(R.string.txt_myspace_userinfo_sex_secret);
        switch (sex)
        // 性别
        {
        case 0:
            sexStr = this.getString(R.string.txt_myspace_userinfo_sex_secret);
            break;
        case 1:
            sexStr = this.getString(R.string.txt_myspace_userinfo_sex_man);
            break;
        case 2:
            sexStr = this.getString(R.string.txt_myspace_userinfo_sex_woman);
            break;
        }
        txtview.setText(sexStr);

        txtview = (TextView) userInfoHeader.findViewById(R.id.userConstellation);
        txtview.setText(userInfo.getConstellation());
        txtview = (TextView) userInfoHeader.findViewById(R.id.userSign);
        txtview.setText(userInfo.getSign());
        Button modifyUserinfoBtn = (Button) userInfoHeader.findViewById(R.id.modifyUserinfo);
        modifyUserinfoBtn.setOnClickListener(this);
        myspaceList.addHeaderView(userInfoHeader);
        // The adapter is built on the spaceItems that the last fetchData returned.
        adapter = new SpaceAdapter(this, spaceItems);
        Logger.debug("MySpace", "" + spaceItems.size());
        myspaceList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        myspaceList.setOnItemClickListener(new SpaceItemClickListener(this));
    }

    @Override
    public void onDataLoaded()
    {
        waitingLayout.setVisibility(View.GONE);
        // The waiting view is hidden first, then initViews builds a new layout, whose own waiting
        // view it also hides.
        initViews();
        if (userInfoHeader != null)
        {
            userInfoHeader.setVisibility(View.VISIBLE); 
        }
    }

    @Override
    public boolean fetchData(String... params)
    {
        PagingDataLoader loader = new PagingDataLoader(this);
        spaceItems = loader.loadAll();
        // A null or empty item list counts as a failed fetch.
        return spaceItems != null && spaceItems.size() > 0;
    }

    @Override
    public boolean canReload()
    {
        return true;
    }

    @Override
    public void addReloadView(View view)
    {
        // The reload view is added over the current content only once; later failures just make it
        // visible again.
        if (reloadView == null || reloadView.getParent() == null)
        {
            reloadView = view;
            // The overlay is added full-screen on top of the current content.
            hostActivity.addContentView(reloadView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
        else
        {
            // 若已创建,则显示重新加载按钮
            reloadView.setVisibility(View.VISIBLE);
        }
        Logger.info("zl", "my space setContentView");
    }

    @Override
    public void onLoadFailed()
    {
        waitingLayout.setVisibility(View.GONE);
        // On failure the header and list are hidden, and each is checked because they may not
        // exist yet.
        if (userInfoHeader != null)
        {
            userInfoHeader.setVisibility(View.GONE);
        }
        if (myspaceList != null)
        {
            myspaceList.setVisibility(View.GONE);
        }
    
    }

    @Override
    public void onReload()
    {
        loadData();
    }

    @Override
    public void onNoData()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.modifyUserinfo:
                Intent intent = new Intent(this, UserInfoActivity.class);
                this.startActivity(intent);
                break;
        }
    }

    /**
     * When true, the next onResume skips loadData once and then resets the flag to false.
     */
    boolean skipReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        hostActivity = this;
        // The list starts hidden and the header invisible until data arrives, so a partial page is
        // never shown.
        setContentView(R.layout.myspace);

        myspaceList = (ListView) findViewById(R.id.myspaceListView);
        ListViewHelper.applyStyle(myspaceList, context);
        myspaceList.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        waitingLayout = (LinearLayout) findViewById(R.id.waittingProgress);
        LayoutInflater factory = this.getLayoutInflater();
        userInfoHeader = LayoutInflater.from(this).inflate(R.layout.myspace_userinfo, null);

        myspaceList.setVisibility(View.GONE);
        userInfoHeader.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first back press finishes the activity, and the method still returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        { // 响应返回事件
            finish();
        }
        return false;
    }

    private BroadcastReceiver screenReceiver;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Loading on every resume refreshes the profile header after returning from
        // UserInfoActivity.
        if (!skipReload)
        {
            loadData();
        }
        skipReload = false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_SCREEN_ON);
        ifilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver(this);
        // The receiver is registered on each onStart and unregistered in onStop, so the calls stay
        // paired across stop and restart.
        context.registerReceiver(screenReceiver, ifilter);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        context.unregisterReceiver(screenReceiver);
    }
}
