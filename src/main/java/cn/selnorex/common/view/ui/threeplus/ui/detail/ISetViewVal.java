package cn.selnorex.common.view.ui.threeplus.ui.detail;

/**
 * Setters that show the current time text, the sleep start and end, the total value and the
 * selected index.
 */
public interface ISetViewVal {


  /**
   * 设置当前的时间明细
   * @param timeStr
   */
  void setTimeDisplay(String timeStr);

  /**
   * 设置睡眠时间范围
   * @param startTime
   * @param endTime
   */
  void setSleepRange(String startTime, String endTime);

  /**
   * 设置总的点坐标
   * @param total
   */
  void setCurVal(float total);

  /**
   * 显示当前选中的点坐标
   * @param displayValue
   */
  void setCurIndex(int displayValue);



}
