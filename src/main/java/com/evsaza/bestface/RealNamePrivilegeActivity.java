/*
 * Shows the real-name certification state of a user, either the signed-in user or someone else,
 * and sends the user on to the next certification step. start() packs the user, audit time, avatar
 * path and a certify state into extras. onCreate builds the views and then calls
 * isAppInForeground, which decides where the state comes from. For another user the passed
 * certifyState is shown directly. For the signed-in user, cached certify JSON is applied through
 * applyCertifyInfo, and a server fetch starts when the cache is missing or may be stale.
 * refreshViews redraws from displayState, and onClick branches on the same value.
 */
package com.evsaza.bestface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNamePrivilegeActivity extends BaseActivity implements LoadingView.ReloadListener {

    private LPNetworkRoundedImageView avatarView;
    private TextView isApproveText;
    private TextView authenticTimeText;
    private View approvedImage;
    private View failedImage;
    private Button authenticButton;
    private ImageView statusImage;
    private String profileUrl;

    /**
     * State handed in through extras or taken from the stored profile. For the signed-in user it
     * is compared with displayState to decide whether the cached data needs a refresh.
     */
    int certifyState;
	private String cell;
	private boolean isPaymentCode;
	private String contacts;
	private String identity;
	private String identityImg;
	private String identityImgBack;
	private String remark;
	private boolean bindBankcard;
	private String editUrl;
	private long authTime;
	private boolean otherUser;
	/**
	 * State that is actually drawn and used by onClick. It equals certifyState for another user;
	 * otherwise it is read from the certify field of the certify JSON.
	 */
	int displayState;
	String userName;

    public static void start(Context context, String userName, long date, String profileUrl, int certifyState) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_auth_time", date);
        bundle.putString("extra_profile_url", profileUrl);
        bundle.putString("extra_auth_userName", userName);
        bundle.putInt("certify_state", certifyState);
        ActivityLauncher.start(context, RealNamePrivilegeActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("实名认证");
        setContentView(R.layout.page_realname_privilege);
        initViews();
        isAppInForeground();

    }

    private void isAppInForeground() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to -1 when the extra is absent.
            authTime = bundle.getLong("extra_auth_time", -1L);
            certifyState = bundle.getInt("certify_state");
            profileUrl = bundle.getString("extra_profile_url");
            userName = bundle.getString("extra_auth_userName");
            // A missing userName extra makes equals return false, so such a launch is treated as
            // another user's page.
            otherUser = !LPApplicationLike.getUserName().equals(userName);
        } else {
            UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
            if (profile != null) {
            	profileUrl = profile.getPinyin();
                certifyState = profile.getSourceType();
                userName = profile.getUserName();
                otherUser = !LPApplicationLike.getUserName().equals(userName);
            }
        }
        if (otherUser) {
        	displayState =certifyState;
        	refreshViews();
        } else {
        	String data = InterfaceCacheData.getMyCertifyInfo(userName);
            if(!TextUtils.isEmpty(data)) {
            	applyCertifyInfo(data);
            	// Example: cached certify 0 with certifyState 1 refetches with the loading view;
            	// both 1 skips fetching; both 0 refetches quietly without the loading view.
            	if(displayState != certifyState) {
            		fetchCertifyState(true);
            	} else if(certifyState != 1) {
            		fetchCertifyState(false);
            	}
            } else {
            	fetchCertifyState(true);
            }
        }
    }
    
	private void fetchCertifyState(boolean showLoading) {
        if (showLoading) {
        	showLoading();
        }
        // The callback gets this activity and the showLoading flag, so it can tell whether a
        // loading view was raised.
        AssistantApi.fetchUserCertifyInfo(context, false, new RealNameCertifyCallback(this, context, showLoading));
    }
	
	void applyCertifyInfo(String data) {
		if(!TextUtils.isEmpty(data)) {
			try {
				JSONObject result = new JSONObject(data);
				JSONObject json = result.optJSONObject("data");
				// A missing certify field yields 0, which refreshViews draws as not certified.
				displayState = json.optInt("certify");
				authTime = json.optLong("auditTime");
				cell = json.optString("cell");
				isPaymentCode = json.optBoolean("isPaymentCode");
				contacts = json.optString("contacts");
				identity = json.optString("identity");
				identityImg = json.optString("identityImg");
				identityImgBack = json.optString("identityImgBack");
				remark = json.optString("remark");
				// Only the string "true" sets bindBankcard; a JSON boolean true also passes,
				// because optString turns it into "true".
				bindBankcard = "true".equals(json.optString("bindBankcard"));
				editUrl = json.optString("editURL");
				// The views are redrawn only after every field is read, and not at all when
				// parsing throws.
				refreshViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    private void initViews() {
        statusImage = (ImageView) findViewById(R.id.imgAuthentic);
        isApproveText = (TextView) findViewById(R.id.textIsApprove);
        authenticTimeText = (TextView) findViewById(R.id.textAuthenticTime);
        failedImage = findViewById(R.id.imgFailed);
        // The activity itself handles clicks on both the failed image and the button.
        failedImage.setOnClickListener(this);
        authenticButton = (Button) findViewById(R.id.btnAuthentic);
        authenticButton.setOnClickListener(this);
        avatarView = (LPNetworkRoundedImageView) findViewById(R.id.headImg);
        approvedImage = findViewById(R.id.imgApproved);
    }

    @SuppressLint("NewApi")
    private void refreshViews() {
        avatarView.setDefaultDrawableRes(R.drawable.default_profile);
        avatarView.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
        // Only states 0 and 1 set the status image, texts and button; any other state leaves them
        // as the layout or an earlier call left them.
        approvedImage.setVisibility(displayState == 1 ? View.VISIBLE : View.GONE);
        if (displayState == 0) {
            statusImage.setImageResource(R.drawable.unauthenticated);
            isApproveText.setText("未认证");
            authenticTimeText.setVisibility(View.GONE);
            authenticButton.setText("申请认证");
            authenticButton.setVisibility(View.VISIBLE);
        } else if (displayState == 1) {
            statusImage.setImageResource(R.drawable.authenticated);
            authenticButton.setVisibility(View.GONE);
            authenticTimeText.setVisibility(View.VISIBLE);
            // Another user's page shows a generic label and the formatted audit time. The own page
            // shows the contacts and identity values in the same two text views.
            if (otherUser) {
                isApproveText.setText("已认证");
                authenticTimeText.setText("认证时间: " + DateFormatter.formatDate(authTime));
            } else {
                isApproveText.setText(contacts);
                authenticTimeText.setText(identity);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == authenticButton.getId()) {
        	// State 0, and state 1 on another user's page, start identity entry when a payment
        	// password exists; otherwise they go to set one first, passing cell.
        	if(displayState == 0 || (displayState == 1 && otherUser)) {
        		if(isPaymentCode) {
                    IdAuthenticationStep1Activity.start(context, contacts, identity, bindBankcard, editUrl, identityImg, identityImgBack);
        		} else {
        			SetPayPasswordAllNewActivity.start(context, cell, true);
        		}
        	} else if(displayState == 2) {
                // State 2 opens the result screen with the stored remark; state 3 goes back to
                // identity entry with the cached details.
                AccountIdentifyResultActivity.startWithFailReason(context, displayState, remark);
            } else if(displayState == 3) {
            		IdAuthenticationStep1Activity.start(context, contacts, identity, bindBankcard, editUrl, identityImg, identityImgBack);
            }
        } else if (view.getId() == failedImage.getId()) {
            (new DialogUtils.DialogBuilder(context)).setContent(TextUtils.isEmpty(remark) ? "未知错误" : remark).setRightText("知道了").build().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the shared AppState flag once: it records that a payment password now exists,
        // persists this for the signed-in user, then clears the flag. After that, a later resume
        // does not repeat the step, and a button tap reaches identity entry instead of password
        // setup.
        if (!isPaymentCode && AppState.getInstance().payPasswordSet) {
            isPaymentCode = true;
            InterfaceCacheData.saveIsPayPassword(LPApplicationLike.getUserName(), true);
            AppState.getInstance().payPasswordSet = false;
        }
        // Closes the page when the signed-in user's source type is neither 0 nor 1.
        if (LPApplicationLike.getInstance().getUserInfo().getSourceType() != 1
        		&& LPApplicationLike.getInstance().getUserInfo().getSourceType() != 0) {
            finish();
        }
    }

	@Override
	public void onReload() {
		super.onReload();
		// A reload repeats the whole load path, including re-reading the extras and the cache.
		isAppInForeground();
	}
}
