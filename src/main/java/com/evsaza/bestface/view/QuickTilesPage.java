/*
 * Page of shortcut tiles laid out in a GridLayout and sized from the screen width. Each
 * constructor creates the tile list and then inflates the layout, which must contain grid_tiles.
 * addTile builds a TileView, adds it to the grid and sets the page as its click listener. onClick
 * maps the tile's type to an activity launch or a web page.
 */
package com.evsaza.bestface.view;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.evsaza.bestface.BestFaceValueManageActivity;
import com.evsaza.bestface.CardCaseActivity;
import com.evsaza.bestface.FaceValueFinanceActivity;
import com.evsaza.bestface.InviteCodeActivity;
import com.evsaza.bestface.MyFavoriteActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.RadarScanActivity;
import com.evsaza.bestface.RealNamePrivilegeActivity;
import com.evsaza.bestface.ShengyiquanActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class QuickTilesPage extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Usable row width in pixels: screen width minus the page padding on both sides.
	 */
	private int tileWidth;
	private GridLayout tileGrid;
	/**
	 * Tiles in the order they were added; the list only ever grows.
	 */
	private List tiles;

	public QuickTilesPage(Context context) {
		super(context);
		tiles = new ArrayList();
		initViews();
	}

	public QuickTilesPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		tiles = new ArrayList();
		initViews();
	}

	public QuickTilesPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tiles = new ArrayList();
		initViews();
	}

	private void initViews() {
		int screenWidth = DeviceInfo.getScreenWidth(getContext());
		int padding = getResources().getDimensionPixelSize(R.xdimen.quick_tiles_page_padding);
		// Example: with a 1080 px screen and 30 px padding, tileWidth is 1080 − 60 = 1020.
		tileWidth = screenWidth - 2 * padding;
		// The layout is inflated directly into this view, so tileGrid is found among this page's
		// children.
		LayoutInflater.from(getContext()).inflate(R.layout.page_group_broadcast, this);
		tileGrid = (GridLayout) findViewById(R.id.grid_tiles);
	}

	public void addTile(TileData tile) {
		// A null tile is ignored and adds neither a list entry nor a view.
		if (tile == null)
			return;

		tiles.add(tile);

		TileView tileView = new TileView(getContext());
		tileView.setTile(tile);
		tileView.setOnClickListener(this);

		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		// Integer division gives each column an equal share, truncated. For example, 1020 px over
		// 4 columns gives 255 px.
		lp.width = tileWidth / tileGrid.getColumnCount();
		lp.height = LayoutParams.WRAP_CONTENT;
		// The vertical gap scales with the width: 1020 / 60 = 17 px.
		lp.bottomMargin = tileWidth / 60;

		tileGrid.addView(tileView, lp);
	}

	@Override
	public void onClick(View v) {
		// Only TileView clicks are handled, and a type with no matching branch does nothing.
		if (v instanceof TileView) {
			TileType type = ((TileView) v).getType();
			if (type == TileType.TYPE_INVITE_FRIENDS) {
				ActivityLauncher.start(getContext(), InviteCodeActivity.class);
			} else if (type == TileType.TYPE_CARDCASE) {
				ActivityLauncher.start(getContext(), CardCaseActivity.class);
			} else if (type == TileType.TYPE_FACE_VALUE) {
				ActivityLauncher.start(getContext(),
						BestFaceValueManageActivity.class);
			} else if (type == TileType.TYPE_WALLET) {
				// The shop income preference is set to false before the account page opens.
				PrefsStore.saveShopIncome(getContext(), false);
				WebViewActivity.openWithHongBaoMenu(getContext(), "我的资产",
						ServerConfig.getAccountUrl(), true);
			} else if (type == TileType.TYPE_RADAR) {
				ActivityLauncher.start(getContext(), RadarScanActivity.class);
			} else if (type == TileType.TYPE_BUSINESS_CIRCLE) {
				ActivityLauncher.start(getContext(), ShengyiquanActivity.class);
			} else if (type == TileType.TYPE_CERTIFY) {
				ActivityLauncher.start(getContext(),
						RealNamePrivilegeActivity.class);
			} else if (type == TileType.TYPE_FAVORITE) {
				ActivityLauncher.start(getContext(), MyFavoriteActivity.class);
			} else if (type == TileType.TYPE_BUYER) {
				// The personal centre URL is derived from the remark in the application's
				// configuration.
				WebViewActivity.open(getContext(), "个人中心", ServerConfig.toWapUrl(LPApplicationLike
						.getInstance().getConfiguration().getRemark()), true);
			} else if (type == TileType.TYPE_FACE_VALUE_FINANCE) {
				ActivityLauncher.start(getContext(), FaceValueFinanceActivity.class);
			} else if (type == TileType.TYPE_FACE_VALUE_MALL) {
				// The mall tile opens the URL returned by ServerConfig.getConfiguredUrl().
				WebViewActivity.open(getContext(), "颜值商城", ServerConfig.getConfiguredUrl(), true);
			}
		}
	}

}
