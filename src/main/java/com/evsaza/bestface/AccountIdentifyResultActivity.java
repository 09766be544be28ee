/*
 * Shows the result of real-name verification, for state 2 (under review) or 3 (failed). The extras
 * give the expected state, a failure reason, and whether Back should jump to the main page's
 * message tab. initViews first reads the cached certify info for the current user. If its status
 * matches the expected state, the result is shown at once and refreshed without the loading view;
 * otherwise, or with no cache, it loads with the loading view. parseCertifyInfo fills the fields
 * that showResult reads, and AccountCertifyCallback is handed this activity.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证结果界面
 * 
 */
public class AccountIdentifyResultActivity extends BaseActivity {
	private int identityResult;// (2,审核中,3,认证失败)
	private String failReason;
	private boolean forceReturn;// 是否强制跳到消息界面
	private ImageView resultImage;
	private TextView resultText;
	private Button handleButton;
	private TextView nameView;
	private TextView idNumberView;
	private LPNetworkImageView idFrontImage;
	private LPNetworkImageView idBackImage;
	private View identitingHint;
	private View idCardImgLayout;
	private TextView failReasonView;

	/**
	 * Read from the cached JSON's data.certify and compared with identityResult to decide whether
	 * the cached details are shown.
	 */
	int certifyStatus;// 缓存中的认证状态

	// 解析
	private String contacts;// 姓名
	private String idNumber;// 身份证号码
	private String identityImgFront;// 身份证正面的路径 (相对路径)
	private String identityImgBack;// 身份证反面的路径 (相对路径)

	/**
	 * Opens without forced return, so Back behaves normally.
	 */
	public static void startWithFailReason(Context context,int identityResult,
			String failReason) {
		start(context, identityResult, failReason, false);
	}

	public static void start(Context context,int identityResult,
			String failReason, boolean forceReturn) {
		Bundle extras = new Bundle();
		extras.putInt("identityResult", identityResult);
		extras.putString("failReason", failReason);
		extras.putBoolean("force_return", forceReturn);
		ActivityLauncher.start(context, AccountIdentifyResultActivity.class,
				extras);
	}

	/**
	 * Passes no failReason, so that field stays unset until parseCertifyInfo reads "remark" from
	 * the certify data.
	 */
	public static void startWithForceReturn(Context context,int identityResult,
			boolean forceRetrun) {
		Bundle extras = new Bundle();
		extras.putInt("identityResult", identityResult);
		extras.putBoolean("force_return", forceRetrun);
		ActivityLauncher.start(context, AccountIdentifyResultActivity.class,
				extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppInForeground();
		initViews();
	}

	/**
	 * With no extras, the fields keep their defaults: 0, null and false.
	 */
	private void isAppInForeground() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			identityResult = extras.getInt("identityResult");
			failReason = extras.getString("failReason");
			forceReturn = extras.getBoolean("force_return");
		}
	}

	private void initViews() {
		setTitleText("实名认证");
		setContentView(R.layout.page_account_identity_result);
		resultImage = (ImageView) findViewById(R.id.imgIdentityResult);// 认证状态
		resultText = (TextView) findViewById(R.id.textIdentityResult);// 认证状态描述
		handleButton = (Button) findViewById(R.id.btnHandleResult);// 处理按钮
		nameView = (TextView) findViewById(R.id.textName);// 姓名
		idNumberView = (TextView) findViewById(R.id.textIdNumber);// 身份证号
		idFrontImage = (LPNetworkImageView) findViewById(R.id.imgIDcardFront);// 身份证正面
		idBackImage = (LPNetworkImageView) findViewById(R.id.imgIDcardBack);// 身份证反面
		identitingHint = findViewById(R.id.textIdentitingHint);// 认证中提示语
		idCardImgLayout = findViewById(R.id.viewIdCardImg);
		failReasonView = (TextView) findViewById(R.id.textFaildReason);// 认证失败原因

		String userName = LPApplicationLike.getUserName();
		String certifyInfo = InterfaceCacheData.getMyCertifyInfo(userName);
		if (!TextUtils.isEmpty(certifyInfo)) {
			parseCertifyInfo(certifyInfo);
			// On a mismatch, nothing is shown until the fetch returns and the loading view is
			// used. On a match, the cached data is shown and the fetch runs quietly.
			if (certifyStatus != identityResult) {
				loadCertifyInfo(true);
			} else {
				// 显示认证结果
				showResult();
				loadCertifyInfo(false);
			}
		} else {
			loadCertifyInfo(true);
		}
	}

	/**
	 * Fills in the name and ID number, then sets up the views for state 2 or 3. Any other value
	 * leaves the state views as the layout defines them. The button listener is set in every case,
	 * but onClick only acts on state 3.
	 */
	final void showResult() {
		nameView.setText(contacts);// 姓名
		idNumberView.setText(idNumber);// 身份证号
		if (identityResult == 2) {// 审核中
			idCardImgLayout.setVisibility(View.GONE);// 隐藏身份证图片
			identitingHint.setVisibility(View.VISIBLE);// 显示审核中提示
			resultImage
					.setImageResource(R.drawable.account_identity_succeed);// 状态图片
			resultText.setText("审核中");// 审核中
			failReasonView.setText("您提交的资料已成功上传，我们会在1个工作日内完成审核，"
					+ "并以系统消息的形式通知您。");// 显示提示语
			handleButton.setVisibility(View.GONE);// 隐藏附加按钮
		} else if (identityResult == 3) {// 认证失败
			idCardImgLayout.setVisibility(View.VISIBLE);// 显示身份证图片
			identitingHint.setVisibility(View.GONE);// 隐藏审核中提示
			handleButton.setVisibility(View.VISIBLE);// 显示附加按钮
			resultImage
					.setImageResource(R.drawable.account_identity_failed);// 状态图片
			resultText.setText("认证失败");// 认证失败
			resultText.setTextColor(Color.parseColor("#FA5454"));
			failReasonView.setText("失败原因：" + failReason);// 显示失败原因
			// Each ID image is loaded and made clickable only when its path is non-empty.
			// Otherwise its listener is cleared, so a tap does nothing.
			if (!TextUtils.isEmpty(identityImgFront)) {
				idFrontImage.setImageUrl(ServerConfig
						.toResourceUrl(identityImgFront));
				idFrontImage.setOnClickListener(this);
			} else {
				idFrontImage.setOnClickListener(null);
			}
			if (!TextUtils.isEmpty(identityImgBack)) {
				idBackImage.setImageUrl(ServerConfig
						.toResourceUrl(identityImgBack));
				idBackImage.setOnClickListener(this);
			} else {
				idBackImage.setOnClickListener(null);
			}
			handleButton.setText("前去修改");
		}
		handleButton.setOnClickListener(this);
	}

	/** 加载认证信息 */
	private void loadCertifyInfo(boolean showLoading) {
		// The same showLoading flag is also handed to AccountCertifyCallback.
		if (showLoading) {
			showLoading();
		}
		AssistantApi.fetchUserCertifyInfo(context, false,
				new AccountCertifyCallback(this, context, showLoading));
	}

	/**
	 * 解析 <br>
	 * 身份证Json
	 */
	void parseCertifyInfo(String requestString) {
		// Reads the "data" object of the given JSON; fields absent from it become 0 or empty
		// through optInt and optString. Bad JSON or a missing "data" object is only printed, and
		// fields not yet read keep their earlier values. The failure reason is replaced by
		// "remark".
		if (!TextUtils.isEmpty(requestString)) {
			try {
				JSONObject jsonObject = new JSONObject(requestString);
				JSONObject dataObject = jsonObject.getJSONObject("data");
				certifyStatus = dataObject.optInt("certify");
				identityImgFront = dataObject.optString("identityImg");
				identityImgBack = dataObject.optString("identityImgBack");
				contacts = dataObject.optString("contacts");
				idNumber = dataObject.optString("identity");
				failReason = dataObject.optString("remark");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// On the failed state, the handle button opens step 1 of ID authentication and closes this
		// screen. Back with forceReturn goes to the message tab with FLAG_ACTIVITY_CLEAR_TOP. Each
		// ID image opens the image viewer with a single URL.
		switch (v.getId()) {
		case R.id.btnHandleResult:
			if (identityResult == 3) {
				ActivityLauncher.start(context,
						IdAuthenticationStep1Activity.class);
				finish();
			}
			break;
		case R.id.back:
			if (forceReturn) {
				MainPageActivity.launchAtMessageTab(this,
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				super.onClick(v);
			}
			break;
		case R.id.imgIDcardFront:
			ArrayList<String> list = new ArrayList<String>();
			list.add(ServerConfig.toResourceUrl(identityImgFront));
			ViewImageActivity.openWithDefault(this, list, 0,
					R.color.unit_color_loadimv_main);
			break;
		case R.id.imgIDcardBack:
			ArrayList<String> backUrls = new ArrayList<String>();
			backUrls.add(ServerConfig.toResourceUrl(identityImgBack));
			ViewImageActivity.openWithDefault(this, backUrls, 0,
					R.color.unit_color_loadimv_main);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The hardware Back key follows the same forced-return rule as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && forceReturn) {
			MainPageActivity.launchAtMessageTab(this,
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReload() {
		super.onReload();
		// Reload always fetches with the loading view.
		loadCertifyInfo(true);
	}

}
