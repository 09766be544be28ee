/*
 * Keeps one database row per username holding flags, counters, timestamps and raw text, some of
 * which is parsed as JSON on read. Callers use only the static helpers, which each take a
 * username. A save helper loads the row through getInterfaceCacheData, changes one field and
 * passes the whole object to saveInterfaceCacheData, which checks isEixtInDB and then updates or
 * inserts. A read helper loads the row the same way and returns one field, with a fixed default
 * when the username is empty. Rows are created lazily: reading an unknown user yields a blank,
 * unsaved object, and the first save inserts it.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.evsaza.bestface.LPApplicationLike;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口缓存
 */
@Table("interface_cache_data")
public class InterfaceCacheData {

	/** 用户名 **/
	@Column("COL_USERNAME")
	@NotNull
	@PrimaryKey(AssignType.BY_MYSELF)
	protected String userName;
	
	public static final String COL_USERNAME = "_username";
	
	/** 是否设置了支付密码 **/
	public static final String COL_ISSETPAYPSW = "is_set_pay_password";
	/** 绑定的手机号码 **/
	public static final String COL_BINDPFONE = "_bind_phone";
	/** 是否绑定了银行卡**/
	public static final String COL_ISBINDBANKCARD = "is_bind_bank_card";
	/** 是否使用优惠卷 **/
	public static final String COL_USED_COUPON = "_is_used_coupon";
	/** 是否使用推荐宝贝 **/
	public static final String COL_USED_RECOMMEND_GOOD = "_is_used_recommend_good";
	/** 是否开启商家招才 **/
	public static final String COL_IS_BF_RECRUIT = "_is_bf_recruit";
	/** 是否开启求才广场 **/
	public static final String COL_IS_P_RECRUIT = "_is_p_recruit";
	/** 商铺的详细信息 **/
	public static final String COL_SHOP_INFO = "_is_shop_info";
	/** 商铺各个状态订单,所在状态总的订单数量 **/
	public static final String COL_SHOP_ORDER_OVERVIEW_LIST = "_shop_order_overview_list";
	/** 登录初始信息 **/
	public static final String COL_LOGIN_INIT_INFO = "_is_login_init_info";
	/** 脸值列表 **/
	public static final String COL_MY_FACEVALUCES_DATA = "_my_facevaluce_data";
	/** 当前可用脸值数量 **/
	public static final String COL_CURRENT_AVAILABLE_FACEVALUCES = "_current_available_facevaluces";
	/** 用户脸值 **/
	public static final String COL_USER_PRESTIGE = "_user_prestige";
	/** 我的认证信息 **/
	public static final String COL_MY_CERTIFY_INFO = "my_certify_info";
	/**名片夹列表**/
	public static final String COL_CARD_CASE_LIST = "card_case_list";
	/** 最新活动信息 **/
	public static final String COL_CAMPAIGN_INFO = "campaign_info";
	/** 最新粉丝查询时间戳 **/
	public static final String COL_LAST_QUERY_NEWFANS_TIMESTAMP = "last_query_newfans_timestamp";
	/** 最新上次查询同事的时间 **/
	public static final String COL_LAST_QUERY_CONTACTS_COLLEAG = "last_query_contacts_colleag";
	/** 最新上次查询校友的时间 **/
	public static final String COL_LAST_QUERY_CONTACTS_ALUMNUS = "last_query_contacts_alumnus";
	/** 最新上次查询老乡的时间 **/
	public static final String COL_LAST_QUERY_CONTACTS_FELLOW = "last_query_contacts_fellow";
	/** 最新社区列表 **/
	public static final String COL_COMMUNITY_LIST = "community_list";
	/** 名片详情 **/
	public static final String COL_CARD_INFO = "cardInfo";
	
	
	
	public static final String VALUES_TRUE = "true";
	public static final String VALUES_FALSE = "false";
	
	/**设置支付密码**/
	public static synchronized void saveIsPayPassword(String username,boolean isSetPassword){
		// An empty or null username makes the call a no-op. Otherwise the whole row is loaded, one
		// field is changed and the row is written back. All of this happens under the class lock
		// that every static synchronized method here shares, so two saves for the same user cannot
		// interleave and drop each other's change.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setSetPayPassword(isSetPassword);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**保存绑定的手机号码**/
	public static synchronized void saveBindPhone(String username,String phone){
		// Saving null or "" here makes getBindPhone fall back to returning the username itself.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setBindPhone(phone);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**设置绑定银行卡**/
	public static synchronized void saveIsBindBankCard(String username,boolean isBindBankCard){
		// Stored as a boolean column; a user with no row reads back false.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setBindBankCard(isBindBankCard);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**设置已使用优惠卷**/
	public static synchronized void saveUsedCoupon(String username,String status){
		// The status text is stored exactly as given; nothing here checks its value.
		// getIsUsedCoupon returns it unchanged.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setUsedCoupon(status);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	
	/**设置使用推荐宝贝**/
	public static synchronized void saveUsedRecommendGood(String username,String status){
		// Same pattern as the coupon flag: free text, stored unchecked and returned as is by
		// getIsUsedRecommendGood.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setUsedRecommendGood(status);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	
	/**保存当前登录后是否开启招才计划**/
	public static synchronized void saveIsOpenPResruit(String username,boolean isopen){
		// Writes isPResruit. The Javadoc above is identical to the one on saveIsOpenBFResruit, so
		// the setter called here is what tells the two apart.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setPResruit(isopen);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**保存当前登录后是否开启招才计划**/
	public static synchronized void saveIsOpenBFResruit(String username,boolean isopen){
		// Writes isBFResruit, the counterpart of saveIsOpenPResruit; getIsOpenBFResruit reads it
		// back.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setBFResruit(isopen);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}

	
	/**保存当前登录后的商铺信息**/
	public static synchronized void saveShopInfo(String username,String shopInfo){
		// The shop text is stored verbatim; getShopInfo returns it without parsing.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setShopInfo(shopInfo);
			saveInterfaceCacheData(interfaceCacheData);
		}
	} 
	
	
	/**保存登录初始信息**/
	public static synchronized void saveLoginInitInfo(String username,String loginInitInfo){
		// Stored verbatim; getLoginInitInfo returns the same text.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setLoginInitInfo(loginInitInfo);
			saveInterfaceCacheData(interfaceCacheData);
		}
	} 
	/**保存商铺各个订单状态的在状态总的数量**/
	public static synchronized void saveShopOverviewList(String username,JSONObject list){
		// The object is stored as its toString() JSON text, and getShopOverviewList parses it back
		// into a new JSONObject on each read.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setShopOrderList(list.toString());
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	
	/**保存用户当前可用脸值数量**/
	public static synchronized void saveCurrentAvilableFacevaluces(String username,int current_available_facevaluces){
		// Overwrites the count. Compare saveAddAvilableFacevaluces, which adds to the cached value
		// instead.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setCurrentAvilableFacevaluces(current_available_facevaluces);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**增加用户当前可用脸值数量**/
	public static synchronized void saveAddAvilableFacevaluces(String username,int available_facevaluces){
		// This is a read-modify-write done under the class lock. For example, a cached 10 plus 5
		// stores 15, and passing -3 instead stores 7. A user with no row starts from 0. The
		// addition is plain int arithmetic, so a sum above Integer.MAX_VALUE wraps to a negative
		// number.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setCurrentAvilableFacevaluces(interfaceCacheData.getCurrentAvilableFacevaluces()+available_facevaluces);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**保存用户活动信息**/
	public static synchronized void saveCampainInfo(String username,String campainInfo){
		// Stores the text read back by getCampaignInfo.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setCampaignInfo(campainInfo);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	
	/**获取是否设置支付密码**/
	public static boolean getIsSetPayPassword(String username){
		// Returns false for an empty username without touching the database, and also for a user
		// with no row, because a fresh instance's boolean defaults to false.
		boolean isPassword = false;
		if(TextUtils.isEmpty(username)){
			return isPassword;
		}else{
			isPassword = getInterfaceCacheData(username).isSetPayPassword();
			return isPassword;
		}
	}
	
	/**获取是否绑定了银行卡**/
	public static boolean getIsBindBankCard(String username){
		// Same defaults as getIsSetPayPassword: false for an empty username or when no row exists.
		boolean isBBankCard = false;
		if(TextUtils.isEmpty(username)){
			return isBBankCard;
		}else{
			isBBankCard = getInterfaceCacheData(username).isBindBankCard();
			return isBBankCard;
		}
	}
	
	
	/**获取绑定的手机号码，未缓存时返回用户名**/
	public static String getBindPhone(String username){
		// bindPhone starts as the username. For example, for user "alice" with nothing cached, the
		// result is "alice". With "555" cached, the result is "555". Only an empty username
		// returns "".
		String bindPhone = username;
		if(TextUtils.isEmpty(username)){
			return "";
		}else{
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			if(!TextUtils.isEmpty(interfaceCacheData.getBindPhone())){
				bindPhone = interfaceCacheData.getBindPhone();
			}
			return bindPhone;
		}
	}
	
	/**获取是否使用优惠卷**/
	public static String getIsUsedCoupon(String username){
		// Returns "" for an empty username, but null when the user has no row or the coupon field
		// was never saved, because the blank instance leaves the field null.
		String coupon = "";
		if(TextUtils.isEmpty(username)){
			return "";
		}else{
			coupon = getInterfaceCacheData(username).isUsedCoupon();
			return coupon ;
		}
	}
	
	/**获取是否使用推荐宝贝**/
	public static String getIsUsedRecommendGood(String username){
		// Returns "" for an empty username, and null when no row exists or nothing was saved.
		String recommendGood = "";
		if(TextUtils.isEmpty(username)){
			return "";
		}else{
			recommendGood = getInterfaceCacheData(username).isUsedRecommendGood();
			return recommendGood;
		}
	}
	
	
	/**获取当前登录后是否开启招才计划**/
	public static boolean getIsOpenPResruit(String username){
		// Reads isPResruit; false for an empty username or a missing row.
		boolean isopen = false;
		if(TextUtils.isEmpty(username)){
			return isopen;
		}else{
			isopen = getInterfaceCacheData(username).isPResruit();
			return isopen;
		}
	}
	
	/**获取当前登录后是否开启招才计划**/
	public static boolean getIsOpenBFResruit(String username){
		// Reads isBFResruit; false for an empty username or a missing row.
		boolean isopen = false;
		if(TextUtils.isEmpty(username)){
			return isopen;
		}else{
			isopen = getInterfaceCacheData(username).isBFResruit();
			return isopen;
		}
	}
	
	/**获取商铺信息**/
	public static String getShopInfo(String username){
		// "" only for an empty username; a user who has never saved shop info gets null.
		String info = "";
		if(TextUtils.isEmpty(username)){
			return info;
		}else{
			info = getInterfaceCacheData(username).getShopInfo();
			return info;
		}
	}
	
	
	/**获取商铺各个订单状态的总数**/
	public static JSONObject getShopOverviewList(String username){
		
		// The result is null for an empty username, when nothing is stored, or when the stored
		// text fails to parse; parse errors are only printed.
		JSONObject jsonObject = null;
		if(TextUtils.isEmpty(username)){
			return jsonObject;
		}else{
			InterfaceCacheData interfaceCache = getInterfaceCacheData(username);
			try {
				// Skipping null keeps it away from the parser. An empty string still reaches it,
				// throws JSONException and ends as null.
				if(interfaceCache.getShopOrderList() != null){
					jsonObject = new  JSONObject(interfaceCache.getShopOrderList());
					return jsonObject;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}	
	
	/**获取登录初始信息**/
	public static String getLoginInitInfo(String username){
		// "" for an empty username, and null when the field has never been saved.
		String info = "";
		if(TextUtils.isEmpty(username)){
			return info;
		}else{
			info = getInterfaceCacheData(username).getLoginInitInfo();
			return info ;
		}
	}
	
	
	/**获取用户当前可用脸值数量**/
	public static int getCurrentAvilableFacevaluces(String username){
		// 0 both for an empty username and for a user with no row, because the int field defaults
		// to 0.
		if(TextUtils.isEmpty(username)){
			return 0;
		}else{
			return getInterfaceCacheData(username).getCurrentAvilableFacevaluces() ;
		}
	}
	
	/**保存用户脸值**/
	public static synchronized void saveUserPrestige(String username,String prestige){
		// The value is kept as text, not as a number, in its own column separate from the
		// face-value list.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setUserPrestige(prestige);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取用户脸值**/
	public static String getUserPrestige(String username){
		String prestige = "";
		if(TextUtils.isEmpty(username)){
			return prestige;
		}else{
			prestige = getInterfaceCacheData(username).getUserPrestige();
			return prestige;
		}
	}
	
	/**保存我的脸值数据**/
	public static synchronized void saveMyfacevaluceData(String username,String prestige){
		// Despite the parameter name, this writes the face-value list column (myFacevaluceData),
		// not userPrestige.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setMyFacevaluceData(prestige);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取我的脸值数据**/
	public static String getMyFacevalucesData(String username){
		// Reads myFacevaluceData: "" for an empty username, and null if nothing was saved.
		String prestige = "";
		if(TextUtils.isEmpty(username)){
			return prestige;
		}else{
			prestige = getInterfaceCacheData(username).getMyFacevaluceData();
			return prestige;
		}
	}
	
	/**保存用户认证信息**/
	public static synchronized void saveMyCertifyInfo(String username,String isNeedCertify){
		// Any text is stored in myCertifyInfo; the parameter name does not limit what is kept.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setMyCertifyInfo(isNeedCertify);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取用户认证信息**/
	public static String getMyCertifyInfo(String username){
		// Returns the stored certification text, "" for an empty username, or null if nothing was
		// saved.
		String isNeedCertify = "";
		if(TextUtils.isEmpty(username)){
			return isNeedCertify;
		}else{
			isNeedCertify = getInterfaceCacheData(username).getMyCertifyInfo();
			return isNeedCertify;
		}
	}
	
	
	/**保存名片夹列表**/
	public static synchronized void saveCardCaseList(String username,String cardCaseList){
		// The list is kept as one text value and is not parsed here.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setCardCaseList(cardCaseList);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取名片夹列表**/
	public static String getCardCaseList(String username){
		// "" for an empty username; otherwise the stored text, which is null if nothing was saved.
		String isNeedCertify = "";
		if(TextUtils.isEmpty(username)){
			return isNeedCertify;
		}else{
			isNeedCertify = getInterfaceCacheData(username).getCardCaseList();
			return isNeedCertify;
		}
	}
	
	
	/**获取最新活动信息**/
	public static String getCampaignInfo(String username){
		// Reads the text written by saveCampainInfo; null if that was never called for this user.
		String isNeedCertify = "";
		if(TextUtils.isEmpty(username)){
			return isNeedCertify;
		}else{
			isNeedCertify = getInterfaceCacheData(username).getCampaignInfo();
			return isNeedCertify;
		}
	}
	
	/**获取用户名片详情**/
	public static UserCard getCardInfo(String username){
		UserCard model = null;
		if(!TextUtils.isEmpty(username)){
			// The result is null for an empty username, for nothing cached, or for text that is
			// not a JSON object. Parse errors are only printed. The card is saved as its
			// toString(), the JSON behind the "lpprotocol://cardInfo/" prefix.
			String info = getInterfaceCacheData(username).getCardInfo();
			if(!TextUtils.isEmpty(info)){
				try {
					// The pattern is anchored with ^, so the prefix is removed only at the start
					// of the text; text without the prefix is parsed unchanged.
					model = UserCard.fromJson(new JSONObject(info.replaceFirst("^lpprotocol://cardInfo/", "")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return model;
	}
	
	/**保存名片详情**/
	public static synchronized void saveCardInfo(String username,String value){
		// The value is stored verbatim; getCardInfo accepts it with or without the prefix.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setCardInfo(value);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取最新查看时间戳**/
	public static long getLastQueryNewFansTimeStamp(String username){
		// The timestamp is 0 for an empty username or a user who has never saved one. The unit is
		// whatever the caller passed to the matching save.
		long lastQueryTimeStamp = 0;
		if(TextUtils.isEmpty(username)){
			return lastQueryTimeStamp;
		}else{
			lastQueryTimeStamp = getInterfaceCacheData(username).getLastQueryNewFansTimeStamp();
			return lastQueryTimeStamp;
		}
	}
	
	/**更新最新查看时间戳**/
	public static synchronized void saveLastQueryNewFansTimeStamp(String username,long timeStamp){
		// The new value replaces the old one; nothing checks that it is later than the stored
		// value.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setLastQueryNewFansTimeStamp(timeStamp);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取同事查看时间戳**/
	public static long getLastQueryContactsColleagTime(String username){
		// Same defaults as the fans timestamp: 0 when the username is empty or nothing has been
		// saved.
		long lastQueryTimeStamp = 0;
		if(TextUtils.isEmpty(username)){
			return lastQueryTimeStamp;
		}else{
			lastQueryTimeStamp = getInterfaceCacheData(username).getLastQueryContactsColleagTime();
			return lastQueryTimeStamp;
		}
	}
	
	/**更新同事查看时间戳**/
	public static synchronized void saveLastQueryContactsColleagTime(String username,long timeStamp){
		// Overwrites the colleague timestamp in lastQueryContactsColleag.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setLastQueryContactsColleagTime(timeStamp);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取校友查看时间戳**/
	public static long getLastQueryContactsAlumnusTime(String username){
		// Reads lastQueryContactsAlumnus; 0 when empty or never saved.
		long lastQueryTimeStamp = 0;
		if(TextUtils.isEmpty(username)){
			return lastQueryTimeStamp;
		}else{
			lastQueryTimeStamp = getInterfaceCacheData(username).getLastQueryContactsAlumnusTime();
			return lastQueryTimeStamp;
		}
	}
	
	/**更新校友查看时间戳**/
	public static synchronized void saveLastQueryContactsAlumnusTime(String username,long timeStamp){
		// Overwrites the alumni timestamp unconditionally.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setLastQueryContactsAlumnusTime(timeStamp);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取老乡查看时间戳**/
	public static long getLastQueryContactsFellowTime(String username){
		// Reads lastQueryContactsFellow; 0 when empty or never saved.
		long lastQueryTimeStamp = 0;
		if(TextUtils.isEmpty(username)){
			return lastQueryTimeStamp;
		}else{
			lastQueryTimeStamp = getInterfaceCacheData(username).getLastQueryContactsFellowTime();
			return lastQueryTimeStamp;
		}
	}
	
	/**更新老乡查看时间戳**/
	public static synchronized void saveLastQueryContactsFellowTime(String username,long timeStamp){
		// Overwrites the fellow timestamp unconditionally.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setLastQueryContactsFellowTime(timeStamp);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**更新社区列表**/
	public static synchronized void saveCommunityList(String username,String communityList){
		// The text is expected to be a JSON array, because getCommunityList parses it with
		// JSONArray.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setCommunityList(communityList);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	
	//-----------------发现页内容缓存----------------------
	/** 发现信息的粗存 **/
	protected String foundInfo;
	
	/**获取社区列表**/
	public static ArrayList<CircleFeed> getCommunityList(String username){
		// The list is never null. Feeds parsed before an error are kept. For example, if the third
		// of three elements is not an object, getJSONObject throws, the error is printed and two
		// feeds are returned.
		ArrayList<CircleFeed> list = new ArrayList<CircleFeed>();
		if(TextUtils.isEmpty(username)){
			return list;
		}else{
			String communityList = getInterfaceCacheData(username).getCommunityList();
			if(!TextUtils.isEmpty(communityList)){
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(communityList);
					for(int i = 0;i<jsonArray.length();i++){
						CircleFeed feed = CircleFeed.fromJson(jsonArray.getJSONObject(i));
						list.add(feed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		}
	}
	
	/**保存发现信息**/
	public static synchronized void saveFoundInfo(String username,String foundInfo){
		// foundInfo, unlike the annotated fields further down, declares no @Column name.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setFoundInfo(foundInfo);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取发现列表**/
	public static String getFoundInfo(String username){
		// "" for an empty username; otherwise the stored text, which is null if nothing was saved.
		String foundInfo = "";
		if(TextUtils.isEmpty(username)){
			return foundInfo;
		}else{
			foundInfo = getInterfaceCacheData(username).getFoundInfo();
			return foundInfo;
		}
	}

	
	//-----逛一逛缓存
	/** 消费着逛一逛信息的粗存 **/
	protected String comsumerShopData;
	
	/**保存逛一逛列表**/
	public static synchronized void saveConsumerShopData(String username,String data){
		// Stores the text in comsumerShopData; like the other fields in this section, it has no
		// @Column annotation.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setComsumerShopData(data);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取逛一逛列表**/
	public static String getConsumerShopData(String username){
		// "" for an empty username; null if nothing was saved.
		String data = "";
		if(TextUtils.isEmpty(username)){
			return data;
		}else{
			data = getInterfaceCacheData(username).getComsumerShopData();
			return data;
		}
	}
	
	//-----我的周边缓存
	/** 我的周边信息的粗存 **/
	protected String nearByShopData;
	
	/**保存我的周边列表**/
	public static synchronized void saveNearByShopData(String username,String data){
		// The text is stored verbatim in nearByShopData.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setNearByShopData(data);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取我的周边列表**/
	public static String getNearByShopData(String username){
		// "" for an empty username; null if nothing was saved.
		String data = "";
		if(TextUtils.isEmpty(username)){
			return data;
		}else{
			data = getInterfaceCacheData(username).getNearByShopData();
			return data;
		}
	}
	
	//-----商家粗存
	/** 商家信息的粗存 **/
	protected String shopCategoryData;
	
	/**保存商家列表**/
	public static synchronized void saveShopCategoryData(String username,String data){
		// The text is stored verbatim in shopCategoryData.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setShopCategoryData(data);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取商家列表**/
	public static String getShopCategoryData(String username){
		// "" for an empty username; null if nothing was saved.
		String data = "";
		if(TextUtils.isEmpty(username)){
			return data;
		}else{
			data = getInterfaceCacheData(username).getShopCategoryData();
			return data;
		}
	}
	
	//-----用户名片缓存
	/** 我的名片信息的粗存 **/
	protected String userCardData;
	
	/**保存用户名片列表**/
	public static synchronized void saveUserCardData(String username,String data){
		// Writes userCardData, which is separate from the cardInfo column used by saveCardInfo.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setUserCardData(data);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取用户名片列表**/
	public static String getUserCardData(String username){
		// "" for an empty username; null if nothing was saved.
		String data = "";
		if(TextUtils.isEmpty(username)){
			return data;
		}else{
			data = getInterfaceCacheData(username).getUserCardData();
			return data;
		}
	}
	
	//----附近的老板
	/** 附近的老板的粗存 **/
	protected String nearbyBossData;
	
	/**保存附近的老板**/
	public static synchronized void saveNearbyBossData(String username,String data){
		// The text is stored verbatim in nearbyBossData.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setNearbyBossData(data);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取附近的老板**/
	public static String getNearbyBossData(String username){
		// "" for an empty username; null if nothing was saved.
		String data = "";
		if(TextUtils.isEmpty(username)){
			return data;
		}else{
			data = getInterfaceCacheData(username).getNearbyBossData();
			return data;
		}
	}
	
	//-----联系人缓存
	/** 联系人信息的粗存 **/
	protected String classificationCantactData;
	
	/**保存用户联系人列表**/
	public static synchronized void saveClassificationContactData(String username,String data){
		// Writes classificationCantactData, the field name used as it is spelled.
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = getInterfaceCacheData(username);
			interfaceCacheData.setClassificationCantactData(data);
			saveInterfaceCacheData(interfaceCacheData);
		}
	}
	
	/**获取联系人列表**/
	public static String getClassificationContactData(String username){
		// "" for an empty username; null if nothing was saved.
		String data = "";
		if(TextUtils.isEmpty(username)){
			return data;
		}else{
			data = getInterfaceCacheData(username).getClassificationCantactData();
			return data;
		}
	}
	
	
	/**之前粗存等**/
	
	/** 名片详情 **/
	@Column(COL_CARD_INFO)
	public String cardInfo;
	
	/**名片夹**/
	@Column(COL_CARD_CASE_LIST)
	protected String cardCaseList;
	
	/**认证情况信息**/
	@Column(COL_MY_CERTIFY_INFO)
	protected String myCertifyInfo;
	
	/**用户脸值**/
	@Column(COL_USER_PRESTIGE)
	protected String userPrestige;
	
	/** 我的脸值列表 **/
	@Column(COL_MY_FACEVALUCES_DATA)
	protected String myFacevaluceData;
	
	
	/**是否设置支付密码**/
	@Column(COL_ISSETPAYPSW)
	protected boolean isSetPayPassword;
	
	/** 绑定的手机号码 **/
	@Column(COL_BINDPFONE)
	protected String bindPhone;
	/** 是否绑定了银行卡**/
	@Column(COL_ISBINDBANKCARD)
	protected boolean isBindBankCard;
	/** 是否使用优惠卷 **/
	@Column(COL_USED_COUPON)
	protected String isUsedCoupon;
	/** 是否使用推荐宝贝 **/
	@Column(COL_USED_RECOMMEND_GOOD)
	protected String isUsedRecommendGood;
	/** 是否开启求才广场 **/
	@Column(COL_IS_P_RECRUIT)
	protected boolean isPResruit;
	/** 是否开启商家招才 **/
	@Column(COL_IS_BF_RECRUIT)
	protected boolean isBFResruit;
	/** 商铺的详细信息 **/
	@Column(COL_SHOP_INFO)
	protected String shopInfo;
	/** 登录初始信息 **/
	@Column(COL_LOGIN_INIT_INFO)
	protected String loginInitInfo;
	/** 商铺各个状态订单,所在状态总的数量 **/
	@Column(COL_SHOP_ORDER_OVERVIEW_LIST)
	protected String shopOrderList;
	/** 当前可用脸值数量 **/
	@Column(COL_CURRENT_AVAILABLE_FACEVALUCES)
	protected int currentAvilableFacevaluces;
	/** 最新活动信息表 **/
	@Column(COL_CAMPAIGN_INFO)
	protected String campaignInfo;
	/** 最新粉丝查询时间戳 **/
	@Column(COL_LAST_QUERY_NEWFANS_TIMESTAMP)
	protected long lastQueryNewFansTimeStamp;
	/** 最新查询同事时间戳 **/
	@Column(COL_LAST_QUERY_CONTACTS_COLLEAG)
	protected long lastQueryContactsColleag;
	/** 最新查询校友时间戳 **/
	@Column(COL_LAST_QUERY_CONTACTS_ALUMNUS)
	protected long lastQueryContactsAlumnus;
	/** 最新查询老乡时间戳 **/
	@Column(COL_LAST_QUERY_CONTACTS_FELLOW)
	protected long lastQueryContactsFellow;
	/** 最新社区列表 **/
	@Column(COL_COMMUNITY_LIST)
	protected String communityList;
	
	
	/**
	 * Chooses between update and save by first querying the table for the username, so every save
	 * costs one extra lookup. The public save helpers hold the same class lock across their read
	 * through getInterfaceCacheData and this write, and the whole row read there is written
	 * back here with every column, not just the one the caller changed.
	 */
	private static synchronized void saveInterfaceCacheData(InterfaceCacheData cacheData){
		// getInterfaceCacheData returns null only for an empty username, and the public helpers
		// reject that before reaching here.
		if(cacheData != null){
			// The lookup uses the object's own userName, so an object whose key was changed is
			// inserted as a new row instead of updating the old one.
			if(isEixtInDB(cacheData.getUserName())){
				LPApplicationLike.getDBConnection().update(cacheData);
			}else{
				LPApplicationLike.getDBConnection().save(cacheData);
			}
		}
	}
	
	/**
	 * For an empty or null username this returns null. Otherwise it returns the stored row, or a
	 * new instance with only userName set and every other field at its Java default (null, false
	 * or 0). That new instance is not written until a save helper passes it to
	 * saveInterfaceCacheData, which is why a read for an unknown user leaves the table unchanged.
	 */
	private static synchronized InterfaceCacheData getInterfaceCacheData(String username){
		InterfaceCacheData interfaceCacheData = null;
		if(!TextUtils.isEmpty(username)){
			interfaceCacheData = LPApplicationLike.getDBConnection().queryById(username,InterfaceCacheData.class);
			if(interfaceCacheData==null){
				interfaceCacheData = new InterfaceCacheData();
				interfaceCacheData.setUserName(username);
			}
		}
		return interfaceCacheData;
	}
	
	/**
	 * This is a second queryById on the same key. It returns true only when a row exists, and
	 * false for an empty username without querying.
	 */
	private static boolean isEixtInDB(String username){
		boolean isEixt = false;
		if(!TextUtils.isEmpty(username)){
			InterfaceCacheData interfaceCacheData = LPApplicationLike.getDBConnection().queryById(username,InterfaceCacheData.class);
			if(interfaceCacheData != null){
				isEixt = true;
			}
		}
		return isEixt;
	}

	/**
	 * Holds the raw card text that getCardInfo strips and parses; it is the only public field
	 * here.
	 */
	public String getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}
	
	/**
	 * Returns 0 on a fresh, never-saved instance.
	 */
	public long getLastQueryNewFansTimeStamp() {
		return lastQueryNewFansTimeStamp;
	}

	public void setLastQueryNewFansTimeStamp(long lastQueryNewFansTimeStamp) {
		this.lastQueryNewFansTimeStamp = lastQueryNewFansTimeStamp;
	}

	/**
	 * Backed by the field lastQueryContactsColleag; the accessor name adds "Time".
	 */
	public long getLastQueryContactsColleagTime() {
		return lastQueryContactsColleag;
	}

	public void setLastQueryContactsColleagTime(long lastQueryContactsColleag) {
		this.lastQueryContactsColleag = lastQueryContactsColleag;
	}

	/**
	 * Backed by lastQueryContactsAlumnus.
	 */
	public long getLastQueryContactsAlumnusTime() {
		return lastQueryContactsAlumnus;
	}

	public void setLastQueryContactsAlumnusTime(long lastQueryContactsAlumnus) {
		this.lastQueryContactsAlumnus = lastQueryContactsAlumnus;
	}

	/**
	 * Backed by lastQueryContactsFellow.
	 */
	public long getLastQueryContactsFellowTime() {
		return lastQueryContactsFellow;
	}

	public void setLastQueryContactsFellowTime(long lastQueryContactsFellow) {
		this.lastQueryContactsFellow = lastQueryContactsFellow;
	}

	public String getCardCaseList() {
		return cardCaseList;
	}

	public void setCardCaseList(String cardCaseList) {
		this.cardCaseList = cardCaseList;
	}

	public String getMyCertifyInfo() {
		return myCertifyInfo;
	}

	public void setMyCertifyInfo(String myCertifyInfo) {
		this.myCertifyInfo = myCertifyInfo;
	}

	public String getUserPrestige() {
		return userPrestige;
	}

	public void setUserPrestige(String userPrestige) {
		this.userPrestige = userPrestige;
	}

	public String getMyFacevaluceData() {
		return myFacevaluceData;
	}

	public void setMyFacevaluceData(String myFacevaluceData) {
		this.myFacevaluceData = myFacevaluceData;
	}

	public String getUserName() {
		return userName;
	}


	/**
	 * Changing this on a loaded object makes the next save target the row for the new name and
	 * leaves the old row untouched.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getBindPhone() {
		return bindPhone;
	}


	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}


	/**
	 * A boolean column; false until saved true.
	 */
	public boolean isSetPayPassword() {
		return isSetPayPassword;
	}


	public void setSetPayPassword(boolean isSetPayPassword) {
		this.isSetPayPassword = isSetPayPassword;
	}


	public boolean isBindBankCard() {
		return isBindBankCard;
	}


	public void setBindBankCard(boolean isBindBankCard) {
		this.isBindBankCard = isBindBankCard;
	}


	/**
	 * Returns the stored text despite the "is" prefix; null until set.
	 */
	public String isUsedCoupon() {
		return isUsedCoupon;
	}


	public void setUsedCoupon(String isUsedCoupon) {
		this.isUsedCoupon = isUsedCoupon;
	}


	/**
	 * Returns the stored text despite the "is" prefix; null until set.
	 */
	public String isUsedRecommendGood() {
		return isUsedRecommendGood;
	}


	public void setUsedRecommendGood(String isUsedRecommendGood) {
		this.isUsedRecommendGood = isUsedRecommendGood;
	}


	public boolean isPResruit() {
		return isPResruit;
	}


	public void setPResruit(boolean isPResruit) {
		this.isPResruit = isPResruit;
	}


	public boolean isBFResruit() {
		return isBFResruit;
	}


	public void setBFResruit(boolean isBFResruit) {
		this.isBFResruit = isBFResruit;
	}


	public String getShopInfo() {
		return shopInfo;
	}


	public void setShopInfo(String shopInfo) {
		this.shopInfo = shopInfo;
	}


	/**
	 * Holds JSON object text produced by saveShopOverviewList.
	 */
	public String getShopOrderList() {
		return shopOrderList;
	}


	public void setShopOrderList(String shopOrderList) {
		this.shopOrderList = shopOrderList;
	}


	public String getLoginInitInfo() {
		return loginInitInfo;
	}


	public void setLoginInitInfo(String loginInitInfo) {
		this.loginInitInfo = loginInitInfo;
	}


	/**
	 * An int column that saveAddAvilableFacevaluces adds to; 0 on a fresh instance.
	 */
	public int getCurrentAvilableFacevaluces() {
		return currentAvilableFacevaluces;
	}


	public void setCurrentAvilableFacevaluces(int currentAvilableFacevaluces) {
		this.currentAvilableFacevaluces = currentAvilableFacevaluces;
	}


	public String getCampaignInfo() {
		return campaignInfo;
	}


	public void setCampaignInfo(String campaignInfo) {
		this.campaignInfo = campaignInfo;
	}


	/**
	 * Holds JSON array text parsed by getCommunityList.
	 */
	public String getCommunityList() {
		return communityList;
	}


	public void setCommunityList(String communityList) {
		this.communityList = communityList;
	}


	public String getFoundInfo() {
		return foundInfo;
	}


	public void setFoundInfo(String foundInfo) {
		this.foundInfo = foundInfo;
	}


	public String getComsumerShopData() {
		return comsumerShopData;
	}


	public void setComsumerShopData(String comsumerShopData) {
		this.comsumerShopData = comsumerShopData;
	}


	public String getNearByShopData() {
		return nearByShopData;
	}


	public void setNearByShopData(String nearByShopData) {
		this.nearByShopData = nearByShopData;
	}


	public String getShopCategoryData() {
		return shopCategoryData;
	}


	public void setShopCategoryData(String shopCategoryData) {
		this.shopCategoryData = shopCategoryData;
	}


	public String getUserCardData() {
		return userCardData;
	}


	public void setUserCardData(String userCardData) {
		this.userCardData = userCardData;
	}

	public String getNearbyBossData() {
		return nearbyBossData;
	}

	public void setNearbyBossData(String nearbyBossData) {
		this.nearbyBossData = nearbyBossData;
	}

	/**
	 * Backs saveClassificationContactData and getClassificationContactData; the two spellings
	 * differ but refer to the same field.
	 */
	public String getClassificationCantactData() {
		return classificationCantactData;
	}

	public void setClassificationCantactData(String classificationCantactData) {
		this.classificationCantactData = classificationCantactData;
	}
	
}
