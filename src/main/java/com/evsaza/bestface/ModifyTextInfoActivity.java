/*
 * Edits one text value for the screen's caller. Each static launcher stores an integer infoType
 * and related ids in the intent extras. onCreate reads them back and sets up the EditText's hint,
 * filters, key listener and starting text for that type. A tap on the ok button or the right title
 * button checks the text and sends it to one of four server endpoints through HttpClient, each
 * with a callback object built around this activity. The result is set to RESULT_CANCELED first,
 * so leaving without a later setResult reports a cancel to the caller.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.order.PhoneKeyListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info types: 1 nickname, 2 signature, 3 WeChat id, 4 company name,
 * 5 shop name, 6 customer remark, 7 shop contact phone.
 */
public class ModifyTextInfoActivity extends BaseActivity implements TextWatcher {

	/**
	 * Length limit shared by infoTypes 1 and 3: type 1 gets it through LengthLimitFilter, type 3
	 * through the platform InputFilter.LengthFilter.
	 */
	protected static final int MAX_NAME_LENGTH = 20;
	/**
	 * Length limit for infoType 2, applied with LengthLimitFilter.
	 */
	protected static final int MAX_SIGNATURE_LENGTH = 60;

	/**
	 * A non-null args Bundle is reused, so the infoType key is written into the caller's own
	 * object; a null args gets a fresh Bundle.
	 */
	public static void launchForInfoType(Activity fromActivity, int infoType,int requestCode, Bundle args) {
		Bundle extras = args == null ? new Bundle() : args;
		extras.putInt("infoType", infoType);
		ActivityLauncher.startForResult(fromActivity, ModifyTextInfoActivity.class,	extras, requestCode);
	}
	/**
	 * Starting through the fragment sends the result to that fragment's onActivityResult under
	 * requestCode, not to its host activity.
	 */
	public static void launchFromFragment(Fragment fragment, int infoType, int requestCode, Bundle args) {
		Bundle extras = args == null ? new Bundle() : args;
		extras.putInt("infoType", infoType);
		final Intent intent = new Intent();
        intent.setClass(fragment.getContext(), ModifyTextInfoActivity.class);
        intent.putExtras(extras);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens type 7. The current phone goes under the hint key, which initViews writes into the
	 * field as its starting text, and shopNo travels as shopId for updateShopLocation.
	 */
	public static void launchContactPhone(Activity fromActivity, String shopNo, String phone,
			int requestCode) {
		Bundle extras = new Bundle();
		extras.putInt("infoType", 7);
		extras.putString("hint", phone);
		extras.putString("shopId", shopNo);
		ActivityLauncher
				.startForResult(fromActivity, ModifyTextInfoActivity.class, extras, requestCode);
	}

	/**
	 * Opens type 5 with everything submitInfo needs: role decides whether shopNo or subbranchId is
	 * sent, and parentShopName is shown as a prefix when role is not 1.
	 */
	public static void launchShopNameEdit(Activity fromActivity, String currentTitle,
			String partentShopName, int role, String shopNo, long subbranchId,int requestCode) {
		Bundle extras = new Bundle();
		extras.putInt("infoType", 5);
		extras.putString("lastShopName", currentTitle);
		extras.putString("parentShopName", partentShopName);
		extras.putInt("role", role);
		extras.putString("shopId", shopNo);
		extras.putLong("subbranchId", subbranchId);
		ActivityLauncher.startForResult(fromActivity, ModifyTextInfoActivity.class, extras,
				requestCode);
	}

	private ImageView clearButton;
	EditText inputEdit;

	/**
	 * Chooses the branch in initViews, onClick and submitInfo. It stays 0 when there are no extras
	 * or the key is missing, and 0 matches no setup branch.
	 */
	int infoType;
	String shopId;
	long subbranchId;
	private String parentShopName;
	private String lastShopName;
	private String hint;
	/**
	 * Taken from the application singleton and read without a null check in initViews for types 1
	 * to 3, so those types need a user profile to be present.
	 */
	UserProfile2 userInfo;
	private Button okButton;
	private long customerId;
	int role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_modify_text_info);
		// Set before any other work so that every exit without a later setResult reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		// Extras must be loaded before initViews, which branches on infoType and reads role, hint
		// and lastShopName.
		loadExtras();
		initViews();
	}

	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			infoType = extras.getInt("infoType");
			lastShopName = extras.getString("lastShopName");
			parentShopName = extras.getString("parentShopName");
			shopId = extras.getString("shopId");
			subbranchId = extras.getLong("subbranchId");
			role = extras.getInt("role");
			hint = extras.getString("hint");
			customerId = extras.getLong("");
		}

		userInfo = LPApplicationLike.getInstance().getUserInfo();
	}

	private void initViews() {
		inputEdit = (EditText) findViewById(R.id.inputTextInfo);
		clearButton = (ImageView) findViewById(R.id.clearEdit);
		okButton = (Button) findViewById(R.id.ok);
		// The activity itself listens to both buttons; onClick tells them apart by view id.
		okButton.setOnClickListener(this);
		findViewById(R.id.clearEdit).setOnClickListener(this);
		if (infoType == 1) {
			setTitleText("");
			inputEdit.setSingleLine();
			inputEdit.setHint("");
			inputEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					MAX_NAME_LENGTH) });
			inputEdit.addTextChangedListener(this);
			inputEdit.setText(userInfo.getHeadImage());
		} else if (infoType == 2) {
			setTitleText("");
			inputEdit.setHint("\u8bf7\u8f93\u5165\u4e2a\u6027\u7b7e\u540d");
			inputEdit
					.setFilters(new InputFilter[] { new LengthLimitFilter(
							MAX_SIGNATURE_LENGTH) });
			inputEdit.addTextChangedListener(this);
			inputEdit.setText(userInfo.getRegion());
		} else if (infoType == 3) {
			setTitleText("");
			inputEdit.setHint("");
			inputEdit.setText(userInfo.getProvince());
			inputEdit.setSingleLine();
			inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
		} else if (infoType == 5) {
			setTitleText("");
			inputEdit.setHint("\u8bf7\u8f93\u5165\u4f60\u7684\u5e97\u94fa\u540d\u79f0");
			inputEdit.setKeyListener(new EmojiInputFilter());
			inputEdit.addTextChangedListener(this);
			inputEdit.setText(lastShopName);
			inputEdit.setSingleLine();
			// setFilters replaces the whole filter array, so the 10-character LengthFilter is the
			// only InputFilter left here; setText ran earlier, so lastShopName did not pass
			// through this filter.
			inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

			// For any role other than 1, the parent shop name is shown beside the field as a
			// prefix. Role 1 leaves these views as the layout sets them.
			if (role != 1) {
				findViewById(R.id.extra_info).setVisibility(View.VISIBLE);
				findViewById(R.id.space_bg).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.extra_info)).setText(parentShopName
						+ "-");
			}
			// Type 5 saves through the title bar's right button instead of okButton; onClick
			// routes that button by the right_title_text_btn id.
			okButton.setVisibility(View.GONE);
			setRightTitleTextById(R.string.save);
			setRightTitleListener(this);

		} else if (infoType == 4) {
			setTitleText("");
			inputEdit.setHint("\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");

			inputEdit.setText("");
			inputEdit.setSingleLine();

			Button one = (Button) findViewById(R.id.ok);
			one.setText("");
		} else if (infoType == 6) {

			setTitleText("");
			inputEdit.setHint("");
			inputEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					200) });
			inputEdit.addTextChangedListener(this);
			inputEdit.setText(hint);
		} else if (infoType == 7) {
			setTitleText("");
			inputEdit.setHint("\u8bf7\u8f93\u5165\u4f60\u7684\u624b\u673a\u53f7\u7801\uff0c\u65b9\u4fbf\u751f\u610f\u8054\u7cfb");
			inputEdit
					.setKeyListener(new PhoneKeyListener());
			inputEdit
					.addTextChangedListener(this);
			TextView textTips = (TextView) findViewById(R.id.textTip);
			textTips.setText("\u5ea7\u673a\u53f7\u7801\uff0c\u52a0\u533a\u53f7\u5e76\u4ee5\"-\"\u8fde\u63a5\uff0c\u5982(0571-58181818)");
			textTips.setVisibility(View.VISIBLE);
			// As with type 5, saving moves to the right title button.
			okButton.setVisibility(View.GONE);
			setRightTitleText("");
			setRightTitleListener(this);
			inputEdit.setText(hint);

		}
		// Puts the cursor after the prefilled text; an empty field gives position 0.
		int selection = inputEdit.getText() == null ? 0 : inputEdit.getText()
				.length();
		inputEdit.setSelection(selection);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// okButton path: types 1 and 6 reject empty text with a toast. Type 4 opens a shop when
		// the text is non-empty, type 6 updates the remark, and every other type goes to
		// submitInfo.
		if (id == okButton.getId()) {
			final String text = inputEdit.getText().toString();
			if (infoType == 1) {
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(this, R.string.tips_null_nick_name, Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (infoType == 6) {
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (infoType == 4) {
				if (TextUtils.isEmpty(text)) {
					showToastText("\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
				} else {
					addFreeShop(text);
				}
			} else if (infoType == 6) {
				updateCustomerRemark();
			} else {
				submitInfo(text);
			}
		} else if (id == R.id.right_title_text_btn) {
			final String text = inputEdit.getText().toString();
			if (infoType == 5) {
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (infoType == 7) {
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u65b9\u5f0f",	Toast.LENGTH_SHORT).show();
					return;
				} else if (!text.matches("")) {
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					return;
				}
				updateShopLocation(shopId, text);
				return;
			}
			submitInfo(text);
		} else if (id == R.id.clearEdit) {
			inputEdit.setText("");
		}
	}


	/**
	 * Builds a dialog that neither back press nor an outside tap can dismiss; its button events go
	 * to a ModifyTextDialogCallback given this activity.
	 */
	final void showSuccessDialog() {
		DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(this);
		dialogBuilder.setTitle("").setContent("\u5f00\u5e97\u6210\u529f\uff0c\u5feb\u53bb\u201c\u6211\u7684\u516c\u53f8\u201d\u7ba1\u7406\u4f60\u7684\u516c\u53f8\u5427\uff01")
				.setRightText("")
				.setCancelable(false).setCanceledOnTouchOutside(false);
		dialogBuilder.setListener(new ModifyTextDialogCallback(this));
		dialogBuilder.build().show();
	}

	/**
	 * A JSONException from put is only printed, and the request is still sent.
	 */
	private void addFreeShop(String name) {
		String url = ServerConfig.toApiUrl("/ass/shop/addFree.json");
		JSONObject params = new JSONObject();
		try {
			params.put("shopName", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ShopOpenCallback(this, this), true, true,
				true);
	}

	/**
	 * Sends shopNo and cell. The same phone string is also handed to ShopPhoneSaveCallback.
	 */
	private void updateShopLocation(String shopNo, final String phone) {
		String url = ServerConfig.toApiUrl("/ass/shop/editShopLocation.json");
		JSONObject params = new JSONObject();
		try {
			params.put("shopNo", shopNo);
			params.put("cell", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ShopPhoneSaveCallback(this, this, phone),
				true, true, true);
	}

	/**
	 * Builds one of two payloads. Type 5 sends shop fields at the top level to the subbranch
	 * endpoint; every other type wraps its field in a nested user object for the user endpoint.
	 * Example: type 2 with text abc sends {"user":{"signature":"abc"}}.
	 */
	private void submitInfo(final String text) {
		JSONObject params = new JSONObject();
		try {
			if (infoType == 5) {
				params.put("shopName", text);
				params.put("role", role);
				// Role 1 names the shop by shopNo; any other role names it by subbranchId.
				if (role == 1) {
					params.put("shopNo", shopId);
				} else {
					params.put("subbranchId", subbranchId);
				}
			} else {
				JSONObject user = new JSONObject();
				if (infoType == 1) {
					user.put("nickname", text);
				} else if (infoType == 2) {
					user.put("signature", text);
				} else if (infoType == 3) {
					if (!(TextUtils.isEmpty(text) || text
							.matches(""))) {
						Toast.makeText(
								this,
								"\u5fae\u4fe1\u8d26\u53f7\u4ec5\u652f\u63016-20\u4e2a\u5b57\u6bcd\u3001\u6570\u5b57\u3001\u4e0b\u5212\u7ebf\u6216\u51cf\u53f7\uff0c\u4ee5\u5b57\u6bcd\u5f00\u5934", Toast.LENGTH_LONG)
								.show();
						// When this check fails, no request is sent.
						return;
					}
					user.put("wechat", text);
				}
				params.put("user", user);
			}
			String url = ServerConfig
					.toApiUrl(infoType == 5 ? "/ass/subbranch/updateShopName.json" : "/ass/user/update.json");
			// One ModifyShopNameCallback class handles both endpoints and receives the text that
			// was sent.
			HttpClient.request(url, params, new ModifyShopNameCallback(this, this, text),
					true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the field again instead of taking the text from onClick, and always sends type 0.
	 */
	private void updateCustomerRemark() {
		JSONObject params = new JSONObject();
		try {
			params.put("remark", inputEdit.getText().toString());
			params.put("", customerId);
			params.put("type", 0);
			String url = ServerConfig
					.toApiUrl("/ass/customer/updateCustomerRemark.json");
			HttpClient.request(url, params, new CustomerRemarkCallback(this, this), true,
					true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
		if (infoType == 2
				|| infoType == 1) {
		}  else if (infoType == 5) {
		} else if (infoType == 6) {
		}
		// Shows the clear icon only while the field holds text.
		if (s.length() == 0 && clearButton != null) {
			clearButton.setVisibility(View.GONE);
		} else if (s.length() > 0 && clearButton != null) {
			clearButton.setVisibility(View.VISIBLE);
		}

	}
}
