/*
 * Shows a prestige score, level and four factor bars, either for the signed-in user or for another
 * user named in the "userName" extra. setupContent picks the layout and sets targetUserName only
 * for a different user. initViews then looks up the views of that layout and renders any cached
 * JSON from InterfaceCacheData, after which loadPrestige requests fresh data through
 * UserPrestigeCallback. renderPrestige keeps amount and prestigeUrl, which the share button copies
 * into a Prestige. The four factor rows open a paged intro dialog at the matching page, and
 * onReload and onDestroy reuse or cancel the single pending request.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.CirclePageIndicator;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.PrestigeAnimBgView;
import com.evsaza.bestface.view.ProgressBarView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrestigeActivity extends BaseActivity implements View.OnClickListener,
		LoadingView.ReloadListener {

	PrestigeAnimBgView headerBg;
	View relationshipsLayout;
	View financeLayout;
	View effectLayout;
	/**
	 * Null on the own page; every branch between the two layouts tests it, so views looked up in
	 * one branch stay null on the other page.
	 */
	String targetUserName;
	/**
	 * The single pending prestige request, cancelled before a reload and in onDestroy.
	 */
	Request<?> requestHandle;
	ImageView backButton3;
	ImageView rightTitleButton;
	TextView prestigeText;
	TextView prestigeLevelText;
	LPNetworkRoundedImageView profileImage;
	TextView beatPercentText;
	TextView userNameText;
	ImageView prestigeInfoButton;
	TextView upgradeInfoText;
	ProgressBarView curLevelProgressBar;
	ProgressBarView statusProgressBar;
	ProgressBarView relationshipsProgressBar;
	ProgressBarView effectProgressBar;
	ProgressBarView financeProgressBar;
	View statusLayout;
	View toUpPrestigeLayout;
	/**
	 * prestigeUrl and amount are set by renderPrestige and read when the share button builds
	 * prestigeInfo.
	 */
	String prestigeUrl;
	int amount;
	/**
	 * Built on the first share tap and then reused, so later renders do not change what is shared.
	 */
	Prestige prestigeInfo;

	public static void start(Context context, String userName) {
		Bundle args = new Bundle();
		args.putString("userName", userName);
		ActivityLauncher.start(context, UserPrestigeActivity.class, args);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: it sets the layout and targetUserName, and initViews depends on both.
		setupContent();

		setRightButtonImage(R.drawable.prestige_share);
		setRightButtonListener(this);
		setTitleText("刷脸威望");

		initViews();

		// Runs after initViews, so the network request follows the cached render.
		loadPrestige();
	}

	private void initViews() {
		headerBg = (PrestigeAnimBgView) findViewById(R.id.headerBg);
		statusLayout = findViewById(R.id.statusLayout);
		statusLayout.setOnClickListener(this);
		relationshipsLayout = findViewById(R.id.relationshipsLayout);
		relationshipsLayout.setOnClickListener(this);
		financeLayout = findViewById(R.id.financLayout);
		financeLayout.setOnClickListener(this);
		effectLayout = findViewById(R.id.effectLayout);
		effectLayout.setOnClickListener(this);
		backButton3 = (ImageView) findViewById(R.id.back);
		backButton3.setOnClickListener(this);
		rightTitleButton = (ImageView) findViewById(R.id.right_title_btn);
		rightTitleButton.setOnClickListener(this);
		prestigeText = (TextView) findViewById(R.id.textPrestige);
		prestigeLevelText = (TextView) findViewById(R.id.textPrestigeLevel);
		// The own page wires the info button, upgrade hint and improve link; another user's page
		// wires the beat text, avatar and name instead.
		if (this.targetUserName == null) {
			prestigeInfoButton = (ImageView) findViewById(R.id.imvPrestigeInfo);
			prestigeInfoButton.setOnClickListener(this);
			upgradeInfoText = (TextView) findViewById(R.id.textUpGradeInfo);
			toUpPrestigeLayout = findViewById(R.id.toUpPrestigeLayout);
			toUpPrestigeLayout.setOnClickListener(this);
		} else {
			// Sharing is hidden on another user's page, while the title
			// layout keeps its space.
			rightTitleButton.setVisibility(View.INVISIBLE);
			beatPercentText = (TextView) findViewById(R.id.textBeatPercent);
			profileImage = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
			profileImage.setDefaultDrawableRes(R.drawable.default_profile);
			profileImage.setOnClickListener(this);
			userNameText = (TextView) findViewById(R.id.textUserName);
		}
		curLevelProgressBar = (ProgressBarView) findViewById(R.id.curLevelProgressBar);
		curLevelProgressBar.setColors(-1, 0, -1);
		statusProgressBar = (ProgressBarView) findViewById(R.id.statusProgressBar);
		relationshipsProgressBar = (ProgressBarView) findViewById(R.id.relationshipsProgressBar);
		financeProgressBar = (ProgressBarView) findViewById(R.id.financeProgressBar);
		effectProgressBar = (ProgressBarView) findViewById(R.id.effectProgressBar);

		curLevelProgressBar.setoutsideLineWidth(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_0p5));

		// Renders cached data at once with animation; an empty cache string makes renderPrestige
		// return with nothing changed.
		renderPrestige(InterfaceCacheData.getUserPrestige(resolveUserName(targetUserName)), true);
	}

	/**
	 * A null or empty name resolves to the signed-in account, e.g. null on the own page yields
	 * LPApplicationLike.getUserName().
	 */
	String resolveUserName(String userName) {
		return TextUtils.isEmpty(userName) ? LPApplicationLike.getUserName() : userName;
	}

	/**
	 * Passes the same level to the header and all four factor bars; the current-level bar is left
	 * out.
	 */
	private void updateProgressBars(int level) {
		headerBg.setLevel(level);
		statusProgressBar.setLevel(level);
		relationshipsProgressBar.setLevel(level);
		financeProgressBar.setLevel(level);
		effectProgressBar.setLevel(level);
	}

	private void loadPrestige() {
		// Cancels an unfinished earlier request, so only one response can arrive.
		if ((requestHandle != null) && (!requestHandle.isCanceled())) {
			requestHandle.cancel();
		}
		JSONObject params = new JSONObject();
		// The own page sends an empty object; only another user's page adds loginAccount.
		if (this.targetUserName != null) {
			try {
				params.put("loginAccount", this.targetUserName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		requestHandle = HttpClient.request(ServerConfig.toApiUrl("/ass/prestige/showPrestige.json"),
				params, new UserPrestigeCallback(this, this), true, false, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ((this.requestHandle != null) && (!this.requestHandle.isCanceled()))
			this.requestHandle.cancel();
	}

	/**
	 * Reads everything from the "data" object. optInt gives 0 for missing keys, but a missing data
	 * object or prestigeUrl throws JSONException, which is caught and stops rendering there. A
	 * missing prestigeUrl therefore leaves amount updated and the bars unchanged.
	 */
	final void renderPrestige(String res, boolean showAnimation) {
		if (TextUtils.isEmpty(res)) {
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(res);
			json = json.getJSONObject("data");

			this.amount = json.optInt("amount");
			this.prestigeUrl = ServerConfig.toWapUrl(json.getString("prestigeUrl"));

			curLevelProgressBar.setProgress(json.optInt("amountPercent"));
			statusProgressBar.setProgress(json.optInt("identityPercent"));
			relationshipsProgressBar.setProgress(json.optInt("contactsPercent"));
			financeProgressBar.setProgress(json.optInt("financePercent"));
			effectProgressBar.setProgress(json.optInt("behaviorPercent"));
			if (showAnimation) {
				// Animates from 0 to amountPercent. Duration grows with level, e.g. level 3 runs
				// three times ANIMATION_DURATION.
				animateProgress(json.optInt("level"), new float[] { 0.0F,
						json.optInt("amountPercent") });
			}

			// Runs after the bars get their progress, setting the score text, the level label and
			// the level of every bar.
			updateLevel(json.optInt("level"), amount);
			if (this.targetUserName == null) {
				upgradeInfoText.setText("升级还需" + json.optInt("moreAmount") + "分");
				// The upgrade hint is hidden at level 5 and above.
				if (json.optInt("level") >= 5)
					upgradeInfoText.setVisibility(View.GONE);
			} else {
				beatPercentText
						.setText("打败了全国" + json.optInt("beatPercent") + "%的刷脸用户");
				profileImage.setImageUrl(ServerConfig.toResourceUrl(json
						.optString("headUrl")));
				userNameText.setText(json.optString("nickName"));
				userNameText.setVisibility(View.VISIBLE);
			}
			// On the own page amount is divided by 10 with integer division, e.g. 735 gives 73. If
			// that differs from the cached fans count, the cached profile is updated and
			// AppState.userInfoChanged is set.
			if (targetUserName == null) {
				UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();

				UserCard userCard = LPApplicationLike.getInstance().getCardInfo();

				if (userProfile.getFansCount() != this.amount / 10) {
					AppState.getInstance().userInfoChanged = true;

					userProfile.setFansCount(this.amount / 10);
					userCard.setGender(this.amount / 10);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// No extras means the own page, so its title style is reapplied on each resume.
		if (getIntent().getExtras() == null) {
			setTitleStyle(true);
		}
	}

	private void setupContent() {
		Bundle extras = getIntent().getExtras();

		// Another user's page needs an extra that differs from the signed-in name; passing one's
		// own name falls through to the own layout with targetUserName left null.
		if ((extras != null) && (extras.getString("userName") != null)
				&& !extras.getString("userName").equals(LPApplicationLike.getUserName())) {
			targetUserName = extras.getString("userName");
			setContentView(R.layout.page_user_prestige);
			return;
		}

		reportAppStart();
		setTitleStyle(true);

		setContentView(R.layout.page_my_prestige);
	}

	/**
	 * Levels 1 to 5 get their own label; any other value, including the 0 optInt gives for a
	 * missing key, shows the top label.
	 */
	private void updateLevel(int level, int amount) {
		prestigeText.setText(amount + "");

		if (level == 1)
			prestigeLevelText.setText("威望低");
		else if (level == 2)
			prestigeLevelText.setText("威望一般");
		else if (level == 3)
			prestigeLevelText.setText("威望良好");
		else if (level == 4)
			prestigeLevelText.setText("威望高");
		else if (level == 5)
			prestigeLevelText.setText("威望超高");
		else {
			prestigeLevelText.setText("威望超高");
		}
		updateProgressBars(level);
	}

	/**
	 * The listener receives each animated value; at level 0 the duration is zero, so the animation
	 * ends at once.
	 */
	private void animateProgress(int level, float[] progress) {
		ValueAnimator progressAnimator = ValueAnimator.ofFloat(progress);
		progressAnimator.addUpdateListener(new PrestigeProgressAnimatorListener(this));
		progressAnimator.setDuration(ProgressBarView.ANIMATION_DURATION * level);
		progressAnimator.start();
	}

	private void showPrestigeIntro() {
		new DialogUtils.DialogBuilder(this.context)
				.setTitle("关于威望值")
				.setContent(
						"刷脸威望值是专属于生意人的信用体系，结合个人的身份地位、人脉关系、财政状况、经营能力等多维度信息，运用大数据及云计算技术等方式，以简单易懂的分值形式对用户进行信用评估的结果体现，致力于为生意人打造真实有价值的圈子。")
				.setRightText("知道了").build().show();
	}

	/**
	 * Offers four fixed targets in one row of four columns. The listener gets the Prestige and a
	 * message with its score, e.g. a score of 735 puts 735 into the text.
	 */
	private void showShareDialog(Prestige share) {
		ArrayList<ShareGridAdapter.ShareItem> shareItems = new ArrayList<>();

		shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.weixin_friends), R.drawable.share_to_wechat_friends));

		shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.friends_circle), R.drawable.share_to_wechat_friends_circle));

		shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.bestface_friends), R.drawable.share_to_shualian_friends));

		shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.copy_linkurl), R.drawable.share_for_copy_link));

		ShareGridAdapter shareGridAdapter = new ShareGridAdapter(shareItems);

		ActionSheet.ActionSheetBuilder actionSheet = new ActionSheet.ActionSheetBuilder(this, 2);

		String msg = "我的刷脸威望值有" + share.getPrestigeScore() + "分，快来与我合作吧";

		actionSheet.setAdapter(shareGridAdapter).setColumnCount(4).setTitle("分享到").setCancelText(R.string.btn_cancel)
				.setListener(new PrestigeShareListener(this, share, msg));

		actionSheet.build().show();
	}

	@Override
	public void onClick(View v) {
		// One handler serves every clickable view; ids that exist in only one layout are wired
		// only on that page.
		switch (v.getId()) {
		case R.id.right_title_btn:
			if (prestigeInfo == null) {
				prestigeInfo = new Prestige();
				prestigeInfo.setPrestigeScore(amount);
				prestigeInfo.setUserAccount(LPApplicationLike.getInstance().getUserName());
				prestigeInfo.setPrestigeUrl(prestigeUrl);
			}
			showShareDialog(prestigeInfo);

			break;
		case R.id.toUpPrestigeLayout:
			ActivityLauncher.start(this, ImprovePrestigeActivity.class);

			break;
		case R.id.back:
			finish();

			break;
		case R.id.imgProfile:
			UserCardActivity.open(this, this.targetUserName, false);

			break;
		// The four factor rows open intro pages 0 to 3, matching the order of introTexts.
		case R.id.statusLayout:
			showIntroDialog(0);

			break;
		case R.id.relationshipsLayout:
			showIntroDialog(1);

			break;
		case R.id.financLayout:
			showIntroDialog(2);

			break;
		case R.id.effectLayout:
			showIntroDialog(3);

			break;
		case R.id.imvPrestigeInfo:
			showPrestigeIntro();
		}
	}

	/**
	 * Creates a new dialog on each tap, and the OK button's listener is given this dialog.
	 */
	private void showIntroDialog(int position) {
		Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_prestige_introduce);
		dialog.getWindow().setGravity(Gravity.TOP);
		ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.introduceViewPager);
		CirclePageIndicator indicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);

		viewPager.setAdapter(new IntroducePagerAdapter());
		indicator.setViewPager(viewPager);

		dialog.findViewById(R.id.ok).setOnClickListener(new DismissDialogClickListener4(this, dialog));

		// Set after the adapter, since a pager without an adapter has no page to select.
		viewPager.setCurrentItem(position);

		dialog.show();
	}

	/**
	 * The loading view's retry repeats the same request.
	 */
	@Override
	public void onReload() {
		loadPrestige();
	}

	/**
	 * Four pages, one per factor, built on demand; each page view is its own key object.
	 */
	private class IntroducePagerAdapter extends PagerAdapter {
		String[] introTexts = {
				"丰富真实的个人身份信息，是刷脸威望值评估因素之一。",
				"邀请好友加入，保持良好的人脉关系可以提升威望值。",
				"财政状况包含理财、购物、消费力等，综合你各方面的资产信息来判断。",
				"店铺的成交情况及客户的满意度，是经营能力的重要指标。" };

		@Override
		public int getCount() {
			return this.introTexts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the view that instantiateItem added, which is also the key isViewFromObject
		 * compares.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView = LayoutInflater.from(UserPrestigeActivity.this).inflate(
					R.layout.fragment_prestige_introduce, container, false);

			pageView.setId(position);

			TextView textView = (TextView) pageView.findViewById(R.id.textIntroduce);

			bindIntro(position, (ImageView) pageView.findViewById(R.id.imvTitle), textView);

			// Adds the page to the container itself, as PagerAdapter requires, and returns it as
			// the key.
			container.addView(pageView, 0);
			return pageView;
		}

		/**
		 * Positions outside 0 to 3 leave the inflated defaults; getCount keeps the pager within
		 * that range.
		 */
		private void bindIntro(int position, ImageView imv, TextView text) {
			if (position == 0) {
				imv.setImageResource(R.drawable.prestige_title_status);

				text.setText(this.introTexts[0]);
			} else if (position == 1) {
				imv.setImageResource(R.drawable.prestige_title_relationships);

				text.setText(this.introTexts[1]);
			} else if (position == 2) {
				imv.setImageResource(R.drawable.prestige_title_finance);

				text.setText(this.introTexts[2]);
			} else if (position == 3) {
				imv.setImageResource(R.drawable.prestige_title_effect);

				text.setText(this.introTexts[3]);
			}
		}
	}
}
