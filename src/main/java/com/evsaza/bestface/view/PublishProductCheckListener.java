package com.evsaza.bestface.view;

import android.widget.CompoundButton;

/**
 * Mirrors the check box into preferentialPolicy, as 1 when checked and 0 when cleared.
 */
class PublishProductCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PublishProductView publishView;
	
	PublishProductCheckListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		publishView.preferentialPolicy = (isChecked ? 1 : 0);
	}
}
