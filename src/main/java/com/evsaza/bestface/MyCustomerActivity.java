/*
 * Opens the customer list for one shop branch. launch packs the branch into intent extras.
 * onCreate reads them back into branchInfo through isAppInForeground and only then calls
 * setupFragment, because CustomerListFragment is built from branchInfo. For a current shop,
 * branchInfo is taken from the logged-in user's album list; for a history shop it is rebuilt from
 * the extras. The search button reuses branchInfo to open the customer search.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.fragment.CustomerListFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.ItemBase;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 客户管理
 */
public class MyCustomerActivity extends BaseActivity {
    
    private long subBranchId;
    
    private String shopId;

    private int role;
    
    private boolean isHistoryShop;
    
    private CustomerListFragment customerFragment;
    
    private Item branchInfo = new Item();
    
    public static void launch(Context context, ItemBase branch, boolean isHistoryShop) {
        Bundle bundle = new Bundle();
        // The branch's timestamp, brief and type values are carried as subBranchId, shopId and
        // role.
        bundle.putLong("subBranchId", branch.getTimestamp()); // 子账号id
        bundle.putString("shopId", branch.getBrief());
        bundle.putInt("role", branch.getType());
        bundle.putBoolean("isHistoryShop", isHistoryShop);
        ActivityLauncher.start(context, MyCustomerActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("客户管理");
        AppState.getInstance().needRefresh = true;
        isAppInForeground();
        setupFragment();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The search extras come from branchInfo rather than the raw launch extras, so for a
        // current shop they hold the album entry's values.
        if (v.getId() == R.id.right_title_btn) {
            Bundle bundle = new Bundle();
            bundle.putLong("subBranchId", branchInfo.getSubBranchId());
            bundle.putString("shopId", branchInfo.getShopNo());
            bundle.putInt("role", branchInfo.getRole());
            bundle.putBoolean("isHistoryShop", isHistoryShop);
            SearchActivity.startSearch(context, SearchActivity.TYPE_CUSTOMER, "", "搜索姓名/账号", 
                    false, bundle);
        }
    }
    
    private void isAppInForeground() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            subBranchId = bundle.getLong("subBranchId", -1);
            shopId = bundle.getString("shopId", "");
            role = bundle.getInt("role", 1);
            isHistoryShop = bundle.getBoolean("isHistoryShop");
        }
        
        // Role 1 selects album entry 0 and any other role selects entry 1. With no extras, role
        // stays 0, so entry 1 is used.
        if (!isHistoryShop) {
            branchInfo = LPApplicationLike.getInstance().getUserInfo()
                    .getAlbums().get(role == 1 ? 0 : 1);
        } else {
            branchInfo.setSubBranchId(subBranchId);
            branchInfo.setShopNo(shopId);
            branchInfo.setRole(role);
        }
    }
    
    private void setupFragment() {
        setRightButtonImage(R.drawable.icon_nav_search);
        setRightButtonListener(this);
        customerFragment = CustomerListFragment.newInstance(branchInfo, isHistoryShop);
        addFragment(customerFragment);
    }
}
