/*
 * A background thread downloads the advertising image, stamps two bundled overlay images onto it
 * and saves the result as JPEG at the poster path. The constructor decodes the overlays from
 * classpath resources and stores the banner height in ComicUtil, so that value is set before run
 * starts. run fetches the URL with Apache HttpClient, copies the decoded image into a mutable
 * bitmap and draws the banner along the bottom and the text image near the top-right corner. It
 * then writes the JPEG bytes through inputstreamtofile. The overlays are recycled after the save,
 * so an instance can draw them only once.
 */
package com.android.zkyc.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class posterDownloadThead extends Thread {

	private Context context;

	private String posterUrl = null;
	private File posterFile = null;
	private Bitmap banner;
	private Bitmap posterText;
	private Paint bannerPaint;
	private Paint textPaint;

	public posterDownloadThead(Context context){
		this.context = context;
		posterFile = new File(FileManager.POSTER);
		// Read once at construction; if it is null, run does nothing.
		posterUrl = ComicUtil.getInstance().getPoster().getAdImgUrl();
		
		banner = BitmapFactory.decodeStream(this.getClass().getResourceAsStream("/com/android/zkyc/txt/poster.png"));
		posterText = BitmapFactory.decodeStream(this.getClass().getResourceAsStream("/com/android/zkyc/txt/posterText.png"));
		// Stored on the shared ComicUtil instance for other code to read.
		ComicUtil.getInstance().mPosterBannerHeight = banner.getHeight();
	
		bannerPaint = new Paint();
		bannerPaint.setColor(Color.BLACK);
		//防锯齿
		bannerPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
	}

	@Override
	public void run() {
		Bitmap posterPic = null;
		try {
			if (posterUrl != null) {

				// 创建http对象
				HttpClient httpClient = new DefaultHttpClient();
				try {
				HttpGet httpGet = new HttpGet(posterUrl);
				F.out("run: 下载广告");
				HttpResponse response = httpClient.execute(httpGet);
				int responseCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 leaves the saved file as it was.
				if (responseCode == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					try {
					if (inputStream != null) {
						
						Bitmap posterOri = BitmapFactory.decodeStream(inputStream);
						if (posterOri == null) {
							// Undecodable content ends the thread without writing; the finally
							// blocks still close the stream and shut the client down.
							return;
						}
						// A Canvas needs a mutable bitmap, and a decoded one may be immutable, so
						// the image is copied as ARGB_8888.
						posterPic = posterOri.copy(Config.ARGB_8888, true);
					} else {
						// With no content stream, the banner itself becomes the drawing surface.
						posterPic = banner;
					}
					
					Canvas canvas = new Canvas(posterPic);
					int posterHeight = posterPic.getHeight();
					int posterWidth = posterPic.getWidth();
				
					// The banner spans the full width at its own height, flush with the bottom: a
					// 600×800 poster with a 60-px banner gets (0,740)-(600,800), so the banner is
					// stretched across.
					RectF bannerRect = new RectF(0, posterHeight - banner.getHeight(),
							posterWidth, posterHeight);

					canvas.drawBitmap(banner, null, bannerRect, bannerPaint);
					// The text image keeps its own size, 30 px in from the top and right: a width
					// of 600 and a 100×40 image give (470,30)-(570,70).
					RectF textRect = new RectF(
							posterWidth - posterText.getWidth() - 30, 30,
							posterWidth - 30, posterText.getHeight()+30);
			
					canvas.drawBitmap(posterText, null, textRect, textPaint);
					
					canvas.save();
					InputStream pn1 = toJpegStream(posterPic);
			
					inputstreamtofile(pn1, posterFile);
					if (inputStream != null) {
						inputStream.close();
					}
					
					// Recycling after the save frees the pixel memory; the overlays are nulled, so
					// this instance cannot draw them again.
					if (posterPic != null && !posterPic.isRecycled()) {
						posterPic.recycle();
					}
					
					if (banner != null && !banner.isRecycled()) {
						banner.recycle();
						banner = null;
					}
					
					if(posterText != null && !posterText.isRecycled()) {
						posterText.recycle();
						posterText = null;
					}
					if(pn1 != null) {
						pn1.close();
					}
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
					}

				}
				} finally {
					// Releases the client's connections whether or not the download succeeded.
					httpClient.getConnectionManager().shutdown();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 将InputStream写入文件
	public void inputstreamtofile(InputStream ins, File file) {
		try {
			// An existing file is deleted and rewritten; otherwise its parent folders are created
			// first.
			if(file != null && file.exists()) {
				file.delete();
				F.out("inputstreamtofile: 删除广告图片");
			}else {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				F.out("inputstreamtofile: 新建广告图片");
			}
			OutputStream os = new FileOutputStream(file);
			try {
			byte[] buffer = new byte[8192];
			int len = 0;
			while ((len = ins.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, len);
			}
			} finally {
				if (os != null) {
					os.close();
				}
			}
			// The input stream is closed only when the copy finishes without an IOException.
			if (ins != null) {
				ins.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Encodes in memory so that inputstreamtofile can copy the bytes to disk like any other
	 * stream.
	 */
	private InputStream toJpegStream(Bitmap bm){  
        ByteArrayOutputStream baos =new ByteArrayOutputStream();  
        // JPEG holds no alpha channel, so any transparency is lost; quality 100 is the highest
        // setting.
        bm.compress(CompressFormat.JPEG, 100, baos);  
        return new ByteArrayInputStream(baos.toByteArray());  
    } 
}
