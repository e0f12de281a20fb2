package cn.selnorex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PSP;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandSettingsTest extends BandTestBase {
    /**
     * A single-address array for the overloads that take several MACs.
     */
    private static final String[] MACS = {MAC};
    private final PBluetooth bluetooth = PBluetooth.INSTANCE;
    private final PSP sp = PSP.INSTANCE;

    @Test
    public void unitAndGoalsAreWrittenAndReadBack() {
        connectStoredBand();
        bluetooth.setUnit(results, 1, MACS);
        bluetooth.setStepGoal(results, 12000, MAC);
        bluetooth.setCaloriesGoal(results, 500, MAC);
        bluetooth.setDistanceGoal(results, 8, MAC);
        bluetooth.setSportTimeGoal(results, 45, MAC);
        bluetooth.setSleepGoal(results, 9, MAC);
        idle();
        // The band keeps goals in the order step, calories, distance, sleep, sport time. So sleep
        // (9) comes before sport time (45), even though sleep was set last.
        assertEquals(1, band.unit);
        assertArrayEquals(new int[]{12000, 500, 8, 9, 45}, band.goals);

        // PSP is overwritten first, so the asserts below pass only if getUnit and getGoal store
        // what the band sent.
        sp.setUnit(0);
        sp.setStepGoal(1000);
        bluetooth.getUnit(results);
        bluetooth.getGoal(results);
        idle();
        // Eight successes: six writes and two reads.
        assertEquals(8, results.success.size());
        assertEquals(1, sp.getUnit());
        assertEquals(12000, sp.getStepGoal());
        assertEquals(500, sp.getCaloriesGoal());
        assertEquals(8, sp.getDistanceGoal());
        assertEquals(45, sp.getSportTimeGoal());
        assertEquals(9, sp.getSleepGoal());
    }

    @Test
    public void timeAndTimeFormatReachTheBand() {
        connectStoredBand();
        bluetooth.setDateTime(results, 2024, 3, 5, 14, 30, 15, 1, 0, 1, 5, 30, 2, MACS);
        bluetooth.setL38ITimeFace(results, (byte) 8, (byte) 4, (byte) 2, (byte) 1, (byte) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 0, MAC);
        bluetooth.getL38ITimeFace(results);
        idle();

        // The first eleven numbers given to setDateTime are expected in the band's clock in the
        // same order; the twelfth is not part of it.
        assertArrayEquals(new int[]{2024, 3, 5, 14, 30, 15, 1, 0, 1, 5, 30}, band.clock);
        BluetoothVar var = bluetooth.getBluetoothVarByMAC(MAC);
        // The expected 4, 2, 1 and 3 are the second, third, fourth and seventh bytes passed to
        // setL38ITimeFace, as read back by getL38ITimeFace.
        assertEquals(4, var.dateFormat);
        assertEquals(2, var.timeFormat);
        assertEquals(1, var.batteryShow);
        assertEquals(3, var.heartRateFormat);
        assertEquals(3, results.success.size());
    }

    @Test
    public void vibrationAndSwitchesAreWrittenAndReadBack() {
        // Bits 4 and 14 are set; the reads below expect them to show as the call and raise-to-wake
        // switches, with SMS off.
        band.switches = (1 << 4) | (1 << 14);
        connectStoredBand();
        bluetooth.getSwitchSetting(results, MAC);
        idle();
        assertTrue(sp.getCallSwitch());
        assertTrue(sp.getRaiseWakeSwitch());
        assertFalse(sp.getSMSSwitch());

        bluetooth.setShockStrength(results, 75, MAC);
        // several switches changed in a row, as the notification screen does
        bluetooth.setSwitchSetting(results, 6, true);
        // The calls with and without a MAC are mixed, and both forms must reach the same band.
        bluetooth.setSwitchSetting(results, 4, false, MAC);
        bluetooth.setSwitchSetting(results, 18, true);
        idle();
        // One read plus four writes. Each switch write changes only its own bit: bit 4 is cleared,
        // bits 6 and 18 are set, and bit 14 from the start is kept.
        assertEquals(5, results.success.size());
        assertEquals(75, band.vibration);
        assertEquals((1 << 6) | (1 << 14) | (1 << 18), band.switches);
    }

    @Test
    public void sleepInactivityAndHeartRateAreWrittenAndReadBack() {
        connectStoredBand();
        bluetooth.setAutoSleep(results, 23, 15, 6, 45, 127);
        bluetooth.setInactivityAlert(results, 60, (byte) 0x1F, 300, 9, 0, 18, 1, 30);
        bluetooth.setAutoHeartRateFrequency(results, 30);
        bluetooth.setHeartRateAlarmThreshold(results, 1, 45, 170, MAC);
        bluetooth.getAutoSleep(results);
        bluetooth.getInactivityAlert(results);
        bluetooth.getAutoHeartRateFrequency(results);
        bluetooth.getHeartRateAlarmThreshold(results);
        idle();

        // Four writes and four reads. The sleep window reads back as 23:15 to 6:45. The inactivity
        // alert reads back as interval 60, cycle 0x1F, 300 steps and an end of 18:30. Heart-rate
        // frequency and thresholds come back with their switches on.
        assertEquals(8, results.success.size());
        assertEquals(23, sp.getBedtimeHour());
        assertEquals(15, sp.getBedTimeMin());
        assertEquals(6, sp.getAwakeTimeHour());
        assertEquals(45, sp.getAwakeTimeMin());
        assertTrue(sp.getInactivityAlertSwitch());
        assertEquals(0x1F, sp.getInactivityAlertCycle());
        assertEquals(60, sp.getInactivityAlertInterval());
        assertEquals(18, sp.getInactivityAlertEndHour());
        assertEquals(30, sp.getInactivityAlertEndMin());
        assertEquals(300, sp.getInactivitySteps());
        assertEquals(30, sp.getHeartRateFrequency());
        assertTrue(sp.getHeartRateAutoTrackSwitch());
        assertTrue(sp.getHeartRateRangeAlertSwitch());
        assertEquals(45, sp.getHeartRateMin());
        assertEquals(170, sp.getHeartRateMax());
    }

    @Test
    public void userInfoReachesTheBand() {
        connectStoredBand();
        bluetooth.setUserInfo(results, 1, 30, 175.5f, 70.2f);
        idle();
        // Height and weight arrive as whole numbers: 175.5 and 70.2 become 175 and 70.
        assertArrayEquals(new int[]{1, 30, 175, 70}, band.user);
        assertEquals(1, results.success.size());
    }

    @Test
    public void factoryResetLeavesTheBandUninitialised() {
        band.uid = 99;
        band.bindEnded = true;
        connectStoredBand();
        // The reset is queued before the two reads, so they see the band's cleared state: no init
        // flag and a UID of 0 instead of 99.
        bluetooth.restoreFactory(results, MAC);
        bluetooth.checkInit(results, MACS);
        bluetooth.getUID(results, 2, MACS);
        idle();

        assertEquals(3, results.success.size());
        assertFalse(bluetooth.getBluetoothVarByMAC(MAC).initFlag);
        assertEquals(0, sp.getUID());
    }
}
