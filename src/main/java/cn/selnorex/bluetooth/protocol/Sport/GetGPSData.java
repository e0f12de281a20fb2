/*
 * Requests GPS track points (0x6B, sub-type 0x70) and collects one point per reply packet into the
 * shared bluetoothVar.gpsBTLinkedList. parse80BytesArray returns 3 while points are still due and
 * 0 once the list holds gpsCount entries. A point with group 0 and index 1 clears the list, so a
 * new transfer does not mix with an older one.
 */
package cn.selnorex.bluetooth.protocol.Sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

import java.util.LinkedList;

public class GetGPSData extends Leaf {
    private final static String TAG = "GetGPSData";
    /**
     * Number of points the caller expects. Reaching it ends the transfer, and zero or less makes
     * parsing return 1 at once.
     */
    private int gpsCount;

    public GetGPSData(IBluetoothResultCallback bluetoothResultCallback, int contentLenParamLen, int contentData, int gpsDataConut) {
        super(bluetoothResultCallback, (byte) 0x6B,(byte) 0X70);
        // The 2-byte length field holds contentLenParamLen, which is also the width the request
        // value is packed into.
        byte[] byteLen = ParseUtil.intToByteArray(contentLenParamLen, 2);
        byte[] byteData = ParseUtil.intToByteArray(contentData,contentLenParamLen);
        gpsCount = gpsDataConut;
        super.setContentLen(byteLen);
        super.setContent(byteData);
    }

    @Override
    public int parse80BytesArray(int length, final byte[] arrayData) {
        if (bluetoothVar == null)
            return -4;
        if(gpsCount<=0)
            return 1;
        int result = -1;
        // At least 16 bytes are needed for the fixed fields; shorter packets return -1 and add
        // nothing.
        if (length > 15 && arrayData.length > 15) {
            int groupIndex      = ((arrayData[0] & 0xFF));
            int pointIndex      = (int)ParseUtil.bytesToLong(arrayData,1,2);
            long startTime = ParseUtil.bytesToLong(arrayData, 3, 6);
            // Byte 7 holds flags: bit 0 marks motion and bit 1 marks canStart.
            boolean isMotion    = (arrayData[7] & 0x01) > 0;
            boolean canStart    = (arrayData[7] & 0x02) > 0;
            long latitudeLong   = ParseUtil.bytesToLong(arrayData, 8, 11);
            long longitudeLong  = ParseUtil.bytesToLong(arrayData, 12, 15);
            // Coordinates arrive in millionths of a degree, so a raw 31230000 becomes 31.23.
            double latitude     = latitudeLong * 1.0 / 1000000;
            double longitude    = longitudeLong * 1.0 / 1000000;
            int elevation = 0;
            // Elevation (indices 16 to 19) and speed (indices 20 to 21) are optional and stay 0
            // when the packet is too short to hold them.
            if(length>19 && arrayData.length>19)
            {
                elevation = (int)ParseUtil.bytesToLong(arrayData, 16, 19);
            }
            int speed = 0;
            if(length>21 && arrayData.length>21)
            {
                speed = (int)ParseUtil.bytesToLong(arrayData, 20, 21);
            }
            GPSBT gps = new GPSBT(
                    groupIndex,
                    pointIndex,
                    startTime,
                    isMotion,
                    canStart,
                    latitude,
                    longitude,
                    elevation,
                    speed
            );
            LogUtil.i(TAG, gps.toString());
            if(groupIndex == 0x00 && pointIndex == 0x01)
            {
                if(bluetoothVar.gpsBTLinkedList != null)
                    bluetoothVar.gpsBTLinkedList.clear();
            }
            if (bluetoothVar.gpsBTLinkedList == null || bluetoothVar.gpsBTLinkedList.size() == 0)
                bluetoothVar.gpsBTLinkedList = new LinkedList<GPSBT>();

                bluetoothVar.gpsBTLinkedList.add(gps);
                // The add runs for every decoded point, and the else pairs with this size check,
                // so 3 means more points are still due.
                if (bluetoothVar.gpsBTLinkedList.size() == gpsCount) {
                    result = 0;
                    LogUtil.i(TAG, "获取完所有GPS数据!!!");
                }
             else {
                result = 3;
            }
        }

        return result;
    }
}
