/*
 * Receives the result of a cloud data request for a DetailDataViewActivity and updates that
 * activity's state and views. Message 0 takes the response body from cloudDataService,
 * preprocesses it, and parses it as day data or as week or month data. Depending on the cache
 * flag, it then either rebuilds the view or passes the parsed data to dataViewFragment according
 * to viewType. Any other message is handled as a network failure: it shows cached data when
 * caching is on and an error dialog otherwise. The handler changes views and static flags
 * directly, so it must be bound to the main thread.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import apps.utils.PublicData;

import cn.threeplus.selnorex.pedometer.R;

class DetailDataViewHandler extends Handler {
    final DetailDataViewActivity activity;

    DetailDataViewHandler(DetailDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The body is copied from cloudDataService and then replaced by the result of
            // proRespondBody, so both parsers see the processed form.
            activity.respondBody = activity.cloudDataService.respondBody;
            activity.respondBody = activity.proRespondBody(activity.respondBody);

            // viewDateType 0 goes to parseDayData; any non-zero value, such as 1 or 2, goes to
            // parseWeekMonthData.
            if (DetailDataViewActivity.viewDateType != 0) {
                activity.parseWeekMonthData(activity.respondBody);
            } else {
                activity.parseDayData(activity.respondBody, false);
            }
            // When isUserCacheData is set, initDataView rebuilds the screen, and none of the
            // fragment, title, progress dialog or isOnclickWeek handling below runs.
            if (PublicData.isUserCacheData) {
                activity.initDataView();
            } else {
                // Returns without closing the progress dialog or resetting isOnclickWeek when the
                // fragment is absent.
                if (activity.dataViewFragment == null) {
                    Toast.makeText(activity, "dataView is Null", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For viewType 6 with the day view, the fragment receives mMapSleepTimes, and the
                // field is then cleared, so the map is passed only once.
                if (DetailDataViewActivity.viewDateType == 0 && DetailDataViewActivity.viewType == 6) {
                    activity.dataViewFragment.initData(activity.mMapSleepTimes);
                    activity.mMapSleepTimes = null;
                } else if (DetailDataViewActivity.viewType == 9)
                {
                    switch (DetailDataViewActivity.viewDateType) {
                        case 0:
                            activity.chocie_arrow.setVisibility(View.GONE);
                            activity.gear.setVisibility(View.GONE);
                            activity.dataViewFragment.initData(activity.heartRateDataList);
                            break;
                        case 1:
                            // While isOnclickWeek is false and dataMenuWeek exists, the handler
                            // clicks dataMenuWeek and returns, so the week data from this message
                            // is not shown, the progress dialog stays open and the flag is left as
                            // it is.
                            if (!DetailDataViewActivity.isOnclickWeek && activity.dataMenuWeek != null) {
                                activity.dataMenuWeek.callOnClick();
                                return;
                            }
                            activity.chocie_arrow.setVisibility(View.VISIBLE);
                            activity.dataViewFragment.initData(activity.mDatas, activity.mDatas, activity.maxDays,
                                    DetailDataViewActivity.viewDateType);
                            break;
                        case 2:
                            activity.chocie_arrow.setVisibility(View.VISIBLE);
                            activity.dataViewFragment.initData(activity.mDatas, activity.mDatas, activity.maxDays,
                                    DetailDataViewActivity.viewDateType);
                            break;
                        default:
                            break;
                    }
                    // In this branch viewType is 9, so the title always comes from timeline_hr and
                    // datamenu is always hidden.
                    activity.tv_title.setText(activity.getString(R.string.timeline_hr));
                    activity.gear.setVisibility(View.GONE);
                    activity.datamenu.setVisibility(DetailDataViewActivity.viewType == 9 ? View.GONE : View.VISIBLE);
                } else {
                    // Only viewTypes 3 to 7 set a title; any other value keeps the current title
                    // while the fragment still receives mDatas. Type 6 reaches this point only for
                    // week or month views, because the day case is handled above.
                    switch (DetailDataViewActivity.viewType) {
                        case 3:
                            activity.tv_title.setText(activity.getString(R.string.timeline_step));
                            break;
                        case 4:
                            activity.tv_title.setText(activity.getString(R.string.timeline_cal));
                            break;
                        case 5:
                            activity.tv_title.setText(activity.getString(R.string.timeline_dis));
                            break;
                        case 6:
                            activity.tv_title.setText(activity.getString(R.string.timeline_sleep));
                            break;
                        case 7:
                            activity.tv_title.setText(activity.getString(R.string.timeline_act));
                            break;
                    }
                    activity.chocie_arrow.setVisibility(View.VISIBLE);
                    activity.dataViewFragment.initData(activity.mDatas, activity.mDatas, activity.maxDays, DetailDataViewActivity.viewDateType);
                    activity.gear.setVisibility(View.GONE);
                    activity.datamenu.setVisibility(DetailDataViewActivity.viewType == 9 ? View.GONE : View.VISIBLE);
                }
                // Reached by every non-cache success path except the early returns; it closes the
                // progress dialog and resets isOnclickWeek for the next week click.
                activity.closeProgreeDialog();
                DetailDataViewActivity.isOnclickWeek = false;
            }
        } else {
            //无网络时，则用本地缓存数据
            if (PublicData.isUserCacheData) {

                activity.showCacheData();
            } else {
                // isOnclickWeek is reset even when the activity is already destroyed; the dialog
                // is skipped in that case, because showing a dialog for a destroyed activity can
                // throw.
                DetailDataViewActivity.isOnclickWeek = false;
                if (activity.isDestroy)
                    return;
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setIcon(R.drawable.ic_launcher);
                dialog.setTitle(R.string.os_hint_title);
                dialog.setMessage(R.string.NetWorkError);
                // The OK button has no listener, so tapping it only dismisses the dialog.
                dialog.setPositiveButton(activity.getString(android.R.string.ok),
                        null);
                dialog.show();
            }
        }
    }
}
