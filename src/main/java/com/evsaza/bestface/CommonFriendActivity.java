/*
 * Lists the friends shared with another account, fetched page by page from a server endpoint.
 * launch passes the account name and a count. onCreate reads them, puts the count in the title,
 * attaches FriendAdapter to the same friends list the activity holds, and asks for the first 20
 * rows. Responses go to CommonFriendCallback with the refreshing and first-create flags, and
 * updateEmptyState picks between the empty message and the content. Tapping a row opens the user
 * card for that row's login account.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 共同好友。*/
public class CommonFriendActivity extends BaseActivity{

	private String friendUserName;
	RefreshListLayout listLayout;
	/**
	 * The same list instance is handed to FriendAdapter, so whatever this list holds is exactly
	 * what the adapter shows.
	 */
	List<UserCard> friends = new ArrayList<UserCard>();
	private int commonFriendsNum;
	private TextView emptyText;
	FriendAdapter adapter;

	public static void launch(Context context, int commonFriendsNum, String friendUserName) {
		Bundle bundle = new Bundle();
		bundle.putInt("commonFriendsNum", commonFriendsNum);
		bundle.putString("friendUserName", friendUserName);
		ActivityLauncher.start(context, CommonFriendActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_common_friend);
		isAppInForeground();
		initViews();
	}

	/**
	 * Without extras, the account name stays null and the count stays 0, which leaves the title
	 * without a number.
	 */
	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			friendUserName = bundle.getString("friendUserName");
			commonFriendsNum = bundle.getInt("commonFriendsNum");
		}
	}

	private void initViews() {
		CharSequence text = "共同好友";
		// A count of 3 gives the title "共同好友(3)"; 0 or a negative count leaves the bare title.
		if (commonFriendsNum > 0) {
			text = text + "(" + commonFriendsNum + ")";
		}
		setTitleText(text);
		listLayout = (RefreshListLayout) findViewById(R.id.commonFriendListView);
		emptyText = (TextView) findViewById(R.id.textCommonFriendEmpty);

		adapter = new FriendAdapter(this, friends);
		listLayout.setAdapter(adapter);
		listLayout.setOnLoadListener(new CommonFriendRefreshListener(this));
		// Loads from offset 0 with 20 rows, treated as both a refresh and a first load so the
		// loading view appears.
		loadFriends(0, 20, true, true);
	}

	/**
	 * page is a row offset and is sent as "start", while curPage is derived from it. Offset 0 with
	 * size 20 gives 1, offset 40 gives 3, and an offset that is not a multiple rounds down, e.g.
	 * 30 gives 2.
	 */
	final void loadFriends(int page, int pageSize, boolean isRefreshing, boolean firstCreate) {
		final String url = ServerConfig.toApiUrl("/ass/user/commonFriends.json");
		JSONObject postJson = new JSONObject();
		try {
			postJson.put("friendLoginAccount", friendUserName);
			postJson.put("start", page);
			postJson.put("curPage", page / pageSize + 1); 
			postJson.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a first load shows the loading view; later loads leave it as it is.
		if (firstCreate) {
			showLoading();
		}
		HttpClient.request(url, postJson,
				new CommonFriendCallback(this, this, isRefreshing, firstCreate),
				true, false, true);
	}

	final void updateEmptyState() {
		if (friends.isEmpty()) {
			showLoadingWithTextFlag("没找到共同好友哟", false);
		} else {
			hideLoading();
		}
	}
	
	@Override
	public void onReload() {
		// After the base reload handling, the list is fetched again from the first page with the
		// loading view shown.
		super.onReload();
		loadFriends(0, 20, true, true);
	}

	/**
	 * Keeps its own context and list references, given by the activity when the adapter is
	 * created.
	 */
	class FriendAdapter extends BaseAdapter implements View.OnClickListener {
		private Context context;
		private List<UserCard> friends;

		private FriendAdapter(Context context, List<UserCard> friends) {
			this.context = context;
			this.friends = friends;
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_common_friend, parent, false);
				holder.profileImage = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
				holder.realNameIcon = (ImageView) convertView.findViewById(R.id.imgRealName);
				holder.nameText = (TextView) convertView.findViewById(R.id.textName);
				holder.companyText = (TextView) convertView.findViewById(R.id.textCom);
				holder.positionText = (TextView) convertView.findViewById(R.id.textPos);
				holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.viewPL);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserCard userCard = friends.get(position);
			
			holder.profileImage.setDefaultDrawableRes(R.drawable.default_profile);
	        holder.profileImage.setImageUrl(userCard.getHeadImgUrl());
			holder.realNameIcon.setVisibility(userCard.isCertified() ? View.VISIBLE : View.GONE);
			holder.prestigeView.setPrestigeStore(userCard.getGender());
			holder.nameText.setText(userCard.getNickname());
			holder.positionText.setText(userCard.getPosition());
			// A null or empty position or company name hides that line instead of leaving a blank
			// row.
			holder.positionText.setVisibility(TextUtils.isEmpty(userCard.getPosition()) ? View.GONE : View.VISIBLE);
			holder.companyText.setVisibility(TextUtils.isEmpty(userCard.getCompanyName()) ? View.GONE : View.VISIBLE);
			holder.companyText.setText(userCard.getCompanyName());

			// The keyed tag sits beside the holder stored with setTag(Object), so the two do not
			// overwrite each other. It is rewritten on every bind, so a recycled row always
			// carries its current card.
			convertView.setTag(R.id.divider1, userCard);
			convertView.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			UserCard userCard = (UserCard) v.getTag(R.id.divider1);
			// Rows whose card has no login account do nothing when tapped.
			if (!TextUtils.isEmpty(userCard.getLoginAccount())) {
				// Uses the outer activity's context field, not the adapter's own context field.
				UserCardActivity.open(CommonFriendActivity.this.context, userCard.getLoginAccount(), false);
			}
		}

		private class ViewHolder {
			private LPNetworkRoundedImageView profileImage;
			private ImageView realNameIcon;
			private TextView nameText;
			private PrestigeLevelView prestigeView;
			private TextView positionText;
			private TextView companyText;
		}
	}
}
