/*
 * Backs a ListView of ProductInfo rows shown as nearby people, reusing rows through a ViewHolder
 * kept in the view tag. getView maps product fields onto profile widgets, chooses between the add
 * and reply buttons from friendship and reply state, and attaches fresh click listeners that
 * report to the NearbyBossListener. notifyDataSetChanged sorts the caller's list in place by
 * getWeight before refreshing, so positions handed to listeners are indices into the sorted list.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.model.ProductInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearbyBossAdapter extends BaseAdapter {

    /**
     * Implemented by the host screen; onAddClick comes from the add button and onItemClick from
     * the whole row.
     */
    public interface NearbyBossListener {

        void onAddClick(int position, ReplyChatUser replyUser, String productId);

        void onItemClick(int position, ProductInfo product);
    }

    private List<ProductInfo> bosses;
    private DistanceComparator comparator = new DistanceComparator();
    /**
     * Package-visible so the listener classes in this package can read it; PrestigeClickListener2
     * starts the prestige page with this context.
     */
    Context context;
    NearbyBossListener listener;

    public NearbyBossAdapter(Context activity, List<ProductInfo> bosses, NearbyBossListener l) {
        this.context = activity;
        this.bosses = bosses;
        this.listener = l;
    }

    @Override
    public int getCount() {
        // bosses must be non-null; it is the caller's list, and the adapter sorts that same list
        // in notifyDataSetChanged.
        return bosses.size();
    }

    @Override
    public Object getItem(int position) {
        return bosses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_boss, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textName);
            holder.distanceView = (TextView) convertView.findViewById(R.id.textDistance);
            holder.positionView = (TextView) convertView.findViewById(R.id.textPosition);
            holder.companyView = (TextView) convertView.findViewById(R.id.textCompany);
            holder.avatarView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
            holder.certifyView = (ImageView) convertView.findViewById(R.id.imgReal);
            holder.addButton = (Button) convertView.findViewById(R.id.btnAdd);
            holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.viewPL);
            holder.fishPondView = (FishTextView) convertView.findViewById(R.id.fishPond);
            holder.commonFriendsView = (TextView) convertView.findViewById(R.id.textCommonFriendNum);
            holder.replyButton = (Button) convertView.findViewById(R.id.textHasReply);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductInfo product = bosses.get(position);
        String uname = product.getName();
        // An empty name falls back to AppUtils.formatUserName of the image url, which this adapter
        // also uses as the key for friend and reply lookups.
        holder.nameView.setText(TextUtils.isEmpty(uname) ? AppUtils.formatUserName(product
                .getImageUrl()) : uname);
        holder.distanceView.setText(product.getBrand());
        holder.companyView.setText(product.getColor());
        holder.companyView.setVisibility(TextUtils.isEmpty(product.getColor()) ? View.INVISIBLE
                : View.VISIBLE);
        holder.positionView.setText(product.getSize());
        holder.positionView.setVisibility(TextUtils.isEmpty(product.getSize()) ? View.INVISIBLE
                : View.VISIBLE);
        holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
        holder.avatarView.setImageUrl(product.getCategory());
        // isFree picks the shop badge and takes precedence over isInStock, which picks the user
        // badge; with neither, the badge is hidden.
        if (product.isFree()) {
            holder.certifyView.setImageResource(R.drawable.icon_default_certify_shop);
            holder.certifyView.setVisibility(View.VISIBLE);
        } else if (product.isInStock()) {
            holder.certifyView.setImageResource(R.drawable.icon_default_certify_user);
            holder.certifyView.setVisibility(View.VISIBLE);
        } else {
            holder.certifyView.setVisibility(View.GONE);
        }
        int fishPond = product.getRank();
        // Rank 0 shows the prestige view and any other rank shows the fish-pond label; for example
        // rank 2 hides prestige and shows "24系".
        holder.fishPondView.setVisibility(fishPond == 0 ? View.GONE : View.VISIBLE);
        holder.prestigeView.setVisibility(fishPond == 0 ? View.VISIBLE : View.GONE);
        if (fishPond == 1) {
            holder.fishPondView.setText("12系");
        } else if (fishPond == 2) {
            holder.fishPondView.setText("24系");
        } else {
            // This branch covers rank 0 and every rank other than 1 or 2, so the prestige value
            // and click listener are set for all of those.
            holder.prestigeView.setPrestigeStore(product != null ? product.getQuantity() : -1);
            holder.prestigeView.setOnClickListener(new PrestigeClickListener2(this, product));
        }

        // A minOrder of 3 shows "3个共同好友" (3 common friends); zero or less hides the line.
        if (product.getMinOrder() > 0) {
            holder.commonFriendsView.setText(product.getMinOrder() + "个共同好友");
            holder.commonFriendsView.setVisibility(View.VISIBLE);
        } else {
            holder.commonFriendsView.setVisibility(View.GONE);
        }

        ReplyChatUser replyUser = ReplyChatUserDao.getReplyChatUser(product.getImageUrl());
        // The add button is hidden if the application's user info reports this id as a friend, the
        // reply record has type 2 or 3, or maxOrder is 1.
        boolean isFriend = LPApplicationLike.getInstance().getUserInfo().isFriend(product.getImageUrl()) || (replyUser != null && (replyUser.getType() == 2 || replyUser.getType() == 3)) || (product.getMaxOrder() == 1);
        holder.addButton.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        // maxOrder 1 both hides the add button through isFriend and shows the reply button, so the
        // reply button takes its place.
        holder.replyButton.setVisibility(product.getMaxOrder() == 1 ? View.VISIBLE : View.GONE);
        // Listeners are recreated on every bind because the view is recycled; old ones would
        // report another row's position and product.
        holder.addButton.setOnClickListener(new NearbyAddClickListener(this, position, product));
        convertView.setOnClickListener(new NearbyItemClickListener(this, position, product));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Asks for the legacy merge sort instead of TimSort, which avoids TimSort's
        // contract-violation exception on runtimes that honour this property; it is a process-wide
        // setting.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Sorting happens only here, so callers that add or change items must call
        // notifyDataSetChanged for the order to hold.
        Collections.sort(bosses, comparator);
        super.notifyDataSetChanged();
    }

    private static class ViewHolder {

        TextView nameView;
        TextView distanceView;
        LPNetworkRoundedImageView avatarView;
        TextView positionView;
        TextView companyView;
        ImageView certifyView;
        Button addButton;
        PrestigeLevelView prestigeView;
        FishTextView fishPondView;
        TextView commonFriendsView;
        Button replyButton;
    }

    /**
     * Orders products by ascending getWeight; equal weights and the same instance compare as 0.
     * Example: weights 3.0 and 1.5 give 1, so the 1.5 product sorts first.
     */
    class DistanceComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareDistance((ProductInfo) lhs, (ProductInfo) rhs);
        }

        public int compareDistance(ProductInfo boss1, ProductInfo boss2) {
            int result = 0;
            if (boss1 != boss2) {
                double dis1 = boss1.getWeight();
                double dis2 = boss2.getWeight();
                if (dis1 > dis2) {
                    result = 1;
                } else if (dis1 < dis2) {
                    result = -1;
                }
            }
            return result;
        }
    }
}
