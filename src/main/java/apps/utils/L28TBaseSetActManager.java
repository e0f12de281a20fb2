/*
 * Builds basic-settings commands for a 28T watch and reads its acknowledgement. A screen calls
 * init with a context, then setData with the unit, sex, height, weight and birth date.
 * sendOrderToDevice(1) encodes the personal data, and sendOrderToDevice(2) encodes the time and
 * unit display format read from shared preferences. Both go through PBluetooth.bindInfo to the
 * stored MAC address. parseBytesArray posts an L28TMessage with code 200 on the EventBus when a
 * six-byte frame matches the personal-info acknowledgement.
 */
package apps.utils;

import android.content.Context;

import cn.selnorex.pedometer.activity.AdvancedActivity;
import cn.selnorex.pedometer.bean.L28TMessage;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;

import com.example.administrator.kib_3plus.Utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 28T 手表 的基本设置 界面 统一管理类
 */
public enum L28TBaseSetActManager implements PVBluetoothCallback {

    INSTANCE;


    /**
     * SetDisPlayUnit reads preferences through this context, so init must come before
     * sendOrderToDevice(2).
     */
    private Context mContext;

    //保存界面传过来的参数，方便下面进行使用
    private int mUnit;
    private String mSex;
    private int mHeight;
    private int mWeight;
    private int mYear;
    private int mMonth;
    private int mDay;


    public void init(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 保存用户个人信息和单位
     */
    public void setData(int unit, String sex, int height, int weight, int year, int month, int day) {
        // Stored as given; range checks and fallbacks happen only in getSynPerSonData.
        this.mUnit = unit;
        this.mSex = sex;
        this.mHeight = height;
        this.mWeight = weight;
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        Logger.e("value-TAG-", "mUnit = " + mUnit + ",mSex = " + mSex + ",mHeight = " + mHeight
                + ",mWeight = " + mWeight + ",mYear = " + mYear + ",mMonth = " + mMonth + ",mDay = " + mDay);
    }


    public void sendOrderToDevice(byte byteInt) {
        byte[] order = null;

        // Only 1 and 2 build a command, so callers must pass one of them.
        switch (byteInt) {
            case 1:
                //设置个人信息
                order = getSynPerSonData();
                break;

            case 2:
                //设置 公英制 时间格式
                order = SetDisPlayUnit();
                break;


        }
        Logger.i("", "要发送的命令是=" + NumberUtils.bytes2HexString(order));
        // The callback passed is this, and both of its callback methods are empty.
        PBluetooth.INSTANCE.bindInfo(this, 0, order, AppConfig.getMacAddress());
    }


    /**
     * 解析手表上传的数据
     *
     * @param data
     */
    public void parseBytesArray(byte[] data) {
        Logger.d("", "<<==>>进入解析数据");
        if (data == null) {
            return;
        }
        // Only a six-byte frame whose fixed bytes match and whose index 4 is 0x02 posts the
        // message; every other frame is ignored without notice.
        if (data.length == 6) {
            if (data[0] == (byte) 0x6E && data[1] == (byte) 0x01 && data[2] == (byte) 0x01 &&
                    data[3] == (byte) 0x07 && data[5] == (byte) 0x8F) {
                if (data[4] == (byte) 0x02) {
                    Logger.d("", "<<==>>设置个人信息操作成功");
                    EventBus.getDefault().post(new L28TMessage(200, "28T同步个人信息成功"));

                }
            }
        }


    }


    /**
     * 设置手表的 公 英制 时间制式 等
     */
    private byte[] SetDisPlayUnit() {
        boolean is12_d_b = false;
        boolean is12_D = false;
        boolean istime12 = false;
        int dateNum = 2;
        int mUnitType = 0;//0 英制
        // An unknown or missing format leaves all three flags false, the same as "12"; the date
        // type must be stored as an int for the Integer cast.
        String timeFormat = (String) ConfigHelper.getSharePref(mContext, "setting", "time_format_key", ConfigHelper.DATA_STRING);
        dateNum = (Integer) ConfigHelper.getSharePref(mContext, "setting", "DATE_TYPE_ITEM_KEY", ConfigHelper.DATA_INT);
        // The "24" formats set istime12, a "_d" suffix also sets is12_D, and "_d_b" sets all
        // three.
        if ("12".equals(timeFormat)) {
            istime12 = false;
            is12_D = false;
            is12_d_b = false;
        } else if ("24".equals(timeFormat)) {
            istime12 = true;
            is12_D = false;
            is12_d_b = false;
        } else if ("24_d".equals(timeFormat)) {
            istime12 = true;
            is12_D = true;
            is12_d_b = false;
        } else if ("24_d_b".equals(timeFormat)) {
            istime12 = true;
            is12_D = true;
            is12_d_b = true;
        } else if ("12_d".equals(timeFormat)) {
            istime12 = false;
            is12_D = true;
            is12_d_b = false;
        } else if ("12_d_b".equals(timeFormat)) {
            istime12 = false;
            is12_D = true;
            is12_d_b = true;
        }


        mUnitType = mUnit;
        //0 英制 1 公制
        boolean isImperial = mUnitType != 1;
        byte[] byteArray = AdvancedActivity.getTimeorderBytesWithUnit(mContext, istime12, is12_D, is12_d_b, dateNum, isImperial);

        Logger.d("", "now set device Unit : data :" + NumberUtils.binaryToHexString(byteArray));
        return byteArray;
    }


    //发送到手表的命令的byte[]
    private byte[] getSynPerSonData() {
        // Template frame; indexes 3 to 10 are overwritten below and the other bytes are sent as
        // they are.
        byte[] byteArray =
                new byte[]{(byte) 0x6e, (byte) 0x01, (byte) 0x12, (byte) 0x00, (byte) 0x07, (byte) 0xba, (byte) 0x08, (byte) 0x02, (byte) 0xaa, (byte) 0x58, (byte) 0x1b, (byte) 0x8f};
        try {
            // Sex "0" gives 0x00; anything else, null included, gives 0x01.
            if ("0".equals(mSex)) {
                byteArray[3] = 0x00;
            } else {
                byteArray[3] = 0x01;
            }
            int height = mHeight;
            // Out-of-range values replace the field, not just the local, so the fallback stays for
            // later sends, e.g. height 300 becomes 170.
            if (height < 50 || height > 280) {
                mHeight = 170;
            }
            int weight = mWeight;
            // Weight outside 2000 to 40000 falls back to 7500, e.g. 1500 becomes 7500.
            if (weight < 2000 || weight > 40000) {
                mWeight = 7500;
            }
            int year = mYear;
            // Only a lower bound, so any year from 1900 on is kept.
            if (year < 1900) {
                mYear = 2014;
            }
            int month = mMonth;
            if (month < 1 || month > 12) {
                mMonth = 1;
            }
            int day = mDay;
            if (day < 1 || day > 31) {
                mDay = 1;
            }
            byteArray[4] = (byte) NumberUtils.intToByteArray(mYear)[3];
            byteArray[5] = (byte) NumberUtils.intToByteArray(mYear)[2];
            byteArray[6] = (byte) mMonth;//设置月份
            byteArray[7] = (byte) mDay;//设置天数
            // The byte cast keeps the low eight bits, so a height above 127, e.g. 200, is stored
            // as -56 but has the same 0xC8 bit pattern.
            byteArray[8] = (byte) mHeight;//设置身高
            Logger.d("value-TAG-", "mHeight = " + mHeight);
            byteArray[9] = (byte) NumberUtils.intToByteArray(mWeight)[3];
            byteArray[10] = (byte) NumberUtils.intToByteArray(mWeight)[2];

            Logger.d("value-TAG-", NumberUtils.binaryToHexString(byteArray));
        } catch (Exception e) {
            Logger.d("", "-----------Exception");
        }

        return byteArray;
    }

    @Override
    public void onSuccess(Object[] params, int arg1, int arg2, String address, BluetoothCommandType type) {

    }

    @Override
    public void onFail(String address, BluetoothCommandType type) {

    }


}
