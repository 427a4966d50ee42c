/*
 * Reads the asset named by fileName as a JSON array of strings. StringListTypeToken keeps the
 * ArrayList<String> element type for Gson.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class GifListStore {

	public static String fileName = "gif.txt";
	
	public static ArrayList<String> loadGifList(Context context){
		return new Gson().fromJson(FileUtils.readAssetAsString(context, fileName), new StringListTypeToken().getType());
	}
}
