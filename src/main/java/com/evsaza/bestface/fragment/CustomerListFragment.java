/*
 * Shows one shop's customers in pages of 20 fetched from the server, with a filter bar that
 * switches the customer source and picks one of three sort orders. loadCustomers builds the
 * request body from the fragment's fields and hands the reply to CustomerListCallback, which fills
 * allCustomers or searchResults and copies the active one into customers, the list the adapter
 * displays. Pull-to-refresh and load-more come through RefreshListener, the filter popups open
 * through delayed Runnable tasks, and the loading view doubles as the empty and error message.
 * initViews reads role and historyShop, which onCreate sets from the arguments or saved state.
 */
package com.evsaza.bestface.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.NewCustomerDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.CustomerAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.CustomFilterView;
import com.evsaza.bestface.view.LimitHeightListView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListFragment extends BaseLoadingFragment
        implements View.OnTouchListener, CustomerAdapter.OnCustomerActionListener, CustomFilterView.FilterListener,
        LoadingView.ReloadListener {
    RefreshListLayout listView;
    CustomFilterView filterView;

    LoadingView loadingView;
    /**
     * The latest list request; loadCustomers and onDestroy cancel it if still pending, so only the
     * newest query delivers a reply.
     */
    private com.android.volley.Request<?> request;
    private String shopId;
    /**
     * Search text sent as customerName; stored trimmed by setKeyword.
     */
    private String keyword;
    private long subBranchId;

    CustomerAdapter adapter;

    /**
     * The list the adapter was built with; it is only refilled in place, never reassigned, so the
     * adapter keeps showing the same object.
     */
    List<BaseEntity> customers = new ArrayList<BaseEntity>();
    /**
     * Backing rows for the normal list and for search results; the callback fills the one that
     * matches searching and copies it into customers.
     */
    List<BaseEntity> allCustomers = new ArrayList<BaseEntity>();
    List<BaseEntity> searchResults = new ArrayList<BaseEntity>();
    private View rootView;

    /**
     * Set true by search and never set back in this class; it picks the backing list, the
     * customerName filter and the empty-state text.
     */
    boolean searching;
    /**
     * Sort code sent to the server: the sort popup sets 4, 0 or 2 for its first, second and third
     * rows, and 4 is the starting value.
     */
    int orderBy = 4;
    private Item shopBranch = new Item();
    /**
     * Shop role; 1 selects the first album entry and sends shopType 1, other values select the
     * second entry.
     */
    int role;
    boolean historyShop;
    /**
     * When true before initViews runs, no first load is made and the filter bar stays hidden.
     */
    boolean titleHidden;
    int totalCount;
    int wechatCount;
    boolean sourceAll = true;//是否显示全部客户


    /**
     * Builds a fragment for a shop entry; a history shop gets no search entrance, and the
     * identifiers go into the arguments so onCreate can rebuild the shop from them.
     */
    public static CustomerListFragment newInstance(Item shopBranch, boolean history) {
        CustomerListFragment fragment = new CustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("subBranchId", shopBranch.getSubBranchId());
        bundle.putString("shopId", shopBranch.getShopNo());
        bundle.putInt("role", shopBranch.getRole());
        bundle.putBoolean("isHistoryShop", history);//是否是历史店铺
        bundle.putBoolean("hasSearchEntrance", !history);//是否有搜索入口
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Adds the flags to the caller's bundle in place and uses that same bundle as the arguments.
     */
    public static CustomerListFragment newInstance(Bundle args, boolean isSearchState) {
        CustomerListFragment fragment = new CustomerListFragment();
        args.putBoolean("hasSearchEntrance", false);//是否有搜索入口
        args.putBoolean("isSearchState", isSearchState);//是否是搜索状态
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves identifiers from shopBranch, which for a current shop is the album entry picked in
        // onCreate, so a restored fragment reads those values back.
        Bundle bundle = outState;
        bundle.putLong("subBranchId", shopBranch.getSubBranchId());
        bundle.putString("shopId", shopBranch.getShopNo());
        bundle.putInt("role", shopBranch.getRole());
        bundle.putBoolean("isHistoryShop", historyShop);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            subBranchId = bundle.getLong("subBranchId", -1);
            shopId = bundle.getString("shopId", "");
            role = bundle.getInt("role", 1);
            historyShop = bundle.getBoolean("isHistoryShop");
        }
        // Saved state is read after the arguments, so its values win when both exist; missing keys
        // fall back to -1, an empty shop id and role 1.
        if (null != savedInstanceState) {
            subBranchId = savedInstanceState.getLong("subBranchId", -1);
            shopId = savedInstanceState.getString("shopId", "");
            role = savedInstanceState.getInt("role", 1);
            historyShop = savedInstanceState.getBoolean("isHistoryShop");
        }
        if (historyShop) {//历史店铺
            shopBranch.setSubBranchId(subBranchId);
            shopBranch.setShopNo(shopId);
            shopBranch.setRole(role);
        } else {
            // A current shop comes from the logged-in user's album list: index 0 for role 1, index
            // 1 for any other role.
            shopBranch = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(role == 1 ? 0 : 1);
        }
        // Marks the next load as the first, so loadCustomers shows the primary loading style until
        // a load succeeds.
        AppState.getInstance().firstCustomerLoad = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard only for touches on the customer list and returns false so the list
        // still receives the event.
        if (v.getId() == listView.getId()) {
            AppUtils.hideSoftInput(getActivity());
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_customer, container, false);
        initViews(rootView);
        return rootView;
    }

    public void search(String keyword) {
        // The argument only decides whether to search; the request sends the keyword field, so
        // setKeyword must be called first. A blank argument does nothing.
        if (!TextUtils.isEmpty(keyword.trim())) {
            searching = true;
            loadCustomers(0, 20, orderBy, true, true);
            AppUtils.hideSoftInput(getActivity());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword.trim();
    }

    private void initViews(View view) {
        filterView = (CustomFilterView) view.findViewById(R.id.cfv_title);
        filterView.setPattern(1);
        filterView.setListener(this);
        filterView.setLeftText("全部客户" + "(0)");
        filterView.setRightText("默认最新");
        listView = (RefreshListLayout) view.findViewById(R.id.customerListView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        listView.setOnTouchListener(new HideKeyboardTouchListener3(CustomerListFragment.this));
        // Pull-to-refresh reloads page one; load-more requests from the current row count.
        listView.setOnLoadListener(new RefreshListener(CustomerListFragment.this));
        adapter = new CustomerAdapter(getActivity(), customers, this,
                ((role == 1) && !historyShop) ? 1 : 2);
        listView.setAdapter(adapter);
        // The list stays hidden until refreshEmptyState finds rows.
        listView.setVisibility(View.GONE);
        if (!titleHidden) {
            loadCustomers(0, 20, orderBy, true, true);
        } else {
            filterView.setVisibility(View.GONE);
        }
    }

    public void setTitleHidden(boolean hidden) {
        titleHidden = hidden;
        // If the views already exist the bar is hidden now; otherwise initViews reads the flag
        // later.
        if (hidden && (null != filterView)) {
            filterView.setVisibility(View.GONE);
        }
    }

    /**
     * offset is the row index to start from and max the page size; clean replaces the rows rather
     * than appending, and loading lets the loading view show progress and errors.
     */
    public void loadCustomers(int offset, int max, int orderBy, boolean clean, boolean loading) {
        if (null != request) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        if (loading) {
            // Progress appears only over an empty list; a filled list keeps its rows during the
            // request.
            if (customers.isEmpty()) {
                if (AppState.getInstance().firstCustomerLoad) {
                    showLoading(loadingView);
                } else {
                    showLoadingAlt(loadingView);
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", offset);
            // The page number is 1-based and derived from the offset, e.g. offset 40 with max 20
            // gives curPage 3, and offset 45 also gives page 3.
            jsonObject.put("curPage", offset / max + 1);
            jsonObject.put("pageSize", max);
            jsonObject.put("orderBy", orderBy);


            if (searching) {
                jsonObject.put("customerName", keyword);
            }
            // Source 0 asks for all customers and 1 for the second row of the source popup.
            if (sourceAll){
                jsonObject.put("source", 0);
            }else{
                jsonObject.put("source", 1);
            }
            // History shops send shopType folded to 1 or 2 plus their sub-branch id; current shops
            // send the role unchanged.
            if (historyShop) {
                jsonObject.put("shopType", role == 1 ? 1 : 2);
                jsonObject.put("subId", subBranchId);
            } else {
                jsonObject.put("shopType", role);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = HttpClient.request(ServerConfig.toApiUrl("/ass/customer/customerList.json"), jsonObject,
                new CustomerListCallback(CustomerListFragment.this, getActivity(), clean, loading), true, false, true);
    }

    /**
     * Switches between the list and a message in the loading view; the text differs for an empty
     * normal list and an empty search.
     */
    final void refreshEmptyState() {
        if (customers.isEmpty()) {
            if (!searching) {
                showLoadingText(loadingView, "你还没有一个客户\n赶紧推广自己的店铺吧", false);
            } else {
                showLoadingText(loadingView, getString(R.string.empty_result_for_customer_search), false);
            }
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            hideLoading(loadingView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending reply from reaching this fragment's views after it is
        // destroyed.
        if (null != request) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
    }

    @Override
    public void onCustomerAction(int action, BaseEntity customer) {
        if (!historyShop) {
            // Role 1 passes the shop id and other roles the sub-branch id; a current shop takes
            // them from the album entry, a history shop from the stored fields.
            NewCustomerDetailActivity.start(getActivity(), customer.getRecordId(), role, (role == 1) ? Long.toString(shopBranch.getShopId()) : Long.toString(shopBranch.getSubBranchId()));
        } else {
            NewCustomerDetailActivity.start(getActivity(), customer.getRecordId(), role, (role == 1) ? shopId : Long.toString(subBranchId));
        }
    }


    @Override
    public void onReload() {
        // Retry from the loading view starts over at page one with the loading view shown.
        loadCustomers(0, 20, orderBy, true, true);
    }

    @Override
    public void onLeftSelected(boolean selected, int position) {
        // The popup opens 100 ms later through a task posted to the list's message queue, after
        // the current selection handling has returned.
        listView.postDelayed(new ShowShopPopupTask(CustomerListFragment.this), 100);
    }

    @Override
    public void onRightSelected(boolean selected, int position) {
        listView.postDelayed(new ShowSortPopupTask(CustomerListFragment.this), 100);
    }


    final void showShopPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_select_shop, null);
        LimitHeightListView listView = (LimitHeightListView) contentView.findViewById(R.id.listView);

        final PopupWindow popup = new PopupWindow(contentView);
        // The list is capped at 90% of the height available below the filter bar, e.g. 1000 px
        // available gives at most 900 px.
        listView.setMaxHeight((int) (popup.getMaxAvailableHeight(filterView) * 0.9));
        listView.setAdapter(new ShopSelectAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                popup.dismiss();//全部客户/微信客户  popup关闭
                // Row 0 means all customers, row 1 the other source; the label uses the counts
                // from the last successful load.
                sourceAll =  position == 0 ? true : false;
                filterView.setLeftText(position == 0 ? ("全部客户" + "(" + totalCount + ")") : ( "微信客户" + "(" + wechatCount + ")" ));
                // The footer is reset before a clean reload from page one; the loading view shows
                // only if the list is empty at that moment.
                CustomerListFragment.this.listView.showFinishText();
                loadCustomers(0,20,orderBy,true,true);
            }
        });
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the filter bar is told to refresh its state.
                filterView.refreshState();
            }
        });


        // The content fills the screen, so a tap on any area outside the list rows closes the
        // popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(filterView, 0, 0);
    }


    final void showSortPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_select_shop, null);
        LimitHeightListView listView = (LimitHeightListView) contentView.findViewById(R.id.listView);

        final PopupWindow popup = new PopupWindow(contentView);
        listView.setMaxHeight((int) (popup.getMaxAvailableHeight(filterView) * 0.9));
        listView.setAdapter(new SortAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                popup.dismiss();
                // Rows map to sort codes 0 to 4, 1 to 0 and 2 to 2; any other row leaves orderBy
                // unchanged but still reloads.
                switch (position) {
                    case 0:
                        orderBy = 4;
                        filterView.setRightText("默认最新");
                        break;
                    case 1:
                        orderBy = 0;
                        filterView.setRightText("成交订单");
                        break;
                    case 2:
                        orderBy = 2;
                        filterView.setRightText("交易金额");
                        break;
                }
                CustomerListFragment.this.listView.showFinishText();
                loadCustomers(0, 20, orderBy, true, true);
            }
        });
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.refreshState();
            }
        });


        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(filterView, 0, 0);
    }

    /**
     * Rows for the source popup; the labels hold the counts as they were when the popup opened.
     */
    class ShopSelectAdapter extends BaseAdapter {
        String[] labels;

        ShopSelectAdapter() {
            labels = new String[2];
            labels[0] = "全部客户" + "(" + totalCount + ")";
            labels[1] = "微信客户" + "(" + wechatCount + ")";
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        public String getLabel(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ShopViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_customer_manager, viewGroup, false);
                holder = new ShopViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textShopName);
                holder.checkView = convertView.findViewById(R.id.imgSelect);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }
            holder.nameView.setText(labels[position]);
            // The check mark follows sourceAll: row 0 when showing all customers, row 1 otherwise.
            int  checkedRow = sourceAll ? 0 : 1;
            holder.checkView.setVisibility(checkedRow == position ? View.VISIBLE : View.GONE);
            return convertView;
        }


        class ShopViewHolder {
            TextView nameView;
            View checkView;
        }
    }


    class SortAdapter extends BaseAdapter {
        String[] titles;
        String[] subtitles;

        SortAdapter() {
            titles = new String[3];
            subtitles = new String[3];

            titles[0] = "默认最新";
            subtitles[0] = "";

            titles[1] = "成交订单";
            subtitles[1] = "从多到少";

            titles[2] = "交易金额";
            subtitles[2] = "从高到低";
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return getTitle(position);
        }

        public String getTitle(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            SortViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_customer_manager, viewGroup, false);
                holder = new SortViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.textShopName);
                holder.checkView = convertView.findViewById(R.id.imgSelect);
                holder.infoView = (TextView) convertView.findViewById(R.id.textShopInfo);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder) convertView.getTag();
            }
            holder.titleView.setText(titles[position]);
            holder.infoView.setText(subtitles[position]);
            int checkedRow;
            // Maps the sort code back to its row: 4 to row 0, 0 to row 1, and any other code to
            // row 2.
            if(orderBy == 4){
                checkedRow = 0;
            }else if(orderBy == 0){
                checkedRow = 1;
            }else{
                checkedRow = 2;
            }
            holder.checkView.setVisibility(checkedRow == position ? View.VISIBLE : View.GONE);
            return convertView;
        }


        class SortViewHolder {
            TextView titleView;
            TextView infoView;
            View checkView;
        }
    }
}
