/*
 * Shows media on a secondary display as a Presentation. onCreate inflates the layout and registers
 * this class as the callback on the surface view's holder. Playback is then triggered from
 * surfaceChanged, depending on whether the constructor supplied a URL or a buffer. The video view
 * plays a URL with a media controller, and both completion and error show a toast and dismiss the
 * presentation.
 */
package wimo.tx.miracast.rcs;

import android.app.Presentation;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.brinevik.android.wimolib.R;

public class MiracastRemotePresentation extends Presentation implements SurfaceHolder.Callback {
	private static final String TAG = "MiracastRemotePresentation";
	private Context mContext = null;
	private Display mDisplay = null;
	private String mUrl = null;
	private byte[] mBuffer = null;
	
	private SurfaceHolder mHolder = null;
	private VideoView mVideoView = null;
	
	public MiracastRemotePresentation(Context context, Display display){
		super(context, display);
		mContext = context;
		mDisplay = display;
	}
	
	public MiracastRemotePresentation(Context context, Display display, String urlString){
		super(context, display);
		mContext = context;
		mDisplay = display;
		mUrl = urlString;
	}
	
	public MiracastRemotePresentation(Context context, Display display, byte[] buffer){
		super(context, display);
		mContext = context;
		mDisplay = display;
		mBuffer = buffer;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remotemiracast);
		startWork();
		
	}
	
	private void startWork(){
		
		initRemoteView();
		
	}

	/**
	 * The listeners are attached after start, and both end by dismissing the presentation.
	 */
	private void playMedia(String urlString){
		mVideoView.setVisibility(View.VISIBLE);
		mVideoView.setVideoPath(mUrl);
		mVideoView.setMediaController(new MediaController(mContext));
		mVideoView.requestFocus();
		mVideoView.start();
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer player) {
				Toast.makeText(mContext, "the media has completion!", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				Log.e(TAG,"happen error! mediaplayer:"+player+"; what :"+what+"; extra: "+extra);
				Toast.makeText(mContext, mDisplay.getName()+" playmedia happen error, errorcode :"+
							what+";extra :"+extra, Toast.LENGTH_SHORT).show();
				dismiss();
				// Returning false lets the player go on to call the completion listener as well.
				return false;
			}
		});
		
	}
	private void playMedia(byte[] buffer){

	}

	/**
	 * Must run after setContentView, since both views are looked up in the inflated layout. The
	 * holder callback registered here is what later starts playback.
	 */
	private void initRemoteView(){
		SurfaceView remoteSurfaceView = (SurfaceView) findViewById(R.id.remoteSurfaceView);
		mHolder = remoteSurfaceView.getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.addCallback(this);
		mVideoView = (VideoView) findViewById(R.id.remoteVideoView);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * Runs once the surface has a format and size, which can happen more than once per surface.
	 * With the display-only constructor neither field is set, so nothing plays.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if(mUrl != null)
			playMedia(mUrl);
		if(mBuffer != null)
			playMedia(mBuffer);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
