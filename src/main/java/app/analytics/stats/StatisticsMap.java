/*
 * Concurrent map from metric name to RunningStatistics, creating each entry on its first value and
 * printing all entries in a framed block.
 */
package app.analytics.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("serial")
public class StatisticsMap extends ConcurrentHashMap<String, RunningStatistics>
{
	public void addValue(String name, double v) 
	{
		if (!this.containsKey(name)) {
			// putIfAbsent keeps any entry a racing thread inserted first, so both callers then add
			// to the same instance fetched by get.
			this.putIfAbsent(name, new RunningStatistics());
		}
		this.get(name).addValue(v);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("\n-------- Safe Client Statistics --------\n");
		for (Map.Entry<String, RunningStatistics> metric : this.entrySet()) {
			builder.append(String.format("%s : %s\n", metric.getKey(), metric.getValue().toString()));
		}
		builder.append("----------------------------------------\n");
		return builder.toString();
	}
}
