/*
 * Routes a pick from the chat tab's add drop menu to the matching screen and logs an analytics
 * event. The positions follow the order in which ChatAndFriendFragment.showAddMenu adds its items,
 * so reordering the menu needs the same change here.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.AddFriendActivity;
import com.evsaza.bestface.CreateMultiChatActivity;
import com.evsaza.bestface.QRCodeScanActivity;
import com.evsaza.bestface.SearchUpgradeGroupActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.PermissionManager;

class AddMenuItemListener implements DropMenu.MenuItemSelectedListener {
    final ChatAndFriendFragment fragment;

    AddMenuItemListener(ChatAndFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions 0 to 3 are always in the menu. Position 4 exists only when the menu added its
        // fifth item, and any other value does nothing.
        if (position == 0) {
            ActivityLauncher.start(fragment.getActivity(), AddFriendActivity.class);
            EventTracker.logEvent(fragment.getContext(),
                "ChatListAddFriend");
        } else if (position == 1) {
            CreateMultiChatActivity.launch(fragment.getActivity(), null);
            EventTracker.logEvent(fragment.getContext(),
                "ChatListCreateGroupChat");
        } else if (position == 2) {
            ActivityLauncher.start(fragment.getActivity(),
                SearchUpgradeGroupActivity.class);
            EventTracker.logEvent(fragment.getContext(),
                "ChatListSearchGroup");
        } else if (position == 3) {
            // The scanner opens only when permission code 100 is already granted. Otherwise no
            // event is logged and a permission request is made instead.
            if (PermissionManager.getInstance().hasPermission((Context) fragment.getActivity(), 100)) {
                ActivityLauncher.start(fragment.getActivity(), QRCodeScanActivity.class);
                EventTracker.logEvent(fragment.getActivity(),
                    "ChatListScanQrCode");
            } else {
                // Registering the activity before the request lets it react to the result. An
                // activity without the callback interface still gets the request, but no callback
                // is set for it.
                if (fragment.getActivity() instanceof PermissionManager.PermissionCallback) {
                    PermissionManager.getInstance().setCallback((PermissionManager.PermissionCallback) fragment.getActivity());
                }
                PermissionManager.getInstance().requestPermission(fragment.getActivity(), 100);
            }
        } else if (position == 4) {
            // Asks the server for the existing broadcasts, and BroadcastListCallback then chooses
            // between opening an existing one and creating a new one.
            fragment.requestBroadcastList();
            EventTracker.logEvent(fragment.getContext(), "ChatListGroupBroadcast");
        }
    }
}
