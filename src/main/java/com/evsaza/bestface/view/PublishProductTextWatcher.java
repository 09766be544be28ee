package com.evsaza.bestface.view;

import android.text.Editable;
import android.view.Gravity;

import com.evsaza.bestface.order.SimpleTextWatcher;

/**
 * Realigns postFeeEdit after each edit: left while any text is present, right when the field is
 * empty, so deleting the last character flips it back to the right.
 */
class PublishProductTextWatcher extends SimpleTextWatcher
{
	final PublishProductView publishView;
	
	PublishProductTextWatcher(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		super.afterTextChanged(s);
		if (s.length() > 0) {
			publishView.postFeeEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		else {
			publishView.postFeeEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
}
