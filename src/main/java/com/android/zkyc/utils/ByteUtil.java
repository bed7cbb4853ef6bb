package com.android.zkyc.utils;

/**
 * 漫画文件格式用到的字节常量。
 *
 * The comic format's keys (the XOR factors of the header, the directory and the quantisation
 * tables) and the JPEG header pieces that rebuild a stripped page header are not in the source
 * tree. Each factor here is 128 zero bytes, so Move_A's XOR leaves the data as it is: the engine
 * reads chapter files whose header, directory and file table are stored plain, with the format's
 * own structure. Pages are read whole (the 164-byte-header variant, in which every page is a
 * complete JPEG, PNG or WebP image). Pages of the stripped-header variant would need the missing
 * header pieces and dqt.cmh tables: with the empty pieces below, builtHead gives no header, such a
 * page fails to download and the failure is reported through ComicStateListener.onImgDownFailuer.
 */
public class ByteUtil {

	/** 漫画文件头、目录、文件表的异或因子（明文格式：全0） */
	public static final byte[] CRYPT_FACTOR_CMMH = new byte[128];

	/** EPUB格式的异或因子（明文格式：全0） */
	public static final byte[] CRYPT_FACTOR_EPUB = new byte[128];

	/** 量化表文件 dqt.cmh 的异或因子（明文格式：全0） */
	public static final byte[] CRYPT_FACTOR1 = new byte[128];

	/** 重建JPEG头的三段（格式资料缺失，为空） */
	public static final byte[] jpghead0 = new byte[0];
	public static final byte[] jpghead1 = new byte[0];
	public static final byte[] jpghead2 = new byte[0];
}
