/*
 * Shows a full-width sheet for one topic with share, report and cancel actions. Each action
 * dismisses the sheet first. Share then opens a ShareDialog for the topic, and report opens a
 * ReportDialog.
 */
package com.brinevik.cmdm.ui.my.group;

import android.app.Activity;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;
import com.brinevik.cmdm.ui.dialog.ShareDialog;
import com.brinevik.cmdm.ui.my.space.ReportDialog;

public class TopicReportDialog extends FullWidthDialog
{
	private Activity activity;

	private TopicBean topic;

	public TopicReportDialog(Activity activity,TopicBean topic)
	{
		super(activity);
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	protected void initDialog()
	{
		// The layout must supply shareTextView, reportTextView and cancelTextView for bindActions
		// to find.
		setContentView(R.layout.dialog_share_report);
		setupContent();
		bindActions();
	}

	@Override
	protected void beforeShow()
	{

	}

	private void setupContent()
	{

	}

	private void bindActions()
	{
		findViewById(R.id.shareTextView).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
				new ShareDialog(activity,topic).show();
			}
		});

		findViewById(R.id.reportTextView).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dismiss();
				// Appending "" turns the topic id into the string form that ReportDialog is given.
				new ReportDialog(getContext(),topic.getTopicId()+"").show();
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

}
