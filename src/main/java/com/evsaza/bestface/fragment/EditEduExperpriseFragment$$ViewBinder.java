/*
 * Connects EditEduExperpriseFragment's view fields to their layout views and later releases them.
 * bind looks up each id in source with findRequiredView, which fails with the quoted field
 * description when a view is missing, and castView converts the result to the field's declared
 * type. unbind sets every field back to null. The fragment calls ButterKnife.bind in initViews and
 * ButterKnife.unbind in onDestroyView, so these fields are usable only between those two calls.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class EditEduExperpriseFragment$$ViewBinder<T extends EditEduExperpriseFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.setEducationLayout = finder.castView((View) finder.findRequiredView(source, R.id.view_education_info, "field 'setEducationLayout'"), R.id.view_education_info, "field 'setEducationLayout'");
		target.startTimeLayout = finder.castView((View) finder.findRequiredView(source, R.id.startTimeLayout, "field 'startTimeLayout'"), R.id.startTimeLayout, "field 'startTimeLayout'");
		target.endTimeLayout = finder.castView((View) finder.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout'"), R.id.end_time_layout, "field 'endTimeLayout'");
		target.textTipDescription = finder.castView((View) finder.findRequiredView(source, R.id.text_tip_description, "field 'textTipDescription'"), R.id.text_tip_description, "field 'textTipDescription'");
		target.edtDescription = finder.castView((View) finder.findRequiredView(source, R.id.edt_description, "field 'edtDescription'"), R.id.edt_description, "field 'edtDescription'");
		target.textLengh = finder.castView((View) finder.findRequiredView(source, R.id.text_lengh, "field 'textLengh'"), R.id.text_lengh, "field 'textLengh'");
		target.textDelete = finder.castView((View) finder.findRequiredView(source, R.id.text_delete, "field 'textDelete'"), R.id.text_delete, "field 'textDelete'");
		target.areaLayout = finder.castView((View) finder.findRequiredView(source, R.id.area_layout, "field 'areaLayout'"), R.id.area_layout, "field 'areaLayout'");
		// viewArea is declared as a plain View, so it is assigned without castView.
		target.viewArea = (View) finder.findRequiredView(source, R.id.view_area, "field 'viewArea'");
		target.setSchoolView = finder.castView((View) finder.findRequiredView(source, R.id.view_school, "field 'setSchoolView'"), R.id.view_school, "field 'setSchoolView'");
	}

	@Override
	public void unbind(T target) {
		// Dropping the references lets the old view hierarchy be released after the fragment's
		// view is destroyed while the fragment object itself lives on.
		target.setEducationLayout = null;
		target.startTimeLayout = null;
		target.endTimeLayout = null;
		target.textTipDescription = null;
		target.edtDescription = null;
		target.textLengh = null;
		target.textDelete = null;
		target.areaLayout = null;
		target.viewArea = null;
		target.setSchoolView = null;
	}
}
