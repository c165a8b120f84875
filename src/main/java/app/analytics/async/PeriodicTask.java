/*
 * Runs a task repeatedly on its own looper thread by posting the tick with the interval as delay;
 * each tick reposts itself. Scheduling happens only while running is set, which start() sets.
 */
package app.analytics.async;

public class PeriodicTask extends LooperThread {
    private int intervalMs;
    Runnable task;
    boolean running;

    private Runnable tick = new PeriodicTaskRunner(this);

    public PeriodicTask(int intMs, Runnable task){
        this.intervalMs = intMs;
        this.task = task;
    }

    private void scheduleAfter(int i) {
        if (running)
            getHandler().postDelayed(tick, i);
    }

    final void scheduleNext() {
        scheduleAfter(intervalMs);
    }

    public void runNow() {
        scheduleAfter(0);
    }

    @Override
    public synchronized void start() {
        super.start();

        this.running = true;
        // getHandler blocks until the new thread has prepared its looper.
        scheduleNext();
    }

}
