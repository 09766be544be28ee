/*
 * Finds the five required views of CleanChatActivity and stores them in its fields. It wires the
 * select-all view to checkAll and the delete button to delete through debounced listeners, and
 * unbind nulls the same fields.
 */
package com.evsaza.bestface.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class CleanChatActivity$$ViewBinder<T extends CleanChatActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description when the id is absent, so the layout must
		// contain every id used here.
		view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.tv_check_clean_chat, "field 'tv_check'");
		target.tv_check = finder.castView(view, R.id.tv_check_clean_chat, "field 'tv_check'");
		view = finder.findRequiredView(source, R.id.view_check_all, "field 'mCheckAllView' and method 'checkAll'");
		// No cast is needed because the field is a plain View, and the click listener goes on the
		// same view.
		target.mCheckAllView = view;
		view.setOnClickListener(new CheckAllClickListener(this, target));
		view = finder.findRequiredView(source, R.id.checkbox_clean_msg, "field 'mCheckBox'");
		target.mCheckBox = finder.castView(view, R.id.checkbox_clean_msg, "field 'mCheckBox'");
		view = finder.findRequiredView(source, R.id.btn_delete_clean_chat, "field 'btn_delete' and method 'delete'");
		target.btn_delete = finder.castView(view, R.id.btn_delete_clean_chat, "field 'btn_delete'");
		view.setOnClickListener(new DeleteClickListener(this, target));
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared; the listeners set in bind stay on the views.
		target.mListView = null;
		target.tv_check = null;
		target.mCheckAllView = null;
		target.mCheckBox = null;
		target.btn_delete = null;
	}
}
