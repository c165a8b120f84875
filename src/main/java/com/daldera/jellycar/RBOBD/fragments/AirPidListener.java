package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

/**
 * Routes finished jobs to the matching air text view by comparing command names.
 */
class AirPidListener implements ObdDataListener {
    final AirFragment fragment;

    AirPidListener(AirFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onPidData(ObdCommandJob job) {
        // Each branch casts the command to the class queued for that name, so names and classes
        // must stay paired with queueCommands.
        final String jobCmdName =
                job.getCommand().d();

        // Names are compared ignoring case; a job whose name matches no branch is dropped
        // silently.
        if (e.a.a.b.a_2.MAF.a().equalsIgnoreCase(jobCmdName)) {
            double mafValue = ((e.a.a.a.a.d_2) job.getCommand()).e();
            fragment.mafValueView.setText(String.valueOf(mafValue));
        } else if (e.a.a.b.a_2.AIR_INTAKE_TEMP.a().equalsIgnoreCase(jobCmdName)) {
            float airTempIntakeValue = ((e.a.a.a.e.a_2) job.getCommand()).f();
            fragment.intakeValueView.setText(String.valueOf(airTempIntakeValue));
        } else if (e.a.a.b.a_2.AMBIENT_AIR_TEMP.a().equalsIgnoreCase(jobCmdName)){
            String airTempAmbValue = ((e.a.a.a.e.b_2) job.getCommand()).e();
            fragment.ambientValueView.setText(airTempAmbValue);
        }

    }
}
