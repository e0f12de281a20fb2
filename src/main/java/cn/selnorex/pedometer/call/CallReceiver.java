/*
 * Broadcast receiver whose onReceive returns without reading the context or intent, so a delivered
 * broadcast has no effect.
 */
package cn.selnorex.pedometer.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver {
    private static final String TAG = "CallReceiver";

    public CallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
