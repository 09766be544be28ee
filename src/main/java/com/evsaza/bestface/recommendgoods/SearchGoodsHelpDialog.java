/*
 * Help dialog for narrowing a goods search: the user types an extra keyword and then confirms or
 * cancels. Both paths report to the SearchHelpListener given to the constructor, which decides
 * which search runs.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.bestface.R;

/**
 * 说明：搜索产品帮助对话框
 */
public class SearchGoodsHelpDialog extends Dialog {

	@Bind(R.id.et_search_help_dialog)
	EditText mEditText;
	@Bind(R.id.btn_cancel_search_help_dialog)
	Button btn_cancel;
	@Bind(R.id.btn_positive_search_help_dialog)
	Button btn_positive;

	SearchHelpListener listener;

	public SearchGoodsHelpDialog(Context context, SearchHelpListener listener) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
		View v = View.inflate(context, R.layout.dialog_search_good_helper, null);
		setContentView(v);

		ButterKnife.bind(this, v);
	}

	@OnClick(R.id.btn_cancel_search_help_dialog)
	@Override
	public void cancel() {
		// The dialog is cancelled before onSkip runs, and the value onSkip returns is ignored.
		super.cancel();
		if (listener != null)
			listener.onSkip(this);
	}

	@OnClick(R.id.btn_positive_search_help_dialog)
	public void confirm() {
		if (listener != null) {
			// The dialog closes only when onSubmit returns true; a false result, as for blank
			// input, keeps it open for editing.
			boolean dismiss = listener.onSubmit(this, mEditText.getText()
					.toString());
			if (dismiss)
				this.dismiss();
		}
	}

	public static interface SearchHelpListener {
		boolean onSkip(Dialog dialog);

		boolean onSubmit(Dialog dialog, String submit);
	}

}
