/*
 * Shows a full-width popup that holds a wheel picker over a string array, a done button and a
 * gender button. The constructor inflates the layout, fills the wheel through an ArrayWheelAdapter
 * and passes wheel scroll events to the caller's OnWheelScrollListener. Both buttons share one
 * click listener, so that listener must tell them apart by view id. A touch released above the
 * pop_layout panel dismisses the window, and setWheelCurrentItem moves the selection after
 * construction.
 */
package cn.selnorex.pedometer.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.threeplus.selnorex.pedometer.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectWheelPopupWindow extends PopupWindow {

    private View mMenuView;
    private Button btn_done;                // 完成按钮
    private Button btn_gender;
    private WheelView wheelview;
    private Button btn_take_photo;
    private Button btn_pick_photo;

    /**
     * items are the wheel rows, maxrecord is how many rows are visible at once (not the item
     * count), currentRecord is the index selected first, and genderStr becomes the gender button's
     * text.
     */
    public SelectWheelPopupWindow(Activity context, String[] items, int maxrecord, int currentRecord, String genderStr, OnWheelScrollListener listener, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.wheel_view, null);
        wheelview = (WheelView) mMenuView.findViewById(R.id.wheelview);
        btn_done = (Button) mMenuView.findViewById(R.id.WheelDone);
        btn_gender = (Button) mMenuView.findViewById(R.id.WheelGender);

        btn_gender.setText(genderStr);

        btn_done.setOnClickListener(itemsOnClick);
        btn_gender.setOnClickListener(itemsOnClick);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context,items);
        adapter.setItemResource(R.layout.wheel_text_item);
        adapter.setItemTextResource(R.id.text);
        wheelview.setViewAdapter(adapter);
        wheelview.setVisibleItems(maxrecord);
        wheelview.setCurrentItem(currentRecord);
        wheelview.addScrollingListener(listener);


        // 设置SelectWheelPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectWheelPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectWheelPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectWheelPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectWheelPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置SelectWheelPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // pop_layout's getTop() is measured inside mMenuView, the view this listener is
            // attached to, so it shares a frame with event.getY(). If the panel's top is at 300px,
            // releasing at y=120 dismisses and releasing at y=400 keeps the window open. Returning
            // true consumes every event, including DOWN, so the matching UP still reaches this
            // listener.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Takes an index into the items array given to the constructor.
     */
    public void setWheelCurrentItem(int currentItem){
        wheelview.setCurrentItem(currentItem);
    }
}
