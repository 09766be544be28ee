/*
 * Shows one branch's sales figures for a chosen time window, with call, message and chat actions.
 * onCreate reads subbranchId and timeIndex, finds the views, then loadData posts them and hands
 * the activity to SaleUserDetailCallback. bindProfile writes the profile's fields into the views:
 * remark as phone, status as level, account as amount, level as order count, tag as commission.
 * The phone and chat icons get their listeners only once bindProfile runs. onReload repeats the
 * same request.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.ProfileDetail;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildShopSaleUserDetailActivity extends BaseActivity implements OnClickListener
{

	/**
	 * Boxed Long: if the intent has no extras it stays null.
	 */
	private Long subbranchId;
	/**
	 * Sent to the server under the key time.
	 */
	private int timeIndex;
	private LPNetworkImageView avatarImage;

	private TextView nameText;
	private TextView rankText;
	private TextView phoneText;

	private ImageView chatImage;
	private ImageView phoneImage;

	private TextView payAmountText;
	private TextView orderNumberText;
	private TextView commissionText;

	private com.android.volley.Request<?> requestTask;

	/**
	 * Initialised when the activity is constructed, so bindProfile and onClick never see a null
	 * profile.
	 */
	ProfileDetail profile = new ProfileDetail();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText("查看详情");
		setContentView(R.layout.page_child_shop_sale_detail);
		// readArgs must come before loadData, since the request reads both fields it sets.
		readArgs();
		findViews();
		loadData();
	}

	private void readArgs()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			subbranchId = extras.getLong("subbranchId");
			timeIndex = extras.getInt("timeIndex");
		}
	}

	private void findViews()
	{
		phoneText = (TextView) findViewById(R.id.phoneText);
		nameText = (TextView) findViewById(R.id.textName);
		rankText = (TextView) findViewById(R.id.textRank);
		avatarImage = (LPNetworkImageView) findViewById(R.id.imgProfile);
		chatImage = (ImageView) findViewById(R.id.chatImg);
		phoneImage = (ImageView) findViewById(R.id.phoneImg);
		payAmountText = (TextView) findViewById(R.id.textPayAmount);
		orderNumberText = (TextView) findViewById(R.id.textOrderNumber);
		commissionText = (TextView) findViewById(R.id.textPayCommission);
	}

	private void loadData()
	{
		// A previous task for which isCanceled() is false is passed to cancel() before being replaced.
		if (requestTask != null && !requestTask.isCanceled())
		{
			requestTask.cancel();
		}
		showLoading();
		String url = ServerConfig.toApiUrl("/ass/subbranch/supplierRankingDetail.json");
		JSONObject object = new JSONObject();
		try
		{
			object.put("subbranchId", subbranchId);
			object.put("time", timeIndex);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The request is stored so the next loadData can cancel it.
		requestTask = HttpClient.request(url, object,
				new SaleUserDetailCallback(this, this), true, false, true);
	}

	final void bindProfile()
	{
		avatarImage.setDefaultDrawableRes(R.drawable.default_profile);
		avatarImage.setImageUrl(profile.getAvatarUrl());
		phoneText.setText(profile.getRemark());
		nameText.setText(profile.getName());
		// For example, a status of 2 shows as 分公司级别: 2级.
		rankText.setText("分公司级别: " + profile.getStatus() + "级");
		payAmountText.setText(getString(R.string.suffix_rmb) + profile.getAccount());
		// Joining with an empty string makes a String, so setText shows the value as text and does
		// not treat a number as a resource id.
		orderNumberText.setText(profile.getLevel() + "");
		commissionText.setText(profile.getTag());

		// The listeners are set only here, so taps on the icons do nothing before the profile is
		// bound.
		phoneImage.setOnClickListener(this);
		chatImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.chatImg:
				// The chat is opened with the profile's note turned into a chat JID by
				// XmppChatHelper.
				ChatActivity.start(ChildShopSaleUserDetailActivity.this,

				XmppChatHelper.toJid(profile.getNote()));

				break;
			case R.id.phoneImg:
				showPhoneDialog();
				break;
		}
	}

	private void showPhoneDialog()
	{
		ActionSheetBuilder builder = new ActionSheetBuilder(
				ChildShopSaleUserDetailActivity.this, 1);
		// Positions are 0 for call, 1 for SMS and 2 for copy; SaleUserActionListener receives the
		// activity to act on the chosen one.
		builder.setItems(new String[] {
				"拨打电话", "发送短信", "复制"
		}).setCancelText(R.string.btn_cancel)
				.setListener(new SaleUserActionListener(this));
		builder.build().show();
	}

	@Override
	public void onReload()
	{
		super.onReload();
		loadData();
	}

}
