/*
 * Shows an image entity's small picture beside its text, with the text wrapped around the picture.
 * setData takes the item and the loader, initViews picks the left or right half of the layout, and
 * updateView sizes the picture frame, rounds its height to whole text lines and starts a GIF or
 * static image load. After each layout, onLayout posts a pass that splits the text: the lines that
 * fit beside the picture stay in the side text view and the rest move to the bottom text view. The
 * split happens only after setData has supplied an item and a loader.
 */
package com.lansaNia.qbook.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.app.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.util.ThemeManager;
import com.lansaNia.qbook.constant.FontSizeConfig;
import com.lansaNia.qbook.entity.ImageEntity;
import com.lansaNia.qbook.loader.ImageLoader;

public class MixView extends LinearLayout{
	private ImageEntity mixItem;
	private String mixText = "";
	private ImageLoader imageLoader;
	
	/**
	 * Picture frame size in pixels, parsed from the item; updateView rounds smallHeight down to a
	 * whole number of text lines.
	 */
	private int smallWidth = 0;
	private int smallHeight = 0;
	private int visibleLines = 0;//图片高度能容纳的行数
	private int totalLines = 0;//文字显示的总行数
	/**
	 * True when the item's position is "left"; it chooses which half of the layout is shown.
	 */
	private boolean isLeft = false;
	private int textColor = R.color.sun_txt;
	private int textSize = FontSizeConfig.SIZE_DEFAUL.toInt();
	private MyGifView gifView;
	private CustomerImageView imageView;
	private QBookImageView placeholderImage;
	private TextView topText;
	private TextView bottomText;
	private FrameLayout imageContainer;
	private ViewGroup container;
	private int position;
	private OnClickListener clickListener;
	/**
	 * Used to post the text split out of the layout pass.
	 */
	private Handler handler = new Handler();
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private Context context;
	
	
	public MixView(Context context) {
		super(context,null);
		this.context = context;
	}
	
	public MixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.mix_layout, this);
		this.context = context;
	}
	

	/**
	 * Stores the item's placement, picture size and text, then binds the views and starts the
	 * load. getPos must be non-null, and the size strings must be numeric, or equals or parseInt
	 * throws. With a null item, the earlier placement and size fields are kept and updateView
	 * returns before loading.
	 */
	public void setData(ImageEntity item,ImageLoader imageLoader,int textColor,int textSize,ViewGroup container,int pos,OnClickListener clickListener){
		this.mixItem = item;
		this.imageLoader = imageLoader;
		if(mixItem!=null){
			this.isLeft = item.getPos().equals("left");
			this.smallWidth = Integer.parseInt(item.getSmallWidth());
			this.smallHeight = Integer.parseInt(item.getSmallHeight());
			this.mixText = item.getMixText();
		}
		this.textColor = textColor;
		this.textSize = textSize;
		this.container = container;
		this.position = pos;
		this.clickListener = clickListener;
		
		initViews();
		updateView();
	}
	
	/**
	 * Shows only the side named by isLeft and takes that side's frame, GIF view, image view,
	 * placeholder and side text; both sides share the bottom text view. Both text views pass
	 * clicks to the given listener.
	 */
	private void initViews(){
		leftLayout = (RelativeLayout)findViewById(R.id.leftLayout);
		rightLayout = (RelativeLayout)findViewById(R.id.rightLayout);
		
		if(isLeft){
			rightLayout.setVisibility(View.GONE);
			leftLayout.setVisibility(View.VISIBLE);
			this.imageContainer = (FrameLayout)findViewById(R.id.leftImg);
			this.gifView = (MyGifView)findViewById(R.id.left_gif);
			this.imageView = (CustomerImageView)findViewById(R.id.left_iv);
			this.placeholderImage = (QBookImageView)findViewById(R.id.left_deiv);
			this.topText = (TextView)findViewById(R.id.lefttext);
		}else{
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			this.imageContainer = (FrameLayout)findViewById(R.id.rightImg);
			this.gifView = (MyGifView)findViewById(R.id.right_gif);
			this.imageView = (CustomerImageView)findViewById(R.id.right_iv);
			this.placeholderImage = (QBookImageView)findViewById(R.id.right_deiv);
			this.topText = (TextView)findViewById(R.id.righttext);
		}

		this.bottomText = (TextView)findViewById(R.id.btmtext);
		this.topText.setOnClickListener(clickListener);
		this.bottomText.setOnClickListener(clickListener);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);		
		// Skips the split when there is no text, item or loader; the side text view must already
		// have a Layout so its line metrics can be read.
		if(!mixText.equals("") && mixItem!=null && imageLoader!=null){
			if(topText==null || topText.getLayout()!=null){
				// Posted so the text changes run after this layout pass and not inside it.
				handler.post(new Runnable(){
					@Override
					public void run() {
						topText.setText(mixText);
						totalLines = topText.getLineCount();
						
						if(totalLines>visibleLines){
							//图片旁只显示能容纳的行数，其余文字放到下方
							int ex = visibleLines>0 ? topText.getLayout().getLineVisibleEnd(visibleLines -1 ) : 0;
							String top = mixText.substring(0,ex);
							topText.setText(top);
							
							String btm = mixText.substring(ex);
							bottomText.setText(btm);
							bottomText.setVisibility(View.VISIBLE);
						}else{
							bottomText.setVisibility(View.GONE);
						}
					}
				});
			}

		}
	}
	
	private void updateView(){
		if(mixItem==null)
			return;
		// The view's tag holds the small-image URL last shown. When it matches, the image views
		// are left as they are, so a rebind with the same URL does not flash the placeholder.
		String tag = getTag()==null?null:(String) getTag();
		boolean isChanged = true;
		if(tag!=null && tag.equals(mixItem.getImg_small_url())){
			isChanged = false;
		}else{
			setTag(mixItem.getImg_small_url());
			isChanged = true;
		}
		
		if(isChanged){
			gifView.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			placeholderImage.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout.LayoutParams sLayoutParams = (android.widget.RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
		sLayoutParams.width = smallWidth;
		sLayoutParams.height = smallHeight;

		if(isLeft){
			sLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			sLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		imageContainer.setLayoutParams(sLayoutParams);

		topText.setTextSize(textSize);
		topText.setTextColor(textColor);
		// setTxtColor applies the theme's text color after the passed textColor, so the side text
		// ends up in the theme color; the bottom text gets only the theme color.
		setTxtColor(topText);
		bottomText.setTextSize(textSize);
		setTxtColor(bottomText);
		
		// Rounds the frame height down to whole text lines so the picture's bottom lines up with
		// the last side line. Example: height 200 with line height 36 gives 5 lines and a new
		// height of 180.
		visibleLines = smallHeight/topText.getLineHeight();
		smallHeight = visibleLines * topText.getLineHeight();
		sLayoutParams.width = smallWidth;
		sLayoutParams.height = smallHeight;
		imageContainer.setLayoutParams(sLayoutParams);

		
		placeholderImage.setDefaultDrawableByLayoutParams(
				new FrameLayout.LayoutParams(smallWidth, smallHeight));
		
		// Clears the GIF view before a new load so the previous animation is not shown.
		if(gifView != null)
			gifView.clearContent();
		// The URL suffix alone chooses the GIF path or the static image path, and both views get
		// the URL as their tag in either case. Only the GIF view gets the touch listener, which
		// receives the container and the list position.
		if(mixItem != null && mixItem.img_small_url.endsWith(".gif")){
			if(imageLoader != null){
				gifView.setTag(mixItem.getImg_small_url());
				imageView.setTag(mixItem.getImg_small_url());
				imageLoader.loadGif(gifView, mixItem.getImg_small_url(), placeholderImage);
			}
			OnTouchListener gifClickListener = new GifTouchListener(gifView, container, position);
			gifView.setOnTouchListener(gifClickListener);
		}else{
			if(imageLoader != null){
				imageView.setTag(mixItem.getImg_small_url());
				gifView.setTag(mixItem.getImg_small_url());
				imageLoader.loadImage(imageView, mixItem.getImg_small_url(), placeholderImage);
			}
		}
	}
	
	/**
	 * Picks the text color by the theme type from ThemeManager; ids without a case use the same
	 * color as id 0. Does nothing when there is no context.
	 */
	private void setTxtColor(TextView tv){
		if(tv!=null && context!=null){
			int id = ThemeManager.getThemeType();
			switch(id){
				case 1:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_qingxin));
					break;
				case 3:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_menghuanfen));
					break;
				case 4:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_aizhizhi));
					break;
				case 5:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_daoxiang));
					break;
				case 6:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_yangpizhilian));
					break;
				case 7:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_heianye));
					break;
				case 8:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_xiye));
					break;
				case 9:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_shenmizong));
					break;
				case 0:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_suiyue));
					break;
				default:
					tv.setTextColor(context.getResources().getColor(R.color.qbook_theme_txt_suiyue));
					break;
			}
		}
	}
	
}
