package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.WalletInfo;

/**
 * First step of adding a pay card. The owner name and ID number come from the stored wallet info,
 * and the card must belong to that verified user.
 */
public class AddPayCardStep1Activity extends BaseActivity {
	private EditText cardNumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("添加支付卡");
		setContentView(R.layout.page_add_pay_card_step1);
		initViews();
	}

	private void initViews() {
		cardNumberEdit = (EditText) findViewById(R.id.inputCardNumber);
		findViewById(R.id.btnNext).setOnClickListener(this);
		findViewById(R.id.imgCardOwnerTip).setOnClickListener(this);
		// When there is no wallet info, the owner and ID fields keep their layout defaults.
		WalletInfo walletInfo = LPApplicationLike.getInstance().getMyWalletInfo();
		if (walletInfo != null) {
			TextView textCardOwner = (TextView) findViewById(R.id.textCardOwner);
			TextView textIDNUmber = (TextView) findViewById(R.id.textIDNUmber);
			textCardOwner.setText(walletInfo.getCardOwner());
			textIDNUmber.setText(walletInfo.getIdNumber());
		}
	}

	/**
	 * Only an empty or missing number is reported. Surrounding spaces count as input.
	 */
	private void validateCardNumber() {
		if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
		}
	}

	private void showCardOwnerTip() {
		new DialogUtils.DialogBuilder(this).setContent("为保证账户资金安全，只能绑定认证用户本人的银行卡。").setRightText("知道了").build()
				.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnNext:
			validateCardNumber();
			break;
		case R.id.imgCardOwnerTip:
			showCardOwnerTip();
			break;
		default:
			break;
		}
	}

}
