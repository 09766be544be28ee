/*
 * Builds, once when the class is first used, a table from server error codes to string resource
 * IDs. JsonResponseHandler consults it when a failure arrives without a message. Keys may be
 * negative, and several keys can share one string. SparseIntArray.get returns 0 for a missing key
 * and the handler treats 0 as no mapping, so every value must be a nonzero resource ID. A repeated
 * key keeps only its last value.
 */
package com.evsaza.businessadapter.response;

import android.util.SparseIntArray;

import com.evsaza.businessadapter.ErrorResources.ErrorStrings;

/**
 * 服务端错误码到提示文案资源ID的映射
 */
public class ErrorCodes {
	/**
	 * Public, and filled only by the static block below; lookups are binary searches on sorted
	 * keys, so the order of puts matters only for repeated keys.
	 */
	public static final SparseIntArray errorMessages = new SparseIntArray();

	static {
		// Example: a failed reply with errorCode 1100 and an empty msg ends with the text of
		// invalid_username_or_password. A code absent from the table, such as 0 from a result
		// without errorCode, reads back 0 and falls to the handler's network message unless it is
		// -1000.
		errorMessages.put(1100, ErrorStrings.invalid_username_or_password);
		errorMessages.put(1005, ErrorStrings.errorInvalidVerifyCode);
		errorMessages.put(1006, ErrorStrings.operationFailed);
		errorMessages.put(1007, ErrorStrings.accountAndPhoneNotMatch);
		errorMessages.put(1014, ErrorStrings.getFreeShopFailed);
		errorMessages.put(1102, ErrorStrings.phoneNotExist);
		errorMessages.put(1103, ErrorStrings.tips_phone_has_been_registed);
		errorMessages.put(1104, ErrorStrings.regist_phone_and_password_should_not_same);
		errorMessages.put(1105, ErrorStrings.phone_num_not_be_bound);
		errorMessages.put(1106, ErrorStrings.account_or_phone_invalid);
		errorMessages.put(1107, ErrorStrings.accoount_not_exist);
		errorMessages.put(1109, ErrorStrings.password_and_confirm_not_match);
		errorMessages.put(1110, ErrorStrings.errorPasswordFormatLimit);
		errorMessages.put(110, ErrorStrings.errorPswFormat);
		errorMessages.put(1125, ErrorStrings.getVerifyCodeFailed);
		errorMessages.put(1126, ErrorStrings.getVerifyCodeTimesExperied);
		errorMessages.put(1127, ErrorStrings.getVerifyCodeDayTimesExperied);
		errorMessages.put(1133, ErrorStrings.getVoiceVerifyCodeTimesExperied);
		errorMessages.put(1128, ErrorStrings.lpno_exist);
		errorMessages.put(1129, ErrorStrings.lpno_edit);
		errorMessages.put(1131, ErrorStrings.invalidInviteCode);
		errorMessages.put(1201, ErrorStrings.errorDenyUpGoodsShelves);
		errorMessages.put(1302, ErrorStrings.error_invalid_phone);
		errorMessages.put(1303, ErrorStrings.error_invalid_express_number);
		errorMessages.put(1304, ErrorStrings.errorHasBeenPaid);
		errorMessages.put(1305, ErrorStrings.order_not_exist);
		errorMessages.put(1306, ErrorStrings.errorAppointOrderNotEnough);
		errorMessages.put(1307, ErrorStrings.orderInPay);
		errorMessages.put(1309, ErrorStrings.error_not_delicver_order);
		errorMessages.put(1501, ErrorStrings.draw_money_fail_for_too_much_times_in_one_day);
		errorMessages.put(1502, ErrorStrings.pay_password_invalid);
		errorMessages.put(1503, ErrorStrings.errorIdCard);
		errorMessages.put(1504, ErrorStrings.error_wrong_old_password);
		errorMessages.put(1506, ErrorStrings.errorNotSupportBank);
		errorMessages.put(1805, ErrorStrings.errorMemberLimit);
		errorMessages.put(1910, ErrorStrings.errorAccountNotExist);
		errorMessages.put(1917, ErrorStrings.errorSubbranchIDForUnbindNotExist);
		errorMessages.put(1918, ErrorStrings.errorUnbindSubbranchWithoutPermission);
		errorMessages.put(1921, ErrorStrings.errorInvalidProfit);
		// Negative codes are stored like any other; -1911 and -1922 give the same string, as do
		// -1906 and -1401.
		errorMessages.put(-1911, ErrorStrings.errorCanNotApplySelfSubbranch);
		errorMessages.put(-1921, ErrorStrings.errorCanNotApplyHistorySubbranch);
		errorMessages.put(-1922, ErrorStrings.errorCanNotApplySelfSubbranch);
		errorMessages.put(-1906, ErrorStrings.errorCompanyFrozenByParentShop);
		errorMessages.put(-1401, ErrorStrings.errorCompanyFrozenByParentShop);
		
		errorMessages.put(2211, ErrorStrings.errorGroupNameExsit);
		
		errorMessages.put(2501, ErrorStrings.errorPayPasswordWrong);
		errorMessages.put(2502, ErrorStrings.errorRemainMoneyDontEnough);
		errorMessages.put(2503, ErrorStrings.errorHongBaoHasPaid);
		
		errorMessages.put(2705, ErrorStrings.errorGiveFaceValueDontExist);
		errorMessages.put(2706, ErrorStrings.errorGiveFaceValueBiggerEnable);
		errorMessages.put(2707, ErrorStrings.errorGiveFaceValueCantGiveSelf);
		errorMessages.put(2708, ErrorStrings.errorGiveFaceValueExceedFiveW);
		
		errorMessages.put(2800, ErrorStrings.errorRecommendHasDoneToday);
		// The value set here for 2802 is replaced by the put for 2802 further down, so lookups of
		// 2802 return unablePraiseRepeate.
		errorMessages.put(2802, ErrorStrings.errorRecommendGoodsOutOfTime);
		
		errorMessages.put(3101, ErrorStrings.errorCommunity_Close);
				
		errorMessages.put(2802, ErrorStrings.unablePraiseRepeate);
		
		// 3000 and 3005 sit out of numeric order, but placement in this block has no effect on
		// lookup.
		errorMessages.put(3000, ErrorStrings.errorNotAllowGroupBroadcastWithoutMember);
		errorMessages.put(3005, ErrorStrings.errorGroupBroadMemberCanNotMoreThan);
		
		errorMessages.put(2902, ErrorStrings.errorNotAllowWrongPhoneForm);
		errorMessages.put(2903, ErrorStrings.errorNotAllowRepeatedData);
		errorMessages.put(1924, ErrorStrings.errorInvalidIsSetted);
		errorMessages.put(1925, ErrorStrings.errorSubranchShopGoodsDeleted);
		errorMessages.put(1926, ErrorStrings.errorShopGoodsDeleted);
		errorMessages.put(1930, ErrorStrings.errorCompanyFrozenUnbingingCompany);
		
		errorMessages.put(2904, ErrorStrings.errorDeliverNoExtist);
		
		errorMessages.put(2905, ErrorStrings.errorRepeatDeliver);
	}

}
