/*
 * Holds shared static settings (text sizes, a Calendar for the tapped time, a scroll flag) and
 * helpers that format decimal strings and convert kilometres to miles.
 */
package cn.selnorex.common.view.ui.threeplus.ui.detail;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * description:记录点击后保留原来选中的状态
 */

public class PublicData {
  public static float TEXT_SIZE = 35f;
  public static float TEXT_SIZE_M = 20f;
  public static int TEXT_SIZE_Y = 20;// 修改Y轴的字体大小
  public static Calendar curShowCal;//点击时展示的时间
  public static boolean isScrollable=true;

  public static String getFormatOneData(String value) {
    try {
      // ROUND_DOWN truncates, so "3.79" gives "3.7"; unparsable input returns the "0.00" default.
      return new BigDecimal(value).setScale(1, BigDecimal.ROUND_DOWN)
        .toString();
    } catch (Exception e) {

    }
    return "0.00";
  }

  public static String getFormatTwoData(String value) {
    try {
      return new BigDecimal(value).setScale(2, BigDecimal.ROUND_DOWN)
        .toString();
    } catch (Exception e) {

    }
    return "0.00";
  }

  // 科学计数法的处理
  public static String formatToNumber(BigDecimal number) {
    DecimalFormat df = new DecimalFormat("#.00");
    String str = null;
    if (number.compareTo(BigDecimal.ZERO) == 0) {
      str = "0.00";
    } else {
      if (number.compareTo(BigDecimal.ZERO) > 0
        && number.compareTo(new BigDecimal(1)) < 0) {
        // "#.00" omits the leading zero, so 0.5 formats as ".50" and becomes "0.50".
        str = "0" + df.format(number).toString();
      } else {
        str = df.format(number).toString();
      }
    }

    return str;
  }

  public static double KM2Mile(double km) {
    // Zero or negative distances give 0.
    if (km <= 0) {
      return 0;
    }
    return km * 0.6214;
  }

}
