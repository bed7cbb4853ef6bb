/*
 * Shows recommendations in an expandable list that keeps one group open at a time, and loads its
 * data with a DataLoadTask.
 */
package com.brinevik.android.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.RecommendAdapter;
import com.brinevik.android.task.DataLoadTask;

public class MyCAARecommendActivity extends RankActivity {

  RecommendAdapter adapter6 = null;

  @Override
  protected void initContent(Bundle bundle) {
    
  }

  @Override
  protected boolean loadNodes(String... params) {
    return false;
  } 

  @Override
  protected void loadContent() {
    rankListView = (ExpandableListView) findViewById(R.id.recommendExpandListView);
    // Group 0 opens first; expanding another group collapses the rest, so expanding group 2 of 3
    // collapses groups 0 and 1 and scrolls to group 2.
    rankListView.expandGroup(0);
    rankListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
      @Override
      public void onGroupExpand(int groupPosition) {
        // Keep only one group expanded at a time
        for (int i = 0; i < rankListView.getExpandableListAdapter().getGroupCount(); i++) {
          if (i != groupPosition) {
            rankListView.collapseGroup(i);
            rankListView.setSelection(groupPosition);
          }
        }
      }
    });
  }

  @Override
  protected void loadData(String... params) {
    
    new DataLoadTask(this).execute(params);
    
  }

}
