/*
 * Runs an animated intro, then asks the server for friend recommendations. After the first layout
 * pass a fade-in reveals the background, portraits and titles; when it ends, fadeInEndListener
 * builds three sets, each fading one figure while it slides up the screen, and plays them in the
 * order boss, shopkeeper, director. Tapping the start button goes through startExplore, which may
 * ask for contacts permission; recommendFriends then posts the contact list and
 * openAttentionFriends parses the reply and opens AttentionFriendActivity. The animators and the
 * request are kept in fields so onDestroy can stop them.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.http.SimpleRawJsonHttpResponseCallback;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.model.MessageCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.bestface.support.anim.BezierInterpolator;
import com.evsaza.bestface.usercard.animation.AnimatorEndListener;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.device.DeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactGuideActivity extends FundmentalActivity implements OnClickListener,
		PermissionManager.PermissionCallback {

	View rootView;
	View portrait1;
	View portrait2;
	View portrait3;
	View portrait4;
	View portrait5;

	View titleView;
	View subTitleView;
	View bossView;
	View shopkeeperView;
	View directorView;
	View readContactsView;

	Button startExploreButton;

	int screenWidth;

	/**
	 * Computed in createSlideAnimators from each view's laid-out Y and height, then read by the
	 * slide listeners on every frame.
	 */
	int bossTranslation;
	int bossEndOffset;
	int shopkeeperOffset;
	int shopkeeperTranslation;
	int directorOffset;
	int directorTranslation;

	ValueAnimator bossAnimator;
	ValueAnimator shopkeeperAnimator;
	ValueAnimator directorAnimator;
	AnimatorSet mainSet;

	RequestTask request;
	int speed;
	
	/**
	 * Every view that initViews hid, except the three figures, the read-contacts view and the
	 * start button, follows this one 0 to 1 value.
	 */
	ValueAnimator.AnimatorUpdateListener fadeInListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float curValue = (Float) (animation.getAnimatedValue());
			rootView.setAlpha(curValue);
			portrait1.setAlpha(curValue);
			portrait2.setAlpha(curValue);
			portrait3.setAlpha(curValue);
			portrait4.setAlpha(curValue);
			portrait5.setAlpha(curValue);
			titleView.setAlpha(curValue);
			subTitleView.setAlpha(curValue);
		}
	};

	AnimatorEndListener fadeInEndListener = new AnimatorEndListener() {
		@Override
		public void onAnimationEnd(Animator animation) {
			// The slide animators are built here and not in initViews because they read view
			// positions and heights, which exist only after layout.
			ValueAnimator bossFadeInAnimator = reportAppStart();
			ValueAnimator titleFadeAnimator = createTitleAnimator();
			ValueAnimator[] slideAnimators = createSlideAnimators();
			// The read-contacts view appears at once and is hidden again when the shopkeeper or
			// director slide ends.
			readContactsView.setAlpha(1);
			bossAnimator = slideAnimators[0];
			shopkeeperAnimator = slideAnimators[1];
			directorAnimator = slideAnimators[2];

			AnimatorSet bossAnimatorSet = new AnimatorSet();
			bossAnimatorSet.playTogether(bossFadeInAnimator, bossAnimator);

			final AnimatorSet shopkeepAnimatorSet = new AnimatorSet();
			shopkeepAnimatorSet.playTogether(titleFadeAnimator, shopkeeperAnimator);

			// Keeps the title animator's duration and curve but swaps its listener, so this copy
			// fades directorView instead of shopkeeperView.
			ValueAnimator directorFadeAnimator = createTitleAnimator();
			directorFadeAnimator.removeAllUpdateListeners();
			directorFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					directorView.setAlpha(animation.getAnimatedFraction());
				}
			});
			AnimatorSet directorAnimatorSet = new AnimatorSet();
			directorAnimatorSet.playTogether(directorFadeAnimator, directorAnimator);

			mainSet = new AnimatorSet();
			// After a 300 ms pause the three sets run one after another; each set finishes only
			// when both its fade and its slide are done.
			mainSet.setStartDelay(300);
			mainSet.playSequentially(bossAnimatorSet, shopkeepAnimatorSet, directorAnimatorSet);

			mainSet.start();
		};
	};
	
	ValueAnimator.AnimatorUpdateListener bossFadeListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float curValue = (Float) (animation.getAnimatedValue());
			bossView.setAlpha(curValue);
		}
	};


	ValueAnimator.AnimatorUpdateListener shopkeeperFadeListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// the animator runs over int values, so the alpha follows its progress
			float curValue = animation.getAnimatedFraction();
			shopkeeperView.setAlpha(curValue);
		}
	};

	/**
	 * Y moves from bossEndOffset by bossTranslation as the fraction goes 0 to 1; with laid-out Y
	 * 400, height 200 and a screen value of 1334 it starts at 934 and ends at 334.
	 */
	ValueAnimator.AnimatorUpdateListener bossSlideListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (animation == null) {
				return;
			}
			float fraction = animation.getAnimatedFraction();

			bossView.setY((int) (bossEndOffset + bossTranslation * fraction));
		}
	};
	
	AnimatorEndListener shopkeeperEndListener = new AnimatorEndListener() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			readContactsView.setAlpha(0);
		}
	};

	/**
	 * Same motion as the boss slide, using the shopkeeper's offset and translation; the animator's
	 * own int values are ignored, only its fraction is read.
	 */
	ValueAnimator.AnimatorUpdateListener shopkeeperSlideListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (animation == null) {
				return;
			}
			float fraction = animation.getAnimatedFraction();

			shopkeeperView.setY((int) (shopkeeperOffset + shopkeeperTranslation * fraction));
		}
	};

	AnimatorEndListener directorEndListener = new AnimatorEndListener() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			readContactsView.setAlpha(0);
		}
	};

	ValueAnimator.AnimatorUpdateListener directorSlideListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (animation == null) {
				return;
			}
			float fraction = animation.getAnimatedFraction();

			directorView.setY((int) (directorOffset + directorTranslation * fraction));
		}
	};

	/**
	 * Only the button's alpha changes here; it has had its click listener since initViews, and an
	 * alpha of 0 does not block clicks.
	 */
	AnimatorEndListener bossEndListener = new AnimatorEndListener() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			startExploreButton.setAlpha(1);
		};
	};

	int requestCount;
	LoadingDialog progressDialog;
	List<MessageCard> contactFriends;
	List<MessageCard> recommendFriends;

	boolean firstVisit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.page_contact_guide);
		initViews();
	}

	private void initViews() {
		screenWidth = DeviceInfo.getScreenHeight(this);
		// Slide speed in pixels per second, scaled from a 1334-pixel reference: 1334 gives 10 and
		// 667 gives 5; it must stay above 0 because createSlideAnimators divides by it.
		speed = screenWidth * 10 / 1334;

		rootView = findViewById(R.id.root);
		portrait1 = findViewById(R.id.guide_portrait1);
		portrait2 = findViewById(R.id.guide_portrait2);
		portrait3 = findViewById(R.id.guide_portrait3);
		portrait4 = findViewById(R.id.guide_portrait4);
		portrait5 = findViewById(R.id.guide_portrait5);

		titleView = findViewById(R.id.guide_title);
		subTitleView = findViewById(R.id.guide_sub_title);
		bossView = findViewById(R.id.guide_boss);
		shopkeeperView = findViewById(R.id.guide_shopkeeper);
		directorView = findViewById(R.id.guide_director);
		readContactsView = findViewById(R.id.read_contacts);

		startExploreButton = (Button) findViewById(R.id.start_explore_btn);
		startExploreButton.setOnClickListener(this);

		rootView.setAlpha(0);
		portrait1.setAlpha(0);
		portrait2.setAlpha(0);
		portrait3.setAlpha(0);
		portrait4.setAlpha(0);
		portrait5.setAlpha(0);
		titleView.setAlpha(0);
		subTitleView.setAlpha(0);
		bossView.setAlpha(0);
		shopkeeperView.setAlpha(0);
		directorView.setAlpha(0);
		readContactsView.setAlpha(0);
		startExploreButton.setAlpha(0);

		// Starts the intro once the first layout pass is done, so the views are measured by the
		// time the slides read them; removing the listener first keeps later layouts from
		// restarting the intro.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				isAppInForeground();

			}
		});
	}

	final void isAppInForeground() {
		// Entry point of the whole intro: its end listener builds and starts every later
		// animation.
		ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
		fadeInAnimator.setDuration(1330);
		fadeInAnimator.addUpdateListener(fadeInListener);
		fadeInAnimator.setInterpolator(new BezierInterpolator(new BezierInterpolator.ControlPoint(0.645f, 0.045f),
				new BezierInterpolator.ControlPoint(0.355f, 1f)));
		fadeInAnimator.addListener(fadeInEndListener);
		fadeInAnimator.start();
	}

	/**
	 * Builds but does not start the boss fade, with the same 1330 ms timing and curve as the
	 * opening fade, driving only bossView's alpha.
	 */
	final ValueAnimator reportAppStart() {
		ValueAnimator bossFadeInAnimator = ValueAnimator.ofFloat(0, 1);
		bossFadeInAnimator.setDuration(1330);
		bossFadeInAnimator.addUpdateListener(bossFadeListener);
		bossFadeInAnimator.setInterpolator(new BezierInterpolator(new BezierInterpolator.ControlPoint(0.645f, 0.045f),
				new BezierInterpolator.ControlPoint(0.355f, 1f)));
		return bossFadeInAnimator;
	}

	final ValueAnimator createTitleAnimator() {
		// The int range does not affect the fade, because shopkeeperFadeListener reads the
		// fraction; only the 3670 ms duration and the curve shape it.
		ValueAnimator titleFadeAnimator = ValueAnimator.ofInt(0, screenWidth * 30 / 1334);
		titleFadeAnimator.setDuration(3670);
		titleFadeAnimator.addUpdateListener(shopkeeperFadeListener);
		titleFadeAnimator.setInterpolator(new BezierInterpolator(new BezierInterpolator.ControlPoint(0.215f, 0.61f),
				new BezierInterpolator.ControlPoint(0.355f, 1f)));
		return titleFadeAnimator;
	}

	final ValueAnimator[] createSlideAnimators() {
		bossTranslation = (int) -(bossView.getY() + bossView.getHeight());
		bossEndOffset = (int) (screenWidth - bossView.getY());
		// Integer division drops partial seconds: an offset of 934 at speed 10 gives 93, so 93000
		// ms, and a distance smaller than speed gives 0 ms.
		int duration = bossEndOffset / speed * 1000;
		ValueAnimator bossAnimator = ValueAnimator.ofInt(0, bossEndOffset);
		bossAnimator.setDuration(duration);
		bossAnimator.setInterpolator(new LinearInterpolator());
		bossAnimator.addUpdateListener(bossSlideListener);
		bossAnimator.addListener(bossEndListener);

		// Shopkeeper and director start at the same bottom-based offset as the boss; their
		// durations use their own travel distance, Y plus height, while the boss duration uses
		// bossEndOffset.
		shopkeeperOffset = (int) (screenWidth - shopkeeperView.getY());
		shopkeeperTranslation = (int) -(shopkeeperView.getY() + shopkeeperView.getHeight());
		ValueAnimator shopkeeperAnimator = ValueAnimator.ofInt(0,
				-(int) (shopkeeperView.getY() + shopkeeperView.getHeight()));
		duration = (int) (shopkeeperView.getY() + shopkeeperView.getHeight()) / speed * 1000;
		shopkeeperAnimator.setDuration(duration);
		shopkeeperAnimator.setInterpolator(new LinearInterpolator());
		shopkeeperAnimator.addUpdateListener(shopkeeperSlideListener);
		shopkeeperAnimator.addListener(shopkeeperEndListener);

		directorOffset = (int) (screenWidth - directorView.getY());
		directorTranslation = (int) -(directorView.getY() + directorView.getHeight());
		ValueAnimator directorAnimator = ValueAnimator.ofInt(0,
				-(int) (directorView.getY() + directorView.getHeight()));
		duration = (int) (directorView.getY() + directorView.getHeight()) / speed * 1000;
		directorAnimator.setDuration(duration);
		directorAnimator.setInterpolator(new LinearInterpolator());
		directorAnimator.addUpdateListener(directorSlideListener);
		directorAnimator.addListener(directorEndListener);
		return new ValueAnimator[] { bossAnimator, shopkeeperAnimator, directorAnimator };
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// firstVisit is cleared after the first tap, so later taps skip the permission dialog and
		// send contacts only if the permission has been granted by then.
		if (id == R.id.start_explore_btn) {
			startExplore();
			firstVisit = false;
		}
	}

	private void startExplore() {
		// 103 is the request code for reading the contacts
		if (firstVisit) {
			if (PermissionManager.getInstance().hasPermission(context, 103)) {
				recommendFriends(ContactsLoader.getInstance().getImContacts());
			} else {
				// The right button (index 1) requests the permission and leaves sending to
				// onPermissionGranted; the left button sends an empty contact list at once.
				DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(this)
						.setTitle("“刷脸”想访问您的通信录")
						.setContent("选择“好”，可以关注通讯录好友").setLeftText("不允许")
						.setRightText("好").setListener(new DialogUtils.ButtonClickListener() {
							@Override
							public void onButtonClick(Dialog dialog, int index) {
								dialog.dismiss();
								if (index == 1) {
									PermissionManager.getInstance().requestPermission(context, 103);
								} else {
									recommendFriends((ArrayList<ChatUser2>) null);
								}

							}
						});
				builder.build().show();
			}
		} else {
			if (PermissionManager.getInstance().hasPermission(context, 103)) {
				recommendFriends(ContactsLoader.getInstance().getImContacts());
			} else {
				recommendFriends((ArrayList<ChatUser2>) null);
			}
		}
	}

	void recommendFriends(ArrayList<ChatUser2> imContacts) {
		String url = ServerConfig.toApiUrl("/ass/recommend/query.json");
		JSONObject params = new JSONObject();
		JSONArray contactList = null;
		try {
			contactList = new JSONArray();
			// Each contact becomes a two-element array of user name and display name, the display
			// name falling back to the user name when the nickname is empty; a null list sends an
			// empty cellList.
			if (imContacts != null) {
				JSONArray contactUser = null;
				for (ChatUser2 chatUser : imContacts) {
					contactUser = new JSONArray();
					contactUser.put(chatUser.getUserName());
					contactUser.put(TextUtils.isEmpty(chatUser.getNickName()) ? chatUser.getUserName() : chatUser
							.getNickName());
					contactList.put(contactUser);
				}
			}

			params.put("cellList", contactList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The user cannot dismiss this dialog and onBackPressed ignores back, so it stays up until
		// one of the callbacks below dismisses it.
		progressDialog = LoadingDialog.show(ContactGuideActivity.this, null, null);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		SimpleRawJsonHttpResponseCallback callback = new SimpleRawJsonHttpResponseCallback(ContactGuideActivity.this) {
			@Override
			public void onSuccess(JSONObject data) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				openAttentionFriends(data);
			}

			@Override
			public void onFailure(String errorMsg, Throwable t) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Passing null makes openAttentionFriends open nothing, so after a failure the
				// user stays on this screen.
				openAttentionFriends(null);
			}

			public void onCancel() {
				super.onCancel();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		requestCount++;
		request = HttpClient.request(url, params, callback, true, false, true);
	}

	void openAttentionFriends(JSONObject data) {
		contactFriends = new ArrayList<MessageCard>();
		recommendFriends = new ArrayList<MessageCard>();
		try {
			// Null values are read as empty strings in parseContact. On null data the exception
			// is caught and no screen is opened.
			String dataString = data.toString();
			// Re-parses the reply text and takes its data object; a missing data key throws, the
			// exception is caught, and no screen opens.
			data = new JSONObject(dataString).getJSONObject("data");
			JSONArray contactArray = data.optJSONArray("contactsList");
			if (contactArray != null && contactArray.length() > 0) {
				for (int i = 0; i < contactArray.length(); i++) {
					MessageCard message = parseContact(contactArray.optJSONObject(i));
					contactFriends.add(message);
				}
			}
			// With 10 or more contacts, recommendList is not read and only contactsFriend is
			// passed; with 9 or fewer, recommendFriend is added too, possibly empty.
			if (contactFriends.size() >= 10) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("contactsFriend", (Serializable) contactFriends);
				ActivityLauncher.start(context, AttentionFriendActivity.class, bundle);
			} else {
				JSONArray recommendArray = data.optJSONArray("recommendList");
				if (recommendArray != null && recommendArray.length() > 0) {
					for (int j = 0; j < recommendArray.length(); j++) {
						MessageCard message = parseContact(recommendArray.optJSONObject(j));
						recommendFriends.add(message);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("contactsFriend", (Serializable) contactFriends);
				bundle.putSerializable("recommendFriend", (Serializable) recommendFriends);
				ActivityLauncher.start(context, AttentionFriendActivity.class, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every field except kind goes through optText, so a JSON null becomes "" instead of the text
	 * optString would give. An array element that is not an object arrives as null, this call
	 * throws, and openAttentionFriends opens nothing.
	 */
	private MessageCard parseContact(JSONObject obj) {
		MessageCard friend = new MessageCard();
		friend.title = optText(obj, "shopName");
		friend.subtitle = optText(obj, "contacts");
		friend.imageUrl = optText(obj, "headimgurl");
		friend.linkUrl = optText(obj, "loginAccount");
		friend.label = optText(obj, "userId");
		friend.kind = obj.optInt("certify");
		return friend;
	}

	private static String optText(JSONObject obj, String key) {
		return obj.isNull(key) ? "" : obj.optString(key);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		recommendFriends(ContactsLoader.getInstance().getImContacts());
	}

	/**
	 * Nothing is sent on denial; a later tap on the button takes the non-first-visit branch and
	 * sends an empty list.
	 */
	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		PermissionManager.getInstance().requestPermission(context, requestCode);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending request, clears the dialog reference so the callbacks skip their
		// dismiss, and stops the animators so their listeners stop touching views.
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
		progressDialog = null;
		if (mainSet != null) {
			mainSet.cancel();
		}
		if (bossAnimator != null) {
			bossAnimator.cancel();
			bossAnimator.end();
		}
		if (shopkeeperAnimator != null) {
			shopkeeperAnimator.cancel();
			shopkeeperAnimator.end();
		}
		if (directorAnimator != null) {
			directorAnimator.cancel();
			directorAnimator.end();
		}
	}
}
