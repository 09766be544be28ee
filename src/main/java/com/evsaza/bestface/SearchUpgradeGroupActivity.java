/*
 * Searches group chats on the server by group number or name, and shows paged results that the
 * user can open or ask to join. onSearch resets the list and calls searchGroups for the first page
 * of 20. SearchUpgradeGroupCallback passes responses to parseGroups, which fills groups, the list
 * shared with GroupListAdapter, and sets the refresh or load-more footer. Tapping a row opens the
 * group chat for members or the join-request page for others, while the add button fetches the
 * group's admins through loadGroupAdmin. Both request kinds cancel their earlier pending request
 * before sending.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUpgradeGroupActivity extends BaseSearchActivity {

    /**
     * Kept so a new search can cancel the earlier one; Volley does not deliver a response for a
     * cancelled request.
     */
    com.android.volley.Request<?> searchRequest;
    com.android.volley.Request<?> adminRequest;

    RefreshListLayout listLayout;

    private GroupListAdapter groupAdapter;
    /**
     * Shared with GroupListAdapter, so it is cleared and appended in place.
     */
    List<GroupInfo> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_search_upgrade_group);
        setSearchHint("搜索群号/群名称");
        initViews();
    }

    private void initViews() {
        listLayout = (RefreshListLayout) findViewById(R.id.upGradeGroupListView);

        groupAdapter = new GroupListAdapter(groups);
        listLayout.setAdapter(groupAdapter);
        listLayout.setOnTouchListener(new SearchUpgradeGroupTouchListener(this));

        listLayout.setOnLoadListener(new SearchUpgradeGroupRefreshListener(this));
        listLayout.setAdapter(groupAdapter);
    }

    /**
     * Search from server.
     */
    final void searchGroups(int start, int count, boolean isRefresh, boolean showLoading) {
        // start is the offset of the first result and count the page size; isRefresh goes to the
        // callback so parseGroups knows whether to replace or append. Spaces are removed from the
        // query, so "ab 12" is sent as "ab12".
        if (searchRequest != null && !searchRequest.isCanceled()) {
            searchRequest.cancel();
        }

        if (showLoading) {
            showLoadingRetry();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("queryParam", getSearchText().replace(" ", ""));
            params.put("pageSize", count);
            params.put("start", start);

            searchRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/mulchat/searchGroupV2.json"),
                    params,
                    new SearchUpgradeGroupCallback(this, this, isRefresh),
                    true, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadGroupAdmin(GroupInfo info) {
        // Called from the add button; the earlier admin request is cancelled so only the latest
        // tap gets a response, and ApplyGroupAdminCallback receives the GroupInfo to act on.
        if (adminRequest != null && !adminRequest.isCanceled()) {
            adminRequest.cancel();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("groupId", info.groupId());
            adminRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/mulchat/getGroupAdmin.json"),
                    params,
                    new ApplyGroupAdminCallback(this, this, info),
                    true, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse group json result.
     */
    void parseGroups(boolean isRefresh, JSONObject json) {
        // isRefresh true replaces the list with the first page; false appends the next page.
        try {
            // Every null value becomes an empty string. For example {"introduce":null} becomes
            // {"introduce":""} and reads as an empty string, which setTextOrHide hides.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(json)).getJSONObject("data");

            if (isRefresh)
                groups.clear();

            GroupInfo item;
            // A missing data object or resultList throws into the catch below; on a refresh,
            // groups has already been cleared by then.
            JSONArray groupJArray = data.getJSONArray("resultList");
            JSONObject groupJson;
            for (int i = 0; i < groupJArray.length(); i++) {
                groupJson = groupJArray.getJSONObject(i);
                item = new GroupInfo();
                item.setGroupId(groupJson.optString("groupId"));
                // Picture paths from the server go through toResourceUrl before being stored.
                item.setPictureUrl(ServerConfig.toResourceUrl(groupJson.optString("pictureUrl")));
                item.setName(groupJson.optString("name"));
                item.setGroupNo(groupJson.optString("groupNo"));
                // A missing or non-numeric memberNum gives 0.
                item.setMemberNum(groupJson.optInt("memberNum"));
                item.setIntroduce(groupJson.optString("introduce"));
                item.setInGroup(groupJson.optBoolean("isInGroup"));

                groups.add(item);
            }

            groupAdapter.notifyDataSetChanged();
            updateEmptyState();

            if (isRefresh) {
                listLayout.stopRefreshing();
                // A page shorter than 20, the page size onSearch requests, means there are no more
                // results: 7 items show the finish text, while exactly 20 offer load more.
                if (groupJArray.length() < 20) {
                    listLayout.showFinishText();
                } else {
                    listLayout.showLoadMore();
                }
            } else {
                // The append path ends the load-more spinner instead of the pull refresh.
                listLayout.finishLoadMore();
                if (groupJArray.length() < 20) {
                    listLayout.showFinishText();
                } else {
                    listLayout.showLoadMore();
                }
            }
        } catch (Exception e) {
            // On any failure the list is redrawn and both the load-more and refresh indicators
            // stop, so the layout is not left spinning.
            e.printStackTrace();
            groupAdapter.notifyDataSetChanged();
            listLayout.finishLoadMore();
            listLayout.setRefreshing(false);
        }
    }

    final void updateEmptyState() {
        // Shows the empty-result view when nothing was found, otherwise hides the overlay.
        if (groups.isEmpty()) {
            showEmptySearchResult();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the reference AppState keeps to this screen.
        AppState.getInstance().upgradeGroupActivity = null;
    }

    @Override
    public void onEditTextChanged(Editable text) {
        // Clearing the input empties the results and hides the keyboard; other edits do not
        // search, because searching waits for onSearch.
        if (text.length() == 0) {
            groups.clear();
            listLayout.setAdapter(groupAdapter);
            listLayout.showFinishText();
            AppUtils.hideSoftInput(this);
        }
    }

    @Override
    public void onSearch(String query) {
        // An empty query shows a toast and sends no request.
        if (TextUtils.isEmpty(query)) {
            showToastText("请输入搜索内容");
        } else {
            // Setting the adapter again redraws the now empty list before the first page (offset
            // 0, size 20) is requested with the loading view shown.
            groups.clear();
            listLayout.setAdapter(groupAdapter);
            listLayout.showFinishText();
            searchGroups(0, 20, true, true);
            AppUtils.hideSoftInput(this);
        }
    }

    /**
     * Filled from one resultList entry in parseGroups; the private constructor limits creation to
     * this activity.
     */
    class GroupInfo {
        private boolean inGroup;
        private String groupId;
        private String pictureUrl;
        private String name;
        private String groupNo;
        private int memberNum;
        private String introduce;

        private GroupInfo() {
        }

        public String groupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String pictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String name() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String groupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }

        public int memberNum() {
            return memberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public String introduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public boolean inGroup() {
            return inGroup;
        }

        public void setInGroup(boolean inGroup) {
            this.inGroup = inGroup;
        }
    }

    /**
     * Binds each GroupInfo into a row and acts as click listener for both rows and add buttons,
     * which carry their GroupInfo under the R.id.divider1 tag.
     */
    private class GroupListAdapter extends BaseAdapter implements View.OnClickListener {

        private List<GroupInfo> groupList;

        public GroupListAdapter(List<GroupInfo> groupList) {
            this.groupList = groupList;
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;

            // Child views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_upgrade_group, parent, false);
                viewHolder = new GroupViewHolder();
                viewHolder.profileImage = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
                viewHolder.profileImage.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
                viewHolder.profileImage.setDontLoadSameUrl(true);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.textGroupName);
                viewHolder.numText = (TextView) convertView.findViewById(R.id.textGroupNum);
                viewHolder.introduceText = (TextView) convertView.findViewById(R.id.textGroupIntroduce);
                viewHolder.addButton = (Button) convertView.findViewById(R.id.btnAdd);
                viewHolder.endLine = convertView.findViewById(R.id.endLine);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            GroupInfo item = groupList.get(position);

            viewHolder.profileImage.setImageUrl(item.pictureUrl());
            // For name "Readers" and 12 members this shows "Readers(12人)"; because it is
            // concatenated, this text is never empty and always shown.
            setTextOrHide(viewHolder.nameText, item.name() + "(" + item.memberNum() + "人)");
            setTextOrHide(viewHolder.numText, "群号: " + item.groupNo());
            setTextOrHide(viewHolder.introduceText, item.introduce());
            // Members get no add button, since they can open the chat directly.
            viewHolder.addButton.setVisibility(item.inGroup() ? View.GONE : View.VISIBLE);
            viewHolder.addButton.setTag(R.id.divider1, item);
            viewHolder.addButton.setOnClickListener(this);

            convertView.setTag(R.id.divider1, item);
            convertView.setOnClickListener(this);
            // The divider is hidden on the last row: with 5 groups, position 4 hides it.
            viewHolder.divider.setVisibility(position >= groupList.size() - 1 ? View.GONE : View.VISIBLE);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            GroupInfo info = (GroupInfo) v.getTag(R.id.divider1);
            // The add button is told apart from the row by its id; both carry the same GroupInfo.
            if (v.getId() == R.id.btnAdd) {
                loadGroupAdmin(info);
            } else {
                // Members open the chat addressed by the group's JID; others go to the
                // join-request page with the group's name, number and picture.
                if (info.inGroup) {
                    ChatActivity.start(context, XmppChatHelper.toJid(info.groupId()));
                } else {
                    ApplyJoinGroupMessageActivity.start(SearchUpgradeGroupActivity.this, info.groupId(), info.name(),
                            info.groupNo(), info.pictureUrl());
                }
            }
        }

        private void setTextOrHide(TextView textView, String text) {
            // Empty text hides the view instead of leaving a blank line, as for an introduce that
            // was null in the response.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

        private class GroupViewHolder {
            LPNetworkRoundedImageView profileImage;
            TextView nameText;
            TextView numText;
            TextView introduceText;
            Button addButton;
            View endLine;
            View divider;
        }
    }
}
