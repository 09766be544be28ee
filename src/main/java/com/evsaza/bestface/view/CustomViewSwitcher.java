/*
 * Cycles a ViewSwitcher through an array of ServiceItem, filling ImageAndTextView children from
 * SwitcherViewFactory with each item's image and text. setData must run before showNext or the
 * getters, because they all index into items.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import com.evsaza.bestface.model.ServiceItem;

public class CustomViewSwitcher extends ViewSwitcher {
	private int currPosition = 0;
	private ServiceItem[] items;

	public CustomViewSwitcher(Context context, AttributeSet attrs) {

		super(context, attrs);

		initFactory();
	}

	public CustomViewSwitcher(Context context) {

		super(context);
		initFactory();
	}

	public int getCurrPosition() {
		return currPosition;
	}

	public int getCurrDataTag() {
		return items[currPosition].tag;
	}

	public String getCurrDataLinkUrl() {
		return items[currPosition].linkUrl;
	}

	public void setInAnimation(int resourceID) {
		setInAnimation(getContext(), resourceID);
	}

	public void setOutAnimation(int resourceID) {
		setOutAnimation(getContext(), resourceID);
	}

	public void initFactory() {
		super.setFactory(new SwitcherViewFactory(this));
	}

	@Override
	public void showNext() {
		// With one item nothing switches. Otherwise the hidden view is filled with the next item
		// before super.showNext animates it in. The position wraps: with 3 items, position 2 goes
		// to 0.
		if (items.length > 1) {
			View currentView = getNextView();
			if (currentView != null && currentView instanceof ImageAndTextView) {
				currPosition = currPosition + 1 >= items.length ? 0 : currPosition + 1;
				((ImageAndTextView) currentView).setImageResource(items[currPosition].imageRes);
				((ImageAndTextView) currentView).setText(items[currPosition].text);
				super.showNext();
			}
		}
	}

	public void setData(ServiceItem[] items) {
		this.items = items;
		currPosition = 0;
		// Relies on the factory set in the constructor having created the current view as an
		// ImageAndTextView.
		ImageAndTextView currentView = (ImageAndTextView) getCurrentView();
		currentView.setImageResource(items[currPosition].imageRes);
		currentView.setText(items[currPosition].text);
	}

}
