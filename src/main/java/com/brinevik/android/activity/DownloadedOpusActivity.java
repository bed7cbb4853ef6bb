/*
 * Lists the downloads of one channel, whose id comes from the "channelId" extra (2 when absent),
 * and lets the user open a downloaded APK or delete an entry. onCreate wires the back button,
 * fills two listener maps keyed by channel id, binds the current channel's click and context-menu
 * listeners, and picks the title. Each onResume reloads the first page of downloads into
 * downloadedList and calls refreshAdapter. refreshAdapter shows either a fresh DownloadAdapter or
 * a single "no downloads" header row. The context menu turns a list position back into the opus's
 * stored DownloadDetail before it acts.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.dao.ContentRepository;
import com.brinevik.dao.impl.ContentIdResolver;
import com.brinevik.android.R;
import com.brinevik.android.adapter.DownloadAdapter;
import com.brinevik.android.helper.ActivityHelper;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.model.dto.download.DownloadDetail;
import com.brinevik.model.dto.download.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadedOpusActivity extends Activity
{

    private ListView listView = null;

    /**
     * Replaced as a whole on every loadDownloads call; list positions from the adapter index into
     * it.
     */
    ArrayList downloadedList = null;

    ContentRepository dataStore = new ContentIdResolver(this);

    private DownloadAdapter adapter = null;

    int channelType;

    Context context;

    /**
     * Channel id to row-click listener; filled by registerListeners and read once by
     * bindListeners.
     */
    private HashMap itemClickListeners = new HashMap();

    /**
     * Channel id to context-menu listener; only the theme channel has one, so other channels get
     * no long-press menu.
     */
    private HashMap contextMenuListeners = new HashMap();

    AdapterView.OnItemClickListener cartoonItemClickListener = new CartoonItemClickListener(
            this);

    AdapterView.OnItemClickListener themeItemClickListener = new DownloadedThemeItemClickListener(
            this);

    View.OnCreateContextMenuListener contextMenuListener = new ThemeContextMenuListener(
            this);

    AbsListView.OnScrollListener scrollListener = new DownloadedScrollListener(
            this);

    private long lastLoadTime = 0l;

    private View emptyHeader = null;

    /**
     * Looks up the DownloadItem at the list position, asks the store for page 1 (up to 10) of that
     * opus's details and returns the first one. The opus must have at least one detail record, or
     * get(0) throws IndexOutOfBoundsException.
     */
    DownloadDetail getDownloadedOpus(int position)
    {
        ArrayList arrayList = dataStore.findDownloadDetails(channelType,
                ((DownloadItem) downloadedList.get(position)).getOpusId(), 1, 10);
        DownloadDetail detailItem = (DownloadDetail) arrayList.get(0);
        return detailItem;
    }

    private void initBackButton()
    {
        Button btnBack = (Button) findViewById(R.id.backButton);
        btnBack.setOnClickListener(new DownloadedBackListener(this));
    }

    /**
     * An ACTION_VIEW intent with the APK MIME type sends the file to the system package installer.
     * It uses the context field, so it needs onCreate to have run.
     */
    void openApk(DownloadDetail opusItem)
    {
        String fileDir = opusItem.getFilePath();
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setDataAndType(Uri.fromFile(new File(fileDir)),
                "application/vnd.android.package-archive");
        context.startActivity(intent2);
    }

    /**
     * Relies on registerListeners having filled the maps first, as onCreate does; if no listener
     * is stored for channelType, that listener is left unset.
     */
    private void bindListeners()
    {
        listView = (ListView) findViewById(R.id.list_downloaded);
        AdapterView.OnItemClickListener itemClickListener = (AdapterView.OnItemClickListener) itemClickListeners
                .get(channelType);
        if (itemClickListener != null)
        {
            listView.setOnItemClickListener(itemClickListener);
        }

        View.OnCreateContextMenuListener createContextMenuListener = (View.OnCreateContextMenuListener) contextMenuListeners
                .get(channelType);
        if (createContextMenuListener != null)
        {
            listView.setOnCreateContextMenuListener(createContextMenuListener);
        }
    }

    /**
     * The page size is fixed at 10, so pageNumber 1 returns the first ten downloads and 2 returns
     * the next ten.
     */
    final void loadDownloads(int pageNumber)
    {
        lastLoadTime = System.currentTimeMillis();
        if (downloadedList == null)
        {
            downloadedList = new ArrayList();
        }
        // 获取数据
        downloadedList = dataStore.findDownloads(channelType,
                pageNumber, 10);
        Logger.debug("my8", "channelId:" + channelType);
    }

    /**
     * Only channel ids 2, 4 and 6 have titles; any other id keeps the layout's own title text.
     */
    private void initTitle()
    {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        switch (channelType)
        {
            case 2:
                txtTitle.setText(R.string.txt_cartoon_download_type);
                break;
            case 4:
                txtTitle.setText(R.string.txt_animation_download_type);
                break;
            case 6:
                txtTitle.setText(R.string.txt_theme_download_type);
                break;
        }
    }

    /**
     * Cartoon and animation share one click listener; theme has its own click listener and is the
     * only channel given a context menu.
     */
    private void registerListeners()
    {
        itemClickListeners.put(ChannelType.CARTOON.getId(), cartoonItemClickListener);
        itemClickListeners.put(ChannelType.ANIMATION.getId(),
                cartoonItemClickListener);
        itemClickListeners.put(ChannelType.THEME.getId(), themeItemClickListener);
        contextMenuListeners.put(ChannelType.THEME.getId(), contextMenuListener);
    }

    /**
     * Makes the no-downloads header the only row of listView, and clears its adapter.
     */
    private void showEmptyView()
    {
        // 当前频道没有下载数据
        listView.setAdapter(null);
        // Removes the earlier header first, so repeated empty refreshes never stack more than one
        // message row.
        if (emptyHeader != null)
        {
            listView.removeHeaderView(emptyHeader);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.no_item_layout, null);
        emptyHeader = view;
        TextView txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        txtMsg.setText(R.string.txt_no_download);
        listView.addHeaderView(view);
        // The adapter is set again after addHeaderView so the list wraps the new header; ListView
        // before API 19 only shows headers that were added before setAdapter.
        listView.setAdapter(null);
        Logger.debug("my8", "setAdapter null");
    }

    private void loadDefaultList()
    {
        loadDownloads(1);
    }

    /**
     * Needs downloadedList to be non-null, so loadDownloads must run first, as onResume does. A
     * non-empty list gets a new adapter and loses the empty header. An empty list clears the old
     * adapter's rows and then falls back to showEmptyView.
     */
    final void refreshAdapter()
    {
        if (downloadedList.size() != 0)
        {
            adapter = new DownloadAdapter(context,
                    downloadedList, channelType);
            if (emptyHeader != null)
            {
                listView.removeHeaderView(emptyHeader);
                // Set to null so a later showEmptyView does not try to remove a header that is
                // already gone.
                emptyHeader = null;
            }
            listView.setAdapter(adapter);
        }
        else
        {
            if (null != adapter)
            {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
            showEmptyView();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // The detail is fetched before the switch, so every menu item, including the default case,
        // queries the store.
        DownloadDetail opusItem = getDownloadedOpus(info.position);

        switch (item.getItemId())
        {
            case R.id.menu_open:
                this.openApk(opusItem);
                return true;
            case R.id.menu_delete:
                // The position and detail are passed to DeleteConfirmListener, which acts only on
                // the positive button; the null negative listener just closes the dialog.
                int position = info.position;
                // 弹出对话框,确认是否删除
                DialogInterface.OnClickListener deleteListener = new DeleteConfirmListener(
                        this, position, opusItem);
                new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_delete_download_content)
                        .setTitle(R.string.dialog_delete_download_title)
                        .setPositiveButton(R.string.btn_sure_cancel,
                                deleteListener)
                        .setNegativeButton(R.string.btn_cancel_cancel, null)
                        .create().show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ActivityHelper.init(this);
        // 调用父类的onCreate
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadedlist_layout);

        Intent intent = getIntent();
        // A missing extra falls back to 2, which is one of the ids initTitle handles.
        channelType = intent.getIntExtra("channelId", 2);
        // openApk and refreshAdapter read this field, so it is set before any listener can fire.
        context = this;
        initBackButton();
        registerListeners();
        bindListeners();
        // 初始化标题
        initTitle();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press finishes the activity; repeats from a held key go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        // Reloading on every resume means deletions or new downloads made elsewhere show up when
        // the user returns here.
        loadDefaultList();
        refreshAdapter();
        super.onResume();
    }
}
