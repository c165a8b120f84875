/*
 * Tick posted by PeriodicTask: while the owner runs, it runs the task once, then queues the next
 * tick.
 */
package app.analytics.async;

class PeriodicTaskRunner implements Runnable {
    final PeriodicTask owner;

    PeriodicTaskRunner(PeriodicTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.running) {
            owner.task.run();
            owner.scheduleNext();
        }
    }
}
