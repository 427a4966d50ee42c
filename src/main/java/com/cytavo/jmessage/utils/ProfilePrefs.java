/*
 * Stores strings and flags in two private SharedPreferences files: "thirdCropy" holds the several
 * crop names, an email and a refresh flag, and "sift" holds filter arrays. No handle is cached;
 * each method opens its file through the Context it receives. Writes use commit(), which writes
 * synchronously. saveSift spreads two int arrays over indexed keys and sets "issifted"; loadSift
 * reads one prefix back as an array of a length the caller gives.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

@SuppressWarnings("all")
public class ProfilePrefs {
	private String localGuidKey = "localGuid";
	private boolean pending = false;
	/**
	 * Name of the file behind every crop-name, email and refresh accessor.
	 */
	private String thirdPartyPrefsName = "thirdCropy";
	/**
	 * Name of the file used only by saveSift and loadSift.
	 */
	private String siftPrefsName = "sift";

	public String getCropName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		// Returns null until a name is stored; each of the other crop-name methods uses its own
		// key in the same file.
		return sp.getString("cropName", null);
	}

	public void setCropName(Context context, String cropName) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("cropName", cropName);
		editor.commit();
	}
	
	public String getCropNameQianchen(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		return sp.getString("cropNameqianchen", null);
	}

	public void setCropNameQianchen(Context context, String cropName) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("cropNameqianchen", cropName);
		editor.commit();
	}

	public String getCropNameZhilian(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		return sp.getString("cropNamezhilian", null);
	}

	public void setCropNameZhilian(Context context, String cropName) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("cropNamezhilian", cropName);
		editor.commit();
	}
	
	public String getCropNameZhongying(Context context) {
		SharedPreferences sp = context.getSharedPreferences(thirdPartyPrefsName,
				Context.MODE_PRIVATE);
		return sp.getString("cropNamezhongying", null);
	}

	public void setCropNameZhongying(Context context, String cropName) {
		SharedPreferences sp = context.getSharedPreferences(thirdPartyPrefsName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("cropNamezhongying", cropName);
		editor.commit();
	}

	public String getEmail(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		// Returns null until an email is stored.
		return sp.getString("emailStr", null);
	}

	public void setEmail(Context context, String email) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("emailStr", email);
		editor.commit();
	}

	public boolean isRefresh(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		// Unset reads as false.
		return sp.getBoolean("isrefresh", false);
	}

	public void setRefresh(Context context, boolean isRefresh) {
		SharedPreferences sp = context.getSharedPreferences(
				thirdPartyPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isrefresh", isRefresh);
		editor.commit();
	}
 
	public void saveSift(Context context, int[] categories,
			int[] categoryParents) {
		SharedPreferences sp = context.getSharedPreferences(siftPrefsName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// If exactly one array is null, looping over it throws NullPointerException before
		// anything is committed.
		if (categories != null || categoryParents != null) {
			int i = 0;
			// Element i goes under "talent" + i; for example, {4, 9} writes talent0=4 and
			// talent1=9. Keys left from a longer earlier array are not removed.
			for (int s : categories) {
				editor.putInt("talent" + i, s);
				i++;
			}
			i = 0;
			// Parent categories are stored the same way under "job" + i.
			for (int s : categoryParents) {
				editor.putInt("job" + i, s);
				i++;
			}
			editor.putBoolean("issifted", true);
			editor.commit();
		} else {
			// Passing two nulls wipes the whole sift file, then records that no filter is saved.
			editor.clear();
			editor.putBoolean("issifted", false);
			editor.commit();
		}

	}

	/**
	 * Returns null unless a filter was saved. Otherwise it reads len values from talentTop + i, so
	 * "job" with len 3 reads job0 to job2, and a missing key gives 0.
	 */
	public int[] loadSift(Context context, String talentTop, int len) {
		SharedPreferences sp = context.getSharedPreferences(siftPrefsName,
				Context.MODE_PRIVATE);
		boolean issifted = sp.getBoolean("issifted", false);
		int[] sift = null;
		if (issifted) {
			sift = new int[len];
			int i = 0;
			for (int s : sift) {
				s = sp.getInt(talentTop + i, 0);
				sift[i] = s;
				i++;
			}
		}
		return sift;
	}
}
