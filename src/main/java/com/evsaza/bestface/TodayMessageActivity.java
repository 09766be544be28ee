package com.evsaza.bestface;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.model.Article;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.ShualianNaviView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the articles of the public account "public_account_vip_message" with pull-to-refresh and
 * load-more, under a navigation bar.
 */
public class TodayMessageActivity extends BaseActivity implements RefreshListLayout.OnLoadListener {

    RefreshListLayout refreshLayout;
    ShualianNaviView naviView;

    List<Article> messages = new ArrayList<Article>();

    private ListView listView;
    MessageAdapter adapter;

    private com.android.volley.Request<?> request;

    ChatUser chatUser;

    public static void start(Context context) {
        Intent intent = new Intent(context, TodayMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_today_message);
        setTitleText("今日刷脸");

        showLoading();
        initList();
        loadData();
        // Marks the public account as the current chat, then resets its unread count to zero in
        // memory, in the database and in the saved counts. The loop stops at the first match, and
        // chatUser stays null if none matches.
        FriendClient.setCurrentChatUser(TodayMessageActivity.this, "public_account_vip_message");
        for (ChatUser user : LPApplicationLike.getInstance().getChatUserList()) {
            if ("public_account_vip_message".equals(user.getUserName())) {
                user.setNewMsgCount(0);
                LPApplicationLike.getDBConnection().update(user);
                NewChatMessageCount.saveCount(LPApplicationLike.getUserName(),
                        user.getUserName(), 0);
                chatUser = user;
                break;
            }
        }
    }

    private void initList() {
        refreshLayout = (RefreshListLayout) findViewById(R.id.list_today_message);
        naviView = (ShualianNaviView) findViewById(R.id.shualianNaviView);
        listView = refreshLayout.getListView();
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        refreshLayout.setOnLoadListener(this);

        listView.setDivider(null);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so the cancel is guarded.
        if (nm != null) {
            nm.cancel(20001);
        }
    }

    private void loadData() {
        loadNavigation();
        loadMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

        // Resets the current chat user name when the page closes, pairing with the
        // setCurrentChatUser call in onCreate.
        LPApplicationLike.getInstance().setCurrChatUserName(null);

    }

    /**
     * 加载导航栏.
     */
    private void loadNavigation() {
        // The cached navigation JSON is shown first, so the bar has content while the network
        // request runs.
        String json = GlobalSettings.getGlobalSettings().getShualianNaviJSON();
        naviView.setData(json);
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/fancy/navigationList.json");
        TodayMessageNaviCallback callback = new TodayMessageNaviCallback(this, context);
        request = HttpClient.request(url, new JSONObject(), callback, true, false, true);
    }

    @Override
    public void onRefresh() {
        loadMessages(true);
    }

    @Override
    public void onLoadMore() {
        loadMessages(false);
        System.out.println("onLoadMore");
    }

    @Override
    public void onReload() {
        super.onReload();
        loadMessages(true);
    }

    /**
     * Paging is derived from rows already loaded. For example, with 40 rows, start is 40 and
     * curPage is 40 / 20 + 1 = 3. Integer division means 45 rows also give curPage 3, and a
     * refresh always sends start 0 and curPage 1.
     */
    public void loadMessages(boolean clearOldData) {
        String url = ServerConfig.toApiUrl("/ass/fancyStar/list.json");
        JSONObject params = new JSONObject();
        try {
            int startPosition = messages.size();
            if (clearOldData) {
                startPosition = 0;
            }
            params.put("start", startPosition);
            params.put("curPage", startPosition / 20 + 1);
            params.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request is not stored in the request field, so the checks in loadNavigation and
        // onDestroy see only the navigation request.
        HttpClient.request(url, params, new TodayMessageListCallback(this, this, clearOldData), true, false, true);
    }

    final void updateEmptyView() {
        // An empty list shows the "no data" text in place of the list.
        if (messages.isEmpty()) {
            showLoadingWithTextFlag("暂无数据", false);
        } else {
            hideLoading();
        }
    }

    private class ItemViewHolder {
        public TextView timeText;
        public TextView titleText;
        public LPNetworkImageView coverImage;
        public TextView contentText;
        public LinearLayout modeLayout;
    }

    class MessageAdapter extends BaseAdapter {
        final TodayMessageActivity activity = TodayMessageActivity.this;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Rows are inflated only when no recycled view is given. Recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(TodayMessageActivity.this, R.layout.item_today_message, null);

                holder = new ItemViewHolder();
                holder.timeText = (TextView) convertView.findViewById(R.id.textTime);
                holder.titleText = (TextView) convertView.findViewById(R.id.textSingleTitle);
                holder.coverImage = (LPNetworkImageView) convertView.findViewById(R.id.imgSingleCover);
                holder.contentText = (TextView) convertView.findViewById(R.id.textSingleContent);
                holder.modeLayout = (LinearLayout) convertView.findViewById(R.id.singleModeLayout);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final Article data = messages.get(position);
            holder.timeText.setText(DateFormatter.format(TodayMessageActivity.this, data.publishTime, true));
            holder.titleText.setText(data.title);
            holder.coverImage.setImageUrl(ServerConfig.toResourceUrl(data.imageUrl));
            holder.contentText.setText(data.brief);
            // A new listener is set on every bind so a recycled row opens its current article, not
            // the one it showed before.
            holder.modeLayout.setOnClickListener(new TodayMessageItemClickListener(this, data));
            return convertView;
        }
    }
}
