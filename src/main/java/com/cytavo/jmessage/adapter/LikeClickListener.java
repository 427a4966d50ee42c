/*
 * Passes a tap on the side like icon of a PointAdapter row to the adapter's listener with the row
 * position, a like flag of 0 when the captured label's isliked is 0 and 1 for any other value, and
 * the label id.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.bean.response.LabelsBean;

class LikeClickListener implements View.OnClickListener {
	final PointAdapter owner;
	private final LabelsBean bean;
	private final int position;

	LikeClickListener(PointAdapter owner, LabelsBean bean, int position) {
		this.owner = owner;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (bean.getIsliked() == 0) {
			owner.listener.onPositionChanged(position, 0, bean.getId());
		} else {
			owner.listener.onPositionChanged(position, 1, bean.getId());
		}
	}
}
