package com.cytavo.jmessage.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Backed by the given fragments list: getCount returns its size and getItem returns the fragment
 * at that position.
 */
public class ImagePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private ArrayList<ImagePageFragment> fragments;

	public ImagePagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<ImagePageFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
