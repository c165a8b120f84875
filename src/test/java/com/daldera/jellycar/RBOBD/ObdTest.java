package com.daldera.jellycar.RBOBD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.obd.Elm327Adapter.*;

import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBOBD.View.GaugeView;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.menu.MainPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.obd.Elm327Adapter;

@RunWith(RobolectricTestRunner.class)
public class ObdTest {

    private static final String ADDRESS = "00:1D:A5:68:98:8B";
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.start();
        host.serveBinds(ObdGatewayService.class);
    }

    /** The Bluetooth settings page saved the adapter's address when it was paired. */
    private Elm327Adapter pairAdapter() throws Exception {
        AppSettings.getInstance().setOdbBtDeviceAddress(ADDRESS);
        return Elm327Adapter.plugIn(ADDRESS);
    }

    private void open(int buttonOrMenu) {
        if (buttonOrMenu == 0) {
            host.openMenuItem("OBD");
        } else {
            activity.findViewById(buttonOrMenu).performClick();
        }
        host.settle();
    }

    /** Lets the one-second poll run until the view shows the text. */
    private void awaitText(int id, String text) throws Exception {
        host.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return text.equals(((TextView) activity.findViewById(id)).getText().toString());
        });
    }

    @Test
    public void dashboardGaugesFollowTheEngineAndNeedAPairedAdapter() throws Exception {
        open(0);
        assertEquals("No OBDII Bluetooth device found or paired.", ShadowToast.getTextOfLatestToast());
        open(R.id.btnBottombar_obd_previouspage);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof MainPageFragment);

        Elm327Adapter car = pairAdapter().set(RPM, 3500).set(SPEED, 88);
        open(0);
        GaugeView rpm = (GaugeView) activity.findViewById(R.id.rpmGaugeView);
        GaugeView speed = (GaugeView) activity.findViewById(R.id.speedGaugeView);
        host.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return rpm.getCurrentNeedleValue() == 3.5f && speed.getCurrentNeedleValue() == 88;
        });
        car.set(RPM, 800).set(SPEED, 0);
        host.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return rpm.getCurrentNeedleValue() == 0.8f && speed.getCurrentNeedleValue() == 0;
        });
    }

    @Test
    public void detailPagesShowTheAdaptersValues() throws Exception {
        pairAdapter().set(COOLANT_TEMP, 90).set(ENGINE_LOAD, 40).set(RUNTIME, 3725)
                .set(AMBIENT_AIR_TEMP, 18).set(INTAKE_AIR_TEMP, 30).set(MAF, 12.5)
                .set(FUEL_RATE, 6.5).set(SPEED, 100).set(FUEL_LEVEL, 60).set(FUEL_PRESSURE, 300).set(FUEL_TYPE, 4)
                .set(BAROMETRIC_PRESSURE, 101).set(THROTTLE, 20).set(INTAKE_MANIFOLD_PRESSURE, 35);
        open(0);
        open(R.id.btnBottombar_obd_show_details);
        awaitText(R.id.obdEngineCoolantValue, "90.0");
        awaitText(R.id.obdEngineLoadValue, "40.0");
        awaitText(R.id.obdEngineRuntimeValue, "01:02:05");

        open(R.id.odbDetails_coolant_button);
        awaitText(R.id.obdAirAmbientValue, "18C");
        awaitText(R.id.obdAirIntakeValue, "30.0");
        awaitText(R.id.obdMAFValue, "12.5");
        TextView leftMaf = (TextView) activity.findViewById(R.id.obdMAFValue);

        open(R.id.odbDetails_fuel_button);
        awaitText(R.id.obdFuelConsumpTextViewValue, "6.5");
        awaitText(R.id.obdFuelEconomyTextView, "6.5");
        awaitText(R.id.obdFuelLevelValue, "60.0");
        awaitText(R.id.obdfuelPressureValue, "300");
        awaitText(R.id.obdFuelTypeValue, "Diesel");

        open(R.id.odbDetails_other_button);
        awaitText(R.id.obdBaroPressureValue, "101kPa");
        awaitText(R.id.obdThrottlePosValue, "20.0");
        awaitText(R.id.obdAirIntakeValue, "35");
        // Each page replaced the one before it, so one page polls the adapter.
        int pages = 0;
        for (android.app.Fragment page : activity.getFragmentManager().getFragments()) {
            if (page.getId() == R.id.obd_details_frame_layout) pages++;
        }
        assertEquals(1, pages);

        // A page that was left no longer takes the adapter's values, when a new one polls them.
        leftMaf.setText("");
        open(R.id.odbDetails_coolant_button);
        awaitText(R.id.obdMAFValue, "12.5");
        assertEquals("", leftMaf.getText().toString());
    }

    @Test
    public void anUnsupportedPidLeavesItsValueEmptyAndTheOthersRun() throws Exception {
        // No fuel pressure (queued first) and no speed (for the economy).
        pairAdapter().set(FUEL_LEVEL, 60).set(FUEL_TYPE, 1).set(FUEL_RATE, 2);
        open(0);
        open(R.id.btnBottombar_obd_show_details);
        open(R.id.odbDetails_fuel_button);
        awaitText(R.id.obdFuelLevelValue, "60.0");
        awaitText(R.id.obdFuelTypeValue, "Gasoline");
        awaitText(R.id.obdFuelConsumpTextViewValue, "2.0");
        assertEquals("", ((TextView) activity.findViewById(R.id.obdfuelPressureValue)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.obdFuelEconomyTextView)).getText().toString());
    }
}
