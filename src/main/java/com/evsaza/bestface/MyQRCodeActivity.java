/*
 * Shows the user's QR code card and lets it be shared or saved. onCreate encodes a link, built
 * from the wap root plus the encrypted user name, into a square bitmap kept in qrBitmap. It then
 * fills the profile picture, name, gender icon and number line from the stored user and card data.
 * The title-bar button opens a three-column share sheet whose choices go to MyQRCodeShareListener.
 * isAppInForeground writes qrBitmap to storage and runs from onPermissionGranted, so saving waits
 * for the permission to be granted.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.util.ArrayList;

/**
 * 二维码
 */
public class MyQRCodeActivity extends BaseActivity implements PermissionCallback {
	
	/**
	 * Holds the nickname from the user profile.
	 */
	String userId;
	/**
	 * Set only when QR encoding succeeds; this is the bitmap that isAppInForeground saves.
	 */
	Bitmap qrBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_qrcode);
		setTitleText("二维码");
		setRightButtonImage(R.drawable.icon_nav_share);
		setRightButtonListener(this);
		
		UserProfile2 accountSets = LPApplicationLike.getInstance().getUserInfo();
		UserCard userCard = LPApplicationLike.getInstance().getCardInfo();
		userId = accountSets.getNickname();
		String content = null;
		try {
			content = ServerConfig.getWapRoot() + "/lpprotocol/bf/" + CipherUtil.encrypt("PLACEHOLDER_KEY_", accountSets.getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Encoding runs only for non-empty content starting with bf: or the wap protocol prefix.
		// The content built above passes the second test whenever encryption succeeded.
		if (!TextUtils.isEmpty(content) && (content.startsWith("bf:") || content.startsWith(ServerConfig.getWapRoot() + "/lpprotocol/bf/"))) {
			ImageView image = (ImageView) findViewById(R.id.qrcode);
			try {
				// Width and height use the same pixel size, so the code is square.
				int width = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
				int height = width;
				qrBitmap = QrCodeUtils.createQrCode(content, width, height);
				Drawable drawable = new BitmapDrawable(getResources(), qrBitmap);
				image.setImageDrawable(drawable);
			} catch (com.google.zxing.WriterException e) {
				e.printStackTrace();
			}
		}
		
		LPNetworkImageView imgProfile = (LPNetworkImageView) findViewById(R.id.imgProfile);
		imgProfile.setDefaultDrawableRes(R.drawable.default_profile);
		imgProfile.setImageUrl(accountSets.getPinyin());
		String faceValueNo = accountSets.getHeadImage();
		String qq = userCard.getQq();
		accountSets.getCity();
		((TextView) findViewById(R.id.textName)).setText(TextUtils.isEmpty(faceValueNo) ? accountSets.getUserName() : faceValueNo);
		int sex = accountSets.getGender();
		ImageView ivGender = (ImageView) findViewById(R.id.iv_gender);
		// Gender 2 shows the female icon and 1 the male icon; any other value hides the icon.
		if(sex == 2) {
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setImageResource(R.drawable.icon_female);
		} else if(sex == 1) {
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setImageResource(R.drawable.icon_male);
		} else {
			ivGender.setVisibility(View.GONE);
		}
		TextView textArea = (TextView) findViewById(R.id.textArea);
		String address = qq;
		StringBuilder profile = new StringBuilder("刷脸号: ");
		// The line shows the card's getQq() value, or 未设置 when it is empty.
		profile.append(TextUtils.isEmpty(address) ? "未设置" : address);
		textArea.setText(profile.toString());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_title_btn) {
			ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
			shareItems.add(new ShareItem(getResources().getString(R.string.weixin_friends), R.drawable.share_to_wechat_friends));
			shareItems.add(new ShareItem(getResources().getString(R.string.friends_circle), R.drawable.share_to_wechat_friends_circle));
			shareItems.add(new ShareItem(getResources().getString(R.string.save_picture), R.drawable.share_for_save_photo));
			ShareGridAdapter shareAdapter = new ShareGridAdapter(shareItems);
			
			ActionSheetBuilder shareMenuBuilder = new ActionSheetBuilder(this, 2);
			// Three items in three columns fill a single row.
			shareMenuBuilder.setAdapter(shareAdapter).setColumnCount(3).setCancelText(R.string.btn_cancel).setListener(new MyQRCodeShareListener(this));
			ActionSheet shareMenu = shareMenuBuilder.build();
			shareMenu.show();
		}
	}
	
	final void isAppInForeground() {
		// The file name is the current time in milliseconds, so each save writes a new JPG in the
		// Images folder from FileUtils.getDirPath.
		ImageSaver.saveBitmap(context, qrBitmap, FileUtils.getDirPath("Images"), System.currentTimeMillis() + ".jpg", true);
		Toast.makeText(context, "图片已保存至\"[根目录]/BestFace/Images\"文件夹", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		isAppInForeground();
	}

	/**
	 * A denial does nothing: no save and no message.
	 */
	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// When a rationale is due, the user is sent to the permission settings for the same
		// request code.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}
	
	
}
