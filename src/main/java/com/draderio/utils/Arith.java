/*
 * Division of two doubles done in BigDecimal and rounded half-up to DEF_DIV_SCALE decimal places.
 */
package com.draderio.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算
 */
public class Arith {
	// 除法默认保留的小数位数
	private static final int DEF_DIV_SCALE = 10;

	/**
	 * 精确的除法，除不尽时保留10位小数，四舍五入
	 */
	public static double div(double v1, double v2) {
		// Double.toString keeps the short decimal form, so 0.1 stays 0.1 rather than its exact
		// binary value.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
