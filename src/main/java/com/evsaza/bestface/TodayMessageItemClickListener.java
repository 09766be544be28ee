/*
 * Opens an article's link in WebViewActivity with sharing, passing its title and image. Articles
 * with an empty or null link do nothing on click. The link is also printed to standard output.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.model.Article;

class TodayMessageItemClickListener implements View.OnClickListener {
	final TodayMessageActivity.MessageAdapter holder;
	final Article article;
	
	TodayMessageItemClickListener(TodayMessageActivity.MessageAdapter holder, Article item) {
		this.holder = holder;
		this.article = item;
	}

	@Override
	public void onClick(View v) {
		if(!TextUtils.isEmpty(article.linkUrl)){
			System.out.println(article.linkUrl);
			WebViewActivity.openWithShare(holder.activity, null, article.linkUrl, true, "",
					"今日刷脸",article.title,article.imageUrl);
		}
	}
}
