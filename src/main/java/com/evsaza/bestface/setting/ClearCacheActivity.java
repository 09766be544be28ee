/*
 * Sums the byte lengths of files under the app cache dir, the external cache dir and the temp dir.
 * It shows the total in CleanCacheView formatted by SizeFormatter, and deletes those dirs when the
 * view calls onCleanClick. startDelayed is called once, on the first resume. The view's step and
 * finish callbacks re-enable the chat-record button that cleaning disabled.
 */
package com.evsaza.bestface.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.view.CleanCacheView;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Shows the total size of the three cache directories and deletes them when CleanCacheView calls
 * onCleanClick. The button opens chat-record cleaning instead.
 */
public class ClearCacheActivity extends BaseActivity implements
		CleanCacheView.CleanCallback {
	CleanCacheView cacheView;
	Button cleanButton;
	/**
	 * Filled once in onCreate; cleaning does not rescan, so the list is not updated afterwards.
	 */
	ArrayList<File> cacheFiles = new ArrayList<File>();
	/**
	 * Exact sum in bytes; the view receives it only as a float.
	 */
	BigDecimal cacheSize = new BigDecimal(0);
	/**
	 * Keeps startDelayed from running again when the activity resumes a second time.
	 */
	boolean started;
	CleanCacheView.ValueFormatter sizeFormatter = new SizeFormatter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTextById(R.string.clear_cache);
		setContentView(R.layout.page_clean_cache);
		cacheView = (CleanCacheView) findViewById(R.id.cache_view);
		cleanButton = (Button) findViewById(R.id.btn_clean_chat_record);
		cacheView.setCallBack(this);
		cacheView.setValueDisplayFormatter(sizeFormatter);
		cleanButton.setOnClickListener(this);
		scanCache();
	}

	private void scanCache() {
		cacheFiles.addAll(FileUtils.collectFiles(getCacheDir()));
		cacheFiles.addAll(FileUtils.collectFiles(getExternalCacheDir()));
		cacheFiles.addAll(FileUtils.collectFiles(FileUtils.getTempDir(this)));
		for (File file : cacheFiles) {
			cacheSize = cacheSize.add(new BigDecimal(file.length()));
		}
		cacheView.setCacheSize(cacheSize.floatValue());
		// With no files, cleaning is disabled, the chat-record button stays usable and a finished
		// toast is shown right away.
		if (cacheFiles.size() == 0) {
			cacheView.setCleanEnable(false);
			cleanButton.setEnabled(true);
			showToastResId(R.string.load_finish);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!started) {
			started = true;
			cacheView.startDelayed(500L);
		}
	}

	@Override
	public void onCleanClick() {
		long start = System.currentTimeMillis();
		LogUtils.Logger.log(ClearCacheActivity.class, "start delete cache");
		FileUtils.deleteDir(getCacheDir());
		FileUtils.deleteDir(getExternalCacheDir());
		FileUtils.deleteDir(FileUtils.getTempDir(this));
		LogUtils.Logger.log(ClearCacheActivity.class, "finish delete cache:耗时"
				+ (System.currentTimeMillis() - start));
		cleanButton.setEnabled(false);
	}

	@Override
	public void onCleanFinished() {
		cleanButton.setEnabled(true);
	}

	@Override
	public void onStepStart() {
		showToastResId(R.string.clean_msg_finished);
	}

	/**
	 * Intermediate step changes need no handling here.
	 */
	@Override
	public void onStepChanged(int step) {
	}

	@Override
	public void onStepDone(int step) {
	}

	@Override
	public void onStepEnd() {
		cleanButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the chat-record button is handled here; other ids are left to super.onClick.
		switch (v.getId()) {
		case R.id.btn_clean_chat_record:
			startActivity(new Intent(this, CleanChatActivity.class));
			break;
		}
	}

}
