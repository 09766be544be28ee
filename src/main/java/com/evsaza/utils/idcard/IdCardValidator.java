package com.evsaza.utils.idcard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（18 位，GB 11643）
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private static IdCardValidator instance;

	public static synchronized IdCardValidator getInstance() {
		if (instance == null) {
			instance = new IdCardValidator();
		}
		return instance;
	}

	/**
	 * 格式：17 位数字加一位数字或 X，且出生日期有效
	 */
	public boolean isValidFormat(String idNumber) {
		if (idNumber == null || !idNumber.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birth = format.parse(idNumber.substring(6, 14));
			return !birth.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 末位校验码正确
	 */
	public boolean isValidChecksum(String idNumber) {
		if (idNumber == null || idNumber.length() != 18) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = idNumber.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			sum += (c - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CODES[sum % 11];
	}

	/**
	 * 格式与校验码均正确
	 */
	public boolean isValidNumber(String idNumber) {
		return isValidFormat(idNumber) && isValidChecksum(idNumber);
	}
}
