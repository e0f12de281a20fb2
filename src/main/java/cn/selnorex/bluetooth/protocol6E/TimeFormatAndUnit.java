/*
 * Reads or writes a single settings byte under command 0x34, with bits for 24-hour time, distance
 * unit, date display, date format and battery display. The one-argument constructor sends 0xFF as
 * a query and sets isCheck, so parse decodes the reply's bits into bluetoothVar. The other
 * constructors send a packed byte and leave isCheck false, so parse only checks whether the device
 * acknowledged with 0x00.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;

/**
 * 设置时间格式单位等
 */
public class TimeFormatAndUnit extends Leaf {
    /**
     * True only after the query constructor. It decides whether parse decodes settings or checks a
     * write acknowledgement.
     */
    private boolean isCheck;


    public TimeFormatAndUnit(IBluetoothResultCallback resultCallback) {
        super(resultCallback, (byte) 0x34);
        byte[] cts = {(byte) 0xFF};
        super.setContent(cts);
        isCheck = true;
    }

    public TimeFormatAndUnit(IBluetoothResultCallback resultCallback, int timeFormat, int unit, int dateformat,int batteryShow) {
        super(resultCallback, (byte) 0x34);
        LogUtil.i(TAG, timeFormat + ":" + unit + ":" + dateformat + ":" + batteryShow);
        byte cts = 0;
        int flag1, flag2, flag3, flag4,flag5;
        // Bit layout: 1 when timeFormat is 2, 2 when unit is 1, 4 for any dateformat above zero, 8
        // or 16 for dateformat 3 or 7, and 32 when batteryShow is 1. Example: timeFormat 2, unit
        // 1, dateformat 7, batteryShow 1 gives 1|2|4|16|32 = 55. Dateformat 2 sets only bit 4,
        // which the query decoding reads back as 2.
        flag1 = (timeFormat == 2 ? 1 : 0);  // h24
        flag2 = (unit == 1 ? 2 : 0);  // unit
        flag3 = (dateformat > 0 ? 4 : 0);  //date format
        switch (dateformat) {
            case 3:
                flag4 = 8;
                break;
            case 7:
                flag4 = 16;
                break;
            default:
                flag4 = 0;
                break;
        }
        flag5 = (batteryShow == 1 ? 32:0);
        LogUtil.i(TAG, flag1 + ":" + flag2 + ":" + flag3 + ":" + flag4 + ":" + flag5);
        cts = (byte) ( flag1| flag2 | flag3 | flag4 |flag5);
        super.setContent(new byte[]{cts});
        isCheck = false;
    }

    public TimeFormatAndUnit(IBluetoothResultCallback resultCallback, int timeFormat, int unit, int dateformat, int batteryShow, boolean isACache) {
        super(resultCallback, (byte) 0x34);
        byte cts[] = new byte[1];

        // The cache path sets only bits 0 and 1, so date and battery are sent as zero. Unlike the
        // flag path, any timeFormat other than 1 sets bit 0 here: timeFormat 0 with unit 1 gives
        // 3.
        if(isACache){
            switch (timeFormat){
                case 1:
                    switch (unit){
                        case 1:
                            cts[0] = 2;
                            break;
                        default:
                            cts[0] = 0;
                    }
                    break;
                default:
                    switch (unit){
                        case 1:
                            cts[0] = 3;
                            break;
                        default:
                            cts[0] = 1;
                    }

            }

            super.setContent(cts);
        }else{
            // This branch packs exactly as the four-argument constructor does, with the same bit
            // values.
            LogUtil.i(TAG, timeFormat + ":" + unit + ":" + dateformat + ":" + batteryShow);
            int flag1, flag2, flag3, flag4,flag5;
            flag1 = (timeFormat == 2 ? 1 : 0);  // h24
            flag2 = (unit == 1 ? 2 : 0);  // unit
            flag3 = (dateformat > 0 ? 4 : 0);  //date format
            switch (dateformat) {
                case 3:
                    flag4 = 8;
                    break;
                case 7:
                    flag4 = 16;
                    break;
                default:
                    flag4 = 0;
                    break;
            }
            flag5 = (batteryShow == 1 ? 32:0);
            LogUtil.i(TAG, flag1 + ":" + flag2 + ":" + flag3 + ":" + flag4 + ":" + flag5);
            cts[0]=(byte) ( flag1| flag2 | flag3 | flag4 |flag5);
            super.setContent(cts);
            isCheck = false;
        }

    }

    @Override
    public int parse6EBytesArray(int offset, byte type, byte[] contents) {
        int nRet = 0;

        if (null == bluetoothVar) return -4;

        // Only a type 0x01 reply that echoes 0x34 in its first content byte and has offset above 1
        // is handled; the settings byte is contents[1]. Any other reply returns 1.
        if (type == 0x01 && contents[0] == 0x34 && offset > 1) {
            if (isCheck) {
                // Bit 0 set means timeFormat 2, otherwise 1. Bit 1 set means unit 1, otherwise 0,
                // the inverse of the packing in the constructors.
                bluetoothVar.timeFormat = (contents[1] & 0x01) > 0 ? 2 : 1;
                bluetoothVar.unit = (contents[1] & 0x02) > 0 ? 1 : 0;

                // 0b00011000
                if ((contents[1] & 0x04) > 0) {
                    // Bits 3 and 4 shifted down give 0, 1 or 2, which map to date formats 2, 3 and
                    // 7. Example: 0x0C has bit 2 set and gives (0x08 >> 3) = 1, so 3. Index 3,
                    // with both bits set, matches no case and leaves dateFormat unchanged.
                    int index = (contents[1] & 0x18) >> 3;
                    switch (index) {
                        case 0:
                            bluetoothVar.dateFormat = 2;
                            break;
                        case 1:
                            bluetoothVar.dateFormat = 3;
                            break;
                        case 2:
                            bluetoothVar.dateFormat = 7;
                            break;
                    }
                } else {// 日期显示位未置位时记为-1
                    bluetoothVar.dateFormat = -1;
                }
                // Bit 5 gives batteryShow 1, otherwise 0; after decoding, a query returns 0.
                bluetoothVar.batteryShow = (contents[1] & 0x20)>0?1:0;

            } else {
                // After a write, a second content byte of 0x00 counts as success (0), and any
                // other value returns 1.
                nRet = (contents[1] == 0x00) ? 0 : 1;
            }
        } else {
            nRet = 1;
        }
        return nRet;
    }
}
