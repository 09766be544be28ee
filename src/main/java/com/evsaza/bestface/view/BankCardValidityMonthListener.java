package com.evsaza.bestface.view;

import com.weidongjian.meitu.wheelview.view.LoopListener;

/**
 * Records each month wheel selection in the dialog's monthIndex, the value Done later reports.
 */
class BankCardValidityMonthListener implements LoopListener
{
	final BankCardValidityDialog dialog;
	
	BankCardValidityMonthListener(BankCardValidityDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onItemSelect(int index)
	{
		dialog.monthIndex = index;
	}
}
