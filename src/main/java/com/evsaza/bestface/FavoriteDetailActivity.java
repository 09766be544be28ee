/*
 * Shows one saved favorite, passed in the intent under "extra_favorite". The screen shows the
 * author's avatar and name, when the item was saved, and either an image (type 3) or linked text
 * (type 2). If the extra is missing, the activity finishes and onCreate returns before any view is
 * bound. The title-bar button opens a three-item DropMenu, and its clicks and dismissal go to
 * separate listener objects that hold this activity. deleteFavorite posts the favorite's id to the
 * delete endpoint and keeps the request so onDestroy can cancel it.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.date.DateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDetailActivity extends BaseActivity {

    LPNetworkImageView profileImage;
    private LPNetworkImageView contentImage;
    private TextView authorText;
    TextView contentText;
    private TextView timeText;

    Favorite favorite;
    Request<?> pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_favorite_detail);
        setTitleText("详情");
        setRightButtonImage(R.drawable.icon_nav_more);
        setRightButtonListener(this);
        readFavorite();
        // finish() does not stop onCreate, so this return keeps bindViews and bindData from using
        // a null favorite.
        if (favorite == null) {
            return;
        }
        bindViews();
        bindData();
    }

    private void readFavorite() {
        favorite = (Favorite) getIntent().getSerializableExtra("extra_favorite");
        if (favorite == null) {
            finish();

        }
    }

    private void bindViews() {
        profileImage = (LPNetworkImageView) findViewById(R.id.img_profile);
        profileImage.setDefaultDrawableRes(R.drawable.default_profile);
        profileImage.setDontLoadSameUrl(true);
        contentImage = (LPNetworkImageView) findViewById(R.id.img_content);
        authorText = (TextView) findViewById(R.id.text_author);
        contentText = (TextView) findViewById(R.id.text_content);
        timeText = (TextView) findViewById(R.id.text_time);
    }

    private void bindData() {
        // A non-null result sets the avatar straight away. FavoriteAvatarCallback is also given
        // this activity.
        FriendInfo friend = FriendInfoFetcher.getFriendInfo(favorite.getAuthorName(),
                new FavoriteAvatarCallback(this), false);
        if (friend != null) {
            profileImage.setImageUrl(ServerConfig.toResourceUrl(friend.getProfileUrl()));
        }
        String authorName = favorite.getAuthorName();
        // Favorites written by the current user show the user's own nickname. Everyone else's show
        // the AppUtils display name.
        String name = LPApplicationLike.getUserName().equals(favorite.getAuthorName()) ?
                LPApplicationLike.getNickName() :
                AppUtils.getDisplayName(context, authorName, true);
        // For multi-chat items the chat title is appended. The FriendSettingsCache display name
        // comes first; if it is empty, the fetcher's nickname is used; if that is also empty, the
        // formatted user name is used. The result is "author-title".
        if (favorite.isMultiChat()) {
            String title = FriendInfoFetcher.getNickName(favorite.getTitle());
            String displayName = FriendSettingsCache.getDisplayName(favorite.getTitle());
            if (TextUtils.isEmpty(displayName)) {
                if (TextUtils.isEmpty(title)) {
                    title = AppUtils.formatUserName(favorite.getTitle());
                }
            } else {
                title = displayName;
            }
            StringBuffer buffer = new StringBuffer(title);
            name = name + "-" + buffer;
        }
        authorText.setText(name);
        timeText.setText("收藏于" + DateFormatter.format(context, favorite.getTime(), false));

        // Only types 3 and 2 change visibility. Any other type leaves both content views as the
        // layout sets them.
        if (favorite.getType() == 3) {
            contentImage.setVisibility(View.VISIBLE);
            if (favorite.getImgUrl().startsWith("lpprotocol://image/")) {
                contentImage.setImageUrl(ServerConfig.toResourceUrl(favorite.getImgUrl()
                        .substring("lpprotocol://image/".length())));
            } else {
                contentImage.setImageUrl(ServerConfig.toResourceUrl(favorite.getImgUrl()));
            }
        } else if (favorite.getType() == 2) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(favorite.getDesc());
            AppUtils.addLinks(contentText);
            // Long presses on the text go to FavoriteLongClickListener, which holds this activity.
            contentText.setOnLongClickListener(new FavoriteLongClickListener(this));
        }
    }

    /**
     * The parameter, not the field, decides what is deleted. A null argument does nothing. If
     * building the JSON fails, the error is printed and no request is sent.
     */
    void deleteFavorite(Favorite favorite) {
        if (favorite != null) {
            String url = ServerConfig.toApiUrl("/ass/user/appFavorites/delete.json");
            JSONObject param = new JSONObject();
            try {
                param.put("id", favorite.getFavoriteId());
                pendingRequest = HttpClient.request(url, param,
                        new FavoriteDeleteCallback(this, this), true, true, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_title_btn:
                DropMenu menu = new DropMenu();
                menu.addItem(new DropMenu.MenuItem("发送给微信好友", R.drawable.menu_share_to_weixin_friend));
                menu.addItem(new DropMenu.MenuItem("发送给刷脸好友", R.drawable.menu_share_to_friend));
                menu.addItem(new DropMenu.MenuItem("删除", R.drawable.menu_delete));
                // The menu width is the sum of two dimension resources.
                menu.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_170)
                        + getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_20));
                menu.setItemClickListener(new FavoriteMenuListener(this));
                menu.show(findViewById(R.id.right_title_btn));
                // The dark overlay is turned on as the menu appears. The dismiss listener is
                // attached right after show.
                setDarkHoverVisible(true);
                menu.setOnDismissListener(new FavoriteDetailPopupDismissListener(this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last delete request is tracked, and it is cancelled only if it is still active.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
    }

}
