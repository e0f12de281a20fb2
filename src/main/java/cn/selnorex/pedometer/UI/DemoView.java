/*
 * A ChartView subclass whose helpers give default chart padding in pixels, converted from fixed dp
 * values for the current screen density, with one preset for bar and line charts and one for pie
 * charts.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.view.ChartView;

public class DemoView extends ChartView{

	public DemoView(Context context) {
		super(context);
	}

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds a new array on each call in left, top, right, bottom order; the pie preset below
	 * differs by a larger top and a smaller left inset.
	 */
	protected int[] getBarLnDefaultSpadding(){
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 40);  //left
		ltrb[1] = DensityUtil.dip2px(getContext(), 60); //top
		ltrb[2] = DensityUtil.dip2px(getContext(), 20); //right
		ltrb[3] = DensityUtil.dip2px(getContext(), 40); //bottom
		return ltrb;
	}

	protected int[] getPieDefaultSpadding(){
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 20); //left
		ltrb[1] = DensityUtil.dip2px(getContext(), 65); //top
		ltrb[2] = DensityUtil.dip2px(getContext(), 20); //right
		ltrb[3] = DensityUtil.dip2px(getContext(), 20); //bottom
		return ltrb;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
