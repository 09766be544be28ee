/*
 * Shows the login screen and sends the typed account and password to the server. It then sets up
 * the IM connection and local state from the server's reply. onCreate wires the widgets, restores
 * the last username from PrefsStore and shows any error passed in through start(). A login tap
 * builds a UserProfile2 and calls AssistantApi.checkLogin. LoginCallback.onSuccess fills the
 * global user and card info, saves credentials and sets the ConnectionManager static fields, which
 * LoginReceiver later reuses to reconnect when a login broadcast reports failure.
 * LoginCallback.onSuccess also sets a PrefsStore "account changed" flag that onResume reads and
 * clears.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.heartbeat.core.HeartbeatConfig;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.SavedAccountAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.f.DebugEnvManager;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.service.QiniuUploader;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen with two modes. When currentAccount is empty the user types an account. Otherwise the
 * account is shown as read-only text with a profile image, and only the password is typed.
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseActivity implements TextWatcher,
		OnFocusChangeListener {
	EditText accountInput;
	ImageView selectAccountButton;
	EditText passwordInput;
	private TextView forgotPassword, loginButton;
	private UserProfile2 userInfo;
	private LPNetworkRoundedImageView profileImage;
	private TextView accountText;
	private View moreView;
	private ImageView clearAccountButton;
	private ImageView clearPasswordButton;
	private ImageView showPasswordButton;
	private SwitchButton autoLoginSwitch;
	/**
	 * Written by LoginReceiver from each broadcast and reset to false just before every new
	 * checkLogin call.
	 */
	private boolean loginSucceed;
	/**
	 * Holds the request returned by the most recent checkLogin call and is replaced on each login
	 * tap.
	 */
	private com.android.volley.Request<?> loginRequest;
	/** 密码是否可见 */
	private boolean passwordVisible = false;

	/** 当前账号 */
	static String currentAccount;

	/**
	 * Replaced in onCreate by a database query, then handed to SavedAccountAdapter whenever the
	 * account popup opens.
	 */
	List<SavedAccount> savedAccounts = new ArrayList<SavedAccount>();

	/**
	 * The extras are read back in onCreate by showLoginError. An empty or missing reason shows
	 * nothing, and a missing code reads as 0.
	 */
	public static void start(Context context, String reason, int code) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("code", code);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_login);

		setTitleTextById(R.string.login_titile_text);
		forgotPassword = (TextView) findViewById(R.id.forgot_password);
		passwordInput = (EditText) findViewById(R.id.password_input);
		accountInput = (EditText) findViewById(R.id.account_input);
		loginButton = (TextView) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);

		selectAccountButton = (ImageView) findViewById(R.id.imgSelectAccount);
		profileImage = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
		accountText = (TextView) findViewById(R.id.textAccount);
		clearAccountButton = (ImageView) findViewById(R.id.clearAccountEdit);
		clearPasswordButton = (ImageView) findViewById(R.id.clearPasswordEdit);
		showPasswordButton = (ImageView) findViewById(R.id.switchBtnShowPassword);
		moreView = findViewById(R.id.textMore);
		moreView.setOnClickListener(this);

		forgotPassword.setOnClickListener(this);
		selectAccountButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		clearAccountButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		accountInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		accountInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		// Only the password field gets EmojiInputFilter; the account field has no filter.
		passwordInput.setFilters(new android.text.InputFilter[]{new EmojiInputFilter()});
		profileImage.setDefaultDrawableRes(R.drawable.default_profile_login);

		// Both preferences are read before the views are filled, so the saved username picks the
		// screen mode and the switch shows the stored auto-login choice.
		boolean autoLogin = PrefsStore.isAutoLogin(this);
		String account = PrefsStore.getUsername(this);
		if (!TextUtils.isEmpty(account)) {
			// setAccount runs before setText, so in the read-only mode the hidden input still
			// holds the account text, and afterTextChanged can enable the login button.
			setAccount(account);
			accountInput.setText(account);
			accountInput.setSelection(account.length());
		} else {
			setAccount("");
		}

		autoLoginSwitch = (SwitchButton) findViewById(R.id.auto_login_switchbutton);
		autoLoginSwitch.setChecked(autoLogin);
		autoLoginSwitch.setOnCheckedChangeListener(new RememberPasswordListener(
				this));

		// Loads every SavedAccount row. The selector button is hidden right after this whatever
		// the row count, so the popup cannot be opened from it until something makes the button
		// visible again.
		savedAccounts = LPApplicationLike.getDBConnection().query(
				SavedAccount.class);
		hideSelectAccountButton();

		// 注册登录监听器
		loginReceiver = new LoginReceiver();
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or the unregister call fails.
		registerReceiver(loginReceiver, new IntentFilter(
				"com.evsaza.bestface.im.login"));

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LoginScrollListener(this, scrollView));
		String reason = getIntent().getStringExtra("reason");
		// With no code extra, the code is 0, which reaches the default branch and shows the reason
		// as a toast.
		showLoginError(getIntent().getIntExtra("code", 0), reason);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set true by LoginCallback.onSuccess. It is cleared only when a non-empty
		// username was found, so with an empty username it stays set for the next resume.
		if (PrefsStore.isLoginAccountChanged(this)) {
			String account = PrefsStore.getUsername(this);
			if (!TextUtils.isEmpty(account)) {
				setAccount(account);
				accountInput.setText(account);
				accountInput.setSelection(account.length());
				PrefsStore.saveLoginAccountChanged(this, false);
			}
		}
	}

	/**
	 * Switches the screen mode. Empty input shows the editable account row, clears both fields,
	 * focuses the account field, shows the bundled default image and stores login state 1. Any
	 * other value hides that row and shows the account text with its profile image URL.
	 */
	private void setAccount(String account) {
		currentAccount = account;
		if (TextUtils.isEmpty(currentAccount)) {
			moreView.setVisibility(View.GONE);
			findViewById(R.id.inputAccountLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.dividerAccountAndPassword).setVisibility(
					View.VISIBLE);
			accountInput.setText("");
			passwordInput.setText("");
			accountInput.requestFocus();
			accountText.setVisibility(View.GONE);
			profileImage.setImageUrl("file:///android_asset/res/default_profile_login.png");
			// context is not declared in this class; it comes from BaseActivity.
			PrefsStore.saveLoginState(context, 1);
		} else {
			moreView.setVisibility(View.VISIBLE);
			accountText.setVisibility(View.VISIBLE);
			findViewById(R.id.inputAccountLayout).setVisibility(View.GONE);
			findViewById(R.id.dividerAccountAndPassword).setVisibility(
					View.GONE);
			accountText.setText(currentAccount);
			profileImage.setImageUrl(FriendInfoFetcher
					.getProfileUrl(currentAccount));
		}
	}

	/**
	 * Dispatches by comparing the clicked view's id with each known widget's id. The clear buttons
	 * only reach here while they are visible, because updateClearButtons removes their listener
	 * when hiding them.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == forgotPassword.getId()) {
			ForgotPasswordActivity.start(LoginActivity.this, currentAccount);
		} else if (id == loginButton.getId()) {
			String account;
			// In read-only mode the shown account wins over whatever is in accountInput.
			if (TextUtils.isEmpty(currentAccount)) {
				account = accountInput.getText().toString();
			} else {
				account = currentAccount;
			}
			// Whitespace-only input counts as empty; for example "  " trims to length 0 and shows
			// the username toast. The account is still sent untrimmed.
			if (account == null || account.trim().length() == 0) {
				Toast.makeText(LoginActivity.this,
						R.string.please_input_username, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String password = passwordInput.getText().toString();
			// The same blank check applies to the password, but the password sent keeps any
			// surrounding spaces.
			if (password == null || password.trim().length() == 0) {
				Toast.makeText(LoginActivity.this,
						R.string.please_input_password, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			userInfo = AppUtils.newUserInfo(account);
			userInfo.setUserName(account);
			// The password is stored through setPhone, and LoginCallback later reads it back with
			// getPhone to save the credentials, so both ends must keep using the same field.
			userInfo.setPhone(password);
			loginSucceed = false;
			loginRequest = AssistantApi.checkLogin(
					account,
					password,
					true,
					new LoginSuccessCallback(LoginActivity.this, this, userInfo,
							autoLoginSwitch.isChecked()));
		} else if (id == selectAccountButton.getId()) {
			showAccountPopup();
		} else if (id == clearAccountButton.getId()) {
			accountInput.setText("");
		} else if (id == clearPasswordButton.getId()) {
			passwordInput.setText("");
		} else if (id == showPasswordButton.getId()) {
			if (passwordVisible) {
				showPasswordButton.setImageResource(R.drawable.icon_eye_close);
				// The cursor position is captured before the transformation method changes and
				// restored after it, so toggling visibility keeps the caret where the user left
				// it.
				int posTmp1 = passwordInput.getSelectionStart();
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				passwordInput.setSelection(posTmp1);
				passwordVisible = false;
			} else {
				showPasswordButton.setImageResource(R.drawable.icon_eye_open);
				int posTmp1 = passwordInput.getSelectionStart();
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				passwordInput.setSelection(posTmp1);
				passwordVisible = true;
				// 输入特定口令并显示密码时打开调试环境对话框
				if ("opendebugenv".equals(passwordInput.getText().toString())) {
					DebugEnvManager.showDialog(this);
				}
			}
		} else if (id == moreView.getId()) {
			showSwitchAccountDialog();
		}
	}

	/**
	 * The two items are switching account and registering; what each does is decided by
	 * LoginOptionListener.
	 */
	private void showSwitchAccountDialog() {
		ActionSheet.ActionSheetBuilder actionSheetBuilder = new ActionSheet.ActionSheetBuilder(
				this, 1);
		actionSheetBuilder
				.setItems(new String[] { "切换账号", "注册" })
				.setCancelText(R.string.btn_cancel)
				.setListener(new LoginOptionListener(this));
		actionSheetBuilder.build().show();
	}

	/**
	 * Picks a dialog layout by server error code. For example, 1137 gives a left button "确定" and
	 * 1138 gives "知道了", both with a find-password button. Codes with no case fall back to a toast
	 * of the description.
	 */
	private void showLoginError(int errorCode, final String errorDesc) {
		if (TextUtils.isEmpty(errorDesc))
			return;
		final DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(this)
				.setContent(errorDesc);
		switch (errorCode) {
		case 1107:
			builder.setLeftText("取消").setRightText("注册")
					.setListener(new LoginRegistDialogListener(this));
			builder.build().show();
			break;
		case 1138:
		case 1137:
			builder.setLeftText(errorCode == 1137 ? "确定" : "知道了")
					.setRightText("找回密码").setListener(new LoginForgotPasswordDialogListener(this));
			builder.build().show();
			break;
		case 1134:
			builder.setTitle("此账号已被封号!").setRightText("知道了");
			builder.build().show();
			break;
		case 1100:
			builder.setRightText("确定");
			builder.build().show();
			break;
		default:
			showToastText(errorDesc);
			break;
		}
	}

	/**
	 * Builds a new PopupWindow on every call. It is as wide as the account input row and is shown
	 * just below it, pulled up by a dimension resource so it overlaps the row slightly.
	 */
	private void showAccountPopup() {
		LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
		View popupWindowView = inflater.inflate(
				R.layout.view_select_account_popup_window, null);
		View inputAccountLayout = findViewById(R.id.inputAccountLayout);

		PopupWindow popupWindow = new PopupWindow(popupWindowView);

		final ListView listView = (ListView) popupWindowView
				.findViewById(R.id.listView);

		final SavedAccountAdapter adapter = new SavedAccountAdapter(this,
				savedAccounts);
		adapter.setListener(new SavedAccountPopupListener(this, popupWindow, adapter));
		listView.setAdapter(adapter);
		// 宽度与输入框一致，高度包裹内容
		popupWindow.setWidth(inputAccountLayout.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// popupWindow监听
		popupWindow.setOnDismissListener(new LoginArrowDismissListener(this));
		selectAccountButton.setImageDrawable(getResources().getDrawable(
				R.drawable.arrow_up));
		selectAccountButton.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.rotate_half_circle_aw));
		// 显示窗口:显示到输入框下面
		popupWindow.showAsDropDown(
				inputAccountLayout,
				0,
				-getResources().getDimensionPixelSize(
						R.dimen.common_sw320dp_of_8));
	}

	final void hideSelectAccountButton() {
		selectAccountButton.setVisibility(View.GONE);
	}

	// 注册登录监听器
	private class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as failure.
			loginSucceed = intent.getBooleanExtra("loginSucceed",
					false);
			if (loginSucceed) {
				EventTracker.logEvent(LoginActivity.this,
						"openfireLoginSucceed");
			} else {
				// The failure reason is logged only when it is present. The reconnect below still
				// runs when it is absent.
				String failedCode = intent
						.getStringExtra("loginFailReason");
				if (failedCode != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("failedCode", failedCode);
					MobclickAgent.onEvent(LoginActivity.this,
							"openfireLoginFailed", map);
				}
				// Reconnects using the ConnectionManager static values and the HeartbeatConfig
				// singleton, so these are only meaningful after LoginCallback.onSuccess has filled
				// them in.
				FriendClient.initConnection(context,
						ConnectionManager.serverHost,
						ConnectionManager.serverPort,
						ConnectionManager.xmppServiceName,
						ConnectionManager.defaultPassword,
						ConnectionManager.password,
						ConnectionManager.sdkInitialized, HeartbeatConfig.getInstance().getPingInterval(), HeartbeatConfig.getInstance().getPingAckInterval(), true);
			}
		}
	}

	private LoginReceiver loginReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loginReceiver);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A clear button shows only for the field that just gained focus and holds non-blank text.
		// Losing focus makes both flags false, which hides both buttons.
		boolean clearAccountVisible = v == accountInput
				&& hasFocus
				&& !TextUtils
						.isEmpty(accountInput.getText().toString().trim());
		boolean clearPasswordVisible = v == passwordInput
				&& hasFocus
				&& !TextUtils.isEmpty(passwordInput.getText().toString()
						.trim());
		updateClearButtons(clearAccountVisible, clearPasswordVisible);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Same rule as onFocusChange, but reads the current focus state, since this runs after any
		// text edit rather than on a focus event.
		boolean clearAccountVisible = accountInput.isFocused()
				&& !TextUtils
						.isEmpty(accountInput.getText().toString().trim());
		boolean clearPasswordVisible = passwordInput.isFocused()
				&& !TextUtils.isEmpty(passwordInput.getText().toString()
						.trim());

		updateClearButtons(clearAccountVisible, clearPasswordVisible);

		// The login button depends on raw emptiness, not trimmed, so a space-only password still
		// enables it and is then rejected by the check in onClick.
		if (!TextUtils.isEmpty(accountInput.getText().toString())
				&& !TextUtils.isEmpty(passwordInput.getText().toString())) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	/**
	 * Hiding a button also removes its click listener, and showing it attaches this activity
	 * again.
	 */
	private void updateClearButtons(boolean clearAccountVisible,
			boolean clearPasswordVisible) {
		if (clearAccountVisible) {
			clearAccountButton.setVisibility(View.VISIBLE);
			clearAccountButton.setOnClickListener(this);
		} else {
			clearAccountButton.setVisibility(View.GONE);
			clearAccountButton.setOnClickListener(null);
		}

		if (clearPasswordVisible) {
			clearPasswordButton.setVisibility(View.VISIBLE);
			clearPasswordButton.setOnClickListener(this);
		} else {
			clearPasswordButton.setVisibility(View.GONE);
			clearPasswordButton.setOnClickListener(null);
		}
	}

	/** 登录接口回调 */
	public static class LoginCallback extends ApiCallback {

		/**
		 * Kept separately from getContext() so onSuccess can check which screen started the login.
		 */
		private Context context;
		private boolean autoLogin;
		UserProfile2 userProfile;
		private boolean relogin;

		/**
		 * A null profile is replaced by a new empty one, so userProfile is never null inside the
		 * callbacks.
		 */
		public LoginCallback(Context context, UserProfile2 userProfile,
				boolean autoLogin) {
			super(context);
			this.context = context;
			this.autoLogin = autoLogin;
			if (userProfile != null) {
				this.userProfile = userProfile;
			} else {
				this.userProfile = new UserProfile2();
			}
		}

		/**
		 * When true, onFailure sends the user back to login instead of showing an error dialog.
		 */
		public void setRelogin(boolean relogin) {
			this.relogin = relogin;
		}

		@Override
		public void onSuccess(JSONObject response) {
			super.onSuccess(response);
			// The profile becomes the global user before the response is parsed, so its fields are
			// filled in place afterwards.
			LPApplicationLike.getInstance().setUserInfo(userProfile);

			AppUtils.refreshUserCache();
			EventTracker.logEvent(getContext(), "o2oLoginSucceed");
			JSONObject serverResponseJsonObject = response;
			try {
				PrefsStore
						.saveLoginAccountChanged(LPApplicationLike.getContext(), true);
				// Parsing uses a copy with nulls turned into empty values. Without jsessionid,
				// data or userId, getString, getJSONObject or getLong throws, the catch skips the
				// rest of this block, and no credentials or account are saved.
				serverResponseJsonObject = new JSONObject(ApiCallback.nullsToEmpty(response));
				userProfile.setUserName2(serverResponseJsonObject
						.getString("jsessionid"));
				JSONObject data = serverResponseJsonObject.getJSONObject("data");
				userProfile.setAddress(data.optString("castgc"));
				userProfile.setUserId(data.getLong("userId"));
				userProfile.setEmail(data.optString("name", ""));
				userProfile.setHeadImage(data.optString("nickName", ""));
				userProfile.setGender(data.optInt("sex", 0));
				int areaCode = data.optInt("areaCode");
				userProfile.setCountry(areaCode);
				userProfile.setPinyin(ServerConfig.toResourceUrl(data
						.getString("headImgUrl")));
				userProfile.setSourceType(data.optInt("certify"));
				userProfile.setStarred(data.optBoolean("isBeenSubbranch"));
				userProfile.setBlacklisted(data.optBoolean("hasHistorySubbranch"));
				// Friend groups are fetched unless the loading flag equals 1.
				if (FriendManager.friendGroupLoading != 1) {
					FriendManager.fetchFriendGroups(getContext(), null);
				}
				UserCard cardInfo = LPApplicationLike.getInstance()
						.getCardInfo();
				if (cardInfo == null) {
					cardInfo = new UserCard();
					LPApplicationLike.getInstance().setCardInfo(cardInfo);

				}
				cardInfo.setShopType(2);
				cardInfo.setUserId(userProfile.getUserId());
				cardInfo.setLoginAccount(userProfile.getUserName());
				cardInfo.setCompanyName(data.optString("company"));
				cardInfo.setPosition(data.optString("position"));
				IMBackgroundService
						.sendAction(getContext(), userProfile.getUserName());
				PrefsStore.saveAutoLogin(getContext(), true);
				PrefsStore.saveLoginCredentials(getContext(),
						userProfile.getUserName(), userProfile.getPhone());
				// The account is saved off the main thread; SaveAccountTask receives this
				// callback.
				new Thread(new SaveAccountTask(LoginCallback.this)).start();
				if (QiniuUploader.needsToken(getContext())) {
					QiniuUploader.fetchUploadToken(getContext(), false, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject data = null;
			JSONObject imData = null;
			try {
				// If the first block failed before its reassignment, this reads the raw response
				// instead. A missing data object leaves imData null, and the defaults below apply.
				data = serverResponseJsonObject.getJSONObject("data");
				imData = data.optJSONObject("Imdata");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// These defaults apply when there is no IM data: the IM user name is the app user
			// name, the port is 0 and the heartbeat values are the HeartbeatConfig defaults.
			String openfirePassword = LPApplicationLike.getUserName();
			boolean exists = false;
			String openfireServer = "";
			String cluster = "";
			String defaultPassword = "";
			int openfirePort = 0;
			long heartBeatPeriod = HeartbeatConfig.getDefaultPingInterval();
			int reloginMaxCount = HeartbeatConfig.getDefaultPingAckInterval();
			if (imData != null) {
				openfirePassword = imData.optString("userName",
						LPApplicationLike.getUserName());
				openfireServer = imData.optString("serverDomin", "");
				openfirePort = imData.optInt("serverDominPort", 0);
				cluster = imData.optString("clusterDomain", "").trim()
						.toLowerCase();
				defaultPassword = imData.optString("password", "");
				exists = imData.optString("register", "").equals("1");
				// The heartbeat period and relogin count are read from data, not imData, but only
				// when imData exists.
				heartBeatPeriod = data.optLong("heartBeatPeriod",
						HeartbeatConfig.getDefaultPingInterval());
				reloginMaxCount = data.optInt("reLoginCount",
						HeartbeatConfig.getDefaultPingAckInterval());
				PrefsStore.saveImCurrentUserId(getContext(),
						imData.optInt("imUserId", 0));
			}
			// Empty server, cluster or default password values are replaced by fixed literals.
			// Only the ConnectionManager copies get these replacements; saveImServerConfig below
			// stores the raw values, empty strings included.
			ConnectionManager.serverHost = TextUtils.isEmpty(openfireServer) ? "203.0.113.10"
					: openfireServer;
			ConnectionManager.serverPort = openfirePort;
			ConnectionManager.xmppServiceName = TextUtils.isEmpty(cluster) ? "openfire.example"
					: cluster;
			ConnectionManager.defaultPassword = TextUtils
					.isEmpty(defaultPassword) ? "IM_DEFAULT_PASSWORD" : defaultPassword;
			ConnectionManager.password = openfirePassword;
			ConnectionManager.sdkInitialized = exists;
			HeartbeatConfig.getInstance().setPingInterval(heartBeatPeriod);
			HeartbeatConfig.getInstance().setPingAckInterval(reloginMaxCount);
			FriendClient.initConnection(getContext(),
					ConnectionManager.serverHost, ConnectionManager.serverPort,
					ConnectionManager.xmppServiceName,
					ConnectionManager.defaultPassword,
					ConnectionManager.password,
					ConnectionManager.sdkInitialized, heartBeatPeriod,
					reloginMaxCount, true);
			PrefsStore.saveImServerConfig(getContext(), openfireServer,
					openfirePort, cluster, defaultPassword, heartBeatPeriod,
					reloginMaxCount);
			// Contacts are not synced for IdentifyCodeActivity. Otherwise startSync gets false
			// only when auto-login is on and the sync state is not 1, and true in every other
			// case.
			if (!(context instanceof IdentifyCodeActivity)) {
				if (autoLogin
						&& AppState.getInstance().contactSyncState != 1) {
					ContactsLoader.startSync(LPApplicationLike.getContext(),
							false);
				} else {
					ContactsLoader
							.startSync(LPApplicationLike.getContext(), true);
				}
			}
			AssistantApi.fetchInitInfo(LPApplicationLike.getContext(), false,
					null);
			// setAge(1) runs last, after all setup; onFailure sets 2 on the global profile, so
			// this value records the outcome of the last attempt.
			userProfile.setAge(1);
		}

		/**
		 * A failed login marks the global profile with 2, if one exists, and logs the error code
		 * before choosing how to tell the user.
		 */
		@Override
		public void onFailure(RequestError error) {
			super.onFailure(error);
			UserProfile2 userInfo = LPApplicationLike.getInstance()
					.getUserInfo();
			if (userInfo != null) {
				userInfo.setAge(2);
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("failedCode", error.getCode() + "");
			MobclickAgent.onEvent(getContext(), "o2oLoginFailed", map);
			if (relogin) {
				Toast.makeText(getContext(),
						R.string.please_relogin, Toast.LENGTH_SHORT).show();
				// The login screen is launched and the session is logged out only when the
				// callback was built with an Activity context; otherwise only the toast appears.
				if (getContext() instanceof Activity) {
					MainPageActivity.launchLogin(getContext());
					AssistantApi.logoutOrRelogin(LPApplicationLike.getContext(), false);
				}
			} else {

				DialogUtils.DialogBuilder builder = null;
				// Same code-to-dialog mapping as showLoginError, but the text comes from the
				// error. Code 1134 puts the error message inside a fixed ban notice, and codes
				// with no case show a toast.
				if (errorCode == 1134) {
					builder = new DialogUtils.DialogBuilder(getContext())
							.setTitle("此账号已被封号!")
							.setContent(
									"您由于违反本平台规则（原因："
											+ error.getMessage()
											+ "）已被封号。如有疑问，请拨打客服电话400-000-0000")
							.setRightText("知道了");
				} else if (errorCode == 1107) {
					builder = new DialogUtils.DialogBuilder(getContext())
							.setContent("该手机号码未注册，是否注册？").setLeftText("取消")
							.setRightText("注册")
							.setListener(new AccountRegistDialogListener(this));
				} else if (errorCode == 1100) {
					builder = new DialogUtils.DialogBuilder(getContext())
							.setContent(error.getMessage()).setRightText("确定");
				} else if (errorCode == 1137 || errorCode == 1138) {
					String leftText = errorCode == 1137 ? "确定" : "知道了";
					builder = new DialogUtils.DialogBuilder(getContext())
							.setContent(error.getMessage()).setLeftText(leftText)
							.setRightText("找回密码")
							.setListener(new AccountForgotPasswordDialogListener(this));
				} else {
					Toast.makeText(getContext(), error.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				if (builder != null) {
					builder.build().show();
				}
			}
		}
	}

}
