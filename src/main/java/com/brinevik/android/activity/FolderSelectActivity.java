/*
 * Lets the user browse directories below the storage root from StoragePaths.getMgdmRoot(), and
 * open, delete or create folders. currentPath holds the directory shown. refreshFolderList
 * rebuilds folderItems in place, and FolderAdapter shows that same list, so any change to the list
 * is followed by notifyDataSetChanged. Context-menu actions change currentPath or the disk and
 * then refresh. The buttons and row clicks are handled by separate listener classes that get this
 * activity. The list is first filled in onResume, not in onCreate.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.android.adapter.FolderAdapter;
import com.brinevik.android.view.FolderItem;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 目录选择
 */
public class FolderSelectActivity extends Activity
{

	private String rootPath;

	String currentPath;

	private ListView listView;

	/**
	 * The same list object is shared with adapter, so it is only cleared and refilled, never
	 * replaced.
	 */
	ArrayList folderItems;

	FolderAdapter adapter;

	/**
	 * Reset to INVALID_POSITION by every refresh.
	 */
	int selectedPosition = AdapterView.INVALID_POSITION;

	/**
	 * Rebuilds the list in place from currentPath. A "return to top" entry pointing at the parent
	 * comes first unless at rootPath, then each subdirectory in listFiles order. Plain files are
	 * left out. The rows come back unticked, so no position stays selected.
	 */
	final void refreshFolderList()
	{
		folderItems.clear();
		selectedPosition = AdapterView.INVALID_POSITION;
		File rootAsFile = new File(currentPath);
		if (null != rootAsFile)
		{
			FolderItem folderItem = new FolderItem();
			// This is a plain string comparison, so only the exact root string hides the "return
			// to top" entry; at rootPath the list holds subdirectories only.
			if (!currentPath.equals(rootPath))
			{
				folderItem.isParent = true;
				folderItem.name = this
						.getString(R.string.toast_setting_return_top);
				folderItem.file = rootAsFile.getParentFile();
				folderItem.selected = false;
				folderItems.add(folderItem);
			}
			if (rootAsFile != null && rootAsFile.isDirectory())
			{
				File[] files = rootAsFile.listFiles();
				// listFiles returns null when the directory cannot be read, and that case is
				// handled as an empty directory.
				for (File file : files != null ? files : new File[0])
				{
					if (file.isDirectory())
					{
						FolderItem curFolderItem = new FolderItem();
						curFolderItem.isParent = false;
						curFolderItem.name = file.getName();
						curFolderItem.file = file;
						curFolderItem.selected = false;
						folderItems.add(curFolderItem);
					}
				}
			}
			// The adapter holds the same list, so this notification is enough for it to redraw.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 创建新的文件夹
	 */
	boolean createFolder(String path)
	{
		// Returns false when a non-directory file already exists at the path or the directory
		// cannot be created. An existing directory counts as success.
		boolean rval = false;
		File fpath = new File(path);
		if (fpath.exists() && !fpath.isDirectory())
		{
			rval = false;
		}
		else
		{
			// mkdirs returns false for a directory that already exists, so isDirectory turns that
			// case into true; for example, an existing "/x/y" gives false || true.
			rval = fpath.mkdirs() || fpath.isDirectory();
		}
		return rval;
	}

	/**
	 * Returns the dialog without showing it. The EditText is handed to NewFolderConfirmListener so
	 * it can read the typed name when OK is pressed. There is no negative button, so the dialog
	 * closes only through back or cancel.
	 */
	public Dialog createNewFolderDialog(Context context,
			String selectedFolderPath)
	{
		EditText editText = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_setting_newfolder_title);
		builder.setMessage(R.string.dialog_setting_newfolder_content);
		builder.setView(editText);
		builder.setPositiveButton(R.string.btn_sure_cancel,
				new NewFolderConfirmListener(this, editText, context,
						selectedFolderPath));
		return builder.create();
	}

	/**
	 * 删除文件夹
	 */
	public boolean deleteRecursive(File path)
	{
		try
		{
			boolean ret = true;
			String[] list = path.list();
			// list() returns null for a plain file or on an I/O error, so both cases take the
			// direct-delete branch.
			if ((list == null) || (list.length <= 0))
			{
				ret = true;
				if (!path.delete())
				{
					ret = false;
				}
			}
			else
			{
				// Starts false, so a directory whose entries are all gone by the time they are
				// checked reports false.
				ret = false;
				for (int j = 0; j < list.length; j++)
				{
					String tmpstr = list[j];
					String tmppath = path.getPath() + File.separator + tmpstr;
					File tmp = new File(tmppath);
					if (tmp.exists() && tmp.isFile())
					{
						if (!tmp.delete())
						{
							ret = false;
							break;
						}
						ret = true;
					}
					else if (tmp.exists() && tmp.isDirectory())
					{
						if (!deleteRecursive(tmp))
						{
							ret = false;
							break;
						}
						else
						{
							ret = true;
						}
					}
				}
				path.delete();
			}
			return ret;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row's file comes from its position; for the "return to top" row, that file is the
		// parent directory.
		File opusItem = ((FolderItem) folderItems.get(info.position)).file;
		switch (item.getItemId())
		{
			case R.id.menu_open:
				if (opusItem != null)
				{
					// Opening a folder only moves currentPath; the rebuilt list then shows its
					// subdirectories.
					currentPath = opusItem.getAbsolutePath();
					refreshFolderList();
				}
				break;
			case R.id.menu_delete:
				if (deleteRecursive(opusItem))
				{
					ToastUtil.show(this, this
							.getString(R.string.toast_setting_deletefolder_success));
				}
				else
				{
					ToastUtil.show(this, this
							.getString(R.string.toast_setting_deletefolder_error));
				}
				refreshFolderList();
				break;
			default:
				break;
		}
		// The superclass result is returned even for handled items.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_select);
		rootPath = StoragePaths.getMgdmRoot();
		currentPath = rootPath;
		Logger.info("TAG->dev->SD", StoragePaths.getMgdmRoot());
		listView = (ListView) findViewById(R.id.folderList);

		folderItems = new ArrayList();
		// The adapter gets the same list that refreshFolderList mutates.
		adapter = new FolderAdapter(this, folderItems);
		listView.setAdapter(adapter);

		currentPath = rootPath;
		listView.setOnItemClickListener(new FolderItemClickListener(this));

		// 注册上下文菜单
		listView.setOnCreateContextMenuListener(new FolderContextMenuListener(
				this));

		Button btnSelectOk = (Button) findViewById(R.id.btnSelectOk);
		btnSelectOk.setOnClickListener(new FolderSelectOkListener(this));

		Button btnAddFolder = (Button) findViewById(R.id.btnAddFolder);
		btnAddFolder.setOnClickListener(new AddFolderListener(this));

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new FolderBackListener(this));
	}

	protected void onResume()
	{
		// Refreshing on every resume picks up folders changed elsewhere and clears any selection.
		refreshFolderList();
		super.onResume();
	}

}
