/*
 * Shows a friend's shop certification details. start puts the friend's user id into the extras,
 * and onCreate reads it, finds the views and posts the id to the certification endpoint.
 * FriendShopAuthInfoCallback receives the response, and access$4500 hands a response string to
 * bindAuthInfo, which fills the views. bindAuthInfo also keeps the license image path that onClick
 * opens full screen.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendShopAuthInfoActivity extends BaseActivity {

	private static String USER_ID_KEY = "userId";
	
	private long userId;	// 好友的用户号
	
	private TextView shopNameView;// 店铺名称
	private TextView authDateView;// 认证日期
	private TextView shopAuthTypeView;// 店铺认证类型：实体店认证/企业认证
	private TextView titleCompanyNameView;// 公司名称
	private TextView companyNameView;// 公司名
	private TextView businessScopeView;// 公司经营范围
	private TextView licenseNoView;// 营业执照号码
	private TextView identityView;// 是否营业执照所有者
	private LPNetworkImageView licensePicView;// 上传的营业执照
	
	/**
	 * Resource path of the license image, set by bindAuthInfo; onClick turns it into a full URL
	 * again for the image viewer.
	 */
	private String businessLicenseUrl;

	/**
	 * Static entry that forwards a response string to bindAuthInfo.
	 */
	static void access$4500(FriendShopAuthInfoActivity activity, String result) {
		activity.bindAuthInfo(result);
	}
	
    public static void start(Context context, long userId) {
		Bundle extras = new Bundle();
		extras.putLong(USER_ID_KEY, userId);
		ActivityLauncher.start(context, FriendShopAuthInfoActivity.class, extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("认证信息");
		setContentView(R.layout.page_friend_shop_auth_info);
		loadUserId();
		initViews();
		loadAuthInfo(true);
	}

	private void loadUserId() {
		if (getIntent().getExtras() != null) {
			// A missing key yields -1; with no extras at all, userId keeps its default of 0.
			// Either value is still sent by loadAuthInfo.
			userId = getIntent().getExtras().getLong(USER_ID_KEY, -1L);
		}
	}

	private void initViews() {
		shopNameView = (TextView) findViewById(R.id.tvShopName);
		authDateView = (TextView) findViewById(R.id.tvAuthDate);
		shopAuthTypeView = (TextView) findViewById(R.id.tvShopAuthType);
		titleCompanyNameView = (TextView) findViewById(R.id.tvTitleCompanyName);
		companyNameView = (TextView) findViewById(R.id.tvCompanyName);
		businessScopeView = (TextView) findViewById(R.id.tvBusinessScope);
		licenseNoView = (TextView) findViewById(R.id.tvLicenseNo);
		identityView = (TextView) findViewById(R.id.tvIdentity);
		licensePicView = (LPNetworkImageView) findViewById(R.id.imvLicensePic);
		licensePicView.setOnClickListener(this);
	}

	private void loadAuthInfo(boolean isShowLoading) {
		if (isShowLoading) {
			// isShowLoading controls the loading indicator and is also passed on to the callback.
			showLoading();
		}

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpClient.request(ServerConfig.toApiUrl("/ass/shopcertify/shopCerPartInfo.json"), json, 
				new FriendShopAuthInfoCallback(this, this, isShowLoading), true, false, true);

	}

	void bindAuthInfo(String result) {
		// An empty result, or a response without a "data" object, leaves every view as it was.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject dataJson = new JSONObject(result).optJSONObject("data");
				if (dataJson == null) {
					return;
				}
				shopNameView.setText(dataJson.optString("shopName", ""));
				authDateView.setText("通过时间: " + DateFormatter.formatDate(dataJson.optLong("auditTime", 0L)));
				int certType = dataJson.optInt("type", 0);
				// type 1 selects the enterprise certification labels. Any other value, including a
				// missing one read as 0, selects the physical store labels.
				shopAuthTypeView.setText(1 == certType ? "企业认证" : "实体店认证");
				titleCompanyNameView.setText(1 == certType ? "公司名称: " : "实体店名称: ");
				companyNameView.setText(dataJson.optString("name", ""));
				businessScopeView.setText(dataJson.optString("businessScope", ""));
				licenseNoView.setText(dataJson.optString("businessLicenseNumber", ""));
				// isOwner -1 or absent asks the user to choose a role, 0 means not the license
				// owner, and any other value means owner. Example: 2 shows the owner label.
				identityView.setText(dataJson.optInt("isOwner", -1) == -1 ? "请选择角色" : 
                    (dataJson.optInt("isOwner", -1) == 0 ? "非营业执照所有者" : "营业执照所有者"));
                this.businessLicenseUrl = dataJson.optString("businessLicense", "");
				licensePicView.setImageUrl(ServerConfig.toResourceUrl(this.businessLicenseUrl));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.imvLicensePic){
			ArrayList<String> imgUrls = new ArrayList<String>();
			imgUrls.add(ServerConfig.toResourceUrl(businessLicenseUrl));
			// Opens the viewer with the one license image at index 0.
			ViewImageActivity.openWithDefault(this, imgUrls, 0, R.color.unit_color_loadimv_main);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
