/*
 * Shows one user's business-circle feed as a paged list and, for the signed-in user's own circle,
 * lets them publish posts and change the circle cover image. The activity is started either with a
 * user (the friend path) or with community flags, and readIntent decides from the extras whether
 * the list belongs to the signed-in user (isSelf) and whether it is the community circle. Pages
 * come from loadMessages into msgList, which SyqAdapter renders. A broadcast receiver, registered
 * only for the own circle, adds or removes rows as posts are sent or deleted elsewhere. The cover
 * change runs camera or album, then the system crop, then a JPEG re-save, a background upload and
 * a profile update, in that order.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.community.model.CommunityInfo;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.CardInfo;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.SYQUser;
import com.evsaza.bestface.model.GoodsDetail.GoodImage;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.config.FileUploader;
import com.evsaza.bestface.view.CardView;
import com.evsaza.bestface.view.ChatSendPrestigeView;
import com.evsaza.bestface.view.CouponView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.UserSYQImgGridView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.network.Cancellable;
import com.evsaza.httpvolly.HttpCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.httpvolly.HttpResponse;
import com.evsaza.net.LoadingDialog;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UserSYQActivity extends BaseActivity implements
		PermissionManager.PermissionCallback {
	final String TAG = UserSYQActivity.class.getSimpleName();
	/**
	 * Number of feeds asked for per page; a page shorter than this is taken as the last one.
	 */
	private final int pageSize = 20;
	/**
	 * Pages are counted from 1, so the offset sent to the server is (curPage - 1) * pageSize.
	 */
	private final int firstPage = 1;

	private LayoutInflater inflater;
	SyqAdapter adapter;
	RefreshListLayout listLayout;

	private final String mimeType = "image/*";
	/**
	 * Temp file name that openCamera asks the camera to write to and that the REQUEST_CAMERA
	 * result reads back.
	 */
	private final String headImageName = "lp_cover_head.jpg";
	/**
	 * Subdirectory for both the crop output and the re-saved JPEG; each file gets coverImagePrefix
	 * plus a millisecond timestamp.
	 */
	private final String coverImagesDir = "lp_cover_images";
	private final String coverImagePrefix = "cover_images_";

	/**
	 * Request codes that tell onActivityResult which step of the cover flow has just returned.
	 */
	private final int REQUEST_CAMERA = 1;
	private final int REQUEST_ALBUM = 2;
	private final int REQUEST_CROP = 3;

	/**
	 * Settings passed to ImageSaver when re-saving the cropped cover before upload.
	 */
	private final int jpegQuality = 80;
	private final int maxWidth = 640;

	SYQUser userInfo;
	/**
	 * Read from the extras, where start always puts false; no shown code reads it after that.
	 */
	boolean fromFriendDetail;
	/**
	 * True when the circle belongs to the signed-in user; it gates the publish guide row, the
	 * cover-setting hint, the history button, and both registering and unregistering syqReceiver.
	 */
	boolean isSelf;
	String coverUrl;
	/**
	 * Kept from the header so the cover can be drawn; coverIv and headIv exist only for the
	 * non-community header and stay null otherwise.
	 */
	String headUrl;

	ImageView coverIv;
	ImageView headIv;
	TextView commentTv;
	TextView positionTv;

	private View sendContentView;
	private View noContentLayout;
	private View layoutPreviewAndSend;
	private View dividerView;
	private View layoutPreview;
	private Button noSendBtn;
	private ImageView noContentImg;
	private TextView noContentText;
	/**
	 * Community mode has no userInfo; it picks the other header layout, the empty-state panels and
	 * circleType 1 in queries.
	 */
	boolean isFromCommunity;
	/**
	 * Community role from the extras; role 1 makes the circle the user's own with publish
	 * controls, and role 2 opens the branch home page instead of the main one.
	 */
	int role;

	/**
	 * Backing list for SyqAdapter; for the own non-community circle, index 0 holds the publish
	 * guide item ahead of the real feeds.
	 */
	List<Feed> msgList = new ArrayList<Feed>();
	/**
	 * Source image of the current cover change; a null value makes the crop result stop with a
	 * message.
	 */
	private File coverFile = null;
	/**
	 * Where cropImage told the crop activity to write; the REQUEST_CROP branch reads the image
	 * back from this URI.
	 */
	private Uri cropUri = null;
	/**
	 * Last publish-count request, kept so a new tap can cancel one still running.
	 */
	private Request<?> countRequest;

	Feed feed;
	/**
	 * Next page to fetch; reset to firstPage on refresh and advanced after every successful
	 * response, even an empty one.
	 */
	int curPage;
	boolean needRefresh;

	/**
	 * Opens the circle of a given user; readIntent later compares this user's id with the
	 * signed-in user to set isSelf.
	 */
	public static void start(Context context, SYQUser userInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", userInfo);
		bundle.putBoolean("fromFriendDetailActivity", false);
		ActivityLauncher.start(context, UserSYQActivity.class, bundle);
		EventTracker.logEvent(context, "FriendTimeLine");
	}

	/**
	 * Opens the community circle with no user in the extras, which sends readIntent into its
	 * community branch.
	 */
	public static void startCommunity(Context context, boolean isFromCommunity,
			int role) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromCommunity", isFromCommunity);
		bundle.putInt("role", role);
		ActivityLauncher.start(context, UserSYQActivity.class, bundle);
		EventTracker.logEvent(context, "FriendTimeLine");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled stays the result unless something later replaces it, so a caller waiting for a
		// result sees nothing done by default.
		setResult(RESULT_CANCELED);
		// With no extras readIntent returns false, and then no layout is set and no views are
		// created.
		if (readIntent()) {
			initViews();
		}

	}

	/**
	 * Builds the list, its header and the bottom panels, then hands loading to the refresh
	 * layout's callbacks. The header must be added before setAdapter on the list view, and the
	 * views it binds rely on the fields readIntent has already set.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.page_shengyiquan);
		// A remark name from the friend cache takes precedence over the nickname when one is set.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
			String remarkName = FriendSettingsCache.resolveDisplayName(userInfo.getUserName(), true);
			setTitleText(TextUtils.isEmpty(remarkName) ? userInfo.getNickName() : remarkName);
		}
		listLayout = (RefreshListLayout) findViewById(R.id.listView);
		View headerView = createHeaderView();
		listLayout.getListView().addHeaderView(headerView);

		layoutPreviewAndSend = findViewById(R.id.layout_preview_and_send);
		sendContentView = findViewById(R.id.sendContentView);
		sendContentView.setOnClickListener(this);
		dividerView = findViewById(R.id.dividerPreviewAndSend);
		layoutPreview = findViewById(R.id.layout_preview);
		layoutPreview.setOnClickListener(this);

		noContentLayout = findViewById(R.id.noContentLayout);
		noSendBtn = (Button) findViewById(R.id.noSendBtn);
		noSendBtn.setOnClickListener(this);
		noContentImg = (ImageView) findViewById(R.id.noContentImg);
		noContentText = (TextView) findViewById(R.id.noContentText);

		// The guide item goes in before the adapter exists so it is already row 0 on the first
		// draw.
		if (isSelf && !isFromCommunity) {// 自己的生意圈，第一项是发布引导项
			msgList.add(Feed.createPublishGuide());
		}

		adapter = new SyqAdapter();
		listLayout.setAdapter(adapter);
		// Pull-to-refresh restarts from the first page through onRefresh, while loading more
		// simply fetches curPage, which the last success has already advanced.
		listLayout.setOnLoadListener(new RefreshListLayout.OnLoadListener() {
			@Override
			public void onRefresh() {
				UserSYQActivity.this.onRefresh();
			}

			@Override
			public void onLoadMore() {
				loadMessages(false);
			}
		});
		curPage = firstPage;
		// The refresh indicator starts after 300 ms and finishRefresh runs at 700 ms, whether or
		// not a response has come back by then.
		listLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				listLayout.startRefreshing();
			}
		}, 300);

		listLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				listLayout.finishRefresh();
			}
		}, 700);

		if (isSelf && !isFromCommunity) {
			setRightButtonImage(R.drawable.action_history_message);
			setRightButtonListener(this);
		}
	}

	/**
	 * Reads the extras into the mode fields and returns false only when there are no extras at
	 * all. A user in the extras means the friend path, with isSelf from the id match; no user
	 * means the community path, with isSelf = (role == 1). In either path the receiver is
	 * registered exactly when isSelf becomes true.
	 */
	private boolean readIntent() {
		boolean success = true;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromFriendDetail = bundle.getBoolean("fromFriendDetailActivity");
			SYQUser userInfo = (SYQUser) bundle.getSerializable("userInfo");
			if (userInfo != null) {
				if (LPApplicationLike.getInstance().getUserInfo().getUserId() == userInfo
						.getUserId()) { // 如果是自己的圈子，监听广播
					isSelf = true;
					registerSyqReceiver();
				}
				this.userInfo = userInfo;
				// When the passed user has no cover URL, the cached friend info can fill it in;
				// the third argument to getFriendInfo is kept as given.
				if (TextUtils.isEmpty(this.userInfo.getCirclePictureUrl())) {
					FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(
							this.userInfo.getUserName(), null, true);
					if (friendInfo != null) {
						this.userInfo.setCirclePictureUrl(friendInfo.getCirclePictureUrl());
					}
				}
			} else {
				isFromCommunity = bundle.getBoolean("isFromCommunity", false);
				role = bundle.getInt("role");
				isSelf = role == 1;
				if (isSelf) {
					registerSyqReceiver();
				}
				if (isFromCommunity) {
					setTitleText("我的生意圈");
				}
			}
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Community mode inflates a header with nothing bound to it. Otherwise it fills cover, avatar,
	 * name and signature from userInfo. For the own circle the cover comes from the app-wide user
	 * object, which updateCoverUrl also writes, so a cover changed here shows again when the
	 * screen is reopened.
	 */
	private View createHeaderView() {
		View headerView = null;
		if (isFromCommunity) {
			headerView = inflater
					.inflate(R.layout.header_new_shengyiquan, null);
		} else {
			headerView = inflater.inflate(R.layout.header_shengyiquan, null);
			SYQUser user = userInfo;
			headUrl = user.getHeadImgUrl();
			String intro = user.getSignature();
			String name = user.getNickName();
			final String userName = user.getUserName();
			String nameRemark = FriendSettingsCache.resolveDisplayName(userName, true);

			coverUrl = user.getCirclePictureUrl();
			coverIv = (ImageView) headerView.findViewById(R.id.coverIv);
			if (isSelf) {
				coverUrl = LPApplicationLike.getInstance().getUserInfo()
						.getCirclePictureUrl();
				headerView.findViewById(R.id.setSyqCoverText).setVisibility(
						View.VISIBLE);
				headerView.findViewById(R.id.setSyqCoverLayout)
						.setOnClickListener(this);
			} else {
				headerView.findViewById(R.id.setSyqCoverText).setVisibility(
						View.GONE);
			}

			// The set-cover hint shows only when the circle is the user's own and no cover exists
			// yet; once a cover URL is present the hint is hidden.
			if (!TextUtils.isEmpty(coverUrl)) {
				headerView.findViewById(R.id.setSyqCoverText).setVisibility(
						View.GONE);
			}

			Glide.with(this)
					.load(ServerConfig.toResourceUrl(coverUrl))
					.asBitmap()
					.placeholder(R.drawable.syq_cover_bg).into(coverIv);

			headIv = (ImageView) headerView.findViewById(R.id.myHeadIv);
			headIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserCardActivity.openWithSendOption(UserSYQActivity.this, userName,
							false, false);
				}
			});
			Glide.with(this)
					.load(ServerConfig.toResourceUrl(headUrl))
					.asBitmap()
					.placeholder(R.drawable.default_profile)
					.into(headIv);

			TextView introTv = (TextView) headerView
					.findViewById(R.id.signatureTv);
			introTv.setText(intro);
			// The signature is set but the view is hidden.
			introTv.setVisibility(View.GONE);

			TextView nameTv = (TextView) headerView.findViewById(R.id.nameTv);
			nameTv.setText(TextUtils.isEmpty(nameRemark) ? name : nameRemark);

			commentTv = (TextView) headerView.findViewById(R.id.comTv);
			positionTv = (TextView) headerView.findViewById(R.id.posTv);

			Log.d(TAG, "circlePictureUrl " + user.getCirclePictureUrl() + " headImgUrl "
					+ user.getHeadImgUrl() + " sigature " + user.getSignature() + " nickName "
					+ user.getNickName());
		}
		return headerView;
	}

	/**
	 * Posts one page request and appends the returned feeds to msgList. The offset is derived from
	 * curPage: with curPage 3 the request carries start 40, curPage 3 and pageSize 20. Only a
	 * first-page load shows the loading dialog, and all callbacks dismiss it.
	 */
	private void loadMessages(boolean isFirstPage) {
		JSONObject param = new JSONObject();

		if (isFirstPage) {
			LoadingDialog.show(this, null, null);
		}
		String url = "";
		try {
			param.put("pageSize", pageSize);
			param.put("curPage", curPage);
			param.put("start", (curPage - 1) * pageSize);
			param.put("circleType", isFromCommunity ? 1 : 0);
			// The own circle uses the "my" endpoint without an id; another user's circle needs
			// userId, or loginAccount in community mode.
			if (isSelf) {
				url = ServerConfig.toApiUrl("/ass/circle/my/msg/query.json");
			} else {
				url = ServerConfig.toApiUrl("/ass/circle/friend/msg/query.json");
				if (isFromCommunity)
					param.put("loginAccount", LPApplicationLike.getUserName());
				else
					param.put("userId", userInfo.getUserId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.request(url, param, new HttpCallback(this) {

			@Override
			public void onHttpResultSuccess(JSONObject json) {
				LoadingDialog.dismiss();
				try {
					// The page counter advances before the body is checked, so an empty or failing
					// page still moves it on.
					curPage++;
					JSONArray jsonArrMsgs = json.optJSONArray("messages");
					// No messages marks the end of the list and returns early, which also skips
					// updateEmptyState.
					if (jsonArrMsgs == null || jsonArrMsgs.length() <= 0) {
						listLayout.showFinishText();
						return;
					}

					int length = jsonArrMsgs.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObj = jsonArrMsgs.optJSONObject(i);
						Feed info = new Feed(jsonObj);
						msgList.add(info);
					}

					adapter.notifyDataSetChanged();

					listLayout.finishRefresh();
					// Fewer than pageSize items means the last page: 12 items out of 20 shows the
					// finish text, while exactly 20 offers load-more.
					if (jsonArrMsgs.length() < pageSize) {
						listLayout.showFinishText();
					} else {
						listLayout.showLoadMore();
					}
					updateEmptyState(msgList.size(), role);

				} catch (Exception exception) {
					listLayout.finishRefresh();
					listLayout.finishLoadMore();
					exception.printStackTrace();
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onHttpResultFailure(int status, int code,
					HttpResponse response) {
				LoadingDialog.dismiss();
				listLayout.finishRefresh();
				listLayout.finishLoadMore();
			}

			@Override
			public void onException(Exception exception) {
				LoadingDialog.dismiss();
				showToastText("操作失败");
				listLayout.finishRefresh();
				listLayout.finishLoadMore();
			}
		}, true, false, true);
	}

	/**
	 * Chooses between the empty panel and the preview/send bar; outside community mode both stay
	 * hidden. With no feeds, role 1 sees a publish prompt and button, and other roles see a notice
	 * only. With feeds, the send entry and its divider appear only for role 1.
	 */
	private void updateEmptyState(int size, int role) {
		if (isFromCommunity) {
			if (size <= 0) {
				noContentLayout.setVisibility(View.VISIBLE);
				layoutPreviewAndSend.setVisibility(View.GONE);
				if (role == 1) {
					noContentImg
							.setImageResource(R.drawable.icon_no_content_p_syq);
					noContentText.setText("发布动态展示在社群主页，让客户更了解你的店铺");
					noSendBtn.setVisibility(View.VISIBLE);
				} else {
					noContentImg
							.setImageResource(R.drawable.icon_no_content_bf_syq);
					noSendBtn.setVisibility(View.GONE);
					noContentText.setText("总店还未发布动态");
				}
			} else {
				noContentLayout.setVisibility(View.GONE);
				layoutPreviewAndSend.setVisibility(View.VISIBLE);
				if (role == 1) {
					sendContentView.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
				} else {
					sendContentView.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			}
		} else {
			noContentLayout.setVisibility(View.GONE);
			layoutPreviewAndSend.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks the server how many community posts the user has made today before opening the editor,
	 * and cancels any request still running so repeated taps leave a single one.
	 */
	private void requestPublishCount() {
		if (countRequest != null && !countRequest.isCanceled()) {
			countRequest.cancel();
		}
		JSONObject param = new JSONObject();
		try {
			param.put("userId", LPApplicationLike.getInstance().getUserInfo()
					.getUserId());
			param.put("circleType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		countRequest = HttpClient.request(
				ServerConfig.toApiUrl("/ass/community/new/msg/countPublishInDay.json"),
				param, new HttpCallback(this) {
					@Override
					public void onException(Exception exception) {
						LoadingDialog.dismiss();
						showToastText("读取数据失败");
					}

					@Override
					public void onHttpResultFailure(int status, int code,
							HttpResponse response) {
						LoadingDialog.dismiss();
						Toast.makeText(UserSYQActivity.this, "读取数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onHttpResultSuccess(JSONObject json) {
						LoadingDialog.dismiss();
						try {
							int publishCount = json.optInt("publishCount");
							int maxCount = json
									.optInt("maxCountPublishInDay");
							// The editor opens when nothing has been published today or today's
							// count is below the server's daily maximum. Otherwise the maximum is
							// shown instead.
							if (publishCount <= 0 || publishCount < maxCount) {
								ActivityLauncher.start(UserSYQActivity.this,
										ContentSendActivity.class);
							} else {
								showToastText(String.format("对不起，每天只能发布%1$d条",
										maxCount));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, true, false, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume " + needRefresh);
		// The adapter is redrawn only when needRefresh is set, and the flag is cleared afterwards.
		if (needRefresh && msgList != null) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			needRefresh = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters under the same isSelf condition that registered the receiver in readIntent.
		if (isSelf) {
			unregisterReceiver(syqReceiver);
		}
		if (coverIv != null) {
			coverIv.setImageDrawable(null);
		}
		// Cancelling clears the thread's activity reference, so a thread that has not yet reached
		// its upload stops calling into this screen.
		if (uploadThread != null) {
			uploadThread.cancel();
		}
		System.gc();
	}

	private void registerSyqReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("send_syq_action");
		filter.addAction("action_del_syq");
		// From Android 13 the receiver takes only the app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(syqReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(syqReceiver, filter);
		}
	}

	/**
	 * Keeps msgList in step with posts sent or deleted elsewhere. A delete carries the feed id in
	 * the extra "id"; any other action counts as a send and carries the new Feed as "msgInfo".
	 * After a send the list scrolls back to its top.
	 */
	BroadcastReceiver syqReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_del_syq".equalsIgnoreCase(action)) {
				// A missing id becomes -1, and removeMsg ignores negative ids.
				long id = intent.getLongExtra("id", -1);
				removeMsg(id);
				adapter.notifyDataSetChanged();
			} else {
				Feed info = (Feed) intent.getSerializableExtra("msgInfo");
				addMsg(info);
				adapter.notifyDataSetChanged();
				listLayout.getListView().setSelection(0);
			}
		}
	};

	Handler handler = new Handler();

	/**
	 * Removes the feed with the given id and passes its date header on to the next row when both
	 * fall on the same calendar day. Because position is incremented before the id check, it ends
	 * up as the index of the row after the match. For example, deleting B from [A, B, C] leaves
	 * position 2, which is C.
	 */
	private void removeMsg(long id) {
		if (msgList != null && id >= 0) {
			Feed deleteMsg = null;
			int position = 0;
			for (Feed msg : msgList) {
				position++;
				if (id == msg.getId()) {
					deleteMsg = msg;
					break;
				}
			}
			if (deleteMsg != null) {
				// A match in the last row leaves no following row, so no date is passed on.
				if (position < msgList.size()) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
					// The dates are compared as yyyyMMdd numbers, so only the day matters, not the
					// time.
					if (Integer.valueOf(
							dateFormat.format(new Date(msgList.get(position)
									.getCreateTime()))).equals(Integer.valueOf(dateFormat
							.format(new Date(deleteMsg.getCreateTime()))))) {
						if (deleteMsg.isShowDate()) {
							msgList.get(position).setShowDate(true);
						}
					}
				}
				msgList.remove(deleteMsg);
			}
		}
		// Runs even when nothing was removed, so the empty panel reflects the current size.
		updateEmptyState(msgList.size(), role);

	}

	/**
	 * Places a newly sent feed in the list. The first feed is just appended. In community mode the
	 * new feed goes to the top with its date shown, and the old top row hides its date when it is
	 * from today. In all other cases the feed goes to index 1, just after the publish guide row.
	 */
	private void addMsg(final Feed msgInfo) {
		if (msgList.size() <= 0) {
			if (isFromCommunity) {
				msgInfo.setShowDate(true);
			}
			msgList.add(msgInfo);
		} else if (isFromCommunity) {
			msgInfo.setShowDate(true);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			if (Integer.valueOf(dateFormat.format(new Date(msgList.get(0).getCreateTime())))
					.equals(Integer.valueOf(dateFormat.format(new Date())))) {
				msgList.get(0).setShowDate(false);
			}
			msgList.add(0, msgInfo);
		} else {
			msgList.add(1, msgInfo);
		}
		updateEmptyState(msgList.size(), role);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int viewId = view.getId();
		if (viewId == R.id.publishLayout) {
			ActivityLauncher.start(this, ContentSendActivity.class);
		} else if (viewId == R.id.right_title_btn) {
			ActivityLauncher.start(this, BusinessCircleMessageListActivity.class);
		} else if (viewId == R.id.setSyqCoverLayout) {
			ActionSheet
					.create(this, null, new String[] { "更换相册封面" },
							new ActionSheet.ActionSheetListener() {

								@Override
								public void onItemClick(int which) {
									switch (which) {
									case 0:
										showCoverDialog();
										break;
									}
								}
							}).show();
		} else if (viewId == sendContentView.getId()
				|| viewId == noSendBtn.getId()) {
			requestPublishCount();
		} else if (viewId == layoutPreview.getId()) {
			openCommunityPage();
		}
	}

	/**
	 * Opens the community home page in a web view; role 2 gets the branch home URL and any other
	 * role gets the main one. When the community info has not loaded yet, it only shows a toast.
	 */
	private void openCommunityPage() {
		CommunityInfo community = LPApplicationLike.getInstance().getUserInfo()
				.getCommunityInfo();
		if (community == null) {
			showToastText("社群信息尚未加载完成");
			return;
		}
		String url = ServerConfig.toWapUrl(community.getHomeUrl());
		String employeeUrl = ServerConfig.toWapUrl(community.getBranchHomeUrl());
		WebViewActivity.open(context, null, role != 2 ? url : employeeUrl, true);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// Opens the camera whatever request code was granted.
		openCamera();
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// On a rationale request the app's permission settings are opened with the same code.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}

	/**
	 * Detaches the rows, resets the adapter and restores them, then selects the first row 100 ms
	 * later once the list has been laid out again.
	 */
	protected void refreshUi() {
		if (listLayout != null) {
			ArrayList<Feed> copy = new ArrayList<Feed>(msgList);
			msgList.clear();
			listLayout.setAdapter(adapter);
			listLayout.finishRefresh();
			msgList.addAll(copy);
			adapter.notifyDataSetChanged();
			listLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					listLayout.getListView().setSelection(0);
				}
			}, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, album or crop step ends the cover flow with nothing changed.
		if (resultCode != RESULT_OK) {
			return;
		}

		// The camera wrote to the temp file that openCamera named, and that file becomes both the
		// crop source and coverFile. coverFile is set after cropImage has been called, but
		// cropImage only queues the crop activity, so its result always arrives later.
		if (requestCode == REQUEST_CAMERA) {
			File coverImage = new File(
					FileUtils.getTempDir(getApplicationContext()), headImageName);
			cropImage(Uri.fromFile(coverImage));
			coverFile = coverImage;
		} else if (requestCode == REQUEST_ALBUM) {
			// The album returns a content URI that is cropped directly, while coverFile is
			// resolved from it to a file.
			cropImage(data.getData());
			coverFile = FileUtils.getFileFromUri(getApplicationContext(),
					data.getData());
		} else if (requestCode == REQUEST_CROP) {

			// Without a recorded source there is nothing to upload, so the crop output is ignored
			// and a message is shown.
			if (coverFile == null) {
				showToastText("图片内容为空，请重新操作");
				return;
			}

			// The cropped image is decoded from cropUri and re-saved as a new timestamped JPEG,
			// using quality 80 and maximum width 640.
			File queryImageFile = new File(FileUtils.getSubDir(getApplicationContext(),
					coverImagesDir), coverImagePrefix + System.currentTimeMillis()
					+ ".jpg");
			try {
				InputStream coverStream = getContentResolver().openInputStream(cropUri);
				Bitmap coverBitmap;
				try {
					coverBitmap = BitmapFactory.decodeStream(coverStream);
				} finally {
					if (coverStream != null) {
						try {
							coverStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				ImageSaver.saveBitmap(coverBitmap, jpegQuality, maxWidth,
						0, queryImageFile);
				GoodImage headImageInfo = new GoodImage();
				// Stored as a file URL so uploadCroppedImage's local-file check passes and the
				// upload starts.
				headImageInfo.url = FileUtils.toFileUrl(queryImageFile.getPath());
				uploadCroppedImage(headImageInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a local file starts an upload; any other URL is ignored.
	 */
	private void uploadCroppedImage(final GoodImage headImageInfo) {
		String filePath = headImageInfo.url;
		if (FileUtils.isLocalFile(filePath)) {
			startUploadThread(filePath);
		}
	}

	/**
	 * The thread is passed to the loading dialog as its Cancellable, and it is kept in
	 * uploadThread so onDestroy can cancel it too.
	 */
	private void startUploadThread(String path) {
		uploadThread = new UploadThread(this, path);
		uploadThread.start();
		LoadingDialog.show(this, null, uploadThread);
	}

	/**
	 * Background thread that runs uploadFile. It is static and holds the activity only through a
	 * field that cancel sets to null. run reads that field once into a local, so a cancel between
	 * the check and the call cannot null it in the middle.
	 */
	static class UploadThread extends Thread implements Cancellable {
		boolean cancelled;
		UserSYQActivity activity;
		String path;

		public UploadThread(UserSYQActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void run() {
			UserSYQActivity target = activity;
			if (target != null) {
				target.uploadFile(path);
			}
		}

		@Override
		public void cancel() {
			activity = null;
			cancelled = true;
		}
	}

	UploadThread uploadThread;

	/**
	 * Runs on UploadThread. A successful upload moves on to updateCoverUrl, which stores the new
	 * URL in the user's profile.
	 */
	public void uploadFile(String filePath) {
		// The session id is sent as a ";jsessionid=" path parameter on the upload URL. On success
		// the returned URL goes to updateCoverUrl, and a failure status shows a message.
		FileUploader.upload(new File(FileUtils.toLocalPath(filePath)),
				ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
						+ LPApplicationLike.getSessionId(), null,
				new HttpCallback() {

					@Override
					public void onException(Exception exception) {
						showToastText("网络连接失败");
					}

					@Override
					public void onHttpResultFailure(int status, int code,
							HttpResponse response) {
						LoadingDialog.dismiss();
						showToastText("封面设置失败");
					}

					@Override
					public void onHttpResultSuccess(JSONObject json) {
						GoodImage info = new GoodImage();
						info.url = json.optString("url");
						updateCoverUrl(info);
					}

				});
	}

	/**
	 * Saves the uploaded URL as circlePictureUrl on the server. On success it redraws coverIv and
	 * updates the app-wide user object, the source createHeaderView reads for the own circle.
	 */
	private void updateCoverUrl(final GoodImage headImageInfo) {
		String url = ServerConfig.toApiUrl("/ass/user/update.json");
		JSONObject param = new JSONObject();
		try {
			JSONObject userInfo = new JSONObject();
			userInfo.put("circlePictureUrl", headImageInfo.url);
			param.put("user", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(url, param, new HttpCallback(this) {

			@Override
			public void onHttpResultSuccess(JSONObject json) {
				Toast.makeText(UserSYQActivity.this, "封面设置成功",
						Toast.LENGTH_SHORT).show();

				String coverUrl = headImageInfo.url;
				Glide.with(UserSYQActivity.this)
						.load(ServerConfig.toResourceUrl(coverUrl))
						.asBitmap()
						.placeholder(R.drawable.syq_cover_bg)
						.into(coverIv);
				LPApplicationLike.getInstance()
						.getUserInfo()
						.setCirclePictureUrl(coverUrl);
			}

			@Override
			public void onHttpResultFailure(int status, int code,
					HttpResponse response) {
				Toast.makeText(UserSYQActivity.this, "封面设置失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onException(Exception exception) {
				Toast.makeText(UserSYQActivity.this, "封面设置失败",
						Toast.LENGTH_SHORT).show();
			}
		}, true, false, true);
	}

	/**
	 * Starts the system crop activity for an 8:5 frame at 640x400 (640 / 8 * 5 = 400). Because
	 * return-data is false, the result is written to the new cropUri instead of being returned in
	 * the intent. A null uri starts nothing.
	 */
	private void cropImage(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent();
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(uri, mimeType);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 8);
			intent.putExtra("aspectY", 5);
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 400);

			intent.putExtra("return-data", false);
			String cropFileName = coverImagePrefix + System.currentTimeMillis()
					+ ".jpg";
			cropUri = Uri.fromFile(new File(FileUtils.getSubDir(getApplicationContext(),
					coverImagesDir), cropFileName));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			startActivityForResult(intent, REQUEST_CROP);
		}
	}

	/**
	 * Offers camera (item 0) or album (item 1); both results come back through onActivityResult.
	 */
	final void showCoverDialog() {

		final String[] items = new String[] { getString(R.string.take_photo),
				getString(R.string.album) };
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
		builder.setItems(items).setCancelText(R.string.btn_cancel)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onItemClick(int position) {
						switch (position) {
						case 0:
							openCamera();
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType(mimeType);
							startActivityForResult(intent, REQUEST_ALBUM);
							break;
						}
					}
				});
		builder.build().show();
	}

	/**
	 * The camera writes full-size output to a fixed temp file, which the REQUEST_CAMERA branch
	 * reads back by the same name.
	 */
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(FileUtils.getTempDir(getApplicationContext()),
				headImageName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** A pull on the list reloads the first page. */
	public void onRefresh() {
		// The guide row is re-added after the list is cleared so it stays row 0, and
		// loadMessages(true) shows the loading dialog for this first page.
		curPage = firstPage;
		msgList.clear();
		if (isSelf && !isFromCommunity) {
			msgList.add(Feed.createPublishGuide());
		}
		adapter.notifyDataSetChanged();
		loadMessages(true);
	}

	/**
	 * Renders msgList rows. Click targets learn which feed or URL they stand for from view tags
	 * that getView sets on every bind.
	 */
	class SyqAdapter extends BaseAdapter {

		View.OnClickListener imgClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the Feed that getView sets on imgLayout and textContentTv.
				Feed feed = (Feed) v.getTag();
				SYQDetailActivity.start(UserSYQActivity.this, feed.getId(), isFromCommunity);
			}
		};

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The tag on the grid is the Feed set in getView, and the tapped position is the
				// index into its image URLs.
				Feed feed = (Feed) parent.getTag();
				ViewImageActivity.open(UserSYQActivity.this, feed.getImageUrls(),
						position, false);
			}
		};

		View.OnClickListener shareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the target URL that getView sets on the share, card, coupon and
				// prestige views.
				WebViewActivity.open(UserSYQActivity.this, null, (String) v.getTag(), true);
			}
		};

		public SyqAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getMsgAt(position);
		}

		@Override
		public int getCount() {
			return msgList != null ? msgList.size() : 0;
		}

		public Feed getMsgAt(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not feed ids.
			return position;
		}

		/**
		 * The paddings are resolved once when the adapter is built; getView picks from them
		 * depending on whether a row shows its date.
		 */
		int topPadding = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_20);
		int sidePadding = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_15);
		int smallPadding = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_10);
		int linePadding = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_1);

		/**
		 * Inflates a row and attaches its listeners only when there is no recycled view, so a
		 * reused view keeps the listeners it already has. Each bind then shows exactly one content
		 * block chosen by the feed type, and sets the tags that the listeners read.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_user_syq, parent,
						false);
				holder = new ViewHolder();
				holder.timeLayout = (LinearLayout) convertView
						.findViewById(R.id.timeLayout);
				holder.dayTv = (TextView) convertView.findViewById(R.id.dayTv);
				holder.monthTv = (TextView) convertView
						.findViewById(R.id.monthTv);

				holder.imgLayout = convertView.findViewById(R.id.imgLayout);
				holder.imgsGl = (UserSYQImgGridView) convertView
						.findViewById(R.id.imgsGl);
				holder.imgsGl.setOnItemClickListener(itemClickListener);
				holder.imgContentTv = (TextView) convertView
						.findViewById(R.id.imgContentTv);
				holder.imgNumTv = (TextView) convertView
						.findViewById(R.id.imgNumTv);
				holder.imgLayout.setOnClickListener(imgClickListener);
				holder.textContentTv = (TextView) convertView
						.findViewById(R.id.textContentTv);
				holder.publishLayout = convertView
						.findViewById(R.id.publishLayout);
				holder.publishLayout.setOnClickListener(UserSYQActivity.this);
				holder.textContentTv.setOnClickListener(imgClickListener);

				holder.shareLinkLayout = convertView
						.findViewById(R.id.shareLinkLayout);
				holder.shareLinkLayout.setOnClickListener(shareClickListener);
				holder.shareLinkIv = (LPNetworkImageView) convertView
						.findViewById(R.id.shareLinkIv);
				holder.shareLinkTv = (TextView) convertView
						.findViewById(R.id.shareLinkTv);
				holder.shareContentTv = (TextView) convertView
						.findViewById(R.id.shareContentTv);

				holder.cardView = (CardView) convertView
						.findViewById(R.id.cardView);
				holder.cardView.setOnClickListener(shareClickListener);
				holder.couponView = (CouponView) convertView
						.findViewById(R.id.couponView);
				holder.couponView.setOnClickListener(shareClickListener);
				holder.prestigeView = (ChatSendPrestigeView) convertView
						.findViewById(R.id.prestigeView);
				holder.prestigeView.setOnClickListener(shareClickListener);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			Feed feed = getMsgAt(position);
			holder.dayTv.setText(feed.getDay());
			holder.monthTv.setText(feed.getMonth());

			// The first row always shows its date; in community mode it has no top padding. Rows
			// without a date keep their space with INVISIBLE, so the content still lines up.
			if (feed.isShowDate() || position == 0) {
				holder.timeLayout.setVisibility(View.VISIBLE);
				if (isFromCommunity && position == 0) {
					convertView.setPadding(sidePadding, 0, sidePadding,
							linePadding);
				} else {
					convertView.setPadding(sidePadding, topPadding,
							sidePadding, linePadding);
				}
			} else {
				holder.timeLayout.setVisibility(View.INVISIBLE);
				convertView.setPadding(sidePadding, linePadding, sidePadding,
						linePadding);
			}

			int textVisibility = View.GONE;
			int contentVisibility = View.GONE;
			int imgVisibility = View.GONE;
			int linkVisibility = View.GONE;
			int cardVisibility = View.GONE;
			int couponVisibility = View.GONE;
			int prestigeVisibility = View.GONE;

			// The checks run in order (share link, image, card, coupon, prestige), and anything
			// else is treated as plain text.
			if (feed.isShareLink()) {
				linkVisibility = View.VISIBLE;
				holder.shareLinkTv.setText(feed.getShareTitle());
				// Share types 1, 3 and 4 get their own placeholders; any other value falls back to
				// a plain color.
				int imgDefaultId = feed.getShareType();
				if (imgDefaultId == 1)
					holder.shareLinkIv
							.setDefaultDrawableRes(R.drawable.default_shop_profile);
				else if (imgDefaultId == 3)
					holder.shareLinkIv
							.setDefaultDrawableRes(R.drawable.default_group_profile);
				else if (imgDefaultId == 4)
					holder.shareLinkIv
							.setDefaultDrawableRes(R.drawable.icon_prestige);
				else
					holder.shareLinkIv
							.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
				holder.shareLinkIv.setVisibility(View.VISIBLE);
				holder.shareLinkIv.setImageUrl(feed.getShareImgUrl());
				holder.shareLinkLayout.setTag(feed.getShareUrl());
				if (TextUtils.isEmpty(feed.getContent())) {
					holder.shareContentTv.setVisibility(View.GONE);
				} else {
					holder.shareContentTv.setVisibility(View.VISIBLE);
					holder.shareContentTv.setText(feed.getContent());
				}
			} else if (feed.isImage()) {
				imgVisibility = View.VISIBLE;
				holder.imgContentTv.setText(feed.getContent());
				String str = String.format("共%d张", feed.getImageUrls().size());
				holder.imgNumTv.setText(str);
				holder.imgsGl.setImgsUrls(feed.getImageUrls());
				holder.imgsGl.setTag(feed);
			} else if (feed.isCard()) {
				cardVisibility = View.VISIBLE;
				CardInfo cardInfo = feed.getCardInfo();
				holder.cardView.setCompany(cardInfo.getCompany());
				holder.cardView.setPost(cardInfo.getPost());
				holder.cardView.setName(cardInfo.getName());
				holder.cardView.setVip(cardInfo.getVipLevel(), cardInfo.isVipValid());
				holder.cardView.setReal(cardInfo.isReal());
				holder.cardView.setImgProfile(ServerConfig.toResourceUrl(cardInfo.getHeadImgUrl()));
				holder.cardView.setTag(cardInfo.getCardUrl());
			} else if (feed.isCoupon()) {
				couponVisibility = View.VISIBLE;
				Coupon coupon = feed.getCoupon();
				holder.couponView.setImgProfile(coupon.getShopPicUrl());
				holder.couponView.setShopName(coupon.getShopName());
				holder.couponView.setCouponValue(coupon.getValue());
				holder.couponView.setUseCondition(String.format("满%d元可用",
						coupon.getSuitToUse()));
				// The coupon URL goes through toWapUrl before being used as the tag, whereas the
				// card and prestige URLs are used as they come.
				holder.couponView.setTag(ServerConfig.toWapUrl(coupon.getCoupUrl()));
			} else if (feed.isPrestige()) {
				prestigeVisibility = View.VISIBLE;
				Prestige prestige = feed.getPrestigeInfo();
				holder.prestigeView.setPrestigeInfo(false, prestige.getPrestigeScore());
				holder.prestigeView.setTag(prestige.getPrestigeUrl());
				if (TextUtils.isEmpty(prestige.getDesc())) {
					holder.shareContentTv.setVisibility(View.GONE);
				} else {
					holder.shareContentTv.setVisibility(View.VISIBLE);
					holder.shareContentTv.setText(prestige.getDesc());
				}
			} else {
				contentVisibility = View.VISIBLE;
				holder.textContentTv.setText(feed.getContent());
			}
			// The guide row shows the publish layout and keeps the text hidden, because
			// textVisibility stays GONE.
			if (feed.isPublishGuide()) {
				holder.publishLayout.setVisibility(View.VISIBLE);
			} else {
				holder.publishLayout.setVisibility(View.GONE);
				textVisibility = contentVisibility;
			}
			holder.shareLinkLayout.setVisibility(linkVisibility);
			holder.imgLayout.setVisibility(imgVisibility);
			holder.textContentTv.setVisibility(textVisibility);
			holder.cardView.setVisibility(cardVisibility);
			holder.couponView.setVisibility(couponVisibility);
			holder.prestigeView.setVisibility(prestigeVisibility);
			// These tags are set on every bind, so a recycled view never opens the feed it showed
			// before.
			holder.imgLayout.setTag(feed);
			holder.textContentTv.setTag(feed);
			return convertView;
		}

		/**
		 * Holds the views found once on inflate, stored as the row's tag so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			LinearLayout timeLayout;
			TextView dayTv;
			TextView monthTv;

			View imgLayout;
			UserSYQImgGridView imgsGl;
			TextView imgContentTv;
			TextView imgNumTv;

			TextView textContentTv;

			View publishLayout;

			View shareLinkLayout;
			LPNetworkImageView shareLinkIv;
			TextView shareLinkTv;
			TextView shareContentTv;

			CardView cardView;
			CouponView couponView;
			ChatSendPrestigeView prestigeView;

		}
	}
}
