package com.evsaza.bestface.location2;

import android.app.Activity;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.model.UserCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide flags and hand-over values shared between screens: one screen sets a flag (data
 * changed, list needs a reload) and another reads and clears it when it resumes. Lists handed to
 * the next screen are cleared by the screen that owns them.
 */
public class AppState {

    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    /**
     * An order whose status changed on a detail screen, to be patched into the list row it came
     * from.
     */
    public static class PendingOrder {
        public final int position;
        public final String orderNo;
        public final int status;

        public PendingOrder(int position, String orderNo, int status) {
            this.position = position;
            this.orderNo = orderNo;
            this.status = status;
        }
    }

    public boolean addFriendListDirty;

    /** The wallet account changed: the wallet screen reloads it when it resumes. */
    public boolean accountChanged;
    /** The favorites changed: the favorites list reloads from the first page when it resumes. */
    public boolean clearFavoritesCache;
    /** Registration guide: the industry step was skipped. */
    public boolean industryInfoSkipped;
    /** Registration guide: the user chose to create a company right after registering. */
    public boolean createCompanyNow;
    /** Registration guide: the shop opened at registration. */
    public String shopName;
    public String shopNo;

    public boolean allInDepotChanged;
    public boolean allOnSellChanged;
    public boolean appointAllNeedsRefresh;
    public boolean appointClosedNeedsRefresh;
    public boolean appointRejectedNeedsRefresh;
    public boolean appointWaitingNeedsRefresh;
    public boolean assetsListShown;
    public boolean backToMainPage;
    public boolean bankCardAddedForRedBag;
    public boolean businessCircleMessageChanged;
    public boolean cardBgChanged;
    public boolean cardBgCleared;
    public boolean cardCaseChanged;
    public boolean cardInfoChanged;
    public boolean categoryEdited;
    public boolean certifyChanged;
    public boolean certifyStatusChanged;
    public String changedPhone;
    public boolean chatHistoryCleared;
    public boolean chatListDirty;
    public int chatMode;
    public boolean chatRecordCleared;
    public boolean chatTitleSilent;
    public boolean childShopChanged;
    public boolean circleMessageChanged;
    public boolean clearChatHistory;
    public boolean closeChat;
    public boolean closeFinancePages;
    public List<UserCard> collectCardInfos;
    public int communityState;
    public int completionStatus;
    public int contactSyncState;
    public int contactsSyncMode;
    public boolean couponManagerOpened;
    public int disabledCount;
    public boolean editedInSale;
    public boolean editedInShop;
    public boolean editedInStock;
    public boolean faceValueChanged;
    public boolean faceValuesOpened;
    public boolean favoriteChanged;
    public boolean financeOrderChanged;
    public boolean firstCustomerLoad;
    public boolean firstLoad;
    public boolean firstOptionDone;
    public boolean firstStatusDirty;
    public boolean firstStatusOrdersChanged;
    public boolean friendDeleted;
    public boolean friendGroupsChanged;
    public boolean friendInfoChanged;
    public boolean friendListChanged;
    public boolean friendListDirty;
    public boolean friendRequestSent;
    public boolean friendsChanged;
    public boolean fromPhoneRecharge;
    public int gagMemberCount;
    public int gagNum;
    public int givingShareFlag;
    public int goodsCommissionCount;
    public boolean goodsFirstLoad = true;
    public boolean goodsListStale;
    public boolean goodsManageShown;
    public boolean goodsNeedRefresh;
    public int goodsTotalCount;
    public boolean groupChanged;
    public boolean groupListChanged;
    public boolean groupListDirty;
    public boolean groupMessageChanged;
    public boolean hasNewFaceValue;
    public int hongBaoSendState;
    public boolean idInfoEditOpened;
    public boolean identityInfoChanged;
    public boolean isFirstLoad;
    public boolean isFirstOrderLoad = true;
    public int lastOrderStatus;
    public boolean loading;
    public boolean loadingAllowed;
    public boolean loadingEnabled;
    public ArrayList<FriendInfo> memberInfoList;
    public boolean mobileInDepotChanged;
    public boolean mobileOnSellChanged;
    public boolean modifyPageOpened;
    public boolean needFinish;
    public boolean needFullLoading = true;
    public boolean needRefresh;
    public boolean needRefreshAppointList;
    public boolean needRefreshBuyerList;
    public boolean needRefreshChatList;
    public boolean needRefreshConfirmed;
    public boolean needRefreshFaceValue;
    public boolean needRefreshFavorites;
    public boolean needRefreshFinance;
    public boolean needRefreshFriendBusiness;
    public boolean needRefreshGroupList;
    public boolean needRefreshMessages;
    public boolean needRefreshOrderDetail;
    public boolean needRefreshOrderList;
    public boolean needRefreshRefused;
    public boolean needRefreshSellerList;
    public boolean needRefreshShop;
    public boolean needRefreshShops;
    public boolean needReload;
    public boolean needReloadAuth;
    public boolean needReloadShareList;
    public boolean needResendHongBao;
    public boolean needsGoodsReload;
    public boolean needsRefresh;
    public boolean networkAvailable;
    public boolean newInSale;
    public boolean newInShop;
    public boolean newInStock;
    public boolean orderListDirty;
    public boolean orderManageOpened;
    public boolean overBuyCount;
    public boolean overMaxBuyCount;
    public boolean payFinished;
    public boolean payPageOpened;
    public boolean payPasswordSet;
    public boolean payPasswordStateChanged;
    public boolean payPasswordUpdated;
    public boolean pcInDepotChanged;
    public boolean pcOnSellChanged;
    public int pendingAction;
    public PendingOrder pendingAppointOrder;
    public int pendingAppointStatus = -1;
    public int pendingCount;
    public boolean pendingGoodsEdit;
    public boolean pendingGoodsNew;
    public int pendingMessageState;
    public boolean pendingRefresh;
    public int pendingShopPosition = -1;
    public int pendingTab;
    public boolean phoneRechargeOpen;
    public String pieceId;
    public int prestigeRefreshFlag;
    public boolean purchaseFinished;
    public boolean rankingFirstLoad;
    public boolean recommendGoodsCached;
    public boolean recommendGoodsChanged;
    public boolean recordNeedRefresh;
    public boolean redirectedToSplash;
    public boolean refreshAllOrders;
    public boolean refreshAssetsList;
    public boolean refreshClosedOrders;
    public boolean refreshEighthTabOrders;
    public boolean refreshFaceValue;
    public boolean refreshFifthTabOrders;
    public boolean refreshFinanceList;
    public boolean refreshFinishedOrders;
    public boolean refreshFirstTabOrders;
    public boolean refreshGoodsCount;
    public boolean refreshGoodsList;
    public boolean refreshGoodsSearch;
    public boolean refreshGroupBroadcastList;
    public boolean refreshGroupList;
    public boolean refreshOffShelfAll;
    public boolean refreshOffShelfNonPc;
    public boolean refreshOffShelfPc;
    public boolean refreshOnSaleAll;
    public boolean refreshOnSaleNonPc;
    public boolean refreshOnSalePc;
    public boolean refreshOrdersToDeliver;
    public boolean refreshOrdersToReceive;
    public boolean refreshResaleCount;
    public boolean refreshResaleList;
    public boolean refreshResaleSearch;
    public boolean refreshSecondTabOrders;
    public boolean refreshShelvedGoods;
    public boolean refreshShelvedGoodsTab0;
    public boolean refreshShelvedGoodsTab1;
    public boolean refreshThirdTabOrders;
    public boolean refreshUnshelvedGoods;
    public boolean refreshUnshelvedGoodsTab0;
    public boolean refreshUnshelvedGoodsTab1;
    public boolean refundChanged;
    public int registerFlag;
    public boolean remarkChanged;
    public boolean scanAllNeedsRefresh;
    public boolean scanClosedNeedsRefresh;
    public boolean scanWaitingNeedsRefresh;
    public boolean searchFromIntent;
    public boolean secondOptionDone;
    public boolean secondStatusOrdersChanged;
    public boolean securityChanging;
    public boolean sendImageMode;
    public int sendType;
    public int sessionState;
    public int setGoodsCount;
    public int shareMode;
    public boolean shippedListDirty;
    public boolean shopCertificationStarted;
    public boolean shopInfoChanged;
    public boolean shopListChanged;
    public boolean shopListUpdated;
    public boolean shopLogoChanged;
    public boolean shopNeedRefresh;
    public boolean shopUnbound;
    public boolean shopsLoading;
    public boolean showInDepotTab;
    public boolean showLoadingView;
    public boolean showOnSellTab;
    public boolean showProgressLoading = true;
    public boolean skipChatUserUpdate;
    public boolean thirdStatusDirty;
    public Activity upgradeGroupActivity;
    public boolean useDefaultLoading;
    public boolean useLoadingView;
    public boolean userInfoChanged;
    public boolean wapRootChanged;

    /**
     * Records the new status of the order at list position; the list of lastOrderStatus (set by
     * the caller before) patches that row when it resumes.
     */
    public void updateOrderStatus(int position, String orderNo, int status) {
        pendingAppointStatus = lastOrderStatus;
        pendingAppointOrder = new PendingOrder(position, orderNo, status);
    }

    /**
     * A product was edited: every goods list and count reloads.
     */
    public void clearGoodsCache() {
        onGoodsShelfStateChanged();
        refreshGoodsList = true;
        refreshGoodsSearch = true;
        goodsNeedRefresh = true;
    }

    /**
     * A product went on or off the shelf: the on-sale and off-shelf lists and the counts reload.
     */
    public void onGoodsShelfStateChanged() {
        refreshOnSaleAll = true;
        refreshOnSalePc = true;
        refreshOnSaleNonPc = true;
        refreshOffShelfAll = true;
        refreshOffShelfPc = true;
        refreshOffShelfNonPc = true;
        refreshShelvedGoods = true;
        refreshShelvedGoodsTab0 = true;
        refreshShelvedGoodsTab1 = true;
        refreshUnshelvedGoods = true;
        refreshUnshelvedGoodsTab0 = true;
        refreshUnshelvedGoodsTab1 = true;
        refreshGoodsCount = true;
    }
}
