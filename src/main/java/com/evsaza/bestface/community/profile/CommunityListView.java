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

    /**
     * Called once from the presenter's constructor with the list it keeps; later loads change
     * that same list in place.
     */
    void onListCreated(ArrayList<CircleFeed> list);

    /**
     * fansCount is an int here, but ProfileHeaderViewHolder.bindProfile takes it as text.
     */
    void onUserInfoLoaded(String shopName, boolean isVerified, boolean followed, String tag, String company, int followCount, int friendCount, int fansCount, boolean isFriend, String signature, int clientLevel, int clientPrestige);

    void onFeedsLoaded(String shopName, int shopLevel, String shopLogo, ArrayList<String> list, int totalMemberNum);

    void showMessage(String msg);

    void onFollowStatusChanged(boolean followed, int fansCount, boolean showToast);

    /**
     * total is the server's total row count of the list.
     */
    void onLoadSuccess(int total);

    void onLoadFailed(String msg);

    void onListUpdated();

    Context getHostContext();

    void showFollowLimitDialog(String msg);

    void showRedPacketDialog(long envelopeId, long authorId, String authorName, String senderName,
                             boolean isLuckTi, boolean isTimeOver, boolean isTake, boolean isDynamic, boolean isOtherTake);

    void showRedPacketResult(boolean isTimeOver, int reason);

    void onRedPacketOpened(HongBaoDetail hongbao);

    /**
     * The envelope can only be grabbed after following its sender.
     */
    void showFollowRequiredDialog();
}
