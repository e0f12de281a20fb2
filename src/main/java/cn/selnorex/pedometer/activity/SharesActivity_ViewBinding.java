/*
 * Binds the share screen's views onto a SharesActivity: a back image, a ViewPager, four type
 * images, a share button and a content frame. Six of these views get a debouncing click listener
 * that forwards to the activity's single onViewClicked method. The binding keeps those six in
 * private fields so unbind can clear their listeners. unbind nulls the activity's eight bound
 * fields, removes the listeners and then drops the target, after which a repeat call throws.
 */
package cn.selnorex.pedometer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class SharesActivity_ViewBinding<T extends SharesActivity> implements Unbinder {
  protected T target;

  /**
   * Back image view, kept for listener removal in unbind.
   */
  private View view2131297103;

  /**
   * This field and the next two, together with the one after them, hold the four type images in
   * order ivType1 to ivType4.
   */
  private View view2131297194;

  private View view2131297195;

  private View view2131297196;

  private View view2131297197;

  /**
   * Share button view, also kept for listener removal.
   */
  private View view2131296513;

  /**
   * Must run on the main thread; a missing id or a view of the wrong type makes the lookup throw
   * and stops binding at that view.
   */
  @UiThread
  public SharesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_content is checked as a ViewPager, so the layout must declare a ViewPager or a subclass
    // under that id or the lookup throws.
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_type1, "field 'ivType1' and method 'onViewClicked'");
    target.ivType1 = Utils.castView(view, R.id.iv_type1, "field 'ivType1'", ImageView.class);
    view2131297194 = view;
    // Each type image has its own listener, but all of them reach the same onViewClicked, which
    // has to separate them by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type2, "field 'ivType2' and method 'onViewClicked'");
    target.ivType2 = Utils.castView(view, R.id.iv_type2, "field 'ivType2'", ImageView.class);
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type3, "field 'ivType3' and method 'onViewClicked'");
    target.ivType3 = Utils.castView(view, R.id.iv_type3, "field 'ivType3'", ImageView.class);
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type4, "field 'ivType4' and method 'onViewClicked'");
    target.ivType4 = Utils.castView(view, R.id.iv_type4, "field 'ivType4'", ImageView.class);
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The content frame is not clickable and so has no binding field.
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before touching the already-null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity sees null for every bound view.
    target.ivBack = null;
    target.flContent = null;
    target.ivType1 = null;
    target.ivType2 = null;
    target.ivType3 = null;
    target.ivType4 = null;
    target.btnShare = null;
    target.contentFrame = null;

    // Detaching each listener drops the anonymous objects that capture the target.
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297194.setOnClickListener(null);
    view2131297194 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
