package com.evsaza.utils.math;

import java.util.Random;

/**
 * 比例与数值计算
 */
public class AspectRatioUtils {

	private static final Random random = new Random();

	/**
	 * a / b；b 为 0 时返回 0
	 */
	public static double divide(double a, double b) {
		return b == 0 ? 0 : a / b;
	}

	/**
	 * [0, bound) 内的随机整数
	 */
	public static int random(int bound) {
		return random.nextInt(bound);
	}

	/**
	 * 百分比文本，例如 (1, 4) 为 "25%"
	 */
	public static String formatPercent(int part, int total) {
		return Math.round(divide(part * 100.0, total)) + "%";
	}
}
