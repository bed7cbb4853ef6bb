// Stand-in for the DSR mobile toolkit's recognition options (the speech engine SDK cannot be had).
package com.peldato.dsr.mobiletoolkit;

/**
 * 認識結果の出力オプション
 */
public final class RecognitionOptions {
	/** 単語ごとの候補の最大数 */
	public static int maxWordCandidates = 1;
	/** 詳細な結果（単語区切りの情報）を残すか */
	public static boolean detailResult = false;

	private RecognitionOptions() {
	}

	/**
	 * 結果文字列を出力形式に整える.
	 * 詳細結果でなければ、空白で区切られた各単語の候補（"/" 区切り）を
	 * maxWordCandidates 個までに絞る.
	 */
	public static String formatResult(String result) {
		if (result == null) {
			return null;
		}
		if (detailResult) {
			return result;
		}
		StringBuilder builder = new StringBuilder();
		String[] words = result.split(" ", -1);
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				builder.append(' ');
			}
			String word = words[i];
			String[] candidates = word.split("/");
			StringBuilder wordBuilder = new StringBuilder();
			int count = Math.min(candidates.length, Math.max(1, maxWordCandidates));
			for (int c = 0; c < count; c++) {
				String candidate = candidates[c];
				if (c > 0) {
					wordBuilder.append('/');
				}
				wordBuilder.append(candidate);
			}
			builder.append(wordBuilder);
		}
		return builder.toString();
	}
}
