/*
 * Shows the amount, sender nickname and time of a face-value coin gift passed in the launch
 * extras, and offers three shortcuts. start packs the three values into the bundle that readExtras
 * reads back, so onCreate reads the extras before initViews fills the text views.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.stats.EventTracker;

/**
 * 发出颜值币详情
 * 
 */
public class ChatSendFacevaluceDetailActivity extends BaseActivity {

	private int facevaluceAmount;
	private String senderNickname;
	private String sendTime;

	public static void start(Context context, int facevaluceAmount,
			String senderNickname, String sendTime) {
		Bundle bundle = new Bundle();
		bundle.putInt("facevaluceAmount", facevaluceAmount);
		bundle.putString("senderNickname", senderNickname);
		bundle.putString("sendTime", sendTime);
		ActivityLauncher.start(context, ChatSendFacevaluceDetailActivity.class,
				bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_chat_send_facevaluce_detail);
		setTitleText("赠送详情");
		readExtras();
		initViews();
	}

	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing keys fall back to 0 and empty strings; with no extras at all, the fields
			// keep their field defaults.
			facevaluceAmount = bundle.getInt("facevaluceAmount", 0);
			senderNickname = bundle.getString("senderNickname", "");
			sendTime = bundle.getString("sendTime", "");
		}
	}

	/**
	 * The amount is concatenated into a string because TextView.setText with a bare int would
	 * treat it as a string resource id.
	 */
	private void initViews() {
		((TextView)findViewById(R.id.textSendTime)).setText(sendTime);
		((TextView)findViewById(R.id.textSendAmount)).setText(""+facevaluceAmount);
		((TextView)findViewById(R.id.textSenderNickName)).setText(""+senderNickname);
		findViewById(R.id.faceValueManageLayout).setOnClickListener(this);
		findViewById(R.id.faceValueFinanceLayout).setOnClickListener(this);
		findViewById(R.id.faceValueShopLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.faceValueManageLayout) {
			ActivityLauncher.start(this, BestFaceValueManageActivity.class);
		} else if (id == R.id.faceValueFinanceLayout) {
			// The finance page address comes from the configuration's getIndustry value and opens
			// with no title; the visit is logged as a FaceValueFinance event.
			String url = ServerConfig.toWapUrl(LPApplicationLike
					.getInstance().getConfiguration().getIndustry());
			WebViewActivity.open(context, null, url, false);
			EventTracker.logEvent(context, "FaceValueFinance");
		} else if (id == R.id.faceValueShopLayout) {
			WebViewActivity.open(this, "颜值商城",
					ServerConfig.getConfiguredUrl(), true);
		}
	}
}
