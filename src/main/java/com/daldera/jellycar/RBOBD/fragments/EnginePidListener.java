/*
 * Fills EngineFragment's coolant, load and runtime views from finished jobs. The view is picked by
 * a case-insensitive match of the command name against the library's names, and unmatched jobs
 * change nothing.
 */
package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

import com.github.pires.obd.commands.engine.LoadCommand;
import com.github.pires.obd.commands.engine.RuntimeCommand;
import com.github.pires.obd.commands.temperature.EngineCoolantTemperatureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

class EnginePidListener implements ObdDataListener {
    final EngineFragment fragment;

    EnginePidListener(EngineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPidData(ObdCommandJob job) {
        final String jobCmdName =
                job.getCommand().getName();


        if (AvailableCommandNames.ENGINE_COOLANT_TEMP.getValue().equalsIgnoreCase(jobCmdName)) {
            // Coolant and load are shown as raw floats through String.valueOf, so a load of 42.5
            // reads "42.5"; runtime uses the command's formatted text. Each cast relies on the
            // name identifying the command class.
            float coolantValue = ((EngineCoolantTemperatureCommand) job.getCommand()).getTemperature();
            fragment.coolantValueView.setText(String.valueOf(coolantValue));
        } else if (AvailableCommandNames.ENGINE_LOAD.getValue().equalsIgnoreCase(jobCmdName)) {
            float loadValue = ((LoadCommand) job.getCommand()).getPercentage();
            fragment.loadValueView.setText(String.valueOf(loadValue));
        } else if (AvailableCommandNames.ENGINE_RUNTIME.getValue().equalsIgnoreCase(jobCmdName)) {
            String timeValue = ((RuntimeCommand) job.getCommand()).getFormattedResult();
            fragment.runtimeValueView.setText(timeValue);
        }

    }
}
