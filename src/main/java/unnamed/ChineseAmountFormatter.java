/*
 * Turns a decimal amount string into Chinese numeral text. The whole part is read with place
 * units, the fraction digits are read one by one, and the result is wrapped as B…元. For example,
 * "12.5" gives B一十二点五元, and any failure gives 零.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChineseAmountFormatter {

	private final static String[] DIGITS_CN = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private final static String[] UNITS_CN = { "",
			"", "", "十", "百", "千", "万", "十", "百", "千",
			"亿", "十", "百", "千", "兆", "十", "百", "千" };

	public static String formatCurrency(String price) {
		try {
			StringBuilder chineseRep = new StringBuilder();
			if(price.contains(".") && price.split("\\.").length > 1){
				String[] prices = price.split("\\.");
				chineseRep.append("B");
				chineseRep.append(formatBigDecimal(new BigDecimal(prices[0])));
				chineseRep.append("点");
				chineseRep.append(digitsToChinese(prices[1]));
				chineseRep.append("元");
			}else{
				chineseRep.append("B");
				chineseRep.append(formatBigDecimal(new BigDecimal(price)));
				chineseRep.append("元");
			}
			return chineseRep.toString();
		} catch (Throwable t) {
			return "零";
		}
	}

	/**
	 * Reads a whole amount in Chinese with place units. The value is scaled to cents, rounded
	 * half-up and made positive, and digit positions from 2 upward index UNITS_CN: 2 is ones, 3 is
	 * 十, 6 is 万 and 10 is 亿. For 105, the scaled value 10500 has cents 0, so it becomes 105 at
	 * position 2 and reads 一百零五.
	 */
	private static String formatBigDecimal(BigDecimal amount) {
		StringBuilder buff = new StringBuilder();
		if (amount.signum() == 0) {
			return DIGITS_CN[0];
		}
		long intPart = amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).abs().longValue();

		long cents = intPart % 100;
		int digitPos = 0;
		boolean lastWasZero = false;

		if (cents <= 0) {
			intPart = intPart / 100;
			lastWasZero = true;
			digitPos = 2;
		}

		if (cents > 0 && cents % 10 <= 0) {
			intPart = intPart / 10;
			digitPos = 1;
			lastWasZero = true;
		}

		// 连续为零的位数，用于补上被跳过的万、亿单位
		int zeroCount = 0;
		while (intPart > 0) {
			int digit = (int) (intPart % 10);
			if (digit > 0) {
				// A nonzero 千 digit that follows at least three zeros restores the group unit the
				// zeros skipped. For 10000000, intPart % 1000 was 0 at position 6, so no 万 was
				// added there, and this step gives 一千万.
				if (digitPos == 9 && zeroCount >= 3) {
					buff.insert(0, UNITS_CN[6]);
				}
				if (digitPos == 13 && zeroCount >= 3) {
					buff.insert(0, UNITS_CN[10]);
				}
				buff.insert(0, UNITS_CN[digitPos]);
				buff.insert(0, DIGITS_CN[digit]);
				zeroCount = 0;
				lastWasZero = false;
			} else {
				zeroCount++;
				if (lastWasZero == false) {
					buff.insert(0, DIGITS_CN[digit]);
				}
				if (digitPos == 2) {
					if (intPart > 0) {
						buff.insert(0, UNITS_CN[digitPos]);
					}
				} else if (((digitPos - 2) % 4 == 0)) {
					if (intPart % 1000 > 0) {
						buff.insert(0, UNITS_CN[digitPos]);
					}
				}
				lastWasZero = true;
			}
			intPart = intPart / 10;
			digitPos++;
		}

		return buff.toString();
	}

	private static String digitsToChinese(String cent) {
		String chineseRep = "";
		for(int i = 0; i < cent.length(); i++){
			// A character other than 0–9 falls outside DIGITS_CN and throws, and formatCurrency
			// turns that into 零.
			int digit = cent.charAt(i);
			digit -= '0';
			chineseRep = chineseRep + DIGITS_CN[digit];
		}
		return chineseRep;
	}
}
