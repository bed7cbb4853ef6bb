/*
 * Shows the user's collection in a scroll-loading list and closes on back. onCreate builds the
 * adapter, sets the list's query values and calls loadData, with this activity given to the list
 * as its ActivityCallback. fetchData reads items of type 1, and onDataLoaded appends them and ends
 * the page load.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;
import com.brinevik.android.adapter.CollectionAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.modules.CustomScrollLoadListView;
import com.brinevik.android.view.ListViewHelper;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.service.impl.PagingDataLoader;

import java.util.ArrayList;

public class MyCollectionActivity extends Activity implements ActivityCallback{
  private Button backButton;
  private CustomScrollLoadListView resultList;
  private CollectionAdapter adapter;
  private ArrayList items = new ArrayList();
  Context context;

  /**
   * Only passes messages to the default handling; the adapter receives this handler.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };
  
  
  /**
   * context is set here so it is ready before onCreate uses it.
   */
  public MyCollectionActivity(){
    context=this;
  }
  
  @Override
  public void onDataLoaded() {
    resultList.appendItems(items);
    resultList.onPageLoaded();
  }

  @Override
  public boolean fetchData(String... params) {
    PagingDataLoader loader=new PagingDataLoader(this);
    // The params are not used; the call always asks for type 1.
    items=loader.getItemsByType(1);
    // Any non-null list, an empty one included, counts as success.
    return items!=null;
  }  

  @Override
  public void onLoadFailed() {
    resultList.showLoadFailed();
  }
    
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.myspace_mycollection);
    
    backButton = (Button) findViewById(R.id.backButton);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    resultList= (CustomScrollLoadListView) findViewById(R.id.showMyCollectionResultList);
    resultList.setScrollbarFadingEnabled(true);
    ListViewHelper.applyStyle(resultList,context);
    try{
      adapter=new CollectionAdapter(this,items,handler);
      resultList.setDataSource(this, adapter);
    } catch (AppException e){
      e.printStackTrace();
    }
    resultList.reset();
    resultList.showFooter();

    resultList.setType("");
    resultList.setCategory("");
    // Keyword 1 and item number 10 are passed as strings, as the list's setters take them.
    resultList.setKeyword(String.valueOf(1));
    resultList.setItemNumber(String.valueOf(10));
    resultList.loadData();
  }
  
  
  @Override
  public void onDestroy() 
  {
    items=null;
    adapter.release();
    super.onDestroy();
   
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The first back press finishes the screen; false is returned for every key, so no key is
    // reported as consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      finish();
    }
    return false;
  }

 
}
