/*
 * Turns touch events into chart gestures. Each event that gets through goes to a
 * ScaleGestureDetector and a GestureDetector. Their callbacks pass the pinch focus and factor, the
 * scroll distance, the fling velocity and the touch-down X on to the DragAbleChart. With two or
 * more pointers down, onTouch reads the chart's scale through a HeartRateViewChart cast, so the
 * chart must be that type. At scale 10 or more it drops moves in which the finger spread grows,
 * keeping startLen from one event to the next.
 */
package cn.selnorex.common.view.ui.threeplus.ui.l42setting.hearrate;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DragTouchDelegate implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    private DragAbleChart mDragAbleChart;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private boolean hasScale = false;
    private int startLen;
    private int endLen;

    public DragTouchDelegate(Context context, DragAbleChart dragAbleChart) {
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, this);
        mDragAbleChart = dragAbleChart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointerNum = event.getPointerCount();
        int action = event.getAction();
        // At maximum zoom, swallow two-finger moves that spread the fingers apart
        if(pointerNum >= 2 && ((HeartRateViewChart)mDragAbleChart).getCurrentHorScale() >= 10){
           // Masking with ACTION_MASK removes the pointer index, so ACTION_POINTER_DOWN matches whichever
           // finger goes down second.
           switch (action&MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The distance between the first two pointers, truncated to whole pixels,
                    // becomes the baseline for the next move.
                    int a = (int)Math.abs(event.getX(0)- event.getX(1));
                    int b = (int)Math.abs(event.getY(0)- event.getY(1));
                    startLen = (int)Math.sqrt(a*a + b*b);
                    break;
                case MotionEvent.ACTION_MOVE:
                    a =  (int)Math.abs(event.getX(0)- event.getX(1));
                    b = (int)Math.abs(event.getY(0)- event.getY(1));
                    endLen = (int)Math.sqrt(a*a + b*b);
                    // The baseline is replaced on every move, so each move is compared with the
                    // one before it and not with the pointer-down spacing. For example, 300 to 310
                    // is swallowed, while 310 to 305 is passed on.
                    int lastLen = startLen;
                    startLen = endLen;
                    if((lastLen - endLen) < 0){
                        return true;
                    }
                    break;
               case MotionEvent.ACTION_UP:
                   startLen = 0;
                   endLen = 0;
                   break;
           }
        }

        // Both detectors run before their results are combined. Putting the calls inside the ||
        // would skip the gesture detector whenever the scale detector returned true.
        boolean scaleResult = mScaleGestureDetector.onTouchEvent(event);
        boolean gestureResult = mGestureDetector.onTouchEvent(event);

        return gestureResult || scaleResult;
    }


    /**
     * Holds the focus X captured when a pinch starts and reuses it for every step of that pinch,
     * so the zoom stays anchored where the pinch began.
     */
    private float mBeginScaleX;


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The scale factor is the ratio to the previous scale event, so the chart applies it step
        // by step as a multiplier.
        mDragAbleChart.onHorizontalZoomed(mBeginScaleX, detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mBeginScaleX = detector.getFocusX();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }


    @Override
    public boolean onDown(MotionEvent e) {
        mDragAbleChart.onTouchScreenPosition(e.getRawX());
        // Returning true claims the down event, which lets the detector go on to report scrolls
        // and flings. The X passed to the chart is relative to the screen.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mDragAbleChart != null) {
            // distanceX is the previous X minus the current one, so dragging left gives a positive
            // value that raises the chart's offset.
            mDragAbleChart.onHorizontalScrolled(distanceX);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mDragAbleChart.onHorizontalFling((int) velocityX);
        return false;
    }


}
