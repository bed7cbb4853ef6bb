/*
 * Paged comment list for one opus, with a header holding write and quick-comment buttons.
 * AbsPagerActivity drives it through the overridden hooks. loadPageData fetches a page of 10
 * comments from CommentService and keeps the whole page in commentPage, getTotalPageCount reads
 * its total, and createAdapter wraps the items in a CommentListAdapter. onLoadExtras reads
 * channelId, opusId and cartoonInfo from the intent and builds the header. initWaitView builds the
 * write-comment dialog on first use and shows it.
 */
package com.brinevik.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.CommentListAdapter;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.api.service.CommentService;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.PageResult;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;

import java.util.ArrayList;

/**
 * 评论列表界面
 */
public class DetailCommentActivity extends AbsPagerActivity  {
	String channelId;
	String opusId;
	CartoonInfo cartoonInfo;
	PageResult commentPage;
	LinearLayout headerLayout = null;
	private Button quickCommentButton;
	private Button writeCommentButton;
	AlertDialog writeCommentDialog;
	EditText commentContent;
	int defaultRating  = 5;
	ActivityCallback commentCallback = new CommentCallback(this);
	
	@Override
	protected BaseAdapter createAdapter(ArrayList list) {
		return new CommentListAdapter(this,list);
	}

	@Override
	protected void onLoadExtras(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Missing extras become empty strings, yet loadPageData still needs channelId to parse as
		// an integer.
		channelId = StringUtils.nullToDefault(intent.getStringExtra("channelId"), "");
		opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"), "");
		cartoonInfo = (CartoonInfo) intent.getSerializableExtra("cartoonInfo");
		initListView();
	}

	private void initListView(){
		headerLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.detail_comment_buttons,
                null);
		listView.addHeaderView(headerLayout);
        headerLayout.setGravity(Gravity.TOP);
        //你的评分
        View view = getLayoutInflater().inflate(R.layout.detail_write_comment, null);
        TextView starStatus = (TextView)view.findViewById(R.id.starStatus);
        Button quickCommentButton1 = (Button) view.findViewById(R.id.quickCommentButton1);
        quickCommentButton1.setVisibility(View.GONE);
        RatingBar ratingBar=(RatingBar)view.findViewById(R.id.ratingBar1);
        ratingBar.setFocusableInTouchMode(true);
        ratingBar.setOnRatingBarChangeListener(new HeaderRatingListener(this, starStatus));
        // Both header buttons share one CommentButtonListener instance.
        CommentButtonListener clickListener = new CommentButtonListener(this);
        writeCommentButton = (Button)headerLayout.findViewById(R.id.writeCommentButton);
    	writeCommentButton.setOnClickListener(clickListener);
    	quickCommentButton = (Button)headerLayout.findViewById(R.id.quickCommentButton);
		quickCommentButton.setOnClickListener(clickListener);
		
    }
	@Override
	protected ArrayList loadPageData(int pageNo) {
		CommentService commentService = new CommentService();
		// The whole page is kept so that getTotalPageCount can answer; that method needs at least
		// one page loaded first, or commentPage is null.
		commentPage = commentService.getComments(Integer.parseInt(channelId),opusId ,pageNo , 10);
		return commentPage.getItems();
	}

	
	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		// No click listener is supplied for comment rows.
		return null;
	}

	@Override
	protected String getTitleText() {
		return null;
	}
	
	@Override
	protected int getTotalPageCount() {
		// Reads the total from the most recently loaded page.
		return commentPage.getTotalPages();
	}

	

	@Override
	protected boolean hasTitle() {
		return false;
	}

	protected void initWaitView() {
		// The dialog and its commentContent field are created on the first call only; later calls
		// show the same dialog again.
		if (writeCommentDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.detail_write_comment, null);
			commentContent = (EditText)view.findViewById(R.id.writeCommentContent);
			int rootViewWidth = getWindowManager().getDefaultDisplay().getWidth();
	    	int rootViewHeight = getWindowManager().getDefaultDisplay().getHeight();
	    	Button quickCommentButton1 = (Button) view.findViewById(R.id.quickCommentButton1);
			quickCommentButton1.setOnClickListener(new QuickCommentListener(this));
			//你的评分
			TextView starStatus = (TextView)view.findViewById(R.id.starStatus);
			RatingBar ratingBar=(RatingBar)view.findViewById(R.id.ratingBar1);
			ratingBar.setFocusableInTouchMode(true);
			ratingBar.setOnRatingBarChangeListener(new DialogRatingListener(this, starStatus));
	    	// The dialog content is made at least as wide as the display.
	    	view.setMinimumWidth(rootViewWidth);
	    	writeCommentDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.title_wrete_comment)
					.setView(view)
					.setPositiveButton(R.string.btn_sure_cancel, new CommentSubmitListener(this))
			        .setNeutralButton(R.string.btn_cancel_cancel, new CommentCancelListener(this))
					.create();
		}
		writeCommentDialog.show();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 Logger.log("wlf", "DetailCommentActivity onDestroy:440");
		 
		 return super.onKeyDown(keyCode, event);
	 }
	 
	 
	 
	 
}
