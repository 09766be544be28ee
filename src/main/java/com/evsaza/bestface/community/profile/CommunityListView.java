package com.evsaza.bestface.community.profile;

import android.content.Context;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;

import java.util.ArrayList;

/**
 * Callbacks the presenter uses to push profile data, timeline items and red-envelope results to
 * the screen.
 */
public interface CommunityListView {

    void showTotalCount(int count);

    void showToast(String msg);

    /**
     * fansNum is an int here, but ProfileHeaderViewHolder.bindProfile takes it as text.
     */
    void showUserProfile(String userProfile, boolean isBoss, boolean isShelf, String userPic, String backgroundImg, int followNum, int fansNum, int commonNum, boolean certify, String friendLevel, int shopVerify, int fishLevel);

    void showShopInfo(String shopName, int goodsSum, String shopPic, ArrayList<String> buyerFacePics, int buyerSum);

    void onRefreshComplete();

    void showData(ArrayList<CircleFeed> timelines);

    void showHongbaoState(boolean isReceivedByMe, int redSize, boolean hasSend);

    void setPraiseInfo(boolean succeed, int praiseNum);

    void showLoadingText(String text);

    void hideLoading();

    Context getContext2();

    void showRedEnvelopeDetail(HongBaoDetail detail);

    /**
     * The eighth flag selects the tip text in MyCommunityListActivity, which names it isAnd.
     */
    void showGrabResult(long shopid, long sendid, String sendName, String headerUrl, boolean isSelf, boolean isTimeOver, boolean isNormal, boolean isSend, boolean isGrabbedByOther);

    void showMessage(String string);
}
