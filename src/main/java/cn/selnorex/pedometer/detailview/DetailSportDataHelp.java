/*
 * Formats a chosen calendar date into the header label for a day, week or month chart. It also
 * stores the matching yyyyMMdd or yyyyMM keys for later lookups. Because it is an enum singleton,
 * every caller reads and writes the same INSTANCE fields. showDataRange sets the select-day key,
 * the start and end keys, or the select-month key, depending on the mode. The getters return
 * whatever the last call stored. init must run first for getTodayDate to be non-null, and it
 * captures today only once, at that moment.
 */
package cn.selnorex.pedometer.detailview;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import apps.utils.CommonUtil;

import cn.selnorex.common.view.ui.threeplus.ui.detail.DataViewChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public enum DetailSportDataHelp {
    INSTANCE();

    private Context mContext;
    private String TAG = DetailSportDataHelp.class.getSimpleName();
    private Calendar mCalendar;
    /**
     * Only the showDataRange mode that owns a key writes it, so values from an earlier mode stay
     * until they are overwritten.
     */
    private String mStartDate,mEndDate,mSelectDay,mSelectMonth,mTodayDate;

    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");
    private SimpleDateFormat weekFormat = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM/yyyy");

    /**
     * These compact formats have no separators and are used for the stored keys, unlike the
     * display formats above.
     */
    private SimpleDateFormat mSDF_yyyyMM = new SimpleDateFormat("yyyyMM");
    private SimpleDateFormat mSDF_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");

    public void init(Context context) {
        this.mContext = context;
        mCalendar = Calendar.getInstance();
        mTodayDate = mSDF_yyyyMMdd.format(mCalendar.getTime());
    }

    /**
     * Mode id 0 means day, 1 means week and 2 means month. Any other id leaves the label as an
     * empty string and stores no key. In day mode the label is MM/dd/yyyy, then a line break, then
     * the English weekday name, with a run of leading spaces that depends on the weekday.
     */
    public void showDataRange(Calendar cD, TextView tv, int CdtViewChartSelectedId) {

        String startDate = "";
        switch (CdtViewChartSelectedId) {
            case 0://day
                startDate = dayFormat.format(cD.getTime());
                setSelectDay(mSDF_yyyyMMdd.format(cD.getTime()));
                switch (cD.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        startDate = " " + startDate + "\nSunday";
                        break;
                    case Calendar.MONDAY:
                        startDate = "  " + startDate + "\nMonday";
                        break;
                    case Calendar.TUESDAY:
                        startDate = "  " + startDate + "\nTuesday";
                        break;
                    case Calendar.WEDNESDAY:
                        startDate = "    " + startDate + "\nWednesday";
                        break;
                    case Calendar.THURSDAY:
                        startDate = "   " + startDate + "\nThursday";
                        break;
                    case Calendar.FRIDAY:
                        startDate = startDate + "\nFriday";
                        break;
                    case Calendar.SATURDAY:
                        startDate = "   " + startDate + "\nSaturday";
                        break;
                }

                Log.d(TAG, "startDate = " + startDate);
                break;
            case 1://week
                // The week bounds come from CommonUtil using cD's time. Both the MM/dd label text
                // and the yyyyMMdd start and end keys are taken from them.
                Date date_firstDay = CommonUtil.getFirstDayOfWeek(cD.getTime());
                Date date_LastDay = CommonUtil.getLastDayOfWeek(cD.getTime());
                String strStartDate = weekFormat.format(date_firstDay);
                String strEndDate = weekFormat.format(date_LastDay);
                setStartDate(mSDF_yyyyMMdd.format(date_firstDay));
                setEndDate(mSDF_yyyyMMdd.format(date_LastDay));

                // slot 0 holds the last day, slot 1 the first day, slots 2..6 the days in between
                DataViewChart.curWeek[0] = strEndDate;
                DataViewChart.curWeek[1] = strStartDate;
                // Offsets 1 through 5 from the week's first day fill slots 2 to 6, so the static
                // curWeek array must hold at least seven entries or this throws.
                for (int i = 1; i <= 5; i++) {
                    Date weekDay = CommonUtil.getDayOfWeek(CommonUtil.getFirstDayOfWeek(cD.getTime()), i);
                    DataViewChart.curWeek[i + 1] = weekFormat.format(weekDay);
                }
                startDate = strStartDate + "-" + strEndDate;
                Log.d(TAG, "startDate = " + startDate);
                break;
            case 2: //month
                // Month mode stores a six-digit yyyyMM key but shows MM/yyyy, so the key and the
                // label put the parts in different orders.
                setSelectMonth(mSDF_yyyyMM.format(cD.getTime()));
                startDate = monthFormat.format(cD.getTime());
                Log.d(TAG, "startDate = " + startDate);
                break;
            default:
                break;
        }
        tv.setText(startDate);
    }

    /**
     * The scan starts from 0, so an empty array, or one with no value above zero, returns 0. For
     * {3, 7.5, 2} the result is 7.5.
     */
    public float getMaxValue(float[] data) {
        float temp = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] > temp) {
                temp = data[i]; //遍历数组获取最大值
            }
        }
        return temp;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public String getSelectDay() {
        return mSelectDay;
    }

    public void setSelectDay(String selectDay) {
        this.mSelectDay = selectDay;
    }

    /**
     * This is null until init has run, and it keeps the date from that call rather than
     * recomputing it each time.
     */
    public String getTodayDate() {
        return mTodayDate;
    }

    public String getSelectMonth() {
        return mSelectMonth;
    }

    public void setSelectMonth(String selectMonth) {
        this.mSelectMonth = selectMonth;
    }

}
