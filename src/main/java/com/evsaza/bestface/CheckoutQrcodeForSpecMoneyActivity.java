/*
 * Shows a QR code for a fixed amount, with an optional reason, for the user's shop, and lets the
 * user save it, share it or open the discount settings. onCreate calls isAppInForeground before
 * initViews, and that order is needed. isAppInForeground reads the extras and the first album into
 * shopInfo and builds qrcodeUrl, while initViews encodes qrcodeUrl and updateDiscountView reads
 * shopInfo. updateDiscountView runs again on every onResume. Saving captures qrcodeMoneyLayout
 * once the permission for request code 105 is held or granted.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CheckoutQrcodeForSpecMoneyActivity extends BaseActivity implements PermissionCallback {
	private String reason;
	private double money;
	private ImageView qrcodeImage;
	private Bitmap qrcodeBitmap;
	private TextView moneyText, discountTipText;
	private View discountLayout, unDiscountLayout, qrcodeMoneyLayout;
	/**
	 * The full payment URL. It is built in isAppInForeground and only read when initViews encodes
	 * it.
	 */
	String qrcodeUrl;
	/**
	 * The current user's first album. Its brief goes into the URL, and its price and deposit drive
	 * the discount views.
	 */
	private Item shopInfo;

	/**
	 * money is a double amount and reason may be null or empty. Both travel as extras read back in
	 * isAppInForeground.
	 */
	public static void launch(Context context, double money, String reason) {
		Bundle bundle = new Bundle();
		bundle.putDouble("extra_money", money);
		bundle.putString("extra_reason", reason);
		ActivityLauncher.start(context, CheckoutQrcodeForSpecMoneyActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("收款金额");
		setContentView(R.layout.page_qrcode_for_spec_money);
		isAppInForeground();
		initViews();
	}

	private void isAppInForeground() {
		// A missing extra gives 0, which becomes "totalPrice=0" in the URL.
		money = getIntent().getDoubleExtra("extra_money", 0);
		reason = getIntent().getStringExtra("extra_reason");
		shopInfo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0);

		// The amount is multiplied by 100 and formatted with pattern "#", which prints an integer
		// with no decimals. For example, money 12.5 gives "?totalPrice=1250".
		String urlParams = "?totalPrice=" + new DecimalFormat("#")
				.format(money * 100);
		// The title parameter is added only for a non-empty reason. It is percent-encoded as UTF-8
		// so it fits in a query string, and if encoding throws, the title is left out.
		if (!TextUtils.isEmpty(reason)) {
			try {
				urlParams += "&title=" + URLEncoder.encode(reason, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		qrcodeUrl = ServerConfig
				.toWapUrl("/wap/" + shopInfo.getBrief() + "/payTransfer/toPrepareStatic.htm")
				+ urlParams;
	}


	private void initViews() {
		qrcodeImage = (ImageView) findViewById(R.id.imgQrcode);
		discountLayout = findViewById(R.id.discountLayout);
		unDiscountLayout = findViewById(R.id.unDiscountLayout);
		moneyText = (TextView) findViewById(R.id.textMoney);
		discountTipText = (TextView) findViewById(R.id.textDiscTip);
		qrcodeMoneyLayout = findViewById(R.id.qrcode_money_layout);


		qrcodeImage.setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		discountLayout.setOnClickListener(this);
		unDiscountLayout.setOnClickListener(this);

		int imgSize = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_250);
		try {
			qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeUrl, imgSize,
					imgSize, 0);
			qrcodeImage.setImageBitmap(qrcodeBitmap);
			qrcodeImage.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// The shown amount always has two decimals, e.g. 12.5 becomes suffix_rmb followed by
		// "12.50".
		moneyText.setText(getString(R.string.suffix_rmb)
				+ new DecimalFormat("0.00").format(money));

		updateDiscountView();
	}

	private void updateDiscountView() {
		// A price of exactly 0.0 means no checkout discount is set, and only unDiscountLayout is
		// shown. Otherwise the tip uses "#.##", so price 100 and deposit 10 give "每满100减10 >", and
		// 12.5 stays "12.5".
		if (shopInfo.getPrice() == 0.0) {
			discountLayout.setVisibility(View.GONE);
			unDiscountLayout.setVisibility(View.VISIBLE);
		} else {
			unDiscountLayout.setVisibility(View.GONE);
			discountLayout.setVisibility(View.VISIBLE);

			DecimalFormat decimalFormat = new DecimalFormat("#.##");
			discountTipText.setText("每满" + decimalFormat.format(shopInfo.getPrice()) + "减"
					+ decimalFormat.format(shopInfo.getDeposit()) + " >");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		// The save button goes through the permission check. The other clicks need no permission:
		// send opens the share sheet, the no-discount row shows a tip and the discount row opens
		// the discount screen.
		if (viewId == R.id.btnSave) {
			//先申请写数据的权限
			if (PermissionManager.getInstance().hasPermission(context, 105)) {
				saveQrcode();
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 105);
			}
		} else if (viewId == R.id.btnSend) {
			shareQrcode();
		} else if (viewId == R.id.unDiscountLayout) {
			showDiscountTip();
		}else if (viewId == R.id.discountLayout) {
            ActivityLauncher.start(this, ShowCheckoutDeiscountActivity.class);
        }
	}

	private void showDiscountTip() {
		// The dialog's buttons are handled by CheckoutQrcodeDialogListener, which receives this
		// activity.
		DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(context).setContent("你还未设置收银台优惠，可通过“营销推广-收银台优惠”进行设置")
				.setLeftText("知道了")
				.setRightText("前去设置")
				.setListener(new CheckoutQrcodeDialogListener(this));
		dialogBuilder.build().show();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		saveQrcode();
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		PermissionManager.getInstance().showPermissionSettings(context,requestCode);
	}

	private void saveQrcode() {
		// Saves a capture of qrcodeMoneyLayout rather than qrcodeBitmap, so the file holds
		// whatever that layout draws around the code.
		qrcodeMoneyLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap
				.createBitmap(qrcodeMoneyLayout.getDrawingCache());
		qrcodeMoneyLayout.setDrawingCacheEnabled(false);
		String fileName = System.currentTimeMillis() + ".jpg";
		String dir = FileUtils.getDirPath("Images");
		ImageSaver.saveBitmap(context, bitmap, dir, fileName, true);
		showToastText("二维码已保存至\"[根目录]/BestFace/Images\"文件夹");
	}

	private void shareQrcode() {

		// The share text is read from the current profile's first album at click time, not from
		// shopInfo.
		Item userInfo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0);

		String title = userInfo.getSubtitle() + "正在向您收款";
		String description = "您需要支付" + new DecimalFormat("0.00").format(money)
				+ "元";
		// The album's code goes to CheckoutQrcodeShareListener together with the title and
		// description. The listener handles the item the user picks.
		String qrCode = userInfo.getCode();
		ArrayList<ShareItem> shareItems=new ArrayList<>();
		shareItems.add(new ShareItem("微信好友",R.drawable.share_to_wechat_friends));
		shareItems.add(new ShareItem("朋友圈",R.drawable.share_to_wechat_friends_circle));
		shareItems.add(new ShareItem("刷脸好友",R.drawable.share_to_shualian_friends));
		ShareGridAdapter adapter=new ShareGridAdapter(shareItems);
		// 2: grid style action sheet
		ActionSheetBuilder builder = new ActionSheetBuilder(this, 2);
		// The three share targets in three columns form a single row.
		builder.setAdapter(adapter)
				.setColumnCount(3)
				.setCancelText(R.string.btn_cancel)
				.setListener(new CheckoutQrcodeShareListener(this, title, description, qrCode));
		builder.build().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies shopInfo's price and deposit whenever the screen comes back to the
		// foreground.
		updateDiscountView();
	}



}
