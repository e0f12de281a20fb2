/*
 * Receives the selected sample's zero-padded hour:minute text and its BPM on each redraw.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate;

public interface onSelectListener {
    void onSelect(String timeText, int quClosePointY);
}
