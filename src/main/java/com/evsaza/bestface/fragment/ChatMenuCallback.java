/*
 * Carries out the option picked in a chat entry's menu dialog, using the user name and the top and
 * silent flags captured when the menu was built, then refreshes the fragment's chat list adapter.
 * The name all_not_chat_message shifts the options: there index 0 marks everything read and index
 * 1 toggles top. For other names, 0 toggles top, 1 toggles silent and 2 deletes the chat.
 */
package com.evsaza.bestface.fragment;

import android.content.Intent;

import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.UnreadMarker;

class ChatMenuCallback
  implements MenuDialogUtils.IndexSelectListener
{
  final ChatListFragment fragment;
  final String userName;
  /**
   * These are the states when the menu opened; each toggle writes their inverse.
   */
  final boolean isTop;
  final boolean isSilent;

  ChatMenuCallback(ChatListFragment fragment, String userName, boolean isTop, boolean isSilent)
  {
    this.fragment = fragment;
    this.userName = userName;
    this.isTop = isTop;
    this.isSilent = isSilent;
  }

  @Override
  public void onItemSelected(int index)
  {
    if (index == 0) {
      if ("all_not_chat_message".equals(this.userName)) {
        UnreadMarker.markAllRead();
        this.fragment.chatListAdapter.notifyDataSetChanged();
      } else if (ChatSettings.setTop(this.fragment.getActivity(), this.userName, !this.isTop)) {
        this.fragment.chatListAdapter.notifyDataSetChanged();
      }
    } else if (index == 1) {
      if ("all_not_chat_message".equals(this.userName)) {
        if (ChatSettings.setTop(this.fragment.getActivity(), this.userName, !this.isTop))
          this.fragment.chatListAdapter.notifyDataSetChanged();
      } else {
        ChatSettings.setSilent(this.fragment.getActivity(), this.userName, !this.isSilent);
        this.fragment.chatListAdapter.notifyDataSetChanged();
        // A silent change also refreshes the host's chat user list, but only when the host is a
        // MainPageActivity.
        if ((this.fragment.getActivity() instanceof MainPageActivity))
          ((MainPageActivity)this.fragment.getActivity()).refreshChatUsers();
      }
    }
    else if ((index == 2) && 
      (ChatSettings.deleteChat(this.fragment.getActivity(), this.userName))) {
      this.fragment.chatListAdapter.notifyDataSetChanged();
      // After a successful delete, this broadcast announces that the chat user list changed.
      Intent intent = new Intent("com.evsaza.bestface.im.notifychatuserlistchanged");
      this.fragment.getActivity().sendBroadcast(intent);
    }
  }
}
