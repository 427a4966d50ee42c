/*
 * Sends a tap on the lower like icon of a PointAdapter row to the adapter's listener, passing the
 * row position, 0 if the captured label was not liked yet or 1 otherwise, and the label id.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.bean.response.LabelsBean;

class BottomLikeClickListener implements View.OnClickListener {
	final PointAdapter owner;
	private final LabelsBean bean;
	private final int position;

	BottomLikeClickListener(PointAdapter owner, LabelsBean bean, int position) {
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
