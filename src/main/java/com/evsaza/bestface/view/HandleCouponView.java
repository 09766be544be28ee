package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * Action bar of a coupon row: 结束 (textEnd), 编辑 (textEdit), 分享 (textShare) and 预览
 * (textPreview). A tap goes to the listener, which tells the actions apart by view id. In the
 * ended mode (setMode(true)) the first action reads 删除 and edit and share are hidden.
 */
public class HandleCouponView extends LinearLayout {

	private TextView endText;
	private TextView editText;
	private TextView shareText;
	private TextView previewText;

	public HandleCouponView(Context context) {
		super(context);
		init(context);
	}

	public HandleCouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		endText = addAction(context, R.id.textEnd, "结束");
		editText = addAction(context, R.id.textEdit, "编辑");
		shareText = addAction(context, R.id.textShare, "分享");
		previewText = addAction(context, R.id.textPreview, "预览");
	}

	private TextView addAction(Context context, int id, String text) {
		TextView view = new TextView(context);
		view.setId(id);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setTextColor(0xff666666);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		view.setPadding(0, pad, 0, pad);
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	public void setOnHandleItemClickListener(View.OnClickListener listener) {
		endText.setOnClickListener(listener);
		editText.setOnClickListener(listener);
		shareText.setOnClickListener(listener);
		previewText.setOnClickListener(listener);
	}

	/** true: the coupon has ended, so it can only be deleted or previewed. */
	public void setMode(boolean ended) {
		endText.setText(ended ? "删除" : "结束");
		editText.setVisibility(ended ? GONE : VISIBLE);
		shareText.setVisibility(ended ? GONE : VISIBLE);
	}
}
