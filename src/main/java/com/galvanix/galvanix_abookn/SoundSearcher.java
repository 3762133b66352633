/*
 * Matches the first character of a string against one search character, either directly or through
 * the initial consonant of a Hangul syllable.
 */
package com.galvanix.galvanix_abookn;

/**
 * 초성 검색: 한글 음절의 첫소리(초성)가 찾는 자음과 같은지 본다.
 */
public class SoundSearcher {
	private static final char HANGUL_BEGIN = 0xAC00;
	private static final char HANGUL_END = 0xD7A3;
	private static final char[] CHOSUNG = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ',
			'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	// value 의 첫 글자가 search(초성 한 글자)와 맞으면 true
	public static boolean matchString(String value, String search) {
		if (value == null || search == null || value.length() == 0 || search.length() == 0)
			return false;
		// Only the first character of each string is compared; the rest is ignored.
		char v = value.charAt(0);
		char s = search.charAt(0);
		if (v == s)
			return true;
		if (v >= HANGUL_BEGIN && v <= HANGUL_END)
			return CHOSUNG[(v - HANGUL_BEGIN) / (21 * 28)] == s;
		return false;
	}
}
