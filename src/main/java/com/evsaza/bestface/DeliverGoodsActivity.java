/*
 * Records the shipment of one order, either by courier or by home delivery, chosen by comparing
 * the `orderDeliverType` extra with `deliveryModeCodes[1]` and `[2]`. `initViews` reshapes the
 * form for that mode and then requests the default delivery info for it. Picker screens and the QR
 * scanner return through `onActivityResult`, filling the company code and id, or the person's
 * name, mobile and id, or the tracking number. `afterTextChanged` keeps the confirm button's
 * enabled state in step with the inputs, and `onClick` validates before `submitDelivery` posts the
 * order.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.utils.PermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货
 */
public class DeliverGoodsActivity extends BaseActivity implements
		TextWatcher, PermissionManager.PermissionCallback {
	private TextView deliverWayView;
	private View selectComView, selectDeliverManView;
	EditText deliverNameInput, relateWayInput;
	TextView deliverManView;
	private View selectLayout, clearDeliverButton, clearRelateButton;
	private View scanView;
	/**
	 * These are the request codes of the company and person pickers. `onActivityResult` also
	 * handles 1111, which carries a scanned number in extra `result`.
	 */
	private final int REQUEST_EXPRESS_COMPANY = 111,
			REQUEST_DELIVERY_PERSON = 112;
	String orderId;
	int deliverType;
	/**
	 * -1 means nothing chosen yet. These values are sent to the pickers as defaults and are kept
	 * when a picker returns -1.
	 */
	int expressCompanyCode = -1;
	long expressCompanyId = -1, deliveryPersonId = -1;
	int orderAdapterPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTextById(R.string.send_goods);
		setContentView(R.layout.page_deliver_goods);
		isAppInForeground();
		initViews();
	}

	private void isAppInForeground() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderId = extras.getString("orderId");
			// An absent extra reads as 0, which matches neither mode unless a mode code is 0. In
			// that case the form keeps its layout defaults and the confirm button can never
			// submit.
			deliverType = extras.getInt("orderDeliverType");
			orderAdapterPosition = extras
					.getInt("orderAdapterPosition");
		}
	}

	private void initViews() {
		deliverWayView = (TextView) findViewById(R.id.textDeliverWay);
		deliverManView = (TextView) findViewById(R.id.textDeliverMan);
		selectDeliverManView = findViewById(R.id.textSelectDeliverMan);
		selectComView = findViewById(R.id.imgSelectCom);
		selectLayout = findViewById(R.id.selectLayout);
		deliverNameInput = (EditText) findViewById(R.id.editDeliverNameOrExpressNum);
		relateWayInput = (EditText) findViewById(R.id.editRelateWay);
		clearDeliverButton = findViewById(R.id.clearDeliverEdit);
		clearRelateButton = findViewById(R.id.clearRelateEdit);
		scanView = findViewById(R.id.imgScan);
		selectLayout.setOnClickListener(this);
		clearDeliverButton.setOnClickListener(this);
		clearRelateButton.setOnClickListener(this);
		scanView.setOnClickListener(this);

		// The scan button is hidden by default and only shown in courier mode.
		scanView.setVisibility(View.GONE);
		if (deliverType == OrderConstants.deliveryModeCodes[1]) {// 快递
			deliverWayView.setText("配送方式: 快递");
			deliverManView.setText("请选择快递公司");
			selectComView.setVisibility(View.VISIBLE);
			deliverNameInput.setHint("请输入快递单号");
			selectDeliverManView.setVisibility(View.GONE);
			relateWayInput.setVisibility(View.GONE);
			findViewById(R.id.relateWayLayout).setVisibility(View.GONE);
			scanView.setVisibility(View.VISIBLE);
			// In courier mode only, the clear button gets a right margin from a dimension
			// resource, while the scan button is shown.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clearDeliverButton
					.getLayoutParams();
			lp.setMargins(0, 0, getResources()
					.getDimensionPixelOffset(R.dimen.common_sw320dp_of_34), 0);
			clearDeliverButton.setLayoutParams(lp);
		} else if (deliverType == OrderConstants.deliveryModeCodes[2]) {// 送货上门
			deliverWayView.setText("配送方式: 送货上门");
			deliverManView.setText("配送人员");
			selectComView.setVisibility(View.GONE);
			selectDeliverManView.setVisibility(View.VISIBLE);
			deliverNameInput.setHint("配送人员姓名");
			relateWayInput.setVisibility(View.VISIBLE);
			relateWayInput.setHint("联系方式");
		}
		deliverNameInput.addTextChangedListener(this);
		relateWayInput.addTextChangedListener(this);
		// The confirm button starts gray and disabled, and `afterTextChanged` enables it once the
		// inputs allow.
		setRightTitleTextById(R.string.btn_ok);
		setRightTitleListener(this);
		setRightTitleColor(getResources().getColor(R.color.text_light_gray));
		setRightTitleEnabled(false);
		loadDefaultDeliveryInfo();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vId = v.getId();
		if (vId == selectLayout.getId()) {// select express company or delivery person
			if (deliverType == OrderConstants.deliveryModeCodes[1]) {
				Bundle data = new Bundle();
				data.putInt("defaultExpressCompanyCode", expressCompanyCode);
				data.putLong("defaultExpressCompanyId", expressCompanyId);
				ActivityLauncher.startForResult(this, SelectExpressCompanyActivity.class,
						data, REQUEST_EXPRESS_COMPANY);
			} else if (deliverType == OrderConstants.deliveryModeCodes[2]) {// 选择配送人员
				Bundle b = new Bundle();
				b.putLong("defaultDeliveryPersonId", deliveryPersonId);
				ActivityLauncher.startForResult(this, SelectDeliverPersonActivity.class, b,
						REQUEST_DELIVERY_PERSON);
			}
		} else if (vId == clearDeliverButton.getId()) {
			deliverNameInput.setText("");
		} else if (vId == clearRelateButton.getId()) {
			relateWayInput.setText("");
		} else if (vId == R.id.right_title_text_btn) {// submit delivery
			if (deliverType == OrderConstants.deliveryModeCodes[1]) {
				if (expressCompanyCode <= 0) {
					showToastText("请选择快递公司");
				} else if (expressCompanyCode > OrderConstants.expressNames.length) {
					showToastText("快递公司选择有误，请重新选择");
				} else if (TextUtils.isEmpty(deliverNameInput.getText()
						.toString())) {
					showToastText("请输入快递单号");
				} else {
					submitDelivery();
				}

			} else if (deliverType == OrderConstants.deliveryModeCodes[2]) {
				if (TextUtils.isEmpty(deliverNameInput.getText().toString())) {
					showToastText("请输入配送人员姓名");
				} else if (TextUtils.isEmpty(relateWayInput.getText()
						.toString())) {
					showToastText("请输入配送人员联系方式");
				} else {
					submitDelivery();
				}
			}

		} else if (vId == scanView.getId()) {
			// Permission request 100. When it is already granted the scanner opens at once.
			// Otherwise this activity registers as the callback, and `onPermissionGranted` opens
			// the scanner later.
			if (PermissionManager.getInstance().hasPermission(context, 100)) {
				QRCodeScanActivity.open(this, 1);
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 100);
			}
		}
	}

	/**
	 * 获取默认配送信息
	 */
	private void loadDefaultDeliveryInfo() {
		// Courier mode loads the default company, and every other mode loads the default sender
		// info. The result goes to `DeliveryInfoLoadCallback`.
		String method = deliverType == OrderConstants.deliveryModeCodes[1] ? "/ass/delivery/defaltDeliveryCompany.json"
				: "/ass/delivery/defaltSenderInfo.json";// 快递 : 送货上门
		String url = ServerConfig.toApiUrl(method);
		JSONObject params = new JSONObject();
		HttpClient.request(url, params, new DeliveryInfoLoadCallback(this,this), true, true, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_EXPRESS_COMPANY && null != data) { // select
																			// express
																			// company
				int expressCompanyCode = data.getIntExtra(
						"selectExpressCompanyCode",
						-1);
				long companyId = data.getLongExtra(
						"selectExpressCompanyId",
						-1);
				String expressCompanyName = data
						.getStringExtra("selectExpressCompanyName");
				// A -1 code or id, or an empty name, leaves the previous choice untouched, so a
				// partial result cannot erase it.
				if (expressCompanyCode != -1) {
					this.expressCompanyCode = expressCompanyCode;
				}
				if (!TextUtils.isEmpty(expressCompanyName)) {
					deliverManView.setText(expressCompanyName);
				}
				if (companyId != -1) {
					this.expressCompanyId = companyId;
				}
			} else if (requestCode == REQUEST_DELIVERY_PERSON && null != data) {// 选择配送人员
				String deliveryPersionName = data
						.getStringExtra("selectDeliveryPersonName");
				String deliveryPersionMobile = data
						.getStringExtra("selectDeliveryPersonCode");
				long deliveryPersionId = data
						.getLongExtra(
								"selectDeliveryPersonId",
								-1);
				if (!TextUtils.isEmpty(deliveryPersionName)) {
					deliverNameInput.setText(deliveryPersionName);
				}
				if (!TextUtils.isEmpty(deliveryPersionMobile)) {
					relateWayInput.setText(deliveryPersionMobile);
				}
				// A negative id keeps the earlier person id. The name and mobile only overwrite
				// the inputs when they are non-empty.
				deliveryPersonId = deliveryPersionId < 0 ? deliveryPersonId
						: deliveryPersionId;
			} else if (requestCode == 1111 && null != data) {
				String result = data.getStringExtra("result");
				deliverNameInput.setText(result);
			}
		} else {
			// Any non-OK result for request 1111 clears the number input.
			if(requestCode == 1111){
				deliverNameInput.setText("");
			}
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
		// This first block enables the button from the number/name field alone. The mode block
		// below then overrides it. For example, in home delivery with name "A" and an empty
		// contact, this block enables the button and the next one disables it again.
		if (!TextUtils.isEmpty(deliverNameInput.getText().toString())) {
			clearDeliverButton.setVisibility(View.VISIBLE);
			setRightTitleColor(getResources()
					.getColor(R.color.text_dark_gray));
			setRightTitleEnabled(true);
		} else {
			clearDeliverButton.setVisibility(View.GONE);
			setRightTitleColor(getResources().getColor(R.color.text_light_gray));
			setRightTitleEnabled(false);
		}
		if (!TextUtils.isEmpty(relateWayInput.getText().toString())) {
			clearRelateButton.setVisibility(View.VISIBLE);
		} else {
			clearRelateButton.setVisibility(View.GONE);
		}
		if (deliverType == OrderConstants.deliveryModeCodes[1]) {
			if (!TextUtils.isEmpty(deliverNameInput.getText().toString())) {
				setRightTitleColor(getResources().getColor(R.color.text_dark_gray));
				setRightTitleEnabled(true);
			} else {
				setRightTitleColor(getResources().getColor(R.color.text_light_gray));
				setRightTitleEnabled(false);
			}
		} else if (deliverType == OrderConstants.deliveryModeCodes[2]) {
			if (!TextUtils.isEmpty(deliverNameInput.getText().toString())
					&& !TextUtils.isEmpty(relateWayInput.getText().toString())) {
				setRightTitleColor(getResources()
						.getColor(R.color.text_dark_gray));
				setRightTitleEnabled(true);
			} else {
				setRightTitleColor(getResources().getColor(
						R.color.text_light_gray));
				setRightTitleEnabled(false);
			}
		}

	}

	/**
	 * 提交发货
	 */
	private void submitDelivery() {
		String url = ServerConfig.toApiUrl("/ass/order/deliver.json");
		JSONObject params = new JSONObject();
		try {
			// The company code is sent as its decimal string (3 becomes "3"). Only fields of the
			// current mode are added.
			params.put("orderId", orderId);
			if (OrderConstants.deliveryModeCodes[1] == deliverType) {
				params.put("deliveryCompany", expressCompanyCode + "");
				params.put("deliverySn", deliverNameInput.getText().toString());
			} else if (OrderConstants.deliveryModeCodes[2] == deliverType) {
				params.put("senderName", deliverNameInput.getText().toString());
				params.put("senderCell", relateWayInput.getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// `SendGoodsCallback` handles the server's reply to the delivery post.
		HttpClient.request(url, params, new SendGoodsCallback(this,this), true, true, true);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		QRCodeScanActivity.open(this, 1);
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// When a rationale is due, the permission manager is asked to show the settings prompt for
		// that same request code.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}
}
