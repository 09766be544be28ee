/*
 * Draws text cut to at most maxLine lines, with ellipsizeText appended where the cut is made. The
 * text comes from one of two sources: a single contentText, or a textList of items joined end to
 * end. Each of the two setters clears the other source, and buildLayout uses contentText whenever
 * it is non-empty. Building needs the measured width, so nothing is laid out before the first
 * measure. onMeasure then sizes the height exactly to the resulting StaticLayout, onDraw paints
 * it, and onTouchEvent forwards taps on ClickableSpans in it.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class EllipsizeMiddleView extends View {

	TextPaint paint;
	/**
	 * Suffix placed after the kept part of the text whenever it must be cut.
	 */
	CharSequence ellipsizeText;

	/**
	 * Line limit checked by both build methods; text is cut only when its layout needs more lines
	 * than this.
	 */
	int maxLine = 1;

	/**
	 * Line spacing multiplier passed to every StaticLayout built here.
	 */
	float spaceMult = 1;

	public EllipsizeMiddleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EllipsizeMiddleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EllipsizeMiddleView(Context context) {
		super(context);
		init();
	}

	/**
	 * Result of the last build, read by onDraw, onTouchEvent and onMeasure; null until there is
	 * text and a non-zero measured width.
	 */
	StaticLayout layout;
	ArrayList<CharSequence> textList;
	CharSequence contentText;
	float textSize;

	private void init() {
		paint = new TextPaint();
		paint.setColor(Color.GRAY);

		paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.density = getResources().getDisplayMetrics().density;

		// The default size of 14sp is converted to pixels with the display metrics.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		refreshLayout();
	}

	public void setTextList(ArrayList<CharSequence> textList) {
		this.textList = textList;
		contentText = null;

		// layout还没有初始化的时候不刷新layout
		if (getMeasuredWidth() != 0) {
			refreshLayout();
		}
	}

	public void setContentText(CharSequence contentText) {
		this.contentText = contentText;
		textList = null;
		refreshLayout();
	}

	public void setTextSize(int textSize) {
		// The value goes straight to the paint as pixels, unlike the default, which is converted
		// from sp.
		this.textSize = textSize;
		paint.setTextSize(textSize);
		refreshLayout();
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * 设置最大几行，若超出则出省略号。
	 */
	public void setMaxLine(int maxLine) {
		// No rebuild happens here, so the new limit applies at the next build, such as the next
		// refreshing setter or a measure at a new width.
		this.maxLine = maxLine;
	}

	/**
	 * 设置省略号内容
	 */
	public void setEllipsizeText(CharSequence ellipsizeText) {
		// Like setMaxLine, this takes effect only at the next build.
		this.ellipsizeText = ellipsizeText;
	}

	public void setSpaceMult(float spaceMult) {
		this.spaceMult = spaceMult;
		refreshLayout();
	}

	private void refreshLayout() {
		if (textList != null && textList.size() == 0) {
		}
		if (TextUtils.isEmpty(contentText)) {
		}

		buildLayout();
		// The layout request lets onMeasure size the height to the newly built layout.
		requestLayout();
	}

	private void buildLayout() {
		long start = System.currentTimeMillis();

		if (!TextUtils.isEmpty(contentText)) {
			layout = buildContentLayout();
		} else {
			layout = buildTextListLayout();
		}

		long time = System.currentTimeMillis() - start;
	}

	private StaticLayout buildTextListLayout() {
		StaticLayout layout = null;
		// Returns null when there are no items or before the first measure, when the width is
		// still zero.
		if (textList == null || textList.isEmpty() || getMeasuredWidth() == 0)
			return layout;

		boolean b = false;

		CharSequence buildText = new SpannableString("");

		int i;
		// Adds items one at a time until the layout first needs more than maxLine lines; i is then
		// the index of the item that overflowed.
		for (i = 0; i < textList.size(); i++) {
			buildText = concatText(new CharSequence[] { buildText, textList.get(i) });
			layout = createStaticLayout(concatText(buildText));

			if (layout.getLineCount() > maxLine) {
				b = true;
				break;
			}
		}

		if (b) {
			// 去掉放不下的项，再拼上省略号，直到不超过最大行数
			buildText = EllipsizeMiddleView.joinTextListPrefix(i - 1, textList, ellipsizeText);

			layout = createStaticLayout(buildText);
			// If item 2 was the first to overflow, the first try keeps only item 0 plus the
			// suffix; each further pass builds from fewer items until the text fits.
			while (layout.getLineCount() > maxLine) {
				--i;
				buildText = EllipsizeMiddleView.joinTextListPrefix(i, textList, ellipsizeText);
				layout = createStaticLayout(buildText);
			}
		}

		// When nothing overflowed, buildText holds every item joined in order.
		layout = createStaticLayout(buildText);

		return layout;
	}

	private StaticLayout buildContentLayout() {
		StaticLayout layout = null;
		if (TextUtils.isEmpty(contentText) || getMeasuredWidth() == 0)
			return layout;

		boolean b = false;

		int i;
		// Grows the prefix five characters at a time and ends exactly at the full length; for 12
		// characters it tries lengths 0, 5, 10 and 12.
		for (i = 0; i <= contentText.length();) {
			layout = createStaticLayout(contentText.subSequence(0, i));
			if (layout.getLineCount() > maxLine) {
				b = true;
				break;
			}

			if (i == contentText.length())
				break;
			{
				i = Math.min(contentText.length(), i + 5);

			}

		}

		if (b) {

			// 截取的长度需要算省略号的长度
			CharSequence cutContentText = layout.getText();
			// Starting from the first prefix that overflowed, each pass drops one character and
			// adds the suffix again until the layout fits within maxLine.
			while (b && layout != null && layout.getLineCount() > maxLine) {
				cutContentText = layout.getText().subSequence(0,
						cutContentText.length() - 1);
				layout = createStaticLayout(concatText(cutContentText, ellipsizeText));
			}

		} else {
			// The whole text fits, so it is laid out uncut.
			layout = createStaticLayout(contentText);
		}

		return layout;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (layout != null)
			layout.draw(canvas);
	}

	private StaticLayout createStaticLayout(CharSequence buildText) {
		// Uses the current measured width, spaceMult spacing, no extra spacing and no font
		// padding.
		return new StaticLayout(buildText, paint, getMeasuredWidth(),
				Layout.Alignment.ALIGN_NORMAL, spaceMult, 0.0f, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (layout == null)
			return false;
		int action = event.getAction();
		boolean ret = false;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates by removing the padding and adding
			// the scroll offset.
			x -= getPaddingLeft();
			y -= getPaddingTop();

			x += getScrollX();
			y += getScrollY();

			Layout layout = this.layout;
			ClickableSpan[] link = null;
			if (layout != null) {
				// Spans are only looked up when the laid-out text is a SpannableString, which
				// concatText returns when any part is Spanned; plain strings fall through to the
				// default handling.
				if (layout.getText() instanceof SpannableString) {
					SpannableString ss = (SpannableString) layout.getText();
					int off;
					int line = layout.getLineForVertical(y);
					off = layout.getOffsetForHorizontal(line, x);
					link = ss.getSpans(off, off, ClickableSpan.class);
					// UP runs the first span's click and DOWN selects the span's range; both
					// consume the event.
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(this);
						} else if (action == MotionEvent.ACTION_DOWN) {
							Selection.setSelection(ss, ss.getSpanStart(link[0]), ss.getSpanEnd(link[0]));
						}

						ret = true;
					} else {
						Selection.removeSelection(ss);
					}
				}
			}
		}
		if (!ret) {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets the measured width first, because refreshLayout needs a non-zero
		// width to build anything. A layout built for another width is built again.
		if (layout == null
				|| layout.getWidth() != getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			refreshLayout();
		}

		// With no layout the default measurement stands; otherwise the height is forced to exactly
		// the layout's height.
		if (layout == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int heightSize = layout.getHeight();

			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(heightSize,
							MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Joins items at indices 0 to lastIndex - 1 and then the suffix; a lastIndex of 0 or below
	 * gives the suffix alone.
	 */
	public static CharSequence joinTextListPrefix(int lastIndex,
			ArrayList<CharSequence> textList, CharSequence suffix) {

		CharSequence s = "";
		for (int j = 0; j < lastIndex; j++) {
			s = concatText(s, textList.get(j));
		}
		s = concatText(s, suffix);
		return s;
	}

	/**
	 * Returns "" for no parts, the part itself for one part, and a plain String when none of
	 * several parts is Spanned.
	 */
	public static CharSequence concatText(CharSequence... texts) {
		// 处理特殊情况
		if (texts.length == 0) {
			return "";
		}

		if (texts.length == 1) {
			return texts[0];
		}

		boolean spanned = false;
		// 只要有一个是spanned，则使用特殊方法处理
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] instanceof Spanned) {
				spanned = true;
				break;
			}
		}

		StringBuilder sb = new StringBuilder();

		for (int j = 0; j < texts.length; j++) {
			sb.append(texts[j]);
		}
		if (!spanned) {
			return sb.toString();
		}

		SpannableString spannableString = new SpannableString(sb);

		int index = 0;
		// Each part's spans are shifted by its start offset; for "ab" followed by a spanned "cd",
		// the spans of "cd" start at offset 2.
		for (int j = 0; j < texts.length; j++) {
			int textLenght = texts[j].length();
			if (texts[j] instanceof Spanned) {
				TextUtils.copySpansFrom((Spanned) texts[j], 0, textLenght, Object.class,
						spannableString, index);
			}
			index += textLenght;
		}

		return spannableString;
	}
}
