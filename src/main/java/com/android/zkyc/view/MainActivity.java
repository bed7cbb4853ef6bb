/*
 * Hosts a comic reader activity with two full-screen views, a paged cartoon view and a roll-paper
 * view, and shows at most one at a time. All touches go through a GestureDetector into
 * GestureComicListener. Buttons set the ComicConfig content and chapter ids and a source path,
 * then openContent sets an ad poster and passes the source, a cache directory and both views to
 * the ComicUtil singleton's startPlay. As ComicStateListener, the activity receives
 * onAnalySuccess, which stores page counts and posts STATE1 to its handler to size the seek bar
 * and show a view. It also receives queryData, which keeps currentPage so mode switches reopen at
 * that page.
 */
package com.android.zkyc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.Interface.IAdViewCallBack;
import com.android.zkyc.Interface.ILoadProgressCallBack;
import com.android.zkyc.bean.Poster;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.DownThreadPool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;
import com.brinevik.android.R;

import java.io.File;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener, ComicStateListener {

	private CartoonView cartoonView;
	private SeekBar pageSeekBar;
	private LinearLayout controlLayout;
	private TextView chapterText;
	private TextView pageText;
	private int totalPages; // 总页
	private int currentPage; //当前页
	private GestureDetector gestureDetector; // 手势
	private Button modeButton;
	private boolean isCartoonMode = false;
	private RollPaperView rollPaperView;
	private String sourceUrl; //源地址
	
	static {
	    try {
	    	System.loadLibrary("webp");
	    } catch (UnsatisfiedLinkError e) {}
	}
	
	private IAdViewCallBack adCallback = new IAdViewCallBack() {
		
		@Override
		public void onAdShow(Object adViewObj) {
			F.out("onAdShow: 用户滑动到广告");
		}
		
		@Override
		public void onAdClick(Object adViewObj) {
			F.out("onAdShow: 单击了广告");
		}

		@Override
		public void onOpenVip() {
			// Clears the singleton's poster; openContent and the chapter callbacks set a new one
			// before every startPlay, so this lasts only until the next load.
			F.out("onOpenVip: 用户想要去广告");
			// 将广告设置为null
			ComicUtil.getInstance().setPoster(null);
		}

		@Override
		public void onPosterHide() {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(MainActivity.this, "广告已经滑出界面", 0).show();
			F.out("onPosterHide: 广告已经滑出界面");
		}
	};
	
	// 获取进度
	private ILoadProgressCallBack progressCallback = new ILoadProgressCallBack() {
		
		@Override
		public void callBack(int allProgress, int curProgress) {
			// Progress is only logged; no view shows it.
			F.out("totalProgress: 总进度 = " + allProgress + " 当前进度 = " + curProgress);
		}
	};
	
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zkyc_activity_main);
		// 这是用来换主题的
		modeButton = (Button) findViewById(R.id.button6);
		
		controlLayout = (LinearLayout) findViewById(R.id.linear1);
		pageSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		pageSeekBar.setOnSeekBarChangeListener(this);
		
		chapterText = (TextView) findViewById(R.id.hua);
		pageText = (TextView) findViewById(R.id.ye);
		
		RelativeLayout playLayout = (RelativeLayout) findViewById(R.id.play_layout);
		cartoonView = new CartoonView(this);
		rollPaperView = new RollPaperView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Both views fill the same RelativeLayout and start GONE, so nothing is shown until STATE1
		// arrives or changeModel runs.
		playLayout.addView(cartoonView, layoutParams);
		playLayout.addView(rollPaperView, layoutParams);
		cartoonView.setVisibility(View.GONE);
		rollPaperView.setVisibility(View.GONE);
		
		// Registering the activity with both views is how onAnalySuccess, queryData, the chapter
		// callbacks and onTouchCenter reach it.
		cartoonView.setCartoonViewPlayListener(this);
		rollPaperView.setRollViewPlayLinstener(this);
		
		// Set before any startPlay call so the shared ComicUtil instance has this activity as its
		// context.
		ComicUtil.getInstance().mContext = this;
		
		// 滑动监听
		GestureComicListener mListener = new GestureComicListener(cartoonView, rollPaperView);
		// The detector sees only the events that onTouchEvent below passes to it.
		gestureDetector = new GestureDetector(this, mListener);
		// 添加水印
		ComicUtil.getInstance().setWatermark(true);
	}
    
    @Override
    protected void onStart() {
    	
    	if (isStorageMounted()) {

		}
    	super.onStart();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    @Override
    protected void onDestroy() {
    	// Chapter cache directories built in openContent and the chapter callbacks all sit under
    	// FileManager.ROOT, so this removes them before download threads are stopped.
    	FileManager.deleteFiles(FileManager.ROOT);
    	DownThreadPool.stoptask();
    	super.onDestroy();
    }
    
    private boolean isStorageMounted()
    {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    
    int jumpIndex = 0;

    // 跳转页
	public void onJump(View v) {
		// Always requests index 5, in the same index space as seek bar progress (0 to totalPages -
		// 1), whatever the current page.
		ComicUtil.getInstance().setJumpPage(5);
	}
	
	// 换漫画主题， 分图和卷纸风格
	public void changeModel(View view) {
		// isCartoonMode starts false, so the first press switches to cartoon mode. Hiding the
		// other view keeps visibility-based gesture and key routing pointed at one view.
		isCartoonMode = !isCartoonMode;
		if (isCartoonMode) {
			modeButton.setText("分图");
			rollPaperView.setVisibility(View.GONE);
			// currentPage is the last page reported through queryData, so the reader keeps its
			// place across modes.
			cartoonView.initCartoonView(currentPage);
			cartoonView.setVisibility(View.VISIBLE);
		} else {
			modeButton.setText("卷纸");
			cartoonView.setVisibility(View.GONE);
			rollPaperView.initRollPaperView(currentPage);
			rollPaperView.setVisibility(View.VISIBLE);
		}
	}
	
	public void onlineSrc(View view) {
		ComicConfig.ContentID = "testcomic";
		ComicConfig.ChapterID = "03话";
		sourceUrl ="http://cdn.example/test2.cmepub";
		openContent(0);
	}
	
	public void localSrc(View view) {
		ComicConfig.ContentID = "testcomic";
		ComicConfig.ChapterID = "08话";
		// Only the Content directory is created here; no code here writes the cmepub file into it.
		File f = new File(FileManager.ROOT1 + "/Content/");
		if (!f.exists()) {
			f.mkdirs();
		}
		sourceUrl = FileManager.ROOT1 + "/Content/cnbmn_002000001.cmepub";
		openContent(0);
	}
	
	// 加载本地
	public void localSrc2(View view) {
		ComicConfig.ContentID = "testcomic";
		ComicConfig.ChapterID = "04话";
		sourceUrl = FileManager.ROOT1 + "/Content/011.cmepub";
		openContent(0);
	}

	private void openContent(int jumpIndex) {
		String savePath = FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + "/";
		// The cache directory is ContentID + ChapterID + "3" under ROOT, e.g. ROOT +
		// "testcomic03话3/" for the online source.
		String chapterDir = FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + "3/";
		// 设置广告
		Poster poster = new Poster("http://ads.example/poster/cartoon.jpg", new Poster(), false);
		ComicUtil.getInstance().setPoster(poster);
		ComicUtil.getInstance().startPlay(sourceUrl, chapterDir, this, adCallback, progressCallback, rollPaperView, cartoonView, jumpIndex);
	}
	
	/**
	 * Created with the activity, so STATE1 runs on that thread whatever thread onAnalySuccess is
	 * called from.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case F.STATE1:
				// Progress is zero-based: 12 pages give a max of 11.
				pageSeekBar.setMax(totalPages-1);
				// Non-epub content forces cartoon mode and hides the roll view, overriding the
				// user's last choice.
				if (!ComicConfig.isEpub) {
					rollPaperView.setVisibility(View.GONE);
					isCartoonMode = true;
					modeButton.setText("分图");
				}
				if (isCartoonMode) {
					cartoonView.initCartoonView(currentPage);
					cartoonView.setVisibility(View.VISIBLE);
				} else {
					rollPaperView.initRollPaperView(currentPage);
					rollPaperView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onAnalySuccess(int totalPages, int currentPage) {
		this.totalPages = totalPages;
		this.currentPage = currentPage;
		handler.obtainMessage(F.STATE1).sendToTarget();
		F.out("onAnalySuccess: 总页：" + totalPages);
	}
	
	
	private int chapterIndex = 1;
	
	@Override
	public void onUpChapter() {
		
		// The suffix "1" separates up-chapter caches from openContent's "3" and onDownChapter's
		// "2"; with ChapterID 03话 and chapterIndex 1 this is ROOT + "testcomic03话11/".
		String chapterDir = FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + chapterIndex + "1/";
		// 设置广告
		Poster poster = new Poster("http://ads.example/poster/cartoon.jpg", new Poster(), false);
		ComicUtil.getInstance().setPoster(poster);
		// Loads a fixed source at page 0 that does not depend on chapterIndex.
		ComicUtil.getInstance().startPlay("http://comics.example/Client/comic/20150326/CP0746/CP0746000001795911/diaosizhishendi2ji_002000001.cmepub?st=YOUR_TOKEN&e=1468871763", chapterDir, this, adCallback, progressCallback, rollPaperView, cartoonView, 0);
		Toast.makeText(this, "上一话", 0).show();
		F.out("onUpChapter: 上一话");
		// Decremented after the load, so the directory above used the old value; nothing bounds
		// it, so repeated calls reach 0 and negatives.
		chapterIndex--;
		chapterText.setText("第" + chapterIndex + "话");
	}
	
	@Override
	public void onDownChapter() {
		// 设置广告
		Poster poster = new Poster("http://ads.example/poster/cartoon.jpg", new Poster(), false);
		ComicUtil.getInstance().setPoster(poster);
		// Suffix "2" marks down-chapter caches, built from chapterIndex before it is incremented
		// below.
		String chapterDir = FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + chapterIndex + "2/";
		ComicUtil.getInstance().startPlay("http://comics.example/Client/comic/20150326/CP0746/CP0746000001795835/diaosizhishendi2ji_001000001.cmepub?st=YOUR_TOKEN&e=1468871778", chapterDir, this, adCallback, progressCallback, rollPaperView, cartoonView, 0);
		Toast.makeText(this, "下一话", 0).show();
		chapterIndex++;
		chapterText.setText("第" + chapterIndex + "话");
	}

	@Override
	public void onTouchCenter() {
		// Each center tap flips the control bar between shown and gone.
		if (controlLayout.getVisibility() == View.VISIBLE) {
			controlLayout.setVisibility(View.GONE);
		} else {
			
			controlLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void queryData(int index, int byCurrPage) {
		F.out("queryData: 当前页：" + byCurrPage +"  mCurrpage = " + currentPage);
		// Only index PAGENUM updates currentPage; any other index is ignored.
		if (index == F.PAGENUM) {
			this.currentPage = byCurrPage;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// 按键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a visible cartoonView gets keys; if it returns true the event stops, otherwise
		// normal dispatch continues, and the roll view never receives keys.
		if (this.cartoonView.getVisibility() == View.VISIBLE) {
			if (this.cartoonView.onKeyEvent(event)) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	// 触摸
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first. ACTION_UP then goes straight to each visible view,
		// because GestureComicListener forwards no up event.
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.cartoonView.getVisibility() == View.VISIBLE) {
				this.cartoonView.onActionUp();
			}
			if (this.rollPaperView.getVisibility() == View.VISIBLE) {
				this.rollPaperView.onActionUp();
			}
		}
		// Returning true claims every touch the activity receives.
		return true;
	};
	
	// 拖动进度条时预览
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so programmatic changes such as setMax clamping also request a
		// preview.
		ComicUtil.getInstance().getPreviewMap(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The jump happens once on release, using the final progress.
		ComicUtil.getInstance().setJumpPage(seekBar.getProgress());
	}

	@Override
	public void onImgDownFailuer(int mfalilPages) {
		
	}

}
