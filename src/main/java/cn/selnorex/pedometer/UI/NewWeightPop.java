/*
 * Shows a bottom popup for picking a body weight with three wheels: a whole part, a decimal part
 * and a unit (kg or lbs). Each time a wheel stops scrolling, the wheels' current item indices are
 * copied into the static PublicData.weightVal_int, weightVal_dec and weightVal_unit fields. These
 * are positions in the lists, not the shown strings, and the save and cancel click handlers can
 * read the choice from there. Turning the unit wheel calls SetUnit, which swaps the whole-number
 * list between the kg and lbs arrays and moves both number wheels back to their first item. The
 * longer constructor also shows a one-entry wheel naming the unit stored in the "setting"
 * preferences.
 */
package cn.selnorex.pedometer.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.threeplus.selnorex.pedometer.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class NewWeightPop extends PopupWindow {
    private Button btn_save = null;
    private Button btn_Cancel = null;
    private View mMenuView;
    private WheelView wheelWeightIntView;
    private WheelView wheelWeightDecView;
    /**
     * Kept so SetUnit can build new adapters after the constructor has returned.
     */
    private Activity context;
    private WheelView wheelWeightUnitView;
    private WheelView wheel_new_unit;

    /**
     * intIndex and decIndex pick the starting whole and decimal items, unitIndex is 0 for kg or 1
     * for lbs, and valueWidth sets how many rows every wheel shows.
     */
    public NewWeightPop(final Activity context, String[] intStr, int intIndex, String[] decStr,
            int decIndex, String[] unitStr, int unitIndex, int valueWidth, int reserved,
            View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.wheel_weight_view, null);

        wheelWeightIntView = (WheelView) mMenuView.findViewById(R.id.Weight_Int);
        wheelWeightDecView = (WheelView) mMenuView.findViewById(R.id.Weight_Dec);
        wheel_new_unit = (WheelView) mMenuView.findViewById(R.id.new_weight_unit);
        wheelWeightUnitView = (WheelView) mMenuView.findViewById(R.id.Weight_Unit);

        btn_save = (Button) mMenuView.findViewById(R.id.WeightWheelSave);
        btn_Cancel = (Button) mMenuView.findViewById(R.id.WeightWheelCancel);
        // Both buttons share the caller's listener, so it must tell them apart by view. No code in
        // this class dismisses the popup on either click.
        btn_save.setOnClickListener(itemsOnClick);
        btn_Cancel.setOnClickListener(itemsOnClick);

        // Shared by the two number wheels. When either one stops, all three indices are copied
        // together, so PublicData holds a full snapshot rather than a single changed field.
        OnWheelScrollListener l = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
                PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
                PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();

            }

        };
        wheelWeightIntView.setVisibleItems(valueWidth);
        wheelWeightIntView.addScrollingListener(l);
        wheelWeightIntView.setId(1);
        wheelWeightDecView.setVisibleItems(valueWidth);
        wheelWeightDecView.addScrollingListener(l);
        wheelWeightDecView.setId(2);
        ArrayWheelAdapter<String> wa_unit = null;
        // The preference is read as a string. A null value falls back to "0", so a missing setting
        // shows kg, while "1" shows lbs.
        String mUnit = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", ConfigHelper.DATA_STRING);
        wheel_new_unit.setVisibility(View.VISIBLE);
        if (mUnit == null) {
            mUnit = "0";
        }
        if (mUnit.equals("0") || mUnit.equals("")) { // kg
            wa_unit = new ArrayWheelAdapter<String>(context,
                    new String[]{"kg"});

        } else if (mUnit.equals("1")) {
            wa_unit = new ArrayWheelAdapter<String>(context,
                    new String[]{"lbs"});
        }

        wa_unit.setItemResource(R.layout.wheel_text_item);
        wa_unit.setItemTextResource(R.id.text);

        // This wheel has a single entry fixed at index 0 and no scroll listener. It only labels
        // the stored unit and never writes to PublicData.
        wheel_new_unit.setViewAdapter(wa_unit);
        wheel_new_unit.setVisibleItems(valueWidth);
        wheel_new_unit.setCurrentItem(0);
        wheel_new_unit.setId(4);


        // Index 0 is kg and index 1 is lbs. SetUnit relies on this order when it treats 1 as lbs.
        ArrayWheelAdapter<String> wa_unit1 = new ArrayWheelAdapter<String>(context,
                new String[]{context.getString(R.string.kg), context.getString(R.string.lbs)});
        wa_unit1.setItemResource(R.layout.wheel_text_item);
        wa_unit1.setItemTextResource(R.id.text);
        wheelWeightUnitView.setViewAdapter(wa_unit1);
        wheelWeightUnitView.setVisibleItems(valueWidth);
        wheelWeightUnitView.setCurrentItem(unitIndex);

        // Saving before SetUnit records the new unit index at once. SetUnit then replaces the
        // number lists and saves again with both number wheels at 0. For example, switching from
        // kg with the whole wheel at item 70 to lbs leaves weightVal_unit at 1 and weightVal_int
        // at 0.
        wheelWeightUnitView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                SaveWheelWeightData();
                SetUnit(wheel.getCurrentItem());
            }

        });
        wheelWeightUnitView.setId(3);
        // Order matters here. SetUnit resets both number wheels to item 0, so the starting
        // intIndex and decIndex must be applied after it, or they would be lost.
        SetUnit(unitIndex);
        wheelWeightIntView.setCurrentItem(intIndex);
        wheelWeightDecView.setCurrentItem(decIndex);
        // Seeds PublicData with the starting indices, so it holds the initial choice even if the
        // user never scrolls.
        PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
        PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
        PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // A release above the top of pop_layout, in the transparent area over the panel,
            // dismisses the popup. For example, with the panel top at 400 px, a release at y 350
            // closes it and one at y 500 does not. Returning true consumes every touch on the root
            // view, including the down and move events.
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
     * Builds the same picker without the fixed unit label wheel. The wheel_new_unit field is not
     * looked up here, so it stays null for popups made this way.
     */
    public NewWeightPop(final Activity context, String[] intStr, int intIndex, String[] decStr,
            int decIndex, String[] unitStr, int unitIndex, int valueWidth, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.wheel_weight_view, null);

        wheelWeightIntView = (WheelView) mMenuView.findViewById(R.id.Weight_Int);
        wheelWeightDecView = (WheelView) mMenuView.findViewById(R.id.Weight_Dec);
        wheelWeightUnitView = (WheelView) mMenuView.findViewById(R.id.Weight_Unit);

        btn_save = (Button) mMenuView.findViewById(R.id.WeightWheelSave);
        btn_Cancel = (Button) mMenuView.findViewById(R.id.WeightWheelCancel);
        btn_save.setOnClickListener(itemsOnClick);
        btn_Cancel.setOnClickListener(itemsOnClick);

        OnWheelScrollListener l = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
                PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
                PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();

            }

        };
        wheelWeightIntView.setVisibleItems(valueWidth);
        wheelWeightIntView.addScrollingListener(l);
        wheelWeightIntView.setId(1);
        wheelWeightDecView.setVisibleItems(valueWidth);
        wheelWeightDecView.addScrollingListener(l);
        wheelWeightDecView.setId(2);

        ArrayWheelAdapter<String> wa_unit1 = new ArrayWheelAdapter<String>(context,
                new String[]{context.getString(R.string.kg), context.getString(R.string.lbs)});
        wa_unit1.setItemResource(R.layout.wheel_text_item);
        wa_unit1.setItemTextResource(R.id.text);
        wheelWeightUnitView.setViewAdapter(wa_unit1);
        wheelWeightUnitView.setVisibleItems(valueWidth);
        wheelWeightUnitView.setCurrentItem(unitIndex);

        wheelWeightUnitView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                SaveWheelWeightData();
                SetUnit(wheel.getCurrentItem());
            }

        });
        wheelWeightUnitView.setId(3);
        // As in the other constructor, SetUnit must run before the starting number indices are
        // applied, because it moves both number wheels back to 0.
        SetUnit(unitIndex);
        wheelWeightIntView.setCurrentItem(intIndex);
        wheelWeightDecView.setCurrentItem(decIndex);
        PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
        PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
        PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Uses the same outside-tap rule: only an ACTION_UP above the top of pop_layout closes
            // the popup.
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
     * Copies the three wheels' current indices into PublicData. These are positions in the
     * adapters' arrays, so readers must map them back through the matching kg or lbs array.
     */
    private void SaveWheelWeightData() {
        PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
        PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
        PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();
    }

    /**
     * Rebuilds the number adapters for a unit index. The value 1 takes the lbs whole-number array
     * and any other value takes the kg one, while the decimal list is PublicData.arrWeight_Dec
     * either way. The old selection indexed the previous list, so it is not carried over.
     */
    private void SetUnit(int unit) {
        ArrayWheelAdapter<String> wa_int;
        ArrayWheelAdapter<String> wa_dec;
        if (unit == 1) {
            wa_int = new ArrayWheelAdapter<String>(context, PublicData.arrWeightlbs_Int);
            wa_dec = new ArrayWheelAdapter<String>(context, PublicData.arrWeight_Dec);

        } else {
            wa_int = new ArrayWheelAdapter<String>(context, PublicData.arrWeight_Int);
            wa_dec = new ArrayWheelAdapter<String>(context, PublicData.arrWeight_Dec);

        }
        wa_int.setItemResource(R.layout.wheel_text_item);
        wa_int.setItemTextResource(R.id.text);
        // invalidate redraws each wheel with its new adapter without waiting for the next scroll.
        wheelWeightIntView.setViewAdapter(wa_int);
        wheelWeightIntView.invalidate();
        wa_dec.setItemResource(R.layout.wheel_text_item);
        wa_dec.setItemTextResource(R.id.text);
        wheelWeightDecView.setViewAdapter(wa_dec);
        wheelWeightDecView.invalidate();

        // Both branches move back to item 0, so every unit change drops the previously picked
        // weight. The save below then publishes that reset state.
        if (unit == 1) {
            wheelWeightIntView.setCurrentItem(0);
            wheelWeightDecView.setCurrentItem(0);
        } else {
            wheelWeightIntView.setCurrentItem(0);
            wheelWeightDecView.setCurrentItem(0);
        }
        SaveWheelWeightData();

    }
}
