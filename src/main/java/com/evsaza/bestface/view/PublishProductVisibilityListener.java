package com.evsaza.bestface.view;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows subAttrItemView while the switch is checked; when cleared the view becomes INVISIBLE and
 * still keeps its space in the layout.
 */
class PublishProductVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
	final PublishProductView publishView;
	
	PublishProductVisibilityListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		publishView.subAttrItemView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
	}
}
