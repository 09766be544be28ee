package com.evsaza.bestface.model;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;

/**
 * The entries of the "me" page and the shop management grid. itemType is the cell kind of the
 * menu grids: 0 a full-width group row, 1 a grid cell, 2 an empty square that pads a row. badge is
 * the cell's count, -1 for a "new" dot and 0 for none.
 */
public enum BusinessMenu implements BaseRecyclerAdapter.ViewTypeProvider {

    ME_ASSETS("我的资产", R.drawable.icon_me_assets),
    FACEVALUCE("颜值", R.drawable.icon_me_facevalue),
    SHOPPING_CART("购物车", R.drawable.icon_menu_more),
    MY_ORDER("我的订单", R.drawable.icon_me_my_order),
    REFOUND_AND_AFTERMARKET("退款/售后", R.drawable.icon_me_refound_and_aftermarket),
    MY_FAVORITE("商城收藏", R.drawable.icon_me_my_favorite),
    CARD_VOUCHER("卡券", R.drawable.icon_me_my_card_voucher),
    MORE("更多", R.drawable.icon_me_more),

    ADD_GOOD("添加商品", R.drawable.icon_manage_item),
    GOODS_MANAGER("商品管理", R.drawable.icon_manage_item),
    ORDER_MANAGER("订单管理", R.drawable.icon_business_open_order),
    MY_MALL("我的商城", R.drawable.icon_bfmall),
    CHECKOUT_COUNTER("收银台", R.drawable.icon_checkstand),
    MANAGE_BRANCH_MALL("分公司管理", R.drawable.icon_agent_branch),
    MANAGE_CLIENTS("客户管理", R.drawable.icon_manage_item),
    MARKETING_PROMOTION("营销推广", R.drawable.icon_manage_item),
    SHOP_DATA("店铺数据", R.drawable.icon_manage_item),
    ACCOUNT_CHECKING("对账", R.drawable.icon_manage_item),
    SHUALIAN_PLATFORM("电脑版", R.drawable.icon_manage_item),
    SHOP_AUTH("店铺认证", R.drawable.icon_manage_item),
    PROXY_GOODS("代理商品", R.drawable.icon_manage_item),
    CONNECT_ROOT_SHOP("联系总公司", R.drawable.icon_manage_item),
    COMMISSION_RANKINGS("佣金排行", R.drawable.icon_manage_item),
    ONLINE_LIVE("在线直播", R.drawable.icon_manage_item),
    MANAGE_MALL("管理商城", R.drawable.icon_bfmall),

    EMPTY(null, 0, 2);

    public final String label;
    public final int iconRes;
    private final int itemType;
    public int badge;

    BusinessMenu(String label, int iconRes) {
        this(label, iconRes, 1);
    }

    BusinessMenu(String label, int iconRes, int itemType) {
        this.label = label;
        this.iconRes = iconRes;
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    /** The menu grids make each cell by its item type. */
    @Override
    public int getViewType() {
        return itemType;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
