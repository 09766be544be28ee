package com.evsaza.bestface;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

/**
 * 商品二维码页面
 * 
 *
 */
public class GoodsQrcodeActivity extends BaseActivity implements PermissionManager.PermissionCallback {

	/** 商品 **/
	private MemberProfile goods;
	
	/** 商品头像 **/
	private LPNetworkRoundedImageView goodsImage;
	/** 二维码 **/
	private ImageView qrcodeView;
	/** 商品名称 **/
	private TextView nameView;
	/** 商品价格 **/
	private TextView priceView;
	/** 保存按钮 **/
	private View saveButton;
	/** 二维码说明 **/
	private TextView tipView;
	
	/** 二维码图片 **/
	private Bitmap qrBitmap;
	/** 保存图片 **/
	private Bitmap cachedBitmap;
	/** 截取需要保存的布局 **/
	private View captureLayout;

	/**
	 * 打开二维码页面
	 * @param goods
	 */
	public static void start(Context context, MemberProfile goods)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_goods", goods);
		ActivityLauncher.start(context, GoodsQrcodeActivity.class, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleTextById(R.string.goods_qrcode);
		setContentView(R.layout.page_goods_qrcode);
		// This must run before bindViews, which reads goods and qrBitmap.
		loadQrBitmap();
		bindViews();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (qrBitmap != null)
		{
			qrBitmap.recycle();
		}
		
		if (cachedBitmap != null)
		{
			cachedBitmap.recycle();
		}
	}
	
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		
		if (view.getId() == saveButton.getId())
		{
			// The layout is captured once, on the first save. Later saves reuse the same bitmap,
			// which is recycled in onDestroy.
			if (null == cachedBitmap)
			{
				// 设置View能够被截图  
				captureLayout.setDrawingCacheEnabled(true);
				// 缓存截图结果到bitmap  
				cachedBitmap = captureLayout.getDrawingCache();
			}
			
			// Request code 104 is used for both the check and the request. A grant arrives in
			// onPermissionGranted, which saves.
			if (PermissionManager.getInstance().hasPermission(this, 104))
			{
				saveImage();
			}
			else
			{
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 104);
			}
		}
	}
	
	private void saveImage() {
		// 保存图片  
		ImageSaver.saveBitmap(context, cachedBitmap, FileUtils.getDirPath("Images"),System.currentTimeMillis()+".jpg", true);
		showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
	}

	private void loadQrBitmap()
	{
		goods = (MemberProfile) getIntent().getSerializableExtra("extra_goods");
		
		try
		{
			final int qrSize = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
			// The code is a square of qrSize pixels on each side. If encoding fails, qrBitmap
			// stays null, and bindViews shows a failure tip and makes save unclickable.
			// The goods lists keep the goods page's address as the region (GoodsListRequestCallback).
			qrBitmap = QrCodeUtils.createQrCode(goods.getRegion(), qrSize, qrSize);
		}
		catch (WriterException exception)
		{
			exception.printStackTrace();
			qrBitmap = null;
		}
	}
	
	private void bindViews()
	{
		// 获取对应的控件  
		goodsImage = (LPNetworkRoundedImageView) findViewById(R.id.img_goods);  
		qrcodeView = (ImageView) findViewById(R.id.img_qrcode);
		nameView = (TextView) findViewById(R.id.text_goods_name);
		priceView = (TextView) findViewById(R.id.text_price);
		tipView = (TextView) findViewById(R.id.text_scan_tip);
		saveButton = findViewById(R.id.btn_save);
		captureLayout = findViewById(R.id.img_text_layout);
		
		saveButton.setOnClickListener(this);
		
		// Read under the names the goods lists fill: the goods name as the signature, its picture
		// as the name and its price text as the avatar url.
		nameView.setText(goods.getSignature());
		goodsImage.setImageUrl(ServerConfig.toResourceUrl(goods.getName()));
		priceView.setText("￥" + goods.getAvatarUrl());
		
		if (qrBitmap != null)
		{
			qrcodeView.setImageBitmap(qrBitmap);
		}
		else
		{
			tipView.setText("二维码生成失败，请返回后重试");
			saveButton.setClickable(false);
		}
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		saveImage();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void onPermissionRationale(int requestCode) {
		PermissionManager.getInstance().showPermissionSettings(context,requestCode);
	}
}
