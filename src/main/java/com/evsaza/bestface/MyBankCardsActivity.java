/*
 * Lists the user's bank cards from the app-wide wallet info, with a two-tab RadioGroup switching
 * between withdrawal cards and pay cards. The "type" intent extra chooses manage or select mode;
 * in select mode, tapping a row selects that index in the wallet and closes the screen. Swipe-menu
 * actions go to MenuItemClickHandler, and deleteCard sends the deletion with a DeleteCardCallback.
 * loadCards replaces cards, which the adapter reads on each call, and then tells the adapter to
 * refresh.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.model.BankCard;
import com.evsaza.bestface.model.WalletInfo;
import com.evsaza.bestface.view.swipemenulistview.SwipeMenuListView;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardsActivity extends BaseActivity implements OnItemClickListener, OnCheckedChangeListener {
	
	/**
	 * Values of the "type" extra; any other value leaves the title unset and disables row
	 * selection.
	 */
	private static final int MODE_MANAGE = 0;
	
	private static final int MODE_SELECT = 1;
	
	private int pageType;
	
	
	private TextView noCardTip;
	
	private View addCardFooter;
	
	
	/**
	 * The list currently shown; CardListAdapter reads this field on every call, so reassigning it
	 * and calling notifyDataSetChanged is enough to switch lists.
	 */
	ArrayList<BankCard> cards = new ArrayList<BankCard>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_bank_cards);
		// A missing extra falls back to manage mode.
		pageType = getIntent().getIntExtra("type", MODE_MANAGE);
		if(pageType == MODE_MANAGE) {
			setTitleTextById(R.string.my_bank_cards);
		} else if(pageType == MODE_SELECT) {
			setTitleTextById(R.string.select_bank_card);
		}
		noCardTip = (TextView)findViewById(R.id.noWithdrawalCardTip);
		cardList = (SwipeMenuListView) findViewById(R.id.listView);
		tabBar = (RadioGroup)findViewById(R.id.tabbar);
		tabBar.setOnCheckedChangeListener(this);
		cardList.setOnItemClickListener(this);
		setupSwipeMenu();
		addCardFooter = LayoutInflater.from(this).inflate(R.layout.view_add_pay_card, null);
		addCardFooter.setOnClickListener(this);
		// The footer is added as not selectable, so it never reaches onItemClick; its own click
		// listener handles taps.
		cardList.addFooterView(addCardFooter, null, false);
		adapter = new CardListAdapter();
		cardList.setAdapter(adapter);
		// The first load shows the withdrawal list, the same list the left tab selects.
		loadCards(true);
	}
	
	private void setupSwipeMenu() {
		SwipeMenuFactory factory = new SwipeMenuFactory(this);
		cardList.setMenuCreator(factory);
		cardList.setOnMenuItemClickListener(new MenuItemClickHandler(this));
	}
	
	private SwipeMenuListView cardList;
	
	private CardListAdapter adapter;
	
	RadioGroup tabBar;
	
	/**
	 * position must be a valid index into cards or get throws IndexOutOfBoundsException; a
	 * JSONException is only logged, and the request is still sent.
	 */
	void deleteCard(int position) {
		BankCard card = cards.get(position);
		String url = ServerConfig.toApiUrl("/ass/account/bankcard/delPayCard.json");
		JSONObject params = new JSONObject();
		try {
			params.put("cardId", card.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new DeleteCardCallback(this, this, position), true, true, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == addCardFooter.getId()) {
			// Adding a pay card only shows a "still in development" toast.
			Toast.makeText(this, "程序猿正在努力开发中，敬请期待", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(pageType == MODE_SELECT) {
			// The footer comes after every card row, so position is the index into cards.
			LPApplicationLike.getInstance().getMyWalletInfo().selectCard(position);
			finish();
		}
	}
	
	private class CardListAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = LayoutInflater.from(MyBankCardsActivity.this);
		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the row positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_bank_card, parent, false);
			}
			BankCard card = cards.get(position);
			TextView name = (TextView)convertView.findViewById(R.id.bank_name);
			TextView info = (TextView)convertView.findViewById(R.id.card_info);
			name.setText(card.bankName);
			info.setText("尾号"+card.tailNumber+"    " + card.getCardTypeName());
			// The default-card marker is updated only in select mode; in manage mode it keeps
			// whatever the layout gives it.
			if(pageType == MODE_SELECT) {
				ImageView selected = (ImageView)convertView.findViewById(R.id.isdefault);
				selected.setVisibility(card.isDefault ? View.VISIBLE : View.INVISIBLE);
			}
			return convertView;
		}
		
	}

	private void loadCards(boolean left) {
		// Starts from an empty list, so a missing wallet or missing list shows no rows instead of
		// the previous tab's cards.
		cards = new ArrayList<BankCard>();
		WalletInfo wallet = LPApplicationLike.getInstance().getMyWalletInfo();
		if(wallet != null) {
			if(left && wallet.getWithdrawalCards() != null)
				cards = wallet.getWithdrawalCards();
			else if(!left && wallet.getPayCards() != null) {
				cards = wallet.getPayCards();
			}
		}
		adapter.notifyDataSetChanged();
		// The add-card footer appears only on the pay-card tab, and the no-card tip only on an
		// empty withdrawal tab.
		addCardFooter.setVisibility(left ? View.GONE : View.VISIBLE);
		noCardTip.setVisibility(left && cards.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group == tabBar) {
			// Any checked id other than btnLeft shows pay cards.
			loadCards(checkedId == R.id.btnLeft);
		}
	}
}
