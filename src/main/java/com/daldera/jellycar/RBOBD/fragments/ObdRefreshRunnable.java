package com.daldera.jellycar.RBOBD.fragments;

class ObdRefreshRunnable implements Runnable
{
  final ObdMoreFragment fragment;

  ObdRefreshRunnable( ObdMoreFragment fragment )
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // Commands are queued only while the service runs, but the next tick is always scheduled.
    if ( fragment.serviceConnection.isRunning() ) // the service connection tells whether the ObdService is running
    {
      fragment.queueCommands();
    }

    // Reposts itself every 1000 ms; without this line the refresh stops after one run.
    fragment.handler.postDelayed( fragment.refreshTask, 1000 );
  }
}
