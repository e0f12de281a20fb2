/*
 * Drives several screens through UIManager inside a BaseActivity host and checks the texts,
 * navigation and list rows they show. The set-up applies brand config, settings, device config and
 * Fresco in the same order as the app. It then builds the host, puts the host's root view on
 * screen and initialises the UI and title managers on it. The helpers switch screens, click views
 * and lay out lists, each running the main looper so posted work is done before the asserts.
 */
package cn.selnorex.common.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.common.base.BaseActivity;
import cn.selnorex.common.device.CustomConfig;
import cn.selnorex.common.device.DeviceConfig;
import cn.selnorex.common.device.ViewUIConfig;
import cn.selnorex.common.view.manager.UIManager;
import cn.selnorex.common.view.ui.payment.PaymentTrafficCardPayUI;
import cn.selnorex.common.view.ui.payment.PaymentUI;
import cn.selnorex.common.view.ui.reminder.ReminderGridUI;
import cn.selnorex.common.view.ui.shortcutSettings.KeyTimerUI;
import cn.selnorex.common.view.ui.shortcutSettings.ShortcutSettingsUI;
import cn.selnorex.common.view.ui.threeplus.ui.view.CommSelectView;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.sp.SpAppContext;
import cn.threeplus.selnorex.pedometer.R;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The payment, reminder and shortcut screens, shown the way UIManager shows every screen: built
 * from (Context) inside a BaseActivity host with its title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenGroupsTest {
    private BaseActivity activity;
    private UIManager uiManager;

    @Before
    public void host() {
        Application app = RuntimeEnvironment.getApplication();
        // as GlobalApplication does: the brand's look, settings, and Fresco for the title bar's avatar
        CustomConfig.INSTANCE.setConfig(app.getPackageName());
        ViewUIConfig.INSTANCE.setConfig();
        SpAppContext.INSTANCE.init(app, new HashMap<>(), new HashMap<>());
        // as ThreePlusMainActivity does from the stored band type: none stored
        DeviceConfig.INSTANCE.setConfig(null);
        Fresco.initialize(app);
        // The host shows its own root view before the managers are initialised on it.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContentView(activity.getBaseRootView());
        // UIManager has to be initialised before show is called.
        uiManager = activity.getUIManager().init(activity);
        activity.getTitleManager().init(activity);
    }

    private void show(Class<? extends BaseUI> screen) {
        // The looper runs after the switch, so work the new screen posts is done before anything
        // is checked.
        uiManager.changeUI(screen);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private List<View> rows(int recyclerId) {
        // A RecyclerView creates no rows until it is measured and laid out. The 1080 by 1920
        // layout binds a holder for each position that fits; a position outside that height gives
        // a null holder.
        RecyclerView list = activity.findViewById(recyclerId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    @Test
    public void aTrafficCardOpenedOnThePayScreenComesBackAdded() {
        show(PaymentUI.class);
        click(R.id.btn_traffic_card);
        // The first row of the transit card list opens its pay screen.
        rows(R.id.rv_payment).get(0).performClick();
        idle();

        assertEquals(PaymentTrafficCardPayUI.class, uiManager.getCurrentUI().getClass());
        assertEquals("Transit card", text(R.id.tv_title_center));
        assertEquals("Beijing transit card", text(R.id.tv_payment_traffic_card_name));
        assertEquals("Issued by the Beijing transport committee", text(R.id.tv_payment_traffic_card_code));
        assertEquals("Top up the Beijing transit card on your band.", text(R.id.tv_traffic_card_pay_desc));

        // Next returns to the payment screen; reopening the list shows the first slot as added.
        click(R.id.btn_next);
        assertEquals(PaymentUI.class, uiManager.getCurrentUI().getClass());
        click(R.id.btn_traffic_card);
        List<View> slots = rows(R.id.rv_payment);
        // an added card shows its code line, a slot still to add does not
        assertEquals(View.VISIBLE, slots.get(0).findViewById(R.id.tv_card_code).getVisibility());
        assertEquals(View.GONE, slots.get(1).findViewById(R.id.tv_card_code).getVisibility());
    }

    @Test
    public void theShortcutHubOpensTheTimer() {
        // 3725 s is 1 h, 2 min and 5 s, so the timer row shows 01:02:05.
        PSP.INSTANCE.setTimerDuration(3725);
        show(ShortcutSettingsUI.class);
        assertEquals("Shortcut settings", text(R.id.tv_title_center));

        click(R.id.tv_shortcut_timer);
        assertEquals(KeyTimerUI.class, uiManager.getCurrentUI().getClass());
        assertEquals("01:02:05", text(R.id.tv_item_value_c));
    }

    @Test
    public void theReminderGridListsTheBandsReminderTypes() {
        show(ReminderGridUI.class);
        List<String> names = new ArrayList<>();
        for (View cell : rows(R.id.rv_reminder_grid)) {
            names.add(((TextView) cell.findViewById(R.id.tv_reminder_grid_desc)).getText().toString());
        }
        // no band type stored yet: the LITE set
        assertEquals(List.of("Eat", "Sport", "Wake up", "Sleep", "Medicine", "Custom"), names);
    }

    /** The goal and account screens' wheel popup, asked for by a new host once the first one is gone. */
    @Test
    public void theWheelPopupIsBuiltInTheHostThatAsksForIt() {
        // The first host asks for the popup and is then finished.
        CommSelectView.getInstance(activity);
        activity.finish();
        BaseActivity next = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The popup's content must belong to the new host, not to the finished one.
        assertSame(next, CommSelectView.getInstance(next).getContentView().getContext());
    }
}
