/*
 * Handler that only holds its DataViewFragment and adds no message handling of its own.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;

class DataViewHandler extends Handler {
    final DataViewFragment fragment;

    DataViewHandler(DataViewFragment fragment) {
        this.fragment = fragment;
    }
}
