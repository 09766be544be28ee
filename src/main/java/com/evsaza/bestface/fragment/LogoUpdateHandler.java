/*
 * Applies the result of a shop logo update on the handler's thread. Message what 2 carries the
 * uploaded GoodImage: its url becomes a resource URL, is shown in the profile view and is copied
 * onto the matching album item. Message what 1 shows a failure toast.
 */
package com.evsaza.bestface.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GoodsDetail.GoodImage;
import com.evsaza.bestface.model.Item;

import java.util.List;

class LogoUpdateHandler extends Handler {

	
	final EditShopInfoFragment fragment;
	
	LogoUpdateHandler(EditShopInfoFragment f) {
		fragment = f;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			if (msg.obj instanceof GoodImage) {
				GoodImage i = (GoodImage) msg.obj;
				String url = ServerConfig.toResourceUrl(i.url);
				fragment.shopProfileView.setImageUrl(url);
				// Only the first album whose shop number equals this shop's is updated, and
				// AppState.needsRefresh is set along with it.
				List<Item> items = LPApplicationLike.getInstance().getUserInfo().getAlbums();
				for (Item item : items) {
					if (item.getShopNo().equals(fragment.shopInfo.getShopNo())) {
						item.setLogoUrl(url);
						AppState.getInstance().needsRefresh = true;
						break;
					}
				}
			}
		} else if (msg.what == 1) {
			Toast.makeText(fragment.getActivity(),
					"更新公司Logo失败，请稍后再试" , Toast.LENGTH_SHORT).show();
		}
	}
}
