/*
 * Reduces a name to one uppercase initial, using the pinyin of Chinese characters.
 */
package com.cytavo.jmessage.utils;

public class PinyinInitials {
	
	public static String getInitialLetter(String name) {
		StringBuffer sb = new StringBuffer();
		char[] chars = name.toCharArray();
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);

		for (int i = 0; i < chars.length; i++) {
			// Characters above 128 contribute their first pinyin letter, e.g. 张 gives Z; those
			// with no pinyin are skipped, and a conversion error returns "X".
			if (chars[i] > 128) {
				// Get the pinyin of this Chinese character.
				try {
					String[] s = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format); // Polyphones may
																// give several
																// pinyin; the
																// first is used.

					if (s != null) {
						sb.append(s[0].charAt(0)); // We only need the
													// initial letter.
					}
				} catch (Exception e) {
					return "X";
				}
			} else {
				sb.append(chars[i]);
			}
		}

		if (sb.length() == 0) {
			return "X";
		} else {
			// Non-word characters are stripped, so "!" alone yields "X"; otherwise the first
			// remaining character is uppercased.
			String s = sb.toString().replaceAll("\\W", "").trim();
			if (s.length() == 0) {
				return "X";
			} else {
				return s.substring(0, 1).toUpperCase();
			}

		}
	}
}
