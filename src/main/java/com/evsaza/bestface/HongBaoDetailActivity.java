/*
 * Shows the details of one red packet. A list header holds the sender's picture, name, comment,
 * received amount and claim status, the list itself holds claim records, and a footer holds a
 * send-again action and an unclaimed tip. onCreate first requests a translucent status bar, then
 * readIntent loads every value from the intent extras and calls updateState, which derives the
 * flags that the header and footer builders read; only after that does isAppInForeground build the
 * list. When opened from the luck view or a message card, the detail is also fetched from the
 * server. refreshViews repeats the header and footer binding and needs those views to exist.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.HongbaoGetListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoDetailActivity extends FundmentalActivity implements
		View.OnClickListener {

	private ImageView backButton;

	private TextView titleText;

	View redTitleBgView;

	View statusBarContainer;

	/**
	 * True when the status bar was made translucent; the title is then pushed down by the status
	 * bar height.
	 */
	public boolean isStatusBarTranslucent;

	private ListView listView;

	HongbaoGetListAdapter adapter;

	private LPNetworkRoundedImageView profileImage;
	private TextView nameText;
	private TextView commentText;

	private View signView;
	private TextView moneyText;

	View headerView;

	private TextView stateTip;
	private View sendAgainView, ungetTipView;

	private View saveInWalletLayout;
	private View getStateLayout;
	private TextView saveInWalletText;

	/**
	 * Claim records shown by the list adapter; readIntent replaces this with the list from the
	 * extras, and updateState swaps in an empty list if that one is null.
	 */
	List<PaymentRecord> users = new ArrayList<PaymentRecord>();
	/**
	 * 总个数
	 */
	int totalCount = 0;
	double receiveAmount;
	double hongBaoAmount = 0;
	/**
	 * 红包的被拢统计时间间隔
	 */
	double timeInterval = 0;
	String comment;
	String nickname;
	String profileUrl;
	int openCount = 0;
	int hongBaoType;

	boolean isMineSend;

	private int openState;

	private long hongBaoId;

	/**
	 * 是否是从查看拢单红包的时候进入此界面的
	 */
	boolean isComeFromSeeLuck = false;

	/**
	 * 是否是从消息卡片处进入此界面的
	 */
	boolean isComeFromTip = false;
	double totalReceiveAmount = 0;

	boolean isTimeOut = false;

	/**
	 * Always two decimals, e.g. 12.5 becomes "12.50"; dfN rounds to a whole number and is used by
	 * formatDuration.
	 */
	DecimalFormat df = new DecimalFormat("##0.00");
	DecimalFormat dfN = new DecimalFormat("##0");

	int pendingCount = 0;

	int sideMargin = 0;

	/**
	 * Amounts arrive as longs divided by 100, so 1234 becomes 12.34. timeInterval is divided by
	 * 1000 into the seconds that formatDuration expects, so 95000 becomes 95.0. Without extras the
	 * field defaults stay. updateState has to run here, before the views are built, because the
	 * header and footer read the flags it sets. The detail request is sent only for the two entry
	 * points flagged in the extras.
	 */
	private void readIntent() {
		sideMargin = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_25);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			hongBaoId = bundle.getLong("hongBaoId");
			comment = bundle.getString("comment");
			nickname = bundle.getString("nickname");
			profileUrl = bundle.getString("profileUrl");
			users = (List<PaymentRecord>) bundle
					.getSerializable("getUsersList");
			totalCount = bundle.getInt("totalCount");
			receiveAmount = bundle
					.getLong("receiveAmount") / 100.0;
			hongBaoAmount = bundle
					.getLong("hongBaoAmount") / 100.0;
			timeInterval = bundle
					.getLong("timeInterval") / 1000.0;
			openCount = bundle.getInt("openCount");
			openState = bundle.getInt("openState");
			hongBaoType = bundle.getInt("hongBaoType");
			isMineSend = bundle.getBoolean("isMineSend");
			isComeFromSeeLuck = bundle
					.getBoolean("isComeFromSeeLuck");
			isComeFromTip = bundle
					.getBoolean("isComeFromTip");
			totalReceiveAmount = bundle
					.getLong("totalReceiveAmount") / 100.0;
			isTimeOut = bundle.getBoolean("isTimeOut", false);
		}
		updateState();
		if (isComeFromSeeLuck || isComeFromTip) {
			loadDetail(hongBaoId);
		}
	}

	/**
	 * With a translucent status bar, the title's top margin and the status bar strip's height are
	 * both set to the status bar height so the title is not drawn under it. The casts require both
	 * views to sit in a RelativeLayout. Header and footer are added before setAdapter.
	 */
	private void isAppInForeground() {
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		redTitleBgView = findViewById(R.id.redTitleBgView);
		statusBarContainer = findViewById(R.id.statusBarContainer);
		backButton.setOnClickListener(this);
		titleText.setText("刷脸红包");

		if (isStatusBarTranslucent) {

			int statusBarHeight = StatusBarUtil
					.getStatusBarHeight(getApplicationContext());

			View titleLayout = findViewById(R.id.redTitleLayout);
			// 第0步：获取布局的布局参数

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout
					.getLayoutParams();
			params.topMargin = statusBarHeight;
			// 第三步：重新设置布局参数
			titleLayout.setLayoutParams(params);

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) statusBarContainer
					.getLayoutParams();
			params2.height = statusBarHeight;
			statusBarContainer.setLayoutParams(params2);
			statusBarContainer.setVisibility(View.VISIBLE);

		}

		listView = (ListView) findViewById(R.id.getUserListView);
		listView.addHeaderView(reportAppStart());
		listView.addFooterView(createFooterView());

		// 别人发的这几类红包，不显示领取列表
		if (!isMineSend
				&& (hongBaoType == OrderConstants.listTypeCodes[0]
						|| hongBaoType == OrderConstants.listTypeCodes[2]
						|| hongBaoType == OrderConstants.listTypeCodes[5])) {
			users.clear();
		}
		adapter = new HongbaoGetListAdapter(this, users);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new HongBaoScrollListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView so that isStatusBarTranslucent is known when the title
		// layout is adjusted.
		isStatusBarTranslucent = StatusBarUtil.setTranslucentStatus(
				getWindow(), true);
		setContentView(R.layout.page_hongbao_detail);
		readIntent();

		isAppInForeground();
	}

	/**
	 * Inflates the header and binds it from the fields and from the flags set by updateState. The
	 * money row is hidden whenever amountText is "0.00", which includes amounts that round to it,
	 * e.g. 0.004.
	 */
	private View reportAppStart() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.page_hongbao_detail_header, null);
		profileImage = (LPNetworkRoundedImageView) headerView
				.findViewById(R.id.imgProfile);
		nameText = (TextView) headerView.findViewById(R.id.textName);
		commentText = (TextView) headerView.findViewById(R.id.textComment);
		signView = headerView.findViewById(R.id.imgSign);

		saveInWalletLayout = headerView
				.findViewById(R.id.saveInWalletLayout);
		saveInWalletText = (TextView) headerView
				.findViewById(R.id.textSaveInWallet);
		moneyText = (TextView) headerView.findViewById(R.id.textMoney);

		getStateLayout = headerView.findViewById(R.id.getStateLayout);
		stateTip = (TextView) headerView.findViewById(R.id.textHongBaoStateTip);

		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		profileImage.setDontLoadSameUrl(true);
		profileImage.setImageUrl(profileUrl);
		// An empty nickname shows the placeholder alone, without the packet-type suffix, because
		// the conditional covers the whole concatenation.
		nameText
				.setText(TextUtils.isEmpty(nickname) ? "未命名" : nickname
						+ "的"
						+ (hongBaoType == OrderConstants.listTypeCodes[5] ? "拜年红包"
								: "红包"));
		commentText.setText(TextUtils.isEmpty(comment) ? getResources()
				.getString(R.string.congratulations) : comment);

		/**
		 * 如果金额是0.00 则不要显示它
		 */
		if (amountText == null || "0.00".equals(amountText)) {
			moneyText.setVisibility(View.GONE);
			saveInWalletLayout.setVisibility(View.GONE);
		} else {
			moneyText.setText(amountText);
			moneyText.setVisibility(View.VISIBLE);
			saveInWalletLayout.setVisibility(View.VISIBLE);
		}

		signView.setVisibility(isSignHongBao ? View.VISIBLE : View.GONE);

		// Later setText calls override earlier ones. For the sender, an expired packet replaces
		// the progress text, and the types at indices 0 and 5 replace it again with the waiting
		// message. Once openCount reaches totalCount, others always see the time taken to empty
		// the packet, while the sender sees it only for the type at index 1.
		if (showStateRow) {
			if (openCount < totalCount) {
				if (isMineSend) {
					stateTip.setText("已领取" + openCount + "/" + totalCount + "个,"
							+ "共" + df.format(totalReceiveAmount) + "元/"
							+ df.format(hongBaoAmount) + "元");
					if (isTimeOut) {
						stateTip.setText(totalCount + "个红包共"
								+ df.format(hongBaoAmount) + "元，该红包已过期");
					}
				} else {
					stateTip.setText("已领取" + openCount + "/" + totalCount
							+ "个 ");
				}

				if ((hongBaoType == OrderConstants.listTypeCodes[0]
						|| hongBaoType == OrderConstants.listTypeCodes[5])
						&& isMineSend) {
					stateTip.setText("红包金额" + df.format(hongBaoAmount) + "元，等待对方领取");
				}
			} else {
				if (isMineSend) {
					stateTip.setText(totalCount
							+ "个红包共"
							+ df.format(hongBaoAmount)
							+ "元"
							+ (hongBaoType == OrderConstants.listTypeCodes[1] ? ","
									+ formatDuration(timeInterval) + "被抢光"
									: ""));
				} else {
					stateTip.setText(totalCount + "个红包，"
							+ formatDuration(timeInterval) + "被抢光");
				}
			}
			getStateLayout.setVisibility(View.VISIBLE);
		} else {
			getStateLayout.setVisibility(View.GONE);
		}

		saveInWalletText.setOnClickListener(new ShowRulesClickListener(this));

		return headerView;
	}

	/**
	 * Set by updateState: the formatted received amount, whether the state row is shown, and
	 * whether the packet is of the type at index 1, which also shows the sign image.
	 */
	private String amountText;
	private boolean showStateRow;
	private boolean isSignHongBao;

	/**
	 * Builds the footer; the visibility of send-again and of the unclaimed tip comes from
	 * canSendAgain and showUngetTip, so updateState must already have run.
	 */
	private View createFooterView() {
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.page_hongbao_detail_footer, null);
		sendAgainView = footerView.findViewById(R.id.textSendAgain);
		ungetTipView = footerView.findViewById(R.id.textUngetTip);

		sendAgainView.setVisibility(this.canSendAgain ? View.VISIBLE
				: View.GONE);
		sendAgainView.setOnClickListener(this);

		ungetTipView.setVisibility(showUngetTip ? View.VISIBLE : View.GONE);
		return footerView;
	}

	/**
	 * Only the id is sent; the response is handled by HongBaoDetailCallback2.
	 */
	private void loadDetail(long id) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = ServerConfig.toApiUrl("/ass/redenvelope/look.json");
		HongBaoDetailCallback2 callback = new HongBaoDetailCallback2(this, this);
		HttpClient.request(url, params, callback, true, true,
				true);
	}

	@Override
	public void onClick(final View v) {
		// Back hides the soft keyboard before finishing. Send-again builds a RedPacket with only
		// the comment and id and passes its string form to SelectChatActivity as the message.
		if (v.getId() == backButton.getId()) {
			AppUtils.hideSoftInput(this);
			finish();
		} else if (v.getId() == sendAgainView.getId()) {
			RedPacket hongBao = new RedPacket();
			hongBao.setComment(comment);
			hongBao.setId(hongBaoId);

			SelectChatActivity.startWithMessage(this, hongBao.toString(), true);
		}
	}

	/**
	 * Rounds to whole seconds with dfN, then splits the value into hours, minutes and seconds and
	 * leaves out zero parts: 3725.4 gives 1时2分5秒, 60 gives 1分, and 0 gives an empty string.
	 */
	private String formatDuration(double seconds) {
		double sec = Long.parseLong(dfN.format(seconds));

		int h = (int) (sec / 3600);
		int m = (int) (sec / 60 % 60);
		int s = (int) (sec % 60);
		return (h > 0 ? h + "时" : "") + (m > 0 ? m + "分" : "")
				+ (s > 0 ? s + "秒" : "");
	}

	private boolean canSendAgain;
	private boolean showUngetTip;

	/**
	 * Derives the display flags from the loaded fields; it has to run again after those fields
	 * change and before refreshViews.
	 */
	final void updateState() {
		// 如果没领取到 ，则不显示金额
		this.amountText = receiveAmount == 0 ? "0.00" : df.format(receiveAmount);
		/**
		 * 可否再次发送，条件必须是红包是自己发的，还有没领完的
		 */
		this.canSendAgain = this.isMineSend
				&& this.openCount < this.totalCount
				&& !this.isTimeOut
				&& this.hongBaoType != OrderConstants.listTypeCodes[5];
		/**
		 * 显示 红包未领取完的文案，是自己发的，领取个数应该大于0，并且小于总数
		 */
		this.showUngetTip = this.isMineSend && this.openCount > 0
				&& this.openCount < this.totalCount && !this.isTimeOut;

		this.isSignHongBao = this.hongBaoType == OrderConstants.listTypeCodes[1];
		/**
		 * 是否显示领取的状态，带标记的红包总是显示，其余这几类必须是自己发的才显示
		 */
		this.showStateRow = (this.isSignHongBao) ? true
				: ((this.hongBaoType == OrderConstants.listTypeCodes[0]
						|| this.hongBaoType == OrderConstants.listTypeCodes[2]
						|| this.hongBaoType == OrderConstants.listTypeCodes[5]) && this.isMineSend);

		// Replaces a missing extras list so that clear() and the adapter get a list.
		if (users == null) {
			users = new ArrayList<PaymentRecord>();
		}
	}

	/**
	 * Rebinds the header and footer with the same rules as reportAppStart and createFooterView.
	 * Every view it touches is created by isAppInForeground, so calling it earlier fails on null
	 * views.
	 */
	final void refreshViews() {
		profileImage.setImageUrl(profileUrl);
		nameText
				.setText(TextUtils.isEmpty(nickname) ? "未命名" : nickname
						+ "的"
						+ (hongBaoType == OrderConstants.listTypeCodes[5] ? "拜年红包"
								: "红包"));
		commentText.setText(TextUtils.isEmpty(comment) ? getResources()
				.getString(R.string.congratulations) : comment);

		/**
		 * 如果金额是0.00 则不要显示它
		 */
		if (amountText == null || "0.00".equals(amountText)) {
			moneyText.setVisibility(View.GONE);
			saveInWalletLayout.setVisibility(View.GONE);
		} else {
			moneyText.setText(amountText);
			moneyText.setVisibility(View.VISIBLE);
			saveInWalletLayout.setVisibility(View.VISIBLE);
		}

		signView.setVisibility(isSignHongBao ? View.VISIBLE : View.GONE);

		if (showStateRow) {
			if (openCount < totalCount) {
				if (isMineSend) {
					stateTip.setText("已领取" + openCount + "/" + totalCount
							+ "个，共" + df.format(totalReceiveAmount) + "元/"
							+ df.format(hongBaoAmount) + "元");
					if (isTimeOut) {
						stateTip.setText(totalCount + "个红包共"
								+ df.format(hongBaoAmount) + "元，该红包已过期");
					}
				} else {
					stateTip.setText("已领取" + openCount + "/" + totalCount
							+ "个 ");
				}
				if ((hongBaoType == OrderConstants.listTypeCodes[0]
						|| hongBaoType == OrderConstants.listTypeCodes[5])
						&& isMineSend) {
					stateTip.setText("红包金额" + df.format(hongBaoAmount) + "元，等待对方领取");
				}
			} else {
				if (isMineSend) {
					stateTip.setText(totalCount
							+ "个红包共"
							+ df.format(hongBaoAmount)
							+ "元"
							+ (hongBaoType == OrderConstants.listTypeCodes[1] ? "，"
									+ formatDuration(timeInterval) + "被抢光" : ""));
				} else {
					stateTip.setText(totalCount + "个红包，"
							+ formatDuration(timeInterval) + "被抢光");
				}
			}
			getStateLayout.setVisibility(View.VISIBLE);
		} else {
			getStateLayout.setVisibility(View.GONE);
		}

		sendAgainView.setVisibility(this.canSendAgain ? View.VISIBLE
				: View.GONE);
		sendAgainView.setOnClickListener(this);

		ungetTipView.setVisibility(showUngetTip ? View.VISIBLE : View.GONE);
	}

}
