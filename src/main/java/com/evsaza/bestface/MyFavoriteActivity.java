/*
 * Lists the current user's saved favorites from the local database, newest first, and re-queries
 * them each time the screen resumes. A tap either opens the item or forwards it, depending on the
 * flag that startFromChat puts into the extras. When opened normally, type 1 items open in a web
 * view and types 2 and 3 open a detail screen. When opened from chat, the user confirms in a
 * dialog, and the item is handed back to the caller as a result Intent whose "sendType" tells
 * which extras it carries. A long press vibrates and offers deletion through an action sheet.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.favorite.FavoriteAdapter;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LPNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Bundle key written by startFromChat and read by readFromChatExtra.
     */
    private static String extraFromChat = "isFromChat";
    private static String extraUserName = "userName";
    private ListView listView;
    FavoriteAdapter favoriteAdapter;
    /**
     * Max lines of the preview title in the forward dialog: 3 when only text is shown, 2 when an
     * image sits beside it.
     */
    private int textOnlyMaxLines = 3;
    private int imageTextMaxLines = 2;

    /**
     * Raw list shared with the adapter. loadFavorites replaces this reference with the query
     * result and hands it over through setItems, so the click handlers index the same list the
     * adapter shows.
     */
    List favorites = new ArrayList();

    /**
     * Opens this screen in chat mode; the caller later receives the chosen favorite in
     * onActivityResult under requestCode.
     */
    public static void startFromChat(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(extraFromChat, true);
        ActivityLauncher.startForResult(activity, MyFavoriteActivity.class, bundle,
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        setTitleText("我的收藏");
        readFromChatExtra();
        initList();
    }

    /**
     * Stays false when the activity is started without extras, so a normal start views items
     * instead of forwarding them.
     */
    private boolean fromChat = false;

    private void readFromChatExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromChat = bundle.getBoolean(extraFromChat);
        }
    }

    private void initList() {
        listView = (ListView) findViewById(R.id.listView);
        favoriteAdapter = new FavoriteAdapter(this, favorites);
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list is still the empty initial one here, so the no-data text shows until onResume
        // fills it.
        updateEmptyView();
    }

    private void loadFavorites() {
        // Uses the in-memory user name and falls back to the stored preference value when that
        // name is null or empty.
        String userName = TextUtils.isEmpty(LPApplicationLike
                .getUserName()) ? PrefsStore.getUsername(this) : LPApplicationLike
                .getUserName();
        // Matches only rows whose _username equals that name, ordered by _time descending so the
        // newest come first.
        QueryBuilder qb = new QueryBuilder(Favorite.class)
                .where("_username=?", new String[]{userName})
                .orderBy("_time desc");
        /* 查询 */
        favorites = LPApplicationLike.getDBConnection(this).query(qb);
        favoriteAdapter.setItems(favorites);
    }

    void updateEmptyView() {
        if (favorites.isEmpty()) {
            showLoadingWithTextFlag(getString(R.string.no_data_favorite), false);
        } else {
            hideLoading();
        }
    }

    private void showDeleteDialog(int position, Favorite item) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 25 ms buzz gives feedback for the long press before the sheet appears.
        vibrator.vibrate(25);
        // The listener gets both the item and its list position so it can act on the right row.
        ActionSheet.create(this, item.getTitle(), new String[]{"删除"},
                new DeleteFavoriteListener(MyFavoriteActivity.this, item,
                        position)).show();
    }

    private void handleClick(Favorite item) {
        // In chat mode types 1, 2 and 3 each open the confirm dialog with the same type; any other
        // type does nothing.
        if (fromChat) {
            switch (item.getType()) {
                case 1:
                    showForwardDialog(1, item);
                    break;
                case 2:
                    showForwardDialog(2, item);
                    break;
                case 3:
                    showForwardDialog(3, item);
                    break;

                default:
                    break;
            }

        } else {
            switch (item.getType()) {
                case 1:
                    // When the link is null or empty, the description is passed in its place as
                    // the page to open.
                    WebViewActivity.open(this, null, TextUtils.isEmpty(item
                            .getLink()) ? item.getDesc() : item.getLink(), true);
                    break;
                case 2:
                case 3:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_favorite", item);
                    // Request code 1 is the one onActivityResult checks to refresh the list.
                    ActivityLauncher.startForResult(this, FavoriteDetailActivity.class, bundle,
                            1);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume keeps the list in step with the database whenever the screen
        // comes back into view.
        loadFavorites();
        favoriteAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        showDeleteDialog(position, (Favorite) favorites.get(position));
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        handleClick((Favorite) favorites.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen triggers this refresh. It redraws
        // without re-querying, because onResume does the reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            favoriteAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

    }

    void returnAsShareLink(Favorite favorite) {
        String shareWebDesc = favorite.getDesc();
        String shareWebLinkUrl = favorite.getLink();
        String title = favorite.getTitle();
        // Only links containing the wap root plus "/wap/" get a fixed title. The shop check runs
        // first, so a link holding both "list" and "item" gets the shop title. Links under that
        // root matching neither keep the favorite's own title.
        if (shareWebLinkUrl.contains(ServerConfig.getWapRoot() + "/wap/")) {
            if (shareWebLinkUrl.contains("gwscIndex")
                    || shareWebLinkUrl.contains("list")
                    || shareWebLinkUrl.contains("/any/index.htm")) {
                title = "刷到一家好店";
            } else if (shareWebLinkUrl.contains("item")) {
                title = "刷到一件好货";
            }

        }
        String shareWebImgUrl = favorite.getImgUrl();
        Intent intent = new Intent();
        // sendType 1 tells the caller to read the four shareWeb* extras below.
        intent.putExtra("sendType", 1);
        intent.putExtra("shareWebDesc", shareWebDesc);
        intent.putExtra("shareWebLinkUrl", shareWebLinkUrl);
        intent.putExtra("shareWebTitle", title);
        intent.putExtra("shareWebImgUrl", shareWebImgUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * sendType 2 carries only the description, under "textMsgDesc".
     */
    void returnAsTextMessage(Favorite favorite) {
        Intent intent = new Intent();
        intent.putExtra("sendType", 2);
        intent.putExtra("textMsgDesc", favorite.getDesc());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * sendType 3 carries only the image URL, under "imgUrl".
     */
    void returnAsImageMessage(Favorite favorite) {
        Intent intent = new Intent();
        intent.putExtra("sendType", 3);
        intent.putExtra("imgUrl", favorite.getImgUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a preview view by type. Type 2 shows text with the image hidden, type 3 uses the
     * image-only layout, and type 1 shows both image and text. Any other type leaves detailView
     * null.
     */
    private void showForwardDialog(int type, Favorite favorite) {
        View detailView = null;
        if (type == 2) {
            detailView = LayoutInflater.from(context).inflate(
                    R.layout.favorite_common_layout, null);
            detailView.findViewById(R.id.ivImg).setVisibility(View.GONE);
            ((TextView) detailView.findViewById(R.id.title)).setText(favorite
                    .getDesc());
            ((TextView) detailView.findViewById(R.id.title))
                    .setMaxLines(textOnlyMaxLines);
        } else if (type == 3) {
            detailView = LayoutInflater.from(context).inflate(
                    R.layout.favorite_image_layout, null);
            detailView.findViewById(R.id.ivImg).setVisibility(View.VISIBLE);
            ((LPNetworkImageView) detailView.findViewById(R.id.ivImg))
                    .setImageUrl(favorite.getImgUrl());
        } else if (type == 1) {
            detailView = LayoutInflater.from(context).inflate(
                    R.layout.favorite_common_layout, null);
            detailView.findViewById(R.id.ivImg).setVisibility(View.VISIBLE);
            ((LPNetworkImageView) detailView.findViewById(R.id.ivImg))
                    .setImageUrl(favorite.getImgUrl());
            ((TextView) detailView.findViewById(R.id.title)).setText(favorite
                    .getDesc());
            ((TextView) detailView.findViewById(R.id.title))
                    .setMaxLines(imageTextMaxLines);
        }
        // The dialog cannot be cancelled, so the user must press cancel or confirm. Confirming
        // goes through SendFavoriteListener, which gets the same type and favorite.
        new DialogUtils.DialogBuilder(context).setTitle("确认发送该收藏内容到当前聊天吗？")
                .setContentView(detailView).setLeftText("取消").setRightText("确认")
                .setCancelable(false).setListener(new SendFavoriteListener(MyFavoriteActivity.this,
                        type, favorite)).build().show();
    }
}
