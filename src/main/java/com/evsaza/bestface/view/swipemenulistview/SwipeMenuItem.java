package com.evsaza.bestface.view.swipemenulistview;

/**
 * One button of a swipe menu: a title on a coloured background, width in px.
 */
public class SwipeMenuItem {

	private String title;
	private int titleColor = 0xffffffff;
	private int titleSize = 16;
	private int background = 0xffcccccc;
	private int width;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	/** Title size in sp. */
	public int getTitleSize() {
		return titleSize;
	}

	/** Background colour (ARGB). */
	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
