/*
 * Recycler adapter whose rows are PlainFriendViewHolder instances inflated from
 * item_disable_sendmsg_kitkat. Each holder gets the fragment's upgradeGroup flag and reads the
 * fragment's members list when its row is tapped.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.friendlist.FriendItemHolder;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

import java.util.List;

class PlainFriendAdapter extends BaseRecyclerAdapter<FriendInfo> {

    final DisableSendMsgMemberFragment fragment;

    PlainFriendAdapter(DisableSendMsgMemberFragment fragment,
                       Context context, List<FriendInfo> dataContainer, RecyclerView recyclerView) {
        super(context, dataContainer, recyclerView);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int viewType) {
        // The base class's holder hook delegates here, so callers that want the FriendItemHolder
        // type can use it directly.
        return createViewHolder(context, viewType);
    }

    public FriendItemHolder createViewHolder(Context context, int viewType) {
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // generated here.
        return new PlainFriendViewHolder(this, View.inflate(context,
                R.layout.item_disable_sendmsg_kitkat, null), fragment.upgradeGroup);
    }
}
