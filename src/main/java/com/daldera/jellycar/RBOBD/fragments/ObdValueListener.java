package com.daldera.jellycar.RBOBD.fragments;

import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;

/**
 * Routes each finished job to a text view by matching the command name, ignoring case.
 */
class ObdValueListener implements ObdDataListener
{
  final ObdMoreFragment fragment;

  ObdValueListener( ObdMoreFragment fragment ) {
    this.fragment = fragment;
  }

  @Override
  public void onCommandResult(ObdCommandJob commandJob)
  {
    final String cmdName = commandJob.getCommand().d();

    // Each branch casts the command to a fixed class, so the name check and the cast must stay
    // paired or a ClassCastException follows.
    if (e.a.a.b.a_2.BAROMETRIC_PRESSURE.a().equalsIgnoreCase(cmdName))
    {
      final String resultUnit = ((e.a.a.a.c.a_2)commandJob.getCommand()).f();
      fragment.baroPressureView.setText(resultUnit);
    }
    else if (e.a.a.b.a_2.THROTTLE_POS.a().equalsIgnoreCase(cmdName))
    {
      final float result = ((e.a.a.a.a.e_2)commandJob.getCommand()).e();
      fragment.throttleView.setText(String.valueOf(result));
    }
    else if (e.a.a.b.a_2.INTAKE_MANIFOLD_PRESSURE.a().equalsIgnoreCase(cmdName))
    {
      final int result = ((e.a.a.a.c.c_2)commandJob.getCommand()).g();
      fragment.intakeView.setText(String.valueOf(result));
    }
  }
}
