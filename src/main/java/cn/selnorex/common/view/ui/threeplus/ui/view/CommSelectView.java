/*
 * A full-screen popup with up to three wheel columns for picking items, shared as one instance
 * through getInstance. setData fills the columns and records each column's starting item and
 * index. The wheel scroll listeners then keep those selection fields current, and the left and
 * middle ones report to an optional BirthDayListener, which can replace the right column through
 * setChangeState. OK passes the six current values to the OnSelectListener, and Cancel calls
 * onCancel. setData clears the BirthDayListener, so setBirthDayListener must be called after
 * setData.
 */
package cn.selnorex.common.view.ui.threeplus.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selnorex.common.view.ui.custom.ProfileWheelView;
import cn.threeplus.selnorex.pedometer.R;

import java.util.List;

public class CommSelectView extends PopupWindow implements View.OnClickListener
{
    private TextView cancel, ok;
    private OnSelectListener listener;
    private ProfileWheelView left_select, middle_select, right_select;
    /**
     * Selected item per column: reset to null at the start of each setData and filled only for
     * columns given a non-empty list.
     */
    private Item leftData = null, middleData = null, rightData = null;
    private int leftPosition, middlePosition, rightPosition;
    private List<Item> leftList, middleList, rightList;
    private BirthDayListener birthDayListener;

    /**
     * Private, so instances come only from getInstance; the popup matches its parent's size in
     * both directions.
     */
    private CommSelectView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.comm_select_view, null);
        initView(v);
        setContentView(v);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
    }

    /**
     * Replaced whenever getInstance sees a different context; isShow reads it without building
     * one.
     */
    public static CommSelectView INSTANCE;

    /**
     * One popup is shared process-wide: a call with another context than the one that built it
     * builds it again, so a destroyed activity's views are not kept.
     */
    public static CommSelectView getInstance(Context context)
    {
        if (INSTANCE == null || INSTANCE.getContentView().getContext() != context)
            INSTANCE = new CommSelectView(context);
        return INSTANCE;
    }

    public void setListener(OnSelectListener listener)
    {
        this.listener = listener;
    }


    public void setData(List<Item> leftData, int leftPosition, List<Item> middleData, int middlePosition, List<Item> rightData, int rightPosition)
    {
        this.leftData = null;
        this.middleData = null;
        this.rightData = null;
        this.birthDayListener = null;
        // Each previously held list is cleared unless the same list object is passed again, so
        // passing one list across calls keeps its contents.
        if (this.leftList != null && this.leftList != leftData)
            this.leftList.clear();

        if (this.middleList != null && this.middleList != middleData)
            this.middleList.clear();

        if (this.rightList != null && this.rightList != rightData)
            this.rightList.clear();


        // The position must be a valid index into its list, or get throws
        // IndexOutOfBoundsException; for example, a 12-item list with position 12 fails.
        if (leftData != null && leftData.size() > 0) {
            this.leftList = leftData;
            this.leftPosition = leftPosition;
            this.leftData = this.leftList.get(leftPosition);
        }

        if (middleData != null && middleData.size() > 0) {
            this.middleList = middleData;
            this.middlePosition = middlePosition;
            this.middleData = this.middleList.get(middlePosition);
        }

        if (rightData != null && rightData.size() > 0) {
            this.rightList = rightData;
            this.rightPosition = rightPosition;
            this.rightData = this.rightList.get(rightPosition);
        }

        if (leftData != null && leftData.size() > 0) {
            left_select.setVisibility(View.VISIBLE);
            left_select.setData(leftData, leftPosition, true, true, 10);
        } else {
            left_select.setVisibility(View.GONE);
        }
        if (middleData != null && middleData.size() > 0) {
            middle_select.setVisibility(View.VISIBLE);
            middle_select.setData(middleData, middlePosition, true, true, 10);
        } else {
            middle_select.setVisibility(View.GONE);
        }
        // A right list of exactly two items gets different wheel settings (false, false, 2) than
        // longer lists; a one-item right list is hidden even though rightData was set from it
        // above.
        if (rightData != null && rightData.size() == 2) {
            right_select.setVisibility(View.VISIBLE);
            right_select.setData(rightData, rightPosition, false, false, 2);
        } else if (rightData != null && rightData.size() > 2) {
            right_select.setVisibility(View.VISIBLE);
            right_select.setData(rightData, rightPosition, true, true, 10);
        } else {
            right_select.setVisibility(View.GONE);
        }
    }

    public void setChangeState(List<Item> rightData)
    {
        // Does nothing unless a non-empty right list is already held. The old list is cleared
        // before it is replaced, the wheel restarts at index 0, and rightData becomes a new
        // Item("01", 1) rather than an element of the new list.
        if (this.rightList != null && this.rightList.size() > 0) {
            this.rightList.clear();
            rightPosition = 0;
            this.rightData = new Item("01", 1);
            this.rightList = rightData;
            right_select.setData(this.rightList, 0, true, true, 10);
        }
    }

    private void initView(View view)
    {
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        left_select = (ProfileWheelView) view.findViewById(R.id.left_select);
        middle_select = (ProfileWheelView) view.findViewById(R.id.middle_select);
        right_select = (ProfileWheelView) view.findViewById(R.id.right_select);
        left_select.setOnItemSelectedListener(leftListener);
        middle_select.setOnItemSelectedListener(middleListener);
        right_select.setOnItemSelectedListener(rightListener);
    }

    public void setBirthDayListener(BirthDayListener birthDayListener)
    {
        this.birthDayListener = birthDayListener;
    }

    @Override
    public void onClick(View v)
    {
        // OK and Cancel only notify the listener; neither one dismisses the popup here, and with
        // no listener set a click does nothing.
        switch (v.getId()) {

            case R.id.cancel:
                if (this.listener != null)
                    this.listener.onCancel();
                break;
            case R.id.ok:
                if (this.listener != null)
                    this.listener.onSelect(leftData, leftPosition, middleData, middlePosition, rightData, rightPosition);
        }
    }


    /**
     * Keeps leftData and leftPosition in step with the wheel, then reports the left and middle
     * items. Exceptions from the callback are printed and swallowed, so scrolling continues.
     */
    private ProfileWheelView.OnItemSelectedListener leftListener = (wheelView, oldValue, newValue) -> {
        leftData = leftList.get(newValue);
        leftPosition = newValue;
        try {
            if (birthDayListener != null)
                birthDayListener.getChangeState(leftData, middleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    private ProfileWheelView.OnItemSelectedListener middleListener = (wheelView, oldValue, newValue) -> {
        middleData = middleList.get(newValue);
        middlePosition = newValue;
        try {
            if (birthDayListener != null)
                birthDayListener.getChangeState(leftData, middleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    /**
     * The right column only records its choice and never notifies birthDayListener.
     */
    private ProfileWheelView.OnItemSelectedListener rightListener = (wheelView, oldValue, newValue) -> {
        rightData = rightList.get(newValue);
        rightPosition = newValue;
    };


    /**
     * A static check usable without creating the popup; it returns false when none has been built
     * yet.
     */
    public static boolean isShow()
    {
        return INSTANCE != null && INSTANCE.isShowing();
    }
}
