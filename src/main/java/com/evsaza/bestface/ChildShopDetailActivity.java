/*
 * Shows one sub-branch's details and lets the user change its remark name, commission, goods
 * commissions, dispatch permission and freeze state. onCreate reads a ShopBase plus role, deliver,
 * type and profile URL extras, sets which sections are visible from them, then requests the detail
 * from the server with a loading view. Remark edits, dispatch toggles and freeze toggles all post
 * to the same update endpoint, each with its own callback object that is handed this activity.
 * Touches on either switch open a confirm dialog instead of flipping it. dispatchEnabled and
 * freezeEnabled are cleared before each toggle request, so onCheckedChanged ignores changes while
 * they stay false.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.InputDialogHelper;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildShopDetailActivity extends BaseActivity implements
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
		LoadingView.ReloadListener {

	/**
	 * Passed to SetCommissionActivity and matched again in onActivityResult to pick up the new
	 * commission.
	 */
	private int commissionRequestCode = 1;
	private LPNetworkRoundedImageView profileImage;
	TextView accountText;
	TextView nickNameText;
	private TextView editRemarkText;
	TextView remarkNameText;
	TextView commissionText;
	private View dispatchLayout;
	private View dispatchDivider;
	SwitchButton frozenSwitch;
	SwitchButton dispatchSwitch;
	TextView setGoodsNumberText;
	private View setCommissionLayout;
	private View setGoodsCommissionLayout;
	private View frozenShopContainer;
	private int deliver;
	private int shopType;
	private String profileUrl;

	Dialog dialog;

	String shopNo;
	ShopBase shopInfo;
	int role;

	/**
	 * The three state fields hold 1 or 0. onTouch reads dispatchState and freezeState to word its
	 * confirm dialogs, and an operatorFrozen of 1 blocks the freeze switch entirely.
	 */
	int dispatchState;// 发货
	int freezeState;// 冻结
	int operatorFrozen;// 是否被运营人员冻结
	/**
	 * Gates onCheckedChanged. Each flag is set to false just before its update request, and while
	 * it is false that switch's changes send nothing.
	 */
	boolean dispatchEnabled = true;
	boolean freezeEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that any exit, including the early finish below, reports a cancel unless a
		// later step overrides it.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.page_child_shop_detail);
		setTitleText((CharSequence) "分公司详情");
		// Without the SHOP_INOF extra there is no shop to show, so the activity closes before
		// views are wired or any request is sent.
		if (!getIntent().getExtras().containsKey("SHOP_INOF")) {
			finish();
			return;
		}
		shopInfo = (ShopBase) getIntent().getExtras().getSerializable(
				"SHOP_INOF");
		// Missing int extras read as 0, which matches none of the role, deliver or type values
		// tested in initViews.
		role = getIntent().getExtras().getInt("role");
		deliver = getIntent().getExtras().getInt("deliver");
		shopType = getIntent().getExtras().getInt("type");
		profileUrl = getIntent().getExtras().getString("profileUrl");
		initViews();
		// shopInfo's createTime serves as the sub-branch id throughout: every request in this
		// class sends it as subbranchId.
		loadShopDetail(shopInfo.getCreateTime(), true, true);
	}

	/**
	 * @Description: 加载分公司详情
	 * @param isSubbranch 是否按分公司Id查询
	 * @param needLoading 是否显示加载中
	 */
	private void loadShopDetail(long createTime, boolean isSubbranch,
			boolean needLoading) {
		// The flag picks both the endpoint and the parameter key. For example, true gives
		// getSubDetail.json with {"subbranchId": createTime}.
		String url = ServerConfig.toApiUrl(isSubbranch ? "/ass/subbranch/getSubDetail.json"
				: "/ass/subbranch/getShopDetail.json");
		JSONObject params = new JSONObject();
		try {
			params.put(isSubbranch ? "subbranchId" : "shopNo", createTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// onReload passes true here as well, so a reload also shows the loading view.
		if (needLoading) {
			showLoading();
		}
		HttpClient.request(url, params, new ChildShopDetailCallback(this, this), true,
				false, true);
	}

	/**
	 * @Description: 初始化备注名text信息
	 */
	final void refreshRemarkName() {
		// With an empty slogan2 remark, the user name is shown, the edit label reads "添加备注" and
		// the nickname line is hidden. A non-empty remark is shown in place of the name, the label
		// becomes "修改备注" and the nickname line appears.
		remarkNameText
				.setText(TextUtils.isEmpty(shopInfo.getShopSlogan2()) ? shopInfo
						.getUserName() : shopInfo.getShopSlogan2());
		editRemarkText.setText(TextUtils.isEmpty(shopInfo.getShopSlogan2()) ? "添加备注"
				: "修改备注");
		nickNameText.setVisibility(TextUtils.isEmpty(shopInfo.getShopSlogan2()) ? View.GONE
				: View.VISIBLE);
	}

	private void initViews() {
		profileImage = (LPNetworkRoundedImageView) findViewById(R.id.profileImage);
		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		profileImage.setDontLoadSameUrl(true);
		profileImage.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
		accountText = (TextView) findViewById(R.id.textAccount);
		nickNameText = (TextView) findViewById(R.id.textNickName);
		remarkNameText = (TextView) findViewById(R.id.textRemarkName);
		editRemarkText = (TextView) findViewById(R.id.textEditRemarkName);
		findViewById(R.id.chatLayout).setOnClickListener(this);
		findViewById(R.id.callLayout).setOnClickListener(this);
		commissionText = (TextView) findViewById(R.id.textCommission);
		frozenSwitch = (SwitchButton) findViewById(R.id.frozen_switch);
		dispatchSwitch = (SwitchButton) findViewById(R.id.dispatch_switch);
		findViewById(R.id.show_commission_tip).setOnClickListener(this);
		findViewById(R.id.show_dispatch_tip).setOnClickListener(this);
		findViewById(R.id.show_freeze_tip).setOnClickListener(this);
		setGoodsNumberText = (TextView) findViewById(R.id.textHasSetGoodsNumber);
		setCommissionLayout = findViewById(R.id.setCommissionLayout);
		setGoodsCommissionLayout = findViewById(R.id.setGoodsCommissionLayout);
		frozenShopContainer = findViewById(R.id.frozen_shop_switch_container);
		dispatchLayout = findViewById(R.id.dispatch_layout);
		dispatchDivider = findViewById(R.id.dispatch_divider);
		nickNameText.setText("姓名: ");
		accountText.setText("分公司账号: ");
		editRemarkText.setOnClickListener(this);
		setCommissionLayout.setOnClickListener(this);
		setGoodsCommissionLayout.setOnClickListener(this);

		// Role 2 hides both goods commission and the freeze container. Every other role shows
		// them, which the dispatch divider checks below depend on.
		if (role == 2) {
			setGoodsCommissionLayout.setVisibility(View.GONE);
			frozenShopContainer.setVisibility(View.GONE);
		} else {
			setGoodsCommissionLayout.setVisibility(View.VISIBLE);
			frozenShopContainer.setVisibility(View.VISIBLE);
		}
		// Dispatch settings show for role 1, or for any other role only when deliver and type are
		// both 1. The divider is turned on only when the freeze container is also visible. For
		// example, role 2 with deliver 1 and type 1 shows dispatch but leaves the divider as the
		// layout has it.
		if (role == 1) {
			dispatchLayout.setVisibility(View.VISIBLE);
			if (frozenShopContainer.getVisibility() == View.VISIBLE)
				dispatchDivider.setVisibility(View.VISIBLE);
		} else {
			if (deliver == 1
					&& shopType == 1) {
				dispatchLayout.setVisibility(View.VISIBLE);
				if (frozenShopContainer.getVisibility() == View.VISIBLE)
					dispatchDivider.setVisibility(View.VISIBLE);
			} else {
				dispatchLayout.setVisibility(View.GONE);
				dispatchDivider.setVisibility(View.GONE);
			}
		}

		// The whole freeze/dispatch block stays visible for every role except 2. Role 2 sees it
		// only under the same deliver == 1 && type == 1 rule.
		if (role != 2) {
			findViewById(R.id.frozen_and_dispatch_setting_container)
					.setVisibility(View.VISIBLE);
		} else {
			if (deliver == 1
					&& shopType == 1) {
				findViewById(R.id.frozen_and_dispatch_setting_container)
						.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.frozen_and_dispatch_setting_container)
						.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chatLayout:
			// The chat JID is built from the shop's getShopDetail value.
			ChatActivity.start(context,
					XmppChatHelper.toJid(shopInfo.getShopDetail()));
			break;
		case R.id.textEditRemarkName:
			showRemarkDialog();
			break;
		case R.id.callLayout:
			ActivityLauncher.dial(context, shopInfo.getIndustryTag());
			break;
		case R.id.setCommissionLayout:
			// Opens with the current rating as the starting commission. The result comes back
			// through onActivityResult under commissionRequestCode.
			SetCommissionActivity.startBaseCommission(this, role,
					shopInfo.getCreateTime(), shopInfo.getRating(),
					commissionRequestCode);
			break;
		case R.id.show_commission_tip:
			if (role != 1) {
				showTipDialog(
						"基础佣金说明",
						"给到下级分公司的默认佣金，除指定商品佣金外，其余商品默认为基础佣金",
						"知道了");
			} else {
				// Role 1 gets one combined tip covering both commission kinds, shrunk to 80% size
				// across its whole length.
				SpannableString tip = new SpannableString(
						"基础佣金: 给到下级分公司的默认佣金，除指定商品佣金外，其余商品默认为基础佣金"
								+ "\n\n"
								+ "特定商品佣金: 针对特定的商品设置特定的佣金");
				tip.setSpan(new RelativeSizeSpan(0.8f), 0, tip.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				showTipDialog("佣金说明", tip, "知道了");
			}

			break;
		case R.id.setGoodsCommissionLayout:
			// The branch depends on the shared goods-commission count in AppState: 0 opens the
			// empty-selection screen, and any other value opens the list of goods already set.
			if (AppState.getInstance().goodsCommissionCount == 0) {
				NoSelectGoodsCommissionActivity.start(this, shopNo,
						shopInfo.getCreateTime());
			} else {
				SpecificSelectGoodsCommissionActivity.launch(this, shopNo,
						shopInfo.getCreateTime());
			}
			break;
		case R.id.show_freeze_tip:
			showTipDialog("开店权限说明", "冻结分公司用户的自有公司后，则该用户的自有公司将处于冻结状态，无法使用",
					"知道了");
			break;
		case R.id.show_dispatch_tip:
			showTipDialog(
					"发货权限说明",
					"您可以将自己的发货权限（发货，关闭订单，删除订单）授权给下级分公司，与此同时，自己不再具有发货权限",
					"知道了");
			break;
		default:
			break;
		}
	}

	/**
	 * @param remark
	 *            备注
	 * @Description: 更新分公司备注名
	 */
	void updateRemarkName(String remark) {
		String url = ServerConfig
				.toApiUrl("/ass/subbranch/updateSubbranch.json");
		JSONObject params = new JSONObject();
		try {
			params.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
			params.put("subbranchId", shopInfo.getCreateTime());
			params.put("remarkName", remark);
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
		}
		HttpClient.request(url, params, new ChildShopDetailSaveCallback(this, this,
				remark), true, true, true);
	}

	/** 显示修改备注名对话框 ***/
	private void showRemarkDialog() {
		// Prefills the input with the current remark, or with an empty string when there is none.
		String remark = (TextUtils.isEmpty(shopInfo.getShopSlogan2()) ? "" : shopInfo
				.getShopSlogan2());
		// Kept in the dialog field so that updateRemarkName can dismiss it.
		dialog = InputDialogHelper.createInputDialog(ChildShopDetailActivity.this,
				setGoodsNumberText, getString(R.string.set_mark), remark,
				new ChildShopDetailInputDialogListener(this));

		dialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int i = buttonView.getId();
		if (i == dispatchSwitch.getId()) {
			if (!dispatchEnabled)
				return;
			// Stores 1 for checked and 0 for unchecked before sending, so the next confirm dialog
			// in onTouch words itself from the new state.
			dispatchState = dispatchSwitch.isChecked() ? 1
					: 0;
			updateDispatchPermission(dispatchState);
		} else if (i == frozenSwitch.getId()) {
			if (!freezeEnabled)
				return;
			freezeState = frozenSwitch.isChecked() ? 1
					: 0;
			updateFreezeState(freezeState);
		}

	}

	/**
	 * @Description: 修改分公司发货权限
	 * @param dispatchPermission
	 */
	private void updateDispatchPermission(int dispatchPermission) {
		String url = ServerConfig
				.toApiUrl("/ass/subbranch/updateSubbranch.json");
		JSONObject params = new JSONObject();
		try {
			params.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
			params.put("subbranchId", shopInfo.getCreateTime());
			params.put("deliver", dispatchPermission);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared before the request so that further dispatch changes are ignored while the flag
		// stays false.
		dispatchEnabled = false;
		HttpClient.request(url, params, new ChildShopDetailRecommendSwitchCallback(
				this, this, dispatchPermission), true, true, true);
	}

	/**
	 * @Description: 修改分公司冻结状态
	 * @param auditState
	 */
	private void updateFreezeState(int auditState) {
		// The freeze update is sent only for role 1. For other roles, freezeState is still updated
		// in onCheckedChanged but no request goes out.
		if (role == 1) {
			String url = ServerConfig
					.toApiUrl("/ass/subbranch/updateSubbranch.json");
			JSONObject params = new JSONObject();
			try {
				params.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
				params.put("subbranchId", shopInfo.getCreateTime());
				params.put("freezeShop", auditState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			freezeEnabled = false;
			HttpClient.request(url, params, new ChildShopDetailAuditSwitchCallback(
					this, this, auditState), true, true, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result that carries data marks AppState's shop list as changed, even when the
		// request code is not the commission one.
		if (resultCode == Activity.RESULT_OK && data != null) {
			AppState.getInstance().shopListChanged = true;
			if (requestCode == commissionRequestCode) {
				// A missing extra gives a rating of 0. For example, role 1 with 12.5 shows
				// "实付款×12.5 %", and other roles get the "我的佣金×" prefix.
				shopInfo.setRating(data.getDoubleExtra(
						"extra_commission", 0));
				commissionText.setText((role == 1 ? "实付款×"
						: "我的佣金×") + shopInfo.getRating() + " %");
			}
		}
	}

	private void showTipDialog(String title, CharSequence content, String yes) {
		new DialogUtils.DialogBuilder(context).setTitle(title).setContent(content)
				.setRightText(yes).build().show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so that the label follows AppState's shared goods-commission
		// count.
		setGoodsNumberText.setText("已设" + AppState.getInstance().goodsCommissionCount + "件");
	}

	@Override
	public void onReload() {
		loadShopDetail(shopInfo.getCreateTime(), true, true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so the switches never toggle from touch themselves; only
		// the confirm listeners can change them. When operatorFrozen is 1, the freeze switch shows
		// a toast and is un-pressed instead.
		if (v.getId() == frozenSwitch.getId()) {
			if (operatorFrozen == 1) {
				showToastText("自有公司已被运营人员冻结，无法操作");
				frozenSwitch.setPressed(false);
				return true;
			}
			// Only ACTION_DOWN opens the dialog, so one gesture produces one dialog. Its text and
			// button depend on whether freezeState is currently 1.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				String content = freezeState == 1 ? "确定要解除该自有店铺的冻结状态吗？"
						: "冻结后该用户的自有店铺将无法使用，同时其自有店铺的代理也会被冻结，确定要冻结吗？";
				new DialogUtils.DialogBuilder(context).setContent(content)
						.setLeftText("取消")
						.setRightText(freezeState == 1 ? "解冻"
								: "冻结")
						.setListener(
								new ChildShopDetailAuditConfirmListener(this))
						.build().show();
				return true;
			}
		} else if (v.getId() == dispatchSwitch.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Mirrors the freeze case: dispatchState 1 asks to revoke the sub-branch's
				// dispatch permission, and 0 asks to grant it.
				String content = dispatchState == 1 ? "确定要关闭下级的发货权限吗？"
						: "确定要授权吗？将发货权限授权给下级后，你将不再具有发货权限";
				new DialogUtils.DialogBuilder(context)
						.setContent(content)
						.setLeftText("取消")
						.setRightText(
								dispatchState == 1 ? "关闭"
										: "授权")
						.setListener(
								new ChildShopDetailRecommendConfirmListener(
										this)).build().show();
			}
			return true;
		}
		return true;
	}
}
