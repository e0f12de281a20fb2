/*
 * ButterKnife binding for MyPendingFriendAdapter.ViewHolder: the constructor looks up the avatar,
 * the accept and refuse buttons, the container and the name view by id and casts each to its field
 * type, throwing if one is missing or of another type; unbind nulls them all.
 */
package cn.selnorex.pedometer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.threeplus.selnorex.pedometer.R;

public class MyPendingFriendAdapter$ViewHolder_ViewBinding<T extends MyPendingFriendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyPendingFriendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pendingIc = Utils.findRequiredViewAsType(source, R.id.pending_ic, "field 'pendingIc'", CircularImage.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", Button.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    target.pendingLl = Utils.findRequiredViewAsType(source, R.id.pending_ll, "field 'pendingLl'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pendingIc = null;
    target.btnAccept = null;
    target.btnRefuse = null;
    target.pendingLl = null;
    target.tvName = null;

    this.target = null;
  }
}
