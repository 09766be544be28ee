/*
 * Fills the two view fields of a SelectSchoolActivity from its layout when ButterKnife binds it,
 * and nulls them again on unbind. Each view is looked up as required by id and cast to its field's
 * type. A field name is passed along for the error message if the view is absent.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

public class SelectSchoolActivity$$ViewBinder<T extends com.evsaza.bestface.SelectSchoolActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.edtInputSchoolName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_input_school_name, "field 'edtInputSchoolName'"), R.id.edt_input_school_name, "field 'edtInputSchoolName'");
        target.listviewSchools = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview_schools, "field 'listviewSchools'"), R.id.listview_schools, "field 'listviewSchools'");
    }

    @Override
    public void unbind(T target)
    {
        target.edtInputSchoolName = null;
        target.listviewSchools = null;
    }
}
