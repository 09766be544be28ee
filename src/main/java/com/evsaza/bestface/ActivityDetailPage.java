/*
 * Shows a promotion page whose image opens a share dialog. The link is the "activityURI" extra
 * turned into a wap URL. The share title names the user by nickname, or by user name when the
 * nickname is null.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.evsaza.bestface.config.ServerConfig;

/**
 * 抢购手机活动Activity
 * 
 */
public class ActivityDetailPage extends Activity {

	private ImageView faceImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_activity_detail_page);
		String activityUri = getIntent().getStringExtra("activityURI");

		String link = ServerConfig.toWapUrl(activityUri);
		String nickName = LPApplicationLike.getNickName();
		String title;
		if (nickName != null) {
			title = "您的好友" + nickName + "邀请您一起来抢iPhone6s";
		} else {
			title = "您的好友" + LPApplicationLike.getUserName() + "邀请您一起来抢iPhone6s";
		}
		faceImage = (ImageView) findViewById(R.id.imgGetFace);
		faceImage.setOnClickListener(new ShareDialogClickListener(this, link,
				title));
	}
}
