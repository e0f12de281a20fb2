/*
 * Moves the account-editing screen's data between the view, the stored preferences (PVSPCall), the
 * per-account height and weight database row, and the server. getAccountData reads the preferences
 * and the row, converts height and weight to the current unit, and pushes a UserInfoBean to the
 * view. saveUserInfo writes an edited bean back to both stores. The show methods fill the
 * CommSelectView picker with DataHelp lists and show it at the bottom of a parent view. Server
 * saves go through PVServerCall with the one callback field, which cancels the view's dialog and
 * reports the outcome; once onDestory clears the view, replies and show calls do nothing.
 */
package cn.selnorex.common.view.ui.threeplus.ui.commenu.model;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.selnorex.common.view.ui.threeplus.model.CommBeans;
import cn.selnorex.common.view.ui.threeplus.ui.commenu.view.AccountView;
import cn.selnorex.common.view.ui.threeplus.ui.datahelp.DataHelp;
import cn.selnorex.common.view.ui.threeplus.ui.view.BirthDayListener;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.common.view.ui.threeplus.ui.view.Item;
import cn.selnorex.common.view.ui.threeplus.ui.view.OnSelectListener;
import cn.selnorex.db.implement.MDB;
import cn.selnorex.db.mode.HeightWeightDB;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.server.mode.base.BaseResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑用户信息界面的逻辑
 */
public class AccountImpl implements AccountModel {

    public AccountImpl(AccountView view) {
        this.view = view;
    }

    /**
     * The screen that receives results. It is set by the constructor and cleared by onDestory, and
     * every method or callback here that uses it checks for null first.
     */
    private AccountView view;


    /**
     * Writes name, gender, birthday, height and weight to preferences. It then copies the raw
     * height and weight strings and the unit into the account's database row, but only if a row
     * exists; no row is created here. Height is the number before "cm", unless the string contains
     * "ft", in which case DataHelp.toFt converts it. Weight is the number before "kg" or "lbs", so
     * "65.5kg" gives 65.5. A non-numeric height or weight throws from parseFloat before the row is
     * touched.
     */
    @Override
    public void saveUserInfo(PVSPCall PVSPCall, PVDBCall PVDBCall, CommBeans.UserInfoBean userInfoBean) {
        String userName = userInfoBean.getUserName();
        int userGender = userInfoBean.getUserGender();
        String userWeight = userInfoBean.getUserWeight();
        String userHeight = userInfoBean.getUserHeight();
        String userBirthDay = userInfoBean.getUserBirthDay();
        // userBirthDay is expected as year-month-day.
        String[] split = userBirthDay.split("-");
        PVSPCall.setName(userName);
        PVSPCall.setGender(userGender);
        //生日
        int year = 1992;
        int month = 1;
        int day = 1;
        // Parsing stops at the first bad part, and the remaining parts keep their defaults. For
        // example, "2000-05" gives 2000, 5 and day 1, because split[2] throws and is caught.
        try {
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PVSPCall.setBirthdayYear(year);
        PVSPCall.setBirthdayMonth(month);
        PVSPCall.setBirthdayDay(day);
        // 身高体重也存入 PSP（同步到手环时读取）
        PVSPCall.setHeight(userHeight.contains("ft") ? DataHelp.INSTANCE.toFt(userHeight) : Float.parseFloat(userHeight.split("cm")[0].trim()));
        PVSPCall.setWeight(Float.parseFloat(userWeight.split("kg|lbs")[0].trim()));

        HeightWeightDB heightWeightDB = MDB.INSTANCE.getHeightWeightDB(PVSPCall.getAccountID());
        if (heightWeightDB != null) {
            heightWeightDB.setHeightValue(userHeight);
            heightWeightDB.setWeightValue(userWeight);
            heightWeightDB.setUnit(userInfoBean.getUserUnit());
            heightWeightDB.save();
        }
    }

    /**
     * Builds the bean from preferences, using the account id as the email field and zero-padding
     * month and day, so 2001, 3, 7 gives "2001-03-07". Height and weight come from getValueFromDB,
     * which always returns two entries and may create and save the row as a side effect.
     */
    @Override
    public void getAccountData(PVSPCall PVSPCall) {
        CommBeans.UserInfoBean userInfoBean = new CommBeans.UserInfoBean();
        String name = PVSPCall.getName();
        int gender = PVSPCall.getGender();
        String accountID = PVSPCall.getAccountID();
        int birthdayYear = PVSPCall.getBirthdayYear();
        int birthdayMonth = PVSPCall.getBirthdayMonth();
        int birthdayDay = PVSPCall.getBirthdayDay();
        String birthday = birthdayYear + "-";
        if (birthdayMonth < 10) {
            birthday += "0" + birthdayMonth + "-";
        } else {
            birthday += birthdayMonth + "-";
        }
        if (birthdayDay < 10) {
            birthday += "0" + birthdayDay;
        } else {
            birthday += birthdayDay;
        }
        userInfoBean.setUserName(name);
        userInfoBean.setUserGender(gender);
        userInfoBean.setUserEmail(accountID);
        userInfoBean.setUserBirthDay(birthday);
        userInfoBean.setThirLogin(PVSPCall.getThirdPartLogin());
        userInfoBean.setUserImagePath(PVSPCall.getImagePath());
        List<String> valueFromDB = getValueFromDB(PVSPCall);
        userInfoBean.setUserHeight(valueFromDB.get(0));
        userInfoBean.setUserWeight(valueFromDB.get(1));
        if (view != null) {
            view.showAccountData(userInfoBean);
        }
    }

    /**
     * Dismisses the picker only when one is returned and currently showing; with no picker open it
     * does nothing.
     */
    @Override
    public void closeSelectView(Context context) {
        CommSelectView instance = CommSelectView.getInstance(context);
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
        }
    }

    /**
     * Replaces the third column's list with DataHelp's list for the given month and year, so an
     * open birthday picker can refresh that column after the year or month changes.
     */
    @Override
    public void setChangeState(Context context, int year, int month) {
        CommSelectView instance = CommSelectView.getInstance(context);
        List<Item> yearLeftList = DataHelp.INSTANCE.getYearLeftList(month, year);
        instance.setChangeState(yearLeftList);
    }

    /**
     * Fills three columns: the year list built from the current calendar year, the fixed right
     * list, and the list for the passed month and year. position is turned into three indices by
     * getPositionIndex, and the third is clamped to that list's last index, so a saved index 30
     * against a 28-entry list becomes 27. Both listeners are set before the picker is shown.
     */
    @Override
    public void showBirthSelectView(Context context, int year, int month, View view, OnSelectListener onSelectListener,
                                    BirthDayListener birthDayListener, String position, int... stateCodes) {
        if (this.view != null) {
            Calendar calendar = Calendar.getInstance();
            int year1 = calendar.get(Calendar.YEAR);
            ArrayList<Item> yearOtherList = DataHelp.INSTANCE.getYearOtherList(year1);
            ArrayList<Item> yearRightList = DataHelp.INSTANCE.getYearRightList();
            int month1 = calendar.get(Calendar.MONTH) + 1;
            ArrayList<Item> yearLeftList = DataHelp.INSTANCE.getYearLeftList(month, year);
            CommSelectView commSelectView = CommSelectView.getInstance(context);
            List<Integer> positionIndex = DataHelp.INSTANCE.getPositionIndex(position);
            commSelectView.setData(yearOtherList, positionIndex.get(0),
                    yearRightList, positionIndex.get(1),
                    yearLeftList, Math.min(positionIndex.get(2), yearLeftList.size() - 1));
            commSelectView.setListener(onSelectListener);
            commSelectView.setBirthDayListener(birthDayListener);
            commSelectView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Works like the overload above, except that the third column is built from nowMonth and
     * nowYear; year and month are not read. Here the clamp runs only when getPositionIndex yields
     * more than two indices, and it replaces index 2 in place by remove then add.
     */
    @Override
    public void showBirthSelectView(Context context, int year, int month, int nowYear, int nowMonth, View view,
                                    OnSelectListener onSelectListener, BirthDayListener birthDayListener, String position, int... stateCodes) {
        if (this.view != null) {
            Calendar calendar = Calendar.getInstance();
            int year1 = calendar.get(Calendar.YEAR);
            ArrayList<Item> yearOtherList = DataHelp.INSTANCE.getYearOtherList(year1);
            ArrayList<Item> yearRightList = DataHelp.INSTANCE.getYearRightList();
            List<Item> yearLeftList = DataHelp.INSTANCE.getYearLeftList(nowMonth, nowYear);
            CommSelectView commSelectView = CommSelectView.getInstance(context);
            List<Integer> positionIndex = DataHelp.INSTANCE.getPositionIndex(position);
            if (positionIndex.size() > 2) {
                int current = positionIndex.get(2);
                if (current > yearLeftList.size() - 1) {
                    if (yearLeftList != null) {
                        positionIndex.remove(2);
                        positionIndex.add(2, yearLeftList.size() - 1);
                    }
                }
            }
            commSelectView.setData(yearOtherList, positionIndex.get(0),
                    yearRightList, positionIndex.get(1),
                    yearLeftList, positionIndex.get(2));
            commSelectView.setListener(onSelectListener);
            commSelectView.setBirthDayListener(birthDayListener);
            commSelectView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Type 0 passes the gender list in setData's last slot, selected by stateCodes[0], so callers
     * must pass at least one state code. Types 1 and 2 show two columns for the given unit,
     * selected by the first two indices from position. Each branch clears the birthday listener so
     * it does not fire for this picker. Any other type keeps the picker's previous data but still
     * sets the listener and shows it.
     */
    @Override
    public void showSelectView(Context context, int unit, int type, View parent, OnSelectListener listener, String position, int... stateCodes) {
        if (view != null) {
            CommSelectView commSelectView = CommSelectView.getInstance(context);
            switch (type) {
                case 0://选择性别
                    commSelectView.setData(null, 0, null, 0, DataHelp.INSTANCE.getGenderString(), stateCodes[0]);
                    commSelectView.setBirthDayListener(null);
                    break;
                case 1://选择身高
                    ArrayList<Item> heightLeftList = DataHelp.INSTANCE.getHeightLeftList(unit);
                    ArrayList<Item> heightRightList = DataHelp.INSTANCE.getHeightRightList(unit);
                    commSelectView.setBirthDayListener(null);
                    List<Integer> positionIndex = DataHelp.INSTANCE.getPositionIndex(position);
                    commSelectView.setData(heightLeftList, positionIndex.get(0),
                            heightRightList, positionIndex.get(1), null, 0);
                    break;
                case 2://选择体重
                    ArrayList<Item> weightLeftList = DataHelp.INSTANCE.getWeightLeftList(unit);
                    ArrayList<Item> weightRightList = DataHelp.INSTANCE.getWeightRightList();
                    commSelectView.setBirthDayListener(null);
                    List<Integer> positionIndex1 = DataHelp.INSTANCE.getPositionIndex(position);
                    commSelectView.setData(weightLeftList, positionIndex1.get(0),
                            weightRightList, positionIndex1.get(1), null, 0);
                    break;

            }
            commSelectView.setListener(listener);
            commSelectView.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Returns exactly two strings, height then weight, in the unit stored in preferences. When the
     * row's unit matches, its strings are returned unchanged; otherwise they are converted. Unit 0
     * takes the metric path, while 1 and any other value take the same imperial path.
     */
    private List<String> getValueFromDB(PVSPCall PVSPCall) {
        HeightWeightDB db = MDB.INSTANCE.getHeightWeightDB(PVSPCall.getAccountID());
        List<String> list = new ArrayList<>();
        int unit = PVSPCall.getUnit();
        if (db != null) {
            int db_unit = db.getUnit();
            String heightValue = "3'0''ft in";
            String weightValue = "70.0lbs";
            if (unit == db_unit) {//数据库与传入的单位相同（需要根据传入的单位来进行界面显示）
                heightValue = db.getHeightValue();
                weightValue = db.getWeightValue();
            } else if (unit == 0) {//选择是公制
                String height_ft = db.getHeightValue();
                String weight_jin = db.getWeightValue();
                // Height is toFt's result divided by 0.3937, truncated and clamped to 90–240; a
                // result of 70 gives 177.8, so "177.0cm". Weight is toLb's result times 0.4532,
                // truncated and clamped to 30–240; 154 gives 69.79, so "69.0 kg", with a space,
                // unlike the cm string.
                int height_cm = (int) (DataHelp.INSTANCE.toFt(height_ft) / 0.3937);
                if (height_cm > 240) height_cm = 240;
                if (height_cm < 90) height_cm = 90;
                int weight_kg = (int) (DataHelp.INSTANCE.toLb(weight_jin) * 0.4532);
                if (weight_kg < 30) weight_kg = 30;
                if (weight_kg > 240) weight_kg = 240;
                heightValue = height_cm + ".0cm";
                weightValue = weight_kg + ".0 kg";
            } else if (unit == 1) {//选择是英制
                String height_cm = db.getHeightValue();
                String weight_kg = db.getWeightValue();
                int ft = DataHelp.INSTANCE.toFt(height_cm);
                int lb = DataHelp.INSTANCE.toLb(weight_kg);
                // toFt's result is split by 12 into feet and inches, so 70 gives 5 and 10, shown
                // as 5'10''ft in. Anything under 36 is raised to 3'0''. Weight is not clamped and
                // is written as toLb's integer plus ".0lbs".
                int height_ft = ft / 12;
                int height_in = ft % 12;
                if (height_ft < 3) {
                    height_ft = 3;
                    height_in = 0;
                }
                heightValue = height_ft + "'" + height_in + "''ft in";
                weightValue = lb + ".0lbs";
            } else {
                String height_cm = db.getHeightValue();
                String weight_kg = db.getWeightValue();
                int ft = DataHelp.INSTANCE.toFt(height_cm);
                int lb = DataHelp.INSTANCE.toLb(weight_kg);
                int height_ft = ft / 12;
                int height_in = ft % 12;
                if (height_ft < 3) {
                    height_ft = 3;
                    height_in = 0;
                }
                heightValue = height_ft + "'" + height_in + "''ft in";
                weightValue = lb + ".0lbs";
            }
            list.add(heightValue);
            list.add(weightValue);
        } else {
            // With no row, a row for the account is created from the stored height and weight
            // (metric) or the defaults and saved, so later reads and saveUserInfo find one.
            HeightWeightDB db_set = null;
            if (unit == 0) {
                list.add(PVSPCall.getHeight() + "cm");
                list.add(PVSPCall.getWeight() + "kg");
                db_set = new HeightWeightDB(PVSPCall.getAccountID(), 0, list.get(0), list.get(1), 0, 0, 0, 0);
            } else {
                list.add("3'0''ft in");
                list.add("70.0lbs");
                db_set = new HeightWeightDB(PVSPCall.getAccountID(), 0, "3'0''ft in", "70.0lbs", 0, 0, 0, 0);
            }
            db_set.save();
        }
        return list;
    }


    /**
     * Parses the date and the display strings back into numbers and sends them with the unit to
     * accountEdit, showing the view's dialog first; the reply arrives in callback. Height
     * containing "ft in" goes through toFt, otherwise the number before "cm" is used. Weight is
     * the number before "lbs" or "kg".
     */
    @Override
    public void saveUserInfotoServer(PVServerCall pvServerCall, String userName, int gender, String dateValue, String heightValue, String weightValue, int unit) {
        if (view == null) {
            return;
        }
        //出生日期
        int year = 1900;
        int month = 1;
        int day = 1;
        Log.i("TAG", "dateValue = " + dateValue + ",heightValue = " + heightValue + ",weightValue = " + weightValue);

        float height = 0.0f;
        float weight = 0.0f;
        // Every parse failure lands in one catch. Date parts already read are kept, and the rest
        // stay at 1900-1-1. Height and weight both take the unit's fallbacks, 90 and 30 for unit
        // 0, otherwise 36 and 70, even if one of them had already parsed.
        try {
            String[] split = dateValue.split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
            if (heightValue.contains("ft in")) {
                height = DataHelp.INSTANCE.toFt(heightValue);
            } else {
                height = Float.parseFloat(heightValue.split("cm")[0].trim());
            }
            if (weightValue.contains("lbs")) {
                weight = Float.parseFloat(weightValue.split("lbs")[0].trim());
            } else {
                weight = Float.parseFloat(weightValue.split("kg")[0].trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (unit == 0) {
                height = 90;
                weight = 30;
            } else {
                height = 36;
                weight = 70;
            }
        }
        Log.e("TAG", "userName = " + userName + ",gender = " + gender + ",year = " + year + ",month = " + month + ",day = " + day +
                ",height = " + height + ",weight = " + weight + ",unit = " + unit);

        view.showDialog();
        pvServerCall.accountEdit(userName, userName, userName, userName, gender, year, month, day, height, weight, unit,
                "", "", "", "", 0, callback);

    }

    /**
     * Uses the same callback, so the upload result reaches the view through accountEditState with
     * code -1. No dialog is shown here, though the reply still cancels one.
     */
    @Override
    public void saveUserImage(PVServerCall pvServerCall, String filePath) {
        pvServerCall.uploadImage(filePath, callback);
    }

    //服务器返回结果回调
    private PVServerCallback callback = new PVServerCallback() {
        @Override
        public void onSuccess(RequestType type) {
            setState(type, true);
        }

        @Override
        public void onSuccess(BaseResponse baseResponse, RequestType type) {
            setState(type, true);
        }

        @Override
        public void onSuccess(Object o, RequestType type) {
            setState(type, true);
        }

        // Only this failure variant carries a numeric code; the other passes none, so an account
        // edit failure then falls back to 2033 in setCallBack.
        @Override
        public void onFail(RequestType type, int i, String s) {
            setState(type, false, i);
        }

        @Override
        public void onFail(RequestType type, String s) {
            setState(type, false);
        }
    };

    /**
     * Cancels the dialog for every reply, then forwards only ACCOUNT_EDIT and UPLOAD_IMAGE
     * results. Upload results are tagged -1 so the view can tell them apart, on failure as well,
     * where the view gets -1 rather than a server code.
     */
    private void setState(PVServerCallback.RequestType type, boolean state, int... code) {
        if (view != null) {
            view.cancelDialog();
            if (type == PVServerCallback.RequestType.ACCOUNT_EDIT) {
                setCallBack(state, code);
            } else if (type == PVServerCallback.RequestType.UPLOAD_IMAGE) {
                setCallBack(state, new int[]{-1});
            }
        }
    }

    /**
     * On success, a leading -1 selects the two-argument accountEditState and anything else the
     * one-argument form. On failure, the first code is passed, or 2033 when none was given.
     */
    private void setCallBack(boolean state, int[] code) {
        if (view == null) return;
        if (state) {
            if (code.length > 0 && code[0] == -1) {
                view.accountEditState(true, -1);
            } else {
                view.accountEditState(true);
            }
        } else {
            int errorCode = 2033;
            if (code.length > 0) {
                errorCode = code[0];
            }
            view.accountEditState(false, errorCode);
        }

    }

    /**
     * Dropping the view turns later callbacks and show calls into no-ops; requests already sent
     * are not cancelled.
     */
    @Override
    public void onDestory() {
        view = null;
    }
}
