/*
 * Connects EditCareePathFragment's annotated fields to its layout for ButterKnife. bind finds each
 * required id in the source and casts all but viewPosition to their declared field types, such as
 * EditText, TextView or LPItemArrowRightView. unbind sets the same eight fields back to null.
 */
package com.evsaza.bestface.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.LPItemArrowRightView;

/**
 * Field and method binding for {@link EditCareePathFragment}.
 */
public class EditCareePathFragment$$ViewBinder<T extends EditCareePathFragment>
					implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // Each lookup fails with the quoted field name if the id is missing, so every one of these ids
    // must exist in the layout the fragment inflates, fragment_edit_edu_experience.
    target.edtNameTitle = finder.castView(finder.findRequiredView(source, R.id.edt_name_title,
						"field 'edtNameTitle'"), R.id.edt_name_title, "field 'edtNameTitle'");
    target.edtPositon = finder.castView(finder.findRequiredView(source, R.id.edt_position,
						"field 'edtPositon'"), R.id.edt_position, "field 'edtPositon'");
    target.startTimeLayout = finder.castView(finder.findRequiredView(source, R.id.startTimeLayout,
						"field 'startTimeLayout'"), R.id.startTimeLayout, "field 'startTimeLayout'");
    target.endTimeLayout = finder.castView(finder.findRequiredView(source, R.id.end_time_layout,
						"field 'endTimeLayout'"), R.id.end_time_layout, "field 'endTimeLayout'");
    target.edtDescription = finder.castView(finder.findRequiredView(source, R.id.edt_description,
						"field 'edtDescription'"), R.id.edt_description, "field 'edtDescription'");
    target.textLengh = finder.castView(finder.findRequiredView(source, R.id.text_lengh,
						"field 'textLengh'"), R.id.text_lengh, "field 'textLengh'");
    target.textDelete = finder.castView(finder.findRequiredView(source, R.id.text_delete,
						"field 'textDelete'"), R.id.text_delete, "field 'textDelete'");
    target.viewPosition = finder.findRequiredView(source, R.id.view_position,
						"field 'viewPosition'");
  }

  @Override
  public void unbind(T target) {
    // EditCareePathFragment calls unbind from onDestroyView, and after that these fields must not
    // be used until bind runs again.
    target.edtNameTitle = null;
    target.edtPositon = null;
    target.startTimeLayout = null;
    target.endTimeLayout = null;
    target.edtDescription = null;
    target.textLengh = null;
    target.textDelete = null;
    target.viewPosition = null;
  }
}
