/*
 * Shows the about page: after setting the layout and title, it fills one text view with the app
 * name string, a space, and the version name from ActivityLauncher.
 */
package com.evsaza.bestface;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about);
		setTitleTextById(R.string.about_bestface);
		
		TextView textView = (TextView) findViewById(R.id.name_and_version);
		Resources res = getResources();
		String nameAndVersion = res.getString(R.string.app_name) + 
				" " + 
				ActivityLauncher.getVersionName();
		textView.setText(nameAndVersion);
		
	}
}
