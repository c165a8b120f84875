package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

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
                job.getCommand().d();


        // The RPM gauge scale is 0 to 10, so the reading is divided by 1000; for example 3500 rpm
        // sets the needle to 3.5.
        if (e.a.a.b.a_2.ENGINE_RPM.a().equalsIgnoreCase(jobCmdName)) {
            e.a.a.a.a.b_2 rpmValuePidJob = ((e.a.a.a.a.b_2) job.getCommand());
            fragment.rpmGauge.setCurrentNeedleValue(Float.valueOf(rpmValuePidJob.e())/1000);
        } else if(e.a.a.b.a_2.SPEED.a().equalsIgnoreCase(jobCmdName)) {

            e.a.a.a.c_2 speedValuePidJob = ((e.a.a.a.c_2) job.getCommand());
            // Speed goes to the needle unscaled on the 0 to 240 gauge.
            fragment.speedGauge.setCurrentNeedleValue(speedValuePidJob.e());

        }

    }
}
