package com.evsaza.bestface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.ExpandedGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom sheet of choices with a cancel button. Built by ActionSheetBuilder: type 1 is a list of
 * text items, type 2 a grid of the items of an adapter (share targets). The chosen position goes to
 * ActionSheetListener.onItemClick; the cancel button, back and an outside tap call onCancel.
 * Colours, backgrounds and sizes come from the ActionSheet attributes of the style named by the
 * theme's actionSheetStyle.
 */
public class ActionSheet extends Dialog implements DialogInterface.OnCancelListener {

	public static final int TYPE_LIST = 1;
	public static final int TYPE_GRID = 2;

	public interface ActionSheetListener {
		void onItemClick(int position);

		/** Cancel button, back or an outside tap; most sheets need nothing here. */
		default void onCancel() {
		}
	}

	private final ActionSheetListener listener;
	/** Set once an item was chosen, so dismissing after it is not a cancel. */
	private boolean itemChosen;

	private ActionSheet(ActionSheetBuilder builder) {
		super(builder.context, R.style.CustomDialog);
		this.listener = builder.listener;
		setCanceledOnTouchOutside(true);
		setOnCancelListener(this);
		setContentView(createContent(builder));
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/** A list sheet with a title line above the items. */
	public static ActionSheet create(Context context, String title, String[] items,
			ActionSheetListener listener) {
		return new ActionSheetBuilder(context, TYPE_LIST).setTitle(title).setItems(items)
				.setCancelText(R.string.btn_cancel).setListener(listener).build();
	}

	private View createContent(ActionSheetBuilder b) {
		Context context = b.context;
		Style style = new Style(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(style.padding, style.padding, style.padding, style.padding);
		if (style.background != null) {
			root.setBackgroundDrawable(style.background);
		}

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		root.addView(panel);

		if (b.title != null) {
			TextView title = newButton(context, style, b.title, style.titleColor);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize * 0.85f);
			title.setBackgroundDrawable(copy(b.type == TYPE_GRID || b.items.isEmpty()
					? style.singleBackground : style.topBackground));
			panel.addView(title);
		}

		if (b.type == TYPE_GRID && b.adapter != null) {
			ExpandedGridView grid = new ExpandedGridView(context);
			grid.setNumColumns(b.columnCount);
			grid.setAdapter(b.adapter);
			grid.setSelector(new ColorDrawable(0));
			grid.setBackgroundColor(0xffffffff);
			grid.setPadding(0, style.spacing * 4, 0, style.spacing * 4);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					choose(position);
				}
			});
			panel.addView(grid);
		} else {
			int count = b.items.size();
			for (int i = 0; i < count; i++) {
				final int position = i;
				TextView item = newButton(context, style, b.items.get(i), style.otherTextColor);
				item.setBackgroundDrawable(copy(itemBackground(style, b.title != null, i, count)));
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						choose(position);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i > 0 || b.title != null) {
					lp.topMargin = style.spacing;
				}
				panel.addView(item, lp);
			}
		}

		String cancelText = context.getString(b.cancelTextRes);
		TextView cancel = newButton(context, style, cancelText, style.cancelTextColor);
		cancel.setBackgroundDrawable(copy(style.cancelBackground));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = style.cancelMarginTop;
		root.addView(cancel, lp);
		return root;
	}

	private static Drawable itemBackground(Style style, boolean hasTitle, int index, int count) {
		boolean first = index == 0 && !hasTitle;
		boolean last = index == count - 1;
		if (first && last) {
			return style.singleBackground;
		} else if (first) {
			return style.topBackground;
		} else if (last) {
			return style.bottomBackground;
		}
		return style.middleBackground;
	}

	private static Drawable copy(Drawable drawable) {
		if (drawable == null) {
			return new ColorDrawable(0xffffffff);
		}
		Drawable.ConstantState state = drawable.getConstantState();
		return state != null ? state.newDrawable() : drawable;
	}

	private static TextView newButton(Context context, Style style, String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		int pad = (int) (style.textSize * 0.9f);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	private void choose(int position) {
		itemChosen = true;
		dismiss();
		if (listener != null) {
			listener.onItemClick(position);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!itemChosen && listener != null) {
			listener.onCancel();
		}
	}

	/** The ActionSheet attributes of the theme's action sheet style, with defaults. */
	private static final class Style {
		final Drawable background;
		final Drawable cancelBackground;
		final Drawable topBackground;
		final Drawable middleBackground;
		final Drawable bottomBackground;
		final Drawable singleBackground;
		final int cancelTextColor;
		final int otherTextColor;
		final int titleColor = 0xff8f8f8f;
		final int padding;
		final int spacing;
		final int cancelMarginTop;
		final float textSize;

		Style(Context context) {
			float density = context.getResources().getDisplayMetrics().density;
			TypedArray theme = context.getTheme().obtainStyledAttributes(R.styleable.ActionSheets);
			int styleRes = theme.getResourceId(R.styleable.ActionSheets_actionSheetStyle, 0);
			theme.recycle();
			TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet, 0, styleRes);
			background = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
			cancelBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
			topBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
			middleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
			bottomBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
			singleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
			cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, 0xff333333);
			otherTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, 0xff333333);
			padding = (int) a.getDimension(R.styleable.ActionSheet_actionSheetPadding, 10 * density);
			spacing = (int) a.getDimension(R.styleable.ActionSheet_otherButtonSpacing, density);
			cancelMarginTop = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop,
					10 * density);
			textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 16 * density);
			a.recycle();
		}
	}

	/**
	 * Collects the sheet's content. The cancel text defaults to R.string.btn_cancel and a grid to
	 * four columns.
	 */
	public static class ActionSheetBuilder {
		private final Context context;
		private final int type;
		private final List<String> items = new ArrayList<String>();
		private String title;
		private int cancelTextRes = R.string.btn_cancel;
		private ActionSheetListener listener;
		private ListAdapter adapter;
		private int columnCount = 4;

		public ActionSheetBuilder(Context context, int type) {
			this.context = context;
			this.type = type;
		}

		public ActionSheetBuilder setItems(String... items) {
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			return this;
		}

		public ActionSheetBuilder setItems(List<String> items) {
			this.items.clear();
			this.items.addAll(items);
			return this;
		}

		public ActionSheetBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ActionSheetBuilder setCancelText(int resId) {
			this.cancelTextRes = resId;
			return this;
		}

		public ActionSheetBuilder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		/** The grid's items (type 2). */
		public ActionSheetBuilder setAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			return this;
		}

		public ActionSheetBuilder setColumnCount(int columnCount) {
			this.columnCount = columnCount;
			return this;
		}

		public ActionSheet build() {
			return new ActionSheet(this);
		}
	}
}
