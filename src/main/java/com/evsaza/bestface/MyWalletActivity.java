/*
 * Shows the wallet balance and the combined count of money-in and money-out items, read from the
 * account info held by LPApplication. The account is loaded through AccountLoader when the screen
 * is created. On resume it is loaded again only when AppStateHolder flags a change; otherwise the
 * cached data is redrawn. Clicks open the money-detail, bank-card, withdrawal or pay-password
 * screens. The bank-card button asks first in a dialog, then opens card binding for result 8, and
 * that result either reloads the account or closes this screen. The right title button opens a
 * two-entry red packet popup menu.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.bestface.app.AppStateHolder;
import com.evsaza.bestface.model.AccountInfo;
import com.evsaza.bestface.util.AccountUtil;
import com.evsaza.bestface.util.ActivityNavigator;
import com.evsaza.bestface.util.CommonUtil;
import com.evsaza.bestface.ui.AlertDialogUtil;
import com.evsaza.bestface.api.AccountLoader;
import com.evsaza.bestface.api.HttpRequester;
import com.evsaza.bestface.net.ApiUrls;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;
import com.evsaza.bestface.view.MenuItem;
import com.evsaza.bestface.view.MenuPopup;

import org.json.JSONObject;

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
    setTitleText(R.string.my_wallet);
    AccountUtil.prepare(this, false);

    // The extra is read only when the intent carries extras; otherwise requestDetail stays false.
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

    // The balance views must already be bound here, because a successful load calls
    // refreshBalance, which writes to them.
    loadAccount();

    setRightTitleText(R.string.red_packet);
    setOnRightTitleClickListener(new OnRightClickListener() {
      @Override
      public void onRightClick(View v) {
        showRedPacketMenu();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The flag is cleared before the reload, so later resumes only redraw the cached account until
    // something sets it again.
    if (AppStateHolder.getInstance().accountChanged) {
      AppStateHolder.getInstance().accountChanged = false;
      loadAccount();
    } else {
      refreshBalance();
    }
  }

  /**
   * Does nothing while no account info is cached. A null in-list or out-list counts as zero, so 3
   * in-items and no out-list show "3".
   */
  final void refreshBalance() {
    AccountInfo info = LPApplication.getInstance().getMessageStore();
    if (info == null) return;

    int inCount = 0;
    int outCount = 0;
    balanceText.setText(info.getBalance());
    if (info.getInItems() != null) inCount = info.getInItems().size();
    if (info.getOutItems() != null) outCount = info.getOutItems().size();
    // Appending "" turns the sum into a String; TextView.setText(int) would treat the number as a
    // resource id instead.
    itemCountText.setText(inCount + outCount + "");
  }

  final void requestBalance() {
    String url = ApiUrls.buildUrl("/ass/account/memberBalance.json");
    JSONObject param = new JSONObject();
    MyWalletCallback callback = new MyWalletCallback(this, this);
    HttpRequester.request(url, param, callback, true, true, true);
  }

  /**
   * A successful load redraws the balance and count; a failed load changes nothing on screen.
   */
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
        ActivityNavigator.open(this, MoneyInAndOutDetailActivity.class);
        break;
      case R.id.my_wallet_bank_cards:
        ActivityNavigator.open(this, MyBankCardsActivity.class);
        break;
      case R.id.btn_bank_cards:
        showConfirmDialog();
        break;
      case R.id.btn_withdrawal:
        // Without cached account info the withdrawal screen is not opened. The pay-password setup
        // starts only when no pay password is recorded and a mobile number is known; otherwise the
        // click does nothing.
        if (LPApplication.getInstance().getMessageStore() == null) {
          if (!payPasswordSet && !TextUtils.isEmpty(mobileNo)) SetPayPasswordAllNewActivity.start(context, CommonUtil.formatPhone(mobileNo), false);
          break;
        } else {
          ActivityNavigator.open(this, WithdrawalActivity.class);
          break;
        }
    }
  }

  /**
   * The OK button opens card binding with request code 8, which onActivityResult checks; cancel
   * only closes the dialog.
   */
  private void showConfirmDialog() {
    Dialog dialog = AlertDialogUtil.create(this, getText(R.string.bank_cards_action), getText(R.string.my_bank_cards_management), getText(R.string.cancel),
        getText(R.string.my_bank_cards_add), new OnDialogClick() {

          @Override
          public void onOkClick() {
            ActivityNavigator.openForResult(MyWalletActivity.this, BindBankCardsActivity.class, null, 8);
          }
        });
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For card binding (request 8), result 10 reloads the account to pick up the new card; any
    // other result, including a back press, finishes this screen.
    if (requestCode == 8) {
      if (resultCode == 10) {
        loadAccount();
      } else {
        finish();
      }
    }
  }

  /**
   * Builds a fresh popup on each tap, with the entries "收到的红包" and "发出的红包" at a fixed dimension
   * width, anchored to the popup_anchor view.
   */
  final void showRedPacketMenu() {
    MenuPopup menu = new MenuPopup();
    menu.addItem(new MenuItem("收到的红包"));
    menu.addItem(new MenuItem("发出的红包"));
    int width = getResources().getDimensionPixelSize(R.dimen.popup_menu_width);
    menu.setWidth(width);
    menu.setOnMenuItemClickListener(new MenuPopup.OnMenuItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem item) {

      }
    });
    menu.showAt(findViewById(R.id.popup_anchor));
  }
}
