/*
 * Shows short messages in a single reusable Toast with a custom layout, centred on screen. One
 * enum instance holds the view, text field and Toast, and init must run before any display or
 * toast call, or tv and toast are null.
 */
package com.example.administrator.kib_3plus.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.threeplus.selnorex.pedometer.R;

public enum ToastUtil {

    INSTANCE;

    private View view;
    private TextView tv;
    private Toast toast;

    //初始化
    public void init(Context context){
        // Each init call replaces the held view and Toast, which then stay tied to the given
        // context.
        view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        tv = (TextView) view.findViewById(R.id.toast_text_tv);
        toast = new Toast(context);
        toast.setView(view);
    }

    // 显示的方法
    public void display(CharSequence txt, int time) {
        // Empty text is skipped without showing anything. Null text would throw here, but both
        // toast overloads return early on null first.
        if(txt.length()!=0) {
            tv.setText(txt); //设置文本
            // time should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG, the values that setDuration
            // accepts.
            toast.setDuration(time); //设置时间
            toast.setGravity(Gravity.CENTER, 0, 0);//设置位置
            toast.show();
        }
    }

    public void toast(String text, int what){
        if (text == null) return;
        display(text, what);
    };

    public void toast(String text){
        if (text == null) return;
        display(text, Toast.LENGTH_SHORT);
    };

}
