/*
 * Receives finished OBD command jobs and shows each result in the matching view of an
 * ObdMoreFragment. The command's name is compared case-insensitively with the library's command
 * names. Only barometric pressure, throttle position and intake manifold pressure are handled, and
 * any other name is ignored.
 */
package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

import com.github.pires.obd.commands.engine.ThrottlePositionCommand;
import com.github.pires.obd.commands.pressure.BarometricPressureCommand;
import com.github.pires.obd.commands.pressure.IntakeManifoldPressureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

class ObdValueListener implements ObdDataListener
{
  final ObdMoreFragment fragment;

  ObdValueListener( ObdMoreFragment fragment ) {
    this.fragment = fragment;
  }

  @Override
  public void onPidData(ObdCommandJob commandJob)
  {
    final String cmdName = commandJob.getCommand().getName();

    // The cast in each branch depends on the name test just before it, so the name and the command
    // class must stay paired.
    if (AvailableCommandNames.BAROMETRIC_PRESSURE.getValue().equalsIgnoreCase(cmdName))
    {
      // Barometric pressure is shown as the command's formatted result text, unlike the other two
      // values, which are converted from numbers.
      final String resultUnit = ((BarometricPressureCommand)commandJob.getCommand()).getFormattedResult();
      fragment.baroPressureView.setText(resultUnit);
    }
    else if (AvailableCommandNames.THROTTLE_POS.getValue().equalsIgnoreCase(cmdName))
    {
      // The float is shown as Java prints it, for example 12.5 becomes "12.5", with no percent
      // sign.
      final float result = ((ThrottlePositionCommand)commandJob.getCommand()).getPercentage();
      fragment.throttleView.setText(String.valueOf(result));
    }
    else if (AvailableCommandNames.INTAKE_MANIFOLD_PRESSURE.getValue().equalsIgnoreCase(cmdName))
    {
      // The int pressure is shown as plain digits, for example 101 becomes "101", with no unit.
      final int result = ((IntakeManifoldPressureCommand)commandJob.getCommand()).getMetricUnit();
      fragment.intakeView.setText(String.valueOf(result));
    }
  }
}
