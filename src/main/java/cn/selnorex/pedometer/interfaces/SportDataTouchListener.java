/*
 * Callback that hands one selected float value to its implementer.
 */
package cn.selnorex.pedometer.interfaces;

public interface SportDataTouchListener {
    public void getSelectValue(float value);
}
