/*
 * Click handler that moves the SelectEmojiView pager to the page right after the static emoji
 * pages.
 */
package com.evsaza.bestface.view.emoji;

import android.view.View;

class EmojiTabClickListener implements View.OnClickListener {

	final SelectEmojiView selectEmotionView;

	EmojiTabClickListener(SelectEmojiView selectEmotionView) {
		super();
		this.selectEmotionView = selectEmotionView;
	}

	@Override
	public void onClick(View v) {
		int emotionCatSize = EmojiCatalog.getEmojiCount();
		// first page after the static emoji pages, 20 per page
		int page = (emotionCatSize + 19) / 20;
		selectEmotionView.viewPager.setCurrentItem(page);
	}

}
