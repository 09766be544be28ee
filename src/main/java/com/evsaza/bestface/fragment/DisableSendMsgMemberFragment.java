/*
 * Shows a group's members in a RecyclerView with a search box and lets the user flip a member's
 * send-message ban. toggleGag posts the change to the group-management URL. removeMemberAt then
 * drops the member from the shown list, sends a group tip over chat, flips the member's flag and
 * updates DisableSendMsgManagerActivity. Two adapters share one RecyclerView, memberAdapter over
 * members and searchAdapter over searchResults, and afterTextChanged swaps between them. When
 * state is 1, the member count is mirrored into AppState.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.DisableSendMsgManagerActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.support.anim.BezierInterpolator;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.RecyclerItemAnimator;
import com.evsaza.bestface.order.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisableSendMsgMemberFragment extends BaseLoadingFragment implements TextWatcher  {
    /**
     * The one in-flight gag request; toggleGag cancels it before sending another, and onDestroy
     * cancels it too.
     */
    Request<?> request;
    boolean upgradeGroup;
    RecyclerView memberList;
    BaseRecyclerAdapter<FriendInfo> memberAdapter;
    BaseRecyclerAdapter<FriendInfo> searchAdapter;
    RelativeLayout rootLayout;
    EditText searchBox;
    private View emptyTip;
    /**
     * Rebuilt from gagList on every query change; backs searchAdapter.
     */
    List<FriendInfo> searchResults = new ArrayList<FriendInfo>();
    private String groupId;
    private String imGroupId;
    /**
     * Last value passed to onHiddenChanged, saved and restored with the instance state.
     */
    private boolean hiddenSaved;
    List<FriendInfo> members = new ArrayList<FriendInfo>();
    /**
     * Picks the tab view in findTabView; a value of 1 also makes member changes write the count to
     * AppState.
     */
    int state;

    /**
     * Arguments use the same keys that onCreate reads and onSaveInstanceState writes back.
     */
    public static DisableSendMsgMemberFragment newInstance(
            String groupId, int state,
            boolean upgradeGroup) {
        DisableSendMsgMemberFragment fragment = new DisableSendMsgMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putInt("state", state);
        bundle.putBoolean("isUpgradeGroup", upgradeGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getString("groupId");
        // The chat id from XmppChatHelper.toJid is where sendGagNotice sends; the plain groupId
        // goes into the HTTP request.
        imGroupId = XmppChatHelper.toJid(groupId);
        state = getArguments().getInt("state");
        upgradeGroup = getArguments().getBoolean("isUpgradeGroup");
        // Saved values override the arguments after recreation. A missing saved groupId becomes
        // "", and the chat id is derived again from it.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state");
            hiddenSaved = savedInstanceState.getBoolean("savedHiddenState", false);
            upgradeGroup = savedInstanceState.getBoolean("isUpgradeGroup", false);
            groupId = savedInstanceState.getString("groupId", "");
            imGroupId = XmppChatHelper.toJid(groupId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_disable_sendmsg_manager,  container, false);
        searchBox = (EditText) rootLayout.findViewById(R.id.searchView);
        searchBox.setHint("搜索");
        searchBox.addTextChangedListener(this);
        memberList = (RecyclerView) rootLayout.findViewById(R.id.memberListView);
        memberList.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyTip = rootLayout.findViewById(R.id.textTipSearchEmpty);
        RecyclerItemAnimator mAninmator = new RecyclerItemAnimator();
        // Removals have zero duration; other item animations use a cubic curve with control points
        // (0.645, 0) and (0.27, 1).
        mAninmator.setRemoveDuration(0);
        mAninmator.setInterpolator(new BezierInterpolator(new BezierInterpolator.ControlPoint(.645f, 0f),
                new BezierInterpolator.ControlPoint(.27f,
                        1f)));
        memberList.setItemAnimator(mAninmator);
        // Both adapters wrap the same list objects that setMembers and afterTextChanged refill, so
        // later changes only need notify calls; the full list is shown first.
        initMemberAdapter();
        initSearchAdapter();
        memberList.setAdapter(memberAdapter);
        return rootLayout;
    }

    /**
     * Copies members into the fragment's own list but keeps a reference to gagList, so
     * removeGagEntry and addMember change the caller's list too. If there is no adapter yet and
     * the fragment is detached, it returns before building either adapter; onCreateView builds
     * them later over the filled list.
     */
    public void setMembers(List<FriendInfo> members, List<DisableSendMsgManagerActivity.MemberEntry> gagList){
        this.members.clear();
        this.members.addAll(members);
        this.gagList = gagList;
        if(memberAdapter == null){
            if (getActivity() != null) {
                initMemberAdapter();
            } else {
                return;
            }
        } else {
            memberAdapter.notifyDataSetChanged();
        }
        if(searchAdapter == null){
            if (getActivity() != null) {
                initSearchAdapter();
            }
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initMemberAdapter() {
        memberAdapter = new PlainFriendAdapter(this, getActivity(), members, memberList);
    }

    private void initSearchAdapter(){
        searchAdapter = new CheckedFriendAdapter(this,getActivity(),searchResults,memberList);
    }

    /**
     * In search mode, the row leaves searchResults by position and members by identity; otherwise
     * it leaves members only. A follow-up task is posted to the list 400 ms after the removal is
     * notified.
     */
    void removeMemberAt(int position, boolean searchMode, FriendInfo info) {
        if (searchMode) {
            searchResults.remove(position);
            searchAdapter.notifyItemRemoved(position);
            members.remove(info);
            memberList.postDelayed(new NotifyGroupAdapterTask(this), 400);
        } else {
            members.remove(info);
            memberAdapter.notifyItemRemoved(position);
            memberList.postDelayed(new NotifyFriendAdapterTask(this), 400);
        }
        // The new flag is the inverse of the old one: 1 becomes 0, and any other value becomes 1.
        // That value goes into the tip message and onto the member.
        int isGag = 0;
        if(info.getDisableSendMsg() == 1){
            isGag = 0;
        } else {
            isGag = 1;
        }
        sendGagNotice(imGroupId, info.getUserName(), isGag);
        info.setDisableSendMsg(isGag);
        removeGagEntry(info.getUserName());
        ((DisableSendMsgManagerActivity) getActivity()).updateMember(info);

        if (state == 1) {
            AppState.getInstance().gagMemberCount = members.size();
        }
    }

    /**
     * Linear scan over the whole list; the last matching entry found is the one removed, and only
     * one is removed per call.
     */
    void removeGagEntry(String userName) {
        DisableSendMsgManagerActivity.MemberEntry entry = null;
        for (DisableSendMsgManagerActivity.MemberEntry gag : gagList) {
                if(gag.userName.equals(userName)){
                    entry = gag;
                }
        }
        gagList.remove(entry);
    }

    /**
     * Puts the member and its entry at the head of both lists. When a query is active, the member
     * is also put at the head of the search results without being matched against the query, and
     * the empty tip is hidden.
     */
    public void addMember(FriendInfo friend, DisableSendMsgManagerActivity.MemberEntry entry) {
        members.add(0, friend);
        memberAdapter.notifyDataSetChanged();
        gagList.add(0,entry);
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(searchBox.getText())) {
            searchResults.add(0, friend);
            searchAdapter.notifyDataSetChanged();
            emptyTip.setVisibility(View.GONE);
        }
        if (state == 1) {
            AppState.getInstance().gagMemberCount = members.size();
        }
    }

    /**
     * Entries searched by afterTextChanged; normally the list handed in by setMembers.
     */
    private List<DisableSendMsgManagerActivity.MemberEntry> gagList = new ArrayList<>();
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The query is upper-cased and checked with contains against each gagList entry's index,
     * section, chat id, nick name and user name fields. Entry values are not upper-cased: typing
     * "ab" looks for "AB", which a nick name stored as "ab" does not contain. Matches are copied
     * into new FriendInfo objects rather than taken from members.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchResults.clear();
        String keypad = "";
        if(s != null){
            keypad = s.toString().toUpperCase();
        }
        if(s != null && s.length() > 0){
            for (DisableSendMsgManagerActivity.MemberEntry entry : gagList){
                if(entry.chatIdIndex.contains(keypad)
                        || entry.chatIdSection.contains(keypad)
                        || entry.nickNameIndex.contains(keypad)
                        || entry.nickNameSection.contains(keypad)
                        || entry.chatId.contains(keypad)
                        || entry.nickName.contains(keypad)
                        || entry.userName.contains(keypad)){
                    FriendInfo friend = new FriendInfo();
                    friend.setUserName(entry.userName);
                    friend.setNickName(entry.nickName);
                    friend.setProfileUrl(entry.profileUrl);
                    friend.setCertify(entry.certified);
                    friend.setFishPond(entry.fishPond);
                    friend.setShopCertify(entry.shopCertified);
                    friend.setDisableSendMsg(entry.disableSendMsg);
                    searchResults.add(friend);
                }
            }
            if(searchResults.isEmpty()){
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                emptyTip.setVisibility(View.GONE);
            }
            memberList.getItemAnimator().endAnimations();
            memberList.setAdapter(searchAdapter);
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty query hides the tip and restores the full member list.
            emptyTip.setVisibility(View.GONE);
            memberList.setAdapter(memberAdapter);
            if (memberAdapter != null) {
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the host's chat tab view when state is 1, the friend tab otherwise, and null when
     * detached.
     */
    final View findTabView() {
        Activity activity = getActivity();
        if (activity != null) {
            if (state == 1) {
                return activity.findViewById(R.id.radioChat);
            } else {
                return activity.findViewById(R.id.radioFriend);
            }
        }
        return null;
    }

    /**
     * Builds a typeSeven group tip naming the current user as operator and the one affected
     * member, carrying the ban value as given. The group id inside the message has its domain
     * stripped, while the chat message goes to the full id. The member's display name falls back
     * to the user name when no nickname is found.
     */
    private void sendGagNotice(String groupId, String operatedId, int gagMember) {
        GroupTipMessage groupTipMessage = new GroupTipMessage();
        groupTipMessage.setOperater(LPApplicationLike.getUserName());
        groupTipMessage.setOperaterName(LPApplicationLike.getNickName());
        groupTipMessage.setType(OrderConstants.typeSeven);
        groupTipMessage.setGroupId(XmppChatHelper.stripDomain(groupId));
        groupTipMessage.setDisableSendMsg(gagMember);
        List<GroupTipMessage.Operated> operateds = new ArrayList<GroupTipMessage.Operated>();
        GroupTipMessage.Operated operated = new GroupTipMessage.Operated();
        operated.operatedId = operatedId;
        String nickName = FriendInfoFetcher.getNickName(operatedId);
        operated.operatedName = !TextUtils.isEmpty(nickName) ? nickName : operatedId;
        operateds.add(operated);
        groupTipMessage.setOperateds(operateds);
        ChatMessageSender.sendMessage(getActivity(), groupId, groupTipMessage.toString(),
                AppUtils.generateUniqueId(), null, null,
                null, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A recreated fragment restores state, upgrade flag and group id from these keys rather
        // than from the arguments.
        outState.putBoolean("savedHiddenState",
                hiddenSaved);
        outState.putInt("state", state);
        outState.putBoolean("isUpgradeGroup", upgradeGroup);
        outState.putString("groupId", groupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenSaved = hidden;
    }

    /**
     * Asks the server to invert the member's ban flag for the single user in gagUserName: isGag is
     * 0 when the flag is 1, and 1 otherwise. A pending request is cancelled first, so only the
     * latest toggle gets its reply. The loading dialog is shown before sending, and the tab view,
     * position and search mode are handed to FriendActionCallback.
     */
    void toggleGag(final View tabView, final int indexInList, final boolean searchMode,
                           final FriendInfo friend) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("actionType", "gagMember");
            params.put("isGag", friend.getDisableSendMsg() == 1 ? 0 : 1);
            params.put("userName", LPApplicationLike.getUserName());
            params.put("groupName", groupId);
            JSONArray members = new JSONArray();
            members.put(friend.getUserName());
            params.put("gagUserName", members);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FriendActionCallback callback = new FriendActionCallback(this,
                getActivity(), tabView, indexInList, searchMode, friend);
        LoadingDialog.show(getActivity(), null, null);
        request = HttpClient.request(url, params, callback, true, false, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending gag request so it does not outlive the fragment.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }
}
