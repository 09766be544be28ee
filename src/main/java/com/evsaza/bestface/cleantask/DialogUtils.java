/*
 * Builds the app's custom dialogs on the dialog_lp layout through DialogBuilder, and offers a
 * text-input dialog and a payment-password dialog built on it. Every showInputDialog overload
 * fills in defaults and ends in the thirteen-argument variant, which inflates an input view, hands
 * it to a builder as the content view and installs an InputDialogListener. Button clicks pass
 * through LeftButtonListener and RightButtonListener, which forward index 0 or 1 to the builder's
 * listener or else just dismiss. After show(), a delayed runnable raises the keyboard, and a
 * dismiss listener hides it again.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.order.LengthLimitKeyListener;
import com.evsaza.utils.device.DeviceInfo;

/**
 * 对话框
 * 
 */
public class DialogUtils {

	/**
	 * Set on a builder to receive both button clicks. When the builder has none, either button
	 * simply dismisses the dialog. An implementation that wants the dialog closed must dismiss it
	 * itself.
	 */
	public interface ButtonClickListener {
		/**
		 * 按钮被点击
		 * @param dialog 对话框的引用
		 * @param index 被点击的按钮索引；取消按钮的索引为0，确认按钮的索引为1。
		 */
		void onButtonClick(Dialog dialog, int index);
	}

	/**
	 * Receives the entered text from the input and password dialogs. Those callers never dismiss
	 * the dialog on confirm, so the implementation decides whether to close it.
	 */
	public interface InputConfirmListener {
		void onInputConfirm(Dialog dialog, String input);
	}

	/**
	 * 对话框构造器
	 * 
	 */
	public static class DialogBuilder {
		private CharSequence title;
		private CharSequence content;
		private View contentView;
		private CharSequence leftText;
		private CharSequence rightText = "确定";
		private Context context;
		/**
		 * Fraction of the screen width given to the dialog window; with 0.8 on a 1080 px wide
		 * screen the dialog is 864 px wide.
		 */
		private double widthRatio = 0.8;
		/**
		 * Package-private because the button click listeners read it on every click, not once at
		 * build time.
		 */
		ButtonClickListener listener;
		/**
		 * Background drawable for the dialog root; 0 keeps the layout's own background.
		 */
		private int backgroundRes;
		private boolean floating = true;
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;
		private int maxTitleLines = 2;

		/**
		 * Hidden so that every builder has a context, which build() needs for the Dialog and the
		 * screen width.
		 */
		private DialogBuilder() {
		}

		/**
		 * 构造对话框构造器
		 * 
		 * @param context
		 *            Context
		 */
		public DialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * 指定内容文字
		 * 
		 * @param content
		 *            内容文字
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setContent(CharSequence content) {
			this.content = content;
			return this;
		}

		/**
		 * 指定内容视图
		 * 
		 * @param contentView
		 *            内容视图
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		/**
		 * 指定左侧按钮文字
		 * 
		 * @param leftText
		 *            按钮文字
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setLeftText(CharSequence leftText) {
			this.leftText = leftText;
			return this;
		}

		/**
		 * 指定按钮监听器
		 * 
		 * @param listener
		 *            监听器
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setListener(ButtonClickListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * 指定右侧按钮文字
		 * 
		 * @param rightText
		 *            按钮文字
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setRightText(CharSequence rightText) {
			this.rightText = rightText;
			return this;
		}

		/**
		 * 指定标题
		 * 
		 * @param title
		 *            标题
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * 指定对话框的宽度占屏幕宽度的比例
		 * 
		 * @param ratio
		 *            比例
		 * @return 对话框构造器本身，用于链式调用
		 */
		public DialogBuilder setWidthRatio(double ratio) {
			this.widthRatio = ratio;
			return this;
		}

		/**
		 * 指定对话框样式：1为不浮动的样式（CustomDialogNotFloating），其他为默认的浮动样式
		 */
		public DialogBuilder setStyle(int style) {
			// Only the value 1 selects the non-floating style; 0, 2 or any other value keeps the
			// floating one.
			this.floating = style != 1;
			return this;
		}

		public DialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}
		
		public DialogBuilder setMaxTitleLines(int lineCount) {
			// Negative counts are clamped, so -3 becomes 0; the value is applied only when a title
			// is set.
			this.maxTitleLines = lineCount < 0 ? 0 : lineCount;
			return this;
		}

		/**
		 * 构造并创建对话框对象
		 * 
		 * @return 对话框对象
		 */
		public Dialog build() {
			// The theme is fixed in the constructor and the layout is set right after, before any
			// findViewById below can find the dialog's views.
			Dialog dialog = new Dialog(context, floating ? R.style.CustomDialog
					: R.style.CustomDialogNotFloating);
			dialog.setContentView(R.layout.dialog_lp);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// The cast truncates: 0.8 of a 1080 px screen gives 864, and 0.75 of 1081 gives 810.
			params.width = (int) (DeviceInfo.getScreenWidth(context) * widthRatio);
			dialog.getWindow().setAttributes(params);

			// Without a title, the title view is removed and a spacer is shown in its place, and
			// maxTitleLines has no effect.
			if (title != null) {
				TextView titleView = (TextView) dialog
						.findViewById(R.id.textTitle);
				titleView.setMaxLines(maxTitleLines);
				titleView.setText(title);
			} else {
				dialog.findViewById(R.id.textTitle).setVisibility(View.GONE);
				dialog.findViewById(R.id.conetentSpace).setVisibility(
						View.VISIBLE);
			}

			// Text content wins: when both content and contentView are set, the view is never
			// added. When both are null, the layout's content area is left as it is.
			if (content != null) {
				((TextView) dialog.findViewById(R.id.textContent))
						.setText(content);
			} else if (contentView != null) {
				dialog.findViewById(R.id.textContent).setVisibility(View.GONE);
				LinearLayout contentLayout = (LinearLayout) dialog
						.findViewById(R.id.contentLayout);
				// The custom view is appended to contentLayout at full width and at its own
				// height.
				contentLayout.addView(contentView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			Button leftButton = (Button) dialog.findViewById(R.id.btnLeft);
			Button rightButton = (Button) dialog.findViewById(R.id.btnRight);

			// Null labels leave the layout's default button texts in place.
			if (leftText != null) {
				leftButton.setText(leftText);
			}
			if (rightText != null) {
				rightButton.setText(rightText);
			}

			if (backgroundRes != 0)
				dialog.findViewById(R.id.dialpg_lp).setBackgroundResource(
						backgroundRes);

			// Both listeners keep the builder, not the listener, so setListener called after
			// build() still changes what an already built dialog does on click.
			leftButton.setOnClickListener(new LeftButtonListener(DialogBuilder.this, dialog));
			rightButton.setOnClickListener(new RightButtonListener(DialogBuilder.this, dialog));
			// A null left label hides the left button entirely; this is how forced input dialogs
			// end up with only the confirm button.
			if (leftText == null) {
				leftButton.setVisibility(View.GONE);
			}
			// Applied last; forced input dialogs and the password dialog set both flags to false
			// again after build() returns.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			return dialog;
		}
	}

	/**
	 * 显示输入对话框
	 * 
	 * @param hint
	 *            输入框的提示文字
	 * @param originalText
	 *            原始文字，若与这个相等，仅取消而不触发确认事件
	 * @param forced
	 *            是否强制对话框模式：去除取消按钮，貌似不可取消
	 * @param maxLength
	 *            最大输入长度
	 */
	public static Dialog showInputDialog(Activity activity, CharSequence title,
			String originalText, String hint, boolean requireInput, boolean forced,
			int maxLength, InputConfirmListener listener) {
		// Uses the hint as the empty-input toast too, and limits length with LengthLimitFilter.
		return showInputDialog(activity, title, originalText, hint, hint, requireInput, forced,
				maxLength, true, listener);
	}

	/**
	 * 显示输入对话框
	 * 
	 * @param hint
	 *            输入框的提示文字
	 * @param infoTextView
	 *            补充说明
	 * @param originalText
	 *            原始文字，若与这个相等，仅取消而不触发确认事件
	 * @param forced
	 *            是否强制对话框模式：去除取消按钮，貌似不可取消
	 * @param maxLength
	 *            最大输入长度
	 */
	public static Dialog showInputDialog(Activity activity, CharSequence title,
			String originalText, CharSequence info, CharSequence confirmButtonText,
			CharSequence infoTextView, String hint, boolean requireInput, boolean forced,
			int maxLength, InputConfirmListener listener) {
		// Same defaults as above: the hint doubles as the toast text, and byteLimit is true.
		return showInputDialog(activity, title, originalText, info, confirmButtonText,
				infoTextView, hint, hint, requireInput, forced, maxLength, true, listener);
	}

	/**
	 * 显示输入对话框
	 * 
	 * @param hint
	 *            输入框的提示文字
	 * @param originalText
	 *            原始文字，若与这个相等，仅取消而不触发确认事件
	 * @param forced
	 *            是否强制对话框模式：去除取消按钮，貌似不可取消
	 * @param maxLength
	 *            最大输入长度
	 * @param byteLimit
	 *            是否使用LengthLimitFilter限制长度
	 */
	public static Dialog showInputDialog(Activity activity, CharSequence title,
			String originalText, String hint, String emptyToast,
			boolean requireInput, boolean forced, int maxLength, boolean byteLimit,
			InputConfirmListener listener) {
		// Passes no info text, confirm label or extra explanation, so the confirm button shows the
		// default label and the info line is not made visible.
		return showInputDialog(activity, title, originalText, null, null, null, hint, emptyToast,
				requireInput, forced, maxLength, byteLimit, listener);
	}

	/**
	 * 显示输入对话框
	 * 
	 * @param hint
	 *            输入框的提示文字
	 * @param infoTextView
	 *            补充说明
	 * @param originalText
	 *            原始文字，若与这个相等，仅取消而不触发确认事件
	 * @param forced
	 *            是否强制对话框模式：去除取消按钮，貌似不可取消
	 * @param maxLength
	 *            最大输入长度
	 * @param byteLimit
	 *            是否使用LengthLimitFilter限制长度
	 */
	public static Dialog showInputDialog(Activity activity, CharSequence title,
			String originalText, CharSequence info, CharSequence confirmButtonText,
			CharSequence infoTextView, String hint, String emptyToast,
			boolean requireInput, boolean forced, int maxLength, boolean byteLimit,
			InputConfirmListener listener) {
		// Inflated without a parent because the builder attaches it to contentLayout with its own
		// layout params.
		View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_input_text, null);
		EditText inputText = (EditText) view.findViewById(R.id.inputText);
		TextView infoView = (TextView) view.findViewById(R.id.text_info);
		// The info line is made visible only for non-empty text; otherwise its layout visibility
		// stands.
		if (!TextUtils.isEmpty(infoTextView)) {
			infoView.setVisibility(View.VISIBLE);
			infoView.setText(infoTextView);
		}
		// A negative maxLength installs no filter. Otherwise byteLimit true picks
		// LengthLimitFilter, and false picks the platform LengthFilter, which counts chars, so
		// maxLength 10 allows ten characters.
		if (maxLength >= 0) {
			if (byteLimit)
				inputText.setFilters(new InputFilter[] { new LengthLimitFilter(maxLength) });
			else
				inputText
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		inputText.setHint(hint);
		// Prefilled text gets the cursor placed at its end, so typing appends to it.
		if (!TextUtils.isEmpty(originalText)) {
			inputText.setText(originalText);
			inputText.setSelection(inputText.getText().length());
		}
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(title);
		builder.setContentView(view);
		// Forced dialogs get no cancel button, because the null label makes build() hide it.
		builder.setLeftText(forced ? null : "取消");
		builder.setRightText(TextUtils.isEmpty(confirmButtonText) ? "确定" : confirmButtonText);

		builder.setListener(new InputDialogListener(inputText, requireInput,
				activity, emptyToast,
				originalText, listener));
		Dialog dialog = builder.build();
		// Forced dialogs also ignore the back key and outside touches, overriding the flags
		// build() applied.
		if (forced) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		// Hides the soft keyboard however the dialog closes, including a dismiss done by the
		// confirm listener.
		dialog.setOnDismissListener(new DismissCloseListener(activity));
		dialog.show();
		// Posted 100 ms later so that the keyboard request runs after show() has put the dialog on
		// screen.
		inputText.postDelayed(new ShowKeyboardRunnable(activity, inputText), 100);
		return dialog;
	}

	/**
	 * Follows the input-dialog flow, but the dialog can never be cancelled by back or outside
	 * touches. The field gets a key listener, and a PasswordDialogListener rejects empty input
	 * with a toast.
	 */
	public static Dialog showPasswordDialog(Activity activity, InputConfirmListener listener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_input_password_text, null);
		EditText inputText = (EditText) view.findViewById(R.id.inputText);
		inputText.setHint("支付密码");
		inputText.setKeyListener(new LengthLimitKeyListener(activity));
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle("请输入支付密码验证身份");
		builder.setContentView(view);
		builder.setLeftText("取消");
		builder.setRightText("确认");
		builder.setListener(new PasswordDialogListener(inputText, activity, listener));
		Dialog dialog = builder.build();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new PasswordDismissListener(activity));
		dialog.show();
		inputText.postDelayed(new ShowPasswordKeyboardRunnable(activity, inputText), 100);
		return dialog;
	}
}
