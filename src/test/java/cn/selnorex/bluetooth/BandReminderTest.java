package cn.selnorex.bluetooth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback.BluetoothCommandType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandReminderTest extends BandTestBase {

    /**
     * Builds a reminder on the fixed date 2024-06-01 in which only type, time and text vary.
     */
    private static ReminderBT reminder(int type, int hour, int min, String text) {
        return new ReminderBT(0, type, 2024, 6, 1, hour, min, 1, (byte) 0x7F, true, text);
    }

    @Test
    public void remindersAreAddedChangedAndDeletedOnTheBand() {
        PBluetooth bluetooth = PBluetooth.INSTANCE;
        connectStoredBand();
        ReminderBT walk = reminder(1, 8, 30, "Walk");
        ReminderBT water = reminder(2, 10, 0, "Water");
        bluetooth.addReminder(results, walk, MAC);
        bluetooth.addReminder(results, water);
        bluetooth.changeReminder(results, walk, reminder(1, 9, 15, "Long walk"));
        bluetooth.deleteAReminder(results, water);
        bluetooth.getReminderCount(results, MAC);
        // The count has to arrive before it is used as the number of reminders to read, hence the
        // idle between the two steps.
        idle();
        bluetooth.getReminderNew(results, bluetooth.getBluetoothVarByMAC(MAC).remindCount, MAC);
        idle();

        // Six successes: two adds, the change, the delete, the count and the read. Only the
        // changed walk is left on the band, now at 9:15.
        assertEquals(6, results.success.size());
        assertEquals(1, band.reminders.size());
        ReminderBT read = bluetooth.getBluetoothVarByMAC(MAC).reminderBTDataList.getFirst();
        assertEquals(9, read.hour);
        assertEquals(15, read.min);
        assertEquals("Long walk", read.content);

        // a reminder the band does not hold is refused
        bluetooth.deleteAReminder(results, water);
        idle();
        assertEquals(BluetoothCommandType.DELETE_A_REMINDER, results.fail.get(0));
    }
}
