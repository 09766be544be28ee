package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.AccountInfo;
import com.evsaza.bestface.util.AccountUtil;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.api.AccountLoader;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;
import com.evsaza.bestface.view.DropMenu;

import org.json.JSONObject;

/**
 * Wallet screen: shows the balance and the number of money-in and money-out items. It also opens
 * the detail, bank card and withdrawal screens and a red packet menu.
 */
public class MyWalletActivity extends BaseActivity {

  boolean requestDetail;

  private View moneyDetailView;
  private View bankCardsView;
  boolean payPasswordSet;
  private Button cardsButton;
  private Button withdrawButton;
  private TextView balanceText;
  private TextView itemCountText;
  String mobileNo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_wallet);
    setTitleTextById(R.string.my_wallet);
    AccountUtil.prepare(this, false);

    // Without extras, requestDetail stays false.
    if (getIntent().getExtras() != null) requestDetail = getIntent().getBooleanExtra("extra_req_detail", false);

    moneyDetailView = findViewById(R.id.my_wallet_money_detail);
    bankCardsView = findViewById(R.id.my_wallet_bank_cards);
    moneyDetailView.setOnClickListener(this);
    bankCardsView.setOnClickListener(this);

    cardsButton = (Button) findViewById(R.id.btn_bank_cards);
    withdrawButton = (Button) findViewById(R.id.btn_withdrawal);
    cardsButton.setOnClickListener(this);
    withdrawButton.setOnClickListener(this);

    balanceText = (TextView) findViewById(R.id.my_wallet_balance);
    itemCountText = (TextView) findViewById(R.id.my_waller_count);

    loadAccount();

    setRightTitleTextById(R.string.red_packet);
    setRightTitleListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRedPacketMenu();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The flag is cleared before the reload, so a later resume does not reload again. Otherwise
    // the screen is only redrawn from the stored account info.
    if (AppState.getInstance().accountChanged) {
      AppState.getInstance().accountChanged = false;
      loadAccount();
    } else {
      refreshBalance();
    }
  }

  /**
   * Does nothing until account info is stored. A null item list counts as 0. The sum is taken
   * before the string concatenation, so 3 in-items and 2 out-items show "5", not "32".
   */
  final void refreshBalance() {
    AccountInfo info = LPApplicationLike.getInstance().getMessageStore();
    if (info == null) return;

    int inCount = 0;
    int outCount = 0;
    balanceText.setText(info.getBalance());
    if (info.getInItems() != null) inCount = info.getInItems().size();
    if (info.getOutItems() != null) outCount = info.getOutItems().size();
    itemCountText.setText(inCount + outCount + "");
  }

  final void requestBalance() {
    String url = ServerConfig.toApiUrl("/ass/account/memberBalance.json");
    JSONObject param = new JSONObject();
    MyWalletCallback callback = new MyWalletCallback(this, this);
    HttpClient.request(url, param, callback, true, true, true);
  }

  protected void loadAccount() {
    AccountLoader.load(this, new LoadAccountCallback() {
      @Override
      protected void onGotAccount() {
        refreshBalance();
      }

      @Override
      protected void onFailed(int errorCode, String error) {}
    });
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.my_wallet_money_detail:
        ActivityLauncher.start(this, MoneyInAndOutDetailActivity.class);
        break;
      case R.id.my_wallet_bank_cards:
        ActivityLauncher.start(this, MyBankCardsActivity.class);
        break;
      case R.id.btn_bank_cards:
        showConfirmDialog();
        break;
      case R.id.btn_withdrawal:
        // With no stored account info, this only opens pay-password setup, and only when no
        // password is set and a mobile number is known. Otherwise the click does nothing.
        if (LPApplicationLike.getInstance().getMessageStore() == null) {
          if (!payPasswordSet && !TextUtils.isEmpty(mobileNo)) SetPayPasswordAllNewActivity.start(context, AppUtils.maskText(mobileNo), false);
          break;
        } else {
          ActivityLauncher.start(this, WithdrawalActivity.class);
          break;
        }
    }
  }

  private void showConfirmDialog() {
    Dialog dialog = new DialogUtils.DialogBuilder(this).setTitle(getText(R.string.bank_cards_action))
        .setContent(getText(R.string.my_bank_cards_management)).setLeftText(getText(R.string.cancel))
        .setRightText(getText(R.string.my_bank_cards_add)).setListener(new DialogUtils.ButtonClickListener() {

          @Override
          public void onButtonClick(Dialog dialog, int index) {
            dialog.dismiss();
            if (index == 1) {
              // Request code 8 is matched in onActivityResult.
              ActivityLauncher.startForResult(MyWalletActivity.this, BindBankCardsActivity.class, null, 8);
            }
          }
        }).build();
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 10 from card binding reloads the account. Any other result, including backing
    // out, closes this screen too.
    if (requestCode == 8) {
      if (resultCode == 10) {
        loadAccount();
      } else {
        finish();
      }
    }
  }

  final void showRedPacketMenu() {
    DropMenu menu = new DropMenu();
    menu.addItem(new DropMenu.MenuItem("收到的红包"));
    menu.addItem(new DropMenu.MenuItem("发出的红包"));
    int width = getResources().getDimensionPixelSize(R.dimen.popup_menu_width);
    menu.setWidth(width);
    menu.setItemClickListener(new DropMenu.MenuItemSelectedListener() {
      @Override
      public void onItemSelected(int position) {

      }
    });
    menu.show(findViewById(R.id.popup_anchor));
  }
}
