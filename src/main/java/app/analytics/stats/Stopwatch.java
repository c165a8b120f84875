/*
 * Measures wall-clock milliseconds from construction or start() to stop() and logs the result on
 * stop. Before any stop, endTime is zero, so getElapsed returns a negative number.
 */
package app.analytics.stats;

import app.analytics.sdk.AnalyticsLog;

public class Stopwatch {

	private long startTime;
	private long endTime;
	
	private String label;

	public Stopwatch(String label) {
		this.label = label;
		start();
	}

	public void start() {
		this.startTime = System.currentTimeMillis();
	}

	public void stop() {
		this.endTime = System.currentTimeMillis();
		AnalyticsLog.debug("[Stopwatch] " + label + " finished in : " + getElapsed() + " milliseconds.");
	}

	public long getElapsed() {
		return this.endTime - this.startTime;
	}

}
