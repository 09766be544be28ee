package com.evsaza.bestface.view;

import com.weidongjian.meitu.wheelview.view.a_2;

/**
 * Records the month wheel's selected index in the dialog.
 */
class BankCardValidityMonthListener implements a_2
{
	final BankCardValidityDialog dialog;
	
	BankCardValidityMonthListener(BankCardValidityDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void a(int index)
	{
		dialog.monthIndex = index;
	}
}
