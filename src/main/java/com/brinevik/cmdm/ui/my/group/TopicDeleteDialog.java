/*
 * Shows a full-width sheet for one topic with share, delete and cancel actions. Share closes the
 * sheet and opens a ShareDialog for the same topic. Delete closes it and opens a non-cancelable
 * confirm dialog built with DialogBuilder. Confirming calls deleteTopic with the topic's circle
 * and topic ids. On success it posts a DELETE_TOPIC GroupNotifyEvent carrying both ids on the
 * default EventBus; on failure it shows the server message as a short toast.
 */
package com.brinevik.cmdm.ui.my.group;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.MyCircleApiHelper;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;
import com.brinevik.cmdm.ui.dialog.ShareDialog;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class TopicDeleteDialog extends FullWidthDialog
{

	/**
	 * The activity hosts the ShareDialog opened from the share action.
	 */
	private Activity activity;
	

	private TopicBean topic;

	public TopicDeleteDialog(Activity activity,TopicBean topic)
	{
		super(activity);
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	protected void initDialog()
	{
		// The layout must contain shareTextView, deleteTextView and cancelTextView, because
		// bindActions looks them up right after.
		setContentView(R.layout.dialog_share_delete);
        bindActions();
	}

	@Override
	protected void beforeShow()
	{

	}
	
	private void bindActions(){
		findViewById(R.id.shareTextView).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				new ShareDialog(activity,topic).show();
			}
		});
		
		findViewById(R.id.deleteTextView).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The sheet is dismissed before the confirm dialog opens, so cancelling the
				// confirm does not bring the sheet back.
				dismiss();
				showDeleteConfirm(topic);
			}
		});
		
		findViewById(R.id.cancelTextView).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				dismiss();
			}
		});
	}
	
	private void showDeleteConfirm(final TopicBean topic){
		DialogBuilder.with(getContext())
			.setTitle(R.string.del_title)
			.setMessage(R.string.del_topic_tips)
			.setNegativeButton(R.string.del_cancel, new DialogBuilder.DialogButtonListener()
			{
				
				@Override
				public void onClick(View view, AlertDialog dialog)
				{
					if(dialog != null)
					{
						dialog.dismiss();
					}
					
				}
			})
			.setPositiveButton(R.string.del_confirm, new DialogBuilder.DialogButtonListener()
			{
				
				@Override
				public void onClick(View view, AlertDialog dialog)
				{
					if(dialog != null)
					{
						// The confirm dialog closes before the request starts, so the outcome only
						// shows through the posted event or the toast.
						dialog.dismiss();
					}
					MyCircleApiHelper apiHelper = new MyCircleApiHelper(getContext());
					apiHelper.deleteTopic(topic.getCircleId(), topic.getTopicId(), new RequestListener()
					{
						
						@Override
						public void onSuccess(ResponseBean bean)
						{
							GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.DELETE_TOPIC);
							// The event's ids are read from the field, which holds the same topic
							// that the delete action passed into showDeleteConfirm.
							event.setGroupId(TopicDeleteDialog.this.topic.getCircleId());
							event.setTopicId(TopicDeleteDialog.this.topic.getTopicId());
							EventBus.getDefault().post(event);
							
						}
						
						@Override
						public void onFailure(int code, String message)
						{
							ToastUtils.showShort(message);
						}
					});
					
				}
			}).setCancelable(false, true).show();
	}
}
