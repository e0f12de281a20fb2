package cn.selnorex.common.view.ui.threeplus.ui.detail;

/**
 * Callback that receives the selected display value as a float.
 */
public interface SportDataTouchListener {

  void getSelectValue(float displayValue);
}
