/*
 * Binds a list of UserProfile2 records to contact rows and turns clicks into ItemActionListener
 * calls. setUsers must run before the list asks for its count, since getCount reads the list
 * directly. getView reuses rows through ViewHolder, so each bind sets every visibility and text
 * again instead of relying on inflated defaults. Clickable views carry their row position as a
 * tag, which onClick reads back to tell the listener which record was hit.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class NearbyUserAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
	private List<UserProfile2> users;
	private ItemActionListener listener;
	
	public NearbyUserAdapter(Context context) {
		this.context = context ;
	}
	
	/**
	 * The list is held as given; setUsers does not refresh the list view by itself.
	 */
	public void setUsers(List<UserProfile2> users) {
		this.users = users;
	}

	public void setItemActionListener(ItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_contact, parent, false);
			holder.avatarImage = (LPNetworkRoundedImageView) convertView.findViewById(R.id.img_profile);
			holder.avatarImage.setDefaultDrawableRes(R.drawable.default_profile);
			holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.prestigeView);
			holder.fishPondText=(FishTextView) convertView.findViewById(R.id.fishPond);
			holder.certifyImage = (ImageView) convertView.findViewById(R.id.img_real);
			holder.mainLayout = convertView.findViewById(R.id.main_layout);
			holder.addButton = convertView.findViewById(R.id.btnAdd);
			holder.hasReplyText = convertView.findViewById(R.id.textHasReply);
			
			holder.locationLayout = convertView.findViewById(R.id.locationLayout);
			holder.supplyLayout = convertView.findViewById(R.id.supply_layout);
			holder.contactDivider = convertView.findViewById(R.id.contact_dividerView) ;
			holder.itemDivider = convertView.findViewById(R.id.item_divider);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.postText = (TextView) convertView.findViewById(R.id.text_post);
			holder.companyText = (TextView) convertView.findViewById(R.id.text_company);
			holder.locationText = (TextView) convertView.findViewById(R.id.text_location);
			holder.supplyText = (TextView) convertView.findViewById(R.id.text_supply);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserProfile2 user = (UserProfile2) getItem(position);
		holder.avatarImage.setImageUrl(ServerConfig.toResourceUrl(user.getHeadImgUrl()));
		// A fish pond value of 0 shows the prestige view and hides the label. Values 1 and 2 show
		// their fixed labels. Any other value shows an empty label and binds the prestige view,
		// which stays hidden.
		int fishPond=user.getFishPond();
		holder.fishPondText.setVisibility(fishPond==0?View.GONE:View.VISIBLE);
		holder.prestigeView.setVisibility(fishPond==0?View.VISIBLE:View.GONE);
		if (fishPond==1) {
			holder.fishPondText.setText("12系");
		}else if(fishPond==2){
			holder.fishPondText.setText("24系");
		}else {
			holder.fishPondText.setText("");
			holder.prestigeView.setPrestigeStore(user.getPrestige());
			holder.prestigeView.setOnClickListener(this);
			holder.prestigeView.setTag(position);
		}
		
		// Shop certification takes precedence over user certification; with neither, the badge is
		// hidden.
		if(user.isShopCertified()){
			holder.certifyImage.setImageResource(R.drawable.icon_default_certify_shop);
			holder.certifyImage.setVisibility(View.VISIBLE);
		}else if(user.isCertified()){
			holder.certifyImage.setImageResource(R.drawable.icon_default_certify_user);
			holder.certifyImage.setVisibility(View.VISIBLE);
		}else{
			holder.certifyImage.setVisibility(View.GONE);
		}
		
		String name = user.getContacts() ;
		// Falls back to the login account when no contact name is set.
		if(TextUtils.isEmpty(name)){
			name = user.getLoginAccount() ;
		}
		holder.nameText.setText(name);
		
		holder.companyText.setText(user.getCompanyName());
		// Company and position rows collapse when their text is empty, so recycled rows never keep
		// stale visibility.
		holder.companyText.setVisibility(TextUtils.isEmpty(user.getCompanyName()) ? View.GONE : View.VISIBLE);
		
		holder.postText.setText(user.getPosition());
		holder.postText.setVisibility(TextUtils.isEmpty(user.getPosition()) ? View.GONE : View.VISIBLE);
		
		String location = "" ;
		// Only the last space-separated part of the area name is shown, so "A B C" displays "C";
		// an empty area name hides the location row.
		if(!TextUtils.isEmpty(user.getVAreaName())){
			String[] split = user.getVAreaName().split(" ");
			if(split != null && split.length > 0){
				location = split[split.length-1];
			}
		}
		holder.locationText.setText(location);
		holder.locationLayout.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
		if (user.isFriend2()) {
			holder.addButton.setVisibility(View.GONE);
			holder.hasReplyText.setVisibility(View.GONE);
		}else {
			//调整加好友控件与位置控件布局
			View v = user.isFlagged() ? holder.hasReplyText : holder.addButton;
			// For flagged users the reply text takes the add button's place. The shown view is
			// centred vertically when there is no location line and pinned to the parent's bottom
			// otherwise. removeRule exists only from API 17, so the opposite rule is cleared only
			// on those versions.
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) v.getLayoutParams();
			if ( TextUtils.isEmpty(location)) {
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}
			}else {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					params.removeRule(RelativeLayout.CENTER_VERTICAL);
				}
			}
			v.setLayoutParams(params);
			// For non-friends exactly one of the add button and the reply text is visible; friends
			// see neither.
			holder.addButton.setVisibility(user.isFlagged() ? View.GONE : View.VISIBLE);
			holder.addButton.setOnClickListener(this);
			holder.addButton.setTag(position);
			holder.hasReplyText.setVisibility(user.isFlagged() ? View.VISIBLE : View.GONE);
		}
		
		holder.mainLayout.setOnClickListener(this);
		holder.mainLayout.setTag(position);
		
		holder.supplyText.setText(user.getIndustryProvide());
		holder.supplyLayout.setVisibility(TextUtils.isEmpty(user.getIndustryProvide()) ? View.GONE : View.VISIBLE);
		// The contact divider is shown only together with the supply row.
		holder.contactDivider.setVisibility(TextUtils.isEmpty(user.getIndustryProvide()) ? View.GONE : View.VISIBLE);
		
		// The divider is hidden under the final row only.
		holder.itemDivider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		LPNetworkRoundedImageView avatarImage;
		PrestigeLevelView prestigeView;
		FishTextView fishPondText;
		View mainLayout;
		View addButton;
		View hasReplyText;
		View locationLayout;
		View supplyLayout;
		View contactDivider;
		View itemDivider;
		
		TextView nameText;
		TextView postText;
		TextView companyText;
		TextView locationText;
		TextView supplyText;
		
		ImageView certifyImage;
	}
	
	/**
	 * Receives clicks on a row's add button and on the row itself, each with the row position.
	 */
	public interface ItemActionListener {
		void onAddClick(int position);
		void onItemClick(int position);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, every click is ignored, including prestige clicks. Otherwise a
		// prestige click opens UserPrestigeActivity for that row's login account directly, and the
		// Integer tag set in getView gives the position.
		if(listener != null){
			int position = (Integer) v.getTag() ;
			if(v.getId() == R.id.btnAdd){
				listener.onAddClick(position);
			}else if(v.getId() == R.id.main_layout){
				listener.onItemClick(position);
			}else if (v.getId() == R.id.prestigeView) {
				UserPrestigeActivity.start(context, users.get(position).getLoginAccount());
			}
		}
		
	}
}
