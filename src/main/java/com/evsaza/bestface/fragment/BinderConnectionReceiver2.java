/*
 * Bridges binder pool connection events to the search fragment: whenever the pool connects, the
 * fragment registers its remote callback again.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.service.client.BinderPoolClient;

class BinderConnectionReceiver2 extends BinderPoolClient.ConnectionReceiver {

  final SearchChatFragment owner;

  BinderConnectionReceiver2(SearchChatFragment owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  public void onConnected() {
    owner.registerRemoteCallback();
  }

}
