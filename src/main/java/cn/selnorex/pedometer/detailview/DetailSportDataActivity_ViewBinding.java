/*
 * Binds the detail activity's header and pager views into its fields and routes six of them to the
 * activity's onViewClicked. For each clickable view it keeps a private reference so that unbind
 * can detach the listener later; the remaining views are only looked up and cast. After unbind,
 * all eleven target fields and all six stored views are null, and the binding cannot be reused.
 */
package cn.selnorex.pedometer.detailview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.threeplus.selnorex.pedometer.R;

public class DetailSportDataActivity_ViewBinding<T extends DetailSportDataActivity> implements Unbinder {
    protected T target;

    /**
     * References to the six clickable views, held so that unbind can clear their listeners after
     * the target's fields are nulled.
     */
    private View detailIvBackView;
    private View detailTvCalendarTypeView;
    private View detailIvDatePreView;
    private View detailIvDateNextView;
    private View detailIvTypePreView;
    private View detailIvTypeNextView;

    @UiThread
    public DetailSportDataActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The view is found once, saved in the local view for the listener step, then cast to
        // ImageView; findRequiredView throws if the id is missing and castView throws if the type
        // does not match.
        target.detailIvBack = Utils.castView(view = Utils.findRequiredView(source, R.id.detail_iv_back, "field 'detailIvBack' and method 'onViewClicked'"), R.id.detail_iv_back, "field 'detailIvBack'", ImageView.class);
        detailIvBackView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has processed
        // the previous one, so rapid repeated taps reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.detailTvType = Utils.findRequiredViewAsType(source, R.id.detail_tv_type, "field 'detailTvType'", TextView.class);
        // Bound as an ImageView although its name says Tv, so the layout element at this id must
        // be an ImageView.
        target.detailTvCalendarType = Utils.castView(view = Utils.findRequiredView(source, R.id.detail_tv_calendar_type, "field 'detailTvCalendarType' and method 'onViewClicked'"), R.id.detail_tv_calendar_type, "field 'detailTvCalendarType'", ImageView.class);
        detailTvCalendarTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.detailTvDate = Utils.findRequiredViewAsType(source, R.id.detail_tv_date, "field 'detailTvDate'", TextView.class);
        target.detailTvSleepDay = Utils.findRequiredViewAsType(source, R.id.detail_tv_sleep_day, "field 'detailTvSleepDay'", TextView.class);
        target.detailIvDatePre = Utils.castView(view = Utils.findRequiredView(source, R.id.detail_iv_date_pre, "field 'detailIvDatePre' and method 'onViewClicked'"), R.id.detail_iv_date_pre, "field 'detailIvDatePre'", ImageView.class);
        detailIvDatePreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.detailIvDateNext = Utils.castView(view = Utils.findRequiredView(source, R.id.detail_iv_date_next, "field 'detailIvDateNext' and method 'onViewClicked'"), R.id.detail_iv_date_next, "field 'detailIvDateNext'", ImageView.class);
        detailIvDateNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.detailIvTypePre = Utils.castView(view = Utils.findRequiredView(source, R.id.detail_iv_type_pre, "field 'detailIvTypePre' and method 'onViewClicked'"), R.id.detail_iv_type_pre, "field 'detailIvTypePre'", ImageView.class);
        detailIvTypePreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.detailIvTypeNext = Utils.castView(view = Utils.findRequiredView(source, R.id.detail_iv_type_next, "field 'detailIvTypeNext' and method 'onViewClicked'"), R.id.detail_iv_type_next, "field 'detailIvTypeNext'", ImageView.class);
        detailIvTypeNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The pager is looked up as the support-library ViewPager class, so the layout must use
        // that class at this id.
        target.detailViewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detailViewpager'", ViewPager.class);
        target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call throws instead of touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.detailIvBack = null;
        target.detailTvType = null;
        target.detailTvCalendarType = null;
        target.detailTvDate = null;
        target.detailTvSleepDay = null;
        target.detailIvDatePre = null;
        target.detailIvDateNext = null;
        target.detailIvTypePre = null;
        target.detailIvTypeNext = null;
        target.detailViewpager = null;
        target.tittle = null;

        // Listeners are removed after the fields are nulled, through the stored views, which is
        // why those views are kept apart from the target.
        detailIvBackView.setOnClickListener(null);
        detailIvBackView = null;
        detailTvCalendarTypeView.setOnClickListener(null);
        detailTvCalendarTypeView = null;
        detailIvDatePreView.setOnClickListener(null);
        detailIvDatePreView = null;
        detailIvDateNextView.setOnClickListener(null);
        detailIvDateNextView = null;
        detailIvTypePreView.setOnClickListener(null);
        detailIvTypePreView = null;
        detailIvTypeNextView.setOnClickListener(null);
        detailIvTypeNextView = null;

        // Nulling the target last lets the guard above detect any later unbind.
        this.target = null;
    }
}
