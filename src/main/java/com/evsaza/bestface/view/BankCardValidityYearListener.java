package com.evsaza.bestface.view;

import com.weidongjian.meitu.wheelview.view.LoopListener;

/**
 * Records the year wheel position and rebuilds the month wheel: the current year and the
 * open-ended entry get a trimmed list, every earlier year all twelve months.
 */
class BankCardValidityYearListener implements LoopListener
{
	final BankCardValidityDialog dialog;
	
	BankCardValidityYearListener(BankCardValidityDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onItemSelect(int index)
	{
		this.dialog.yearIndex = index;
		if (dialog.yearIndex >= dialog.yearList.size() - 2) {
			this.dialog.monthView.setArrayList(
					dialog.buildMonthListForYear(1970 + this.dialog.yearIndex));
		}
		else {
			this.dialog.monthView.setArrayList(dialog.buildMonthList());
		}
	}
}
