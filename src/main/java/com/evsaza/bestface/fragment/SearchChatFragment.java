/*
 * Filters grouped contact lists by a keyword and shows the matches in an expandable list, with
 * long-press actions to set a remark or delete a contact. The caller supplies sourceGroups and
 * then calls applyKeyword, which rebuilds filteredGroups and the groupPositions map that the
 * adapter reads. Remark changes go to a remote friend service taken from the binder pool, and
 * deletions go through FriendManager. Both report back into this fragment, which patches the local
 * lists and refreshes the adapter.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SearchMoreChatActivity;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.adapter.SearchResultAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.FriendItem;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.service.client.BinderPoolCallback;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.service.client.ResultCallback;
import com.evsaza.bestface.view.InputDialogHelper;
import com.evsaza.bestface.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友/群聊列表
 */
public class SearchChatFragment extends BaseLoadingFragment implements SearchResultAdapter.ChildActionListener,
    FriendManager.FriendCallback, ResultCallback {

  /**
   * Number of leading groups that are searched and shown; read from the arguments in onCreate and
   * restored from saved state.
   */
  private int searchFrom = 2;
  /**
   * Holds one match list per searched group, created in initViews. The adapter holds this same
   * list, so it is cleared and refilled in place and never replaced.
   */
  private List<ArrayList<FriendItem>> filteredGroups = new ArrayList<ArrayList<FriendItem>>();
  /**
   * Unfiltered groups from setSourceGroups. In group 0, accounts are searched too, and only its
   * items get the long-press menu.
   */
  private List<ArrayList<FriendItem>> sourceGroups = new ArrayList<ArrayList<FriendItem>>();
  /**
   * Maps each visible group position to its source group index; with no matches in group 0 but
   * some in group 1, position 0 maps to 1.
   */
  private SparseIntArray groupPositions = new SparseIntArray();
  SearchResultAdapter adapter;
  LoadingView loadingView;
  ExpandableListView expandListView;
  /**
   * When true, a group with more than three matches gets a placeholder entry at index 3.
   */
  boolean showMore;
  String keyword = "";

  FriendClient binderService;
  BinderPoolClient.ConnectionReceiver connectionReceiver;
  BinderPoolCallback binderCallback;

  /**
   * Remark input dialog, kept so the remark success and failure handlers can dismiss it.
   */
  Dialog dialog;

  /**
   * 释放时释放binder相关监听
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    connectionReceiver.unregister();
    if (binderService != null) {
      binderService.unregisterCallback(getUniqueId(), binderCallback);
    }
  }

  @Override
  public void setUserVisibleHint(boolean show) {
    super.setUserVisibleHint(show);
  }

  public static SearchChatFragment newInstance(boolean showMore, int searchFrom) {
    SearchChatFragment fragment = new SearchChatFragment();

    Bundle args = new Bundle();
    args.putBoolean("showMore", showMore);
    args.putInt("searchFrom", searchFrom);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // The arguments give the starting values; saved state, when present, overrides them.
    showMore = getArguments().getBoolean("showMore");
    searchFrom = getArguments().getInt("searchFrom");
    if (savedState != null) {
      showMore = savedState.getBoolean("showMore");
      searchFrom = savedState.getInt("searchFrom");
    }
    // 连接建立时会再次注册远程回调，避免遗漏连接
    binderCallback = new BinderPoolCallback(this);
    connectionReceiver = new BinderConnectionReceiver2(this, getActivity());
    registerRemoteCallback();
    connectionReceiver.register();
  }

  /**
   * 注册远程回调
   */
  final void registerRemoteCallback() {
    if (BinderPoolClient.getInstance(getActivity()).isConnected()) {
      // Binder code 1001 is looked up in the pool and cast to FriendClient; RemarkInputListener
      // also uses this reference.
      binderService = (FriendClient) BinderPoolClient.getInstance(getActivity()).getBinder(1001);
      if (binderService != null) {
        binderService.registerCallback(getUniqueId(), binderCallback);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_search_select_chat, container, false);
    initViews(v);
    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("showMore", showMore);
    outState.putInt("searchFrom", searchFrom);
    super.onSaveInstanceState(outState);
  }

  public void setSourceGroups(List<ArrayList<FriendItem>> sourceGroups) {
    // Stored as given, so removeContact and updateContactRemark edit the caller's own lists.
    this.sourceGroups = sourceGroups;
  }

  /**
   * 按条件过滤列表
   * 
   * @param keyword 关键字
   */
  public void applyKeyword(String keyword) {
    // Kept so onChildMoreClick can pass the same keyword to the more-results screen.
    this.keyword = keyword;
    for (int i = 0; i < searchFrom; i++) {
      // Each run starts from empty match lists and an empty position map; an empty keyword only
      // refreshes the adapter, leaving no matches.
      filteredGroups.get(i).clear();
    }
    groupPositions.clear();
    if (TextUtils.isEmpty(keyword)) {
      adapter.notifyDataSetChanged();
    } else {
      for (int i = 0; i < searchFrom; i++) {
        for (FriendItem item : sourceGroups.get(i)) {
          // By operator precedence, an item matches when it has a non-null display name containing
          // the keyword (or, in group 0 only, an account containing it), or when its pinyin or
          // initials contain the upper-cased keyword; "zh" is tested as "ZH" there.
          if (item.displayName != null
              && (item.displayName.contains(keyword) || (i == 0 && item.account.contains(keyword)))
              || item.pinyin.contains(keyword.toUpperCase()) || item.initial.contains(keyword.toUpperCase())) {
            // Each match records the keyword in its remark field.
            item.remark = keyword;
            filteredGroups.get(i).add(item);
          }
        }
      }
      // Only non-empty groups get a visible position, numbered from 0 in source order.
      int position = 0;
      for (int i = 0; i < searchFrom; i++) {
        if (filteredGroups.get(i).size() != 0) {
          groupPositions.put(position++, i);
        }
      }

      if (showMore) {
        // Placeholders go in after the positions are counted; they are added only to groups with
        // more than three matches, so no group's emptiness changes.
        addMoreEntries();
      }

      for (int i = 0; i < searchFrom; i++) {
        // Groups are expanded on every search, and ConsumeGroupClickListener keeps taps from
        // collapsing them.
        expandListView.expandGroup(i);
      }

      adapter.notifyDataSetChanged();
      updateEmptyView();
    }
  }

  /**
   * 根据条件更新空视图
   */
  public void updateEmptyView() {
    // The empty view shows only when every searched group has no matches.
    boolean empty = true;
    for (int i = 0; i < searchFrom; i++) {
      if (filteredGroups.get(i).size() != 0) {
        empty = false;
        break;
      }
    }
    loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
  }

  private void initViews(View v) {
    loadingView = (LoadingView) v.findViewById(R.id.loadingView);
    loadingView.showEmptyWithResText(getActivity(), R.string.empty_result_for_search, true);
    expandListView = (ExpandableListView) v.findViewById(R.id.searchExpandListView);
    expandListView.setGroupIndicator(null);
    expandListView.setOnTouchListener(new ChatListTouchListener(this));
    expandListView.setOnGroupClickListener(new ConsumeGroupClickListener(this));
    // 为每个分组创建过滤结果列表
    for (int i = 0; i < searchFrom; i++) {
      filteredGroups.add(new ArrayList<FriendItem>());
    }

    // The adapter shares filteredGroups and groupPositions, so the in-place edits in applyKeyword
    // show after notifyDataSetChanged.
    adapter = new SearchResultAdapter(getActivity(), filteredGroups, groupPositions, this);
    adapter.setExpanded(showMore);
    expandListView.setAdapter(adapter);
    if (showMore) {
      // The match lists are still empty at this point, so nothing is inserted here.
      addMoreEntries();
    }
  }

  private void addMoreEntries() {
    // Needs more than three matches: five friends become six entries, with the placeholder, which
    // has no account, right after the first three. Groups 0 and 1 must both exist.
    if (filteredGroups.get(0).size() > 3) {
      FriendItem consumeMore = new FriendItem();
      consumeMore.displayName = "更多好友";
      filteredGroups.get(0).add(3, consumeMore);
    }
    if (filteredGroups.get(1).size() > 3) {
      FriendItem consumeMore = new FriendItem();
      consumeMore.displayName = "更多群聊";
      filteredGroups.get(1).add(3, consumeMore);
    }
  }

  @Override
  public void onChildLongClick(FriendItem item, int parentPosition, int childPosition) {
    // No menu is offered while hosted by the select-chat screen.
    if (getActivity() instanceof SelectChatActivity) {
      return;
    }
    // Only the visible group mapped to source index 0 gets the remark and delete menu; an unmapped
    // position reads as -1.
    if (groupPositions.get(parentPosition, -1) == 0) {
      AppUtils.vibrateShort(getActivity());
      Dialog dialog =
          MenuDialogUtils.showMenuDialog(getActivity(), item.displayName, new String[] { "设置备注", "删除" },
              new ContactMenuClickListener(this, item));
      dialog.show();
    }
  }

  void showRemarkDialog(String username) {
    // The input is prefilled with the cached display name, falling back to the app's display name
    // for the account.
    String remark = FriendSettingsCache.getDisplayName(username);
    if (TextUtils.isEmpty(remark)) {
      remark = AppUtils.getDisplayName(getActivity(), username, true);
    }
    dialog =
        InputDialogHelper.createInputDialog(getActivity(), loadingView, getString(R.string.set_mark), remark, new RemarkInputListener(this, username));
    dialog.show();
  }

  void showDeleteDialog(String username) {
    new DialogUtils.DialogBuilder(getActivity()).setTitle("提示").setContent("确定要将“" + AppUtils.getDisplayName(getActivity(), username, true) + "”从人脉列表中删除吗？删除后将同时删除与该联系人的聊天记录").setLeftText("取消").setRightText("删除").setListener(new DeleteContactConfirmListener(this, username)).build().show();
  }

  @Override
  public void onChildClick(FriendItem item, int parentPosition, int childPosition) {
    AppUtils.hideSoftInput(getActivity());
    // The chat opens 100 ms after the keyboard hide request.
    expandListView.postDelayed(new OpenChatRunnable(this, item), 100L);
  }

  @Override
  public void onChildMoreClick(FriendItem item, int parentPosition, int childPosition) {
    // The visible position is turned back into the source group index before the full results open
    // for the keyword.
    int group = groupPositions.get(parentPosition);
    SearchMoreChatActivity.start(getActivity(), keyword, group);
  }

  @Override
  public void onFriendResult(int event, Bundle args) {
    // The loading dialog is dismissed for every event, even when args is null.
    LoadingDialog.dismiss();
    if (args != null) {
      String username = args.getString("username");
      switch (event) {
      // Event 3 deletes the contact's stranger-group record and removes the contact from both
      // lists.
      case 3:
        StrangerGroupBelong.deleteByTableId(username);
        LoadingDialog.dismiss();
        removeContact(username);
        adapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public void onSuccess(int requestCode, Bundle args, int event) {
    // Only event 0, the remark update, is handled.
    String username = args.getString("username");
    switch (event) {
    case 0:
      String remark = args.getString("remark");
      FriendInfoFetcher.updateRemark(username, remark);
      updateContactRemark(username, remark);
      adapter.notifyDataSetChanged();
      LoadingDialog.dismiss();
      // The input dialog from showRemarkDialog is closed.
      dialog.dismiss();
      // A broadcast tells other screens to refresh their data.
      getActivity().sendBroadcast(new Intent("updateRemarkNotifyDataChange"));
      break;
    }
  }

  private void updateContactRemark(String username, String remark) {
    // 更新源列表
    sourceLoop:
    for (List<FriendItem> list : sourceGroups) {
      // Only the first source entry with this account is updated. Its name, pinyin and initials
      // are rebuilt from the account so later searches match the new name.
      for (FriendItem contact : list) {
        if (contact.account.equals(username)) {
          FriendItem f = FriendItem.fromAccount(getActivity(), contact.account);
          contact.displayName = f.displayName;
          contact.pinyin = f.pinyin;
          contact.initial = f.initial;
          break sourceLoop;
        }
      }
    }
    // 更新筛选列表
    filteredLoop:
    for (List<FriendItem> list : filteredGroups) {
      for (FriendItem contact : list) {
        if (username.equals(contact.account)) {
          // Matches are the same objects as source entries, so the remark text overwrites the name
          // that was just rebuilt above.
          contact.displayName = remark;
          break filteredLoop;
        }
      }
    }
  }

  @Override
  public void onFailure(int requestCode, Bundle args, int event) {
    switch (event) {
    case 0:
      // A failed remark update closes both dialogs and shows a failure toast.
      LoadingDialog.dismiss();
      dialog.dismiss();
      showToastText(getString(R.string.update_remark_failed));
      break;
    }
  }

  private void removeContact(String username) {
    filteredLoop:
    for (List<FriendItem> list : filteredGroups) {
      for (FriendItem contact : list) {
        if (username.equals(contact.account)) {
          // Breaking right after remove stops the for-each before it touches the changed list,
          // which would throw ConcurrentModificationException.
          list.remove(contact);
          break filteredLoop;
        }
      }
    }
    sourceLoop:
    for (List<FriendItem> list : sourceGroups) {
      for (FriendItem contact : list) {
        if (contact.account.equals(username)) {
          // The source entry is the same object as the filtered one, so it must be removed here as
          // well.
          list.remove(contact);
          break sourceLoop;
        }
      }
    }
  }

  @Override
  public void onFriendError(RequestError error, int event, Bundle args) {
    LoadingDialog.dismiss();
    switch (event) {
    // Only event 3, the delete request, shows an error toast; other events just close the loading
    // dialog.
    case 3:
      showToastText("操作失败，请稍后再试");
      break;
    }
  }
}
