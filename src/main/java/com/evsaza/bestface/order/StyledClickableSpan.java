/*
 * A clickable text span whose color and added character styles are applied to the paint each time
 * the text is drawn.
 */
package com.evsaza.bestface.order;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 可定制样式的ClickableSpan
 */
public abstract class StyledClickableSpan extends ClickableSpan {

	List<CharacterStyle> styles = new ArrayList<CharacterStyle>();

	int color;

	public StyledClickableSpan() {
		super();
	}

	public StyledClickableSpan(int color) {
		super();
		this.color = color;
	}

	/**
	 * 增加其他的样式
	 */
	public void addStyle(CharacterStyle style) {
		styles.add(style);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// A color of 0, as the no-argument constructor leaves it, means the paint's link color.
		// Added styles then run in insertion order and can override that color.
		if (color != 0) {
			ds.setColor(color);
		} else {
			ds.setColor(ds.linkColor);
		}
		for (CharacterStyle style : styles) {
			style.updateDrawState(ds);
		}
	}

}
