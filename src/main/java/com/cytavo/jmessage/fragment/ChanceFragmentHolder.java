package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "refresh.chance.name" (a chance was published, changed or deleted) and reloads the
 * chance list from the start.
 */
class ChanceFragmentHolder extends BroadcastReceiver {
	final ChanceFragment chanceFragment;

	ChanceFragmentHolder(ChanceFragment chanceFragment) {
		this.chanceFragment = chanceFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		chanceFragment.handler.post(new ChanceLoadTask(this));
	}
}
