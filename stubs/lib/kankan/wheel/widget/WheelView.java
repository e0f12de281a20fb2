// Stand-in for android-wheel (kankan.wheel.widget.WheelView, not served by any registry): a
// vertical wheel that draws its adapter's item views around the current item, scrolls with drag
// and fling, settles on the nearest item and tells its scrolling listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Item height in dp when the item views report none. */
    private static final int DEF_ITEM_HEIGHT = 36;
    private static final int FRAME_MS = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight;
    /** Pixels scrolled past currentItem, towards later items when positive; under half an item. */
    private float scrollingOffset;
    private boolean isScrollingPerformed;
    private int lastScrollY;
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<View> itemViews = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFB0B0B0);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // The current item changes at once and no changing listener is told, unlike the library's
        // WheelView, which notifies its changing listeners whenever the current item changes.
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View item = viewAdapter.getItem(0, null, null);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(unspecified, unspecified);
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density + 0.5f);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (viewAdapter != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + visibleItems);
            for (int i = Math.max(0, currentItem - visibleItems); i <= last; i++) {
                View item = viewAdapter.getItem(i, null, null);
                item.measure(unspecified, unspecified);
                width = Math.max(width, item.getMeasuredWidth());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int h = getItemHeight();
        int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        // Top of the current item when the wheel rests: the item is centred in the view.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + half);
        List<View> recycled = new ArrayList<>(itemViews);
        itemViews.clear();
        for (int i = first; i <= last; i++) {
            View item = viewAdapter.getItem(i, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), null);
            itemViews.add(item);
            // as in the library's own item layout: a reused TextView re-lays itself out by these
            if (item.getLayoutParams() == null) item.setLayoutParams(new ViewGroup.LayoutParams(width, h));
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, h);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * h - scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // The current item is marked only by two grey lines, where the library's WheelView draws a
        // centre drawable and fading shadows over the top and bottom items.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started by this ACTION_UP settles the wheel when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            handler.removeCallbacks(flingStep);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            startScrolling();
            doScroll(distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            handler.postDelayed(flingStep, FRAME_MS);
            return true;
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) {
                justify();
                return;
            }
            int y = scroller.getCurrY();
            boolean moved = doScroll(y - lastScrollY);
            lastScrollY = y;
            if (moved && !scroller.isFinished()) {
                handler.postDelayed(this, FRAME_MS);
            } else {
                scroller.forceFinished(true);
                justify();
            }
        }
    };

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Moves the wheel by delta pixels; false when it stopped at the first or last item. */
    private boolean doScroll(float delta) {
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return false;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        int item = Math.max(0, Math.min(count - 1, currentItem + Math.round(scrollingOffset / h)));
        scrollingOffset -= (item - currentItem) * h;
        currentItem = item;
        boolean free = true;
        if ((item == 0 && scrollingOffset < 0) || (item == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
            free = false;
        }
        invalidate();
        return free;
    }

    /** Settles on the nearest item, which doScroll keeps as currentItem, and ends the scroll. */
    private void justify() {
        // Settling is a jump: the offset is dropped in one step and the finished listeners are
        // told straight away, where the library animates a short scroll to the nearest item before
        // it reports the end of scrolling.
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A fling cut short by the view leaving the window settles where it is.
        if (!scroller.isFinished()) {
            handler.removeCallbacks(flingStep);
            scroller.forceFinished(true);
            justify();
        }
        super.onDetachedFromWindow();
    }
}
