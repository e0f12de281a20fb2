/*
 * Keeps its own copy of the items, the selected index and a drag offset smaller than one row.
 * onDraw paints the selected item at the center, with neighbours one itemHeight apart shifted by
 * the offset. onTouchEvent sends drag distance to dragBy, which changes the selection each time
 * the offset passes a full row. On release the selection snaps or jumps through toPosition, and
 * notifySelection reports it. Until setData supplies items, nothing is drawn and touches are
 * refused.
 */
package cn.selnorex.common.view.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.common.device.ViewUIConfig;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;

/**
 * 竖直滚轮：显示 Item 的名字，选中项在中间。上下拖动换项，松手停在最近的一项；点上面或下面的某一项直接选中它。
 * 选中项变化时通知 OnItemSelectedListener。可循环（首尾相接），可让远离中间的项逐渐变淡
 */
public class ProfileWheelView extends View {
    private static final int DEFAULT_VISIBLE_COUNT = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private final List<Item> items = new ArrayList<>();
    private int selectedPosition;
    /**
     * The last position reported to the listener, or set by setData. Because setData updates it,
     * selecting from code never fires the listener.
     */
    private int notifiedPosition;
    private boolean cyclic;
    private boolean fade = true;
    private int visibleCount = DEFAULT_VISIBLE_COUNT;
    /** 拖动的距离，向下为正，不到一项的高度 */
    private float offset;
    /**
     * The Y of the previous touch event, so each move drags only by the distance since that event.
     */
    private float lastY;
    /**
     * The Y where the finger went down. It is compared against touchSlop to tell a tap from a
     * drag.
     */
    private float downY;
    /**
     * Becomes true once the finger has strayed more than touchSlop from downY, and stays true
     * until the next down. At release it chooses between tap handling and drag snapping.
     */
    private boolean moved;
    private final int itemHeight;
    private final int touchSlop;
    private int selectedTextColor = Color.BLACK;
    private final int textColor = Color.GRAY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private OnItemSelectedListener onItemSelectedListener;

    public ProfileWheelView(Context context) {
        this(context, null);
    }

    public ProfileWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A row is 40dp high, rounded to the nearest pixel. For example, at density 2.75 this
        // gives 110px.
        itemHeight = (int) (ITEM_HEIGHT_DP * density + 0.5f);
        // Movement up to 8dp still counts as a tap.
        touchSlop = (int) (8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    /**
     * Keeps the current cyclic, fade and visibleCount settings.
     */
    public void setData(List<Item> data, int position) {
        setData(data, position, cyclic, fade, visibleCount);
    }

    /**
     * @param cyclic       是否首尾相接
     * @param fade         远离中间的项是否变淡
     * @param visibleCount 同时显示的项数
     */
    public void setData(List<Item> data, int position, boolean cyclic, boolean fade, int visibleCount) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.cyclic = cyclic;
        this.fade = fade;
        // A zero or negative count falls back to five rows.
        this.visibleCount = visibleCount > 0 ? visibleCount : DEFAULT_VISIBLE_COUNT;
        // The position is clamped into range: with 3 items, 7 becomes 2 and -1 becomes 0.
        selectedPosition = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, position));
        notifiedPosition = selectedPosition;
        offset = 0;
        // A new visibleCount changes the measured height, so a layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** @param colorResId 选中项文字颜色的资源 id */
    public void setSelectedItemTextColor(int colorResId) {
        selectedTextColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one row per visible item plus padding, for example 5 × 40dp = 200dp. The
        // width is only the suggested minimum, so the layout must supply a real width.
        int height = itemHeight * visibleCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // One row beyond each visible half is drawn so that a row sliding in during a drag is
        // already painted. With 5 visible rows, half is 3 and rows -3 to 3 are drawn.
        int half = visibleCount / 2 + 1;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (cyclic) {
                // Adding count before the second modulo turns a negative index into a valid one:
                // with 10 items, -2 becomes 8.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A positive offset, from dragging down, moves every row down.
            float y = centerY + i * itemHeight + offset;
            // The distance from the center is measured in rows, including the drag offset.
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean selected = i == 0;
            textPaint.setColor(selected ? selectedTextColor : textColor);
            textPaint.setTextSize((selected ? 18 : 16) * scaled);
            // With fade on and half 3, a row 2 rows away gets 1 - 2/4 = 0.5, which is alpha 127.
            // Opacity never drops below 0.2, which is alpha 51.
            int alpha = fade ? (int) (255 * Math.max(0.2f, 1f - distance / (half + 1))) : 255;
            textPaint.setAlpha(alpha);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centers the glyphs vertically
            // on y.
            canvas.drawText(items.get(index).getName(), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        if (ViewUIConfig.INSTANCE.isShowWheelCenterLine()) {
            // The two lines frame the center row, one itemHeight apart.
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            // Returning false lets the touch go to other views when the wheel is disabled or
            // empty.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                moved = false;
                if (getParent() != null) {
                    // Stops a parent, such as a scrolling container, from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // The drag applies even within the slop. The slop only decides, at release,
                // whether the gesture was a tap.
                dragBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // For a tap, the offset from the center is rounded to whole rows. For example,
                // with 40px rows, a tap 85px below the center rounds 2.125 to 2 and selects the
                // item two below.
                if (!moved) {
                    // 点中的是中间往上或往下第几项
                    selectedPosition = toPosition(selectedPosition + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                } else if (Math.abs(offset) > itemHeight / 2f) {
                    // A leftover offset of more than half a row moves the selection one more step
                    // in the drag direction. A downward offset selects the previous item.
                    selectedPosition = toPosition(selectedPosition + (offset > 0 ? -1 : 1));
                }
                // Clearing the offset snaps the rows onto the grid at the new selection.
                offset = 0;
                notifySelection();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel keeps whatever selection dragBy already reached and drops only the
                // partial offset.
                offset = 0;
                notifySelection();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 拖动 dy，每超过一项的高度就换到相邻的一项（不循环时停在首尾） */
    private void dragBy(float dy) {
        // Each full row of offset moves the selection by one. For example, with 40px rows, an
        // offset of 10 plus dy 75 gives 85, which moves up two items and leaves 5.
        int count = items.size();
        offset += dy;
        while (offset >= itemHeight) {
            // Without cycling, the first item cannot move further up, so the excess offset is
            // discarded.
            if (!cyclic && selectedPosition == 0) {
                offset = 0;
                break;
            }
            offset -= itemHeight;
            selectedPosition = cyclic ? (selectedPosition - 1 + count) % count : selectedPosition - 1;
        }
        while (offset <= -itemHeight) {
            if (!cyclic && selectedPosition == count - 1) {
                offset = 0;
                break;
            }
            offset += itemHeight;
            selectedPosition = cyclic ? (selectedPosition + 1) % count : selectedPosition + 1;
        }
        // Clears any partial offset that would show empty space beyond the first or last item.
        if (!cyclic && ((selectedPosition == 0 && offset > 0) || (selectedPosition == count - 1 && offset < 0))) {
            offset = 0;
        }
        invalidate();
    }

    /** 循环时取模，不循环时限定在首尾之间 */
    private int toPosition(int position) {
        int count = items.size();
        // Cycling wraps 12 to 2 with 10 items; otherwise 12 is clamped to 9 and -3 to 0.
        return cyclic ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    /** 选中项和上次通知（或设置数据）时不同才通知 */
    private void notifySelection() {
        // Repeated releases on the same item call the listener only once.
        if (selectedPosition != notifiedPosition) {
            notifiedPosition = selectedPosition;
            if (onItemSelectedListener != null) {
                // The listener receives the Item itself as data, along with its index.
                onItemSelectedListener.onItemSelected(this, items.get(selectedPosition), selectedPosition);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ProfileWheelView view, Object data, int position);
    }
}
