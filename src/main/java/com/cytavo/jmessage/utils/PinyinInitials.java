package com.cytavo.jmessage.utils;

public class PinyinInitials {
	
	public static String getInitialLetter(String name) {
		StringBuffer sb = new StringBuffer();
		char[] chars = name.toCharArray();
		net.a.a.a.b format = new net.a.a.a.b();
		format.a(net.a.a.a.a.a);
		format.a(net.a.a.a.c.b);

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] > 128) {
				// Get the pinyin of this Chinese character.
				try {
					String[] s = net.a.a.c.a(chars[i], format); // Polyphones may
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
			String s = sb.toString().replaceAll("\\W", "").trim();
			if (s.length() == 0) {
				return "X";
			} else {
				return s.substring(0, 1).toUpperCase();
			}

		}
	}
}
