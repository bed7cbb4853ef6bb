/*
 * Builds a confirm dialog whose content is a feedback box with a send button and a looping
 * carousel of recommended works; tapping a valid recommendation opens the detail screen for its
 * channel and dismisses the dialog. The carousel first shows a list read synchronously through
 * fetchRecommendItems, or five built-in defaults, then GetRecommendList requests a fresh list and
 * swaps it in, or falls back to the cached one. refreshThread sends a tick every three seconds to
 * handler, which advances the gallery unless a finger is on it; dismissal interrupts the thread
 * and clears queued ticks. showDialog must run before setOnDismissListener or setListensers, and
 * only once, since a thread cannot be started twice.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelper;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.stat.ChannelTracker;
import com.melvenia.android.model.remote.ExitRecommendModel;
import com.melvenia.common.ChannelType;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.image.NetworkImageView;
import com.melvenia.common.AppConfig;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.NumberFormatter;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.pluginInterface.RecommendItem;
import com.brinevik.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出对话框（用来完成发送反馈）
 */
public class ExitDialog {

    /**
     * Used to inflate views, start detail activities and reach the package manager.
     */
    private Context          context;

    /**
     * Title, message, button texts and listeners are stored only to be passed to ConfirmDialog in
     * showDialog.
     */
    private String           title   = "";
    private String           message;
    private String           positiveText;
    private View.OnClickListener      positiveListener;
    private String           negativeText;
    private View.OnClickListener      negativeListener;

    /**
     * Used only by the send button to send the feedback request.
     */
    private ActionDispatcher mRequestSenderManager;

    public ExitDialog(Context context, String title, String message, String positiveText, View.OnClickListener positiveListener,
            String negativeText, View.OnClickListener negativeListener, ActionDispatcher requestSenderManager) {
        super();
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        this.mRequestSenderManager = requestSenderManager;
    }

    /**
     * Null until showDialog runs, so dismissDialog skips the dismiss call before then.
     */
    private ConfirmDialog dialog;
    public EditText      etContent;

    private ImageButton  sendButton;
    private ProgressBar  progressBar;
    private ImageView    leftArrow;
    private ImageView    rightArrow;
    FillGallery          gallery;
    RecommendAdapter     adapter;
    /**
     * The list both the adapter and itemClickListener read through position % items.size();
     * replaced only through RecommendAdapter.setList, so it must not be empty once the gallery
     * draws.
     */
    private List<RecommendItem> items;
    int                  recommendCount = 4;
    /**
     * Gallery position last chosen by the arrows or the selection listener, which keeps it at 5 or
     * above.
     */
    int                  selectedIndex  = 1;
    /**
     * Key under which the last fetched recommendation list is stored in CacheHelper.
     */
    private String       cacheKey       = "getRandomList";
    /**
     * Both arrows share this listener and are told apart by view id.
     */
    private View.OnClickListener arrowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_left:
                    if (selectedIndex > 5) {
                        selectedIndex--;
                    } else {
                        // At 5 or below, stepping back by one would fall under 5, so it jumps one
                        // lap of a five-item list forward instead: from 5 it goes to 9, which
                        // shows item 9 % 5 = 4, the one before item 0.
                        selectedIndex = selectedIndex - 1 + 5;
                    }

                    gallery.setSelection(selectedIndex, true);
                    break;

                case R.id.img_right:
                    // Pre-increment, so the stored index and the requested selection stay equal.
                    gallery.setSelection(++selectedIndex, true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Maps the gallery's virtual position to a real item, e.g. position 102 with five items gives
     * item 2, then packs channel id, opus id, name and url in the order openDetail expects.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final RecommendItem item = items.get(position % items.size());
            String []arg = new String[]{
                    item.channelId + "", item.opusId, item.opusName, item.opusUrl
            };
            if (checkOpusEntity(item)) {
                openDetail(item.channelId, arg);
                dismissDialog();
            }
        }
    };

    /**
     * A selection below 5 is pushed one five-item lap forward and reselected, e.g. 3 becomes 8, so
     * the left arrow always has room to step back.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            selectedIndex = position;
            if (position < 5) {
                selectedIndex += 5;
                gallery.setSelection(selectedIndex,true);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * run is overridden, so this thread runs the tick loop below instead of a message looper; an
     * interrupt during the sleep ends it, while any other exception is printed and the loop goes
     * on.
     */
    HandlerThread refreshThread = new HandlerThread("exit"){

        @Override
        public void run() {
            while (true) {
                // A new Message each pass, since a sent Message belongs to the queue and cannot be
                // sent again.
                Message msg = new Message();
                try {
                    msg.what = 1;
                    msg.obj = selectedIndex;
                    // Sleeps before sending, so the first tick comes three seconds after start.
                    Thread.sleep(3000);
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ExitDialog, so
     * ticks are handled there; skipping moveNext while touching keeps auto-advance from fighting a
     * drag.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!gallery.isTouching()) {
                        gallery.moveNext();
                    }
                    break;
            }
        }
    };
    
    /**
     * opusIds, defaultTitles and defaultImages are parallel arrays read at indexes 0 to 4 by
     * fetchRecommendItems, so each needs at least five entries.
     */
    private String []opusIds = new String[]{
                                            "15497","13994","45620","45814","45618"
    };
    private String[] defaultTitles = new String[]{"将夜","盘龙","替身游戏","逆袭吧魔王！","奇想镜花缘"};
    private int[] defaultImages = new int[]{
                                            R.drawable.exitdialog_default_01,
                                            R.drawable.exitdialog_default_02,
                                            R.drawable.exitdialog_default_03,
                                            R.drawable.exitdialog_default_04,
                                            R.drawable.exitdialog_default_05
    };

    /**
     * The list is given to the adapter before setAdapter, because getView divides by items.size();
     * the content view is set before show.
     */
    public void showDialog() {
        dialog = new ConfirmDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
        View view = View.inflate(context, R.layout.exit_dialog_header_new, null);

        leftArrow = (ImageView) view.findViewById(R.id.img_left);
        rightArrow = (ImageView) view.findViewById(R.id.img_right);
        gallery = (FillGallery) view.findViewById(R.id.recommend_gallery);
        adapter = new RecommendAdapter(context);
        // Never returns null or empty, because it falls back to the built-in defaults.
        List<RecommendItem> l = fetchRecommendItems();
        adapter.setList(l);
        gallery.setAdapter(adapter);
        // 102 lies far from both ends of the 3000-item virtual list and shows item 102 % 5 = 2 of
        // a five-item list.
        gallery.setSelection(102, true);
        gallery.setOnItemClickListener(itemClickListener);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        adjustGalleryLayout();
        // Thread.start throws if called a second time, which limits showDialog to one call per
        // instance.
        refreshThread.start();
        // 请求推荐数据
        loadRecommendList();

        setListensers();


        // 添加EditText监听
        etContent = (EditText) view.findViewById(R.id.text);
        // Clears the hint while the box has focus and restores it when focus leaves.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etContent.setHint("");
                } else {
                    etContent.setHint("我要反馈");
                }
            }
        });

        // 监听文字框
        etContent.addTextChangedListener(new TextWatcher() {
            // Snapshot taken in beforeTextChanged so onTextChanged can roll back an edit that goes
            // over the limit.
            String lastText = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The doubled byte length must stay at most 500; e.g. a byte length of 251 gives
                // 502 and restores lastText; the nested callback from setText sees the restored
                // text within the limit, so it does not revert again.
                if (ResourceUtil.byteLength((CharSequence) etContent.getText().toString()) * 2 > 500) {
                    etContent.setText(lastText);
                    ToastUtil.show("超过最大字符，不能再输入");
                    if (Selection.getSelectionEnd(lastText) > 0) {
                        // Places the cursor at the end of the restored text.
                        etContent.setSelection(etContent.getText().length());
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                 
            }
        });


        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        sendButton = (ImageButton) view.findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; otherwise the text goes out with two "0"
                // arguments and the send button is swapped for the progress bar until
                // onSendFeedBackComplete swaps them back.
                String text = etContent.getText().toString();
                if (text != null && !text.equals("")) {
                    String[] arg = new String[] { etContent.getText().toString(), "0", "0" };
                    // 发送反馈请求
                    mRequestSenderManager.sendRequest(70004,
                            ActionParam.build(arg, true));
                    progressBar.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    ToastUtil.show("请输入内容");
                }

            }
        });
        dialog.setContentView(view);
        // Installs the dismiss hook that stops ticking even when no outside listener is given; a
        // later call with a listener replaces it.
        setOnDismissListener(null);
        dialog.show();

        // Forces the title panel to 48dp after the dialog is shown.
        dialog.mTitlePanel.getLayoutParams().height = DensityUtils.dp2px(context, 48);
        dialog.mTitlePanel.requestLayout();

        // When the header flag is off, the whole inflated view, feedback box and carousel alike,
        // is hidden, though refreshThread has already started.
        if (!AppConfig.exitHeaderEnabled) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Width is the screen width less 64dp, and spacing is a third of that less 80dp; e.g. a 1080px
     * screen at density 3 gives 1080 - 192 = 888, and 888 / 3 - 240 = 56. On narrow screens the
     * spacing turns negative. The cast requires a FrameLayout parent.
     */
    private void adjustGalleryLayout() {
        int windowWidth = NumberFormatter.getScreenWidth(context);

        int padding = DensityUtils.dp2px(context, 64);
        int galleryWidth = windowWidth - padding;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gallery.getLayoutParams();
        lp.width = galleryWidth;

        int space = (lp.width / 3) - DensityUtils.dp2px(context, 80);
        gallery.setSpacing(space);

    }

    /**
     * Hides the keyboard, dismisses after a short pause and stops ticking; the hook from
     * setOnDismissListener repeats the stop, which has no further effect on an interrupted thread.
     */
    public void dismissDialog() {
        ActivityUtil.hideSoftInput(etContent);
        if (dialog != null) {
            // 稍作延迟后再关闭对话框
            try {
                // Blocks the calling thread for 100 ms; an interrupt cuts the wait short and the
                // dismiss still happens.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }

        // Stops the tick thread and drops pending auto-advance ticks so the handler no longer moves the dismissed gallery.
        refreshThread.interrupt();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the input only on success, but always brings the send button back in place of the
     * progress bar.
     */
    public void onSendFeedBackComplete(boolean result) {
        if (result) {
            etContent.setText("");
        }
        progressBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * dialog is created in showDialog, so this must be called after it. However the dialog is
     * dismissed (a button, the back key, dismissDialog), the tick thread stops before l runs.
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                refreshThread.interrupt();
                handler.removeCallbacksAndMessages(null);
                if (l != null) {
                    l.onDismiss(d);
                }
            }
        });
    }



    /**
     * Returns null for a null name; otherwise returns the package manager's launch intent, which
     * is null when no such launchable package exists.
     */
    public  Intent getLaunchIntentForPackage(String packageName) {
        if (packageName == null) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }


    /**
     * Needs leftArrow and rightArrow, which showDialog looks up first.
     */
    protected void setListensers() {
        leftArrow.setOnClickListener(arrowClickListener);
        rightArrow.setOnClickListener(arrowClickListener);  
    }
    
    /**
     * Returns false for a null item, channel id 0, or a null or empty opus id or name; the
     * built-in defaults pass with channel 2 and non-empty ids and names.
     */
    public boolean checkOpusEntity(final RecommendItem item) {
		if (item == null) {
			return false;
		}
		if (item.channelId == 0) {
			return false;
		}
		if (item.opusId == null || "".equals(item.opusId)) {
			return false;
		}
		if (item.opusName == null || "".equals(item.opusName)) {
			return false;
		}
		if (item.opusUrl == null && "".equals(item.opusUrl)) {
			return false;
		}

		return true;
	}
    
    /**
     * arg holds channel id, opus id, name and url in that order; the channel is tracked before the
     * name check, so it is tracked even when no screen opens.
     */
    private void openDetail(int cid, String[] arg) {
		if (arg == null || arg[0] == null || arg[1] == null) {
			return;
		}
		ChannelTracker.trackChannel(arg[0]);
		// 彩绘以外的作品需要有作品名称
		if (!arg[0].equals(ChannelType.COLOREDCOMIC.toInt() + "")) {
			if (arg[2] == null) {
				return;
			}
		}

		Intent intent = getJump2DetailIntent(arg[0], arg[1], arg[2], arg[3]);
		// Only channels getJump2DetailIntent maps get a component; topic and unknown ids get a
		// bare intent and nothing starts.
		if (intent.getComponent() != null) {
			context.startActivity(intent);
		}
	}

    /**
     * Matches the channel id string against each ChannelType value turned into a string; cartoon,
     * animation, story and qbook open OpusDetailActivity, theme opens ThemeDetailActivity, and
     * colored comic also carries the url.
     */
    protected Intent getJump2DetailIntent(String channelId,
			String opusId, String opusName, String opusUrl) {
		Intent intent = new Intent();
		// 动之漫
		if (channelId.equals(ChannelType.CARTOON.toInt() + "") ||  
		    channelId.equals(ChannelType.ANIMATION.toInt() + "") ||
			channelId.equals(ChannelType.STORY.toInt() + "")) {
			intent.setClass(context, OpusDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
		} else if (channelId.equals(ChannelType.QBOOK.toInt() + "")) {// 轻文库
			intent.setClass(context, OpusDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
		} else if (channelId.equals(ChannelType.THEME.toInt() + "")) {// 主题
			intent.setClass(context, ThemeDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
		} else if (channelId.equals(ChannelType.COLOREDCOMIC.toInt() + "")) {// 彩绘
			intent.setClass(context, ColoredComicDetailActivity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("opusId", opusId);
			intent.putExtra("opusName", opusName);
			intent.putExtra("opusUrl", opusUrl);
		} else if (channelId.equals(ChannelType.TOPIC.toInt() + "")) {//  专题
		}
		return intent;
	}

    private void loadRecommendList() {
        new GetRecommendList().execute(new Void[0]);
    }
    
    /**
     * Requests five items in the background; on failure it yields an empty list, which makes
     * onPostExecute use the cache.
     */
    private class GetRecommendList extends AsyncTaskBase<Void, Integer, List<RecommendItem>> {
        
        @Override
        protected List<RecommendItem> doInBackground(Void... params) {
            
            ExitRecommendModel model = new ExitRecommendModel();
            ActionResult result = model.requestRecommendList("0",5);
            List<RecommendItem> list = new ArrayList<RecommendItem>();
            if(result != null && result.isSuccess()) {
                // Assumes a successful result carries a BaseListBean whose list holds
                // RecommendItem objects.
                list = (List<RecommendItem>) ((BaseListBean) result.data).list;
             
            }
           
            return list;
        }
        
        @Override
        protected void onPostExecute(List<RecommendItem> result) {
            
            super.onPostExecute(result);
            // A non-empty result is shown and stored under cacheKey whether or not an entry
            // already exists; otherwise a cached list, if any, is shown.
            if(result != null && result.size() > 0) {
                notifyDataSetChanged(result);
                // 更新缓存
                if(CacheHelper.contains(cacheKey)) {
                    CacheHelper.remove(cacheKey);
                    CacheHelper.put(cacheKey, result);
                }else {
                    CacheHelper.put(cacheKey, result);
                }
            } else {
                // 请求失败时使用缓存
                if(CacheHelper.contains(cacheKey)) {
                    List<RecommendItem> list = (List<RecommendItem>) CacheHelper.get(cacheKey);
                    notifyDataSetChanged(list);
                }
            }
        
        } 
        
    }
    
    // 刷新推荐列表
    public void notifyDataSetChanged(List<RecommendItem> list) {
        // Null or empty lists are ignored, so the adapter never gets an empty list for getView's
        // modulo.
        if(list != null && list.size() > 0) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    } 
    
    //取出退出时刻列表，没有则使用默认列表
    private List<RecommendItem> fetchRecommendItems() {
        ExitRecommendModel model = new ExitRecommendModel();
        ActionResult result = model.fetchRecommendList("0",5);
        List<RecommendItem> list = new ArrayList<RecommendItem>();
        if(result != null && result.isSuccess()) {
            list = ((BaseListBean) result.data).list;
        }
        
        if(list == null || list.size() == 0) {
            list = new ArrayList<RecommendItem>();
            for(int i=0;i<5;i++) {
                RecommendItem item = new RecommendItem();
                item.channelId = 2;
                item.opusId = opusIds[i];
                item.opusName = defaultTitles[i];
                item.opusUrl = "";
                item.defaultImageRes = defaultImages[i];
                list.add(item);
            }
        }
        
        return list;
    }

    /**
     * Reports 3000 rows over a short list so the gallery behaves like an endless loop; every
     * position is mapped to a real item by modulo, and getItem just returns the position.
     */
    class RecommendAdapter extends BaseAdapter {

        private Context context;

        public RecommendAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<RecommendItem> items) {
            ExitDialog.this.items = items;
        }

        @Override
        public int getCount() {
            // 推荐列表循环显示
            return 3000;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Hold hold;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.recommend_project, null);
                hold = new Hold();
                hold.image = (NetworkImageView) convertView.findViewById(R.id.recommend_image);
                hold.name = (TextView) convertView.findViewById(R.id.recommend_name);
                convertView.setTag(hold);
            } else {
                hold = (Hold) convertView.getTag();
            }
            int realPosition = position % items.size();
            // An empty url means a built-in default, so its local drawable is set as the
            // background; otherwise the image loads from the url with a placeholder.
            if("".equals(items.get(realPosition).opusUrl)) {
                hold.image.setBackgroundResource(items.get(realPosition).defaultImageRes);
            }else {
                hold.image.setPlaceholderResId(R.drawable.favorite_simple).setImageURI(items.get(realPosition).opusUrl);
            }
            int newPosition = position % items.size();
            hold.name.setText(items.get(newPosition).opusName);
            return convertView;
        }

        /**
         * View holder kept in the row's tag so recycled rows skip findViewById.
         */
        private class Hold {

            NetworkImageView image;
            TextView         name;
        }
    }

}
