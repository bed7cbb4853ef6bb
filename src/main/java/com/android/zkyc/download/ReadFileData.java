/*
 * Reads a comic chapter's header, taken from a cached header file, the start of a local archive or
 * the first bytes of an HTTP source, and turns it into per-page descriptors with frame rectangles.
 * It then launches page image downloads one page at a time. run() parses the header and, on
 * success, launches only the start page; each later page is launched by a call to queueDown, which
 * walks mCurrPage away from the start page in one direction and then the other. Static flags on
 * ComicConfig and F are read and set here to mark a task empty or over. Parsing must succeed
 * before any download, since both download paths index sourceArray.
 */
package com.android.zkyc.download;

import android.graphics.Bitmap;
import android.view.View;

import com.android.zkyc.Interface.ILoadProgressCallBack;
import com.android.zkyc.bean.Frame;
import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.config.RetryConfig;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.BitmapTool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 解析在线和本地文件
 */
public class ReadFileData implements Runnable {
	private String sourcePath;
	private String savePath;

	/**
	 * Index of the page queueDown launches next. It can step one past either end before the catch
	 * in queueDown pins it back.
	 */
	public int mCurrPage = 0;
	public int mStartPage = 0;
	/**
	 * Counts entries whose names start with "k0", plus one for a synthetic poster entry.
	 */
	public int mPagecount = 0;

	/**
	 * One descriptor per file listed in the header, plus a trailing poster entry when ComicUtil
	 * has a poster.
	 */
	public SourceContent[] sourceArray;
	/**
	 * Start offsets, within cartoonData, of each page's frame block.
	 */
	private int[] frameOffsets;
	/**
	 * Directory bytes after Move_A.cryptFile, without the 4-byte length prefix.
	 */
	public byte[] cartoonData;
	private int cartoonVersion = 0;
	/**
	 * Byte stride between entries of the frame offset table; it is 3 on both version branches.
	 */
	private byte cartoonStep;
	private StringBuilder rectBuilder;

	/**
	 * Retries since the last successful download; it is reset on success and when
	 * RetryConfig.maxRetryCount is reached.
	 */
	private int failCount;
	private ComicStateListener stateListener;
	private ImgDataDownload[] downloadTasks;
	private ILoadProgressCallBack progressCallback;
	private RollPaperView rollPaperView;
	private CartoonView cartoonView;
	/**
	 * Makes sure onAnalySuccess is reported only on the first successful download.
	 */
	private boolean analysisDone;
	/**
	 * Once cleared, nothing shown here sets it back to true, so the traversal turns around at most
	 * once.
	 */
	private boolean forwardDirection = true;

	public ReadFileData(String source, String destination, ComicStateListener listener, RollPaperView rollView,
                        CartoonView carView, ILoadProgressCallBack progressCallback, int startPage) {
		sourcePath = source;
		savePath = destination;
		this.stateListener = listener;
		rollPaperView = rollView;
		this.cartoonView = carView;
		mStartPage = startPage;
		this.progressCallback = progressCallback;
		// Clears the end-of-task flag that run and queueDown set, so a new reader starts
		// unfinished.
		F.isOverTask = false;
	}

	@Override
	public void run() {
		F.out("play src =" + sourcePath);
		F.out("play save =" + savePath);
		boolean success = analyzeSource(sourcePath, savePath);
		F.out("解析是否成功=" + success);
		if (!success) {
			// Marks the task empty and over, so a later queueDown call schedules nothing.
			ComicConfig.isEmptyTask = true;
			F.isOverTask = true;
			stateListener.queryData(F.ANALYZE_FAILURE, 0);
			ComicUtil.getInstance().mRunData = F.mCurrRunData;
		} else {

			FileManager.CACHEFILE = savePath;
			F.mCurrRunData = ComicUtil.getInstance().mRunData;
			// Launches only the start page; the remaining pages come from queueDown.
			startDownload(sourcePath, savePath);
		}
	}

	private boolean analyzeSource(String source, String destination) {
		File file = new File(destination);
		if (!file.exists()) {
			file.mkdirs();
		}
		boolean success = false;
		// A null or empty source leaves success false, so run reports ANALYZE_FAILURE.
		if (null == source || source.equals("")) {
		} else if (source.startsWith("http://") || source.startsWith("https://")) {
			success = parseHttpHeader(source, destination);
			F.isLocadFile = false;

		} else {
			F.isLocadFile = true;
			success = parseLocalHeader(source, destination);
		}
		return success;
	}

	/**
	 * 解析本地压缩文件
	 */
	private boolean parseLocalHeader(String filePath, String destination) {
		boolean success = false;
		// The cache path depends only on ROOT, ContentID and ChapterID, the same as in
		// parseHttpHeader, so a header stored by either path is reused by both.
		File headerFile = new File(FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + "/zk_headinfo");
		F.out("hhh file.getPath() " + headerFile.getPath());

		byte[] headerData;
		if (headerFile.exists()) {
			headerData = readFileBytes(headerFile);
		} else {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(filePath);
				// Reads the header bytes from the start of the archive through
				// SimpleHttpDown.readData, with 100 * 1024 as its size argument.
				headerData = SimpleHttpDown.readData(inputStream, 100 * 1024);
			} catch (Exception exception) {
				exception.printStackTrace();
				return false;
			} finally {
				try {
					if (null != inputStream) {
						inputStream.close();
					}
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
		}

		// The header is cached only after it parses, so a header that fails to parse is never
		// written. A readFileBytes null also ends up here as failure, because readByte's catch
		// turns the resulting exception into 1.
		if (readByte(headerData) == 1) {
			F.out("解析头文件出错");
		} else {
			if (!headerFile.exists()) {
				writeFileBytes(headerFile, headerData);
			}
			success = true;
		}
		return success;
	}

	private void startDownload(String sourcePath2, String savePath2) {
		try {

			// Clamps the start page to the last index; for example, 12 entries and a requested
			// start of 15 give 11.
			if (mStartPage >= sourceArray.length - 1) {
				mStartPage = sourceArray.length - 1;
				F.out("toDownImg: 做了容错处理  mStartPage = " + mStartPage + " sourceArray.length =  " + (sourceArray.length - 1));
			}
			F.out(" 下载图片 toDownImg sourceArray.length  " + sourceArray.length);
			downloadTasks = new ImgDataDownload[sourceArray.length];
			if (downloadTasks != null && mStartPage < downloadTasks.length) {
				// isUpchapter 1 starts from the last page, 2 keeps the start page but sets the
				// next page to 0, and 0 on an online source makes the next page equal the start
				// page.
				if (F.isUpchapter == 1) {
					mStartPage = downloadTasks.length - 1;
					mCurrPage = downloadTasks.length - 1;
				} else if (F.isUpchapter == 2) {
					mCurrPage = 0;
				} else if (!F.isLocadFile && F.isUpchapter == 0) {
					mCurrPage = mStartPage;
				}
				F.out("toDownImg+下载路径=" + sourcePath2 + "保存路径=" + savePath2);

				downloadTasks[mStartPage] = new ImgDataDownload(this, sourceArray[mStartPage], sourcePath2, savePath2);

				Thread task = new Thread(downloadTasks[mStartPage]);
				DownThreadPool.execute(task);

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private boolean parseHttpHeader(final String sourcePath2, final String saveDir) {
		boolean success = false;

		File file = new File(FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + "/zk_headinfo");

		byte[] headerBytes;
		if (file.exists()) {
			headerBytes = readFileBytes(file);
		} else {// 网络加载头信息
			// Fetches the header from the source through SimpleHttpDown with start 0 and 14448 as
			// its size argument. A null result is reported as a load failure.
			headerBytes = SimpleHttpDown.getFromHttpByStart(sourcePath2, 0, 14448, progressCallback);
		}

		if (headerBytes != null) {

			if (readByte(headerBytes) == 1) {
				F.out("解析头文件出错");
			} else {
				// Unlike the local path, this writes the header even when it was read from the
				// cache.
				writeFileBytes(file, headerBytes);
				success = true;
			}
		} else {
			F.out("网络加载头信息失败 ");
		}

		return success;
	}

	/**
	 * Reads the whole file in 2048-byte chunks. Any IOException, including a missing file, makes
	 * it return null.
	 */
	private byte[] readFileBytes(File srcFile) {
		byte[] resultData = null;
		byte[] buffer = new byte[2048];
		int length;

		FileInputStream inputStream = null;
		ByteArrayOutputStream byteOutputStream = null;
		try {

			byteOutputStream = new ByteArrayOutputStream();
			inputStream = new FileInputStream(srcFile);

			while ((length = inputStream.read(buffer)) != -1) {
				byteOutputStream.write(buffer, 0, length);
			}
			byteOutputStream.flush();
			byteOutputStream.close();

			resultData = byteOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				byteOutputStream.flush();
				byteOutputStream.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

		}

		return resultData;
	}

	/**
	 * Failures are only printed; callers still report success after calling this.
	 */
	private void writeFileBytes(File destFile, byte[] content) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(destFile);
			fileOutputStream.write(content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析头文件
	 * 
	 * @param buffer
	 *            头文件data数据
	 * @return 1 if parsing failed, otherwise 0
	 */
	public int readByte(byte[] buffer) {

		// Layout traced below: 6 one-byte fields, 30 skipped bytes, a 4-byte directory length, the
		// directory, a 2-byte file count, then 20 bytes per file. For example, a directory length
		// of 1000 puts the count at byte 1040 and the entries from byte 1042.
		int success = 0;
		F.out("开始解析截取的12K文件");
		ByteArrayInputStream byteInputStream = null;
		ByteArrayOutputStream bos = null;
		ByteArrayInputStream bis = null;
		ByteArrayOutputStream bos1 = null;
		ByteArrayInputStream bis1 = null;

		try {
			F.out("len=" + buffer.length);
			byteInputStream = new ByteArrayInputStream(buffer);

			byte[] headBuffer = new byte[6];
			byteInputStream.read(headBuffer);
			int offset = 0;
			boolean isRegHeader = true;
			int headerSize = Move_A.getLength(headBuffer, offset, 1, isRegHeader);
			offset++;

			int bodyModel = Move_A.getLength(headBuffer, offset, 1, isRegHeader);
			offset++;
			int pageDirections = Move_A.getLength(headBuffer, offset, 1, isRegHeader);
			offset++;
			int uperr = Move_A.getLength(headBuffer, offset, 1, isRegHeader);
			offset++;
			int isWebpR = Move_A.getLength(headBuffer, offset, 1, isRegHeader);
			offset++;
			int isHaveLogoR = Move_A.getLength(headBuffer, offset, 1, isRegHeader);
			// Pairs (1,0) give logo without WebP, (0,1) give logo with WebP, and any other pair
			// clears both.
			if (isWebpR == 1 && isHaveLogoR == 0) {
				ComicConfig.isWebP = false;
				ComicConfig.isHaveLogo = true;
			} else if (isWebpR == 0 && isHaveLogoR == 1) {
				ComicConfig.isHaveLogo = true;
				ComicConfig.isWebP = true;
			} else {
				ComicConfig.isWebP = false;
				ComicConfig.isHaveLogo = false;
			}
			// 判断版本
			if (headerSize == 164) {
				ComicConfig.isEpub = true;
			} else if (headerSize != 161 || bodyModel != 160)
				return 1;
			else
				ComicConfig.isEpub = false;

			byteInputStream.skip(30);

			byte[] lengthBytes = new byte[4];
			byteInputStream.read(lengthBytes);
			// The length is taken from the 4 prefix bytes after passing them alone through
			// cryptFile. It is then checked against the bytes still unread, so a bad length fails
			// before allocating.
			int directoryLength = Move_A.getLength(Move_A.cryptFile(lengthBytes), 0, 4, true);
			if (directoryLength < 0 || directoryLength > byteInputStream.available()) {
				F.out("目录长度无效=" + directoryLength);
				return 1;
			}

			// 目录结构
			byte[] structureBytes = null;
			try {
				structureBytes = new byte[directoryLength];
				byteInputStream.read(structureBytes);
			} catch (OutOfMemoryError error) {
				// structureBytes stays null, so the write below fails and parsing reports an error
			}

			bos = new ByteArrayOutputStream();
			// The raw prefix is rejoined with the directory and both go through cryptFile
			// together. The 4 prefix bytes are then skipped, leaving exactly directoryLength bytes
			// in cartoonData.
			bos.write(lengthBytes);
			bos.write(structureBytes);
			byte[] datbyte = bos.toByteArray();
			datbyte = Move_A.cryptFile(datbyte);
			bis1 = new ByteArrayInputStream(datbyte);
			bis1.skip(4);
			cartoonData = new byte[directoryLength];
			bis1.read(cartoonData);

			byte[] fileCountBytes = new byte[2];
			byteInputStream.read(fileCountBytes);
			int fileCount = Move_A.getLength(Move_A.cryptFile(fileCountBytes), 0, 2, true);

			byte[] temp = new byte[20 * fileCount];
			byteInputStream.read(temp);
			bos1 = new ByteArrayOutputStream();
			// The count bytes and the entries are likewise passed through cryptFile as one block,
			// and the 2 count bytes are dropped before the entries are read.
			bos1.write(fileCountBytes);
			bos1.write(temp);
			byte[] bos1byte = bos1.toByteArray();
			// A poster adds one slot at the end. That slot is filled synthetically, so one fewer
			// entry is read from the stream than it holds.
			if (ComicUtil.getInstance().getPoster() != null) {
				fileCount++;
			}
			sourceArray = new SourceContent[fileCount];

			bis = new ByteArrayInputStream(Move_A.cryptFile(bos1byte));

			bis.read(new byte[2]);
			for (int i = 0; i < fileCount; i++) {
				if (i == fileCount - 1) {
					if (ComicUtil.getInstance().getPoster() != null) {
						sourceArray[i] = new SourceContent();
						sourceArray[i].isEpub = ComicConfig.isEpub;
						sourceArray[i].isWebP = ComicConfig.isWebP;
						sourceArray[i].isHaveLogo = ComicConfig.isHaveLogo;
						// Names are built to six characters starting with "k0": index 7 gives
						// "k00070", 42 gives "k00420" and 123 gives "k01230".
						if (i < 10) {
							sourceArray[i].fileName = new String("k000" + i + "0");
						} else if (i < 100) {
							sourceArray[i].fileName = new String("k00" + i + "0");

						} else if (i >= 100) {
							sourceArray[i].fileName = new String("k0" + i + "0");

						}

						mPagecount++;

						Bitmap bitmap = BitmapTool.getBitmapPoster();
						if (bitmap != null) {
							sourceArray[i].bheight = bitmap.getHeight();
							sourceArray[i].bwidth = bitmap.getWidth();
							bitmap.recycle();
						} else {
							// Size used when no poster bitmap is available.
							sourceArray[i].bheight = 970;
							sourceArray[i].bwidth = 720;
						}
					} else {
						parseSourceContent(bis, i);
					}
				} else {
					parseSourceContent(bis, i);
				}

			}
			// Runs after all descriptors exist, because it stores framNum and framelist into
			// sourceArray by page index.
			parseFrames();
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any exception, including one from parseFrames or a null buffer, makes the whole
			// parse report 1.
			return 1;
		} finally {
			F.out("解析头文件完成");
			try {
				if (bos1 != null) {
					bos1.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (bis1 != null) {
					bis1.close();
				}
				if (bos != null) {
					bos.flush();
					bos.close();
				}

				if (byteInputStream != null) {
					byteInputStream.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Reads one 20-byte entry: 6-byte name, 1-byte quaPos, 2-byte width, 2-byte height, 1-byte
	 * num, 4-byte bodyPos and 4-byte bodySize. Every read must stay in this order, or all later
	 * entries shift.
	 */
	private void parseSourceContent(ByteArrayInputStream bis, int i) throws IOException {
		sourceArray[i] = new SourceContent();
		sourceArray[i].isEpub = ComicConfig.isEpub;
		sourceArray[i].isWebP = ComicConfig.isWebP;
		sourceArray[i].isHaveLogo = ComicConfig.isHaveLogo;
		byte[] name = new byte[6];
		bis.read(name);
		sourceArray[i].fileName = new String(name);
		// Only names starting with "k0" count as pages.
		if (sourceArray[i].fileName.startsWith("k0"))
			mPagecount++;
		sourceArray[i].quaPos = bis.read();
		sourceArray[i].width = new byte[2];
		sourceArray[i].height = new byte[2];
		bis.read(sourceArray[i].width);
		bis.read(sourceArray[i].height);
		int bWight = Move_A.getLength(sourceArray[i].width, 0, 2, true);
		int bhight = Move_A.getLength(sourceArray[i].height, 0, 2, true);
		sourceArray[i].bwidth = bWight;
		sourceArray[i].bheight = bhight;

		// A zero width is replaced by 1x1, so a zero width is never stored.
		if (sourceArray[i].bwidth == 0) {
			sourceArray[i].bwidth = 1;
			sourceArray[i].bheight = 1;
		}

		sourceArray[i].num = bis.read();

		byte[] bodyPos = new byte[4];
		bis.read(bodyPos);
		sourceArray[i].bodyPos = Move_A.getLength(bodyPos, 0, 4, true);

		byte[] bodySize = new byte[4];
		bis.read(bodySize);
		sourceArray[i].bodySize = Move_A.getLength(bodySize, 0, 4, true);
	}

	/**
	 * Reads a table of 3-byte offsets starting at byte 14 of cartoonData (entry p at 14 + 3p) up
	 * to the first zero. Each offset points to a page block whose byte at +5 is the frame count
	 * and whose frames are 19-byte records.
	 */
	private void parseFrames() {
		if (rectBuilder == null) {
			rectBuilder = new StringBuilder();
		}

		int frameSize = 0;
		try {
			cartoonVersion = Move_A.getLength(cartoonData, 0, 2, true);
		} catch (Exception e) {
			F.outD(e);
		}
		if (cartoonVersion != 0) {
			cartoonStep = 3;
		} else {
			cartoonStep = 3;
		}

		int[] tmpOffsets = new int[200];
		for (int p = 0;; p++) {

			tmpOffsets[p] = Move_A.getLength(cartoonData, 0 + 14 + cartoonStep * p, 3, true);
			if (tmpOffsets[p] == 0) {
				frameOffsets = new int[p];
				int framOffset = 0;
				int lastWidths = 0;
				int lastHeights = 0;
				for (int j = 0; j < p; j++) {
					frameOffsets[j] = tmpOffsets[j];
					// sourceArray[j] receives the j-th block, so pages must appear in the table in
					// entry order.
					frameSize = Move_A.getLength(cartoonData, frameOffsets[j] + 5, 1, true);
					sourceArray[j].framNum = frameSize - 1;

					ArrayList<Frame> framePoints = new ArrayList<Frame>();
					for (int i = 0; i < frameSize; i++) {
						if (i != 0) {
							Frame f = new Frame();
							rectBuilder.setLength(0);
							framOffset = Move_A.getLength(cartoonData, frameOffsets[j] + i * 19 + 13, 2, true);

							// Four 2-byte values are divided by width, height, width and height.
							// For example, a reference of 720x1000 with values 72, 100, 360 and
							// 500 gives "0.1,0.1,0.5,0.5".
							rectBuilder.append((float) framOffset / lastWidths);
							rectBuilder.append(',');
							framOffset = Move_A.getLength(cartoonData, frameOffsets[j] + i * 19 + 15, 2, true);
							rectBuilder.append((float) framOffset / lastHeights);
							rectBuilder.append(',');
							framOffset = Move_A.getLength(cartoonData, frameOffsets[j] + i * 19 + 17, 2, true);
							rectBuilder.append((float) framOffset / lastWidths);
							rectBuilder.append(',');

							framOffset = Move_A.getLength(cartoonData, frameOffsets[j] + i * 19 + 19, 2, true);
							rectBuilder.append((float) framOffset / lastHeights);

							f.setRect(rectBuilder.toString());
							framePoints.add(f);
						} else {
							// Record 0 only supplies the reference width and height that later
							// records are scaled by.
							lastWidths = Move_A.getLength(cartoonData, frameOffsets[j] + i * 19 + 17, 2, true);
							lastHeights = Move_A.getLength(cartoonData, frameOffsets[j] + i * 19 + 19, 2, true);
						}

					}
					sourceArray[j].framelist = framePoints;
				}
				break;
			}
		}
	}

	/**
	 * The method is synchronized, so calls from several download threads cannot interleave their
	 * updates to mCurrPage and failCount. A true flag launches the next page; otherwise a non-null
	 * temContent is launched again as a retry.
	 */
	public synchronized void queueDown(boolean bool, SourceContent temContent) {
		if (ComicConfig.isEmptyTask) {
			F.isOverTask = true;
		} else {
			try {
				if (downloadTasks != null && bool) {
					failCount = 0;
					if (!analysisDone) {
						analysisDone = true;
						F.isUpchapter = 0;

						if (ComicUtil.getInstance().getPoster() != null) {
							// Leaves the poster entry out of the reported page count.
							stateListener.onAnalySuccess(mPagecount - 1, mStartPage);
						} else {
							stateListener.onAnalySuccess(mPagecount, mStartPage);
						}
					}

					// When the start page is before the last page, the walk goes forward first and
					// then backward; when it is the last page, as with isUpchapter 1, it goes
					// backward first and then forward.
					if (mStartPage < downloadTasks.length - 1) {
						if (mCurrPage < downloadTasks.length && forwardDirection) {

							downloadTasks[mCurrPage] = new ImgDataDownload(this, sourceArray[mCurrPage], sourcePath, savePath);
							DownThreadPool.execute(new Thread(downloadTasks[mCurrPage]));
							// Refresh runs before the index moves, so views are compared with the
							// page just launched.
							refreshViews(616);
							mCurrPage++;
						} else {
							forwardDirection = false;
							if (mCurrPage >= 0) {
								downloadTasks[mCurrPage] = new ImgDataDownload(this, sourceArray[mCurrPage], sourcePath, savePath);
								DownThreadPool.execute(new Thread(downloadTasks[mCurrPage]));
								refreshViews(623);
								mCurrPage--;
							} else {
								// Running below 0 while going backward ends the sequence.
								ComicConfig.isEmptyTask = true;
								F.isOverTask = true;
							}

						}
					} else {

						if (mCurrPage >= 0 && forwardDirection) {
							downloadTasks[mCurrPage] = new ImgDataDownload(this, sourceArray[mCurrPage], sourcePath, savePath);
							DownThreadPool.execute(new Thread(downloadTasks[mCurrPage]));
							refreshViews(635);
							mCurrPage--;
						} else {
							forwardDirection = false;
							if (mCurrPage < downloadTasks.length) {
								downloadTasks[mCurrPage] = new ImgDataDownload(this, sourceArray[mCurrPage], sourcePath, savePath);
								DownThreadPool.execute(new Thread(downloadTasks[mCurrPage]));
								refreshViews(643);
								mCurrPage++;
							} else {
								ComicConfig.isEmptyTask = true;
								F.isOverTask = true;
							}

						}

					}
				} else if (temContent != null) {
					ImgDataDownload download = new ImgDataDownload(this, temContent, sourcePath, savePath);
					DownThreadPool.execute(new Thread(download));

					failCount++;
					// Once the retry limit is reached, the task is stopped and the failure is
					// reported for the current page.
					if (failCount >= RetryConfig.maxRetryCount) {
						ComicConfig.isEmptyTask = true;
						F.isOverTask = true;
						failCount = 0;
						stateListener.onImgDownFailuer(mCurrPage);
					}

				}
			} catch (ArrayIndexOutOfBoundsException ee) {
				// Stepping past an end throws here. The index is pinned to 0 or to the last page,
				// and that page is launched again, leaving mCurrPage there for the next call.
				if (mCurrPage < 0) {
					mCurrPage = 0;
				} else {
					mCurrPage = downloadTasks.length - 1;
				}
				downloadTasks[mCurrPage] = new ImgDataDownload(this, sourceArray[mCurrPage], sourcePath, savePath);
				DownThreadPool.execute(new Thread(downloadTasks[mCurrPage]));
				refreshViews(677);
			}
		}
	}

	/**
	 * refreshType is only logged. Each view is refreshed only if it is visible and its own page
	 * index equals mCurrPage.
	 */
	private void refreshViews(int refreshType) {
		F.out("toRefresh: " + refreshType + " rollView = " + (rollPaperView != null && rollPaperView.getVisibility() == View.VISIBLE)
				+ " carView = " + (cartoonView != null && cartoonView.getVisibility() == View.VISIBLE));

		if (rollPaperView != null && rollPaperView.getVisibility() == View.VISIBLE && rollPaperView.mcpn == mCurrPage) {
			rollPaperView.refresh(448);
		}

		if (cartoonView != null && cartoonView.getVisibility() == View.VISIBLE) {
			F.out("加载当前页" + cartoonView.mCurrPage + "----" + mCurrPage);
			if (cartoonView.mCurrPage == mCurrPage) {
				F.out("加载当前页刷新");
				cartoonView.refresh(0x1aff);
			}

		}
	}
}
