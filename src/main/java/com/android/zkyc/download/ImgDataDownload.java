/*
 * Copies one content entry, bodySize bytes starting at bodyPos, from a local file or over HTTP
 * into a cache file at savepath plus the entry's fileName, writing every piece through
 * Move_A.encrypt. Non-epub entries not named s00 get a header assembled from the shared
 * quantization rows; epub entries may get a logo watermark. The outcome is reported by setting
 * F.isOverTask when ComicConfig.isEmptyTask is true, otherwise by mAnalData.queueDown(true, null)
 * on success or queueDown(false, content) on failure.
 */
package com.android.zkyc.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.ByteUtil;
import com.android.zkyc.utils.F;
import com.android.zkyc.utils.WebpToByte;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//读取图片数据并写入加密的缓存文件
public class ImgDataDownload implements Runnable {
	public ReadFileData mAnalData;
	public SourceContent mScontent;

	public String filepath;
	
	private boolean success;


	public String srcpath,savepath;

	
	/**
	 * Shared by all instances: 13 rows of 138 bytes loaded by the first constructor call, and
	 * retried by later constructors while it stays null.
	 */
	public static byte[][] headQuaty = null;
	
	
	public ImgDataDownload(ReadFileData mAnalData,SourceContent mScontent,String srcpath,String savepath) {
		super();
		
		this.mScontent = mScontent;
		this.srcpath=srcpath;
		this.savepath=savepath;
		this.mAnalData=mAnalData;
		
		success=true;
		if (headQuaty == null) {
			initHeadQuety(getClass().getResourceAsStream(
					"/com/android/zkyc/txt/dqt.cmh"));
		}
		this.filepath= savepath + mScontent.fileName;

	
	}

	@Override
	public void run() {

		File file =new File(filepath);
		// Returns before any file work when the resolved path leaves the save folder; this counts
		// as a failure through queueDown, or sets F.isOverTask in empty-task mode.
		if (!isInsideSaveFolder(file)) {
			if(ComicConfig.isEmptyTask){
				F.isOverTask = true;
			}else{
				mAnalData.queueDown(false,mScontent);
			}
			return;
		}
		try {
		FileManager.cacheFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A file of at least 10 bytes is taken as already cached and reported as success without
		// being read or rewritten.
		if(file.exists() && file.length()>=10){
			if(ComicConfig.isEmptyTask){
				F.out("漫画  --------4");
			F.isOverTask = true;
			}else{
				mAnalData.queueDown(true,null);
				
			}
			
		}else{		
		 FileInputStream in=null;
		 FileOutputStream out=null;
		 byte readData []=null;
		
		 
		 try {		
		 readData=new byte[mScontent.bodySize];
		 
		 //创建文件夹
		 File appdir=new File(filepath.substring(0, filepath.lastIndexOf("/")));	
		 if(!appdir.exists()){
	            appdir.mkdirs();
	        }
		 if(appdir.exists()){
			 F.out("---------1111"+appdir.getAbsolutePath().toString());
		 }
		 
		// 如果是网络地址，要从http通道获取，获下载IAP文件
		 if(srcpath.startsWith("http://") || srcpath.startsWith("https://")){
			 // The HTTP range ends at bodyPos+bodySize and its result replaces the buffer
			 // allocated above; local files instead skip to bodyPos and read into that buffer.
			 readData=SimpleHttpDown.getFromHttp(srcpath, mScontent.bodyPos, (mScontent.bodyPos+mScontent.bodySize));
			}
		else{
			 //读取IAP文件数据
			 in=new FileInputStream(srcpath);
			 	
			 in.skip(mScontent.bodyPos);
		
			 in.read(readData);
				
		}
		
		 out=new FileOutputStream(filepath);
		 
		 
			// 写入缓存文件
			if (mScontent!=null && !mScontent.isEpub) {
			
				// Names starting with s00 are written as stored; other non-epub entries get the
				// builtHead header written first, each piece encrypted separately.
				if(mScontent.fileName.startsWith("s00"))
				out.write(Move_A.encrypt(readData));
				else{
					out.write(Move_A.encrypt(builtHead(mScontent)));
					out.write(Move_A.encrypt(readData));
				}
			}else{
			if(mScontent!=null && !mScontent.isHaveLogo && ComicConfig.isWaterMark){
				Paint paint = new Paint();
				paint.setAlpha(186);
			
				
				InputStream is=getClass().getResourceAsStream("/com/android/zkyc/txt/logo.png");
				
				Bitmap logo=BitmapFactory.decodeStream(is);
				if(is!=null)
					is.close();
				
				Bitmap imgBit=BitmapFactory.decodeByteArray(readData, 0, readData.length);
				
				ByteArrayOutputStream bos=null;
				if(imgBit!=null){
				
				int bwidth=imgBit.getWidth();
				int bheight=imgBit.getHeight();
				
				int lwidth=logo.getWidth();
				int lheight=logo.getHeight();
				
				// The logo is scaled to 15% of the image width, keeping its aspect ratio, with a
				// 2% margin from the right and bottom edges. Example: image 1000x1500 and logo
				// 200x100 give a 150x75 logo drawn at x=830, y=1395, then the result is
				// recompressed as JPEG at quality 60.
				int nwidth=(int) (bwidth*0.15);
				int nheight=(int) (bwidth*0.15*lheight/lwidth);
				
				
			      Matrix matrix = new Matrix(); 
			      float scaleWidht1 =  ((float) nwidth / lwidth); 
			      float scaleHeight1 = ((float) nheight / lheight); 
			         // 缩放图片动作 
			      matrix.postScale(scaleWidht1, scaleHeight1); 
			      logo = Bitmap.createBitmap(logo, 0, 0, lwidth, lheight, matrix, true);
			     

				
				
				Bitmap	result = Bitmap.createBitmap(bwidth, bheight,Bitmap.Config.RGB_565);
			     Canvas canvas = new Canvas(result);

				
				 canvas.drawBitmap(imgBit, 0, 0, null); 

			      canvas.drawBitmap(logo, bwidth-nwidth-(int) (bwidth*0.02), bheight-nheight-(int) (bheight*0.02), paint ); 

				
				 bos = new ByteArrayOutputStream();
				result.compress(Bitmap.CompressFormat.JPEG, 60, bos);
				
				out.write(Move_A.encrypt(bos.toByteArray()));

				if(imgBit!=null &&  !imgBit.isRecycled())
					imgBit.recycle();
				
				if(result!=null &&  !result.isRecycled())
					result.recycle();
				
				if(logo!=null &&  !logo.isRecycled())
					logo.recycle();

				}
				// bos stays null only when the source bytes did not decode to a bitmap, which
				// marks the task failed.
				if (bos!=null) {
					bos.flush();
					bos.close();
				} else {
					F.out("bos == null 出错了");
					success = false;
				}

			}else{
				
				if(mScontent.isWebP){
					
					// From API level 14 the raw WebP bytes are stored; older levels convert them
					// through WebpToByte first.
					if(Build.VERSION.SDK_INT >= 14 ){
						
						out.write(Move_A.encrypt(readData));
						
					}else{
						WebpToByte wb=new WebpToByte();	
						out.write(Move_A.encrypt(wb.webpToBitmap(readData)));
					}
					
				}else{
					out.write(Move_A.encrypt(readData));
				}
				
			}
			}
			
			
		
			  } catch (OutOfMemoryError e){
				  success = false;

					e.printStackTrace();
				} catch (Exception e) {
					success = false;

					e.printStackTrace();
				} finally{
					// Streams close before any report; on failure the partial file is deleted in
					// both modes before queueDown or the flag is set.
					closeStreams(in, out);
					if(ComicConfig.isEmptyTask){
						F.out("漫画  --------4");
					F.isOverTask = true;
					if(!success){
						file.delete();	
					}
					}else{
					if(success){
										mAnalData.queueDown(true,null);
									}else{
										file.delete();		
										mAnalData.queueDown(false,mScontent);

									}
					}
			 }
						 
						 
		 }
		 
	}

		private boolean isInsideSaveFolder(File file) {
			try {
				// Example: savepath cache/book/ with fileName ../x resolves outside cache/book/
				// and is rejected; a savepath without any slash is checked against the working
				// directory, and the appended separator stops a sibling like book2 passing as
				// book.
				String dir = savepath.substring(0, savepath.lastIndexOf('/') + 1);
				String base = new File(dir.length() == 0 ? "." : dir).getCanonicalPath();
				if (!base.endsWith(File.separator)) {
					base += File.separator;
				}
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}

		private void closeStreams(FileInputStream in, FileOutputStream out) {
			if (out != null){
				try {
					out.flush();
	                out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
	                
	            }
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	            
	          
		}

		public void initHeadQuety(InputStream ins) {
			try {
				// Reads as many bytes as available() reports, decrypts them with
				// Move_A.decryptDQTFile, then slices the result in order into the 13 rows.
				byte[] dqtStrCompressed = SimpleHttpDown.readData(ins,ins.available());
				byte[] dqtStr = Move_A.decryptDQTFile(dqtStrCompressed);
				
				ByteArrayInputStream bis = new ByteArrayInputStream(dqtStr);
				headQuaty = new byte[13][];

				for (int i = 0; i < headQuaty.length; i++) {
					headQuaty[i] = new byte[138];
					bis.read(headQuaty[i]);
				}
				
				ins.close();
				bis.close();
				
			} catch (Exception e) {
				F.out("读取 dqt.cmh文件抛出异常");
				F.outD(e);
			}
		}
		
		public byte[] builtHead(SourceContent mScontent) {
			
			byte[] headData=null;
			// Maps quaPos to a row: 40 gives row 0 and 104 gives row 12; values outside 40..104
			// index past the array, the exception is caught and null is returned.
			int index=(mScontent.quaPos/5-8);
			try {
			
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bos.write(ByteUtil.jpghead0);
				bos.write(headQuaty[index]); // 量化表
				bos.write(ByteUtil.jpghead1);
				
				bos.write(mScontent.height[1]);
				bos.write(mScontent.height[0]);
				bos.write(mScontent.width[1]);
				bos.write(mScontent.width[0]);
				bos.write(ByteUtil.jpghead2);
				headData=bos.toByteArray();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return headData;
		}
		

}
