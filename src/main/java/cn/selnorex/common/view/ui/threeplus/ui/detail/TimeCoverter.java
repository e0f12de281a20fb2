package cn.selnorex.common.view.ui.threeplus.ui.detail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum  TimeCoverter {

  INSTANCE;

  public long convertFromGmt8(long time) {
    return convert(time, TimeZone.getTimeZone("GMT+8"), TimeZone.getDefault());
  }

  /**
   * Times are in seconds. The text shown in fromZone is re-read as toZone: 0 from GMT+8
   * ("1970-01-01 08:00:00") into UTC gives 28800. Parse failure returns 0.
   */
  public long convert(long time, TimeZone fromZone, TimeZone toZone) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    sdf.setTimeZone(fromZone);
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time * 1000);
    String timeString = sdf.format(calendar.getTime());
    sdf.setTimeZone(toZone);
    try {
      Date parse = sdf.parse(timeString);
      return parse.getTime() / 1000;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  public long covertFromTime(long timestamp){
    //使用系统默认时区的获取偏移时区数[如中国时区偏移数就是 +28800000毫秒(8小时)]
    int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    // The offset is kept to the second and includes DST in effect now. For UTC+5:30 this
    // gives 19800 seconds, so the method returns 9000.
    int offsetSeconds = offset / 1000;
    int offsetTimeStamp = offsetSeconds - 8 * 60 * 60;
    // 只返回相对东八区的秒数差，不使用传入的时间戳
    return 0L - offsetTimeStamp;
  }


}
