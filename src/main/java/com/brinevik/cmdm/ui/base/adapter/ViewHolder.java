/*
 * Minimal holder that keeps the row view ViewHolderAdapter stores in its tag.
 */
package com.brinevik.cmdm.ui.base.adapter;

import android.view.View;

public class ViewHolder {
   public View view;

   public ViewHolder(View view){
	   this.view=view;
   }
}
