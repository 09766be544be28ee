/*
 * Shows a paged list of contacts filtered by industry and by province or city, with a dropdown
 * popup for each filter. onCreateView reads an optional "choose_city" argument, binds views and
 * runs initData, which maps that city to province and list positions. If logged in, initData then
 * loads hot cities and the first page; otherwise it waits for onUserState. Either way it draws the
 * cached first page at once. The popup listeners in this package write the filter fields directly
 * and call hideContent then requestContacts, and ContactsRequestCallback answers through
 * renderContacts or its own failure handling. Starting a contacts request cancels the previous
 * one.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.MyAccountInfoActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LimitHeightListView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationContactsFragment extends BaseLoadingFragment
        implements View.OnClickListener, MainPageActivity.UserStateListener,
        NearbyUserAdapter.ItemActionListener, FriendManager.FriendCallback,
        LoadingView.ReloadListener {

    View classificationLayout;

    TextView classificationText;

    View areaLayout;

    TextView areaText;

    private View emptyView;

    LoadingView loadingView;

    RefreshListLayout contactsListView;

    private NearbyUserAdapter contactsAdapter;

    private View dividerAnchor;

    ImageView areaArrow;

    ImageView classificationArrow;

    private View infoLayout;

    private View completeInfoButton;

    /**
     * Cleared for good once either filter popup is opened, after which onResume keeps the info
     * banner hidden.
     */
    private boolean showInfoLayout = true;

    /**
     * 0 means no industry filter; requestContacts then sends an empty primaryIndustry.
     */
    long industryId; // 行业

    int classificationIndex; // 分类选中的位置

    /**
     * These are positions in the popup lists, used to preselect rows, not indexes into
     * CityLoader's lists (see the offsets in initData).
     */
    int provinceIndex; // 地区选中的省份的位置

    int cityIndex; // 地区选中的城市的位置

    /**
     * Both hold names; "全部" in city means every city of province, and "全部" in both means no area
     * filter.
     */
    String province; // 城市所在的省

    String city; // 所在的城市

    /**
     * True while the first network load waits for a login; onUserState clears it after loading.
     */
    private boolean loadPending; // 是否等到登录后才执行加载操作

    List<UserProfile2> contacts = new ArrayList<>();

    /**
     * Filled by HotCitiesCallback and handed to CityChoiceAdapter each time the area popup opens.
     */
    List<String> hotCities = new ArrayList<>(); // 热门城市

    private Request<?> contactsRequest;

    private Request<?> hotCitiesRequest;

    /**
     * When true, a request uses the full-screen LoadingView; hideContent sets it, while
     * pull-to-refresh and load-more clear it.
     */
    boolean showLoading; // 是否加载数据时显示加载loadingView

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        if (getArguments() != null) {
            city = getArguments().getString("choose_city");
        }
        View view = inflater.inflate(R.layout.fragment_classification_contacts, container, false);
        // bindViews must run before initData, which uses the list, loading and area views found
        // there.
        bindViews(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner appears only if it has not been suppressed and the card lacks either a shop
        // address or a school.
        UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
        if (showInfoLayout && null != cardInfo
                && (TextUtils.isEmpty(cardInfo.getShopAddress())
                        || TextUtils.isEmpty(cardInfo.getSchool()))) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        showLoading = true;
        contactsAdapter = new NearbyUserAdapter(getContext());
        contactsAdapter.setUsers(contacts);
        contactsAdapter.setItemActionListener(this);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setFinishText("最后一页啦，请重新选择筛选条件吧~");
        contactsListView.addHeaderSpace(0);
        // Pull-to-refresh and scroll-to-end both go through ContactsLoadListener, which calls
        // requestContacts without the full-screen loading view.
        contactsListView.setOnLoadListener(new ContactsLoadListener(this));
        if (!TextUtils.isEmpty(city)) {
            areaText.setText(city);
            province = CityLoader.getInstance().getProvinceByCity(city);
            List<String> provinces = CityLoader.getInstance().getProvinces();
            for (int index = 0; index < provinces.size(); index++) {
                if (provinces.get(index).equals(province)) {
                    // Province list positions are offset by 2 from CityLoader's province indexes,
                    // e.g. a match at index 3 gives provinceIndex 5; the loop keeps the last
                    // match.
                    provinceIndex = index + 2;
                }
            }
            List<String> cities = CityLoader.getInstance().getCities(province);
            for (int index = 0; index < cities.size(); index++) {
                if (cities.get(index).equals(city)) {
                    // The city offset is 1 unless the province has exactly one city: in a list of
                    // two, the second city (index 1) gives cityIndex 2, while a lone city gives 0.
                    cityIndex = index + (cities.size() > 1 || cities.size() == 0 ? 1 : 0);
                }
            }
        }
        // Content stays hidden until the first render, and showLoading is set so the first request
        // uses the loading view.
        hideContent();
        if (LPApplicationLike.isLogin()) {
            loadPending = false;
            loadContacts();
        } else {
            loadPending = true;
            // 使用本地数据, 登录成功后加载网络数据
            loadingView.showLoading(getContext());
        }
        // 通讯录数据缓存，上次加载出来的数据
        try {
            // The cached JSON is the last refresh response that ContactsRequestCallback saved for
            // this user. It is rendered as a refresh so the list has content before any network
            // response. Malformed JSON is only logged.
            String classificationContactData = InterfaceCacheData
                    .getClassificationContactData(LPApplicationLike.getUserName());
            if (!TextUtils.isEmpty(classificationContactData)) {
                renderContacts(new JSONObject(classificationContactData), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hot cities and the first page of 20 are requested together; neither waits for the other.
     */
    private void loadContacts() {
        requestHotCities();
        requestContacts(0, 20, true);
    }

    private void bindViews(View view) {
        classificationText = (TextView) view.findViewById(R.id.text_classification);
        areaText = (TextView) view.findViewById(R.id.text_area);
        classificationLayout = view.findViewById(R.id.classification_layout);
        areaLayout = view.findViewById(R.id.area_layout);
        infoLayout = view.findViewById(R.id.info_layout);
        completeInfoButton = view.findViewById(R.id.btn_complete_info);
        loadingView = (LoadingView) view.findViewById(R.id.loadingLayout);
        loadingView.setReloadListener(this);
        contactsListView = (RefreshListLayout) view.findViewById(R.id.contactsListView);
        dividerAnchor = view.findViewById(R.id.divider_anchor);
        emptyView = view.findViewById(R.id.empty_view);
        classificationArrow = (ImageView) view.findViewById(R.id.img_arrow_classification);
        areaArrow = (ImageView) view.findViewById(R.id.img_arrow_area);
        classificationLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        completeInfoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == classificationLayout.getId()) {
            showClassificationPopup();
        } else if (v.getId() == areaLayout.getId()) {
            showAreaPopup();
        } else if (v.getId() == completeInfoButton.getId()) {
            MyAccountInfoActivity.start(getContext());
        }
    }

    private void showAreaPopup() {
        // Opening a popup hides the completion banner for the rest of the fragment's life, because
        // onResume checks showInfoLayout.
        showInfoLayout = false;
        infoLayout.setVisibility(View.GONE);
        areaArrow.setRotation(180);
        areaText.setTextColor(getResources().getColor(R.color.unit_color_main));
        areaArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_down_red));
        View logView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_popup_select_area, null);
        final LimitHeightListView provinceList = (LimitHeightListView) logView
                .findViewById(R.id.province_listView);
        final LimitHeightListView cityList = (LimitHeightListView) logView
                .findViewById(R.id.city_listView);
        final View popCart = logView.findViewById(R.id.layout_pop_select_area);
        final PopupWindow popup = new PopupWindow(logView);
        // Each list is capped at 80% of the height available below dividerAnchor, e.g. 1000 px
        // available gives an 800 px maximum.
        provinceList.setMaxHeight((int) (popup.getMaxAvailableHeight(dividerAnchor) * 0.8));
        final CategoryChoiceAdapter provinceAdapter = new CategoryChoiceAdapter(getContext(),
                province, city);
        provinceList.setAdapter(provinceAdapter);
        // Both lists open scrolled to the committed selection. The city adapter also receives
        // provinceIndex as its selected position, the same kind of value ProvinceItemClickListener
        // sets on a province tap.
        provinceList.setSelection(provinceIndex);
        cityList.setMaxHeight((int) (popup.getMaxAvailableHeight(dividerAnchor) * 0.8));
        final CityChoiceAdapter cityAdapter = new CityChoiceAdapter(getContext(), province, city,
                hotCities);
        cityAdapter.setSelectedPosition(provinceIndex);
        cityList.setAdapter(cityAdapter);
        cityList.setSelection(cityIndex);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background, together with outside-touchable and focusable, lets a touch
        // outside the content or the back key close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A tap on the outer container also closes it, and every way of closing runs
        // AreaPopupDismissListener.
        popCart.setOnClickListener(new PopupDismissClickListener(this, popup));
        popup.setOnDismissListener(new AreaPopupDismissListener(this));
        // 省份选中事件
        provinceList.setOnItemClickListener(
                new ProvinceItemClickListener(this, provinceAdapter, cityAdapter, cityList));
        // 城市被选中事件
        cityList.setOnItemClickListener(
                new CityItemClickListener(this, popup, cityAdapter));
        popup.showAsDropDown(dividerAnchor, 0, 0);
    }

    private void showClassificationPopup() {
        showInfoLayout = false;
        infoLayout.setVisibility(View.GONE);
        classificationArrow.setRotation(180);
        classificationText.setTextColor(getResources().getColor(R.color.unit_color_main));
        classificationArrow
                .setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_down_red));
        View logView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_popup_select_classification, null);
        final LimitHeightListView lv = (LimitHeightListView) logView.findViewById(R.id.listView);
        final View popCart = logView.findViewById(R.id.layout_pop_select_classification);
        final PopupWindow popup = new PopupWindow(logView);
        // Same 80% height cap as the area lists; the list opens at classificationIndex, the row of
        // the last chosen industry.
        lv.setMaxHeight((int) (popup.getMaxAvailableHeight(dividerAnchor) * 0.8));
        lv.setAdapter(new ClassificationAdapter(getContext(), industryId));
        lv.setSelection(classificationIndex);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // This BitmapDrawable does what the ColorDrawable does for the area popup: it gives a
        // non-null background so outside touches dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setOnDismissListener(new ClassificationPopupDismissListener(this));
        popCart.setOnClickListener(new ClassificationPopupClickListener(this, popup));
        lv.setOnItemClickListener(new IndustryItemClickListener(this, popup));
        popup.showAsDropDown(dividerAnchor, 0, 0);
    }

    /**
     * Requests one page of contacts matching the current industry and area filters. start is a row
     * offset and curPage is derived from it, e.g. start 40 with pageSize 20 gives page 3.
     */
    void requestContacts(int start, int pageSize, boolean refresh) {
        // Only one contacts request is kept live; the previous one is cancelled before a new one
        // starts.
        if (null != contactsRequest && !contactsRequest.isCanceled()) {
            contactsRequest.cancel();
        }
        // Filter headers stay unclickable until renderContacts or
        // ContactsRequestCallback.onFailure re-enables them.
        classificationLayout.setClickable(false);
        areaLayout.setClickable(false);
        if (showLoading) {
            loadingView.showLoading(getContext());
        }
        // The list is emptied up front. If a refresh then fails, ContactsRequestCallback.onFailure
        // sees an empty list and, when showLoading is set, shows the load-error view.
        if (refresh) {
            contacts.clear();
        }
        String path = ServerConfig.toApiUrl("/ass/connections/query.json");
        JSONObject param = new JSONObject();
        try {
            param.put("start", start);
            param.put("curPage", (start / pageSize) + 1);
            param.put("pageSize", pageSize);
            param.put("primaryIndustry", industryId == 0 ? "" : industryId);
            // cityAreaCodeList is a bracketed, comma-separated string of city codes. It lists
            // every city of province when city is "全部" and province is a real province, holds the
            // single code of city otherwise, and is "[]" when no area applies. E.g. a province
            // with cities A and B gives "[codeA,codeB]".
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if ("全部".equals(city)) {
                if (!TextUtils.isEmpty(province) && !province.equals("全部")) {
                    List<String> cities = CityLoader.getInstance().getCities(province);
                    if (null != cities) {
                        for (int index = 0; index < cities.size(); index++) {
                            builder.append(CityLoader.getInstance()
                                    .getCityCodeByName(cities.get(index)));
                            if (index != cities.size() - 1) {
                                builder.append(",");
                            }
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(city)) {
                    builder.append(CityLoader.getInstance().getCityCodeByName(city));
                }
            }
            builder.append("]");
            param.put("cityAreaCodeList", builder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContactsRequestCallback callback = new ContactsRequestCallback(this,
                getActivity(), refresh);
        contactsRequest = HttpClient.request(path, param, callback, true, false, true);
    }

    /**
     * Applies one page response to the list and the paging footer. ContactsRequestCallback calls
     * it, and so does initData with cached data; refresh replaces the list, otherwise the page is
     * appended.
     */
    void renderContacts(JSONObject data, boolean refresh) {
        classificationLayout.setClickable(true);
        areaLayout.setClickable(true);
        if (showLoading) {
            loadingView.showContent(getContext());
        }
        if (refresh) {
            contacts.clear();
        }
        // A missing "datas" array makes the loop throw. The catch logs it and ends the refresh
        // indicators, and rendering continues with the rows added so far.
        JSONArray users = data.optJSONArray("datas");
        try {
            for (int index = 0; index < users.length(); index++) {
                UserProfile2 user = UserProfile2.fromJson(users.optJSONObject(index));
                // Entries UserProfile2.fromJson cannot build are skipped.
                if (user != null) {
                    contacts.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            contactsListView.finishRefresh();
            contactsListView.setRefreshing(false);
        }
        // A refresh sets the adapter on the list again; a load-more only notifies the adapter of
        // the appended rows and closes the load-more footer.
        if (refresh) {
            contactsListView.stopRefreshing();
            contactsListView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.notifyDataSetChanged();
            contactsListView.finishLoadMore();
        }
        // A full page of 20 means more may follow, so load-more is offered; a shorter page, e.g. 7
        // rows, or a missing array shows the finish text.
        if (null != users && 20 == users.length()) {
            contactsListView.showLoadMore();
        } else {
            contactsListView.showFinishText();
        }
        updateEmptyState();
    }

    private void requestHotCities() {
        if (null != hotCitiesRequest && !hotCitiesRequest.isCanceled()) {
            hotCitiesRequest.cancel();
        }
        String path = ServerConfig.toApiUrl("/ass/connections/hotCities.json");
        HotCitiesCallback callback = new HotCitiesCallback(this, getActivity());
        hotCitiesRequest = HttpClient.request(path, new JSONObject(), callback, true, false, true);
    }

    private void updateEmptyState() {
        loadingView.showContent(getContext());
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        contactsListView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Called before a filter change: it hides the list and the empty view until the next render
     * and sets showLoading so that request uses the full-screen loading view.
     */
    final void hideContent() {
        showLoading = true;
        emptyView.setVisibility(View.GONE);
        contactsListView.setVisibility(View.GONE);
    }

    @Override
    public void onAddClick(int position) {
        // The position comes from the adapter, so it is checked against the list, which a refresh
        // may have emptied.
        if (position < contacts.size()) {
            String username = contacts.get(position).getLoginAccount();
            ReplyChatUser chatUser = ReplyChatUserDao.getReplyChatUser(username);
            // A saved chat record with type 0 leads to accepting that user's friend request;
            // otherwise a new request is sent. Both paths end in onFriendResult or onFriendError,
            // which close the loading dialog.
            if (null != chatUser && chatUser.getType() == 0) {
                sendFriendRequest(chatUser, username);
            } else {
                addFriendByUsername(username, position);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (position < contacts.size()) {
            UserProfile2 user = contacts.get(position);
            UserCardActivity.open(getContext(), user.getLoginAccount(), false);
        }
    }

    private void sendFriendRequest(ReplyChatUser chatUser, String username) {
        LoadingDialog.show(getContext(), null, null);
        if (chatUser.getType() == 0) {
            FriendManager.acceptFriend(getActivity(), username, this);
        }
    }

    private void addFriendByUsername(String username, int position) {
        LoadingDialog.show(getContext(), null, null);
        // 请求添加好友
        FriendManager.requestFriend(getActivity(), username, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != contactsRequest && !contactsRequest.isCanceled()) {
            contactsRequest.cancel();
        }
        if (null != hotCitiesRequest && !hotCitiesRequest.isCanceled()) {
            hotCitiesRequest.cancel();
        }
    }

    @Override
    public void onFriendResult(int requestCode, Bundle data) {
        LoadingDialog.dismiss();
        if (null != data) {
            String username = data.getString("username");
            switch (requestCode) {
                case 1: {
                    LoadingDialog.dismiss();
                    //更新要插入的replyUser添加状态
                    ReplyChatUserDao.updateReplyChatUser(username, 1);
                    String content = "我是" + LPApplicationLike.getNickName() + "<添加好友请求>";
                    ChatMessageSender.sendMessage(getContext(), XmppChatHelper.toJid(username),
                            content);
                    // Only the first row with that login account is flagged.
                    for (int index = 0; index < contacts.size(); index++) {
                        UserProfile2 user = contacts.get(index);
                        if (user.getLoginAccount().equals(username)) {
                            user.setFlagged(true);
                            break;
                        }
                    }
                    contactsAdapter.notifyDataSetChanged();
                    showToastText("添加朋友请求已发送，请等待对方确认");
                    break;
                }
                case 2:
                    LoadingDialog.dismiss();
                    Intent broadcast = new Intent(
                            "com.evsaza.bestface.im.newfriend");
                    getContext().sendBroadcast(broadcast);
                    NewReplyMessageCount.saveCount(LPApplicationLike.getUserName(), username, 0);
                    contactsAdapter.notifyDataSetChanged();
                    UserCardActivity.open(getContext(), username, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For error codes 2600 and 2601 the server's message is shown when present; any other error
     * gets the fixed message for that requestCode.
     */
    @Override
    public void onFriendError(RequestError error, int requestCode, Bundle data) {
        LoadingDialog.dismiss();
        switch (requestCode) {
            case 1:
                if ((error.getCode() == 2601 || error.getCode() == 2600)
                        && !TextUtils.isEmpty(error.getMessage())) {
                    showToastText(error.getMessage());
                } else {
                    showToastText("添加朋友失败，请稍后再试");
                }
                break;
            case 2:
                if ((error.getCode() == 2601 || error.getCode() == 2600)
                        && !TextUtils.isEmpty(error.getMessage())) {
                    showToastText(error.getMessage());
                } else {
                    showToastText("操作失败，请稍后再试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReload() {
        requestContacts(0, 20, true);
    }

    @Override
    public void onUserState(int state) {
        // Only the deferred first load reacts, and only to state 1; the flag then clears so later
        // state changes load nothing.
        if (loadPending) {
            if (state == 1) {
                loadContacts();
                loadPending = false;
            }
        }
    }

    /**
     * Does nothing unless the fragment is visible to the user and its views exist.
     */
    public void scrollToTop() {
        if (getUserVisibleHint()) {
            if (null != contactsListView) {
                contactsListView.getListView().smoothScrollToPosition(0);
            }
        }
    }
}
