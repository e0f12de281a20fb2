/*
 * Binds the friends screen's back and add-friends buttons, two list views and a swipe-refresh
 * layout onto the target activity's fields. Only the two buttons get listeners, and both forward
 * to the activity's onViewClicked. unbind clears all five fields and both listeners, and it throws
 * if called twice.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class MyFriendsActivity_ViewBinding<T extends MyFriendsActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the back button's listener. The next field does the same for the
   * add-friends button.
   */
  private View view2131296481;

  private View view2131296477;

  @UiThread
  public MyFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addFriends, "field 'btnAddFriends' and method 'onViewClicked'");
    target.btnAddFriends = Utils.castView(view, R.id.btn_addFriends, "field 'btnAddFriends'", ImageButton.class);
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // No adapters, listeners or refresh callbacks are set on the lists or the refresh layout here.
    target.friendsListview = Utils.findRequiredViewAsType(source, R.id.friends_listview, "field 'friendsListview'", ListView.class);
    target.pendingListview = Utils.findRequiredViewAsType(source, R.id.pending_listview, "field 'pendingListview'", ListView.class);
    // The cast fails at bind time if the view with this id is not a SwipeRefreshLayout.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnAddFriends = null;
    target.friendsListview = null;
    target.pendingListview = null;
    target.srl = null;

    // Listener removal relies on these private fields, which are the only handle this class keeps
    // on the clickable views.
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;

    this.target = null;
  }
}
