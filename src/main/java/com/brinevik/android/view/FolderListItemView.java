/*
 * Renders one row of a folder list. Each constructor inflates the row layout once and keeps its
 * icon, name and selection-mark views, and bindItem then rewrites those three views from an item's
 * isParent, name and selected fields, so one row view can be rebound to different items.
 */
package com.brinevik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 目录
 */
public class FolderListItemView extends LinearLayout {
	private Context context;
	private ImageView folderImageView = null;
	private TextView folderNameView = null;
	private ImageView selectView = null;

	public FolderListItemView(Context context) {
		super(context);
		this.initView(context);
	}

	public FolderListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;

		// With a null root the layout's own root parameters are dropped, which is why addView
		// below supplies explicit full-width, wrap-height parameters.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.folder_list_item, null);

		folderImageView = (ImageView) view.findViewById(R.id.folderImage);
		folderNameView = (TextView) view.findViewById(R.id.folderName);
		selectView = (ImageView) view.findViewById(R.id.selectOrNot);
		this.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 绑定数据
	 * 
	 * @param item
	 */
	public void bindItem(FolderItem item) {
		// A parent entry gets the back icon instead of the folder icon.
		if (item.isParent) {
			folderImageView.setImageResource(R.drawable.fileicon_back);
		} else {
			folderImageView.setImageResource(R.drawable.fileicon_dir);
		}
		folderNameView.setText(item.name);
		if (item.selected) {
			selectView.setImageResource(R.drawable.file_selected);
		} else {
			// The mark is cleared rather than left alone, so a row rebound from a selected item to
			// an unselected one does not keep the old mark.
			selectView.setImageDrawable(null);
		}
	}
}
