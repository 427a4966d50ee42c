/*
 * Dialog with up to two WheelViews, where the second lists sub-items of the first wheel's choice.
 * setFirstData must come before setSecondData. The first stores the item list and parent index;
 * the second attaches this dialog as the first wheel's change listener and fills the second wheel.
 * onChanged rebuilds the second list whenever the first wheel moves. show() wires the buttons, and
 * the confirm listener reads both wheels.
 */
package com.cytavo.jmessage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.DataWheelAdapter;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.widget.wheelview.OnWheelChangedListener;
import com.cytavo.jmessage.widget.wheelview.WheelView;

import java.util.ArrayList;

// type 6: degree list, type 5: industry list
public class WheelPickerDialog extends Dialog implements OnWheelChangedListener {
	private ArrayList<Object> items;
	private int type;
	/**
	 * Package-private so ConfirmClickListener can read the current items and the second wheel's
	 * visibility.
	 */
	WheelView firstWheel, secondWheel;
	OnSelectListener listener = null;
	private Window window = null;
	private Context context;
	private View contentView;
	private TextView titleView;
	private Button okButton, cancelButton;
	/**
	 * Index selected in the first wheel by setFirstData; setSecondData uses it to pick the
	 * sub-list.
	 */
	private int parentId;

	public interface OnSelectListener {
		void onSelected(int firstIndex, int secondIndex);
	}

	public WheelPickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		contentView = getLayoutInflater().inflate(R.layout.mapsift_wheel, null);
		titleView = ((TextView) contentView.findViewById(R.id.title_tv));
		firstWheel = ((WheelView) contentView.findViewById(R.id.firstWheelView));
		secondWheel = ((WheelView) contentView.findViewById(R.id.secondWheelView));
		secondWheel.setVisibility(View.GONE);

		okButton = ((Button) contentView.findViewById(R.id.btnOk));
		cancelButton = ((Button) contentView.findViewById(R.id.btnCancel));
	}

	public <T> WheelPickerDialog setSecondData(ArrayList<T> datas, int type, int productId) {
		firstWheel.addChangingListener(this);
		// A degree pick with no sub-item (-1) keeps the second wheel hidden.
		if (type == 6 && productId == -1) {
			secondWheel.setVisibility(View.GONE);
		} else {
			secondWheel.setVisibility(View.VISIBLE);
			if (type == 5) {

				// Parent index 0 has no sub-list, matching onChanged, which hides the second wheel
				// at index 0.
				if (parentId == 0) {
					secondWheel.setVisibility(View.GONE);
				} else {
					secondWheel.setViewAdapter(new DataWheelAdapter(context, (ArrayList) AppUtils.getIndustries(context, parentId), type, true));
				}

			} else if (type == 6) {
				secondWheel.setViewAdapter(new DataWheelAdapter<Degree>(context, getChildDegrees(parentId), this.type, true));
			} else {
				// this.type is still the value from setFirstData here, because the parameter is
				// stored only at the end.
				secondWheel.setViewAdapter(new DataWheelAdapter<T>(context, datas, this.type, true));
			}
			secondWheel.setCurrentItem(productId);
		}

		secondWheel.setVisibleItems(3);
		this.type = type;
		return this;
	}

	public WheelPickerDialog setTitleText(String titleText) {
		if (titleText != null) {
			titleView.setText(titleText);
		}
		return this;
	}

	public <T> WheelPickerDialog setFirstData(ArrayList<T> datas, int type, int productId) {
		// -1, meaning nothing chosen, selects the first entry instead.
		if (productId == -1) {
			productId = 0;
		}
		if (datas != null) {
			items = (ArrayList<Object>) datas;
			secondWheel.setVisibility(View.GONE);
			// The change listener is removed here and added back by setSecondData, so onChanged
			// fires only after both have run.
			firstWheel.removeChangingListener(this);
			this.type = type;
			firstWheel.setViewAdapter(new DataWheelAdapter<T>(context, datas, type, true));
			firstWheel.setVisibleItems(3);
			firstWheel.setCurrentItem(productId);
			parentId = productId;
		}
		return this;
	}

	@Override
	public void show() {
		// Button listeners and the content view are set on each show, so without show() the
		// buttons have no handlers.
		cancelButton.setOnClickListener(new DismissClickListener(this));
		okButton.setOnClickListener(new ConfirmClickListener(this));
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		super.show();
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		// First-wheel index 0 hides the second wheel; any other index rebuilds it from that index
		// and resets it to its first entry.
		if (type == 6) {
			if (newIndex == 0) {
				secondWheel.setVisibility(View.GONE);
			} else {
				secondWheel.setViewAdapter(new DataWheelAdapter<Degree>(context, getChildDegrees(newIndex), type, true));
				secondWheel.setVisibility(View.VISIBLE);
			}
		} else {
			if (newIndex == 0) {
				secondWheel.setVisibility(View.GONE);
			} else {
				secondWheel.setViewAdapter(new DataWheelAdapter(context, (ArrayList) AppUtils.getIndustries(context, newIndex), type, true));
				secondWheel.setVisibility(View.VISIBLE);
			}
		}
		secondWheel.setVisibleItems(3);
		secondWheel.setCurrentItem(0);
	}

	public ArrayList<Degree> getChildDegrees(int startIndex) {
		ArrayList<Degree> degrees = new ArrayList<Degree>();
		// Copies items from startIndex to the end, cast to Degree, then appends a fixed entry with
		// id 0. With 5 items and startIndex 2, the result holds items 2 to 4 plus that entry.
		// items must already be set by setFirstData.
		for (int i = startIndex; i < items.size(); i++) {
			degrees.add((Degree) items.get(i));
		}
		Degree degree = new Degree();
		degree.setId(0);
		degree.setName("不限");
		degrees.add(degree);
		return degrees;
	}
}
