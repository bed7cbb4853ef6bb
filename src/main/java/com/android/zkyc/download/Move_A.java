/*
 * Static helpers for byte and string work during downloads: XOR transforms over byte arrays,
 * integer reading from bytes, substring extraction by labels, splitting and replacing, a clock
 * snapshot, random numbers and a Base64 decoder. Only the shared Random and the echo switch hold
 * state between calls. The XOR methods change the array passed in and return that same array, so a
 * caller that needs the input unchanged must pass a copy. decode drives decodeInto, which maps
 * each character through base64Value and writes up to three bytes per four-character group.
 */
package com.android.zkyc.download;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.utils.ByteUtil;
import com.android.zkyc.utils.F;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class Move_A {
	public static final int KEYSOFT1 = 100; // 软键1
	public static final int KEYSOFT2 = 101; // 软键2
	
	static boolean echoEnabled = true;
	/**
	 * Seeded once from the clock when the class loads; every rand call draws from this one shared
	 * instance.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	
	
	/**
	 * 加密字节码
	 */
	public static byte[] encrypt(byte[] content) {
		for (int i = 0; i < content.length; i++) {
			// XOR with the same value twice restores a byte, so running encrypt on its own output
			// gives back the input.
			content[i] ^= 0xf;
		}
		return content;
	}
	
	/**
	 * 是否开启日志
	 * @param msg
	 */
	public static void echo(String msg) {
		if (echoEnabled)
			System.out.println(msg);
	}

	/**
	 * 把byte数组转换成字符
	 * @param data 数据源
	 * @param offset 偏移（从第几个字节开始）
	 * @param length 输出多少个字节（0：表示从偏移到结尾）
	 * @return
	 */
	public static String loadString(byte[] data, int offset, int length) {
        String result;
		try {
			// Length 0 takes everything from offset to the end: a 10-byte array with offset 4
			// yields 6 bytes. A bad offset or length throws inside the try, and the method then
			// returns null.
			int len = length == 0 ? data.length - offset : length; //是否为0
			result = new String(data, offset, len, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

    /**
     * 字节码转10进制字节数据
     * @param data 字节数组
     * @param offset 偏移
     * @param length 长度（个数）
     * @param isReverse 是否倒着使用
     * @return
     */
	public static int getLength(byte[] data, int offset, int length, boolean isReverse) {
        int rtn = 0;
        int rtnShort = 0;
        try {
            // Length 0 again means from offset to the end of the array.
            length = length == 0 ? data.length - offset : length;
            for (int i = 0; i < length; i++) {
                if (isReverse) {
                    if (data != null) {
                        if(length > 2){
                            // Reverse order is little-endian: the byte at offset+k lands at bit
                            // 8k, so {0x78, 0x56, 0x34} gives 0x345678.
                            rtn |= (data[offset + length - 1 - i] & 0xFF)
                                    << (length - 1 - i) * 8;
                        }else{
                            // For one or two bytes the value is narrowed to short and so is
                            // sign-extended: {0x34, 0x12} gives 0x1234, but {0x00, 0x80} gives
                            // -32768.
                            rtnShort = (short) (rtnShort | (data[offset + length - 1 - i] & 0xFF)
                                    << (length - 1 - i) * 8);
                        }
                    }
                } else {
                    // Forward order is big-endian: {0x01, 0x02} gives 0x0102 = 258.
                    rtn |= (data[offset + i] & 0xFF) << (length - 1 - i)
                            * 8;
                }
            }
            // rtnShort stays 0 on the forward path and for lengths over 2, so rtn is kept there; a
            // two-byte reverse result of 0 falls back to rtn, which is also 0.
            rtn = rtnShort == 0 ? rtn : rtnShort;
        } catch (Exception ex) {
            // On an exception the value built in rtn so far is returned.
            F.outD(ex);
        }
        return rtn;
	}

	/**
	 * Returns the text between the first startLabel and the first endLabel after it: "a[b]c" with
	 * "[" and "]" gives "b". Returns null when either label is missing in that order.
	 */
	public static String getString(String str, String startLabel, String endLabel) {
		if (str.indexOf(startLabel) != -1 && str.indexOf(endLabel, str.indexOf(startLabel) + startLabel.length()) != -1)
			return str.substring(str.indexOf(startLabel) + startLabel.length(), str.indexOf(endLabel, str.indexOf(startLabel) + startLabel.length()));
		else
			return null;
	}

	/**
	 * Cuts from the first startLabel to the end, dropping the label when drop is true: "k=v" with
	 * "=" gives "v", or "=v" without drop. Returns the input unchanged when the label is absent.
	 */
	public static String shortString(String str, String startLabel, boolean drop) {
		if (str.indexOf(startLabel) != -1)
			if (drop)
				return str.substring(str.indexOf(startLabel) + startLabel.length());
			else
				return str.substring(str.indexOf(startLabel));
		else
			return str;
	}

	/**
	 * Example: ("aXbX", "X", "yy") gives "ayybX" after the first pass and then "ayybyy".
	 */
	public static String replace(String str, String target, String rep) {
		// The search goes on after each inserted rep, so a rep that contains target is not
		// replaced again.
		for (int i = str.indexOf(target); i != -1; i = str.indexOf(target, i + rep.length()))
			str = str.substring(0, i) + rep + str.substring(i + target.length());
		return str;
	}

	/**
	 * Takes the prefix before each target and then strips it with shortString. The remainder is
	 * always added last, so "a,,b" on "," gives {"a", "", "b"}, and a string without target gives
	 * a one-element array.
	 */
	public static String[] split(String str, String target) {
		Vector v = new Vector();
		while (str.indexOf(target) != -1) {
			v.addElement(str.substring(0, str.indexOf(target)));
			str = shortString(str, target, true);
		}
		v.addElement(str);
		String s[] = null;
		if (v.size() > 0) {
			s = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				s[i] = (String) v.elementAt(i);
			}
		}
		return s;
	}

	public static int[] getTime() {
		// Order is year, month 1–12 (Calendar months start at 0), day of month, hour 0–23, minute,
		// second, all read from one Calendar instance.
		int time[] = new int[6];
		Calendar calendar = Calendar.getInstance();
		time[0] = calendar.get(Calendar.YEAR);
		time[1] = calendar.get(Calendar.MONTH) + 1;
		time[2] = calendar.get(Calendar.DATE);
		time[3] = calendar.get(Calendar.HOUR_OF_DAY);
		time[4] = calendar.get(Calendar.MINUTE);
		time[5] = calendar.get(Calendar.SECOND);
		return time;
	}

	public static int rand(int range) {
		// Shifting left and then unsigned right by one clears the sign bit, so the modulo gets a
		// non-negative value and the result lies in 0..range-1; a range of 0 throws
		// ArithmeticException.
		return (random.nextInt() << 1 >>> 1) % range;
	}

	/**
	 * 加密解密
	 */
	public static byte[] cryptFile(byte[] bytFile) {
		// XOR with the same key stream both encrypts and decrypts, so one routine serves for both.
		return decryptFile(bytFile);
	}

	/**
	 * 解密文件
	 *
	 * @param bytFile
	 *            解密前文件字节
	 * @return 解密后文件字节
	 */
	public static byte[] decryptFile(byte[] bytFile) {
		try {
			byte[] constant = ByteUtil.CRYPT_FACTOR_CMMH;
			// 判断是否为EPUB文件 如果是使用EPUB的解密秘钥
			if (ComicConfig.isEpub) {
				constant = ByteUtil.CRYPT_FACTOR_EPUB;
			}
			// 解密秘钥下标，每128字节循环一次
			int count = 0;
			for (int i = 0; i < bytFile.length; i++) {
				bytFile[i] ^= constant[count];
				// The key array needs at least 128 entries; a shorter key or a null array throws,
				// and the catch then returns null.
				count = (++count > 127 ? 0 : count);
			}

		} catch (Exception e) {
			e.printStackTrace();
			bytFile = null;
		}
		return bytFile;
	}

	/**
	 * 解密文件
	 */
	public static byte[] decryptDQTFile(byte[] bytFile) {
		try {
			byte[] constant = ByteUtil.CRYPT_FACTOR1;
			int count = 0;
			for (int i = 0; i < bytFile.length; i++) {
				bytFile[i] ^= constant[count];
				// Same key cycle as decryptFile but always with this single key; failures return
				// null the same way.
				count = (++count > 127 ? 0 : count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bytFile = null;
		}
		return bytFile;
	}

	/**
	 * Whitespace between groups is skipped, and any character outside the Base64 alphabet throws
	 * RuntimeException from base64Value.
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeInto(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();

		try {
			bos.close();
		}catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	private static void decodeInto(String base64, OutputStream bos) throws IOException {
		int len = base64.length();

		int i = 0;
		int b0;
		int b1;
		int b2;
		int b3;
		int outBuff;

		while (true) {
			// 跳过空白字符
			while ((i < len) && (base64.charAt(i) <= ' ')) {
				i++;
			}

			if (i == len) {
				break;
			}

			// BASE64解码
			outBuff = ((base64Value(base64.charAt(i)) << 18) + (base64Value(base64.charAt(i + 1)) << 12)
					+ (base64Value(base64.charAt(i + 2)) << 6) + (base64Value(base64.charAt(i + 3))));

			// Four 6-bit values pack into 24 bits: "TWFu" gives 19, 22, 5, 46 → 0x4D616E → the
			// bytes 'M', 'a', 'n'.
			b0 = (outBuff >> 16) & 0xff;
			b1 = (outBuff >> 8) & 0xff;
			b2 = outBuff & 0xff;

			bos.write(b0);

			// '=' in the third position means the group holds one byte, in the fourth two bytes;
			// decoding stops at that group.
			if (base64.charAt(i + 2) == '=') {
				break;
			}

			bos.write(b1);

			if (base64.charAt(i + 3) == '=') {
				break;
			}

			bos.write(b2);
			i += 4;
		}
	}

	/**
	 * Uses the standard alphabet: A–Z → 0–25, a–z → 26–51, 0–9 → 52–61, '+' → 62, '/' → 63. '='
	 * maps to 0 so a padded group can still be summed.
	 */
	private static int base64Value(char digit) {
		if ((digit >= 'A') && (digit <= 'Z')) {
			return (digit - 'A');
		} else if ((digit >= 'a') && (digit <= 'z')) {
			return (digit - 'a' + 26);
		} else if ((digit >= '0') && (digit <= '9')) {
			return (digit - '0' + 26 + 26);
		} else {
			switch (digit) {
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + digit);
			}
		}
	}

}
