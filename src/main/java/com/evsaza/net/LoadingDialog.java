package com.evsaza.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.network.Cancellable;

/**
 * The app-wide modal progress dialog shown while a request or upload runs. Only one is shown at a
 * time: show replaces the current one and the static dismiss closes it. Backing out of the dialog
 * cancels the Cancellable given to show.
 */
public class LoadingDialog implements DialogInterface.OnCancelListener {

	private static LoadingDialog current;

	private final Dialog dialog;
	private final TextView messageView;
	private final Cancellable cancellable;

	private LoadingDialog(Context context, View content, TextView messageView, String message,
			Cancellable cancellable) {
		this.cancellable = cancellable;
		this.messageView = messageView;
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(this);
		setMessage(message);
	}

	/** Shows the default dialog (a spinner and the message if there is one). */
	public static LoadingDialog show(Context context, String message, Cancellable cancellable) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int pad = dp(context, 20);
		content.setPadding(pad, pad, pad, pad);
		content.setBackgroundColor(0xcc000000);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setTextColor(0xffffffff);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, dp(context, 10), 0, 0);
		content.addView(text);
		return show(new LoadingDialog(context, content, text, message, cancellable));
	}

	/** Shows the dialog with the given layout; its first TextView shows the message. */
	public static LoadingDialog show(Context context, int layoutResId, String message, Cancellable cancellable) {
		View content = LayoutInflater.from(context).inflate(layoutResId, null);
		return show(new LoadingDialog(context, content, findTextView(content), message, cancellable));
	}

	/** Changes the message of the dialog being shown. */
	public static void show(String message) {
		if (current != null) {
			current.setMessage(message);
		}
	}

	private static LoadingDialog show(LoadingDialog loading) {
		dismiss();
		Context context = loading.dialog.getContext();
		Activity activity = context instanceof Activity ? (Activity) context : null;
		if (activity != null && activity.isFinishing()) {
			return loading;
		}
		current = loading;
		loading.dialog.show();
		return loading;
	}

	/** Closes the dialog being shown, if any. */
	public static void dismiss() {
		LoadingDialog loading = current;
		current = null;
		if (loading != null && loading.dialog.isShowing()) {
			try {
				loading.dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The activity's window is already gone.
			}
		}
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	private void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (current == this) {
			current = null;
		}
		if (cancellable != null) {
			cancellable.cancel();
		}
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
