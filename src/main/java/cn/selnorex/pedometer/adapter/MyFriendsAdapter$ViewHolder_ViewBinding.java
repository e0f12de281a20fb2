/*
 * ButterKnife binding that fills the view fields of a MyFriendsAdapter.ViewHolder from a row view
 * and clears them again. The constructor looks up each field by its layout id and casts it to the
 * declared type; unbind nulls the same fields and the stored target, so it can run only once per
 * binding.
 */
package cn.selnorex.pedometer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.CircularImage;
import cn.threeplus.selnorex.pedometer.R;

public class MyFriendsAdapter$ViewHolder_ViewBinding<T extends MyFriendsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyFriendsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the row layout or its view has
    // another type; the quoted field name is what that error reports.
    target.ciPic = Utils.findRequiredViewAsType(source, R.id.ci_pic, "field 'ciPic'", CircularImage.class);
    target.ivAccountIcon = Utils.findRequiredViewAsType(source, R.id.iv_account_icon, "field 'ivAccountIcon'", ImageView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.llFlag = Utils.findRequiredViewAsType(source, R.id.ll_flag, "field 'llFlag'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    target.steps_txt = Utils.findRequiredViewAsType(source, R.id.steps_txt, "field 'steps_txt'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciPic = null;
    target.ivAccountIcon = null;
    target.tvStep = null;
    target.llFlag = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvStep1 = null;
    target.steps_txt = null;
    target.tvRanking = null;

    this.target = null;
  }
}
