package com.evsaza.bestface.view;

import android.view.View;

import com.evsaza.bestface.ChooseGoodsDepartmentActivity;

/**
 * Opens the department chooser with argument 0 only while publishView.departmentEditable is true;
 * otherwise the tap is ignored.
 */
class PublishProductDepartmentClickListener implements View.OnClickListener
{
	final PublishProductView publishView;
	
	PublishProductDepartmentClickListener(PublishProductView publishView)
	{
		this.publishView = publishView;
	}
	
	@Override
	public void onClick(View v)
	{
		if (publishView.departmentEditable) {
			ChooseGoodsDepartmentActivity.start(publishView.getContext(), 0);
		}
	}
}
