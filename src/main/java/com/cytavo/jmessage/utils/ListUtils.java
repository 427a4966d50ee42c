/*
 * Clears a list in place, doing nothing when it is null.
 */
package com.cytavo.jmessage.utils;

import java.util.List;

/**
 * 类工具
 */
@SuppressWarnings("all")
public class ListUtils {

	public static void clearList(List list) {
		if (list != null)
			list.clear();
	}
}
