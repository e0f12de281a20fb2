/*
 * Static helpers whose only shared state is a lazily built table. They cover a rule-based email
 * check, a capital-letter test and zero padding. They also wrap text in small HTML superscript or
 * subscript, shift an hour for summer time by the device's current month and day, pack an int into
 * little-endian bytes and capitalise the first lowercase ASCII letter.
 */
package cn.selnorex.pedometer.UI;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import cn.selnorex.presenter.util.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FormatUtil {
	public static boolean checkEmailFormat(String email) {
		try {
			if (email.contains("> ")) {
				return false;
			}
			if (countChar(email, "<") == 1 && countChar(email, ">") == 1
					&& email.indexOf(">") > email.indexOf("<")) {
				email = email
						.substring(email.indexOf("<") + 1, email.indexOf(">"));
			}

			// Exactly one @ must remain after the brackets are stripped.
			if (!email.contains("@") || countChar(email, "@") > 1) {
				return false;
			}

			if (email.contains("@.") || email.contains("..")
					|| email.startsWith(".") || email.endsWith(".")) {
				return false;
			}

			String[] strings = email.split("@");
			if (containSpecialChar(strings[0])
					|| TextUtils.isEmpty(strings[0])
					|| (strings[0].substring(0, 1).equals(" "))) {
				return false;
			}
			// The domain part needs at least one dot; the earlier checks already stop it from
			// starting with a dot or the whole address from ending with one.
			if (!strings[1].contains(".") || containSpecialChar(strings[1])) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Compares each one-character substring with s, so an s longer than one character never
	 * matches and the count is 0.
	 */
	private static int countChar(String string, String s) {
		int count = 0;
		for (int i = 0; i < string.length(); i++) {
			if (string.substring(i, i + 1).equals(s)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * True if the string holds any of the listed characters, space included.
	 */
	private static boolean containSpecialChar(String string) {
		String[] specailChar = { "(", ")", "[", "]", ";", ":", ",", "\\",
				"\"", " " };
		Boolean ifSpecial = false;
		for (String param : specailChar) {
			if (string.contains(param)) {
				ifSpecial = true;
				break;
			}
		}
		return ifSpecial;
	}

	public static boolean checkIsContainCapital(String string) {
		for (int i = 0; i < string.length(); i++) if (Character.isUpperCase(string.charAt(i))) return true;
		return false;
	}

	/**
	 * Pads values below 10 to two characters: 5 gives "05" and 12 gives "12", but -3 gives "0-3".
	 */
	public static String addZero(int data) {
		return (data < 10 ? "0" : "") + data;
	}

	/**
	 * 画上标
	 */
	public static Spanned stringToSup(String string) {
		// The argument is not escaped, so any HTML in it is parsed as markup.
		return Html.fromHtml("<sup><small><small>" + string
				+ "</small></small></sup>");
	}

	/**
	 * 画下标
	 */
	public static Spanned stringToSub(String string) {
		return Html.fromHtml("<sub><small><small><small>" + string
				+ "</small></small></small></sub>");
	}

	public static Spanned setTextSmall(String string) {
		return Html.fromHtml("<small><small>" + string + "</small></small>");
	}

	public static String getFormatBirthDay(int day, int month, int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.YEAR, year);
		cal.getTime();
		return "";
	}

	public static void getDayFormatInActivity(TextView tv, Date date, int bpmTemp) {
	}

	public static String getMonthString(int month) {
		String mounth = "";
		return mounth;
	}

	public static String getWeekString(int week) {
		String day = "";
		return day;
	}

	/**
	 * Filled on first use by checkSummerTime. Keys are lowercased place names and values are
	 * "start,end" in the same four-digit month-day form as the date string built there.
	 */
	private static Map<String, String> summerTimeMap;

	/**
	 * Expects "rule,city". The city selects a date range, and if today falls inside it, ends
	 * included, flag 1 adds an hour and any other flag subtracts one. Input that cannot be split
	 * or looked up is logged, and the hour comes back unchanged.
	 */
	public static int checkSummerTime(String cityAndCounrty, int hour, int flag) {
		//  summer time  --start
		if (summerTimeMap == null || summerTimeMap.size() == 0) {
			summerTimeMap = new HashMap<>();
			summerTimeMap.put("U.S.A.".toLowerCase(), "0312,1105");
			summerTimeMap.put("Switzerland".toLowerCase(), "0326,1029");
			summerTimeMap.put("England".toLowerCase(), "0326,1029");
			summerTimeMap.put("France".toLowerCase(), "0326,1029");
			summerTimeMap.put("Germany".toLowerCase(), "0326,1029");
			summerTimeMap.put("Italy".toLowerCase(), "0326,1029");
			summerTimeMap.put("Netherlands".toLowerCase(), "0326,1029");
			summerTimeMap.put("Belgium".toLowerCase(), "0326,1029");
			summerTimeMap.put("Spain".toLowerCase(), "0326,1029");
			summerTimeMap.put("Rimania".toLowerCase(), "0326,1029");
			summerTimeMap.put("Ireland".toLowerCase(), "0326,1029");
			summerTimeMap.put("Scotland".toLowerCase(), "0326,1029");
			summerTimeMap.put("Sweden".toLowerCase(), "0326,1029");
			summerTimeMap.put("Finland".toLowerCase(), "0326,1029");
			summerTimeMap.put("Greece".toLowerCase(), "0326,1029");
			summerTimeMap.put("Poland".toLowerCase(), "0326,1029");
			summerTimeMap.put("Portugal".toLowerCase(), "0326,1029");
			summerTimeMap.put("Norway".toLowerCase(), "0326,1029");
			summerTimeMap.put("CzechRepublic".toLowerCase(), "0326,1029");
			summerTimeMap.put("Croatia".toLowerCase(), "0326,1029");
			summerTimeMap.put("Antwerp".toLowerCase(), "0326,1029");
			summerTimeMap.put("Heraklion".toLowerCase(), "0326,1029");
			summerTimeMap.put("Longyearbyen".toLowerCase(), "0326,1029");
		}
		try {
			String rule = cityAndCounrty.split(",")[0];
			String city = cityAndCounrty.split(",")[1];
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int day = Calendar.getInstance().get(Calendar.DATE);
			// Zero padding makes string order match calendar order: 20 March gives "0320", which
			// is >= "0312" and <= "1105", so a city keyed "u.s.a." is shifted.
			String monthAndDate = addZero(month) + addZero(day);
			String sTime = summerTimeMap.get(city.toLowerCase().trim());
			LogUtil.i("test", "---summerTime : " + sTime + " " + city);
			if (!TextUtils.isEmpty(sTime)) {
				String start = sTime.split(",")[0];
				String end = sTime.split(",")[1];
				if (monthAndDate.compareTo(start) >= 0 && monthAndDate.compareTo(end) <= 0) {
					if (flag == 1)
						hour++;
					else
						hour--;
				}
			} else {
				// Canada has no table entry. Any rule text that contains none of the listed place
				// names is shifted within the U.S.A. date range.
				if (city.toLowerCase().contains("Canada".toLowerCase())) {
					if (!rule.toLowerCase().contains("Blanc-Sablon".toLowerCase())
							&& !rule.toLowerCase().contains("Creston".toLowerCase())
							&& !rule.toLowerCase().contains("Dawson Creek".toLowerCase())
							&& !rule.toLowerCase().contains("Fort St.John".toLowerCase())
							&& !rule.toLowerCase().contains("Regina".toLowerCase())
							&& !rule.toLowerCase().contains("Saskatoon".toLowerCase())
							&& monthAndDate.compareTo(summerTimeMap.get("U.S.A.".toLowerCase()).split(",")[0]) >= 0
							&& monthAndDate.compareTo(summerTimeMap.get("U.S.A.".toLowerCase()).split(",")[1]) <= 0) {
						if (flag == 1)
							hour++;
						else
							hour--;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//summer time --end
		return hour;
	}

	/**
	 * Packs low byte first: value 0x1234 with length 2 gives {0x34, 0x12}. Java masks int shift
	 * counts to 0–31, so when length is above 4, byte 4 repeats byte 0.
	 */
	public static byte[] intToByteArray(int value, int length) {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = (byte) (value >> (i * 8) & 0xFF);
		}
		return result;
	}

	/**
	 * Uppercases only the first ASCII lowercase letter, wherever it is: "3abc" becomes "3Abc" and
	 * "Abc" becomes "ABc".
	 */
	public static String captureName(String name) {
		char[] cs = name.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] >= 97 && cs[i] <= 122) {
				cs[i] -= 32;
				break;
			}
		}
		return String.valueOf(cs);
	}
}
