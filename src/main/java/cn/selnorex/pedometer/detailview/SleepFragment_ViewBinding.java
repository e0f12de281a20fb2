/*
 * Wires a SleepFragment's view fields to views in its inflated layout by resource id, then clears
 * them again. It covers the same shared detail widgets as the other detail screens, plus a chart
 * and two linear layouts. The constructor casts each lookup to the stated class and fails if a
 * view is missing. unbind nulls every field and releases the target. The constructor runs once the
 * layout exists, and unbind runs exactly once afterwards.
 */
package cn.selnorex.pedometer.detailview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.DataViewChart;
import cn.selnorex.pedometer.UI.MySportNewView;
import cn.threeplus.selnorex.pedometer.R;

public class SleepFragment_ViewBinding<T extends SleepFragment> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; that null is what the guard in unbind
   * checks.
   */
  protected T target;

  @UiThread
  public SleepFragment_ViewBinding(T target, View source) {
    // Every lookup below searches source's hierarchy, so all the listed ids must exist in the
    // inflated layout.
    this.target = target;

    target.sportView = Utils.findRequiredViewAsType(source, R.id.sportView, "field 'sportView'", MySportNewView.class);
    // This field is bound as an ImageView, whatever its name suggests, so the layout must supply
    // an ImageView at this id.
    target.detailContentTvWeekMonthAverageTxt = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_week_month_average_txt, "field 'detailContentTvWeekMonthAverageTxt'", ImageView.class);
    target.detailContentTvWeekMonthThisTxt = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_week_month_this_txt, "field 'detailContentTvWeekMonthThisTxt'", TextView.class);
    target.detailContentTvSportType = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_sport_type, "field 'detailContentTvSportType'", TextView.class);
    target.detailContentGoalValue = Utils.findRequiredViewAsType(source, R.id.detail_content_goal_value, "field 'detailContentGoalValue'", TextView.class);
    target.detailContentTvValueUnit = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_value_unit, "field 'detailContentTvValueUnit'", TextView.class);
    target.detailContentSb = Utils.findRequiredViewAsType(source, R.id.detail_content_sb, "field 'detailContentSb'", SeekBar.class);
    target.detailContentIvSportIcon = Utils.findRequiredViewAsType(source, R.id.detail_content_iv_sport_icon, "field 'detailContentIvSportIcon'", ImageView.class);
    target.detailContentTvCurrentValue = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_currentValue, "field 'detailContentTvCurrentValue'", TextView.class);
    target.detailContentTvDescribeTextView = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_describeTextView, "field 'detailContentTvDescribeTextView'", TextView.class);
    target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot_1, "field 'dot1'", ImageView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot_2, "field 'dot2'", ImageView.class);
    target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot_3, "field 'dot3'", ImageView.class);
    target.dot4 = Utils.findRequiredViewAsType(source, R.id.dot_4, "field 'dot4'", ImageView.class);
    target.dot5 = Utils.findRequiredViewAsType(source, R.id.dot_5, "field 'dot5'", ImageView.class);
    target.dot6 = Utils.findRequiredViewAsType(source, R.id.dot_6, "field 'dot6'", ImageView.class);
    // This chart class comes from cn.selnorex.pedometer.UI, not the common-view DataViewChart
    // whose static curWeek array DetailSportDataHelp fills.
    target.dataViewChart = Utils.findRequiredViewAsType(source, R.id.data_view_chart, "field 'dataViewChart'", DataViewChart.class);
    // The two LinearLayouts use underscore field names and are bound and cleared like the other
    // fields.
    target.detail_content_ll_sleep = Utils.findRequiredViewAsType(source, R.id.detail_content_ll_sleep, "field 'detail_content_ll_sleep'", LinearLayout.class);
    target.detail_content_ll_sport = Utils.findRequiredViewAsType(source, R.id.detail_content_ll_sport, "field 'detail_content_ll_sport'", LinearLayout.class);
  }

  /**
   * This throws on a repeat call because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field list here mirrors the constructor, so adding a binding means clearing it here too.
    target.sportView = null;
    target.detailContentTvWeekMonthAverageTxt = null;
    target.detailContentTvWeekMonthThisTxt = null;
    target.detailContentTvSportType = null;
    target.detailContentGoalValue = null;
    target.detailContentTvValueUnit = null;
    target.detailContentSb = null;
    target.detailContentIvSportIcon = null;
    target.detailContentTvCurrentValue = null;
    target.detailContentTvDescribeTextView = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.dot4 = null;
    target.dot5 = null;
    target.dot6 = null;
    target.dataViewChart = null;
    target.detail_content_ll_sleep = null;
    target.detail_content_ll_sport = null;

    this.target = null;
  }
}
