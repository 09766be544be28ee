/*
 * Holds lookup tables of integer codes and display labels for orders, delivery, refunds,
 * statistics sorting and activity lists, plus loose integer type constants. Each codes array pairs
 * with its names array by index, and getNameByInteger resolves a code to its label through that
 * pairing. Several pairs differ in length, so a code past the end of its names array resolves to
 * an empty string.
 */
package com.evsaza.bestface.constants;

public class OrderConstants {

	/**
	 * expressCodes and expressNames both have 11 entries, so code 1 maps to the first name and
	 * code 11 to the last.
	 */
	public static final int[] expressCodes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
			11 };

	public static final String[] expressNames = { "申通E物流", "圆通速递", "中通速递",
			"汇通快递", "韵达快递", "天天快递", "宅急送", "顺丰速运", "全峰快递", "国通快递", "其它" };

	/** 快递运送方式 */
	public static final int[] deliveryModeCodes = { 3, 1, 2 };

	/**
	 * Pairing is by position, not by value: code 3 sits at index 0, so getNameByInteger(3,
	 * deliveryModeCodes, deliveryModeNames) returns the first name.
	 */
	public static final String[] deliveryModeNames = { "上门自取", "快递配送", "送货上门" };

	/** 交易状态 */
	public static final int[] orderStatusCodes = { 0, 1, 2, -1, 3, 4, 5, 30,
			10, 11 };
	/**
	 * orderStatusCodes has ten entries and these names eight, so -1 at index 3 gets the fourth
	 * name, while codes 10 and 11 at indexes 8 and 9 resolve to an empty string.
	 */
	public static final String[] orderStatusNames = { " 全部 ", "待付款", "待发货",
			"退款中", "已发货", "已收货", "交易成功", "交易关闭" };

	/** 卖家订单状态 */
	public static final int[] sellerStatusCodes = { 0, 1, 2, 3, 4, 5, 30, 20,
			10, 11 };
	public static final String[] sellerStatusNames = { " 全部 ", "待付款", "待发货",
			"已发货", "已收货", "交易成功", "交易关闭", "交易关闭" };

	/** 退货状态 */
	public static final int[] refundStatusCodes = { 0, 40, 41, 42, 43 };
	public static final String[] refundStatusNames = { " 全部 ", "待处理", "已确认",
			"已拒绝", "已取消" };

	/** 所有筛选类型 */
	public static final int[] filterCodes = { 0, 1, 2, 3 };

	/** 付款状态 */
	public static final String[] payStatusNames = { " 全部 ", "待付款", "交易成功",
			"交易关闭" };

	/** 免费版本 */
	public static final String[] freeVersionKeys = { "BC_FREE_V1",
			"BC_FREE_V2", "BC_FREE_V3" };

	/* ----------------------------- 统计模块 ---------------------------------- */

	/** 交易排序 */
	public static final int[] tradeSortCodes = { 0, 1, 2, 3, 4, 5 };
	public static final String[] tradeSortNames = { "交易金额从高到低", "交易 金额从低到高",
			"交易次数从高到低", "交易次数从低到高" };

	/** 客户排序 */
	public static final int[] customerSortCodes = { 0, 1, 2 };
	public static final String[] customerSortNames = { "按客户数排序",
			"按成交次数排序", "按成交金额排序" };

	/** 天数设定 */
	public static final int[] dayRangeDays = { 1, 7, 30 };
	/**
	 * dayRangeDays holds day counts rather than codes, paired with these labels by index, so 7
	 * gets the second label.
	 */
	public static final String[] dayRangeNames = { "昨日", "近7天", "近30天" };

	/** 商品排序 */
	public static final int[] productSortCodes = { 0, 1, 2, 3 };
	public static final String[] productSortNames = { "按上架时间", "按佣金", "按销量",
			"按收藏" };

	/** 订单搜索表单 */

	public static final int[] companyOrderCode = { 0 };
	public static final String[] companyOrderNames = { "公司订单" };

	/** 支付渠道种类 */
	public static final int[] payChannelCodes = { 0, 3, 2 };
	/**
	 * Code 0 maps to the first name and code 3 to the second; code 2 sits at index 2 with no name,
	 * so it resolves to an empty string.
	 */
	public static final String[] payChannelNames = { "线上订单", "扫码支付订单" };

	public static final int[] orderScopeCodes = { 0, 1 };
	public static final String[] orderScopeNames = { "公司订单", "分公司订单" };

	/** 订单搜索表单 */

	public static final int[] defaultOrderCode = { 0 };
	public static final String[] defaultOrderNames = { "公司订单" };

	/**
	 * Linear scan where the first matching code wins. Returns an empty string when no code
	 * matches or when names has no entry at the matched index.
	 */
	public static String getNameByInteger(int code, int[] codes,
			String[] names) {
		for (int i = 0; i < codes.length; i++) {
			if (code == codes[i]) {
				// Example: getNameByInteger(30, orderStatusCodes, orderStatusNames) finds 30 at
				// index 7 and returns the eighth name. The bounds check keeps a shorter names
				// array from throwing ArrayIndexOutOfBoundsException.
				return i < names.length ? names[i] : "";
			}
		}
		return "";
	}

	/* ----------------------------- 活动类型 ---------------------------------- */

	public final static int[] pageTypeCodes = { 1, 2, 3, 4 };

	/* ----------------------------- 资产状态（myAssetsList 的 statu） ---------------------------------- */

	/** 收益中；与 typeThree 相同，AssetsListFragment 只让这一页响应 refreshAssetsList */
	public static final int STATUS_EARNING = 3;
	/** 已提现 */
	public static final int STATUS_CASHED = 4;

	public static int typeOne = 1;
	public static int typeTwo = 2;
	/**
	 * typeThree has the same value as STATUS_EARNING, so the two must change together. Unlike the
	 * arrays above, these type fields are not final, and code elsewhere can reassign them at
	 * runtime.
	 */
	public static int typeThree = 3;

	/* ----------------------------- 商品类型 ---------------------------------- */

	/** 商品类型（单品：1，多品：2） */
	public static int typeOneB = 1;
	public static int typeTwoB = 2;

	/* ----------------------------- 活动列表类型 ---------------------------------- */

	public final static int[] listTypeCodes = { 1, 2, 3, 4, 5, 6 };

	public static int typeThreeB = 3;

	/** 已完成+未加入 满员了 */
	public static int typeFour = 4;

	/** 加入撤销了 */
	public static int typeFive = 5;

	/** 活动成功（不在包含拼团小组件）+结果 */
	public static int typeSix = 6;

	/** 活动失败+结果 */
	public static int typeSeven = 7;

	/* ----------------------------- 结果列表类型 ---------------------------------- */

	/** 成功 */
	public static int typeTwoC = 2;

	/** 失败 */
	public static int typeThreeC = 3;

	/** 失败 正常 */
	public static int typeFourC = 4;

	/* ----------------------------- 拼团状态 ---------------------------------- */

	/** 进行中 */
	public static int typeOneC = 1;

	/* ----------------------------- 拼团-运费 ---------------------------------- */

	/** 包邮 */
	public static int typeTwoD = 2;

	/* ----------------------------- 拼团-推广方式 ---------------------------------- */

	/** 分享 */
	public static int typeOneD = 1;

}
