/*
 * Binds the friends screen by looking up the back and add-friends buttons and the two friend lists
 * in `source` and storing them in the target activity's fields. Clicks on the two buttons go to
 * the activity's `onViewClicked`. The two clicked views are kept so `unbind` can remove their
 * listeners, and `unbind` then clears all four fields and `target`, so a second call throws.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class FriendsNewActivity_ViewBinding<T extends cn.selnorex.pedometer.activity.FriendsNewActivity>
  implements Unbinder
{
  protected T target;
  /**
   * Kept only so `unbind` can detach this view's click listener.
   */
  private View view2131296481;
  private View view2131296477;
  
  @UiThread
  public FriendsNewActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    this.view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addFriends, "field 'btnAddFriends' and method 'onViewClicked'");
    target.btnAddFriends = Utils.castView(view, R.id.btn_addFriends, "field 'btnAddFriends'", ImageButton.class);
    this.view2131296477 = view;
    // Both buttons share one handler, so `onViewClicked` distinguishes them by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    // The lists get no listener here, so `unbind` only needs to clear their fields.
    target.lvFriends = Utils.findRequiredViewAsType(source, R.id.lv_friends, "field 'lvFriends'", ListView.class);
    target.lvPendingFriends = Utils.findRequiredViewAsType(source, R.id.lv_pendingFriends, "field 'lvPendingFriends'", ListView.class);
  }
  
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A null `target` means `unbind` already ran on this binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.btnBack = null;
    target.btnAddFriends = null;
    target.lvFriends = null;
    target.lvPendingFriends = null;
    // Removing the listeners drops their captured reference to `target` from the views.
    this.view2131296481.setOnClickListener(null);
    this.view2131296481 = null;
    this.view2131296477.setOnClickListener(null);
    this.view2131296477 = null;
    this.target = null;
  }
}
