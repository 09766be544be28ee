/*
 * Hosts the shop-editing screen and adds three actions: previewing the shop in a web page, showing
 * its QR code, and sharing it. start() only launches the screen when the passed Item has a shop
 * number. onCreate then adds one of two fragments: the full info editor when no ShopBase extra was
 * passed, or the name editor for that ShopBase. The QR bitmap and its dialog live in fields that
 * showQrCodeDialog creates, and that isAppInForeground and onDestroy recycle and clear.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.EditShopInfoFragment;
import com.evsaza.bestface.fragment.ShopNameEditFragment;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.util.ArrayList;

public class EditShopInfoActivity2 extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the intent in onCreate; the click and dialog methods use it without a null check,
	 * relying on start() having rejected a missing shop number.
	 */
	Item shopInfo;
	
	
	/**
	 * Created by showQrCodeDialog and cleared in isAppInForeground and onDestroy, so null means no
	 * QR dialog is open.
	 */
	private Dialog qrDialog;
	private Bitmap qrBitmap;
	
	public static void start(Context context,Item shopInfo,ShopBase shop){
		// A null Item or an empty shop number only shows a toast, and no activity is started.
		if (shopInfo==null || TextUtils.isEmpty(shopInfo.getShopNo())) {
			Toast.makeText(context, "店铺信息未加载完成", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(context,EditShopInfoActivity2.class);
		intent.putExtra("shopInfo", shopInfo);
		intent.putExtra("shop", shop);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_edit_shopifno2);
		findViewById(R.id.previewShopLayout).setOnClickListener(this);
		findViewById(R.id.qcodeShopLayout).setOnClickListener(this);
		findViewById(R.id.shareShopLayout).setOnClickListener(this);
		shopInfo = (Item) getIntent().getSerializableExtra("shopInfo");
		ShopBase shop = (ShopBase) getIntent().getSerializableExtra("shop");
		// Without a ShopBase extra the screen edits the whole shop; with one, it edits only that
		// shop's name.
		if (shop == null) {
			// On recreation the fragment manager restores the fragment it already holds, so adding
			// again here would stack a second copy in the container.
			if (savedInstanceState == null) {
				EditShopInfoFragment f = new EditShopInfoFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.layout_edit_shop, f).commit();
			}
			setTitleText("店铺信息");
		} else {
			setTitleText("分店名称");
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.layout_edit_shop, ShopNameEditFragment.newInstance(shop)).commit();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.previewShopLayout:
			// Shop type 1 passes -1L where other shop types pass their shop id.
			if (shopInfo.getShopType() == 1) {
				WebViewActivity.openPreviewShop(this, null, shopInfo.getShopNo(), true, -1L);
			} else {
				WebViewActivity.openPreviewShop(this, null, shopInfo.getShopNo(), true, shopInfo.getShopId());
			}
			break;
		case R.id.qcodeShopLayout:
			showQrCodeDialog();
			break;
		case R.id.shareShopLayout:
			showShareDialog();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arriving at the activity are passed on to whichever fragment sits in the edit
		// container; nothing is forwarded if none has been added.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_edit_shop);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open QR dialog and frees the bitmap's pixel memory when the screen goes
		// away.
		if (qrDialog != null) {
			qrDialog.dismiss();
			qrDialog = null;
		}
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}
	
	/**
	 * 显示二维码
	 */
	final void showQrCodeDialog() {
		// The previous bitmap is recycled before a new one is encoded, so repeated opens hold at
		// most one QR bitmap.
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		try {
			// The same pixel size is used for width and height, giving a square code.
			int dismension = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
			qrBitmap = QrCodeUtils
					.createQrCode(ServerConfig.toResourceUrl(shopInfo.getShopNo()), dismension, dismension);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
			return;
		}
		qrDialog = AppUtils.showQrCodeDialog(this, qrBitmap, "扫一扫上面的二维码，访问我的店铺 ",
				new ShopInfoClickListener(this));
	}
	
	/**
	 * Writes the current QR bitmap as a JPEG named by the millisecond clock into the "Images"
	 * directory, then recycles the bitmap and dismisses the dialog. It needs both fields non-null,
	 * which holds only after showQrCodeDialog succeeded and before onDestroy.
	 */
	public void isAppInForeground() {
		ImageSaver.saveBitmap(this, qrBitmap,
				FileUtils.getDirPath("Images"), System.currentTimeMillis() + ".jpg", true);
		showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
		qrBitmap.recycle();
		qrBitmap = null;
		qrDialog.dismiss();
		qrDialog = null;
	}
	
	private void showShareDialog(){
		// The shop number is passed in the share-image slot, and the message and title come from
		// the same string resource.
		String shareImage = shopInfo.getShopNo();
		String shareMessage = getResources().getString(R.string.shops_share_str);
		String url = shopInfo.getShopLink();
		String shareTitle = getResources().getString(R.string.shops_share_str);
		ArrayList<ShareItem> datas = new ArrayList<ShareGridAdapter.ShareItem>();
		datas.add(new ShareItem("微信好友", R.drawable.share_to_wechat_friends));
		datas.add(new ShareItem("朋友圈", R.drawable.share_to_wechat_friends_circle));
		datas.add(new ShareItem("刷脸好友", R.drawable.share_to_shualian_friends));
		datas.add(new ShareItem("复制链接", R.drawable.share_for_copy_link));
		datas.add(new ShareItem("二维码", R.drawable.share_erweima));
		ShareGridAdapter adapter = new ShareGridAdapter(datas);
		// Five share targets laid out in four columns fill one full row and one item of a second
		// row.
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 2);
		builder.setAdapter(adapter).setColumnCount(4).setTitle("分享到").setCancelText(R.string.btn_cancel).setListener(new ShopInfoOptionListener(this, shareImage, url, shareTitle, shareMessage));
		builder.build().show();
	}
}
