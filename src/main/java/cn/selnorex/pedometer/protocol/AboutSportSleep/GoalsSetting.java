/*
 * Builds the goal query and goal setting commands for the device and decodes the goal reply into
 * shared global values. Both constructors pass the same first code to Leaf, with 112 for the query
 * and 113 for the setting, and then give Leaf a two-byte length and a payload. The reply comes
 * back through parse80BytesArray, which writes the step, calorie, distance, sleep and step time
 * goals into GlobalVar for other code to read.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

public class GoalsSetting extends Leaf {
    /**
     * 查询目标值
     */
    public GoalsSetting(IResultCallback callback, int contentLen, int goalType) {


        // The query payload is goalType packed into contentLen bytes, so contentLen sets both the
        // declared length and the width of the payload.
        super(callback, (byte) 80, (byte) 112);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        byte[] content = ParseUtil.intToByteArray(goalType, contentLen);


        super.setContentLen(len);
        super.setContent(content);
    }


    /**
     * 设置目标
     */
    public GoalsSetting(IResultCallback callback, int contentLen, byte goalType, int stepData, byte goalChoose) {

        super(callback, (byte) 80, (byte) 113);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // contentLen must be at least 4, because index 3 is written below; any bytes past index 3
        // stay zero.
        byte[] content = new byte[contentLen];
        byte[] s = ParseUtil.intToByteArray(stepData, 2);
        content[0] = goalType;
        content[3] = goalChoose;
        // stepData fills indices 1 and 2, between the goal type at index 0 and the choice at index
        // 3.
        System.arraycopy(s, 0, content, 1, 2);

        super.setContentLen(len);
        super.setContent(content);
    }





    @Override
    public int parse80BytesArray(int top8, byte[] content) {
        // Any positive top8 counts as success (0); zero or a negative value gives -1 and leaves
        // GlobalVar untouched.
        int state = top8 > 0 ? 0 : -1;
        int stepgoal = 0;
        int calorieGoals = 0;
        int distanceGoals = 0;
        int sleepGoals = 0;
        int stepTimeGoals = 0;
        if (top8 > 0) {

            // Each goal starts three bytes after the previous one and is read from two indices, so
            // content needs at least 14 bytes.
            stepgoal = (int) ParseUtil.bytesToLong(content, 0, 1);
            calorieGoals = (int) ParseUtil.bytesToLong(content, 3, 4);
            distanceGoals = (int) ParseUtil.bytesToLong(content, 6, 7);
            sleepGoals = (int) ParseUtil.bytesToLong(content, 9, 10);
            stepTimeGoals = (int) ParseUtil.bytesToLong(content, 12, 13);

            Logger.i("BluetoothUtil_send", "步数:" + stepgoal);
            Logger.i("BluetoothUtil_send", "步数:" + calorieGoals);
            Logger.i("BluetoothUtil_send", "步数:" + distanceGoals);
            Logger.i("BluetoothUtil_send", "步数:" + sleepGoals);
            Logger.i("BluetoothUtil_send", "步数:" + stepTimeGoals);

            // The step goal is stored scaled by 100, so a raw value of 80 becomes 8000; the other
            // goals are stored as read.
            GlobalVar.stepGoalsValue = stepgoal * 100;
            GlobalVar.calorieGoalsValue = calorieGoals;
            GlobalVar.distanceGoalsValue = distanceGoals;
            GlobalVar.sleepGoalsValue = sleepGoals;
            GlobalVar.stepTimeGoalsValue = stepTimeGoals;

            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.stepGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.calorieGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.distanceGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.sleepGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.stepTimeGoalsValue);


        }
        return state;
    }
}
