/*
 * Turns finished OBD jobs into needle positions for MainFragment's two gauges. The gauge is chosen
 * by a case-insensitive match of the command name, and other jobs are ignored.
 */
package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

/**
 * Updates the RPM and speed gauges from finished OBD command jobs.
 */
class MainPidListener implements ObdDataListener {
    final MainFragment fragment;

    MainPidListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPidData(ObdCommandJob job) {
        final String jobCmdName =
                job.getCommand().getName();


        if (AvailableCommandNames.ENGINE_RPM.getValue().equalsIgnoreCase(jobCmdName)) {
            RPMCommand rpmValuePidJob = ((RPMCommand) job.getCommand());
            // getRPM is widened to float before dividing, so the division keeps its fraction: 3500
            // rpm becomes 3.5 on the gauge's 0 to 10 scale.
            fragment.rpmGauge.setCurrentNeedleValue(Float.valueOf(rpmValuePidJob.getRPM())/1000);
        } else if(AvailableCommandNames.SPEED.getValue().equalsIgnoreCase(jobCmdName)) {

            SpeedCommand speedValuePidJob = ((SpeedCommand) job.getCommand());
            fragment.speedGauge.setCurrentNeedleValue(speedValuePidJob.getMetricSpeed());

        }

    }
}
