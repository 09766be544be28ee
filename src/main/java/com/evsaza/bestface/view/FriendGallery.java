/*
 * Horizontal strip of user avatars beside a search field, used to pick several users. selectedTags
 * and the children of tagLayout stay in the same order, so index i in one matches index i in the
 * other, and every add and remove changes both. Avatars are removed by tapping them, through the
 * public remove calls, or by pressing delete with the cursor at the start of the search field. A
 * delete press first dims the last avatar and removes it on a second press. After each add or
 * removal, the search icon visibility and a delayed scroll task are updated.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendGallery extends RelativeLayout implements View.OnClickListener,
		View.OnKeyListener {

	HorizontalScrollView scrollView;
	private List<String> selectedTags = new ArrayList<String>();
	private LinearLayout tagLayout;
	private EditText searchEditText;
	private View searchIcon;

	/**
	 * Called for removals made by a tap or by the delete key, not for removeTag or removeFriend.
	 */
	private OnUserRemoveListener userRemoveListener;

	public FriendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(getResources().getColor(R.color.white));
		LayoutInflater.from(context).inflate(R.layout.view_friendimg, this);
		searchIcon = findViewById(R.id.imgSearch);
		tagLayout = (LinearLayout) findViewById(R.id.friendLayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.friendScrollView);
		searchEditText = (EditText) findViewById(R.id.inputSearch);
		searchEditText.setOnKeyListener(this);
	}

	public interface OnUserRemoveListener {
		void onUserRemoved(String tag);
	}

	public void removeFriend(ApplyFriendItem item, boolean force) {
		removeTagInternal(item.getUserName(), false, force);
	}

	public void removeTag(String text, boolean force) {
		removeTagInternal(text, false, force);
	}

	public EditText getSearchEditText() {
		return searchEditText;
	}

	private void removeTagInternal(String text, boolean fromBackKey,
			boolean force) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// Only the first tag equal to text is handled; a name that is not found leaves both lists
		// unchanged.
		for (int i = 0; i < selectedTags.size(); i++) {
			if (!selectedTags.get(i).equals(text)) {
				continue;
			}
			View v = tagLayout.getChildAt(i);
			// force为true时先置灰，已置灰的再次删除才真正移除
			if (!force || v.getAlpha() <= 0.99F) {
				selectedTags.remove(i);
				tagLayout.removeViewAt(i);
				break;
			} else {
				// Returns early, so neither the scroll nor the listener runs when an avatar is
				// only dimmed.
				v.setAlpha(0.5F);
				return;
			}

		}
		updateSearchVisibility();
		scheduleScroll();
		if (fromBackKey && userRemoveListener != null) {
			userRemoveListener.onUserRemoved(text);
		}
	}

	/**
	 * Undoes a pending dim on the last avatar, so the next delete press dims it again instead of
	 * removing it.
	 */
	public void resetLastTagAlpha() {
		int count = tagLayout.getChildCount();
		if (count > 0) {
			tagLayout.getChildAt(count - 1).setAlpha(1F);
		}
	}

	public void setOnUserRemoveListener(OnUserRemoveListener l) {
		this.userRemoveListener = l;
	}

	private void updateSearchVisibility() {
		// The search icon shows only while no avatar is selected.
		searchIcon
				.setVisibility(selectedTags.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void addTag(String userName) {
		addTagWithImage(userName, -1);
	}

	public void addTagWithImage(String userName, int defaultResId) {
		if (TextUtils.isEmpty(userName)) {
			return;
		}

		LPNetworkImageView v = new LPNetworkImageView(getContext());
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// -1 marks "no custom placeholder", which is the value addTag passes.
		if (defaultResId == -1) {
			defaultResId = R.drawable.default_profile;
		}
		v.setDefaultDrawableRes(defaultResId);
		int w = (int) getResources().getDimension(
				R.dimen.common_sw320dp_of_45);
		// The user name is stored on the view under the R.id.divider1 key so onClick can tell
		// which tag to drop.
		v.setTag(R.id.divider1, userName);
		v.setOnClickListener(this);
		v.setLayoutParams(new LayoutParams(w, w));
		int p = (int) getResources().getDimension(R.dimen.common_sw320dp_of_4);
		v.setPadding(p, p, p, p);
		tagLayout.addView(v);
		// Added to both lists together to keep their indices aligned; the same name can be added
		// more than once.
		selectedTags.add(userName);
		v.setImageUrl(ServerConfig.toResourceUrl(FriendInfoFetcher
				.getProfileUrl(userName)));
		updateSearchVisibility();
		scheduleScroll();
	}

	@Override
	public void onClick(View v) {
		String userName = (String) v.getTag(R.id.divider1);
		// List.remove(Object) drops the first equal name, while removeView drops the tapped view
		// itself.
		selectedTags.remove(userName);
		tagLayout.removeView(v);
		if (userRemoveListener != null) {
			userRemoveListener.onUserRemoved(userName);
		}
		updateSearchVisibility();
		scheduleScroll();
	}

	public void scheduleScroll() {
		// Posts a FriendGalleryScrollTask on tagLayout to run 100 ms later.
		tagLayout.postDelayed(new FriendGalleryScrollTask(this), 100L);
	}

	private int lastSelectionStart;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// DOWN records the cursor before the key acts, and UP needs it at 0 both before and after;
		// so a delete that clears the last typed character does not also remove an avatar.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (searchEditText.getSelectionStart() == 0
						&& lastSelectionStart == 0 && !selectedTags.isEmpty()) {
					// Both fromBackKey and force are true: the first press dims the last avatar,
					// and a second press removes it and notifies the listener.
					removeTagInternal(selectedTags.get(selectedTags.size() - 1),
							true, true);
					return true;
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
				lastSelectionStart = searchEditText.getSelectionStart();
			}
		}
		return false;
	}

}
