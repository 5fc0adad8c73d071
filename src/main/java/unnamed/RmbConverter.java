/*
 * Converts a decimal amount string into its Chinese reading in yuan, jiao and fen. Commas are
 * removed and the decimals normalised, the result is checked against amountPattern, and
 * convertDigits reads the integer part.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额转化成人民币金额
 * 
 */
public class RmbConverter {

	/**
	 * The integer part has up to 12 digits with no leading zero, followed by exactly two decimals.
	 * The 12-digit limit keeps unitPos / 4 within the three bigUnits entries.
	 */
	private static final Pattern amountPattern = Pattern.compile("^(0|[1-9]\\d{0,11})\\.(\\d\\d)$");
	private static final char[] digitChars = "零一二三四五六七八九".toCharArray();
	private static final String[] smallUnits = { "", "十", "百", "千" };
	private static final String[] bigUnits = { "", "万", "亿" };

	public static void demo(String[] args) {
		System.out.println("RMB:" + toChineseAmount("101000"));
	}

	public static String toChineseAmount(String amount) throws IllegalArgumentException {
		amount = amount.replace(",", "");
		
		// One decimal digit is padded, so "1,234.5" becomes "1234.50", and an amount with no point
		// gets ".00". Three or more decimals are left unchanged and fail the pattern.
		if ( amount.indexOf(".") != -1 ) {	
			String [] pointStr = amount.split("\\.", -1);
			if(pointStr[1].length() > 1){
				amount = pointStr[0] + "."+pointStr[1];
			}else{
				pointStr[1] += "0";
				amount = pointStr[0] + "."+pointStr[1];
			}
		} else {
			if(!amount.endsWith(".00") ){
				amount += ".00";
			}
		}

		if (amount.equals("0.00")) {
			return "零元整";

		} 
		Matcher m = amountPattern.matcher(amount);
		if(!m.find()){
			return "金额有误";
		}
		String intStr = m.group(1);
		String decStr = m.group(2);
		String amountDigits = "";
		// An integer part of 0, as in "0.50", gives no yuan part: "五角".
		if (!intStr.equals("0")) {
			amountDigits += convertDigits(intStr ) + "元";
		}
		// Whole yuan end in 整; a zero jiao between yuan and fen reads 零, as in "一元零五分".
		if (decStr.equals("00")) {
			amountDigits += "整";
		} else {
			if (decStr.charAt(0) != '0') {
				amountDigits += digitChars[decStr.charAt(0) - '0'] + "角";
			} else if (!intStr.equals("0")) {
				amountDigits += digitChars[0];
			}
			if (decStr.charAt(1) != '0') {
				amountDigits += digitChars[decStr.charAt(1) - '0'] + "分";
			}
		}
		return amountDigits;
	}

	private static String convertDigits(String digits) {
		StringBuilder sb = new StringBuilder();
		// Digits are read from the right, with each unit appended before its digit, and the final
		// reverse restores normal order. For example, "101000" builds "百一零万十一", which reverses to
		// "一十万零一百".
		for (int i = digits.length() - 1, unitPos = 0; i >= 0; i--, unitPos++) {
			char c = digits.charAt(i);
			if (c == '0') {
				if (i < digits.length() - 1 && digits.charAt(i + 1) != '0') {
					// a zero in the middle of the number
					sb.append(digitChars[0]);
				}
				if (unitPos % 4 == 0) {
					// A zero in a 万 or 亿 position still gets its big unit when any of the next
					// three higher digits is non-zero.
					if ((i > 0 && digits.charAt(i - 1) != '0') || (i > 1 && digits.charAt(i - 2) != '0') || (i > 2 && digits.charAt(i - 3) != '0')) {
						// big unit
						sb.append(bigUnits[unitPos / 4]);
					}
				}
			} else {
				if (unitPos % 4 == 0) {
					// big unit
					sb.append(bigUnits[unitPos / 4]);
				}
				// small unit
				sb.append(smallUnits[unitPos % 4]);
				sb.append(digitChars[c - '0']);

			}
		}
		return sb.reverse().toString();
	}
}
