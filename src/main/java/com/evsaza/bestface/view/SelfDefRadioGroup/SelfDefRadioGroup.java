package com.evsaza.bestface.view.SelfDefRadioGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evsaza.bestface.R;

/**
 * Tab switch of two (or more) radio buttons whose labels come from setTextArgs. The first button
 * has the id R.id.radioChat, the second R.id.radioFriend. A change of the checked button goes to
 * the OnStatusCheckedListener with the button's id.
 */
public class SelfDefRadioGroup extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	public interface OnStatusCheckedListener {
		void onStatusChecked(SelfDefRadioGroup group, int checkedId);
	}

	private static final int[] BUTTON_IDS = { R.id.radioChat, R.id.radioFriend };

	private final RadioGroup radioGroup;
	private OnStatusCheckedListener listener;

	public SelfDefRadioGroup(Context context) {
		this(context, null);
	}

	public SelfDefRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(HORIZONTAL);
		radioGroup.setOnCheckedChangeListener(this);
		addView(radioGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** One button per label, in order. */
	public void setTextArgs(String[] labels) {
		radioGroup.removeAllViews();
		for (int i = 0; i < labels.length; i++) {
			RadioButton button = new RadioButton(getContext());
			button.setId(i < BUTTON_IDS.length ? BUTTON_IDS[i] : View.generateViewId());
			button.setText(labels[i]);
			button.setGravity(Gravity.CENTER);
			radioGroup.addView(button);
		}
	}

	public void check(int id) {
		radioGroup.check(id);
	}

	public int getCheckedRadioButtonId() {
		return radioGroup.getCheckedRadioButtonId();
	}

	public void setOnCheckedChangeListener(OnStatusCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (listener != null && checkedId != View.NO_ID) {
			listener.onStatusChecked(this, checkedId);
		}
	}
}
