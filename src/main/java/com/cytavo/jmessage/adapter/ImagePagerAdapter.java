package com.cytavo.jmessage.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Backed by the given fragments list: b returns its size and a returns the fragment at that
 * position.
 */
public class ImagePagerAdapter extends android.support.v4.app.r {

	private ArrayList<ImagePageFragment> fragments;

	public ImagePagerAdapter(android.support.v4.app.k fm, ArrayList<ImagePageFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public Fragment a(int position) {
		return fragments.get(position);
	}
}
