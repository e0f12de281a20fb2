/*
 * Checks that PSP reads the values seeded through SpAppContext.init on a first start, and that
 * values PSP writes are still there after init runs again on the same Robolectric application.
 * start() builds the two maps and each test calls it before touching PSP.
 */
package cn.selnorex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.presenter.implement.PSP;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    /** The maps GlobalApplication hands over (AppUtil.getStateSPMap / getDefaultMap). */
    private static void start() {
        // One stable key; the defaults seed the step goal, unit and two switches that the first
        // test expects back.
        Map<String, Object> stable = new HashMap<>();
        stable.put("social_setting_type", 1);
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("goal_step", 10000);
        defaults.put("unit_1", 0);
        defaults.put("sms_switch", true);
        defaults.put("anti_switch", false);
        SpAppContext.INSTANCE.init(RuntimeEnvironment.getApplication(), stable, defaults);
    }

    @Test
    public void firstStartHoldsTheCodedDefaults() {
        start();
        assertEquals(10000, PSP.INSTANCE.getStepGoal());
        // Calories 1200, sleep 8 and the call switch are not in the maps, so these values come
        // from PSP's own defaults.
        assertEquals(1200, PSP.INSTANCE.getCaloriesGoal());
        assertEquals(8, PSP.INSTANCE.getSleepGoal());
        assertEquals(0, PSP.INSTANCE.getUnit());
        assertEquals(SPDefaultCommonValue.DEFAULT_GENDER, PSP.INSTANCE.getGender());
        // Height is read back as SPDefaultCommonValue.DEFAULT_HEIGHT divided by 10.
        assertEquals(SPDefaultCommonValue.DEFAULT_HEIGHT / 10f, PSP.INSTANCE.getHeight(), 0.01f);
        assertTrue(PSP.INSTANCE.getSMSSwitch());
        assertTrue(PSP.INSTANCE.getCallSwitch());
        assertFalse(PSP.INSTANCE.getAntiSwitch());
        assertFalse(PSP.INSTANCE.getLogInState());
    }

    @Test
    public void writtenValuesSurviveARestart() {
        start();
        PSP.INSTANCE.setStepGoal(8000);
        PSP.INSTANCE.setUnit(1);
        PSP.INSTANCE.setSMSSwitch(false);
        PSP.INSTANCE.setAutoSleepSwitch(true);
        PSP.INSTANCE.setMAC("C0:11:22:33:44:55");

        // A second init with the same maps must not overwrite what was written, e.g. the SMS
        // switch stays false although its default is true.
        start();
        assertEquals(8000, PSP.INSTANCE.getStepGoal());
        assertEquals(1, PSP.INSTANCE.getUnit());
        assertFalse(PSP.INSTANCE.getSMSSwitch());
        assertTrue(PSP.INSTANCE.getAutoSleepSwitch());
        assertEquals("C0:11:22:33:44:55", PSP.INSTANCE.getMAC());
    }
}
