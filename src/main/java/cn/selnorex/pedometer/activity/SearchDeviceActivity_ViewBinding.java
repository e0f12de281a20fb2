/*
 * Binds the device-search screen's back button, title, device list, three images, status text and
 * next button onto a SearchDeviceActivity, and undoes that in unbind. Both buttons forward clicks
 * through a debouncing listener to the target's one onViewClicked method. The binding keeps both
 * buttons in private fields so their listeners can be removed later. The other six views are only
 * set on the target. The constructor must run on the main thread before the activity uses these
 * fields.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class SearchDeviceActivity_ViewBinding<T extends SearchDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * Back button view, held so unbind can detach its listener.
   */
  private View view2131297840;

  /**
   * Next button view, held for the same reason.
   */
  private View view2131297839;

  /**
   * Throws from the lookup if an id is missing from source or its view is not of the requested
   * type, and binding stops at that view.
   */
  @UiThread
  public SearchDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_device_ib_back, "field 'searchDeviceIbBack' and method 'onViewClicked'");
    target.searchDeviceIbBack = Utils.castView(view, R.id.search_device_ib_back, "field 'searchDeviceIbBack'", ImageButton.class);
    view2131297840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back and next buttons share this handler, so it has to branch on the clicked view's
        // id.
        target.onViewClicked(p0);
      }
    });
    target.searchDeviceTvTittle = Utils.findRequiredViewAsType(source, R.id.search_device_tv_tittle, "field 'searchDeviceTvTittle'", TextView.class);
    target.searchDeviceListView = Utils.findRequiredViewAsType(source, R.id.search_device_list_view, "field 'searchDeviceListView'", ListView.class);
    target.searchDeviceIv28t = Utils.findRequiredViewAsType(source, R.id.search_device_iv_28t, "field 'searchDeviceIv28t'", ImageView.class);
    target.searchDeviceIv38i = Utils.findRequiredViewAsType(source, R.id.search_device_iv_38i, "field 'searchDeviceIv38i'", ImageView.class);
    target.searchDeviceIv42a = Utils.findRequiredViewAsType(source, R.id.search_device_iv_42a, "field 'searchDeviceIv42a'", ImageView.class);
    target.searchDeviceTvState = Utils.findRequiredViewAsType(source, R.id.search_device_tv_state, "field 'searchDeviceTvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_device_btn_next, "field 'searchDeviceBtnNext' and method 'onViewClicked'");
    target.searchDeviceBtnNext = Utils.castView(view, R.id.search_device_btn_next, "field 'searchDeviceBtnNext'", Button.class);
    view2131297839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the listener fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchDeviceIbBack = null;
    target.searchDeviceTvTittle = null;
    target.searchDeviceListView = null;
    target.searchDeviceIv28t = null;
    target.searchDeviceIv38i = null;
    target.searchDeviceIv42a = null;
    target.searchDeviceTvState = null;
    target.searchDeviceBtnNext = null;

    // Removing the listeners drops the anonymous listeners, which hold the target, from the views.
    view2131297840.setOnClickListener(null);
    view2131297840 = null;
    view2131297839.setOnClickListener(null);
    view2131297839 = null;

    this.target = null;
  }
}
