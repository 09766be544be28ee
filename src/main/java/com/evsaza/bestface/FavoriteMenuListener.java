/*
 * Acts on the favorite detail drop-down menu. Index 0 hands the favorite to PaymentLauncher, 1
 * sends it to a chat chosen in SelectChatActivity, and 2 asks the activity to delete it; other
 * indexes do nothing.
 */
package com.evsaza.bestface;

import android.text.TextUtils;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class FavoriteMenuListener implements DropMenu.MenuItemSelectedListener {
	final FavoriteDetailActivity activity;
	FavoriteMenuListener(FavoriteDetailActivity favoriteDetailActivity) {
		activity=favoriteDetailActivity;
	}

	@Override
	public void onItemSelected(int index) {
		String desc;
		if (index == 0) {
			// Type 2 passes the description text; every other type passes the image URL from
			// getImgUrl converted by ServerConfig.
			if (activity.favorite.getType() == 2) {
                PaymentLauncher.startPayWithBitmap(
						activity.context,
                        0,
						1,"",
						"",
						activity.favorite.getDesc(), null);
			} else {
                PaymentLauncher.startPayWithImageUrlAndType(
						activity.context,
                        0,
						2, "", "",
						"", ServerConfig.toResourceUrl(activity.favorite
								.getImgUrl()), R.color.unit_color_loadimv_main);
			}
		} else if (index == 1) {
			desc = activity.favorite.getDesc();
			if (activity.favorite.getType() == 3 && !TextUtils.isEmpty(desc)
					&& !desc.startsWith("lpprotocol://image/")) {
				desc = "lpprotocol://image/" + desc;
			}

			SelectChatActivity.startWithMessage(activity.context, desc, true);
		} else if (index == 2) {
			activity.deleteFavorite(activity.favorite);
		}

	}
}
