package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

/**
 * Routes finished engine jobs to their text views by command name.
 */
class EnginePidListener implements ObdDataListener {
    final EngineFragment fragment;

    EnginePidListener(EngineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPidData(ObdCommandJob job) {
        // Casts below rely on each name belonging to the class queued in queueCommands; unmatched
        // names are ignored.
        final String jobCmdName =
                job.getCommand().d();


        if (e.a.a.b.a_2.ENGINE_COOLANT_TEMP.a().equalsIgnoreCase(jobCmdName)) {
            float coolantValue = ((e.a.a.a.e.c_2) job.getCommand()).f();
            fragment.coolantValueView.setText(String.valueOf(coolantValue));
        } else if (e.a.a.b.a_2.ENGINE_LOAD.a().equalsIgnoreCase(jobCmdName)) {
            float loadValue = ((e.a.a.a.a.a_2) job.getCommand()).e();
            fragment.loadValueView.setText(String.valueOf(loadValue));
        } else if (e.a.a.b.a_2.ENGINE_RUNTIME.a().equalsIgnoreCase(jobCmdName)) {
            String timeValue = ((e.a.a.a.a.c_2) job.getCommand()).e();
            // Run time comes back already formatted as a String, so it is shown as is.
            fragment.runtimeValueView.setText(timeValue);
        }

    }
}
