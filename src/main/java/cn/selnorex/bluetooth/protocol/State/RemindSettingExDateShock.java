/*
 * Same read-and-edit flow for reminders as 0x95, but for 0x97, where each record carries an extra
 * vibration byte at index 10. That byte shifts the text, and the new reminder in a modify, one
 * byte later. parse80BytesArray collects one record per call into bluetoothVar.reminderBTDataList
 * until remindCount entries arrive. The second constructor encodes add, modify, single-delete or
 * delete-all requests.
 */
package cn.selnorex.bluetooth.protocol.State;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class RemindSettingExDateShock extends Leaf
{
    /**
     * Expected record count. Reaching it ends the transfer, and a record whose index equals it is
     * the last one.
     */
    private int remindCount;

    public RemindSettingExDateShock(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen, int  contentData, int remindCount) {
        super(bluetoothResultCallback, (byte) 0x97,(byte) 0X70);
        byte[] byteLen = ParseUtil.intToByteArray(contentLenParamLen, 2);
        byte[] byteData = ParseUtil.intToByteArray(contentData,contentLenParamLen);
        this.remindCount = remindCount;
        super.setContentLen(byteLen);
        super.setContent(byteData);
    }

    @Override
    public int parse80BytesArray( int length, final byte[] arrayData) {
        if (bluetoothVar == null)
            return -4;
        if (remindCount <= 0)
            return 1;
        int result = -1;
        // Eleven fixed bytes are needed, one more than without the vibration byte.
        if (length > 10 && arrayData.length > 10) {
            int recordValue   = arrayData[0] & 0xFF;;
            int alarmType   = arrayData[1] & 0xFF;
            // Year is low byte first, so 0x2C, 0x01 gives 44 + 256 = 300.
            int alarmYear   = ((arrayData[2] & 0xFF)) + ((arrayData[3]& 0xFF) *256);
            int alarmMonth  = arrayData[4]& 0xFF;
            int alarmDay    = arrayData[5]& 0xFF;
            int alarmHour   = arrayData[6]& 0xFF;
            int alarmMIN    = arrayData[7]& 0xFF;
            byte alarmCycle  = arrayData[8];
            int switchType  = arrayData[9]& 0xFF;
            int shockType  = arrayData[10]& 0xFF;
            String default_msg = "";
            if (length > 11) {
                try {
                    // Text runs from index 11 for length - 11 bytes; a decode failure is logged
                    // and leaves it empty.
                    default_msg = new String(arrayData, 11, length - 11, "UTF-8");
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // Index 1, or a missing or empty list, starts a fresh list.
            if(bluetoothVar.reminderBTDataList == null || bluetoothVar.reminderBTDataList.size() == 0 || recordValue ==0x01)
                bluetoothVar.reminderBTDataList = new LinkedList<ReminderBT>();

            // shockType is passed between the minute and the cycle in this ReminderBT constructor.
            bluetoothVar.reminderBTDataList.add(new ReminderBT(
                    recordValue,
                    alarmType,
                    alarmYear,
                    alarmMonth,
                    alarmDay,
                    alarmHour,
                    alarmMIN,
                    shockType,
                    alarmCycle,
                    switchType != 0,
                    default_msg
            ));

            LogUtil.i(TAG, "提醒:" +
                            "索引值("+recordValue+") 类型(" + alarmType + ") 年(" + alarmYear + ") 月(" + alarmMonth +
                            ") 日(" + alarmDay + ") 时(" + alarmHour + ") 分(" + alarmMIN + ") 震动(" + shockType + ")"+ " 周期(" + alarmCycle +
                            ") 开关(" + switchType + ") 自定义内容(" + default_msg + ")"
            );

            if (bluetoothVar.reminderBTDataList.size() == remindCount) {
                result = 0;
                LogUtil.i(TAG, "获取完所有提醒数据!!!");
            }
            else if(recordValue == remindCount)
            {
                // Last index received while the list is short means lost records. With remindCount
                // 4 and records 1, 2 and 4, size is 3 and recordValue is 4, so the list is cleared
                // and 5 asks for a re-fetch.
                if(bluetoothVar.reminderBTDataList != null)
                    bluetoothVar.reminderBTDataList.clear();
                result = 5;
                LogUtil.i(TAG,"有提醒数据丢失，需要重新获取!!!");
            }
            else {
                // 3 means more records are still expected.
                result = 3;
            }
        }

        return result;
    }

    public RemindSettingExDateShock(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen,byte recordCount, ReminderBT oldReminder, byte[] ljData,ReminderBT newReminder,byte contentID) {
        super(bluetoothResultCallback, contentID,(byte) 0X71);
        byte[] byteLen = ParseUtil.intToByteArray(contentLenParamLen, 2);
        // Bytes left unwritten stay zero, so delete-all sends its operation byte followed by
        // zeros.
        byte[] byteData = new byte[contentLenParamLen];
        byteData[0]=recordCount;//1,0,2,3
        // Except for modify, the header fields come from newReminder.
        if(recordCount != 0x01)//非修改时只用新提醒
        {
            oldReminder = newReminder;
        }
        // Both reminders are dereferenced here for logging, so neither may be null, even for
        // delete-all.
        LogUtil.i(TAG, "oldReminder : " + oldReminder.toString());
        LogUtil.i(TAG, "newReminder : " + newReminder.toString());
        if(recordCount == 0x03)//清空所有db表
        {
            LogUtil.i(TAG, "设置 : 准备设置(全部删除)!!!");
        }
        else {
            byteData[1] = (byte) oldReminder.type;//type
            byteData[2] = (byte) (oldReminder.year & 0xFF);
            byteData[3] = (byte) (oldReminder.year >> 8);
            byteData[4] = (byte) (oldReminder.month);//month
            byteData[5] = (byte) (oldReminder.day);//day
            byteData[6] = (byte) (oldReminder.hour);//hour
            byteData[7] = (byte) (oldReminder.min);//min
            byteData[8] = (byte) oldReminder.cycle;//cycle
            byteData[9] = (byte)(oldReminder.enable?1:0);//enable
            // The vibration byte at index 10 is the only field added to the header.
            byteData[10] = (byte)oldReminder.shock;//shock
            switch(recordCount)
            {
                case 0x00://新增
                {
                    // Add needs contentLenParamLen of at least 11 + ljData.length, or the copy
                    // throws.
                    if(ljData != null)
                        System.arraycopy(ljData, 0, byteData, 11, ljData.length);
                    LogUtil.i(TAG, "设置 : 准备设置(新增)!!!");
                    break;
                }
                case 0x01://修改
                {
                    byteData[11] = (byte) newReminder.type;
                    byteData[12] = (byte) (newReminder.year & 0xFF);
                    byteData[13] = (byte) (newReminder.year >> 8);
                    byteData[14] = (byte) (newReminder.month);
                    byteData[15] = (byte) (newReminder.day);
                    byteData[16] = (byte) (newReminder.hour);
                    byteData[17] = (byte) (newReminder.min);
                    byteData[18] = (byte) newReminder.cycle;
                    byteData[19] = (byte)(newReminder.enable?1:0);
                    byteData[20] = (byte)newReminder.shock;
                    // Modify writes the new reminder at 11 to 20, so contentLenParamLen must be at
                    // least 21 + ljData.length.
                    if(ljData != null)
                        System.arraycopy(ljData, 0, byteData, 21, ljData.length);
                    LogUtil.i(TAG, "设置 : 准备设置(修改)!!!");
                    break;
                }
                case 0x02://单条删除
                {
                    LogUtil.i(TAG, "设置 : 准备设置(单条删除)!!!");
                    break;
                }
                // Any other operation value sends only the header fields after the operation byte.
                default:break;
            }
        }
        super.setContentLen(byteLen);
        super.setContent(byteData);
    }

}
