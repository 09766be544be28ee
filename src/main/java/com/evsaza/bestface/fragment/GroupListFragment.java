/*
 * Shows the user's chat groups as an expandable list of titled sections, with a group tag choosing
 * which sections are requested. loadGroups sends the request, GroupListCallback fills the shared
 * groups list, and GroupAdapter renders it, refreshing display names and re-sorting each section
 * whenever it is notified. Two broadcast receivers, registered on the host activity from
 * onCreateView until onDestroy, trigger a re-sort or a reload when a broadcast's tag matches. The
 * tag comes from the arguments or the saved state.
 */
package com.evsaza.bestface.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.FriendIndex;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群列表页面
 */
public class GroupListFragment extends BaseLoadingFragment {

    private View rootView;
    ExpandableListView groupListView;
    LoadingView loadingView;
    /**
     * Sections shown in the list; the callback fills this list, and the adapter holds the same
     * reference and sorts each section's entries in place.
     */
    ArrayList<FriendIndex> groups;
    GroupAdapter adapter;

    /**
     * Request in flight, kept so it can be cancelled by a newer load or on destroy.
     */
    private RequestTask request;

    View noContentView;
    private TextView noContentText;
    private Button createButton;
    /**
     * Which group set this fragment shows: 1 for the common groups, anything else for managed and
     * joined groups; it is also matched against broadcast tags.
     */
    int groupTag;

    private SortReceiver sortReceiver;
    private ListReceiver listReceiver;

    /**
     * Stores the tag in the arguments so onCreate can read it back after the system recreates the
     * fragment.
     */
    public static GroupListFragment newInstance(int tag) {
        GroupListFragment fragment = new GroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupTag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("groupTag", groupTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupTag = getArguments().getInt("groupTag");
        if (savedInstanceState != null) {
            // Saved state, when present, overrides the value from the arguments.
            groupTag = savedInstanceState.getInt("groupTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group_list, container, false);
        // onCreateView can run again on the same instance when its view is recreated, so receivers
        // from the earlier run are unregistered first and each broadcast is not received twice.
        if (sortReceiver != null) {
            getActivity().unregisterReceiver(sortReceiver);
        }
        if (listReceiver != null) {
            getActivity().unregisterReceiver(listReceiver);
        }
        sortReceiver = new SortReceiver();
        listReceiver = new ListReceiver();
        getActivity().registerReceiver(sortReceiver, new IntentFilter("com.evsaza.bestface.grouplistfragment.refreshsort"));
        getActivity().registerReceiver(listReceiver, new IntentFilter("com.evsaza.bestface.grouplistfragment.refreshlist"));

        initViews(rootView);

        return rootView;
    }

    private void initViews(View view) {
        // groups is created here, before the adapter, because onResume and the adapter's notify
        // method iterate it.
        groups = new ArrayList<FriendIndex>();
        groupListView = (ExpandableListView) view.findViewById(R.id.groupListView);
        noContentView = view.findViewById(R.id.viewNoContent);
        noContentText = (TextView) view.findViewById(R.id.tvNoContent);
        createButton = (Button) view.findViewById(R.id.btnCreat);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setReloadListener(new GroupReloadListener(this));
        createButton.setOnClickListener(new CreateClickListener(this));

        groupListView.setGroupIndicator(null);
        groupListView.setOnGroupClickListener(new GroupClickListener(this));

        loadGroups(true, groupTag);

        adapter = new GroupAdapter();
        groupListView.setAdapter(adapter);
    }

    /**
     * Cancels any earlier request still running before sending a new one with the tag as its type
     * parameter; showLoading decides whether the loading view is shown now and updated by the
     * callback.
     */
    void loadGroups(boolean showLoading, final int groupTag) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        if (showLoading) {
            showLoadingAlt(loadingView);
        }
        JSONObject params = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfoListByUserIdV2.json");
        try {
            params.put("type", groupTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request = HttpClient.request(url, params, new GroupListCallback(this, getActivity(), showLoading, groupTag), true, false, true);
    }

    /**
     * Builds one section from a JSON array, mapping each group's id to the user name, status to
     * the upgrade flag and name to the nick name. The ids are joined with commas (ids 11 and 12
     * give 11,12) and passed with the current user name to the saved account store. When
     * appendUserName is true, the response's picture URL is not stored, and an entry gets a
     * profile URL only when that URL is empty, taken from the friend-info store or left empty.
     * Otherwise the picture URL becomes a full resource URL.
     */
    FriendIndex parseGroups(JSONArray jsonArray, boolean appendUserName) {
        FriendIndex friendIndex = new FriendIndex();
        String usernameString = "";
        for (int j = 0; j < jsonArray.length(); j++) {
            // A non-object element yields null, so the next line throws and the callback's catch
            // drops the whole section.
            JSONObject groupJson = jsonArray.optJSONObject(j);
            FriendInfo friend = new FriendInfo();
            String username = groupJson.optString("groupId");
            if (TextUtils.isEmpty(usernameString)) {
                usernameString = username;
            } else {
                usernameString += ("," + username);
            }
            friend.setUserName(username);
            friend.setUpgradeGroup(groupJson.optBoolean("status"));
            friend.setNickName(groupJson.optString("name"));
            String pictureUrl = groupJson.optString("pictureUrl");

            if (appendUserName) {
                if (TextUtils.isEmpty(pictureUrl)) {
                    FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(friend.getUserName(),
                        null, true);
                    String profileUrl = "";
                    if (friendInfo != null) {
                        profileUrl = friendInfo.getProfileUrl();
                    }
                    friend.setProfileUrl(profileUrl);
                }
            } else {
                friend.setProfileUrl(ServerConfig.toResourceUrl(groupJson.optString("pictureUrl")));
            }
            friendIndex.getFriends().add(friend);
        }
        SavedAccount.saveUserAddNewGroupInfo(LPApplicationLike.getUserName(),
                usernameString);
        return friendIndex;
    }

    void updateEmptyState(int groupTag) {
        // The create button and the joined-or-created message appear only for tag 1; other tags
        // get the advanced-group message without a button.
        createButton.setVisibility(groupTag == 1 ? View.VISIBLE : View.GONE);
        noContentText.setText(groupTag == 1 ? "你还未加入或创建任何群聊" : "你还未加入或管理任何高级群");
        noContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running the adapter's notify refreshes display names and order, which may have
        // changed while the fragment was paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup mirrors onCreateView: the pending request is cancelled and both activity-level
        // receivers are unregistered.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        if (sortReceiver != null) {
            getActivity().unregisterReceiver(sortReceiver);
        }
        if (listReceiver != null) {
            getActivity().unregisterReceiver(listReceiver);
        }
    }

    /**
     * Adapter over the fragment's sections; it keeps only the reference passed to setGroups, so it
     * reports no sections until the first response arrives.
     */
    class GroupAdapter extends BaseExpandableListAdapter {

        private List<FriendIndex> groups;
        private FriendComparator comparator;

        public GroupAdapter() {
            comparator = new FriendComparator();
        }

        // Owning fragment, used by the item click listeners
        GroupListFragment getFragment() {
            return GroupListFragment.this;
        }

        public void setGroups(List<FriendIndex> groups) {
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups == null ? 0 : groups.get(groupPosition).getFriends().size();
        }

        public FriendIndex getGroupItem(int groupPosition) {
            return groups.get(groupPosition);
        }

        public FriendInfo getChildItem(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getFriends().get(childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        /**
         * Ids are plain positions and hasStableIds is false, so rows are not tracked by id across
         * data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled header view through its holder tag; the header text is the section
            // title, including its count.
            GroupHolder holder = null;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_groups_list_title, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            FriendIndex group = groups.get(groupPosition);
            holder.titleView.setText(group.getLetter());
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ChildHolder();
                convertView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_groups_list_info, parent, false);

                viewHolder.avatarView =
                        (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvGroupName);
                viewHolder.topDivider = convertView.findViewById(R.id.divider1);
                viewHolder.bottomDivider = convertView.findViewById(R.id.divider2);
                viewHolder.contentView = convertView.findViewById(R.id.viewMain);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildHolder) convertView.getTag();
            }

            // 设置好友信息
            final FriendInfo friend = groups.get(groupPosition).getFriends().get(childPosition);
            // Upgraded groups get a different fallback picture from ordinary groups.
            viewHolder.avatarView.setDefaultDrawableRes(
                friend.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile
                        : R.drawable.default_group_profile);

            // Entries still lacking a profile URL are looked up in the friend-info store at bind
            // time, and the result is kept on the entry, so later binds skip the lookup once a
            // non-empty URL is found.
            if (TextUtils.isEmpty(friend.getProfileUrl())) {
                FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(friend.getUserName(),
                    null, true);
                String profileUrl = "";
                if (friendInfo != null) {
                    profileUrl = friendInfo.getProfileUrl();
                }
                friend.setProfileUrl(profileUrl);
            }
            String url = friend.getProfileUrl();
            // A local file URL is replaced with an empty URL for upgraded groups, so those rows
            // load no local image.
            if (!TextUtils.isEmpty(url) && url.startsWith("file://") && friend
                .isUpgradeGroup()) {
                url = "";
            }
            viewHolder.avatarView.setImageUrl(url);
            viewHolder.nameView.setText(friend.getNickName());
            // A new listener is attached on each bind so a recycled row opens the chat of the
            // entry it now shows.
            viewHolder.contentView.setOnClickListener(new ChildClickListener(this, friend));
            // Only the last entry of a section shows the bottom divider; in a section of three,
            // positions 0 and 1 show the top divider and position 2 the bottom one.
            if (childPosition == groups.get(groupPosition).getFriends().size() - 1) {
                viewHolder.topDivider.setVisibility(View.GONE);
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topDivider.setVisibility(View.VISIBLE);
                viewHolder.bottomDivider.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; taps are handled by the listener set on each row's content
            // view.
            return false;
        }

        /**
         * Before redrawing, sets each entry's nick name to the display name from AppUtils and its
         * sort spelling to that name's pinyin, then sorts every section in place. It walks the
         * fragment's list, which is the same list the adapter holds once setGroups has run.
         */
        @Override
        public void notifyDataSetChanged() {
            for (FriendIndex group : GroupListFragment.this.groups) {
                for (int i = 0; i < group.getFriends().size(); i++) {
                    FriendInfo friend = group.getFriends().get(i);
                    String finalShowName = AppUtils.getDisplayName(getActivity(),
                        friend.getUserName(), true);
                    friend.setNickName(finalShowName);
                    friend.setSortSpelling(PinyinHelper.getInstance().toPinyin(finalShowName));
                }
                // Sets the JDK property that selects the legacy merge sort in place of TimSort.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(group.getFriends(), comparator);
            }
            super.notifyDataSetChanged();
        }

        class GroupHolder {
            TextView titleView;
        }

        class ChildHolder {
            LPNetworkRoundedImageView avatarView;
            TextView nameView;
            View topDivider;
            View bottomDivider;
            View contentView;
        }

    }

    /**
     * Orders entries so names starting with a non-digit come before names starting with a digit,
     * and otherwise by pinyin; for example, 9Team against Alpha returns 1, so 9Team sorts after
     * Alpha.
     */
    class FriendComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareFriends((FriendInfo) lhs, (FriendInfo) rhs);
        }

        public int compareFriends(FriendInfo f1, FriendInfo f2) {
            int result = 0;
            if (f1 != f2) {
                // Each nick name must be non-empty, since its first character is taken.
                String s1 = f1.getNickName().substring(0, 1);
                String s2 = f2.getNickName().substring(0, 1);
                if (!s1.matches("[0-9]") && s2.matches("[0-9]")) {
                    result = -1;
                } else if (s1.matches("[0-9]") && !s2.matches("[0-9]")) {
                    result = 1;
                } else {
                    String sp1 = f1.getSortSpelling();
                    String sp2 = f2.getSortSpelling();
                    // Uses the cached sort spellings when both are set, and otherwise converts
                    // both nick names to pinyin on the spot.
                    if (sp1 != null && sp2 != null) {
                        result = sp1.compareTo(sp2);
                    } else {
                        result = PinyinHelper.getInstance().toPinyin(f1.getNickName()).compareTo
                                (PinyinHelper.getInstance().toPinyin(f2.getNickName()));
                    }
                }
            }
            return result;
        }
    }

    private class SortReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-sorts and redraws only when the broadcast tag equals this fragment's tag; a
            // missing tag reads as 0.
            int tag = intent.getIntExtra("tag", 0);
            if (tag == groupTag) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class ListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int receiverTag = intent.getIntExtra("tag", 0);
            // A matching tag reloads without the loading view; the notify call redraws the current
            // data until the callback delivers the new list.
            if (receiverTag == groupTag) {
                loadGroups(false, receiverTag);
                adapter.notifyDataSetChanged();
            }
            // Tag 3 refreshes any fragment whose tag is 1 or 2, so one broadcast updates both
            // lists.
            if (receiverTag == 3) {
                // Sections are cleared in place, and the adapter holds the same list, so the next
                // redraw shows no rows until the reload's callback refills it.
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).getFriends().clear();
                }
                groups.clear();
                if (groupTag == 1) {
                    loadGroups(false, 1);
                    adapter.notifyDataSetChanged();
                }
                if (groupTag == 2) {
                    loadGroups(false, 2);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

}
