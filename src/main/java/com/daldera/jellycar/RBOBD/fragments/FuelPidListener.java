/*
 * Writes finished fuel jobs into FuelFragment's views. The view is chosen by a case-insensitive
 * match of the command name, and jobs whose name matches no branch are dropped.
 */
package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;
import com.daldera.jellycar.RBOBD.FuelEconomyCommand;

import com.github.pires.obd.commands.fuel.ConsumptionRateCommand;
import com.github.pires.obd.commands.fuel.FindFuelTypeCommand;
import com.github.pires.obd.commands.fuel.FuelLevelCommand;
import com.github.pires.obd.commands.pressure.FuelPressureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

class FuelPidListener implements ObdDataListener {
    final FuelFragment fragment;

    FuelPidListener(FuelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPidData(ObdCommandJob job) {
        final String jobCmdName =
                job.getCommand().getName();


        if (AvailableCommandNames.FUEL_CONSUMPTION_RATE.getValue().equalsIgnoreCase(jobCmdName)) {
            float fuelConsumptionValue = ((ConsumptionRateCommand) job.getCommand()).getLitersPerHour();
            fragment.consumptionValueView.setText(String.valueOf(fuelConsumptionValue));
        }else if (FuelEconomyCommand.NAME.equalsIgnoreCase(jobCmdName)) {
            float fuelEconomyValue = ((FuelEconomyCommand) job.getCommand()).getLitersPer100Km();
            fragment.economyValueView.setText(String.valueOf(fuelEconomyValue));
        }else if (AvailableCommandNames.FUEL_LEVEL.getValue().equalsIgnoreCase(jobCmdName)) {
            float fuelLevelValue = ((FuelLevelCommand) job.getCommand()).getFuelLevel();
            fragment.levelValueView.setText(String.valueOf(fuelLevelValue));
        }else if (AvailableCommandNames.FUEL_PRESSURE.getValue().equalsIgnoreCase(jobCmdName)) {
            // Pressure is an int from getMetricUnit, so it shows without a decimal point: 300
            // reads "300", while the float values read like "12.5".
            int fuelPressureValue = ((FuelPressureCommand) job.getCommand()).getMetricUnit();
            fragment.pressureValueView.setText(String.valueOf(fuelPressureValue));
        }else if (AvailableCommandNames.FUEL_TYPE.getValue().equalsIgnoreCase(jobCmdName)) {
            // Fuel type uses the command's formatted text instead of a number. Each cast is valid
            // only while every queued command has a distinct name.
            String fuelTypeValue = ((FindFuelTypeCommand) job.getCommand()).getFormattedResult();
            fragment.typeValueView.setText(fuelTypeValue);
        }

    }
}
