/*
 * Shows one branch's detail screen: a header with the owner's profile and figures, above a
 * refreshable list of the customers it serves. onCreate reads role and subbranchId from the
 * intent, builds the header and list, then requests the first page. loadCustomers keeps at most
 * one request alive and passes the activity and its refresh/indicate flags to
 * ChildShopDetailCallback2. updateHeader only copies the package-visible fields (ownerName,
 * friendLevel, the counts and amounts) into the header views, so it must run after those fields
 * hold the values to show.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.community.adapter.ShopCustomerAdapter;
import com.evsaza.bestface.community.adapter.ShopCustomerAdapter.ItemClickCallback;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildShopNewDetailActivity extends BaseActivity implements ItemClickCallback {

	/**
	 * Created in readExtras; the same instance is handed to ShopCustomerAdapter in initViews, so
	 * it has to exist before that call.
	 */
	List<BaseEntity> customers;
	int customerCount;

	ShopCustomerAdapter adapter;
	RefreshListLayout refreshLayout;

	private Button changeButton;

	private TextView textNewCostomers;
	private TextView textOrderNum;
	private TextView textIncome;
	private TextView textChildComponyNum;
	/**
	 * The single in-flight page request; it is cancelled when a new load starts and in onDestroy.
	 */
	private com.android.volley.Request<?> requestTask;

	View noCustomersView;

	/**
	 * Comes from the intent extras, can be replaced by the result of request code 1, and is sent
	 * with every page request.
	 */
	long subbranchId;
	private int role;
	int status;

	int friendLevel;

	int userId;
	boolean certified;
	String ownerName;
	int prestigeStore;

	private LPNetworkRoundedImageView imgProfile;
	private ImageView imgReal;
	private TextView textOwnerName;
	private PrestigeLevelView viewPL;
	private TextView textFewFriends;
	private TextView textCustomersCount;

	String ownerAvatarUrl;
	String newCustomerCount;
	String noteCount;
	String incomeAmount;
	String childCompanyCount;
	boolean clickable;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_child_shop_detail_community);
		setTitleText("分公司详情");

		// Must run before initViews, because the adapter is built with customers and role, which
		// are only set here; reversed, the adapter would get a null list and role 0.
		readExtras();

		initViews();
	}

	private void initViews()
	{

		// Inflated without a parent because it is attached to the list as a header view, not to
		// this layout.
		final View headerView = LayoutInflater.from(context).inflate(
				R.layout.head_child_shop_detail, null);

		imgProfile = (LPNetworkRoundedImageView) headerView
				.findViewById(R.id.img_profile);
		imgReal = (ImageView) headerView.findViewById(R.id.img_real);
		textOwnerName = (TextView) headerView.findViewById(R.id.text_OwnerName);
		viewPL = (PrestigeLevelView) headerView.findViewById(R.id.view_pL);
		textFewFriends = (TextView) headerView.findViewById(R.id.text_fewFriends);
		textCustomersCount = (TextView) headerView.findViewById(R.id.text_customersCount);
		changeButton = (Button) headerView
				.findViewById(R.id.btn_changeServiceProvider);
		textNewCostomers = (TextView) headerView
				.findViewById(R.id.text_newCostomers);
		textOrderNum = (TextView) headerView.findViewById(R.id.text_orderNum);
		textIncome = (TextView) headerView.findViewById(R.id.text_income);
		textChildComponyNum = (TextView) headerView
				.findViewById(R.id.text_childComponyNum);

		changeButton.setOnClickListener(new ChildShopNewDetailClickListener(
				this));

		noCustomersView = findViewById(R.id.noCustomersView);

		refreshLayout = (RefreshListLayout) findViewById(R.id.childShopConsumerListView);

		refreshLayout.getListView().addHeaderView(headerView);
		refreshLayout.getListView().setHeaderDividersEnabled(false);

		refreshLayout
				.setOnLoadListener(new ChildShopNewDetailRefreshListener(this));

		// The role given here also decides, in updateHeader, whether the change button shows.
		adapter = new ShopCustomerAdapter(context, customers, role, this);
		refreshLayout.setAdapter(adapter);

		// First page: offset 0, 20 rows, as a refresh, not local-only, with the loading indicator.
		loadCustomers(0, 20, true, false, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request code 1 with data is handled; the returned subbranchId is
		// stored even when the screen then closes.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null)
		{
			subbranchId = data.getLongExtra("subbranchId", 0L);
			if (data.getBooleanExtra("isChoiceP", false))
			{
				finish();
			}
			else
			{
				// Reloads from offset 0 so the list and header reflect the newly chosen branch.
				loadCustomers(0, 20, true, false, true);
			}
		}
	}

	private void readExtras()
	{
		customers = new ArrayList<BaseEntity>();

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Missing keys read as 0; without any extras both role and subbranchId keep their
			// default 0.
			this.role = extras.getInt("role");
			this.subbranchId = extras.getLong("subbranchId");
		}
	}

	/**
	 * Requests one page starting at row offset start; indicate controls only the loading view,
	 * while refresh and indicate are passed on to the callback.
	 */
	final void loadCustomers(int start, int pageSize, boolean refresh,
			boolean onlyLocal, boolean indicate)
	{
		// A previous task for which isCanceled() is false is passed to cancel() before the field is overwritten,
		// so only the latest task is held.
		if (requestTask != null && !requestTask.isCanceled())
		{
			requestTask.cancel();
		}

		String url = ServerConfig
				.toApiUrl("/ass/subbranch/getSubNewDetail.json");
		JSONObject object = new JSONObject();

		try
		{
			object.put("start", start);
			// curPage is the 1-based page containing start, e.g. start 0 with pageSize 20 gives 1
			// and start 40 gives 3; a pageSize of 0 throws ArithmeticException here.
			object.put("curPage", start / pageSize + 1);
			object.put("pageSize", pageSize);
			object.put("subbranchId", subbranchId);
		} catch (JSONException e)
		{
			// The exception is only printed, and the request is still sent with whatever keys were
			// already put.
			e.printStackTrace();
		}

		if (indicate)
		{
			showLoading();
		}

		// The returned request is kept so the next load or onDestroy can cancel it.
		requestTask = HttpClient.request(url, object,
				new ChildShopDetailCallback2(this, this, refresh, indicate),
				true, onlyLocal, true);
	}

	final void updateHeader()
	{
		textOwnerName.setText(ownerName);
		imgReal.setVisibility(certified ? View.VISIBLE : View.GONE);
		// 0 hides the label; 1 and 2 map to a text; any other value shows the label with empty
		// text.
		if (friendLevel == 0)
		{
			textFewFriends.setVisibility(View.GONE);
		}
		else
		{
			textFewFriends.setVisibility(View.VISIBLE);
			String level = "";
			switch (friendLevel)
			{
				case 1:
					level = "一度好友";
					break;
				case 2:
					level = "二度好友";
					break;
				default:
					break;
			}
			textFewFriends.setText(level);
		}
		viewPL.setPrestigeStore(prestigeStore);
		// For example, a customerCount of 12 shows as 服务客户（12）.
		textCustomersCount.setText("服务客户（"+ customerCount+ "）");

		imgProfile.setDefaultDrawableRes(R.drawable.default_profile);

		imgProfile.setImageUrl(ServerConfig.toResourceUrl(ownerAvatarUrl));

		// Only role 1 sees the button that opens the change-provider flow.
		changeButton.setVisibility(role == 1 ? View.VISIBLE
				: View.GONE);
		// These four are Strings joined with a unit, so a null field shows as the word null before
		// the unit.
		textNewCostomers.setText(newCustomerCount + "个");
		textOrderNum.setText(noteCount + "笔");
		textIncome.setText(incomeAmount + "元");
		textChildComponyNum.setText(childCompanyCount + "个");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling the Volley request here means its response is not delivered after the screen
		// is gone.
		if (requestTask != null && !requestTask.isCanceled())
		{
			requestTask.cancel();
		}
	}

	@Override
	public void onItemClick(int position, BaseEntity entity)
	{
		// Taps do nothing until clickable is true.
		if (clickable)
		{
			List<Item> items = LPApplicationLike.getInstance().getUserInfo().getAlbums();
			// Role 1 reads album 0 and other roles read album 1, so the user must have at least
			// two albums for other roles.
			int i = role == 1 ? 0 : 1;
			// For group index 1 the shop number is passed; otherwise the numeric shopId is passed
			// as a string.
			NewCustomerDetailActivity.start(this, entity.getRecordId(),
					items.get(i).getGroupIndex(), items.get(i).getGroupIndex() == 1 ? items.get(i).getShopNo()
							: Long.toString(items.get(i).getShopId()));
		}
	}
}
