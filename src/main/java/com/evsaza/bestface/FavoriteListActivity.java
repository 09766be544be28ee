/*
 * Shows the user's favorites as one unpaged, non-pull-to-refresh list on top of
 * BaseListViewActivity, which calls back into getListUrl, buildRequestParams, parseItem and
 * createAdapter to fetch and show rows. Rows cached in LocalDataStore can seed the list, and the
 * live rows are written back in onDestroy only after needsReload has been set by a data change or
 * an edit result. Opened with the isFromChat extra, a tap shows a send confirmation, and the
 * returnXResult methods end the screen with an Intent keyed by sendType; otherwise a tap opens the
 * favorite in a web view or a detail screen. A long press vibrates and offers deletion, and
 * deleteFavorite posts the favorite id to the delete endpoint. FavoriteItemHolder binds each row
 * according to favorite type 1, 2 or 3.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a.a.p;
import com.evsaza.bestface.config.AppConfig;
import com.evsaza.bestface.dialog.ActionSheet;
import com.evsaza.bestface.dialog.DialogFactory;
import com.evsaza.bestface.fetcher.TextFormatter;
import com.evsaza.bestface.im.NameResolver;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.net.UrlUtils;
import com.evsaza.bestface.recommendgoods.cache.LocalDataStore;
import com.evsaza.bestface.recommendgoods.ui.BaseListViewActivity;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.util.ActivityLauncher;
import com.evsaza.bestface.util.AppStateUtils;
import com.evsaza.bestface.util.QrCodeDialog;
import com.evsaza.bestface.widget.adapter.ItemAdapter;
import com.evsaza.bestface.widget.adapter.ItemViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.httpvolly.HttpRequest;
import com.evsaza.utils.time.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FavoriteListActivity extends BaseListViewActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Intent extra key read in initFromIntent; when true, item taps go to the send-to-chat flow
     * instead of opening the favorite.
     */
    private static String FROM_CHAT_KEY = "isFromChat";
    /**
     * Description line limits in the send dialog: textMaxLines for type 2 text favorites,
     * imageTextMaxLines for type 1 link favorites.
     */
    private int textMaxLines = 5, imageTextMaxLines = 2;
    ItemAdapter<Favorite> adapter;
    /**
     * Set when the list changes or the detail screen reports an edit; onDestroy writes the list to
     * LocalDataStore only when this is true.
     */
    boolean needsReload;
    /**
     * Last delete request, kept so onDestroy can check it.
     */
    p request;
    boolean fromChat;

    @Override
    protected Object parseItem(JSONObject json) {
        // Each JSON row of the list response becomes a Favorite through parseFavorite.
        return parseFavorite(json);
    }

    @Override
    protected void initFromIntent(Bundle savedInstanceState) {
        super.initFromIntent(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras fromChat stays false, so normal browsing is the default.
            fromChat = bundle.getBoolean(FROM_CHAT_KEY);
        }
        // Pull-to-refresh is off; data is fetched only by the refreshData calls in initViews,
        // onReload and onActivityResult.
        setRefreshEnabled(false);
    }

    @Override
    protected JSONObject buildRequestParams(JSONObject request) throws JSONException {
        // status 0 is added before the base class adds its own parameters to the same object.
        request.put("status", 0);
        return super.buildRequestParams(request);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleRes(R.string.my_favorite);
        // The casts pick the listener overloads, since this class implements both interfaces.
        setItemClickListener((AdapterView.OnItemClickListener) this);
        setItemLongClickListener((AdapterView.OnItemLongClickListener) this);
        setLoadingViewEnabled(true);
        getListView().setDivider(getResources().getDrawable(R.color.unit_color_divider));
        getListView().setDividerHeight(1);
        setEmptyText(R.string.empty_favorite);
        // A fetch starts here only when the list holds no rows yet; if rows are already present,
        // no request is made on startup.
        if (getDataList().isEmpty()) {
            refreshData(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppStateUtils.shouldStartMainService(this)) {
            MainProcessService.start(this);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // After the base reload handling, a fresh fetch of the whole list starts.
        refreshData(false);
    }

    @Override
    protected BaseAdapter createAdapter(List data) {
        // Kept in a field because onItemClick, onItemLongClick and onActivityResult read rows and
        // notify through it.
        adapter = new FavoriteAdapter(this, this, data);
        return adapter;
    }

    @Override
    protected List<Favorite> loadCachedFavorites() {
        // One-shot flag: when set, the stored favorites are deleted and the flag cleared, so this
        // load returns an empty list and initViews fetches from the server.
        if (AppConfig.getInstance().clearFavoritesCache) {
            LocalDataStore.delete(Favorite.class);
            AppConfig.getInstance().clearFavoritesCache = false;
        }
        @SuppressWarnings("unchecked")
        List<Favorite> data = (List<Favorite>) LocalDataStore.load(Favorite.class);
        // A missing store gives an empty list, never null, so getDataList().isEmpty() can be
        // tested directly.
        return data == null ? new ArrayList<Favorite>() : data;
    }

    @Override
    protected void onDataLoadStart() {
        super.onDataLoadStart();
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        // Any change makes the list worth saving on destroy.
        needsReload = true;
    }

    protected Favorite parseFavorite(JSONObject json) {
        return Favorite.adapteJsonToObject(json);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // The whole favorite list comes back from one request, so no paging is offered.
        return false;
    }

    @Override
    protected String getListUrl() {
        return UrlUtils.buildApiUrl("/ass/user/appFavorites/list.json");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Favorite favorite = adapter.getItem(position);
        // From chat, every tap goes to showSendDialog, which does nothing for types other than 1,
        // 2 and 3.
        if (fromChat) {
            showSendDialog(favorite.getType(), favorite);
        } else {
            switch (favorite.getType()) {
                case 1:
                    // Type 1 opens in WebViewActivity; when the link is empty the description is
                    // used as the address instead, e.g. link "" with a URL in desc opens that
                    // desc.
                    WebViewActivity.start(this, null, TextUtils.isEmpty(favorite.getLink()) ? favorite.getDesc() : favorite.getLink(), true);
                    break;
                case 2:
                case 3:
                    Bundle params = new Bundle();
                    params.putSerializable("extra_favorite", favorite);
                    // Types 2 and 3 open the detail screen with request code 1, whose OK result is
                    // handled in onActivityResult; other types are ignored.
                    ActivityLauncher.launch(this, FavoriteDetailActivity.class, params, 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDeleteDialog(position, adapter.getItem(position));
        // Returning true consumes the long press so no click is delivered as well.
        return true;
    }

    private void showSendDialog(int type, Favorite favorite) {
        // The preview view is built per type; an unknown type returns before any dialog appears.
        View v = null;
        if (type == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.item_send_favorite_url_or_text, null);
            // Type 2 is plain text: the image is hidden and the description capped at textMaxLines
            // (5).
            v.findViewById(R.id.imgProfile).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.textDesc)).setText(favorite.getDesc());
            ((TextView) v.findViewById(R.id.textDesc)).setMaxLines(textMaxLines);
        } else if (type == 3) {
            v = LayoutInflater.from(context).inflate(R.layout.item_send_favorite_image, null);
            v.findViewById(R.id.imgProfile).setVisibility(View.VISIBLE);

            String url = null;
            if (favorite.getImgUrl().startsWith("lpprotocol://image/")) {
                url = favorite.getImgUrl().substring("lpprotocol://image/".length());
                url = UrlUtils.buildImageUrl(url);
            } else {
                url = UrlUtils.buildImageUrl(favorite.getImgUrl());
            }
            ((LPNetworkImageView) v.findViewById(R.id.imgProfile)).setImageUrl(url);
        } else if (type == 1) {
            // Type 1 uses imgUrl as given, without buildImageUrl, and caps the description at
            // imageTextMaxLines (2).
            v = LayoutInflater.from(context).inflate(R.layout.item_send_favorite_url_or_text, null);
            v.findViewById(R.id.imgProfile).setVisibility(View.VISIBLE);
            ((LPNetworkImageView) v.findViewById(R.id.imgProfile)).setImageUrl(favorite.getImgUrl());

            ((TextView) v.findViewById(R.id.textDesc)).setText(favorite.getDesc());
            ((TextView) v.findViewById(R.id.textDesc)).setMaxLines(imageTextMaxLines);
        } else {
            return;
        }
        // Type and favorite go to SendConfirmListener, which receives the dialog's button events.
        new DialogFactory.Builder(context)
                .setMessage("确定要发送当前到聊天吗？").setContentView(v)
                .setNegativeText("取消")
                .setPositiveText("发送")
                .setListener(new SendConfirmListener(this, type, favorite))
                .build().show();
    }

    /**
     * Image result: sendType 3 with the raw imgUrl, then finish() so the caller's onActivityResult
     * receives it.
     */
    private void returnImageResult(Favorite favorite) {
        Intent intent = new Intent();
        intent.putExtra("sendType", 3);
        intent.putExtra("imgUrl", favorite.getImgUrl());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Link result: sendType 1 with description, link, title and image URL under the shareWeb keys.
     */
    private void returnShareResult(Favorite favorite) {
        String sharedDesc = favorite.getDesc();
        String sharedWebLinkUrl = favorite.getLink();
        String sharedWebTitle = favorite.getTitle();
        String sharedWebImgUrl = favorite.getImgUrl();

        Intent intent = new Intent();
        intent.putExtra("sendType", 1);
        intent.putExtra("shareWebDesc", sharedDesc);
        intent.putExtra("shareWebLinkUrl", sharedWebLinkUrl);
        intent.putExtra("shareWebTitle", sharedWebTitle);
        intent.putExtra("shareWebImgUrl", sharedWebImgUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showDeleteDialog(final int position, final Favorite favorite) {
        // A 25 ms vibration marks the long press; the action sheet is titled with the favorite
        // title and has a single delete entry.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(25);
        ActionSheet.create(this, favorite.getTitle(), new String[]{"删除"}, new DeleteListener(this, favorite)).show();
    }

    private void deleteFavorite(Favorite favorite) {
        // A null favorite sends nothing; the request body holds only the favorite id, and the
        // response goes to DeleteResponseListener.
        if (favorite != null) {
            String deleteUrl = UrlUtils.buildApiUrl("/ass/user/appFavorites/delete.json");
            JSONObject json = new JSONObject();
            try {
                json.put("id", favorite.getFavoriteId());
                request = HttpRequest.send(deleteUrl, json, new DeleteResponseListener(this, this), true, true, true);
            } catch (JSONException e) {
                // If the id cannot be put into the JSON, no request is sent and the request field
                // keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Text result: sendType 2 with the description as the message text.
     */
    private void returnTextResult(Favorite favorite) {
        Intent intent = new Intent();
        intent.putExtra("sendType", 2);
        intent.putExtra("textMsgDesc", favorite.getDesc());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the detail screen from onItemClick; on OK both the rows and the stored
        // cache are cleared, paging is reset and a fresh fetch starts, while needsReload makes
        // onDestroy store the new rows.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getDataList().clear();
            LocalDataStore.delete(Favorite.class);
            adapter.notifyDataSetChanged();
            resetPage();
            needsReload = true;
            refreshData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needsReload) {
            // A copy of the current rows is stored so the next visit can show them at startup.
            LocalDataStore.save(Favorite.class, new ArrayList(getDataList()));
        }
        if (request != null && !request.i()) {
            request.h();
        }
    }

    /**
     * Row holder for item_my_favorite: bindViews looks the child views up once per row view, and
     * bindItem fills them for each favorite.
     */
    static class FavoriteItemHolder extends ItemViewHolder<Favorite> {

        LPNetworkRoundedImageView avatarView;
        TextView titleView;
        TextView descView;
        LPNetworkImageView imageView;
        TextView timeView;

        public FavoriteItemHolder(Context context) {
            super(context);
        }

        @Override
        public void bindViews(View convertView, int type) {
            avatarView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.img);
            avatarView.setDefaultDrawableRes(R.drawable.default_profile);
            avatarView.setDontLoadSameUrl(true);
            titleView = (TextView) convertView.findViewById(R.id.textTitle);
            descView = (TextView) convertView.findViewById(R.id.textDesc);
            imageView = (LPNetworkImageView) convertView.findViewById(R.id.imgDesc);
            timeView = (TextView) convertView.findViewById(R.id.textTime);
        }

        @Override
        public void bindItem(int position, Favorite ds, int type) {
            // Both optional views are hidden first so a recycled row from another type does not
            // keep them visible.
            descView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            switch (ds.getType()) {
                case 1:
                    // Type 1 shows imgUrl as avatar and the title directly; types 2 and 3 show the
                    // author avatar and get their title text below.
                    avatarView.setImageUrl(ds.getImgUrl());
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(ds.getDesc());
                    titleView.setText(ds.getTitle());
                    break;
                case 2:
                    avatarView.setDefaultDrawableRes(R.drawable.default_profile);
                    avatarView.setImageUrl(ds.getAuthorUrl());
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(ds.getDesc());
                    break;
                case 3:
                    avatarView.setDefaultDrawableRes(R.drawable.default_profile);
                    avatarView.setImageUrl(ds.getAuthorUrl());
                    imageView.setVisibility(View.VISIBLE);
                    // Same prefix stripping as in showSendDialog, so list and send preview build
                    // the same URL.
                    if (ds.getImgUrl().startsWith("lpprotocol://image/")) {
                        imageView.setImageUrl(UrlUtils.buildImageUrl(ds.getImgUrl().substring("lpprotocol://image/".length())));
                    } else {
                        imageView.setImageUrl(UrlUtils.buildImageUrl(ds.getImgUrl()));
                    }
                    break;
                default:
                    break;
            }
            // For every type except 1 the title text is chosen in order: the name from
            // NameResolver, else the TextFormatter text, else QrCodeDialog.extractLastPart; e.g. a
            // resolved name wins even when extractText found text. The variable named time holds
            // this title text.
            if (ds.getType() != 1) {
                // The title may carry a user reference or a link; pick the best readable form
                String time = TextFormatter.extractText(ds.getTitle());
                String username = NameResolver.resolveName(ds.getTitle());
                if (TextUtils.isEmpty(username)) {
                    if (TextUtils.isEmpty(time)) {
                        String lastPart = QrCodeDialog.extractLastPart(ds.getTitle());
                        time = lastPart;
                    }
                } else {
                    time = username;
                }
                StringBuffer message = new StringBuffer(time);
                titleView.setText(message);
            }
            // The time line is filled for every type from the favorite's time.
            timeView.setText(TimeFormatter.format(getContext(), ds.getTime(), false));
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_my_favorite;
        }

    }
}
