/*
 * Backs a ListView of OrderItem rows for the invited-users screen, reusing row views through a
 * ViewHolder stored as the view tag. The fixed type value picks one of two ways to fill the text
 * lines: second-level rows show a source note plus a separate time line, others put the formatted
 * create time in the invited line. Each bind attaches a fresh InvitedItemClickListener carrying
 * the position and item, which forwards clicks to the InvitedClickListener given at construction.
 */
package com.evsaza.bestface.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.MyInvitedActiviy;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.OrderItem;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class MyInvitedAdapter extends BaseAdapter {
    
    /**
     * Receives row clicks; InvitedItemClickListener fills the second argument from
     * OrderItem.getOrderId.
     */
    public interface InvitedClickListener {
        
        void onItemClick(int position, String userId);
    }
    
    private FragmentActivity activity;
    private List<OrderItem> invitedList;
    /**
     * Compared with MyInvitedActiviy.TYPE_SECOND_LEVEL in getView; it is fixed for the adapter's
     * lifetime, so recycled rows never switch between the two text arrangements.
     */
    private int type;
    
    InvitedClickListener listener;
    
    public MyInvitedAdapter(FragmentActivity activity, List<OrderItem> invitedList, int type, InvitedClickListener l) {
        this.activity = activity;
        this.invitedList = invitedList;
        this.type = type;
        this.listener = l;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the adapter keeps the caller's list reference, so changes to
        // it show after notifyDataSetChanged.
        return invitedList.size();
    }

    @Override
    public Object getItem(int position) {
        return invitedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_invited, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (LPNetworkImageView) convertView.findViewById(R.id.imvHead);
            holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
            holder.avatarView.setDontLoadSameUrl(true);
            holder.nameView = (TextView) convertView.findViewById(R.id.textNickName);
            holder.invitedView = (TextView) convertView.findViewById(R.id.textInvitedFriend);
            holder.timeView = (TextView) convertView.findViewById(R.id.textRegisterTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderItem model = invitedList.get(position);
        holder.avatarView.setImageUrl(ServerConfig.toResourceUrl(model.getSummary()));
        // Falls back to the order id when the shop name is null or empty.
        String name = TextUtils.isEmpty(model.getShopName()) ? model.getOrderId() : model.getShopName();
        setTextOrHide(holder.nameView, name);
        
        if (type == MyInvitedActiviy.TYPE_SECOND_LEVEL) {
            String note = TextUtils.isEmpty(model.getImageUrl()) ? model.getNote() : model.getImageUrl();
            // The prefix keeps the formatted text non-empty, so this line is always shown; an
            // empty image url falls back to the note.
            setTextOrHide(holder.invitedView, String.format("来自: %s", note));
            holder.timeView.setVisibility(View.VISIBLE);
            setTextOrHide(holder.timeView, DateFormatter.formatDateTime(model.getCreateTime()));
        } else {
            setTextOrHide(holder.invitedView, String.format("注册时间: %s", DateFormatter.formatDateTime(model.getCreateTime())));
        }
        convertView.setOnClickListener(new InvitedItemClickListener(this, position, model));
        return convertView;
    }
    
    /**
     * Hides with INVISIBLE rather than GONE so the row keeps its layout space; the old text stays
     * in the view but is not seen.
     */
    private void setTextOrHide(TextView tv, String source) {
        if (TextUtils.isEmpty(source)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setText(source);
            tv.setVisibility(View.VISIBLE);
        }
    }
    
    private static class ViewHolder {
        LPNetworkImageView avatarView;
        TextView nameView;
        TextView invitedView;
        TextView timeView;
    }

}
