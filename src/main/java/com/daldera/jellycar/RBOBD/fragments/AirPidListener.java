/*
 * Routes finished OBD jobs to AirFragment's text views. It compares the job's command name,
 * ignoring case, with the library's names for MAF, intake and ambient temperature; a job with any
 * other name changes nothing.
 */
package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

import com.github.pires.obd.commands.engine.MassAirFlowCommand;
import com.github.pires.obd.commands.temperature.AirIntakeTemperatureCommand;
import com.github.pires.obd.commands.temperature.AmbientAirTemperatureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

class AirPidListener implements ObdDataListener {
    final AirFragment fragment;

    AirPidListener(AirFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onPidData(ObdCommandJob job) {
        final String jobCmdName =
                job.getCommand().getName();

        if (AvailableCommandNames.MAF.getValue().equalsIgnoreCase(jobCmdName)) {
            // The cast holds only because the name matched. MAF and intake show raw numbers
            // through String.valueOf, so 12.5 reads "12.5", while ambient uses the command's own
            // formatted text.
            double mafValue = ((MassAirFlowCommand) job.getCommand()).getMAF();
            fragment.mafValueView.setText(String.valueOf(mafValue));
        } else if (AvailableCommandNames.AIR_INTAKE_TEMP.getValue().equalsIgnoreCase(jobCmdName)) {
            float airTempIntakeValue = ((AirIntakeTemperatureCommand) job.getCommand()).getTemperature();
            fragment.intakeValueView.setText(String.valueOf(airTempIntakeValue));
        } else if (AvailableCommandNames.AMBIENT_AIR_TEMP.getValue().equalsIgnoreCase(jobCmdName)){
            String airTempAmbValue = ((AmbientAirTemperatureCommand) job.getCommand()).getFormattedResult();
            fragment.ambientValueView.setText(airTempAmbValue);
        }

    }
}
