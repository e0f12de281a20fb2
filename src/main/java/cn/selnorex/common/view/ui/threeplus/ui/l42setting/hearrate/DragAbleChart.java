/*
 * Callbacks through which a chart receives horizontal fling, scroll and pinch-zoom gestures and
 * the X position of each touch-down.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate;

public interface DragAbleChart {

    public void onHorizontalFling(int velocityX);

    public void onHorizontalScrolled(float distanceX);

    public void onHorizontalZoomed(float FocusX, float scaleFactor);

    public void onTouchScreenPosition(float rawX);

}
