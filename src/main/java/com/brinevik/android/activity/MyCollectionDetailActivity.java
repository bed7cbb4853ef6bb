/*
 * Shows the items of one collection channel in a scroll-loading list and, on back, returns the
 * remaining item count to the caller. onCreate reads channelId, channelName and position from the
 * Intent and skips all further setup when the id or the name is missing. fetchData loads one page
 * for the channel and passes the list its last position and total, and onDataLoaded appends the
 * page.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.CollectionDetailAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.model.dto.PageResult;
import com.brinevik.service.impl.PagingDataLoader;

import java.util.ArrayList;

public class MyCollectionDetailActivity extends Activity implements ActivityCallback{
  private Button backButton;
  private CustomScrollLoadListView resultList;
  private TextView titleView;
  CollectionDetailAdapter adapter;
  private ArrayList items = new ArrayList();
  int position;
  
  private int channelId;
  private String channelName;
  /**
   * Set to this at construction, before onCreate runs.
   */
  private Context context=this;

  @Override
  public void onDataLoaded() {
    resultList.appendItems(items);
    resultList.onPageLoaded();
  }

  @Override
  public boolean fetchData(String... params) {
    PageResult results=null;
    boolean success =false;
    
    PagingDataLoader loader=new PagingDataLoader(this);

    // params[2] and params[3] must hold integers, or parseInt throws NumberFormatException.
    results=loader.getPage(PagingDataLoader.TYPE_COLLECTION, Integer.parseInt(params[2]), Integer.parseInt(params[3]));
    
    if(results!=null){
      items=results.getItems();
      resultList.setLastPosition(results.getLastPosition());
      resultList.setTotalNumber(results.getTotalNumber());
      // A total of 0 counts as failure even when a result object came back.
      if(results.getTotalNumber()!=0){
        success = true;
      }
    }
    return success;

  }  

  @Override
  public void onLoadFailed() {
    resultList.showLoadFailed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.myspace_mycollection_detail);
    channelId= getIntent().getIntExtra("channelId", -1);
    channelName=getIntent().getStringExtra("channelName");
    position=getIntent().getIntExtra("position", 0);
    // With a missing id or name the layout is shown but nothing else is set up, so adapter stays
    // null.
    if(-1 == channelId || channelName == null)
      return;
    

    titleView = (TextView) findViewById(R.id.collectionTitle);
    titleView.setText(channelName);
    
    backButton = (Button) findViewById(R.id.backButton);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends a synthetic back key so that the button returns the same result as the hardware
        // key.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      }
    });
    
    resultList= (CustomScrollLoadListView) findViewById(R.id.showMyCollectionResultList);
    resultList.setScrollbarFadingEnabled(true);
    ListViewHelper.applyStyle(resultList,context);
    try{
      adapter=new CollectionDetailAdapter(this,channelId,items);
      resultList.setDataSource(this, adapter);
    } catch (AppException e){
      e.printStackTrace();
    }
    resultList.reset();
    resultList.showFooter();

    resultList.setType("");
    // The channel id goes in as the category, and 20 as the item number.
    resultList.setCategory(String.valueOf(channelId));
    resultList.setKeyword(String.valueOf(1));
    resultList.setItemNumber(String.valueOf(20));
    resultList.loadData();
  }
  
  
  @Override
  public void onDestroy() 
  {
    items = null;
    super.onDestroy();
   
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      // Report the remaining item count back to the collection list
      Intent intent=new Intent(this,MyCollectionActivity.class);
      intent.putExtra("position", position);
      // Without an adapter no result is set, and the caller gets the default cancelled result.
      if (adapter != null) {
        intent.putExtra("number", adapter.getCount());
        setResult(RESULT_OK,intent);
      }
      finish();
    }
    return false;
  }

 
}
