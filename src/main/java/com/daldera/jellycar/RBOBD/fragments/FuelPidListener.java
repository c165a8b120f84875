package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

/**
 * Updates the fuel text views from finished jobs, matched by command name.
 */
class FuelPidListener implements ObdDataListener {
    final FuelFragment fragment;

    FuelPidListener(FuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPidData(ObdCommandJob job) {
        // Each name must match the class queued in FuelFragment, because the branch casts to that
        // class.
        final String jobCmdName =
                job.getCommand().d();


        // Names are compared ignoring case; the fuel trim job has no branch, so its result is
        // never shown.
        if (e.a.a.b.a_2.FUEL_CONSUMPTION.a().equalsIgnoreCase(jobCmdName)) {
            float fuelConsumptionValue = ((e.a.a.a.b.b_2) job.getCommand()).e();
            fragment.consumptionValueView.setText(String.valueOf(fuelConsumptionValue));
        }else if (e.a.a.b.a_2.FUEL_ECONOMY.a().equalsIgnoreCase(jobCmdName)) {
            float fuelEconomyValue = ((e.a.a.a.b.c_2) job.getCommand()).e();
            fragment.economyValueView.setText(String.valueOf(fuelEconomyValue));
        }else if (e.a.a.b.a_2.FUEL_LEVEL.a().equalsIgnoreCase(jobCmdName)) {
            float fuelLevelValue = ((e.a.a.a.b.d_2) job.getCommand()).e();
            fragment.levelValueView.setText(String.valueOf(fuelLevelValue));
        }else if (e.a.a.b.a_2.FUEL_PRESSURE.a().equalsIgnoreCase(jobCmdName)) {
            // Pressure is read as an int, so it displays without a decimal part.
            int fuelPressureValue = ((e.a.a.a.c.b_2) job.getCommand()).g();
            fragment.pressureValueView.setText(String.valueOf(fuelPressureValue));
        }else if (e.a.a.b.a_2.FUEL_TYPE.a().equalsIgnoreCase(jobCmdName)) {
            // Fuel type arrives as a ready String and is shown unchanged.
            String fuelTypeValue = ((e.a.a.a.b.a_2) job.getCommand()).e();
            fragment.typeValueView.setText(fuelTypeValue);
        }

    }
}
