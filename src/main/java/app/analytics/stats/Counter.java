package app.analytics.stats;

/**
 * Statistics of the event store: rows removed after a send and rows that failed to go.
 */
@SuppressWarnings("serial")
public class Counter extends StatisticsMap
{
	public void addFailed(double v)
	{
		addValue("failed", v);
	}

	public void addRemoved(double v)
	{
		addValue("removed", v);
	}
}
