/*
 * Picks a shop item's notice text from its status, type and sale state and from the user's source
 * type; an empty string means no notice.
 */
package com.evsaza.bestface.order;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.Item;

public class ShopNoticeHelper {

	public static String getNoticeText(Item item) {
		String tip = "";
		// Status 0 takes priority over every other case.
		if(item != null && item.getStatus() == 0 ){
			return "由于您违反刷脸平台规则，公司已被冻结";
		}
		int userState = LPApplicationLike.getInstance().getUserInfo().getSourceType();
		// Type 2 off sale gives the upgrade note; type 1 gives the real-name note when the source
		// type is not 1, otherwise the certification note when the group index is 0.
		if (item != null && ((item.getType() == 1 && userState != 1) || (item.getType() == 2 && !item.isOnSale())
				|| (item.getType() == 1 && userState == 1 && item.getGroupIndex() == 0))) {
			if (item == null || item.getType() != 1) {
				tip = "总公司升级中，佣金交易成功7天后到账";
			}else {
				if (userState != 1 ) {
					tip = "你还未实名认证，货款交易成功7天后到账";
				}else if(userState == 1) {
					tip = "店铺未认证，认证后刷脸钱包提现可实时到账";
				}
			}
		}
		return tip;
	}
	
}
