/*
 * Stateless static helpers that normalise, test and format strings and numbers.
 */
package com.valsalio.xasq.utils;

import java.text.DecimalFormat;

public class StringUtil {

	public static String parseEmpty(String str) {
		// The literal text "null", after trimming, also counts as empty, so " null " becomes "".
		if (str == null || "null".equals(str.trim())) {
			str = "";
		}
		return str.trim();
	}

	public static boolean isEmpty(String str) {
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否包含汉字
	 * 
	 * @param str
	 * @return
	 */
	public static Boolean isContainChinese(String str) {
		Boolean isContain = false;
		if (!isEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {
				// Tests one char at a time against the range U+0391 to U+FFE5 and stops at the
				// first hit; null or blank input returns false.
				isContain = str.substring(i, i + 1).matches("[\\u0391-\\uffe5]");
				if (isContain) {
					break;
				}
			}

		}
		return isContain;
	}

	public static String formatNum(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public static String doubleDecimal(double value){
        DecimalFormat df=new DecimalFormat("0");
        // DecimalFormat rounds half-even to a whole number: 2.5 gives "2", 3.5 gives "4".
        return df.format(value);
    }

}
