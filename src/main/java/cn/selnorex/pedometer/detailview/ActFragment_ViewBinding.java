/*
 * Binds the views of a detail fragment layout into ActFragment's fields and later clears them,
 * following ButterKnife's Unbinder contract. The constructor finds each view under the given
 * source view by its resource id and casts it to the field's type. unbind must run only once;
 * afterwards the target's view fields are null. The call order is construct, use, then unbind, and
 * a second unbind throws.
 */
package cn.selnorex.pedometer.detailview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.selnorex.pedometer.UI.MySportNewView;
import cn.threeplus.selnorex.pedometer.R;

public class ActFragment_ViewBinding<T extends ActFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null here as proof that it has
     * already run.
     */
    protected T target;

    @UiThread
    public ActFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.sportView = Utils.findRequiredViewAsType(source, R.id.sportView, "field 'sportView'", MySportNewView.class);
        // Looked up as an ImageView despite the Txt in its name, so the layout must hold an
        // ImageView at this id.
        target.detailContentTvWeekMonthAverageTxt = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_week_month_average_txt, "field 'detailContentTvWeekMonthAverageTxt'", ImageView.class);
        target.detailContentTvWeekMonthThisTxt = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_week_month_this_txt, "field 'detailContentTvWeekMonthThisTxt'", TextView.class);
        target.detailContentTvSportType = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_sport_type, "field 'detailContentTvSportType'", TextView.class);
        target.detailContentGoalValue = Utils.findRequiredViewAsType(source, R.id.detail_content_goal_value, "field 'detailContentGoalValue'", TextView.class);
        target.detailContentTvValueUnit = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_value_unit, "field 'detailContentTvValueUnit'", TextView.class);
        target.detailContentSb = Utils.findRequiredViewAsType(source, R.id.detail_content_sb, "field 'detailContentSb'", SeekBar.class);
        target.detailContentIvSportIcon = Utils.findRequiredViewAsType(source, R.id.detail_content_iv_sport_icon, "field 'detailContentIvSportIcon'", ImageView.class);
        target.detailContentTvCurrentValue = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_currentValue, "field 'detailContentTvCurrentValue'", TextView.class);
        target.detailContentTvDescribeTextView = Utils.findRequiredViewAsType(source, R.id.detail_content_tv_describeTextView, "field 'detailContentTvDescribeTextView'", TextView.class);
        // dot1 to dot6 are bound to ids dot_1 to dot_6 respectively, each as an ImageView.
        target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot_1, "field 'dot1'", ImageView.class);
        target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot_2, "field 'dot2'", ImageView.class);
        target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot_3, "field 'dot3'", ImageView.class);
        target.dot4 = Utils.findRequiredViewAsType(source, R.id.dot_4, "field 'dot4'", ImageView.class);
        target.dot5 = Utils.findRequiredViewAsType(source, R.id.dot_5, "field 'dot5'", ImageView.class);
        target.dot6 = Utils.findRequiredViewAsType(source, R.id.dot_6, "field 'dot6'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

        // Nulling the target last releases the binding's reference to the fragment and arms the
        // guard above for any later call.
        this.target = null;
    }
}
