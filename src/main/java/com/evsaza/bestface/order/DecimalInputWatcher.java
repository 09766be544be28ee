/*
 * Keeps an EditText holding a decimal number with at most decimalDigits fraction digits, no bare
 * leading dot, no leading zero before a digit, and no value above maxValue. The text is rewritten
 * in onTextChanged, and the upper bound is enforced in afterTextChanged.
 */
package com.evsaza.bestface.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;

final class DecimalInputWatcher implements TextWatcher {
	final int decimalDigits;
	final EditText editText;
	final double maxValue;
	DecimalInputWatcher(int decimalDigits, EditText editText, double maxValue) {
		this.decimalDigits = decimalDigits;
		this.editText = editText;
		this.maxValue = maxValue;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//删除“.”后面超过指定位数的数据
		if(s.toString().contains(".")) {
			// Digits after the dot are the length minus one minus the dot index. With two digits
			// allowed, "1.234" gives 5-1-1=3, so it is cut to its first 1+2+1=4 chars, "1.23".
			if(s.length() - 1 - s.toString().indexOf(".") > decimalDigits) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + decimalDigits + 1);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		//如果"."在起始位置,则起始位置自动补0
		if(s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}
		//如果起始位子0,且第二位元不是".",则无法后续输入
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// A leading zero followed by anything but a dot keeps only the zero, so "05" becomes
			// "0".
			if(!s.toString().substring(1,2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text that fails to parse, such as an empty field, stays 0 and is never clamped. With
		// maxValue 100, "150" is replaced by "100", formatted without grouping separators.
		double number = 0;
		try {
			number = Double.parseDouble(s.toString());
		} catch (Exception e) {
		}
		if (number > maxValue) {
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setGroupingUsed(false);
			numberFormat.setMaximumFractionDigits(decimalDigits);
			String data = numberFormat.format(maxValue);
			editText.setText(data);
			editText.setSelection(data.length());
		}
	}
}
